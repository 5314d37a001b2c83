/*
 * Shows the user profile screen: a nickname or sign-in prompt, a row of menu tiles loaded from the
 * server, and buttons that open help, calculator, forum, history and profile screens. initData
 * stores the context, tile width and image options. initLayout binds views, hides two rows when
 * AppApplication.isLogin is false and requests the tile list, whose parsed reply set_type_layout
 * turns into tiles. Login state is read from the "login_key" entry in Storage on every resume and
 * cleared by the logout button after a one-second delay. Four buttons open their screen only when
 * checkLogin() returns true.
 */
package com.eldera.android.dk.fragment;

import android.content.Context;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eldera.android.dk.AppApplication;
import com.eldera.android.dk.R;
import com.eldera.android.dk.activity.ArticleActivity;
import com.eldera.android.dk.activity.BBSMeListActivity;
import com.eldera.android.dk.activity.BBSTypeListActivity;
import com.eldera.android.dk.activity.CalculatorActivity;
import com.eldera.android.dk.activity.EditUserInfoActivity;
import com.eldera.android.dk.activity.ListActivity;
import com.eldera.android.dk.activity.LookAppActivity;
import com.eldera.android.dk.activity.WebViewActivity;
import com.eldera.android.dk.base.BaseFragment;
import com.eldera.android.dk.bean.ProductModel;
import com.eldera.android.dk.bean.TypeModel;
import com.eldera.android.dk.utils.Storage;
import com.eldera.android.dk.utils.Utils;
import com.ixneren.glide.utils.QxqGlideLoaderUtil;
import com.ixneren.glide.utils.QxqGlideType;
import com.ixneren.glide.utils.QxqILoader;
import com.ixneren.http.OnHttpCallBackListener;
import com.ixneren.utils.QxqHttpUtil;
import com.ixneren.utils.QxqUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeFragment extends BaseFragment {

    /**
     * Factory with no arguments; the fragment is created without a bundle.
     */
    public static Fragment newInstance() {
        return new MeFragment();
    }

    @BindView(R.id.user_logo)
    ImageView user_logo;
    @BindView(R.id.nickname)
    TextView tv_nickname;
    @BindView(R.id.me_types_layout)
    LinearLayout me_types_layout;
    @BindView(R.id.loginout_btn)
    TextView loginout_btn;
    @BindView(R.id.login_btn)
    ConstraintLayout login_btn;
    @BindView(R.id.wsxx_btn)
    ConstraintLayout wsxx_btn;

    /**
     * Host activity, captured in initData; used for Storage reads and writes, sizing, requests and
     * creating tile views.
     */
    private Context mContext;

    /**
     * Glide options built in initData from two transparent colour resources and passed to every
     * tile icon load in set_type_layout.
     */
    private QxqILoader.Options options;

    @Override
    protected int setContentView() {
        return R.layout.fragment_me;
    }

    /**
     * Width in pixels of one menu tile; 200 holds only until initData replaces it.
     */
    private int type_layout_w = 200;

    @Override
    protected void initData() {
        mContext = getActivity();

        // Four tiles per width: if getWidth returns 1080, each tile is 270 px wide and its icon
        // 135 px square.
        type_layout_w = QxqUtils.getWidth(mContext) / 4;

        options = new QxqILoader.Options(R.color.transparent, R.color.transparent, QxqGlideType.NORMAL);
    }

    @Override
    public void initLayout(View view) {
        // Binding must come before setIsLoginView and getTypes, which use the bound login_btn,
        // wsxx_btn and me_types_layout.
        ButterKnife.bind(this, view);

        setTcView(view.findViewById(R.id.tc_view));

        user_logo.setImageResource(R.mipmap.user_logo_default);

        setIsLoginView();

        // Starts an asynchronous request; tiles appear only once the reply arrives and parses.
        getTypes();
    }

    /**
     * Refreshes the header on every return to this screen, so a sign-in or sign-out done elsewhere
     * shows here. A non-empty "login_key" counts as signed in, and the stored "nickname" value is
     * shown as the name.
     */
    @Override
    public void onResume() {
        super.onResume();

        String login_key = Storage.getString(mContext, "login_key");
        if(!TextUtils.isEmpty(login_key)) {
            tv_nickname.setText(Storage.getString(mContext,"nickname"));
            loginout_btn.setVisibility(View.VISIBLE);
        } else {
            // With no key, the sign-in prompt takes the place of a name and the logout button is
            // hidden.
            tv_nickname.setText("注册/登录");
            loginout_btn.setVisibility(View.GONE);
        }
    }

    /**
     * Makes this fragment the click handler for every button; onClick tells them apart by view id.
     */
    @Override
    public void initListener(View view) {
        //常见问题
        view.findViewById(R.id.cjwt_btn).setOnClickListener(this);
        view.findViewById(R.id.swhz_btn).setOnClickListener(this);
        view.findViewById(R.id.yckz_btn).setOnClickListener(this);
        view.findViewById(R.id.lljl_btn).setOnClickListener(this);
        wsxx_btn.setOnClickListener(this);
        view.findViewById(R.id.dkgl_btn).setOnClickListener(this);
        view.findViewById(R.id.bbs_btn).setOnClickListener(this);
        view.findViewById(R.id.my_bbs_btn).setOnClickListener(this);
        login_btn.setOnClickListener(this);
        view.findViewById(R.id.calculator_btn).setOnClickListener(this);
        loginout_btn.setOnClickListener(this);
    }

    /**
     * Routes each button by its id. startAnimActivity gets parallel key and value arrays matched
     * by index, or null for both when the screen needs no extras.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.calculator_btn:
                startAnimActivity(CalculatorActivity.class,null,null);
                break;
            case R.id.cjwt_btn:
                // Opens the help page in the web view at web_domain plus "/help/center", with an
                // empty app_id.
                startAnimActivity(WebViewActivity.class,
                        new String[]{"app_name","app_url","app_id"},new String[]{"常见问题",AppApplication.web_domain + "/help/center",""});
                break;
            case R.id.dkgl_btn:
                startAnimActivity(ArticleActivity.class,null,null);
                break;
            case R.id.bbs_btn:
                //论坛: 不限板块
                startAnimActivity(BBSTypeListActivity.class,new String[]{"type_id","type_name"},new String[]{"","论坛"});
                break;
            case R.id.my_bbs_btn:
                // Forum posts, history, profile editing and the yckz page open only when
                // checkLogin() returns true; otherwise the click does nothing more here.
                if(checkLogin()) {
                    startAnimActivity(BBSMeListActivity.class,null,null);
                }
                break;
            case R.id.lljl_btn:
                if(checkLogin()) {
                    startAnimActivity(LookAppActivity.class,null,null);
                }
                break;
            case R.id.login_btn:
                // The result is ignored; the call is made only for whatever checkLogin itself
                // does.
                checkLogin();
                break;
            case R.id.loginout_btn:
                // Logout shows a loading dialog and, 1000 ms later on this thread's Handler,
                // clears the stored key, resets the header and dismisses dlg if it is non-null.
                showLoadingDialog(getActivity(),"退出中...");
                new Handler()
                        .postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Writing an empty string is enough to sign out, because onResume
                                // and the check above treat an empty key as signed out.
                                Storage.saveString(mContext, "login_key", "");
                                tv_nickname.setText("注册/登录");
                                loginout_btn.setVisibility(View.GONE);
                                if(dlg != null ) {
                                    dlg.dismiss();
                                }
                            }
                        }, 1000);
                break;
            case R.id.swhz_btn:
                startAnimActivity(WebViewActivity.class,
                        new String[]{"app_name","app_url","app_id"},new String[]{"商务合作",AppApplication.web_domain + "/aboutus",""});
                break;
            case R.id.wsxx_btn:
                if(checkLogin()) {
                    startAnimActivity(EditUserInfoActivity.class,null,null);
                }
                break;
            case R.id.yckz_btn:
                if(checkLogin()) {
                    // The path goes through Utils.getParams before web_domain is prefixed, as with
                    // the menu request in getTypes.
                    startAnimActivity(WebViewActivity.class,
                            new String[]{"app_name","app_url","app_id"},new String[]{"隐藏口子",AppApplication.web_domain + Utils.getParams(mContext,"/yincangkouzi/app_kz"),""});
                }
                break;
                default:
                    break;
        }
    }

    /**
     * Only hides the sign-in and profile rows when AppApplication.isLogin is false. When it is
     * true, nothing is changed and the layout's own visibility applies.
     */
    private void setIsLoginView() {
        if(!AppApplication.isLogin) {
            login_btn.setVisibility(View.GONE);
            wsxx_btn.setVisibility(View.GONE);
        }
    }

    /**
     * Requests the menu from "/home/me_menu" through Utils.getParams and QxqHttpUtil. The reply
     * must be an object whose data.list is an array of items with typeid, typename, typeicon and
     * num. Items with num 1 also need an info object describing one product. A missing key or bad
     * JSON throws JSONException, which the empty catch absorbs, so no tiles are added at all, not
     * even for items parsed before the fault. A failed request likewise leaves the row empty.
     */
    private void getTypes() {
        QxqHttpUtil
                .getInstance()
                .get(Utils.getParams(mContext,"/home/me_menu"), new OnHttpCallBackListener() {
                    @Override
                    public void onComplete(String resultJson) {
                        try {
                            JSONObject jsonObject = new JSONObject(resultJson);
                            JSONArray array = jsonObject.getJSONObject("data").getJSONArray("list");
                            List<TypeModel> list = new ArrayList<>();
                            for (int i = 0;i < array.length();i++) {
                                JSONObject object = array.getJSONObject(i);
                                TypeModel model = new TypeModel();
                                model.setType(object.getInt("typeid"));
                                model.setName(object.getString("typename"));
                                model.setImage(object.getString("typeicon"));
                                model.setNum(object.getInt("num"));
                                // num 1 marks a tile that leads straight to one product, so that
                                // product's details are read here for skipInfo on tap.
                                if(object.getInt("num") == 1) {
                                    JSONObject info = object.getJSONObject("info");
                                    ProductModel productModel = new ProductModel();
                                    productModel.setApp_url(info.getString("app_url"));
                                    productModel.setApp_icon(info.getString("app_icon"));
                                    productModel.setApp_title(info.getString("app_title"));
                                    productModel.setApp_id(info.getInt("app_id"));
                                    productModel.setIntro(info.getString("intro"));
                                    model.setModel(productModel);
                                }
                                list.add(model);
                            }
                            // Tiles are built only after the whole list has parsed.
                            set_type_layout(list);
                        } catch (JSONException e) {
                        }
                    }

                    @Override
                    public void onError(String errorContent) {

                    }
                });
    }

    /**
     * Appends one tile per model to me_types_layout, in list order, without removing tiles already
     * there. Each tile is a vertical column type_layout_w wide, with a square icon half that width
     * above the name in 13sp black text.
     */
    public void set_type_layout(List<TypeModel> list) {
        // A reply that comes after the fragment has left its activity is dropped.
        if(!isAdded()) {
            return;
        }
        LinearLayout layout;
        ImageView imageView;
        TextView textView;

        // 5 dp converted to pixels; used above and below the icon and above the text.
        int margin = QxqUtils.dip2px(mContext,5);

        // Declared final so each tile's click listener reads its own model.
        for(final TypeModel typeModel : list) {
            layout = new LinearLayout(mContext);
            layout.setLayoutParams(new LinearLayout.LayoutParams(type_layout_w, LinearLayout.LayoutParams.WRAP_CONTENT));
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Single-product tiles open that product through skipInfo. Others open
                    // ListActivity with the type name and the numeric type id as text, so 7
                    // becomes "7".
                    if(typeModel.getNum() == 1) {
                        skipInfo(typeModel.getModel());
                    } else {
                        startAnimActivity(ListActivity.class,
                                new String[]{"typeName","typeId"}, new String[]{typeModel.getName(),typeModel.getType()+""});
                    }
                }
            });

            imageView = new ImageView(mContext);
            LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(type_layout_w/2,type_layout_w/2);
            p1.setMargins(0,margin,0,margin);
            imageView.setLayoutParams(p1);
            // The icon loads asynchronously from the typeicon URL with the shared options.
            QxqGlideLoaderUtil.getLoader().loadNet(imageView,typeModel.getImage(), options);

            textView = new TextView(mContext);
            LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            p2.setMargins(0,margin,0,0);
            textView.setLayoutParams(p2);
            textView.setText(typeModel.getName());
            textView.setTextSize(13);
            textView.setTextColor(getResources().getColor(R.color.black));

            layout.addView(imageView);
            layout.addView(textView);
            // The finished tile joins the row only after both children are added.
            me_types_layout.addView(layout);
        }
    }
}
