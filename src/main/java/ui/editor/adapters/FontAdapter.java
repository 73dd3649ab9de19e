/*
 * Shows each font path as a sample line set in that typeface and reports the tapped path to the
 * listener. Each string serves both as the asset path for building the typeface and as the value
 * passed back.
 */
package ui.editor.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import mypic.indianshort.video.R;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {

    public OnFontSelectedListener listener;
    public Context context;
    /**
     * Starts as an empty list, but the constructor replaces it with the caller's list, so rows
     * follow that list.
     */
    public List<String> fonts = new ArrayList<>();

    public FontAdapter(Context context, List<String> fonts, OnFontSelectedListener listener) {
        this.context = context;
        this.fonts = fonts;
        this.listener = listener;
    }

    @NonNull
    @Override
    public FontViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_love_font_list, parent, false);
        return new FontViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FontViewHolder holder, final int position) {
        // A new Typeface is built from the asset on every bind, including rebinds of rows scrolled
        // back into view. Nothing here caches it.
        Typeface tf = Typeface.createFromAsset(context.getAssets(), fonts.get(position));
        holder.fontText.setTypeface(tf);
        holder.fontText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener receives the same asset path string the row was built from, at the
                // bind-time position.
                if (listener != null)
                    listener.onFontSelected(position, fonts.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }

    public class FontViewHolder extends RecyclerView.ViewHolder {

        public TextView fontText;

        public FontViewHolder(@NonNull View itemView) {
            super(itemView);
            fontText = itemView.findViewById(R.id.tvFont);
        }
    }

    public interface OnFontSelectedListener {
        public void onFontSelected(int position, String font);
    }
}
