/*
 * Receives Facebook Audience Network banner callbacks for the AlboumDetileList screen and logs
 * each one under the tag "wwwww". Load and click events are also reported through AnalyticsHelper
 * with "fb_banner" and "detial_list". Errors and impressions are only logged.
 */
package app.listener;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import app.analytics.AnalyticsHelper;
import app.text.StringHelper;
import com.cyrario.shortvideo.threeactivity.AlboumDetileList;

public class AlbumBannerAdListener implements AdListener {
    public final AlboumDetileList list;

    public AlbumBannerAdListener(AlboumDetileList list) {
        this.list = list;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // The log text is built from "onError" followed by the ad error's message. Nothing is
        // retried.
        Log.v("wwwww", StringHelper.newBuilder("onError").append(adError.getErrorMessage()).toString());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.v("wwwww", "onAdLoaded");
        AnalyticsHelper.reportEvent(list, "fb_banner", "detial_list", "load");
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.v("wwwww", "onAdClicked");
        AnalyticsHelper.reportEvent(list, "fb_banner", "detial_list", "click");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.v("wwwww", "onLoggingImpression");
    }
}
