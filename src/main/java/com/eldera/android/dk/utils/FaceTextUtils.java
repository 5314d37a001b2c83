/*
 * Turns face escapes in text into inline images. faceTexts lists the 24 escapes in order.
 * toSpannableString scans the text with PATTERN and lays an ImageSpan over each match whose name
 * maps to a mipmap resource.
 */
package com.eldera.android.dk.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.eldera.android.dk.bean.FaceText;
import com.ixneren.utils.QxqUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情工具: 表情以转义串 "\ue001".."\ue024" 写在文字里,显示时换成 mipmap 中同名(去掉"\")的图片
 */
public class FaceTextUtils {

    //表情个数(两页: 18 + 6)
    private static final int COUNT = 24;

    //转义串的格式
    private static final Pattern PATTERN = Pattern.compile("\\\\ue0[0-9]{2}");

    //全部表情,按顺序
    public static List<FaceText> faceTexts = new ArrayList<>();

    static {
        for (int i = 1; i <= COUNT; i++) {
            faceTexts.add(new FaceText(String.format("\\ue0%02d", i)));
        }
    }

    /**
     * 表情转义串对应的图片id,没有则为0
     */
    public static int getResId(Context context, String text) {
        return context.getResources().getIdentifier(text.substring(1), "mipmap", context.getPackageName());
    }

    /**
     * 把文字中的表情转义串换成图片
     */
    public static SpannableString toSpannableString(Context context, String text) {
        if (TextUtils.isEmpty(text)) {
            return new SpannableString("");
        }
        SpannableString spannableString = new SpannableString(text);
        int size = QxqUtils.dip2px(context, 20);
        Matcher matcher = PATTERN.matcher(text);
        // The pattern accepts any two digits from 00 to 99; a match with no drawable gets id 0 and
        // stays as plain text.
        while (matcher.find()) {
            int resId = getResId(context, matcher.group());
            if (resId != 0) {
                Drawable drawable = context.getResources().getDrawable(resId);
                // Every image is drawn 20dp square, whatever the drawable's own size.
                drawable.setBounds(0, 0, size, size);
                spannableString.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }
}
