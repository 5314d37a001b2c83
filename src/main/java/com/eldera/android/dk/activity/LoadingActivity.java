/*
 * Splash screen that waits on a timer and then opens MainActivity, optionally replacing the wait
 * with a server-supplied advert and a countdown. initLayout starts the flow at once on older
 * systems, or after the phone-state permission check on Android M and later; both paths call
 * startAnimator and then, if the stored shenhe_state flag is set, getAdInfo. A successful ad reply
 * swaps the 3-second one-shot task for a 1-second tick that drives the handler's countdown. The
 * timer fields are shared with onClick and onDestroy, which cancel them.
 */
package com.eldera.android.dk.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.eldera.android.dk.R;
import com.eldera.android.dk.base.BaseActivity;
import com.eldera.android.dk.utils.Storage;
import com.eldera.android.dk.utils.Utils;
import com.ixneren.http.OnHttpCallBackListener;
import com.ixneren.utils.QxqHttpUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadingActivity extends BaseActivity {
    @BindView(R.id.active_image)
    ImageView active_image;
    @BindView(R.id.skip_view)
    TextView skip_view;//跳过
    /**
     * Countdown seconds for the skip label; getAdInfo replaces this default with the ad's
     * showtimes before the tick starts.
     */
    private long time = 5;
    private Timer timer;
    private TimerTask timerTask;

    /**
     * Receives each tick posted by the ad timer; the Handler is created with the activity on the
     * main thread, so the label update and navigation here run on the UI thread. Example:
     * showtimes 5 gives labels 4s, 3s, 2s, 1s and 0s, and the fifth tick opens MainActivity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    time -= 1;
                    skip_view.setText("跳过(" + time + "s)");
                    // Besides the two click paths, reaching zero is the only way the ad countdown
                    // leaves the screen.
                    if (time == 0){
                        //跳转
                        startAnimActivity(MainActivity.class,null,null);
                        finish();
                    }
                    break;
            }

            super.handleMessage(msg);
        }
    };
    /**
     * Filled from the shown ad and forwarded to MainActivity when the ad image is tapped; they
     * stay null when no ad was loaded.
     */
    private String app_title,app_url,app_id;

    @Override
    protected int setContentViewId() {
        setTranslucentStatus();
        return R.layout.activity_loading;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initLayout() {
        ButterKnife.bind(this);
        // Runtime permissions exist only from Android M, so older versions go straight to the
        // timer and ad request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndRequestPermission();
        } else {
            startAnimator();
            //是否开启广告
            if (Storage.getBoolean(getApplicationContext(), "shenhe_state"))
                getAdInfo();
        }
    }

    @Override
    protected void initListener() {
        active_image.setOnClickListener(this);
        skip_view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Tapping the ad cancels the pending task so the timer cannot open MainActivity a
            // second time, then passes the ad's title, url and id as extras keyed app_name,
            // app_url and app_id.
            case R.id.active_image:
                if (timerTask!=null)
                    timerTask.cancel();
                startAnimActivity(MainActivity.class,new String[]{"app_name","app_url","app_id"},new String[]{app_title,app_url,app_id});
                finish();
                break;
            // Skipping also cancels the pending task first, but opens MainActivity with no extras.
            case R.id.skip_view:
                if (timerTask!=null)
                    timerTask.cancel();
                startAnimActivity(MainActivity.class, null, null);
                finish();
                break;
        }
    }

    //定时跳转主页
    private void startAnimator() {
        // A new Timer is made on each call; getAdInfo later cancels this TimerTask and schedules a
        // replacement on the same Timer.
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's background thread after the delay unless it was cancelled
                // first.
                startAnimActivity(MainActivity.class, null, null);
                finish();
            }
        };
        //3秒后启动
        timer.schedule(timerTask, 3000);
    }

    //获取广告列表
    private void getAdInfo() {
        // Requests the ad list; the error path opens MainActivity at once instead of waiting for
        // the 3-second task.
        QxqHttpUtil.getInstance().get(Utils.getParams(getApplicationContext(), "/open/ads"), new OnHttpCallBackListener() {
            @Override
            public void onComplete(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    // A code other than 200, or an empty data array, leaves the 3-second task in
                    // place, so the splash ends on its normal schedule.
                    if (code == 200) {
                        JSONArray dataArray = jsonObject.getJSONArray("data");
                        //如果返回内容大于0
                        if (dataArray.length()!=0){
                            // purge drops cancelled tasks from the timer queue; the 3-second task
                            // is then cancelled and replaced by a task that posts a tick to the
                            // handler.
                            if (timer!=null)
                                timer.purge();
                            if (timerTask!=null){
                                timerTask.cancel();
                                timerTask = new TimerTask() {
                                    @Override
                                    public void run() {
                                        handler.sendEmptyMessage(0);
                                    }
                                };
                            }
                            //取出广告
                            int position = Storage.getInt(getApplicationContext(), "loading_ads_index");
                            // This makes the ads rotate across launches. With three ads the stored
                            // index shows 0, 1 and 2 and saves 1, 2 and 3. A stored 3 shows ad 0
                            // and saves 1, so the next launch shows ad 1.
                            if (position >= dataArray.length()){
                                position = 0;
                                Storage.saveInt(getApplicationContext(), "loading_ads_index",1);
                            }else {
                                Storage.saveInt(getApplicationContext(), "loading_ads_index", position+1);
                            }
                            JSONObject object = dataArray.getJSONObject(position);
                            String pic = object.getString("pic");
                            Glide.with(getApplicationContext()).load(pic).into(active_image);
                            app_id= object.getString("app_id");
                            app_title= object.getString("app_title");
                            app_url= object.getString("app_url");
                            // The ad's showtimes value becomes the countdown length in seconds
                            // that the handler counts down from.
                            time = object.getLong("showtimes");
                            skip_view.setVisibility(View.VISIBLE);
                            active_image.setVisibility(View.VISIBLE);
                            // Schedules the replacement tick after a 1-second delay and then once
                            // every second.
                            if (timer!=null)
                                timer.schedule(timerTask,1000,1000);
                        }
                    }
                } catch (JSONException e) {
                    // A malformed reply opens MainActivity at once, cancelling whichever task is
                    // pending, since the 3-second task may already have been cancelled above.
                    e.printStackTrace();
                    if (timerTask!=null)
                        timerTask.cancel();
                    startAnimActivity(MainActivity.class, null, null);
                    finish();
                }catch (Exception e){
                    startAnimActivity(MainActivity.class, null, null);
                    finish();
                }
            }

            @Override
            public void onError(String error) {
                startAnimActivity(MainActivity.class, null, null);
                finish();
            }
        });
    }


    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermission() {
        // Only READ_PHONE_STATE is checked, so this list holds at most one entry.
        List<String> lackedPermission = new ArrayList<String>();
        //读取手机信息
        if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }
        // 如果全部获取了权限
        if (lackedPermission.size() == 0) {
            startAnimator();
            //是否开启广告
            if (Storage.getBoolean(getApplicationContext(), "shenhe_state"))
                getAdInfo();

        } else {
            // 请求所缺少的权限，在onRequestPermissionsResult中再看是否获得权限
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            // 0x0400 is the request code that onRequestPermissionsResult compares against; the
            // splash flow waits until that result arrives.
            requestPermissions(requestPermissions, 0x0400);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The timer and ad request start only for this request code when hasAllPermissionsGranted
        // reports success; any other outcome shows showMissingPermissionDialog and starts no timer
        // here.
        boolean result = hasAllPermissionsGranted(grantResults);
        if (requestCode == 0x0400 && result) {
            startAnimator();
            if (Storage.getBoolean(getApplicationContext(), "shenhe_state"))
                getAdInfo();

        } else {
            // 提示用户开启权限
            showMissingPermissionDialog();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling both stops any pending navigation or countdown tick once the activity is
        // gone; nulling them makes the later null checks skip them.
        if (timerTask != null)
            timerTask.cancel();
        if (timer != null)
            timer.cancel();
        timer = null;
        timerTask = null;
    }
}
