/*
 * Shows each VideoItem's imageUrl as a thumbnail in a RecyclerView, loaded through Glide at a
 * fixed size with a loading placeholder. isBundled and imageRes are never consulted here. Each
 * holder keeps the listener that was current when it was created and reports the holder's live
 * adapter position on each tap, so the listener must be set before cells are first created.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import app.model.VideoItem;
import com.cyrario.shortvideo.R;

import java.util.List;

// Grid of thumbnails loaded from URLs
public class ThumbnailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public ThumbnailClickListener listener;
    public List<VideoItem> items;

    public ThumbnailAdapter(List<VideoItem> imageURls, Context context) {
        this.items = imageURls;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against parent so it gets that parent's layout params, but it is not
        // attached, because RecyclerView adds the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_thumbnail, parent, false);
        return new ThumbnailViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ThumbnailViewHolder imageViewHolder = (ThumbnailViewHolder) holder;
        Glide.with(context)
                .load(items.get(position).imageUrl)
                .override(480, 200)
                .placeholder(R.mipmap.image_loading)
                .into(imageViewHolder.thumbnail);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ThumbnailViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;

        public ThumbnailViewHolder(View itemView, final ThumbnailClickListener listener) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // Current position of this holder in the adapter
                        final int position = getAdapterPosition();
                        // The position is NO_POSITION when the item was removed or the data
                        // changed before the next layout. The tap is then ignored instead of
                        // passing -1 to the listener.
                        if (position != RecyclerView.NO_POSITION) {
                            listener.onItemClick(view, position);
                        }
                    }
                }
            });
        }
    }

    /**
     * Hears a tap on the thumbnail at the given adapter position.
     */
    public interface ThumbnailClickListener {
        void onItemClick(View view, int position);
    }
}
