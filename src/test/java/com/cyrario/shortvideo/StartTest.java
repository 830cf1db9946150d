/*
 * Checks start-up. The application class and SDK are ready before any screen, and the launcher
 * intent opens MainActivity with a banner and two titled tabs. A recreated MainActivity restores
 * both tab fragments. The funny list's sources are replaced by FunnyListTest.closed() before each
 * load, so no list waits on the network.
 */
package com.cyrario.shortvideo;

import static org.junit.Assert.*;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.RelativeLayout;

import com.cyrario.shortvideo.threeactivity.CoolApplication;
import com.cyrario.shortvideo.threeactivity.MainActivity;
import com.facebook.FacebookSdk;
import com.facebook.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.gallery.FrameListFragment;
import app.gallery.VideoFolderFragment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherStartsHomeWithBannerAndTabs() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof CoolApplication);
        assertTrue(FacebookSdk.isInitialized());
        MainActivity m = FunnyListTest.home(FunnyListTest.closed());
        // The launcher category comes from the intent the home screen was built with.
        assertTrue(m.getIntent().hasCategory(Intent.CATEGORY_LAUNCHER));
        assertTrue(((RelativeLayout) m.findViewById(R.id.banner1_container)).getChildAt(0) instanceof AdView);
        TabLayout tabs = m.findViewById(R.id.tab);
        assertEquals(2, tabs.getTabCount());
        assertEquals("funny video", tabs.getTabAt(0).getText());
        assertEquals("my video", tabs.getTabAt(1).getText());
    }

    // The home screen is rebuilt after a rotation, its tabs with it
    @Test
    public void rebuiltHomeKeepsItsTabs() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // This is set before recreate so the first instance's fragment also uses that source.
        c.get().videoFragment.primarySource = c.get().videoFragment.secondarySource = FunnyListTest.closed();
        MainActivity m = c.recreate().get();
        FrameListFragment funny = (FrameListFragment) m.getSupportFragmentManager().getFragments().get(0);
        // After recreate, the restored fragment is a different object from videoFragment, so the
        // test configures the one the fragment manager holds.
        assertNotSame(m.videoFragment, funny);
        funny.primarySource = funny.secondarySource = FunnyListTest.closed();
        // Four rows are what the restored list shows once it has loaded from that source.
        assertEquals(4, FunnyListTest.loaded(funny).frameList.getAdapter().getItemCount());
        // Fragments are kept in tab order: index 0 is the funny list and index 1 the folder list.
        assertTrue(m.getSupportFragmentManager().getFragments().get(1) instanceof VideoFolderFragment);
    }
}
