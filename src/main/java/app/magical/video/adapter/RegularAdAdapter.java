/*
 * Lists ad entries as larger rows with icon, name, publisher, description and a star rating,
 * loading each icon from its URL through Glide. A Lottie animation view acts as the row's loader,
 * made visible when the icon load fails and hidden once it succeeds. Taps anywhere on a row reach
 * the OnRegularAdClickListener set through setListener, as the row's adapter position.
 */
package app.magical.video.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

import app.effect.AdsData;
import mypic.indianshort.video.R;

public class RegularAdAdapter extends RecyclerView.Adapter<RegularAdAdapter.RegularAdViewHolder> {

    public ArrayList<AdsData> items;
    public OnRegularAdClickListener listener;
    public Activity activity;

    public RegularAdAdapter(Activity activity, ArrayList<AdsData> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull final RegularAdViewHolder holder, int position) {
        // The item is read once and reused for every field of this row.
        AdsData appData = items.get(position);
        // Binding Glide to the activity stops pending loads when that activity is destroyed.
        RequestBuilder<Drawable> requestBuilder = Glide.with(activity).load(Uri.parse(appData.getIconUrl()));
        requestBuilder.addListener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                holder.loader.setVisibility(View.VISIBLE);
                // Returning false leaves Glide's own failure handling in place after the loader is
                // shown.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                holder.loader.setVisibility(View.GONE);
                // Only these callbacks touch the loader, so a recycled row keeps its last loader
                // state until the new icon request ends.
                return false;
            }
        });
        // into cancels any request still pending on this ImageView, so a reused row never shows
        // the icon of the item it held before.
        requestBuilder.into(holder.icon);
        holder.name.setText(appData.getName());
        holder.publisher.setText(appData.getPublisher());
        holder.description.setText(appData.getDescription());
        holder.ratingBar.setRating(appData.getRating());
    }

    @NonNull
    @Override
    public RegularAdViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ads_regular, parent, false);
        return new RegularAdViewHolder(view);
    }

    public void setListener(OnRegularAdClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class RegularAdViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView icon;
        public TextView name, publisher, description;
        public RatingBar ratingBar;
        /**
         * Unlike the other views this is a LottieAnimationView, but this adapter only changes its
         * visibility.
         */
        public LottieAnimationView loader;

        public RegularAdViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.imgIcon);
            name = itemView.findViewById(R.id.txtAppName);
            publisher = itemView.findViewById(R.id.txtPublisherName);
            description = itemView.findViewById(R.id.txtDescription);
            ratingBar = itemView.findViewById(R.id.ratingBar);
            loader = itemView.findViewById(R.id.mNewAppLoader);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) if the row is being removed
            // before layout updates, and that value is passed on as is.
            listener.onItemClick(getAdapterPosition());
        }
    }

    /**
     * Receives the adapter position of the tapped row; the caller maps it back into its own items
     * list.
     */
    public interface OnRegularAdClickListener {
        void onItemClick(int position);
    }
}
