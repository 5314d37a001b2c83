/*
 * Loads the user's profile from "/user/info", fills a form with name, ID number and ten choice
 * fields, and posts edits to "/user/store". getUserInfo fills list1 to list10 from the response
 * and shows each preselected option in textList. Tapping a row opens one shared bottom dialog
 * through showDialog with that row's list and index, and picking an item stores its id in map
 * under a server key. Saving adds sign, name and identity to map after an 18-character length
 * check. The textList order, the list fields, the index passed to showDialog and its switch keys
 * must stay aligned.
 */
package com.eldera.android.dk.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.eldera.android.dk.R;
import com.eldera.android.dk.adapter.SortAdapter;
import com.eldera.android.dk.base.BaseActivity;
import com.eldera.android.dk.bean.SortModel;
import com.eldera.android.dk.utils.Storage;
import com.eldera.android.dk.utils.Utils;
import com.eldera.android.dk.view.MyDialogBottom;
import com.ixneren.http.OnHttpCallBackListener;
import com.ixneren.utils.QxqHttpUtil;
import com.ixneren.utils.QxqToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑 个人信息
 */
public class EditUserInfoActivity extends BaseActivity{
    @BindView(R.id.back_btn) ImageView back_btn;
    @BindView(R.id.type_name) TextView tv_type_name;
    @BindView(R.id.name) EditText et_name;
    @BindView(R.id.card) EditText et_card;

    //  职业身份
    //  收入
    //  学历
    //  芝麻分
    //  手机号使用时长
    //  是否有信用卡
    //  是否交纳公积金
    //  是否交纳社保
    //  是否有车
    //  是否有房屋
    @BindViews({R.id.sf_text, R.id.shouru_text, R.id.xueli_text, R.id.zmf_text, R.id.phoneusertime_text,
            R.id.isxinyongka_text, R.id.isgongjijin_text, R.id.isshebao_text, R.id.car_text,R.id.fangchan_text})
    public List<TextView> textList;

    /**
     * Application context set in initData; it is used to inflate the dialog, build the adapter,
     * read Storage, build request params and show toasts.
     */
    private Context mContext;

    /**
     * Besides returning the layout id, this calls setTranslucentStatus as a side effect.
     */
    @Override
    protected int setContentViewId() {
        setTranslucentStatus();
        return R.layout.activity_edit_user_info;
    }

    @Override
    protected void initData() {
        // getUserInfo, showDialog and commit all read mContext, so it must be assigned before any
        // of them runs.
        mContext = getApplicationContext();
    }

    @Override
    protected void initLayout() {
        // Fills the @BindView and @BindViews fields through the generated binding; the lines below
        // that use tv_type_name and back_btn depend on it running first.
        ButterKnife.bind(this);
        setTcView(findViewById(R.id.tc_view));
        tv_type_name.setText("完善信息");
        back_btn.setVisibility(View.VISIBLE);

        // getUserInfo is asynchronous, so list1 to list10 stay empty until its response is parsed;
        // a dialog opened before then shows no options.
        init();
        getUserInfo();
    }

    @Override
    protected void initListener() {
        // Every listener here is the activity itself, so all taps are handled in onClick below.
        back_btn.setOnClickListener(this);
        findViewById(R.id.sf_layout).setOnClickListener(this);
        findViewById(R.id.shouru_layout).setOnClickListener(this);
        findViewById(R.id.xueli_layout).setOnClickListener(this);
        findViewById(R.id.zmf_layout).setOnClickListener(this);
        findViewById(R.id.phoneusertime_layout).setOnClickListener(this);
        findViewById(R.id.isxinyongka_layout).setOnClickListener(this);
        findViewById(R.id.isgongjijin_layout).setOnClickListener(this);
        findViewById(R.id.isshebao_layout).setOnClickListener(this);
        findViewById(R.id.car_layout).setOnClickListener(this);
        findViewById(R.id.fangchan_layout).setOnClickListener(this);

        findViewById(R.id.save_btn).setOnClickListener(this);
    }

    /**
     * Request parameters built up across selections. A choice key is set only when the user picks
     * an option in this screen; values marked as checked by getUserInfo are shown but not put
     * here. Entries persist between save attempts.
     */
    private Map<String, String> map = new HashMap<>();

