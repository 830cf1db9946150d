/*
 * Entry screen with two tabs, "funny video" and "my video", backed by a FrameListFragment and a
 * VideoFolderFragment in a ViewPager that a TabLayout follows. onCreate loads a banner ad into its
 * container only when the network is both available and online. It then builds the fragment and
 * title lists in matching order and hands them to an inline FragmentPagerAdapter. onDestroy
 * destroys the banner.
 */
package com.cyrario.shortvideo.threeactivity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.RelativeLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.cyrario.shortvideo.R;

import app.gallery.FrameListFragment;
import app.gallery.VideoFolderFragment;
import app.analytics.NetworkUtil;
import app.listener.MainBannerAdListener;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BasicActivity {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public FrameListFragment  videoFragment;
    public VideoFolderFragment myVideoFragment;
    /**
     * fragments and titles are read by the same index: page i shows fragments.get(i) under
     * titles.get(i), so both lists need the same length and order.
     */
    public List<Fragment> fragments;//适配器数据
    public List<String> titles;//标题

    // fb广告初始化
    public RelativeLayout adContainer;
    public AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_main);

        // fb广告
        adContainer = (RelativeLayout) findViewById(R.id.banner1_container);

        Log.v("wwwww", "start");


        //fb广告

        if (NetworkUtil.isNetworkAvailable(this)) {
            if (NetworkUtil.isOnline(this)) {
                // Destroys any earlier banner before making a new one, and removeAllViews leaves
                // the container holding only the new view.
                if (adView != null) {
                    adView.destroy();
                    adView = null;
                }
                adView = new AdView(this, "YOUR_FB_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
                adContainer.removeAllViews();
                adContainer.addView(adView);
                adView.setAdListener(new MainBannerAdListener(this));
                adView.loadAd();

            }
        }


        // Both fragments are built once per onCreate, with this activity passed to their
        // constructors.
        videoFragment = new FrameListFragment(this);
        myVideoFragment = new VideoFolderFragment(this);

        titles = new ArrayList<>();
        fragments = new ArrayList<>();

        titles.add("funny video");
        titles.add("my video");

        fragments.add(videoFragment);
        fragments.add(myVideoFragment);
        tabLayout = (TabLayout) findViewById(R.id.tab);
        viewPager = (ViewPager) findViewById(R.id.fragment_viewpager);

        // FragmentPagerAdapter calls getItem only for a page that has no fragment in the manager
        // yet, and it returns the prebuilt instance. getCount follows fragments.size(), which is 2
        // here.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {//適配器加載頁內容
                return fragments.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {//標題
                return titles.get(position);
            }

            @Override
            public int getCount() {//加載多少
                return fragments.size();
            }
        });

        // Must run after the adapter is set. setupWithViewPager builds one tab per page from
        // getPageTitle and keeps tab taps and page swipes in step.
        tabLayout.setupWithViewPager(viewPager);

    }


    @Override
    public void onDestroy() {
        // adView stays null when the network check failed in onCreate, hence the check.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        super.onDestroy();
    }


}
