/*
 * Shows a vertical list of new products fetched by NewProductPresenter, with date headings drawn
 * by an item decoration instead of as list rows. initLayout sets up the RecyclerView and requests
 * page 1. The presenter answers through setList, which posts the count on EventBus, copies the
 * list, pulls the date marker entries into a position-to-title map for FloatingBarItemDecoration
 * and hands the remaining products to the adapter. Tapping a row opens that product through
 * skipInfo.
 */
package com.eldera.android.dk.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eldera.android.dk.R;
import com.eldera.android.dk.adapter.NewProductDateAdapter;
import com.eldera.android.dk.base.BaseFragment;
import com.eldera.android.dk.bean.ProductModel;
import com.eldera.android.dk.eventbean.SetNewProductEvent;
import com.eldera.android.dk.mvp.presenter.NewProductPresenter;
import com.eldera.android.dk.mvp.view.INewProduct1View;
import com.eldera.android.dk.utils.FloatingBarItemDecoration;
import com.ixneren.base.adapter_base.OnRecyclerViewListener;
import com.ixneren.utils.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class NewProductFragment1 extends BaseFragment implements INewProduct1View {

    public static Fragment newInstance() {
        return new NewProductFragment1();
    }

    @BindView(R.id.recycler_linear)
    RecyclerView mRecyclerView;

    private Context mContext;
    private NewProductDateAdapter adapter;
    private NewProductPresenter presenter;
    /**
     * Rows currently shown; after setList it holds no entry whose model type is 0.
     */
    private List<ProductModel> productModels = new ArrayList<>();

    @Override
    protected int setContentView() {
        return R.layout.fragment_new_product1;
    }

    @Override
    protected void initData() {
        mContext = getActivity();
        // The presenter receives this fragment as its view, so its results come back through
        // setList.
        presenter = new NewProductPresenter(mContext,this);
    }

    @Override
    public void initLayout(View view) {
        ButterKnife.bind(this, view);

        setRecyclerView();
        presenter.getList(1);
    }

    @Override
    public void initListener(View view) {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 设置RecyclerView
     */
    private void setRecyclerView() {
        adapter = new NewProductDateAdapter(mContext);
        adapter.setOnRecyclerViewListener(new OnRecyclerViewListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Null-checked, so a tap on a position without a model does nothing.
                ProductModel model = adapter.getItem(position);
                if(model != null) {
                    skipInfo(model);
                }
            }

            @Override
            public boolean onItemLongClick(View view, int position) {

                return false;
            }
        });

        LinearLayoutManager layoutManager=new LinearLayoutManager(mContext);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(layoutManager);
        //设置Item增加、移除动画
        DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator();
        mRecyclerView.setItemAnimator(defaultItemAnimator);
        //添加分割线
        mRecyclerView.addItemDecoration(new DividerItemDecoration(
                getActivity(), LinearLayoutManager.VERTICAL,R.color.main_bg));
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Removes every entry whose getModelType() is 0 and maps its date to the index the next
     * product takes once the markers are gone. i is decremented after each removal, so the entry
     * that slid into slot i is checked too. Example: [D1, A, B, D2, C] yields {0: D1, 2: D2} and
     * leaves [A, B, C], so the headings sit above A and C. Two adjacent markers share one key and
     * the later title replaces the earlier one; a trailing marker maps to the list's final size.
     */
    private Map<Integer,String> extractDateTitles() {
        Map<Integer,String> dateTitles = new HashMap<>();
        for(int i = 0;i < productModels.size();i++) {
            if(productModels.get(i).getModelType() == 0) {
                dateTitles.put(i,productModels.get(i).getModeldate());
                productModels.remove(i);
                i--;
            }
        }
        return dateTitles;
    }

    @Override
    public void setList(List<ProductModel> list,String num) {
        // A reply that comes after the fragment has left its activity is dropped.
        if(!isAdded()) {
            return;
        }
        // The count is posted before the list is processed, even when the list is empty.
        EventBus.getDefault().post(new SetNewProductEvent(num));

        productModels.clear();
        productModels.addAll(list);

        // extractDateTitles() must run before adapter.update, because it strips the date entries out of
        // productModels.
        mRecyclerView.addItemDecoration(new FloatingBarItemDecoration(getActivity(),extractDateTitles()));
        adapter.update(productModels);
    }
}