    @Override
    public void onClick(View v) {
        // The index passed to showDialog for each row equals that row's position in textList and
        // its case in showDialog's switch.
        switch (v.getId()) {
            case R.id.back_btn:
                backAnimActivity();
                break;
            case R.id.sf_layout:
                showDialog("职业身份", list1, 0);
                break;
            case R.id.shouru_layout:
                showDialog("月收入范围", list2, 1);
                break;
            case R.id.xueli_layout:
                showDialog("学历", list3, 2);
                break;
            case R.id.zmf_layout:
                showDialog("芝麻分", list4, 3);
                break;
            case R.id.phoneusertime_layout:
                showDialog("手机号使用时长", list5, 4);
                break;
            case R.id.isxinyongka_layout:
                showDialog("是否有信用卡", list6, 5);
                break;
            case R.id.isgongjijin_layout:
                showDialog("缴纳公积金", list7, 6);
                break;
            case R.id.isshebao_layout:
                showDialog("缴纳社保", list8, 7);
                break;
            case R.id.car_layout:
                showDialog("名下车辆", list9, 8);
                break;
            case R.id.fangchan_layout:
                showDialog("名下房产", list10, 9);
                break;
            case R.id.save_btn:
                // The loading dialog is shown before commit; each path in commit (short ID, server
                // reply, request error) dismisses dlg.
                showLoadingDialog(this, "提交中...");
                commit();
                break;
        }
    }

    /**
     * Option lists parsed by getUserInfo, one per field, in the same order as textList. Items are
     * only appended and never cleared.
     */
    List<SortModel> list1 = new ArrayList<>();
    List<SortModel> list2 = new ArrayList<>();
    List<SortModel> list3 = new ArrayList<>();
    List<SortModel> list4 = new ArrayList<>();
    List<SortModel> list5 = new ArrayList<>();
    List<SortModel> list6 = new ArrayList<>();
    List<SortModel> list7 = new ArrayList<>();
    List<SortModel> list8 = new ArrayList<>();
    List<SortModel> list9 = new ArrayList<>(); // 车
    List<SortModel> list10 = new ArrayList<>(); // 房

    private void init() {
    }

    /**
     * One ListView and one adapter are shared by all ten fields; showDialog swaps the data on each
     * call.
     */
    private ListView listView;
    private SortAdapter adapter;

    private MyDialogBottom dialog;
    private TextView dialog_title;

