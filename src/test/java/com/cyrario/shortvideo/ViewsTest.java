/*
 * Measures custom views taken from the layouts that hold them. HeightImageview's height follows
 * its width, and MyVideoView sizes itself to the video and ignores the parent's spec.
 * Seekbar_Verticle maps a touch's vertical position to progress, high at the top and low at the
 * bottom.
 */
package com.cyrario.shortvideo;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.UNSPECIFIED;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.*;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.cyrario.shortvideo.myview.HeightImageview;
import com.cyrario.shortvideo.myview.MyVideoView;
import com.cyrario.shortvideo.myview.Seekbar_Verticle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    static View inflate(int layout) {
        // A null root returns the layout's own root view, unattached.
        return LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(layout, null);
    }

    // HeightImageview keeps 9:12 with integer division
    @Test
    public void heightImageviewIsTwelveNinthsOfWidth() {
        HeightImageview v = (HeightImageview) inflate(R.layout.lwplayer_gallery_item_image);
        v.measure(makeMeasureSpec(900, EXACTLY), makeMeasureSpec(0, UNSPECIFIED));
        // 900 / 9 = 100, and times 12 gives 1200.
        assertEquals(1200, v.getMeasuredHeight());
        v.measure(makeMeasureSpec(100, EXACTLY), makeMeasureSpec(0, UNSPECIFIED));
        assertEquals(100, v.getMeasuredWidth());
        // The division comes first: 100 / 9 = 11, and times 12 gives 132 rather than 133.
        assertEquals(132, v.getMeasuredHeight());
    }

    // MyVideoView and Seekbar_Verticle as the player's layout holds them
    @Test
    public void playerLayoutViews() {
        View root = inflate(R.layout.activity_watch_video);
        MyVideoView video = root.findViewById(R.id.surface_view);
        video.measure(makeMeasureSpec(50, EXACTLY), makeMeasureSpec(50, EXACTLY));
        // With no video size set, the view measures 800 by 300 whatever the parent offers.
        assertEquals(800, video.getMeasuredWidth());
        assertEquals(300, video.getMeasuredHeight());
        video.setVideoSize(320, 240);
        video.measure(makeMeasureSpec(50, EXACTLY), makeMeasureSpec(50, EXACTLY));
        // After setVideoSize the view takes the video's size and still ignores the exact 50 by 50
        // spec.
        assertEquals(320, video.getMeasuredWidth());
        assertEquals(240, video.getMeasuredHeight());

        Seekbar_Verticle bar = root.findViewById(R.id.volume_seekbar);
        bar.measure(makeMeasureSpec(0, UNSPECIFIED), makeMeasureSpec(160, EXACTLY));
        assertEquals(160, bar.getMeasuredHeight());
        assertTrue(bar.getMeasuredWidth() < 160);
        bar.layout(0, 0, bar.getMeasuredWidth(), 160);
        // Each pair is a touch y in the 160-pixel bar and the expected progress. The top gives 15
        // and the bottom 0; 40 pixels down gives 12 and halfway gives 8, so the partial step is
        // dropped before it is taken from the top value.
        int[][] touches = {{40, 12}, {0, 15}, {160, 0}, {80, 8}};
        for (int[] t : touches) {
            // The x of 5 lies inside the bar, and only y decides the progress.
            assertTrue(bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, t[0], 0)));
            assertEquals(t[1], bar.getProgress());
        }
        bar.setEnabled(false);
        // A disabled bar refuses the touch and keeps its last progress.
        assertFalse(bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 40, 0)));
        assertEquals(8, bar.getProgress());
    }
}
