/*
 * Handles interstitial ad events for VideoFolderFragment. Each callback writes a verbose log line.
 * Opening the ad reports a "show" event through AnalyticsHelper, and leaving the app from the ad
 * reports a "click" event. Closing the ad requests a fresh ad on the fragment's interstitialAd.
 */
package app.gallery;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import app.analytics.AnalyticsHelper;

public class FolderAdListener extends AdListener {
    public final VideoFolderFragment fragment;

    public FolderAdListener(VideoFolderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        Log.v("bbbbb", "onAdClosed");
        // onActivityCreated assigns interstitialAd before it registers this listener, so the field
        // is set here. The new request gives the fragment's isLoaded check a chance to pass on a
        // later tap.
        fragment.interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onAdLeftApplication() {
        super.onAdLeftApplication();
        Log.v("bbbbb", "onAdLeftApplication");
        AnalyticsHelper.reportEvent(fragment.context, "adx_inter", "detial_in", "click");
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
        AnalyticsHelper.reportEvent(fragment.context, "adx_inter", "detial_in", "show");
    }
}
