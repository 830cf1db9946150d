/*
 * Fills a list with one row per EventRecord, showing the record's name and its count followed by "
 * Video". getView reuses recycled rows. A new row is inflated and its two TextViews are cached in
 * a VideoViewHolder stored as the view's tag. A recycled row gets its holder back from that tag.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.analytics.EventRecord;

import com.cyrario.shortvideo.R;

import java.util.List;

// Shows albums with their video counts
public class VideoListAdapter extends BaseAdapter {
    /**
     * getCount and getView read this on each call, so after replacing or changing it the list
     * updates only after notifyDataSetChanged.
     */
    public List<EventRecord> videos;
    public final Activity activity;

    public VideoListAdapter(Activity activity, List<EventRecord> videos) {
        this.activity = activity;
        this.videos = videos;
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        VideoViewHolder videoViewHolder;
        // view is null only when no recycled row is available. Otherwise the findViewById lookups
        // are skipped by reusing the cached holder.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            view = inflater.inflate(R.layout.item_alboum_detle, null);
            videoViewHolder = new VideoViewHolder();
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.alboum_item_linear_layout);
            videoViewHolder.titleText = (TextView) view.findViewById(R.id.alboum_title);
            videoViewHolder.countText = (TextView) view.findViewById(R.id.alboum_count);
            view.setTag(videoViewHolder);
        } else {
            videoViewHolder = (VideoViewHolder) view.getTag();
        }
        videoViewHolder.titleText.setText(videos.get(i).name);
        // A count of 12 shows "12 Video". The suffix stays the same for every count, including 1.
        videoViewHolder.countText.setText(videos.get(i).count + " Video");
        return view;
    }

    public class VideoViewHolder {
        public TextView titleText;
        public TextView countText;
    }
}
