/*
 * Subclass of VideoView whose measured size is always the width and height fields, whatever specs
 * the parent passes. The fields start at 800 by 300 and are replaced through setVideoSize.
 */
package com.cyrario.shortvideo.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 *
 * 宽高固定为 setVideoSize 设定值的 VideoView
 */
public class MyVideoView  extends VideoView {

    public int width= 800;
    public int height= 300;

    public MyVideoView(Context context) {
        super(context);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoSize(int width, int height){
        this.height=height;
        this.width=width;
        // Fixes the surface buffer size and then requests layout, so the next onMeasure reports
        // the new pair. invalidate redraws the view.
        getHolder().setFixedSize(width,height);
        requestLayout();
        invalidate();
    }



    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //把上面定义的宽高设置进去即可
        setMeasuredDimension(width, height);
    }
}
