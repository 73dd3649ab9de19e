/*
 * Shows one check box per category EventItem and keeps two pieces of state in step whenever a box
 * is toggled: the item's own checked flag, and the static id list
 * SettingActivity.selectedCategoryNames. The adapter holds the caller's list itself, not a copy.
 * Because the flag is written back onto the item, a recycled row rebinds to the state the user
 * last chose.
 */
package app.magical.video.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.effect.EventItem;
import mypic.indianshort.video.R;
import mypic.indianshort.video.activity.SettingActivity;

/**
 * One check box per push category. Checking or unchecking a box updates the item and the ids in
 * SettingActivity.selectedCategoryNames, which the save button sends.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    public Activity activity;
    /**
     * The caller's list, held by reference, so its changes show after a notify call.
     */
    public ArrayList<EventItem> categories;

    public CategoryAdapter(Activity activity, ArrayList<EventItem> categories) {
        this.activity = activity;
        this.categories = categories;
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_category, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        // Final so the listener below captures this bind's item; a recycled holder gets a fresh
        // listener for its new item on the next bind.
        final EventItem item = categories.get(position);
        // The listener is removed first, so setting the bound state does not count as a change.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setText(item.getCategoryName());
        // Restores the state kept on the item, which the listener below updates on each toggle.
        holder.checkBox.setChecked(item.isCategoryChecked());
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                item.setCategoryChecked(isChecked);
                if (isChecked) {
                    // The contains check keeps each id in the shared list at most once, even if it
                    // was already there before this screen.
                    if (!SettingActivity.selectedCategoryNames.contains(item.getCategoryId())) {
                        SettingActivity.selectedCategoryNames.add(item.getCategoryId());
                    }
                } else {
                    SettingActivity.selectedCategoryNames.remove(item.getCategoryId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            // item_category must contain chkCategory, or binding fails on a null check box.
            checkBox = itemView.findViewById(R.id.chkCategory);
        }
    }
}
