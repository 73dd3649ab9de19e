/*
 * Fills item_winner rows from winner EventItems: the name goes into a text view, and the
 * screenshot is loaded with Glide. Each bind starts a new image request for that row's view.
 */
package app.magical.video.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import app.effect.EventItem;
import mypic.indianshort.video.R;

/**
 * Winners, each with the screenshot and the name. WinnerActivity stores the screenshot URL with
 * setEndDate, which fills the item's date, so getDate returns it.
 */
public class WinnerAdapter extends RecyclerView.Adapter<WinnerAdapter.WinnerViewHolder> {

    public Activity activity;
    /**
     * The caller's list, held by reference and read on every bind.
     */
    public ArrayList<EventItem> winners;

    public WinnerAdapter(Activity activity, ArrayList<EventItem> winners) {
        this.activity = activity;
        this.winners = winners;
    }

    @NonNull
    @Override
    public WinnerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_winner, parent, false);
        return new WinnerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WinnerViewHolder holder, int position) {
        EventItem item = winners.get(position);
        holder.name.setText(item.getName());
        // Glide ties the request to the activity's lifecycle. A new load into a recycled ImageView
        // replaces that view's earlier request, so a fast scroll does not show an old winner's
        // screenshot.
        Glide.with(activity).load(item.getDate()).into(holder.screenshot);
    }

    @Override
    public int getItemCount() {
        return winners.size();
    }

    public class WinnerViewHolder extends RecyclerView.ViewHolder {
        public ImageView screenshot;
        public TextView name;

        public WinnerViewHolder(View itemView) {
            super(itemView);
            screenshot = itemView.findViewById(R.id.imgWinner);
            // item_winner must provide both imgWinner and txtWinnerName.
            name = itemView.findViewById(R.id.txtWinnerName);
        }
    }
}
