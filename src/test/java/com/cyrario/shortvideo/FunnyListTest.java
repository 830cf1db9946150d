/*
 * Tests the home screen's funny list tab against local HTTP servers. home() builds MainActivity
 * from the launcher intent, sets the fragment's two source URLs after create() and before the rest
 * of the lifecycle, and drains the main looper. loaded() then polls until the loading bar is gone.
 * The tests check the entry count with reachable, unreachable and empty sources, what a tap puts
 * into the player intent, and the interstitial shown by the more image.
 */
package com.cyrario.shortvideo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyrario.shortvideo.threeactivity.*;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import app.gallery.FrameAdListener;
import app.gallery.FrameListFragment;
import host.FunnyListServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AdListenerTest.Umeng.class, instrumentedPackages = "com.umeng.analytics.MobclickAgent")
public class FunnyListTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * src[0] becomes the primary source and the last element the secondary, so a single URL serves
     * as both.
     */
    static MainActivity home(String... src) {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        MainActivity m = c.create().get();
        m.videoFragment.primarySource = src[0];
        m.videoFragment.secondarySource = src[src.length - 1];
        c.start().postCreate(null).resume().visible();
        idle();
        return m;
    }

    /**
     * Binds an ephemeral port and closes it again, leaving a URL on which nothing listens.
     */
    static String closed() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return "http://127.0.0.1:" + s.getLocalPort() + "/";
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The bar must be showing at first; polling then waits up to 200 × 100 ms = 20 s for it to
     * turn GONE and fails if it never does.
     */
    static FrameListFragment loaded(FrameListFragment f) throws Exception {
        assertEquals(View.VISIBLE, f.loadingBar.getVisibility());
        for (int i = 0; i < 200 && f.loadingBar.getVisibility() != View.GONE; i++) {
            Thread.sleep(100);
            idle();
        }
        assertEquals(View.GONE, f.loadingBar.getVisibility());
        return f;
    }

    /**
     * Scrolls the item into view and lays it out before clicking, since
     * findViewHolderForAdapterPosition only finds bound holders; returns the intent the click
     * started.
     */
    static Intent tap(Activity m, RecyclerView rv, int pos) {
        rv.scrollToPosition(pos);
        idle();
        rv.findViewHolderForAdapterPosition(pos).itemView.performClick();
        return shadowOf(m).getNextStartedActivity();
    }

    @Test
    public void remoteItemsFollowBundledAndOpenPlayer() throws Exception {
        File img = tmp.newFolder(), vid = tmp.newFolder();
        for (int i = 1; i <= 2; i++) {
            new File(img, "img_" + i + ".jpg").createNewFile();
            new File(vid, "vid_" + i + ".mp4").createNewFile();
        }
        FunnyListServer server = new FunnyListServer();
        server.start(img, vid);
        try {
            MainActivity m = home(server.imagesUrl(), server.videosUrl());
            RecyclerView rv = loaded(m.videoFragment).frameList;
            // Two image/video pairs give six entries: four bundled ones followed by two remote
            // ones.
            assertEquals(6, rv.getAdapter().getItemCount());
            ShadowLog.clear();
            // Position 1 is bundled: isBnedi true, the raw video under bendivideo and an empty
            // video_path; the interstitial is shown and reloaded on the way.
            Intent i = tap(m, rv, 1);
            assertEquals(PlayVideoActivity.class.getName(), i.getComponent().getClassName());
            assertTrue(i.getBooleanExtra("isBnedi", false));
            assertEquals(R.raw.bundled_video_2, i.getIntExtra("bendivideo", 0));
            assertEquals("", i.getStringExtra("video_path"));
            assertEquals("onAdOpened,onAdClosed,onAdLoaded", AdListenerTest.logs("bbbbb"));
            // Position 5 is the second remote entry and must carry the URLs built for the second
            // pair.
            i = tap(m, rv, 5);
            assertFalse(i.getBooleanExtra("isBnedi", true));
            assertEquals("http://media.example/frame/images/vid_2.mp4", i.getStringExtra("video_path"));
            assertEquals("http://media.example/frame/images/img_2.jpg", i.getStringExtra("video_name"));
        } finally {
            server.stop();
        }
    }

    // List server unreachable, an empty answer, or fewer videos than images
    @Test
    public void unreachableServerLeavesBundledEntries() throws Exception {
        // An unreachable source leaves only the four bundled entries.
        assertEquals(4, loaded(home(closed()).videoFragment).frameList.getAdapter().getItemCount());
        File img = tmp.newFolder(), vid = tmp.newFolder();
        new File(img, "img_1.jpg").createNewFile();
        new File(img, "img_2.jpg").createNewFile();
        new File(vid, "vid_1.mp4").createNewFile();
        FunnyListServer server = new FunnyListServer();
        server.start(img, vid);
        HttpServer empty = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Answers every request with status 200 and no body (length -1).
        empty.createContext("/", e -> {
            e.sendResponseHeaders(200, -1);
            e.close();
        });
        empty.start();
        try {
            String emptyUrl = "http://127.0.0.1:" + empty.getAddress().getPort() + "/";
            // An empty secondary answer also leaves four; two images with one video give 5, so
            // only one remote entry is added per complete pair.
            assertEquals(4, loaded(home(server.imagesUrl(), emptyUrl).videoFragment).frameList.getAdapter().getItemCount());
            assertEquals(5, loaded(home(server.imagesUrl(), server.videosUrl()).videoFragment).frameList.getAdapter().getItemCount());
        } finally {
            empty.stop(0);
            server.stop();
        }
    }

    @Test
    public void moreImageOpensMoreWithInterstitial() throws Exception {
        // Clears the events shared with AdListenerTest so last() sees only this test's entries.
        AdListenerTest.Umeng.events.clear();
        MainActivity m = home(closed());
        FrameListFragment f = m.videoFragment;
        f.animatedImage.performClick();
        assertEquals(MoreActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        // Clicking the more image must set category to moren and show the interstitial, recorded
        // as a show and then, through onAdLeftApplication, a click.
        assertEquals("moren", f.category);
        assertEquals("adx_inter{moren=show}", AdListenerTest.last());
        assertTrue(f.interstitialAd.isLoaded());
        new FrameAdListener(f).onAdLeftApplication();
        assertEquals("adx_inter{moren=click}", AdListenerTest.last());
    }
}
