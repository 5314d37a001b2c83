/*
 * Loan calculator over the products held in AppApplication.searchAppList. choose_postion picks the
 * current product, and setValue copies its icon, title, daily rate, maximum amount and minimum
 * days into the views. setBottomValue turns the amount field, the days field and the rate into
 * interest and a per-day repayment. Typing an amount clamps it to the product's maximum and
 * recalculates, the popup grid switches product and reruns setValue, and the days dialog offers
 * each day count from the product's minimum to its maximum. Each indexed read of the shared list
 * first checks that choose_postion is inside it.
 */
package com.eldera.android.dk.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eldera.android.dk.AppApplication;
import com.eldera.android.dk.R;
import com.eldera.android.dk.adapter.ProductCalculatorAdapter;
import com.eldera.android.dk.base.BaseActivity;
import com.eldera.android.dk.bean.ProductModel;
import com.eldera.android.dk.view.ChooseDaysDialog;
import com.eldera.android.dk.view.PickerScrollView;
import com.ixneren.base.adapter_base.OnRecyclerViewListener;
import com.ixneren.glide.utils.QxqGlideLoaderUtil;
import com.ixneren.glide.utils.QxqGlideType;
import com.ixneren.glide.utils.QxqILoader;
import com.ixneren.utils.QxqToastUtil;
import com.ixneren.utils.QxqUtils;
import com.ixneren.utils.SpacesItemDecoration;
import com.ixneren.utils.TextImage;

import java.util.ArrayList;
import java.util.List;

public class CalculatorActivity extends BaseActivity {

    @BindView(R.id.bg_image)
    ImageView bg_image;
    @BindView(R.id.yy)
    ImageView yy;
    @BindView(R.id.exchange_btn)
    TextView tv_exchange_btn;
    @BindView(R.id.logo)
    ImageView iv_logo;
    @BindView(R.id.name)
    TextView tv_name;
    @BindView(R.id.des)
    TextView tv_des;
    @BindView(R.id.price)
    EditText ed_price;
    @BindView(R.id.qx)
    TextView tv_qx;
    @BindView(R.id.hk)
    TextView tv_hk;
    @BindView(R.id.me_price)
    TextView tv_my_price;
    @BindView(R.id.lx)
    TextView tv_lx;

    private Context mContext;
    private QxqILoader.Options options;
    /**
     * Index into AppApplication.searchAppList. It starts at the first product and changes only
     * when a popup item is clicked.
     */
    private int choose_postion = 0;
    private PopupWindow mPop;
    private RecyclerView mRecyclerView;
    private ProductCalculatorAdapter adapter;
    private ChooseDaysDialog dialog;
    private PickerScrollView pickerscrlllview;
    private List<String> chooseDaysList = new ArrayList<>();

    @Override
    protected int setContentViewId() {
        setTranslucentStatus();
        return R.layout.activity_calculator;
    }

    @Override
    protected void initData() {
        mContext = getApplicationContext();
        options = new QxqILoader.Options(R.mipmap.product_default_image, R.mipmap.product_default_image,
                QxqGlideType.CIRCLE);
    }

    @Override
    protected void initLayout() {
        ButterKnife.bind(this);
        setTcView(findViewById(R.id.tc_view));
        // The header image takes a third of the screen height, and the logo a square a fifth of
        // the screen width.
        bg_image.getLayoutParams().height = QxqUtils.getHeight(mContext) / 3;
        iv_logo.getLayoutParams().width = QxqUtils.getWidth(mContext) / 5;
        iv_logo.getLayoutParams().height = QxqUtils.getWidth(mContext) / 5;
        setValue();
    }

