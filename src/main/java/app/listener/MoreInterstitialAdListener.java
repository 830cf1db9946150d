/*
 * Receives Google Mobile Ads interstitial callbacks for MoreActivity and logs each one under
 * "bbbbb". Opening the ad and leaving the app are reported through AnalyticsHelper as "show" and
 * "click", with "adx_inter" and "bofeng_in".
 */
package app.listener;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import app.analytics.AnalyticsHelper;
import com.cyrario.shortvideo.threeactivity.MoreActivity;

public class MoreInterstitialAdListener extends AdListener {
    public final MoreActivity activity;

    public MoreInterstitialAdListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        Log.v("bbbbb", "onAdClosed");
        // The activity's interstitialAd is reloaded right after closing, since an interstitial
        // that has been shown cannot be shown a second time.
        activity.interstitialAd.loadAd(new AdRequest.Builder().build());

    }

    @Override
    public void onAdLeftApplication() {
        super.onAdLeftApplication();
        Log.v("bbbbb", "onAdLeftApplication");
        AnalyticsHelper.reportEvent(activity, "adx_inter", "bofeng_in", "click");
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
        AnalyticsHelper.reportEvent(activity, "adx_inter", "bofeng_in", "show");
    }
}
