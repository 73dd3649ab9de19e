/*
 * Lists image paths as numbered thumbnails that can be reordered by dragging, and passes edit and
 * delete taps to the listener. ReorderTouchCallback reports each move through onItemMoved, which
 * reorders paths in place and animates the change. When the drag ends, onItemCleared rebinds every
 * row. That rebind renews the "01", "02" labels and the positions the edit and delete listeners
 * captured at bind time.
 */
package ui.editor.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.effect2.EventLogger;
import app.effect2.ReorderTouchCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.Collections;

import mypic.indianshort.video.R;

public class DragAdapter extends RecyclerView.Adapter<DragAdapter.DragViewHolder> implements ReorderTouchCallback.ReorderListener<DragAdapter.DragViewHolder> {
    /**
     * Moves reorder this same list object, so a caller holding the list sees the new order.
     */
    public ArrayList<String> paths;
    public Activity activity;
    public OnDragActionListener listener;

    public DragAdapter(Activity context, ArrayList<String> paths, OnDragActionListener listener) {
        this.paths = paths;
        this.activity = context;
        this.listener = listener;
        // Logs the count at construction, so paths must not be null here.
        EventLogger.log("length", String.valueOf(paths.size()));
    }

    @NonNull
    @Override
    public DragViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_items_drag, parent, false);
        return new DragViewHolder(view);
    }

    public String getPath(int position) {
        return paths.get(position);
    }

    @Override
    public void onBindViewHolder(@NonNull DragViewHolder holder, int position) {
        final String path = getPath(position);
        // Both the disk and memory caches are skipped, so each bind decodes the file afresh and a
        // file rewritten at the same path shows its new content.
        Glide.with(activity)
                .load(path)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(holder.thumbView);
        EventLogger.log("drag", path);
        // Numbers are one-based and zero-padded to two digits: position 0 shows "01", position 11
        // shows "12", and position 99 shows "100".
        holder.numberText.setText(String.format("%02d", position + 1));

        holder.thumbView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                EventLogger.log("drag", "---*4--");
                // Returning true marks the long press as handled.
                return true;
            }
        });
        holder.editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onEdit(position);
            }
        });

        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onDelete(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        // Adjacent swaps carry the item to its target while the items between shift one step.
        // Example, moving 0 to 2 in [A, B, C, D]: swapping 0 and 1 gives [B, A, C, D], then
        // swapping 1 and 2 gives [B, C, A, D].
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(paths, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(paths, i, i - 1);
            }
        }
        // Only the move itself is notified here, so other rows keep their old numbers until
        // onItemCleared rebinds them.
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemSelected(DragViewHolder holder) {
    }

    @Override
    public void onItemCleared(DragViewHolder holder) {
        notifyDataSetChanged();
    }

    public class DragViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView thumbView, editView, deleteView;
        public TextView numberText;

        public DragViewHolder(View itemView) {
            super(itemView);

            rootView = this.itemView;
            numberText = itemView.findViewById(R.id.textNumber);
            thumbView = itemView.findViewById(R.id.ivThumb);
            editView = itemView.findViewById(R.id.ivEdit);
            deleteView = itemView.findViewById(R.id.ivDelete);
        }
    }

    public interface OnDragActionListener {
        public void onDelete(int position);

        public void onEdit(int position);
    }
}
