/*
 * Plays one video, either a raw resource bundled with the app in a plain VideoView or a remote URL
 * in a JZVideoPlayerStandard, chosen by intent extras, with a banner ad when the network checks
 * pass. onCreate reads the extras, shows one of the two views and hides the other, then starts
 * playback at once. onPause releases all JZ players, and onDestroy frees the banner before tearing
 * down.
 */
package com.cyrario.shortvideo.threeactivity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.cyrario.shortvideo.R;

import app.listener.PlayBannerAdListener;
import app.analytics.NetworkUtil;
import app.text.StringHelper;

public class PlayVideoActivity extends BasicActivity {
    public JZVideoPlayerStandard videoPlayer;
    public VideoView rawVideoView;
    public String videoName, videoPath;
    public boolean useRawVideo;
    public int rawVideoId;
    public AdView bannerAd;
    public RelativeLayout adContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        Log.v("wwwww", "start");

        // find the ad container view
        adContainer = (RelativeLayout) findViewById(R.id.ad_container);
        //fan ad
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
            adContainer.removeAllViews();
            adContainer.addView(bannerAd);
            bannerAd.setAdListener(new PlayBannerAdListener(this));
            bannerAd.loadAd();
        }


        Intent intent = getIntent();
        videoName = intent.getStringExtra("video_name");
        videoPath = intent.getStringExtra("video_path");

        // A missing isBnedi extra counts as true, so a launch without it plays the raw resource;
        // MoreActivity sends false.
        useRawVideo = intent.getBooleanExtra("isBnedi", true);
        // Without a bendivideo extra, R.raw.abcd is the resource played.
        rawVideoId = intent.getIntExtra("bendivideo", R.raw.abcd);

        videoPlayer = (JZVideoPlayerStandard) findViewById(R.id.jz_video_player);
        rawVideoView = (VideoView) findViewById(R.id.videoView);

        if (useRawVideo) {
            rawVideoView.setVisibility(View.VISIBLE);
            videoPlayer.setVisibility(View.GONE);

            // The URI names the package followed by the numeric resource id, so rawVideoId is
            // appended as digits after the slash.
            rawVideoView.setVideoURI(Uri.parse(StringHelper.newBuilder("android.resource://com.cyrario.shortvideo/")
                    .append(rawVideoId).toString()));
            // The MediaController gives the VideoView its play, pause and seek controls.
            rawVideoView.setMediaController(new MediaController(this));
            rawVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                }
            });
            // VideoView defers playback until the media is prepared, so calling start here is
            // enough.
            rawVideoView.start();

        } else {
            // The VideoView is hidden so only the JZ player takes the screen.
            rawVideoView.setVisibility(View.GONE);
            videoPlayer.setVisibility(View.VISIBLE);

            // set image
            Glide.with(this)
                    .load(videoName)
                    .into(videoPlayer.thumbImageView);

            // set video path
            videoPlayer.setUp(videoPath, 0, new Object[0]);
            // Streaming starts right away instead of waiting for the user to tap the thumbnail.
            videoPlayer.startVideo();
        }
    }

    @Override
    public void onDestroy() {
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
        // Leaves the player's full screen if it is in it; the activity is destroyed either way.
        JZVideoPlayer.backPress();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Every JZ player is released whenever this screen is paused.
        JZVideoPlayer.releaseAllVideos();
    }
}
