/*
 * Covers PlayVideoActivity's two modes, chosen by the "isBnedi" extra. With no extras it plays a
 * bundled raw video in a plain VideoView. With false it hides that view and hands "video_path" to
 * the JZ player, with "video_name" as the thumbnail. The remote cases also check the player's
 * registration with JZVideoPlayerManager, which pause must clear, and that destroy still completes
 * while the player is in full screen.
 */
package com.cyrario.shortvideo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.MediaController;

import com.cyrario.shortvideo.threeactivity.PlayVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;

@RunWith(RobolectricTestRunner.class)
public class PlayVideoTest {
    @Test
    public void bundledModePlaysRawVideo() {
        PlayVideoActivity p = Robolectric.buildActivity(PlayVideoActivity.class).setup().get();
        assertEquals(View.VISIBLE, p.rawVideoView.getVisibility());
        assertEquals(View.GONE, p.videoPlayer.getVisibility());
        ShadowVideoView v = shadowOf(p.rawVideoView);
        // The bundled clip is addressed by an android.resource URI built from the package name and
        // the raw resource id.
        assertEquals("android.resource://com.cyrario.shortvideo/" + R.raw.abcd, v.getVideoURIString());
        assertEquals(ShadowVideoView.START, v.getCurrentVideoState());
        // The controller is read through reflection because VideoView keeps it in a private field.
        assertTrue(ReflectionHelpers.getField(p.rawVideoView, "mMediaController") instanceof MediaController);
    }

    @Test
    public void remoteModePlaysUrlInJzPlayer() {
        // Loopback addresses keep the player from reaching any outside host during the test.
        String url = "http://127.0.0.1:9/v.mp4", img = "http://127.0.0.1:9/i.jpg";
        ActivityController<PlayVideoActivity> c = Robolectric.buildActivity(PlayVideoActivity.class,
                new Intent().putExtra("isBnedi", false).putExtra("video_path", url)
                        .putExtra("video_name", img)).setup();
        PlayVideoActivity p = c.get();
        assertEquals(View.GONE, p.rawVideoView.getVisibility());
        assertEquals(View.VISIBLE, p.videoPlayer.getVisibility());
        assertEquals(url, p.videoPlayer.getCurrentUrl());
        assertEquals(img, ReflectionHelpers.getField(p.videoPlayer.thumbImageView.getTag(), "model"));
        // The player is still preparing when setup returns.
        assertEquals(JZVideoPlayer.CURRENT_STATE_PREPARING, p.videoPlayer.currentState);
        assertSame(p.videoPlayer, JZVideoPlayerManager.getCurrentJzvd());
        c.pause();
        // Pausing the activity must release the player from the manager and return it to its
        // normal state.
        assertNull(JZVideoPlayerManager.getCurrentJzvd());
        assertEquals(JZVideoPlayer.CURRENT_STATE_NORMAL, p.videoPlayer.currentState);
    }

    // Destroyed while the player is in full screen, the activity still ends its destroy
    @Test
    public void destroyInFullScreenFinishesTheDestroy() throws Exception {
        ActivityController<PlayVideoActivity> c = Robolectric.buildActivity(PlayVideoActivity.class,
                new Intent().putExtra("isBnedi", false).putExtra("video_path", "http://127.0.0.1:9/v.mp4")).setup();
        c.get().videoPlayer.fullscreenButton.performClick();
        // A second floor exists only while the player shows full screen.
        assertNotNull(JZVideoPlayerManager.getSecondFloor());
        c.pause();
        Thread.sleep(350); // the player answers back presses from 300 ms after entering full screen
        c.stop().destroy();
        // A destroyed fragment manager shows that the activity's destroy ran to the end.
        assertTrue(c.get().getSupportFragmentManager().isDestroyed());
        JZVideoPlayer.CLICK_QUIT_FULLSCREEN_TIME = 0; // so the next player's pause releases it at once
    }
}
