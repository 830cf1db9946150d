/*
 * Turns raw touches on the video view into PlayerGestureListener calls by feeding them to a
 * GestureDetector that reports back to this same object. onTouch stores the touched view and
 * forwards the event; the detector then calls onSingleTapUp or onFling, which pick the callback.
 */
package app.data;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.analytics.PlayerGestureListener;

/**
 * The video view's touch listener. A vertical swipe on the right half of the view turns the
 * volume up or down, on the left half the brightness; a horizontal swipe seeks forward (right) or
 * backward (left); a single tap is onTap. Every touch is consumed.
 */
public class GestureTouchListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
    public final PlayerGestureListener listener;
    public final GestureDetector detector;
    /**
     * Set on every touch; onFling reads its width, so a fling relies on onTouch having stored the
     * view first.
     */
    public View view;

    public GestureTouchListener(Context context, PlayerGestureListener listener) {
        this.listener = listener;
        // The detector calls back into this object, so the overrides below receive the events that
        // onTouch forwards.
        this.detector = new GestureDetector(context, this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        this.view = view;
        detector.onTouchEvent(event);
        return true;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        listener.onTap();
        return true;
    }

    @Override
    public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
        // The detector can pass a null start event; without it no direction can be measured, so
        // the fling is ignored.
        if (start == null) {
            return false;
        }
        float dx = end.getX() - start.getX();
        float dy = end.getY() - start.getY();
        // The larger movement decides the axis: dx = 120, dy = -40 is horizontal and seeks
        // forward, while dx = 10, dy = -90 is vertical.
        if (Math.abs(dx) > Math.abs(dy)) {
            if (dx > 0) {
                listener.onSeekForward();
            } else {
                listener.onSeekBackward();
            }
        } else if (start.getX() > view.getWidth() / 2f) {
            if (dy < 0) {
                listener.onVolumeUp();
            } else {
                listener.onVolumeDown();
            }
        } else if (dy < 0) {
            listener.onBrightnessUp();
        } else {
            listener.onBrightnessDown();
        }
        return true;
    }
}
