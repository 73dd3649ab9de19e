/*
 * Lists effect entries as thumbnails and hands the tapped entry's File to the listener. Each entry
 * is identified by its parent directory. For positions above 1 the thumbnail is thumb.jpg inside
 * that directory on storage. For positions 0 and 1 it is the asset effects/<directory
 * name>/thumb.jpg.
 */
package ui.editor.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import mypic.indianshort.video.R;

public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.EffectViewHolder> {

    public OnEffectSelectedListener listener;
    public Context context;
    public List<File> files = new ArrayList<>();

    public EffectAdapter(Context context, List<File> files, OnEffectSelectedListener listener) {
        this.context = context;
        this.files = files;
        this.listener = listener;
    }

    @NonNull
    @Override
    public EffectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_love_effect_list, parent, false);
        return new EffectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final EffectViewHolder holder, final int position) {
        try {
            // The directory is the parent of the listed file. Its name keys the asset path, and
            // its absolute path locates the stored thumbnail.
            File file = new File(files.get(position).getParent());
            Log.e("TAG", "onBindViewHolder: EFCT_THMB_P: " + file.getName());
            // Counts the directory's entries for the log only.
            Log.e("TAG", "onBindViewHolder: EFCT_THMB_F: " + file.listFiles().length);

            // The first two thumbnails come from the bundled assets, later ones from storage
            if (position > 1)
                Glide.with(context).load(file.getAbsolutePath() + "/thumb.jpg").diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(holder.thumb);
            else
                try (InputStream thumbStream = context.getAssets().open("effects/" + file.getName() + "/thumb.jpg")) {
                    // Drawable.createFromStream decodes the whole image before Glide receives it,
                    // so closing the stream at the end of the try block does not affect the loaded
                    // thumbnail.
                    Glide.with(context).load(Drawable.createFromStream(thumbStream, null)).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(holder.thumb);
                }

        } catch (IOException e) {
            // Only opening or closing the asset throws IOException here. A failed open requests no
            // thumbnail, but the click listener below is still attached, so the item stays selectable.
            e.printStackTrace();
        }

        holder.thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click hands back the listed File at the bind-time position, not its parent
                // directory.
                if (listener != null)
                    listener.onEffectSelected(position, files.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    public class EffectViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumb;

        public EffectViewHolder(@NonNull View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.ivLoveEffect);
        }
    }

    public interface OnEffectSelectedListener {
        public void onEffectSelected(int position, File file);
    }
}
