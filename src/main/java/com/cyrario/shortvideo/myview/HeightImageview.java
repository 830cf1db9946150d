/*
 * Keeps the width the parent measures for this ImageView and sets its height to width/9*12, which
 * gives a 3:4 width-to-height box.
 */
package com.cyrario.shortvideo.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class HeightImageview extends ImageView {
    public HeightImageview(Context context) {
        super(context);
    }

    public HeightImageview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeightImageview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The integer division runs first. A width of 300 gives 300/9 = 33, then 33*12 = 396, not
        // 400. Heights come out exact only when the width is a multiple of 9.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth()/9*12);
        // 宽:高 = 3:4
    }
}