    @Override
    protected void initListener() {
        tv_exchange_btn.setOnClickListener(this);
        findViewById(R.id.btn).setOnClickListener(this);
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.qx_layout).setOnClickListener(this);
        ed_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (AppApplication.searchAppList.size() > 0 && choose_postion < AppApplication.searchAppList.size()) {
                    ProductModel model = AppApplication.searchAppList.get(choose_postion);
                    if (model != null) {
                        // Amounts are whole numbers here. Both the maximum and the typed text go
                        // through Integer.parseInt, so a non-integer string throws
                        // NumberFormatException.
                        int maxPrice = Integer.parseInt(model.getMax_sum());
                        int price = 0;
                        if (!TextUtils.isEmpty(s)) {
                            price = Integer.parseInt(s.toString());
                        }
                        // Clamp: with a maximum of 5000, typing 50000 sets the text to 5000 and
                        // moves the cursor to position 4. That setText fires this watcher again,
                        // which finds 5000 not above 5000 and stops.
                        if (price > maxPrice) {
                            ed_price.setText(maxPrice + "");
                            ed_price.setSelection((maxPrice + "").length());
                            QxqToastUtil.getInstance(mContext).showLongToast("此产品最大金额是" + maxPrice);
                        }
                        // Runs on each edit, including the nested call from the clamp above, so
                        // the bottom figures follow the current text.
                        setBottomValue(model.getRll());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                // Back first closes the product popup if it is open, and only leaves the screen
                // when the popup is closed.
                if (mPop != null && mPop.isShowing()) {
                    mPop.dismiss();
                } else {
                    backAnimActivity();
                }
                break;

            case R.id.exchange_btn:
                showLookArticleTipPop();
                break;
            case R.id.btn:
                // Hands the selected product to skipInfo. With an empty list or an index past its
                // end, nothing happens.
                if (AppApplication.searchAppList.size() > 0 && choose_postion < AppApplication.searchAppList.size()) {
                    ProductModel model = AppApplication.searchAppList.get(choose_postion);
                    skipInfo(model);
                }
                break;
            case R.id.qx_layout:
                showChooseDaysDialog();
                break;
            default:
                break;
        }
    }

    private void setValue() {
        if (AppApplication.searchAppList.size() > 0 && choose_postion < AppApplication.searchAppList.size()) {
            ProductModel model = AppApplication.searchAppList.get(choose_postion);
            if (model != null) {
                QxqGlideLoaderUtil.getLoader().loadNet(iv_logo, model.getApp_icon(), options);
                tv_name.setText(model.getApp_title());
                tv_des.setText("日利率 " + model.getRll() + "%");
                // Setting the amount fires the text watcher, which recalculates with the days
                // still showing from before. tv_qx is then set to the minimum days, and the
                // setBottomValue call below recomputes with the new days.
                ed_price.setText(model.getMax_sum());
                ed_price.setSelection(model.getMax_sum().length());
                tv_qx.setText(model.getMin_date());
                setBottomValue(model.getRll());
            }
        }
    }

    /**
     * 设置底部本盈利息的值
     */
    private void setBottomValue(String rll) {
        // An empty amount counts as 0.
        float account = 0;
        if (!TextUtils.isEmpty(ed_price.getText())) {
            account = Float.parseFloat(ed_price.getText().toString());
        }
        int days = Integer.parseInt(tv_qx.getText().toString());
        // rll is a daily rate in percent. Amount 1000, 10 days and rate 0.05 give interest 10 ×
        // 1000 × 0.0005 = 5.00 and a per-day repayment of (1000 + 5) / 10 = 100.50. tv_my_price
        // shows 1000.0 because a float is printed.
        float interest = days * account * ((Float.parseFloat(rll)) / 100);
        // This is float division, so 0 days puts Infinity or NaN in the text rather than throwing.
        tv_hk.setText(String.format("%.2f", (account + interest) / days));
        tv_my_price.setText(account + "");
        tv_lx.setText("" + String.format("%.2f", interest));
    }

