/*
 * Builds a product list screen made of four timed session blocks (10:00, 14:00, 16:00 and 20:00),
 * each with a header, a countdown or an open/close toggle, and a two-column grid of product cards.
 * The type argument picks the data source: type 0 asks the presenter, which calls back setList,
 * while any other type fills the lists with placeholder cards through setList2. Both paths pass
 * each list to getListLayout in the same fixed order and append the result to list_layout.
 * Countdown timers started there are kept in timers so onDestroyView can cancel them.
 */
package com.eldera.android.dk.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eldera.android.dk.R;
import com.eldera.android.dk.base.BaseFragment;
import com.eldera.android.dk.bean.ProductModel;
import com.eldera.android.dk.mvp.presenter.NewProductPresenter;
import com.eldera.android.dk.mvp.view.INewProduct2View;
import com.eldera.android.dk.utils.Utils;
import com.eldera.android.dk.view.PhilText;
import com.ixneren.glide.utils.QxqGlideLoaderUtil;
import com.ixneren.glide.utils.QxqGlideType;
import com.ixneren.glide.utils.QxqILoader;
import com.ixneren.utils.QxqDialogUtil;
import com.ixneren.utils.QxqUtils;
import com.ixneren.utils.TextImage;
import com.ixneren.views.WarpLinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class NewProductFragment2 extends BaseFragment implements INewProduct2View {

    private Context mContext;

    @BindView(R.id.list_layout)
    LinearLayout list_layout;

    private List<ProductModel> list1 = new ArrayList<>();
    private List<ProductModel> list2 = new ArrayList<>();
    private List<ProductModel> list3 = new ArrayList<>();
    private List<ProductModel> list4 = new ArrayList<>();

    private int fragment_type = 0;
    private int card_w = 0;
    private int logo_w = 80;
    private NewProductPresenter presenter;

    private QxqILoader.Options options;

    /**
     * The session countdowns of the current view, cancelled when the view is destroyed.
     */
    private List<CountDownTimer> timers = new ArrayList<>();

    /**
     * The type is stored under the "type" key, which initLayout reads back, so any fragment shown
     * here must be created through this method.
     */
    public static Fragment newInstance(int type) {
        Fragment fragment = new NewProductFragment2();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_new_product2;
    }

    @Override
    protected void initData() {
        mContext = getActivity();
        // Each product card takes half the screen width so two fit per row, and each logo takes a
        // seventh. On a 1080px-wide screen, card_w = 540 and logo_w = 154.
        card_w = QxqUtils.getWidth(mContext) / 2;
        presenter = new NewProductPresenter(mContext, this);
        logo_w = QxqUtils.getWidth(mContext) / 7;
        // Cards show the default image while loading and on failure, cropped to a circle.
        options = new QxqILoader.Options(R.mipmap.product_default_image, R.mipmap.product_default_image, QxqGlideType.CIRCLE);
    }

    @Override
    public void initLayout(View v) {
        ButterKnife.bind(this, v);

        fragment_type = getArguments().getInt("type");

        if (fragment_type == 0) {
            // The presenter answers through setList, which builds the blocks once the data
            // arrives.
            presenter.getList(0);
        } else {
            setList2();
        }

    }

    @Override
    public void initListener(View v) {

    }

    @Override
    public void onClick(View v) {

    }

    //明天的数据
    public void setList2() {
        // Each block gets two empty ProductModel cards, so every session shows two masked entries.
        list1.add(new ProductModel(0, ""));
        list1.add(new ProductModel(0, ""));

        list2.add(new ProductModel(0, ""));
        list2.add(new ProductModel(0, ""));

        list3.add(new ProductModel(0, ""));
        list3.add(new ProductModel(0, ""));

        list4.add(new ProductModel(0, ""));
        list4.add(new ProductModel(0, ""));

        list_layout.addView(getListLayout("10:00", list1));
        list_layout.addView(getListLayout("14:00", list2));
        list_layout.addView(getListLayout("16:00", list3));
        list_layout.addView(getListLayout("20:00", list4));
    }

    //通过数据拼接视图
    private View getListLayout(final String time, final List<ProductModel> list) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_new_product_fragment2, null);

        // The separator above a block is hidden only for the first session, so the first block
        // sits flush at the top.
        View top_view = view.findViewById(R.id.top_view);

        if (TextUtils.equals(time, "10:00")) {
            top_view.setVisibility(View.GONE);
        } else {
            top_view.setVisibility(View.VISIBLE);
        }

        TextView tv_time = view.findViewById(R.id.time);
        TextView tv_num = view.findViewById(R.id.product_num);
        final LinearLayout time_layout = view.findViewById(R.id.time_layout);
        final PhilText hour = view.findViewById(R.id.hour);
        final PhilText minute = view.findViewById(R.id.minute);
        final PhilText second = view.findViewById(R.id.second);
        final TextView open_btn = view.findViewById(R.id.open_btn);


        final WarpLinearLayout warpLinearLayout = view.findViewById(R.id.list);
        tv_time.setText(time + "场");

        // The code treats a compare_date result of -1 as the current time being before the session
        // start. A started session of type 0 shows its card count and the open button instead of
        // the countdown.
        if (fragment_type != 1 && QxqUtils.compare_date(QxqUtils.getTime(), QxqUtils.getTime("yyyy-MM-dd") + " " + time + ":00", "yyy-MM-dd HH:mm:ss") != -1) {
            open_btn.setVisibility(View.VISIBLE);


            time_layout.setVisibility(View.GONE);
            tv_num.setVisibility(View.VISIBLE);
            tv_num.setText("已上线" + list.size() + "家");
        } else {
            tv_num.setVisibility(View.GONE);
            open_btn.setVisibility(View.GONE);

            time_layout.setVisibility(View.VISIBLE);
            // num is later multiplied by 1000, so these timestamps are used as seconds.
            long start_times = QxqUtils.date2TimeStamp(QxqUtils.getTime(), "yyyy-MM-dd HH:mm:ss");
            long end_times = QxqUtils.date2TimeStamp(QxqUtils.getTime("yyyy-MM-dd") + " " + time + ":00", "yyyy-MM-dd HH:mm:ss");

            if (fragment_type == 1) {
                // For type 1 the end time is taken from getDate(1) plus the session time rather
                // than today's date.
                end_times = QxqUtils.date2TimeStamp(QxqUtils.getDate(1) + " " + time + ":00", "yyyy-MM-dd HH:mm:ss");
            }

            // For example, at 13:30:00 the 14:00 block gets num = 1800, a 1,800,000 ms countdown
            // ticking once a second.
            long num = end_times - start_times;

            CountDownTimer timer = new CountDownTimer(num * 1000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // formatTime is expected to give an "H:M:S" string; each of the three parts
                    // fills one field.
                    String[] times = Utils.formatTime(millisUntilFinished).split(":");
                    hour.setText(times[0]);
                    minute.setText(times[1]);
                    second.setText(times[2]);
                }

                @Override
                public void onFinish() {
                    // When the countdown ends, the block switches to the open button without
                    // reloading the names, so cards stay masked until the screen is rebuilt.
                    open_btn.setVisibility(View.VISIBLE);
                    time_layout.setVisibility(View.GONE);
                }
            };
            timer.start();
            // Each timer is kept so onDestroyView can stop it; otherwise it keeps ticking against
            // the views of a destroyed layout.
            timers.add(timer);
        }


        open_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button toggles the grid's visibility and swaps its label and arrow icon to
                // match the new state.
                if (warpLinearLayout.getVisibility() == View.VISIBLE) {
                    open_btn.setText("点击展开");
                    warpLinearLayout.setVisibility(View.GONE);
                    QxqUtils.setTextImage(mContext, R.mipmap.ic_blue_arrow_down, open_btn, TextImage.RIGHT);
                } else {
                    open_btn.setText("点击收起");
                    warpLinearLayout.setVisibility(View.VISIBLE);
                    QxqUtils.setTextImage(mContext, R.mipmap.ic_blue_arrow_up, open_btn, TextImage.RIGHT);
                }
            }
        });

        for (int i = 0; i < list.size(); i++) {
            final ProductModel model = list.get(i);
            View item_view = LayoutInflater.from(mContext).inflate(R.layout.item_product3, null);
            ImageView iv_logo = item_view.findViewById(R.id.logo);
            // Logos are sized square to one seventh of the screen width, as set in initData.
            iv_logo.getLayoutParams().width = logo_w;
            iv_logo.getLayoutParams().height = logo_w;

            QxqGlideLoaderUtil.getLoader().loadNet(iv_logo, model.getApp_icon(), options);
            TextView name = item_view.findViewById(R.id.name);
            TextView price = item_view.findViewById(R.id.price);

            // Sessions of type 1 and sessions not yet started hide the real product: the name
            // becomes "****" in grey and the price is drawn at random from priceList.
            if (fragment_type == 1 || QxqUtils.compare_date(QxqUtils.getTime(), QxqUtils.getTime("yyyy-MM-dd") + " " + time + ":00", "yyy-MM-dd HH:mm:ss") == -1) {
                price.setText("最高" + priceList[getRandom(0, priceList.length - 1)] + "元");
                name.setText("****");
                name.setTextColor(getResources().getColor(R.color.grey_text_color));
            } else {
                price.setText("最高" + model.getMax_sum() + "元");
                name.setText(model.getApp_title());
                name.setTextColor(getResources().getColor(R.color.black));
            }

            LinearLayout layout = item_view.findViewById(R.id.layout);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening the product happens only for type 0 once compare_date returns 1 for
                    // the session time; every other case shows a dismissible notice dialog.
                    if (fragment_type == 0 && QxqUtils.compare_date(QxqUtils.getTime(), QxqUtils.getTime("yyyy-MM-dd") + " " + time + ":00", "yyy-MM-dd HH:mm:ss") == 1) {
                        skipInfo(model);
                    } else {
                        QxqDialogUtil.getInstance().dialog().setTitle("提示").setMessage("新口子还没有上线，请您耐心等待").setBtn1Text("确定").setBtn1Listener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setSetCanceledOnTouchOutside(true).showDialog(getActivity());
                    }

                }
            });


            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(card_w, ViewGroup.LayoutParams.WRAP_CONTENT);

            // Even indexes form the left column and get a 1dp right and bottom gap; odd indexes
            // form the right column and get only the bottom gap. Card 0 is left, card 1 right,
            // card 2 left.
            if ((i) % 2 == 0) {
                layout.setPadding(0, 0, QxqUtils.dip2px(mContext, 1f), QxqUtils.dip2px(mContext, 1f));
            } else {
                layout.setPadding(0, 0, 0, QxqUtils.dip2px(mContext, 1f));
            }

            layout.setLayoutParams(params);
            warpLinearLayout.addView(item_view);
        }

        return view;
    }

    /**
     * Masked cards draw their shown price from these eight amounts.
     */
    private Integer[] priceList = {3500, 4000, 4500, 5000, 6000, 8000, 10000, 20000};

    /**
     * max must not be below min, since Random.nextInt throws on zero or less.
     */
    public static int getRandom(int min, int max) {
        Random random = new Random();
        // Both bounds are inclusive: getRandom(0, 7) returns 0 to 7, which covers every index of
        // priceList. A new Random is made on each call.
        return random.nextInt(max - min + 1) + min;
    }

    @Override
    public void setList(List<ProductModel> list1, List<ProductModel> list2, List<ProductModel> list3, List<ProductModel> list4) {
        // A reply that comes after the fragment has left its activity is dropped.
        if (!isAdded()) {
            return;
        }
        //判断今日是否需要补位
        if (QxqUtils.compare_date(QxqUtils.getTime(), QxqUtils.getTime("yyyy-MM-dd") + " 10:00:00", "yyy-MM-dd HH:mm:ss") == -1) {
            list1.add(new ProductModel(0, ""));
            list1.add(new ProductModel(0, ""));

            list2.add(new ProductModel(0, ""));
            list2.add(new ProductModel(0, ""));

            list3.add(new ProductModel(0, ""));
            list3.add(new ProductModel(0, ""));

            list4.add(new ProductModel(0, ""));
            list4.add(new ProductModel(0, ""));
        } else if (QxqUtils.compare_date(QxqUtils.getTime(), QxqUtils.getTime("yyyy-MM-dd") + " 14:00:00", "yyy-MM-dd HH:mm:ss") == -1) {

            list2.add(new ProductModel(0, ""));
            list2.add(new ProductModel(0, ""));

            list3.add(new ProductModel(0, ""));
            list3.add(new ProductModel(0, ""));

            list4.add(new ProductModel(0, ""));
            list4.add(new ProductModel(0, ""));
        } else if (QxqUtils.compare_date(QxqUtils.getTime(), QxqUtils.getTime("yyyy-MM-dd") + " 16:00:00", "yyy-MM-dd HH:mm:ss") == -1) {

            list3.add(new ProductModel(0, ""));
            list3.add(new ProductModel(0, ""));

            list4.add(new ProductModel(0, ""));
            list4.add(new ProductModel(0, ""));
        } else if (QxqUtils.compare_date(QxqUtils.getTime(), QxqUtils.getTime("yyyy-MM-dd") + " 20:00:00", "yyy-MM-dd HH:mm:ss") == -1) {
            list4.add(new ProductModel(0, ""));
            list4.add(new ProductModel(0, ""));
        }

        // The first block must be the "10:00" one, since getListLayout hides the separator only
        // for that time.
        list_layout.addView(getListLayout("10:00", list1));
        list_layout.addView(getListLayout("14:00", list2));
        list_layout.addView(getListLayout("16:00", list3));
        list_layout.addView(getListLayout("20:00", list4));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling every countdown stops their callbacks from touching views that are being torn
        // down. The list is cleared so a later view starts with no stale timers.
        for (CountDownTimer timer : timers) {
            timer.cancel();
        }
        timers.clear();
    }
}
