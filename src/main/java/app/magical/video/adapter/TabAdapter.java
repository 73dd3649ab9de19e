/*
 * Draws a strip of category tabs, each with an image loaded through ImageLoader, a selection
 * marker and a count badge. Selection lives in a static SparseBooleanArray keyed by position,
 * recreated by every constructor and seeded with MainActivity.notificationCategoryId. When a
 * selected tab with a badge is bound, the badge fades out over one second and the item is then
 * swapped for a copy whose badge is -1, so the next bind hides it. Taps toggle selection and
 * report the position to a static listener.
 */
package app.magical.video.adapter;

import android.app.Activity;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.effect.EventItem;
import app.magical.video.util.ImageLoader;
import mypic.indianshort.video.R;
import mypic.indianshort.video.activity.MainActivity;

public class TabAdapter extends RecyclerView.Adapter<TabAdapter.TabViewHolder> {

    public ArrayList<EventItem> items;
    /**
     * Static, so whichever adapter last called setTabClickListener supplies the callback for taps
     * in every instance.
     */
    public static OnTabClickListener tabClickListener;
    /**
     * Static and replaced by each new TabAdapter, so all holders read the selection of the adapter
     * built last.
     */
    public static SparseBooleanArray selectedPositions;
    public Activity activity;
    public ImageLoader imageLoader;

    public TabAdapter(Activity activity, ArrayList<EventItem> items) {
        this.activity = activity;
        this.items = items;
        selectedPositions = new SparseBooleanArray();
        imageLoader = new ImageLoader(activity);
        // The notification category starts out selected.
        selectedPositions.put(MainActivity.notificationCategoryId, true);
    }

    @Override
    public void onBindViewHolder(@NonNull final TabViewHolder holder, final int position) {
        final int badge = items.get(position).getBadge();
        imageLoader.display(items.get(position).getImage(), holder.image);
        // A recycled holder may carry a faded badge, so its fade stops and it shows fully again.
        holder.badge.animate().cancel();
        holder.badge.setAlpha(1);
        // Absent keys read as false, so positions never selected and positions deleted on tap both
        // hide the marker.
        if (selectedPositions.get(position)) {
            holder.selectedView.setVisibility(View.VISIBLE);
            // Both -1 and 0 mean no badge, so only a real count starts the fade.
            if (badge != -1 && badge != 0) {
                holder.badge.animate().alpha(0).setDuration(1000).setInterpolator(new AccelerateInterpolator()).start();
                final Handler handler = new Handler();
                // After the same one second as the fade, the item becomes a badge -1 copy; no
                // notify is made here, so the row stays faded until it is rebound, when the else
                // branch below hides the badge.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resetItem(getItems(TabAdapter.this), position);
                    }
                }, 1000);
            }
        } else {
            holder.selectedView.setVisibility(View.GONE);
        }
        // Overrides the selected state set when the holder was built.
        holder.selectedView.setSelected(selectedPositions.get(position, false));
        if (badge != -1 && badge != 0) {
            holder.badge.setVisibility(View.VISIBLE);
            holder.badge.setText(String.valueOf(badge));
        } else {
            holder.badge.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public TabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tab, parent, false);
        return new TabViewHolder(view);
    }

    public static ArrayList getItems(TabAdapter adapter) {
        return adapter.items;
    }

    /**
     * Only title and image are copied, with badge forced to -1; set keeps the list size unchanged.
     */
    public final void resetItem(ArrayList<EventItem> items, int position) {
        EventItem newItem = new EventItem();
        newItem.setTitle(items.get(position).getTitle());
        newItem.setBadge(-1);
        newItem.setImage(items.get(position).getImage());
        items.set(position, newItem);
    }

    /**
     * The position is ignored and every row is redrawn.
     */
    public void refresh(int position) {
        notifyDataSetChanged();
    }

    public void setTabClickListener(OnTabClickListener listener) {
        tabClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class TabViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView image;
        public TextView badge;
        public View selectedView;
        public FrameLayout layout;

        public TabViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imgCat);
            badge = itemView.findViewById(R.id.txtBadge);
            layout = itemView.findViewById(R.id.mainLayout);
            selectedView = itemView.findViewById(R.id.selectedView);
            selectedView.setSelected(true);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A tap on the position equal to MainActivity.eventCategoryId does nothing and never
            // reaches the listener.
            if (MainActivity.eventCategoryId != getAdapterPosition()) {
                if (selectedPositions.get(getAdapterPosition(), false)) {
                    selectedPositions.delete(getAdapterPosition());
                    selectedView.setSelected(false);
                } else {
                    // Selecting marks the notification category false rather than deleting it and
                    // leaves other selected tabs alone, so several tabs can be selected at once;
                    // the marker's visibility updates only on the next bind.
                    selectedPositions.put(MainActivity.notificationCategoryId, false);
                    selectedPositions.put(getAdapterPosition(), true);
                    selectedView.setSelected(true);
                }

                tabClickListener.onTabClick(getAdapterPosition());

            }
        }
    }

    public interface OnTabClickListener {
        void onTabClick(int position);
    }
}
