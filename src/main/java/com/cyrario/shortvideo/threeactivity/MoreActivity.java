/*
 * Shows a two-column grid of 72 remote video thumbnails and opens the chosen video for playback,
 * with a banner ad and an interstitial ad around it. onCreate builds the VideoItem list, hands
 * that same list to ThumbnailAdapter, and sets a click listener that reads back from it by
 * position, so list order and adapter positions must stay in step. The banner is created only when
 * both network checks pass, while the interstitial is requested every time; onDestroy releases the
 * banner.
 */
package com.cyrario.shortvideo.threeactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.cyrario.shortvideo.R;

import app.adapter.ThumbnailAdapter;
import app.analytics.NetworkUtil;
import app.listener.MoreBannerAdListener;
import app.listener.MoreInterstitialAdListener;
import app.model.VideoItem;
import app.text.StringHelper;

import java.util.ArrayList;

public class MoreActivity extends BasicActivity {

    public RecyclerView recyclerView;
    public ThumbnailAdapter adapter;
    public AdView bannerAd;
    public RelativeLayout bannerContainer;
    public InterstitialAd interstitialAd;
    public ArrayList<VideoItem> videos = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        // The toast only warns; setup still continues, and the banner block below repeats the
        // network test on its own.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            Toast.makeText(this, "no intenet", Toast.LENGTH_SHORT).show();
        }

        // find the banner ad container view
        bannerContainer = (RelativeLayout) findViewById(R.id.banner_container);

        //fan banner
        if (NetworkUtil.isNetworkAvailable(this)
                && NetworkUtil.isOnline(this)) {
            // if there is an existing ad, dispose of it first
            if (bannerAd != null) {
                bannerAd.destroy();
                bannerAd = null;
            }

            // create the ad view using the ad unit id
            bannerAd = new AdView(this,
                    "YOUR_FAN_PLACEMENT_ID"
                    , AdSize.BANNER_HEIGHT_50);
            // Clearing the container first leaves the new banner as its only child.
            bannerContainer.removeAllViews();
            bannerContainer.addView(bannerAd);
            // The listener is attached before loadAd so the load result reaches it.
            bannerAd.setAdListener(new MoreBannerAdListener(this));
            bannerAd.loadAd();
        }

        // Unlike the banner, this is requested whatever the connectivity; if loading fails,
        // isLoaded stays false and the click handler never shows it.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_ID");
        interstitialAd.setAdListener(new MoreInterstitialAdListener(this));
        interstitialAd.loadAd(new AdRequest.Builder().build());

        // i runs from 1 through 72, giving 72 items; each pairs an image URL and a video URL built
        // from the same number, e.g. i = 5 joins the image prefix, 5 and .jpg, and the video
        // prefix, 5 and .mp4.
        for (int i = 1; i < 73; i++) {
            VideoItem item = new VideoItem(StringHelper.joinWithInt("http://videos.example/AndroidApsApi/funnyvideo/image/img_",
                    i, ".jpg"), StringHelper.joinWithInt("http://videos.example/AndroidApsApi/funnyvideo/video/vid_",
                    i, ".mp4"), false, 0, 0);
            videos.add(item);
        }

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        adapter = new ThumbnailAdapter(videos, this);
        recyclerView.setAdapter(adapter);
        adapter.listener = new ThumbnailAdapter.ThumbnailClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(MoreActivity.this, PlayVideoActivity.class);
                // The thumbnail URL travels under video_name; PlayVideoActivity loads that extra
                // into the player's thumbnail image.
                intent.putExtra("video_path", videos.get(position).videoUrl);
                intent.putExtra("video_name", videos.get(position).imageUrl);
                // PlayVideoActivity reads this flag with a default of true, so false must be sent
                // for it to stream video_path instead of a raw resource.
                intent.putExtra("isBnedi", false);
                startActivity(intent);

                // The ad appears after the player activity has been started, and only if loading
                // has finished; otherwise the tap just plays the video.
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        };

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.ll_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MoreActivity.this, GuanyuActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroy() {
        // The banner is destroyed and the field cleared before the base class runs its own
        // teardown.
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
        super.onDestroy();
    }
}