    private void showLookArticleTipPop() {
        // The popup and its grid are built once; later calls only refresh the adapter and toggle
        // visibility.
        if (mPop == null) {
            LayoutInflater mLayoutInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = mLayoutInflater.inflate(R.layout.pop_all_app, null);
            mPop = new PopupWindow(view, QxqUtils.getWidth(mContext) - QxqUtils.dip2px(mContext, 30),
                    QxqUtils.getHeight(mContext) * 2 / 3);
            mPop.setOutsideTouchable(false);
            mPop.setTouchable(true);
            mPop.setAnimationStyle(0);
            mPop.setBackgroundDrawable(new BitmapDrawable());
            // Restores the down arrow however the popup closes, including after a grid item is
            // picked.
            mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    QxqUtils.setTextImage(mContext, R.mipmap.ic_arrow_down, tv_exchange_btn,
                            TextImage.RIGHT);
                }
            });
            mRecyclerView = view.findViewById(R.id.recyclerview);
            initRecyclerView();
        }
        // adapter exists here because initRecyclerView ran when the popup was first built. The
        // list is re-sent each time so the grid shows its current contents.
        adapter.update(AppApplication.searchAppList);
        if (mPop != null) {
            if (mPop.isShowing()) {
                mPop.dismiss();
            } else {
                // The arrow points up while the popup hangs below the yy view.
                QxqUtils.setTextImage(mContext, R.mipmap.ic_arrow_up, tv_exchange_btn,
                        TextImage.RIGHT);
                mPop.showAsDropDown(yy);
            }
        }
    }

    private void initRecyclerView() {
        adapter = new ProductCalculatorAdapter(mContext);
        adapter.setIsLoadMore(false);
        adapter.setOnRecyclerViewListener(new OnRecyclerViewListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Picking a product resets the fields through setValue, so the typed amount and
                // chosen days are replaced by that product's maximum and minimum.
                choose_postion = position;
                setValue();
                mPop.dismiss();
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }
        });
        // Products are laid out in two columns.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(1, false));
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * 选择天数
     */
    private void showChooseDaysDialog() {
        // The dialog and picker are built once. The listener reads choose_postion when it fires,
        // so it follows later product changes.
        if (dialog == null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_choose_days, null);
            dialog = new ChooseDaysDialog(this, QxqUtils.getWidth(mContext), QxqUtils.getHeight(mContext) / 3,
                    view, R.style.MyDialog);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            pickerscrlllview = view.findViewById(R.id.list);
            pickerscrlllview.setOnSelectListener(new PickerScrollView.onSelectListener() {
                @Override
                public void onSelect(String item) {
                    // Picker items end in the day suffix, which is stripped so setBottomValue can
                    // parse tv_qx as an int.
                    tv_qx.setText(item.replace("天", ""));
                    if (AppApplication.searchAppList.size() > 0 && choose_postion < AppApplication.searchAppList.size()) {
                        ProductModel model = AppApplication.searchAppList.get(choose_postion);
                        setBottomValue(model.getRll());
                    }
                }
            });
        }
        // Rebuilt on each open from the current product's range, inclusive at both ends: min 7 and
        // max 10 give four entries, 7 to 10, each with the suffix. If max is below min, the list
        // is empty.
        chooseDaysList.clear();
        if (AppApplication.searchAppList.size() > 0 && choose_postion < AppApplication.searchAppList.size()) {
            ProductModel model = AppApplication.searchAppList.get(choose_postion);
            if (model != null) {
                int min = Integer.parseInt(model.getMin_date());
                int max = Integer.parseInt(model.getMax_date());
                for (int i = 0; i <= max - min; i++) {
                    chooseDaysList.add((i + min) + "天");
                }
                if (pickerscrlllview != null) {
                    pickerscrlllview.setData(chooseDaysList);
                    // Selection goes back to the first, smallest entry on each open.
                    pickerscrlllview.setSelected(0);
                }
                // The dialog is shown only when a product exists at choose_postion.
                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key mirrors back_btn: it closes an open popup, or otherwise leaves the screen
        // and reports the key as handled. Other keys, and the popup-closing case, return false
        // without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mPop != null && mPop.isShowing()) {
                mPop.dismiss();
            } else {
                backAnimActivity();
                return true;
            }
        }
        return false;
    }
}
