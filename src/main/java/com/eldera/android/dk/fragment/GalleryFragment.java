/*
 * Shows a swipeable gallery of loan products loaded from the "/enjoy/loan" endpoint, switching
 * between pager, loading and failure layouts. initLayout binds views, registers with EventBus and
 * starts the first get_list call. The HTTP callback parses the reply into ProductModel items and
 * installs a new GalleryAdapter on the ViewPager. Tapping the failure layout or receiving a
 * RefreshTab3Event reloads the list. An ExchangeGalleryListEvent advances the page through
 * exchange_index, which refreshList resets.
 */
package com.eldera.android.dk.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eldera.android.dk.R;
import com.eldera.android.dk.adapter.GalleryAdapter;
import com.eldera.android.dk.base.BaseFragment;
import com.eldera.android.dk.bean.ProductModel;
import com.eldera.android.dk.eventbean.ExchangeGalleryListEvent;
import com.eldera.android.dk.eventbean.RefreshTab3Event;
import com.eldera.android.dk.utils.LoopTransformer;
import com.eldera.android.dk.utils.Utils;
import com.ixneren.base.adapter_base.OnRecyclerViewListener;
import com.ixneren.http.OnHttpCallBackListener;
import com.ixneren.utils.QxqHttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryFragment extends BaseFragment {

    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.loading_layout)
    LinearLayout loading_layout;
    @BindView(R.id.loading_fail_layout)
    LinearLayout loading_fail_layout;
    @BindView(R.id.type_name)
    TextView tv_type_name;

    /**
     * Page index used by exchangeList; it starts at 0 and is set back to 0 on every refresh, so
     * advancing always counts from the first page.
     */
    private int exchange_index = 0;

    public static Fragment newInstance() {
        return new GalleryFragment();
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_gallery;
    }

    @Override
    protected void initData() {
        mContext = getActivity();
    }

    @Override
    public void initLayout(View v) {
        ButterKnife.bind(this, v);
        // The guard avoids a second register call, which EventBus rejects with an exception if
        // initLayout runs again for the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        tv_type_name.setText("猜你可贷");
        setTcView(v.findViewById(R.id.tc_view));
        showLoadingDialog(getActivity(), "加载中...");
        get_list();
    }

    @Override
    public void initListener(View v) {
        loading_fail_layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loading_fail_layout:
                showLoadingDialog(getActivity(), "加载中...");
                get_list();
                break;
        }
    }

    private GalleryAdapter adapter;
    private Context mContext;

    private void get_list() {
        // Both callbacks below dismiss dlg if it is set, so the progress dialog shown before each
        // call always closes, on success or failure.
        QxqHttpUtil.getInstance().get(Utils.getParams(mContext, "/enjoy/loan"),
                new OnHttpCallBackListener() {
            @Override
            public void onComplete(String result) {
                if (dlg != null) {
                    dlg.dismiss();
                }
                try {
                    // Expects a reply shaped like {"data":{"list":[...]}}. A missing key, a wrong
                    // type or unparsable text throws JSONException and ends in the failure layout.
                    // An empty list still succeeds and gives an adapter with zero pages.
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject data = jsonObject.getJSONObject("data");
                    JSONArray list = data.getJSONArray("list");
                    List<ProductModel> model_list = new ArrayList<>();
                    for (int i=0; i< list.length(); i++) {
                        model_list.add(Utils.jxJsonToProductModel(
                                list.getJSONObject(i)
                        ));
                    }
                    // The pager is made visible only after every item has been parsed, so one bad
                    // item leaves the whole gallery hidden.
                    vp.setVisibility(View.VISIBLE);
                    loading_layout.setVisibility(View.GONE);
                    loading_fail_layout.setVisibility(View.GONE);
                    // Each load builds a fresh adapter that replaces the previous one, and
                    // exchangeList reads its page count.
                    adapter = new GalleryAdapter(mContext, model_list);
                    vp.setAdapter(adapter);
                    // Keeps three pages on each side of the current one alive, so neighbouring
                    // pages exist while LoopTransformer animates them.
                    vp.setOffscreenPageLimit(3);
                    vp.setPageTransformer(false, new LoopTransformer());
                    adapter.setOnRecyclerViewListener(new OnRecyclerViewListener() {
                        @Override
                        public void onItemClick(View v, int position) {
                            skipInfo(adapter.getItem(position));
                        }

                        @Override
                        public boolean onItemLongClick(View v, int position) {
                            return false;
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (dlg != null) {
                        dlg.dismiss();
                    }
                    vp.setVisibility(View.GONE);
                    loading_layout.setVisibility(View.GONE);
                    loading_fail_layout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String error) {
                if (dlg != null) {
                    dlg.dismiss();
                }
                vp.setVisibility(View.GONE);
                loading_layout.setVisibility(View.GONE);
                loading_fail_layout.setVisibility(View.VISIBLE);
            }
        });
    }

    // Moves the gallery to the next page, wrapping back to the first one
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void exchangeList(ExchangeGalleryListEvent event) {
        // The adapter stays null until the first successful load, so events arriving earlier are
        // ignored.
        if (adapter != null) {
            exchange_index++;
            // Wraps at the end. With 4 pages the index goes 3 to 4, then resets to 0. With 0 pages
            // it goes 0 to 1, then resets to 0.
            if (exchange_index >= adapter.getCount()) {
                exchange_index = 0;
            }
            vp.setCurrentItem(exchange_index);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initLayout; without it, events would keep reaching a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshList(RefreshTab3Event event) {
        exchange_index = 0;
        showLoadingDialog(getActivity(), "加载中...");
        // Hides the old pager until the new reply arrives and its adapter is installed.
        vp.setVisibility(View.GONE);
        get_list();
    }

}
