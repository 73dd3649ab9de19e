/*
 * Displays a string array of sticker names as images, one per row, with no selection callback in
 * this adapter. Each bind turns the name into a bitmap through ImageEditMyPicActivity.loadBitmap,
 * using this adapter's context.
 */
package ui.editor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import mypic.indianshort.video.R;
import mypic.indianshort.video.photoedit.activities.ImageEditMyPicActivity;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {
    /**
     * The row count is this array's length, and each row reads its own entry by position.
     */
    public String[] stickers;
    public Context context;

    public StickerAdapter(String[] list, Context context) {
        this.stickers = list;
        this.context = context;
    }

    public class StickerViewHolder extends RecyclerView.ViewHolder {
        public ImageView stickerView;

        public StickerViewHolder(View itemView) {
            super(itemView);
            stickerView = itemView.findViewById(R.id.item_sticker);
        }
    }


    // Inflate layout
    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_items_stickers, parent, false);
        return new StickerViewHolder(rowView);
    }

    @Override
    public int getItemCount() {
        return this.stickers.length;
    }

    @Override
    public void onBindViewHolder(StickerViewHolder holder, int position) {
        // The bitmap is loaded at every bind, so a sticker scrolled out and back in is loaded
        // again.
        holder.stickerView.setImageBitmap(ImageEditMyPicActivity.loadBitmap(context, stickers[position]));
    }
}
