/*
 * Shows a fixed array of color ints as swatches and reports a tapped swatch to the listener. Each
 * bind picks one of two views in the item: the transparent background for 0, or the tinted color
 * view for any other value. Both branches set the visibility of both views, because a recycled
 * holder may still be showing the other state.
 */
package ui.editor.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import mypic.indianshort.video.R;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {
    public OnColorSelectedListener listener;

    /**
     * Item count and each position's color come straight from this array, which is read on every
     * bind and click. Example: {0, 0xFFFF0000} gives a transparent swatch at position 0 and a red
     * one at position 1.
     */
    public int[] colors;

    public ColorAdapter(Context context, int[] colorList, OnColorSelectedListener listener) {
        this.colors = colorList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ColorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_love_color_list, parent, false);
        return new ColorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ColorViewHolder holder, int position) {
        // A color value of 0 shows the transparent swatch
        if (colors[position] == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Clipping to the outline keeps the transparent pattern inside the background's
                // shape. The call exists only from API 21, hence the version check.
                holder.transparentBg.setClipToOutline(true);
            }
            holder.transparentBg.setVisibility(View.VISIBLE);
            holder.colorView.setVisibility(View.GONE);
        } else {
            applyTint(holder.colorView, colors[position]);
            holder.transparentBg.setVisibility(View.GONE);
            holder.colorView.setVisibility(View.VISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener gets the position captured at bind time and the raw array value, so
                // the transparent entry is reported as 0.
                if (listener != null)
                    listener.onColorSelected(position, colors[position]);
            }
        });
    }

    /**
     * Wraps the view's current background, tints it, then sets the wrapped drawable back as the
     * background so the tint is what gets drawn.
     */
    public final void applyTint(View view, int color) {
        Drawable drawable = DrawableCompat.wrap(view.getBackground());
        DrawableCompat.setTint(drawable, color);
        view.setBackground(drawable);
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder {
        public View colorView;
        public LinearLayout transparentBg;
        public ImageView transparentIcon;

        public ColorViewHolder(@NonNull View itemView) {
            super(itemView);
            colorView = itemView.findViewById(R.id.viewColor);
            transparentBg = itemView.findViewById(R.id.llTransparentBg);
            transparentIcon = itemView.findViewById(R.id.ivTransparent);
        }
    }

    public interface OnColorSelectedListener {
        public void onColorSelected(int position, int color);
    }
}
