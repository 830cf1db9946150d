/*
 * Shows a single-column grid of video items: four bundled raw-resource entries first, then pairs
 * built from two remote JSON lists. onCreateView inflates the layout and finds the views.
 * onActivityCreated, which needs those views, starts the rotating image, loads an interstitial and
 * schedules a fetch for four seconds later. The fetch runs on a Timer thread, stores both JSON
 * strings, and messages uiHandler. uiHandler hides the progress bar, builds the list, and installs
 * an adapter whose item taps open PlayVideoActivity and show the ad if one is loaded.
 */
package app.gallery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.cyrario.shortvideo.R;
import com.cyrario.shortvideo.threeactivity.PlayVideoActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

import app.adapter.ImageAdapter;
import app.data.PlayerState;
import app.model.VideoItem;

public class FrameListFragment extends Fragment {
    public RecyclerView frameList;
    public View rootView;
    public InterstitialAd interstitialAd;
    public Context context;
    /**
     * Replaced whenever uiHandler runs. The tap listener reads it by position, so taps always
     * index the list that the current adapter was built from.
     */
    public List<VideoItem> frameItems = new ArrayList<>();
    public ImageAdapter frameAdapter;
    public ImageView animatedImage;
    /**
     * Passed to PlayerState.loadJson on the Timer thread, and the result is stored in dataJsonA.
     */
    public String primarySource = new String(new byte[]{104, 116, 116, 112, 58, 47, 47, 97, 110, 100, 114, 111, 116, 101, 99, 104,
            115, 111, 108, 117, 116, 105, 111, 110, 46, 99, 111, 109, 47, 102, 114, 97, 109, 101, 47, 115, 101, 114,
            118, 105, 99, 101, 47, 102, 114, 97, 109, 101, 47, 102, 117, 110, 110, 121, 95, 118, 105, 100, 101, 111, 95,
            105, 109, 97, 103, 101, 115});
    /**
     * Passed to PlayerState.loadJson on the Timer thread, and the result is stored in dataJsonB.
     */
    public String secondarySource = new String(new byte[]{104, 116, 116, 112, 58, 47, 47, 97, 110, 100, 114, 111, 116, 101, 99, 104,
            115, 111, 108, 117, 116, 105, 111, 110, 46, 99, 111, 109, 47, 102, 114, 97, 109, 101, 47, 115, 101, 114,
            118, 105, 99, 101, 47, 102, 114, 97, 109, 101, 47, 102, 117, 110, 110, 121, 95, 118, 105, 100, 101, 111,
            115});
    /**
     * Written on the Timer thread just before the message is sent, then read by uiHandler when it
     * handles that message.
     */
    public String dataJsonA;
    public String dataJsonB;
    public ProgressBar loadingBar;
    /**
     * Read by FrameAdListener as the analytics label. In this code only MoreClickListener assigns
     * it.
     */
    public String category;
    /**
     * Created without a Looper argument, so it delivers messages on the looper of the thread that
     * builds the fragment. handleMessage ignores msg.what and rebuilds the whole list for any
     * message it gets.
     */
    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // These views come from onCreateView, so the handler depends on the view having been
            // created before the delayed fetch completes.
            loadingBar.setVisibility(View.GONE);
            frameItems = new ArrayList<>();
            frameItems = buildFrameList(dataJsonA, dataJsonB);
            frameAdapter = new ImageAdapter(frameItems, context);
            frameList.setAdapter(frameAdapter);
            frameAdapter.listener = new ImageAdapter.ImageItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Each tap copies four fields of the tapped item into extras. Bundled items
                    // were built with empty strings and raw resource ids; remote items were built
                    // with URLs and zero resource ids.
                    Intent intent = new Intent(context, PlayVideoActivity.class);
                    intent.putExtra("video_path", frameItems.get(position).videoUrl);
                    intent.putExtra("video_name", frameItems.get(position).imageUrl);
                    intent.putExtra("isBnedi", frameItems.get(position).isBundled);
                    intent.putExtra("bendivideo", frameItems.get(position).videoRes);
                    startActivity(intent);
                    // The activity starts first. The ad shows only if a load has already finished;
                    // otherwise the tap shows nothing and does not wait.
                    if (interstitialAd != null && interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                }
            };
        }
    };

    /**
     * Used when the framework rebuilds the fragment; onActivityCreated then takes the context.
     */
    public FrameListFragment() {
    }

    @SuppressLint({"NewApi", "ValidFragment"})
    public FrameListFragment(Context context) {
        this.context = context;
    }

    /**
     * The four bundled entries always come first. On a parse failure the result keeps the entries
     * built so far.
     */
    public List<VideoItem> buildFrameList(String jsonA, String jsonB) {
        List<VideoItem> result = new ArrayList<>();
        try {
            VideoItem bundled1 = new VideoItem("", "", true, R.raw.bundled_image_1, R.raw.bundled_video_1);
            VideoItem bundled2 = new VideoItem("", "", true, R.raw.bundled_image_2, R.raw.bundled_video_2);
            VideoItem bundled3 = new VideoItem("", "", true, R.raw.bundled_image_3, R.raw.bundled_video_3);
            VideoItem bundled4 = new VideoItem("", "", true, R.raw.bundled_image_4, R.raw.bundled_video_4);
            result.add(bundled1);
            result.add(bundled2);
            result.add(bundled3);
            result.add(bundled4);
            // Both strings must be non-empty to add remote items. For example, a null jsonB
            // returns just the four bundled entries without parsing either string.
            if (!TextUtils.isEmpty(jsonA) && !TextUtils.isEmpty(jsonB)) {
                JSONObject jsonObjectA = new JSONObject(jsonA);
                JSONArray listA = jsonObjectA.getJSONArray("data");
                JSONObject jsonObjectB = new JSONObject(jsonB);
                JSONArray listB = jsonObjectB.getJSONArray("data");
                // listA sets the count, and listB is read at the same index. If listB is shorter,
                // getString throws and the method returns the pairs so far. For example, 3 and 2
                // entries give the bundled entries and 2 items.
                int length = listA.length();
                for (int i = 0; i < length; i++) {
                    String nameA = listA.getString(i);
                    String nameB = listB.getString(i);
                    // Each name is appended to the same fixed base. The name from listA goes into
                    // the first URL and the name from listB into the second.
                    VideoItem item = new VideoItem(
                            "http://media.example/frame/images/" + nameA,
                            "http://media.example/frame/images/" + nameB,
                            false,
                            0,
                            0);
                    result.add(item);
                }
            }
            return result;
        } catch (Exception ex) {
            Log.v("kkkkkk", "" + ex);
            return result;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The no-argument constructor leaves context null, so the host's context is taken here.
        if (context == null) {
            context = getContext();
        }
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.more_rotate);
        animation.setInterpolator(new LinearInterpolator());
        // animatedImage was found in onCreateView, which the framework runs before this method.
        animatedImage.startAnimation(animation);
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
        // The listener is attached before loadAd, so callbacks from this first load also reach it.
        interstitialAd.setAdListener(new FrameAdListener(this));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        animatedImage.setOnClickListener(new MoreClickListener(this));
        final Timer timer = new Timer();
        // The extra thread only calls schedule. The task itself runs on the Timer's own thread
        // after 4000 ms, which keeps both network loads off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        dataJsonA = PlayerState.loadJson(primarySource);
                        dataJsonB = PlayerState.loadJson(secondarySource);
                        // Posting to uiHandler moves the view changes onto the handler's thread.
                        // The Timer thread touches only the two string fields.
                        uiHandler.sendEmptyMessage(291);
                        // Cancelling inside the task lets the Timer thread end after this single
                        // run.
                        timer.cancel();
                    }
                }, 4000);
            }
        }).start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_frame_list, container, false);
        animatedImage = rootView.findViewById(R.id.more_image);
        frameList = rootView.findViewById(R.id.frame_list);
        // A span count of 1 makes the grid a single column.
        frameList.setLayoutManager(new GridLayoutManager(context, 1));
        loadingBar = rootView.findViewById(R.id.loading_progress);
        return rootView;
    }
}
