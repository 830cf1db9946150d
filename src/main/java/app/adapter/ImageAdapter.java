/*
 * Binds a list of VideoItem entries to RecyclerView cells, each showing one image taken either
 * from a drawable resource or from a URL loaded through Glide. onCreateViewHolder inflates the
 * cell and wraps it in an ImageViewHolder, which wires up the tap handler, and onBindViewHolder
 * fills the image for a position. The listener field is read only when a holder is created, so it
 * must be set before the RecyclerView first creates cells.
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

import java.util.ArrayList;
import java.util.List;

// Grid of images, each either a drawable resource or loaded from a URL
public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public ImageItemClickListener listener;
    /**
     * The constructor replaces this list with the caller's own list object, so later changes to
     * that list show up only after a notify call.
     */
    public List<VideoItem> items = new ArrayList<>();

    public ImageAdapter(List<VideoItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.lwplayer_gallery_item_image, parent, false);
        return new ImageViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
        if (items.get(position).isBundled) { // Show the drawable resource
            imageViewHolder.thumbnail.setImageResource(items.get(position).imageRes);
        }
        else { // Load the image from its URL
            // Glide shows R.mipmap.image_loading until the URL image arrives, and cancels any
            // earlier request made on this recycled ImageView.
            Glide.with(context)
                    .load(items.get(position).imageUrl)
                    .placeholder(R.mipmap.image_loading)
                    .into(imageViewHolder.thumbnail);
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;

        public ImageViewHolder(View itemView, final ImageItemClickListener listener) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // The position is read at tap time instead of at bind time, so it stays
                        // correct after items shift. NO_POSITION means the holder is being removed
                        // or laid out, and the tap is dropped.
                        final int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            listener.onItemClick(view, position);
                        }
                    }
                }
            });
        }
    }

    /**
     * Hears a tap on the item at the given adapter position.
     */
    public interface ImageItemClickListener {
        void onItemClick(View view, int position);
    }
}