    /**
     * Lazily builds a single dialog on first use. Every call then retitles it, replaces the item
     * listener so it captures the current list and index, and swaps the adapter data. For example,
     * the car row passes list9 and 8, so a pick updates textList.get(8) and map "car".
     */
    private void showDialog(String name, final List<SortModel> list, final int index) {
        if (dialog == null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_edit_user_info, null);
            dialog = new MyDialogBottom(this, view, R.style.MyDialog);
            // The dialog cannot be dismissed by back or outside touches; it closes only through
            // the cancel button or by choosing an item.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog_title = view.findViewById(R.id.title);
            listView = view.findViewById(R.id.list);
            view.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

        if (dialog_title != null) {
            dialog_title.setText(name);
        }

        if (listView != null) {
            // The listener is replaced on every call because it captures list and index; reusing
            // an older one would write into the wrong field.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    textList.get(index).setText(list.get(position).getName());
                    // An option named "无" resets the label to the grey "请选择" placeholder, but its
                    // id is still stored in map below.
                    if (TextUtils.equals(list.get(position).getName(), "无")) {
                        textList.get(index).setText("请选择");
                        textList.get(index).setTextColor(getResources().getColor(R.color.grey_text_color));
                    } else {
                        textList.get(index).setText(list.get(position).getName());
                        textList.get(index).setTextColor(getResources().getColor(R.color.black));
                    }
                    // Maps the field index to the server parameter name, matching the keys read
                    // from the "/user/info" response.
                    switch (index) {
                        case 0:
                            map.put("profession", list.get(position).getId());
                            break;
                        case 1:
                            map.put("income", list.get(position).getId());
                            break;
                        case 2:
                            map.put("edu", list.get(position).getId());
                            break;
                        case 3:
                            map.put("zm_point", list.get(position).getId());
                            break;
                        case 4:
                            map.put("use_mobile_date", list.get(position).getId());
                            break;
                        case 5:
                            map.put("credit_card", list.get(position).getId());
                            break;
                        case 6:
                            map.put("gjj", list.get(position).getId());
                            break;
                        case 7:
                            map.put("jnsb", list.get(position).getId());
                            break;
                        case 8:
                            map.put("car", list.get(position).getId());
                            break;
                        case 9:
                            map.put("house", list.get(position).getId());
                            break;
                    }
                    dialog.dismiss();
                }
            });
            // The first call creates the adapter; later calls feed the existing adapter the new
            // list through update.
            if (adapter != null) {
                adapter.update(list);
            } else {
                adapter = new SortAdapter(mContext, list);
                listView.setAdapter(adapter);
            }
        }
        // Shown only when not already visible, so repeated calls do not show it twice.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }


    /**
     * 提交完善用户信息
     */
    private void commit() {
        // The sign value is read from Storage under "login_key" on every save; the name is sent as
        // typed, even if empty.
        map.put("sign", Storage.getString(mContext, "login_key"));
        map.put("name", et_name.getText().toString());
        // Only the length is checked: 17 or 19 characters trigger the toast and no request, while
        // any 18-character string is sent.
        if (et_card.getText().toString().length() != 18) {
            if (dlg != null) {
                dlg.dismiss();
            }
            QxqToastUtil.getInstance(mContext).showLongToast("请输入合法身份证号码!");
        } else {
            map.put("identity", et_card.getText().toString());
            // Sends the whole map, including every choice picked so far in this screen.
            QxqHttpUtil.getInstance().post("/user/store", map, new OnHttpCallBackListener() {
                @Override
                public void onComplete(String json) {
                    if (dlg != null) {
                        dlg.dismiss();
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // A code of 200 means saved; any other code shows the server's "message".
                        // A reply that is not valid JSON, or lacks code, or lacks message on
                        // failure, ends in the "解析失败" toast.
                        if (jsonObject.getInt("code") == 200) {
                            QxqToastUtil.getInstance(mContext).showLongToast("保存成功!");
                        } else {
                            QxqToastUtil.getInstance(mContext).showLongToast(jsonObject.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        QxqToastUtil.getInstance(mContext).showLongToast("解析失败");
                    }
                }

                @Override
                public void onError(String error) {
                    if (dlg != null) {
                        dlg.dismiss();
                    }
                    QxqToastUtil.getInstance(mContext).showLongToast(error);
                }
            });
        }
    }

    /**
     * Expects "data" with string keys name and identity and ten arrays of objects holding id,
     * value and check. Every key is read with a throwing getter, so one missing key stops parsing
     * there; fields filled before it keep their values, later lists stay empty, and no toast is
     * shown.
     */
    private void getUserInfo() {
        QxqHttpUtil.getInstance().get(Utils.getParams(mContext, "/user/info"), new OnHttpCallBackListener() {
            @Override
            public void onComplete(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json).getJSONObject("data");
                    String name = jsonObject.getString("name");
                    String identity = jsonObject.getString("identity");
                    et_name.setText(name);
                    et_card.setText(identity);
                    // 初始化 职业身份
                    JSONArray array1 = jsonObject.getJSONArray("profession");
                    {
                        // Every option is added to list1 as SortModel(id, value); an option with
                        // check true is shown in black. If several are checked, the last one wins.
                        // With options A unchecked and B checked, list1 holds A and B and the
                        // label shows B.
                        for (int i = 0; i < array1.length(); i++) {
                            JSONObject object = array1.getJSONObject(i);
                            if (object.getBoolean("check")) {
                                textList.get(0).setText(object.getString("value"));
                                textList.get(0).setTextColor(getResources().getColor(R.color.black));
                            }
                            // Appended without clearing, so a second getUserInfo call would
                            // duplicate every option.
                            list1.add(new SortModel(object.getString("id"), object.getString("value")));
                        }
                    }
                    // 初始化 月收入范围
                    JSONArray array2 = jsonObject.getJSONArray("income");
                    {
                        // Same pattern for income: list2 and textList slot 1.
                        for (int i = 0; i < array2.length(); i++) {
                            JSONObject object = array2.getJSONObject(i);
                            if (object.getBoolean("check")) {
                                textList.get(1).setText(object.getString("value"));
                                textList.get(1).setTextColor(getResources().getColor(R.color.black));
                            }
                            list2.add(new SortModel(object.getString("id"), object.getString("value")));
                        }
                    }
                    // 初始化 学历
                    JSONArray array3 = jsonObject.getJSONArray("edu");
                    {
                        // Same pattern for edu: list3 and slot 2.
                        for (int i = 0; i < array3.length(); i++) {
                            JSONObject object = array3.getJSONObject(i);
                            if (object.getBoolean("check")) {
                                textList.get(2).setText(object.getString("value"));
                                textList.get(2).setTextColor(getResources().getColor(R.color.black));
                            }
                            list3.add(new SortModel(object.getString("id"), object.getString("value")));
                        }
                    }

                    // 初始化 芝麻分
                    JSONArray array4 = jsonObject.getJSONArray("zm_point");
                    {
                        // Same pattern for zm_point: list4 and slot 3.
                        for (int i = 0; i < array4.length(); i++) {
                            JSONObject object = array4.getJSONObject(i);
                            if (object.getBoolean("check")) {
                                textList.get(3).setText(object.getString("value"));
                                textList.get(3).setTextColor(getResources().getColor(R.color.black));
                            }
                            list4.add(new SortModel(object.getString("id"), object.getString("value")));
                        }
                    }
                    // 初始化 手机号使用时长
                    JSONArray array5 = jsonObject.getJSONArray("use_mobile_date");
                    {
                        // Same pattern for use_mobile_date: list5 and slot 4.
                        for (int i = 0; i < array5.length(); i++) {
                            JSONObject object = array5.getJSONObject(i);
                            if (object.getBoolean("check")) {
                                textList.get(4).setText(object.getString("value"));
                                textList.get(4).setTextColor(getResources().getColor(R.color.black));
                            }
                            list5.add(new SortModel(object.getString("id"), object.getString("value")));
                        }
                    }
                    // 初始化 是否有信用卡
                    JSONArray array6 = jsonObject.getJSONArray("credit_card");
                    {
                        // Same pattern for credit_card: list6 and slot 5.
                        for (int i = 0; i < array6.length(); i++) {
                            JSONObject object = array6.getJSONObject(i);
                            if (object.getBoolean("check")) {
                                textList.get(5).setText(object.getString("value"));
                                textList.get(5).setTextColor(getResources().getColor(R.color.black));
                            }
                            list6.add(new SortModel(object.getString("id"), object.getString("value")));
                        }
                    }
                    // 初始化 是否交纳公积金
                    JSONArray array7 = jsonObject.getJSONArray("gjj");
                    {
                        // Same pattern for gjj: list7 and slot 6.
                        for (int i = 0; i < array7.length(); i++) {
                            JSONObject object = array7.getJSONObject(i);
                            if (object.getBoolean("check")) {
                                textList.get(6).setText(object.getString("value"));
                                textList.get(6).setTextColor(getResources().getColor(R.color.black));
                            }
                            list7.add(new SortModel(object.getString("id"), object.getString("value")));
                        }
                    }
                    // 初始化 是否交纳社保
                    JSONArray array8 = jsonObject.getJSONArray("jnsb");
                    {
                        // Same pattern for jnsb: list8 and slot 7.
                        for (int i = 0; i < array8.length(); i++) {
                            JSONObject object = array8.getJSONObject(i);
                            if (object.getBoolean("check")) {
                                textList.get(7).setText(object.getString("value"));
                                textList.get(7).setTextColor(getResources().getColor(R.color.black));
                            }
                            list8.add(new SortModel(object.getString("id"), object.getString("value")));
                        }
                    }

                    // 初始化 名下车辆
                    JSONArray array9 = jsonObject.getJSONArray("car");
                    {
                        // Same pattern for car: list9 and slot 8.
                        for (int i = 0; i < array9.length(); i++) {
                            JSONObject object = array9.getJSONObject(i);
                            if (object.getBoolean("check")) {
                                textList.get(8).setText(object.getString("value"));
                                textList.get(8).setTextColor(getResources().getColor(R.color.black));
                            }
                            list9.add(new SortModel(object.getString("id"), object.getString("value")));
                        }
                    }

                    // 初始化 名下房产
                    JSONArray array10 = jsonObject.getJSONArray("house");
                    {
                        // Same pattern for house: list10 and slot 9, the last entry in textList.
                        for (int i = 0; i < array10.length(); i++) {
                            JSONObject object = array10.getJSONObject(i);
                            if (object.getBoolean("check")) {
                                textList.get(9).setText(object.getString("value"));
                                textList.get(9).setTextColor(getResources().getColor(R.color.black));
                            }
                            list10.add(new SortModel(object.getString("id"), object.getString("value")));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                // On failure only a toast is shown; the option lists stay empty and the form keeps
                // its layout defaults.
                QxqToastUtil.getInstance(mContext).showLongToast(error);
            }
        });
    }
}
