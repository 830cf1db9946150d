/*
 * Callback contract for the player: one no-argument method per swipe direction and screen area,
 * plus a tap.
 */
package app.analytics;

/**
 * What the player does for each gesture that app.data.GestureTouchListener recognises on the
 * video view.
 */
public interface PlayerGestureListener {
    void onVolumeUp();

    void onVolumeDown();

    void onBrightnessUp();

    void onBrightnessDown();

    void onSeekForward();

    void onSeekBackward();

    void onTap();
}
