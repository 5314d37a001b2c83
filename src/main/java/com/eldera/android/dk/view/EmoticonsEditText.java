/*
 * EditText that passes every non-empty text given to setText through
 * FaceTextUtils.toSpannableString before display; null or empty text goes straight to the
 * superclass.
 */
package com.eldera.android.dk.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import com.eldera.android.dk.utils.FaceTextUtils;

/**
 * 输入框: 文字中的表情转义串显示为图片,getText() 仍是转义串
 */
public class EmoticonsEditText extends EditText {

    public EmoticonsEditText(Context context) {
        super(context);
    }

    public EmoticonsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // The emptiness check also guards against null, on which text.toString() would throw.
        if (!TextUtils.isEmpty(text)) {
            super.setText(FaceTextUtils.toSpannableString(getContext(), text.toString()), type);
        } else {
            super.setText(text, type);
        }
    }
}
