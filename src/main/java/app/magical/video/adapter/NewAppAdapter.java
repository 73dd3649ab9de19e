/*
 * Lists ad entries as rows showing an icon, a name and a numeric rating, loading each icon from
 * its URL with Glide tied to the activity. A Glide listener toggles a per-row loader view: shown
 * when the load fails, hidden once the image is ready. Row taps are forwarded as adapter positions
 * to an OnNewAppClickListener that the caller installs with setListener before any tap.
 */
package app.magical.video.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

import app.effect.AdsData;
import mypic.indianshort.video.R;

public class NewAppAdapter extends RecyclerView.Adapter<NewAppAdapter.NewAppViewHolder> {

    public ArrayList<AdsData> items;
    public OnNewAppClickListener listener;
    public Activity activity;

    public NewAppAdapter(Activity activity, ArrayList<AdsData> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull final NewAppViewHolder holder, int position) {
        Log.w("IconUrl", "==>" + items.get(position).getIconUrl());
        // Glide.with(activity) ties the request to the activity's lifecycle, so loads stop when
        // the activity is destroyed.
        RequestBuilder<Drawable> requestBuilder = Glide.with(activity).load(Uri.parse(items.get(position).getIconUrl()));
        requestBuilder.addListener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                holder.loader.setVisibility(View.VISIBLE);
                // Returning false lets Glide carry on with its normal failure handling, such as an
                // error drawable if one is set; true would mean the listener fully handled it.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // The loader is changed only in these callbacks, so a recycled row keeps its
                // previous loader state until its new request finishes.
                holder.loader.setVisibility(View.GONE);
                return false;
            }
        });
        // Calling into on the holder's ImageView cancels any earlier request still pending for
        // that view, so a recycled row does not later receive a stale icon.
        requestBuilder.into(holder.icon);
        holder.name.setText(items.get(position).getName());
        // The rating is shown as its plain string value, for example 4.5 becomes "4.5".
        holder.rating.setText(String.valueOf(items.get(position).getRating()));
    }

    @NonNull
    @Override
    public NewAppViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ads_new_app, parent, false);
        return new NewAppViewHolder(view);
    }

    public void setListener(OnNewAppClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class NewAppViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView icon,loader;
        public TextView name, description, rating;

        public NewAppViewHolder(View itemView) {
            super(itemView);
            loader = itemView.findViewById(R.id.mNewAppLoader);
            icon = itemView.findViewById(R.id.imgIcon);
            name = itemView.findViewById(R.id.txtAppName);
            description = itemView.findViewById(R.id.txtDescription);
            rating = itemView.findViewById(R.id.txtRating);
            // The whole row is the click target, with the holder itself as the listener.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Passes the value of getAdapterPosition() straight to the listener.
            listener.onItemClick(getAdapterPosition());
        }
    }

    /**
     * The position received can be RecyclerView.NO_POSITION (-1) when the tapped row is being
     * removed and layout has not caught up.
     */
    public interface OnNewAppClickListener {
        void onItemClick(int position);
    }

}
