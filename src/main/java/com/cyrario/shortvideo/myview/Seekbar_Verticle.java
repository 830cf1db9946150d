/*
 * SeekBar that is shown vertically. onMeasure measures with the width and height specs swapped and
 * then swaps the result back. onSizeChanged hands the parent class the swapped size, and onDraw
 * rotates the canvas a quarter turn before the stock drawing. Touches are mapped by hand from the
 * y coordinate to progress, with the top of the bar as the maximum. setProgress and the touch
 * handler both rerun onSizeChanged, so the size-dependent state the parent class keeps is
 * refreshed for the new progress.
 */
package com.cyrario.shortvideo.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 竖着的seekbar
 *
 */
public class Seekbar_Verticle extends SeekBar {

    /**
     * 在代码里面new的时候调用
     * @param context
     */
    public Seekbar_Verticle(Context context) {
        super(context);
    }

    /**
     * 在xml里面加载控件的时候调用
     * @param context
     * @param attrs
     */
    public Seekbar_Verticle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Seekbar_Verticle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * 旋转
     */
    @Override
    public void onDraw(Canvas canvas) {
        // Rotating by -90 degrees makes the horizontal track run from bottom to top. The translate
        // by -height then moves the rotated drawing back into the visible area.
        canvas.rotate(-90);
        canvas.translate(-getHeight(),0);
        super.onDraw(canvas);
    }

    /**
     * 尺寸大小调整
     * 在显示前会调用本方法，原本宽的就变成高的来显示
     */
    @Override
    public synchronized void onMeasure(int widthMeasureSpec,int heightMeasureSpec){
        // The parent measures as if the bar were horizontal: the available height is passed in as
        // its width.
        super.onMeasure(heightMeasureSpec,widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(),getMeasuredWidth());
    }

    /**
     * 交换宽高
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh,oldw);
    }

    /**
     * seekbar触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event){
        // A disabled bar returns false, so the touch is not consumed.
        if(!isEnabled()){
            return false;
        }
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                //整个seekbar最大值
                int i=0;
                int getMax =getMax();
                // Progress grows as the finger moves up. With max 100, height 400 and y 100, the
                // result is 100 - 100*100/400 = 75. A y outside the view gives a value outside
                // 0..max, which is passed to setProgress as is.
                i=getMax-(int)(getMax()*event.getY()/getHeight());
                //原理应该是取出（event.getY()/getHeight()*getMax）和getMax的整数相差值，
                //改变进度，实现触摸修改进度
                setProgress(i);
                onSizeChanged(getWidth(),getHeight(),0,0);
                break;
            default:
                break;
        }
        // Returns true for every event on an enabled bar, so the rest of the gesture keeps
        // arriving here.
        return true;
    }


    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

}
