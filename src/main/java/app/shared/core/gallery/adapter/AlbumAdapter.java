/*
 * Binds album MediaItems into rows inflated from a layout id chosen by the caller. That layout
 * must hold imgAlbum, txtAlbumName and txtAlbumCount. Each row shows the cover path through Glide,
 * the name, and the count. A tap is handed to the optional listener as the row's current adapter
 * position, and the caller maps that position back into its own list.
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

import app.shared.core.gallery.listener.OnAlbumClickListener;
import app.shared.core.gallery.model.MediaItem;
import mypic.indianshort.video.R;

/**
 * One row per album, inflated from the given layout: the cover image, the folder name and the
 * count. A tap reports the row's position.
 */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> {

    public Activity activity;
    /**
     * Any layout may be used as long as it contains the three ids looked up in
     * AlbumAdapterViewHolder.
     */
    public int layoutId;
    public ArrayList<MediaItem> albums;
    public OnAlbumClickListener listener;

    public AlbumAdapter(Activity activity, int layoutId, ArrayList<MediaItem> albums) {
        this.activity = activity;
        this.layoutId = layoutId;
        this.albums = albums;
    }

    /**
     * Until a listener is set, taps on rows do nothing.
     */
    public void setListener(OnAlbumClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public AlbumViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AlbumViewHolder(LayoutInflater.from(activity).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final AlbumViewHolder holder, int position) {
        MediaItem album = albums.get(position);
        holder.txtAlbumName.setText(album.getName());
        // String.valueOf is needed because setText(int) would take the count as a string resource
        // id.
        holder.txtAlbumCount.setText(String.valueOf(album.getCount()));
        Glide.with(activity).load(album.getPath()).into(holder.imgAlbum);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // getAdapterPosition is read at tap time rather than using the bind-time
                    // position, which goes stale if rows move without a rebind. During a layout
                    // change it can be RecyclerView.NO_POSITION (-1).
                    listener.onAlbumClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    public static class AlbumViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgAlbum;
        public TextView txtAlbumName, txtAlbumCount;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            imgAlbum = itemView.findViewById(R.id.imgAlbum);
            txtAlbumName = itemView.findViewById(R.id.txtAlbumName);
            txtAlbumCount = itemView.findViewById(R.id.txtAlbumCount);
        }
    }
}
