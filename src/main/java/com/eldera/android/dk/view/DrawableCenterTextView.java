/*
 * TextView that translates its whole canvas so the text and one compound drawable, left or right,
 * are centred together as a block. Only drawing is shifted; measuring and layout stay with
 * TextView.
 */
package com.eldera.android.dk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 文字和左/右图标一起居中的TextView(如"筛选"按钮)
 */
public class DrawableCenterTextView extends TextView {

    public DrawableCenterTextView(Context context) {
        super(context);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        // The left drawable wins when both sides are set; top and bottom drawables are ignored.
        Drawable drawable = drawables[0] != null ? drawables[0] : drawables[2];
        if (drawable != null) {
            //文字+间距+图标的总宽度,整体平移到中间
            float textWidth = getPaint().measureText(getText().toString());
            float bodyWidth = textWidth + getCompoundDrawablePadding() + drawable.getBounds().width();
            // Example: a view 300 wide with no padding, text 60 wide, drawable padding 8 and an
            // icon 32 wide give a body of 100, so dx = (300 − 100) / 2 = 100. The canvas moves
            // right by 100 for a left icon and left by 100 for a right icon.
            float dx = (getWidth() - getPaddingLeft() - getPaddingRight() - bodyWidth) / 2;
            canvas.translate(drawables[0] != null ? dx : -dx, 0);
        }
        super.onDraw(canvas);
    }
}
