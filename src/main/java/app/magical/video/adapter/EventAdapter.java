/*
 * Shows event entries in a RecyclerView, one inflated item_event row per EventItem, styling each
 * row by its type and formatting its date through CustomMethods. Which per-row action button shows
 * is decided by the static MyEventFragment.mode read at bind time (1 none, 2 edit, 3 delete), and
 * each bind also sets the fragment's own static edit and delete icons to match that mode. Tapping
 * a row button hands the item's fields to a MyEventFragment dialog and sets mode back to 1.
 */
package app.magical.video.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.effect.EventItem;
import mypic.indianshort.video.R;
import mypic.indianshort.video.fragment.MyEventFragment;
import mypic.indianshort.video.utils.CustomMethods;

public class EventAdapter extends RecyclerView.Adapter<EventAdapter.EventViewHolder> {

    public ArrayList<EventItem> events = new ArrayList<>();
    public Activity activity;

    public EventAdapter(Activity activity, ArrayList<EventItem> events) {
        this.activity = activity;
        // The caller's list is kept by reference, so changes the caller makes to it appear here
        // after a notify call; the size log below needs the list to be non-null.
        this.events = events;
        Log.w("Event", "" + events.size());
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull EventViewHolder holder, @SuppressLint("RecyclerView") int position) {
        final EventItem item = events.get(position);
        holder.title.setText(item.getName());
        // Builds text such as "Birthday On " followed by the formatted date, so the type string
        // appears exactly as stored.
        holder.date.setText(item.getType() + " On " + CustomMethods.formatDateDayMonth(item.getDate()));
        holder.note.setText(item.getNote());

        // Matching ignores case, so "BIRTHDAY" and "birthday" get the same styling; a type that is
        // neither leaves the date, layout and image with whatever a recycled holder last showed.
        if (item.getType().equalsIgnoreCase("birthday")) {
            holder.date.setBackgroundResource(R.drawable.background_event_birthday_sub);
            holder.layout.setBackgroundResource(R.drawable.background_event_birthday);
            holder.background.setImageResource(R.drawable.birthday_event);
        } else if (item.getType().equalsIgnoreCase("anniversary")) {
            holder.date.setBackgroundResource(R.drawable.background_event_aniversary_sub);
            holder.layout.setBackgroundResource(R.drawable.background_event_aniversary);
            holder.background.setImageResource(R.drawable.anniversary_event);
        }

        Log.w("Flag",String.valueOf(MyEventFragment.mode));

        // A mode other than 1, 2 or 3 changes nothing here, so recycled rows keep their earlier
        // button visibility and the fragment icons stay as they were.
        if (MyEventFragment.mode ==1) {
            holder.editButton.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.GONE);
            MyEventFragment.editButton.setImageResource(R.mipmap.edit_event);
            MyEventFragment.deleteButton.setImageResource(R.mipmap.delete_event);
        } else if(MyEventFragment.mode==2) {
            MyEventFragment.editButton.setImageResource(R.mipmap.edit_event_sel);
            MyEventFragment.deleteButton.setImageResource(R.mipmap.delete_event);
            holder.editButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setVisibility(View.GONE);
        } else if(MyEventFragment.mode==3) {
            MyEventFragment.deleteButton.setImageResource(R.mipmap.del_event_sel);
            MyEventFragment.editButton.setImageResource(R.mipmap.edit_event);
            holder.editButton.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.VISIBLE);
        }



        // The listener captures this bind's item, so the dialog gets the fields of the row as last
        // bound; setting mode to 1 does not rebind rows, so visible buttons stay until the list is
        // next bound.
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyEventFragment.showUpdateDialog(activity, item.getName(), item.getDate(), item.getNote(), item.getType(), item.getId());
                MyEventFragment.mode =1;
            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               MyEventFragment.showDeleteDialog(activity,item.getId());
                MyEventFragment.mode =1;
            }
        });

        Log.w("Event", item.getName());
    }

    @NonNull
    @Override
    public EventViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView adds the row itself while the row still gets the
        // parent's layout params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_event, parent, false);
        return new EventViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    /**
     * Looks up each row's views once when the row is inflated, so binds reuse them instead of
     * searching the layout again.
     */
    public class EventViewHolder extends RecyclerView.ViewHolder {

        public TextView title, date, note;
        public FrameLayout layout;
        public ImageView background, editButton, deleteButton;

        public EventViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.txtEventName);
            date = itemView.findViewById(R.id.txtEventDate);
            note = itemView.findViewById(R.id.txtEventNote);
            layout = itemView.findViewById(R.id.mainLayout);
            background = itemView.findViewById(R.id.imgBg);
            editButton = itemView.findViewById(R.id.imgEdit);
            deleteButton = itemView.findViewById(R.id.imgDel);
        }


    }
}
