/*
 * Handles interstitial ad events for FrameListFragment in the same way as the folder listener.
 * Each callback logs, and closing the ad requests a new one. The difference is the event label for
 * "show" and "click": it is read from fragment.category when each callback runs, so it carries
 * whatever value the fragment last stored there.
 */
package app.gallery;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import app.analytics.AnalyticsHelper;

public class FrameAdListener extends AdListener {
    public final FrameListFragment fragment;

    public FrameAdListener(FrameListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        Log.v("bbbbb", "onAdClosed");
        fragment.interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onAdLeftApplication() {
        super.onAdLeftApplication();
        Log.v("bbbbb", "onAdLeftApplication");
        // No category is set on the list-item tap path, so an ad shown from a tap reports whatever
        // label an earlier tap on the rotating image left behind.
        AnalyticsHelper.reportEvent(fragment.context, "adx_inter", fragment.category, "click");
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        Log.v("bbbbb", "onAdLoaded");
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
        Log.v("bbbbb", "onAdOpened");
        AnalyticsHelper.reportEvent(fragment.context, "adx_inter", fragment.category, "show");
    }
}
