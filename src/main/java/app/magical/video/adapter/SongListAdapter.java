/*
 * Shows songs as rows with a title and formatted duration, and lets callers narrow the rows with a
 * search string. The constructor keeps the caller's list as the displayed list and takes a full
 * copy of it; filter rebuilds the displayed list from that copy and redraws. Each row's play
 * button and its card forward the row position and the clicked view to two separate listeners,
 * which must be set before the first tap.
 */
package app.magical.video.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Locale;

import app.effect.SongItem;
import mypic.indianshort.video.R;
import mypic.indianshort.video.utils.CustomMethods;

public class SongListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * songs is the list rows are drawn from and is shared with the caller; filteredSongs is the
     * full copy made at construction that filter reads from.
     */
    public ArrayList<SongItem> songs, filteredSongs;
    public OnPlayClickListener playListener;
    public OnMoreClickListener moreListener;
    public Activity activity;

    public SongListAdapter(Activity activity, ArrayList<SongItem> songs) {
        this.activity = activity;
        this.songs = songs;
        filteredSongs = new ArrayList<>();
        // The copy is taken only here, so songs added to the caller's list afterwards are absent
        // from it and disappear on the next filter call.
        filteredSongs.addAll(songs);
    }

    /**
     * Lowercases with the default locale and keeps songs whose title or artist contains the text;
     * for example "rA" becomes "ra" and keeps a title "Rain", while an empty string restores every
     * song. Since songs is the caller's list, the caller sees the narrowed contents too.
     */
    public void filter(String charText) {

        charText = charText.toLowerCase(Locale.getDefault());
        songs.clear();
        if (charText.length() == 0) {
            songs.addAll(filteredSongs);
        } else {
            for (SongItem song : filteredSongs) {
                if (song.getTitle().toLowerCase(Locale.getDefault()).contains(charText) || song.getArtist().toLowerCase(Locale.getDefault()).contains(charText)) {
                    songs.add(song);
                }
            }
        }
        // A full refresh rebinds every visible row, so click listeners capture positions in the
        // new list.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // viewType is ignored; every row uses the same item_local_song_list layout.
        return createViewHolder(parent, inflater);
    }

    public final RecyclerView.ViewHolder createViewHolder(@NonNull ViewGroup parent, LayoutInflater inflater) {
        View v = inflater.inflate(R.layout.item_local_song_list, parent, false);
        return new SongViewHolder(v);
    }

    public void setOnPlayClickListener(OnPlayClickListener listener) {
        this.playListener = listener;
    }

    public void setOnMoreClickListener(OnMoreClickListener listener) {
        this.moreListener = listener;
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    /**
     * The click handlers read listeners through these accessors at tap time, so a listener set
     * after binding still takes effect.
     */
    public static OnPlayClickListener getPlayListener(SongListAdapter adapter) {
        return adapter.playListener;
    }

    public static OnMoreClickListener getMoreListener(SongListAdapter adapter) {
        return adapter.moreListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        final SongItem item = songs.get(position);
        SongViewHolder songVH = (SongViewHolder) holder;
        songVH.title.setText(item.getTitle());
        songVH.duration.setText(CustomMethods.formatDuration(item.getDuration()));

        songVH.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured at bind time and indexes songs as it stood then.
                getPlayListener(SongListAdapter.this).onPlayClick(position, v);
            }
        });

        songVH.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap anywhere on the card goes to the more listener, not the play listener.
                getMoreListener(SongListAdapter.this).onMoreClick(position, v);
            }
        });

    }


    public class SongViewHolder extends RecyclerView.ViewHolder {

        public TextView title, duration;
        public ImageView playButton;
        public CardView layout;

        public SongViewHolder(View itemView) {
            super(itemView);
            playButton = itemView.findViewById(R.id.imgSongPlay);
            title = itemView.findViewById(R.id.txtSongName);
            duration = itemView.findViewById(R.id.txtSongDuration);
            layout = itemView.findViewById(R.id.layoutMain);
        }
    }

    public interface OnPlayClickListener {
        void onPlayClick(int position, View v);
    }

    public interface OnMoreClickListener {
        void onMoreClick(int position, View v);
    }

}
