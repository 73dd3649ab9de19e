/*
 * Binds image MediaItems of one album into a grid, using a row layout chosen by the caller with
 * imgItem and txtCount. Each image is loaded with Glide. The count badge reflects how many times
 * the item has been picked, which the caller changes on the MediaItem and then announces with a
 * notify call. A tap hands the item itself to the optional listener, so the caller needs no
 * position lookup.
 */
package app.shared.core.gallery.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import app.shared.core.gallery.listener.OnImageClickListener;
import app.shared.core.gallery.model.MediaItem;
import mypic.indianshort.video.R;

/**
 * The images of one album, inflated from the given layout. An image that is picked shows how
 * often; a tap reports the image.
 */
public class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.ImageViewHolder> {

    public Activity activity;
    public int layoutId;
    /**
     * The caller's list, held by reference; the caller refills it and calls notifyDataSetChanged.
     */
    public ArrayList<MediaItem> images;
    public OnImageClickListener listener;

    public ImageListAdapter(Activity activity, int layoutId, ArrayList<MediaItem> images) {
        this.activity = activity;
        this.layoutId = layoutId;
        this.images = images;
    }

    /**
     * Until a listener is set, taps on images are ignored.
     */
    public void setListener(OnImageClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(activity).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        // Final so the click listener reports this exact object, whose count the caller then
        // changes.
        final MediaItem image = images.get(position);
        Glide.with(activity).load(image.getPath()).into(holder.imgItem);
        // Only images picked at least once show their count.
        if (image.getCount() > 0) {
            // String.valueOf avoids setText(int), which treats the number as a resource id.
            holder.txtCount.setText(String.valueOf(image.getCount()));
            holder.txtCount.setVisibility(View.VISIBLE);
        } else {
            // Needed for recycled holders: a row last bound to a picked image would otherwise keep
            // its old badge.
            holder.txtCount.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onImageClick(image);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgItem;
        public TextView txtCount;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imgItem = itemView.findViewById(R.id.imgItem);
            txtCount = itemView.findViewById(R.id.txtCount);
        }
    }
}
