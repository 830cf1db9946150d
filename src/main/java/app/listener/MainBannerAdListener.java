/*
 * Receives Facebook Audience Network banner callbacks for MainActivity and logs each one under
 * "wwwww". Load and click events are also reported through AnalyticsHelper with "fb_banner" and
 * "main". Errors and impressions are only logged, without any analytics event.
 */
package app.listener;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import app.analytics.AnalyticsHelper;
import app.text.StringHelper;
import com.cyrario.shortvideo.threeactivity.MainActivity;

public class MainBannerAdListener implements AdListener {
    public final MainActivity activity;

    public MainBannerAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // The log line is "onError" joined with the ad error's message through StringHelper. No
        // reload follows.
        Log.v("wwwww", StringHelper.newBuilder("onError").append(adError.getErrorMessage()).toString());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.v("wwwww", "onAdLoaded");
        AnalyticsHelper.reportEvent(activity, "fb_banner", "main", "load");
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.v("wwwww", "onAdClicked");
        AnalyticsHelper.reportEvent(activity, "fb_banner", "main", "click");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.v("wwwww", "onLoggingImpression");
    }
}
