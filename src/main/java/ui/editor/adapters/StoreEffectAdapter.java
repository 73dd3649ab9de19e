/*
 * Shows store effects as thumbnails with a download control, passing taps on either to the
 * listener as a position only. Each bind shows the loading animation, cancels the holder's
 * previous thumbnail request and starts a new one into a CustomTarget kept on the holder. Only a
 * delivered thumbnail shows the image and hides the animation. Keeping the target on the holder is
 * what lets a recycled row cancel its old load.
 */
package ui.editor.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.effects.model.EffectListModel;

import com.airbnb.lottie.LottieAnimationView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.List;

import mypic.indianshort.video.R;
import mypic.indianshort.video.utils.CustomMethods;

public class StoreEffectAdapter extends RecyclerView.Adapter<StoreEffectAdapter.StoreEffectViewHolder> {

    public OnStoreEffectListener listener;
    public Context context;
    /**
     * Starts empty but is replaced by the caller's list in the constructor. Positions passed to
     * the listener index into that list.
     */
    public List<EffectListModel> items = new ArrayList<>();

    public StoreEffectAdapter(Context context, List<EffectListModel> items, OnStoreEffectListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public StoreEffectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store_love_effect_list, parent, false);
        return new StoreEffectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final StoreEffectViewHolder holder, final int position) {
        // The loader is shown on every bind because holders are recycled; only a drawable
        // delivered to onResourceReady hides it again.
        holder.loader.setVisibility(View.VISIBLE);

        // The stored thumb value goes through CustomMethods.decodeStoredValue before it is used as
        // the image source. The holder's earlier load is cleared first, so a late thumbnail of the
        // item it showed before cannot land here.
        Glide.with(context).clear(holder.thumbTarget);
        // The no-argument CustomTarget requests the image at its original size. With no disk
        // cache, each bind fetches the thumbnail again.
        holder.thumbTarget = Glide.with(context)
                .load(CustomMethods.decodeStoredValue(items.get(position).getThumb()))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(new CustomTarget<Drawable>() {
                    // The delivered drawable goes back to Glide here, so the view lets go of it; the
                    // loader stays as it is.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        holder.effectThumb.setImageDrawable(placeholder);
                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        holder.effectThumb.setImageDrawable(resource);
                        // The image view is made visible here because nothing else in this adapter
                        // changes its visibility.
                        holder.effectThumb.setVisibility(View.VISIBLE);
                        holder.loader.setVisibility(View.GONE);
                    }
                });

        // The image and the download area report separately: a tap on the image calls onItemClick
        // and a tap on the download area calls onItemDownload, both with the bind-time position.
        holder.effectThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onItemClick(position);
            }
        });

        holder.downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onItemDownload(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class StoreEffectViewHolder extends RecyclerView.ViewHolder {

        public ImageView effectThumb;
        public LottieAnimationView loader;
        public LinearLayout downloadLayout;
        /**
         * Null until the first bind. After that it holds the target of the latest request, which
         * the next bind clears before starting a new one.
         */
        public CustomTarget<Drawable> thumbTarget;

        public StoreEffectViewHolder(@NonNull View itemView) {
            super(itemView);
            effectThumb = itemView.findViewById(R.id.ivLoveEffect);
            loader = itemView.findViewById(R.id.loader);
            downloadLayout = itemView.findViewById(R.id.llDownload);
        }
    }

    public interface OnStoreEffectListener {
        public void onItemClick(int position);

        public void onItemDownload(int position);
    }
}
