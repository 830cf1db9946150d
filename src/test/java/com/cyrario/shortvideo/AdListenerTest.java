/*
 * Checks the app's ad callbacks on four screens against a recording analytics shadow and the log.
 * Umeng replaces the analytics agent's onEvent and stores each event id with its map as one
 * string. banner() and inter() then click or show each screen's ads and compare the newest
 * recorded event and the lines logged under a tag. The static events list and the helpers are
 * shared with FunnyListTest, so tests clear events before use.
 */
package com.cyrario.shortvideo;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;

import com.cyrario.shortvideo.threeactivity.*;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.umeng.analytics.MobclickAgent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.analytics.EventRecord;
import app.gallery.FolderAdListener;
import app.listener.AlbumInterstitialAdListener;
import app.listener.MoreInterstitialAdListener;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AdListenerTest.Umeng.class, instrumentedPackages = "com.umeng.analytics.MobclickAgent")
public class AdListenerTest {
    @Implements(MobclickAgent.class)
    public static class Umeng {
        static final List<String> events = new ArrayList<>();

        @Implementation
        protected static void onEvent(Context c, String id, Map<String, String> m) {
            // Stores the id followed by the map's toString, e.g. "fb_banner{main=load}" for id
            // fb_banner and map {main=load}.
            events.add(id + m);
        }
    }

    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void listenersReportAndReload() throws Exception {
        Umeng.events.clear();
        Device.storage(tmp.getRoot());
        // A closed port gives the home screen an unreachable list server, so only the ad flow
        // matters here.
        MainActivity m = FunnyListTest.home(FunnyListTest.closed());
        banner(m.adView, "main");
        inter(m.myVideoFragment.interstitialAd, new FolderAdListener(m.myVideoFragment), "detial_in");
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        banner(more.bannerAd, "moren");
        inter(more.interstitialAd, new MoreInterstitialAdListener(more), "bofeng_in");
        banner(Robolectric.buildActivity(PlayVideoActivity.class).setup().get().bannerAd, "bofang");
        AlboumDetileList a = Robolectric.buildActivity(AlboumDetileList.class,
                new Intent().putExtra("hh", new EventRecord())).setup().get();
        banner(a.adView, "detial_list");
        inter(a.interstitialAd, new AlbumInterstitialAdListener(a), "bofeng_in");
    }

    static void banner(AdView v, String label) {
        // The load event recorded when the screen was built must be present; removing it also
        // keeps it from being read by later last() calls.
        assertTrue(Umeng.events.remove("fb_banner{" + label + "=load}"));
        // Clears the log so logs() returns only what this click writes under the tag.
        ShadowLog.clear();
        v.performClick();
        assertEquals("fb_banner{" + label + "=click}", last());
        assertEquals("onAdClicked", logs("wwwww"));
    }

    static void inter(InterstitialAd ad, AdListener l, String label) {
        ShadowLog.clear();
        ad.show();
        assertEquals("adx_inter{" + label + "=show}", last());
        // show is expected to open, close and reload the ad within the call, in that order,
        // leaving it loaded afterwards.
        assertEquals("onAdOpened,onAdClosed,onAdLoaded", logs("bbbbb"));
        assertTrue(ad.isLoaded());
        // Calling the listener directly acts as a click that leaves the app, which must record the
        // click event under the same label.
        l.onAdLeftApplication();
        assertEquals("adx_inter{" + label + "=click}", last());
    }

    static String last() {
        // Throws when nothing was recorded; every caller expects at least one event.
        return Umeng.events.get(Umeng.events.size() - 1);
    }

    static String logs(String tag) {
        List<String> out = new ArrayList<>();
        ShadowLog.getLogsForTag(tag).forEach(i -> out.add(i.msg));
        return String.join(",", out);
    }
}
