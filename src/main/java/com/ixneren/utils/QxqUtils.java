/*
 * Static helpers for screen size, dp-to-pixel conversion, the device's Android ID, date and time
 * strings and parsing, drawables beside TextView text, and the external storage root that
 * QxqHttpUtil downloads are saved under. The date helpers build a new SimpleDateFormat with
 * Locale.CHINA on every call and use the device's default time zone.
 */
package com.ixneren.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 常用工具
 */
public class QxqUtils {

    //屏幕宽
    public static int getWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    //屏幕高
    public static int getHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 3 dp at
        // density 1.5 is 4.5, plus 0.5 gives 5.
        return (int) (dpValue * scale + 0.5f);
    }

    //设备标识
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID may be null; in that case callers get an empty string.
        return id == null ? "" : id;
    }

    /**
     * 与今天相隔dayOffset天的日期,yyyy-MM-dd
     */
    public static String getDate(int dayOffset) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add carries across the ends of months and years, so an offset of -1 on the
        // first of a month gives the last day of the previous month.
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
    }

    //当前时间 yyyy-MM-dd HH:mm:ss
    public static String getTime() {
        return getTime("yyyy-MM-dd HH:mm:ss");
    }

    public static String getTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    /**
     * 比较两个时间: a早于b返回-1,相同0,晚于1
     */
    public static int compare_date(String a, String b, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        try {
            long d1 = format.parse(a).getTime();
            long d2 = format.parse(b).getTime();
            return d1 < d2 ? -1 : (d1 == d2 ? 0 : 1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A string that fails to parse falls through to 0, the same result as two equal times.
        return 0;
    }

    /**
     * 时间转时间戳(秒)
     */
    public static long date2TimeStamp(String date, String pattern) {
        try {
            // Milliseconds since the epoch are divided by 1000, which drops the fraction; a parse
            // failure returns 0.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date).getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 给TextView设置图片
     */
    public static void setTextImage(Context context, int drawableId, TextView textView, TextImage position) {
        Drawable drawable = context.getResources().getDrawable(drawableId);
        // setCompoundDrawables draws with the drawable's existing bounds, so they are first set to
        // the drawable's own minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // Each case passes null for the other three sides, which clears any drawable already set
        // there.
        switch (position) {
            case LEFT:
                textView.setCompoundDrawables(drawable, null, null, null);
                break;
            case TOP:
                textView.setCompoundDrawables(null, drawable, null, null);
                break;
            case RIGHT:
                textView.setCompoundDrawables(null, null, drawable, null);
                break;
            case BOTTOM:
                textView.setCompoundDrawables(null, null, null, drawable);
                break;
        }
    }

    //存储根目录
    public static String getSDPath() {
        // QxqHttpUtil's DownloadBuilder prefixes its file path with this.
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
