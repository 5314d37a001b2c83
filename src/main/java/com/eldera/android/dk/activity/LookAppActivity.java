/*
 * Browsing-history screen that lists products whose ids were saved under look_app_ids. MyAsyncTask
 * reads that comma-separated string and filters the in-memory AppApplication.searchAppList against
 * it off the main thread. The result goes to ProductAdapter; when nothing matches, or the shared
 * list is empty, it posts to handler, which hides the list and shows the no-data view.
 */
package com.eldera.android.dk.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eldera.android.dk.AppApplication;
import com.eldera.android.dk.R;
import com.eldera.android.dk.adapter.ProductAdapter;
import com.eldera.android.dk.base.BaseActivity;
import com.eldera.android.dk.bean.ProductModel;
import com.eldera.android.dk.utils.Storage;
import com.ixneren.base.adapter_base.OnRecyclerViewListener;
import com.ixneren.utils.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class LookAppActivity extends BaseActivity {

    @BindView(R.id.back_btn)
    ImageView back_btn;
    @BindView(R.id.type_name)
    TextView tv_type_name;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private Context mContext;
    private ProductAdapter adapter;
    @BindView(R.id.nodata)
    TextView tv_nodata;

    @Override
    protected int setContentViewId() {
        setTranslucentStatus();
        return R.layout.activity_look_app_list;
    }

    @Override
    protected void initData() {
        mContext = getApplicationContext();
    }

    @Override
    protected void initLayout() {
        ButterKnife.bind(this);
        tv_type_name.setText("浏览记录");
        back_btn.setVisibility(View.VISIBLE);
        setTcView(findViewById(R.id.tc_view));

        adapter = new ProductAdapter(mContext);
        adapter.setIsLoadMore(false);
        adapter.setPageCount(10);
        adapter.setOnRecyclerViewListener(new OnRecyclerViewListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A null item is ignored rather than passed to skipInfo.
                ProductModel appInfo = adapter.getItem(position);
                if (appInfo!=null)
                    skipInfo(appInfo);
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }
        });


        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL, R.color.main_bg));
        mRecyclerView.setAdapter(adapter);

        //查询最新浏览APP列表数据
        new MyAsyncTask().execute();
    }

    @Override
    protected void initListener() {
        back_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_btn:
                backAnimActivity();
                break;
        }
    }

    class MyAsyncTask extends AsyncTask<Void, Void, List<ProductModel>> {
        @Override
        protected List<ProductModel> doInBackground(Void... params) {
            //获取记录APP列表id
            String look_app_ids = Storage.getString(getApplicationContext(), "look_app_ids");
            // Example: a stored "3,7" yields ids {"3","7"}; each product id is turned into a
            // string so useList can compare it with these entries.
            String[] ids = look_app_ids.split(",");

            List<ProductModel> tempList = new ArrayList<>();
            // An empty shared list yields null rather than an empty list; onPostExecute treats
            // both the same way.
            if (AppApplication.searchAppList.size() > 0){
                for (ProductModel data : AppApplication.searchAppList){
                    if (useList(ids,data.getApp_id()+""))
                        tempList.add(data);
                }
            }else {
                tempList = null;
            }
            return tempList;
        }

        @Override
        protected void onPostExecute(List<ProductModel> appInfoList) {
            super.onPostExecute(appInfoList);
            // Runs on the main thread, so the adapter update and the handler post both happen
            // there.
            if (appInfoList!=null && appInfoList.size()>0){
                adapter.update(appInfoList);
            }else {
                handler.sendEmptyMessage(0);
            }

        }
    }

    /**
     * Only ever receives message 0, and swaps the RecyclerView for the no-data text.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            tv_nodata.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    };
}
