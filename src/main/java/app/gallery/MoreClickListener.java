/*
 * When the rotating image is tapped, opens MoreActivity, then shows the fragment's interstitial if
 * one has finished loading. In that case it first sets the fragment's analytics category.
 */
package app.gallery;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.ads.InterstitialAd;
import com.cyrario.shortvideo.threeactivity.MoreActivity;

public class MoreClickListener implements View.OnClickListener {
    public final FrameListFragment fragment;

    public MoreClickListener(FrameListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.context, MoreActivity.class);
        fragment.startActivity(intent);
        InterstitialAd interstitialAd = fragment.interstitialAd;
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            // The category is set only when the ad is about to show, so FrameAdListener's show and
            // click events for this ad carry this label. The label then stays set for later ads.
            fragment.category = "moren";
            fragment.interstitialAd.show();
        }
    }
}
