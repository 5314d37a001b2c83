package com.eldera.android.dk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 倒计时数字的TextView. The digit font it names is not in the project, so it draws with the
 * default typeface.
 */
public class PhilText extends TextView {

    public PhilText(Context context) {
        super(context);
    }

    public PhilText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhilText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
