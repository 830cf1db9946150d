/*
 * Drives MoreActivity, a two-column grid of 72 remote clips with a banner, through a tap that
 * opens the remote player and through its about and back buttons. It then repeats start-up with no
 * active network. The offline case shows that the grid fills without a connection, while the
 * banner is skipped and a toast is shown.
 */
package com.cyrario.shortvideo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.cyrario.shortvideo.threeactivity.*;
import com.facebook.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreTest {
    @Test
    public void gridOpensRemotePlayerAndScreenNavigates() {
        MoreActivity m = Robolectric.buildActivity(MoreActivity.class).setup().get();
        RecyclerView rv = m.recyclerView;
        assertEquals(72, rv.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        assertTrue(m.bannerContainer.getChildAt(0) instanceof AdView);
        // Tapping position 40 yields clip number 41, so grid positions are zero-based and the file
        // numbers one-based.
        Intent i = FunnyListTest.tap(m, rv, 40);
        assertEquals(PlayVideoActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("http://videos.example/AndroidApsApi/funnyvideo/video/vid_41.mp4", i.getStringExtra("video_path"));
        // The "video_name" extra carries the thumbnail image URL, not a title.
        assertEquals("http://videos.example/AndroidApsApi/funnyvideo/image/img_41.jpg", i.getStringExtra("video_name"));
        // A default of true makes this fail if the extra is missing; false selects remote
        // playback.
        assertFalse(i.getBooleanExtra("isBnedi", true));
        m.findViewById(R.id.ll_about).performClick();
        assertEquals(GuanyuActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        m.findViewById(R.id.back).performClick();
        // Back finishes the activity rather than starting another.
        assertTrue(m.isFinishing());
    }

    @Test
    public void offlineWarnsAndShowsNoBanner() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the device reports being offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        MoreActivity m = Robolectric.buildActivity(MoreActivity.class).setup().get();
        assertEquals("no intenet", ShadowToast.getTextOfLatestToast());
        assertEquals(0, m.bannerContainer.getChildCount());
        assertEquals(72, m.recyclerView.getAdapter().getItemCount());
    }
}
