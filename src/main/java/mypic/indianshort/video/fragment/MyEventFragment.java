/*
 * Shows the signed-in user's events in a single-column list and lets the user add, edit or delete
 * them through modal dialogs. Every server call goes through sendEventRequest. It picks a
 * parameter string built by native helpers according to the request type, queues a Volley POST,
 * and on success rebuilds the shared events list and adapter from the event array in the reply.
 * Views, the adapter, the picked date and the edit mode live in static fields, so the static
 * dialog methods and the date listener can reach whatever screen was created last. onCreateView
 * must have stored those views before any reply arrives, because the response handler writes to
 * them.
 */
package mypic.indianshort.video.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.DefaultItemAnimator;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import mypic.indianshort.video.MyPicApplication;
import mypic.indianshort.video.R;
import mypic.indianshort.video.activity.MainActivity;
import mypic.indianshort.video.utils.CustomMethods;
import mypic.indianshort.video.utils.NetworkUtils;
import mypic.indianshort.video.utils.Preferences;

import app.ads.AppConstants;
import app.ads.FontStyle;
import app.effect.EventItem;
import app.magical.video.adapter.EventAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Suppresses the lint check on fragment construction; it has no effect at runtime.
 */
@SuppressLint("ValidFragment")
public class MyEventFragment extends Fragment {

    /**
     * Replaced by a new instance on every successful reply with a non-empty event array, and null
     * until the first one, so the edit and delete buttons depend on a list having loaded.
     */
    public static EventAdapter adapter;
    public static View rootView;
    /**
     * One shared list instance, cleared and refilled on each successful reply and handed to each
     * new adapter.
     */
    public static ArrayList<EventItem> events = new ArrayList<>();
    /**
     * Shown when a request is queued and dismissed in either listener; a second request started
     * before the first returns overwrites this reference.
     */
    public static Dialog progressDialog = null;
    // 1 = add, 2 = edit, 3 = delete
    public static int mode = 1;
    /**
     * Full "yyyy-MM-dd HH:mm:ss" timestamp. dateSetListener sets it, or showUpdateDialog pre-fills
     * it. This value, not the shorter text in the date field, is what gets sent as the event date.
     */
    public static String selectedDate;
    /**
     * The radio button checked at submit time; its label, lowercased, is sent as the event type.
     */
    public static RadioButton selectedTypeButton;
    /**
     * Recreated each time a dialog opens; the date picker starts from it and dateSetListener
     * writes back into it.
     */
    public static Calendar calendar;
    /**
     * The date field of whichever dialog opened last, kept static so the shared dateSetListener
     * can write into it.
     */
    public static EditText dateField;

    /**
     * Host activity, set in onAttach and cleared in onDetach; it is also used to style the
     * inflated view tree.
     */
    public Activity activity;
    public static RecyclerView eventList;
    public static LinearLayout editDeleteLayout;
    public static ImageView deleteButton;
    public ImageView addButton;
    public static ImageView editButton;
    /**
     * Last value passed to setUserVisibleHint, kept so onActivityCreated can re-apply it.
     */
    public boolean userVisible;

    @Override
    public void setUserVisibleHint(boolean menuVisible) {
        super.setUserVisibleHint(menuVisible);
        userVisible = menuVisible;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Re-applies the flag recorded by setUserVisibleHint.
        setUserVisibleHint(userVisible);
    }

    /**
     * The cast throws ClassCastException if the fragment is attached to a context that is not an
     * Activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    /**
     * Hides the three sort entries while this screen is showing; findItem returns null for an id
     * the menu lacks, so the host menu must contain all three.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem sortPopular = menu.findItem(R.id.sort_popular);
        MenuItem sortLatest = menu.findItem(R.id.sort_latest);
        MenuItem sortRandom = menu.findItem(R.id.sort_random);

        sortPopular.setVisible(false);
        sortLatest.setVisible(false);
        sortRandom.setVisible(false);
    }

    /**
     * Stores the views in static fields and wires the buttons before firing the first list
     * request. The reply handler reads eventList, editDeleteLayout and rootView, so these
     * assignments must come first.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_event, container, false);
        // Without this call, onPrepareOptionsMenu would not be called for this fragment.
        setHasOptionsMenu(true);
        // Applies the regular font to every view in the inflated tree, using the activity stored
        // in onAttach.
        FontStyle.REGULAR.applyToViewTree(activity, (ViewGroup) rootView);
        eventList = rootView.findViewById(R.id.listEvent);
        editButton = rootView.findViewById(R.id.editEvent);
        deleteButton = rootView.findViewById(R.id.delEvent);
        addButton = rootView.findViewById(R.id.addEvent);
        editDeleteLayout = rootView.findViewById(R.id.layoutEditDelete);
        // Opens the insert dialog and sets the shared mode back to add.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openInsertDialog(MyEventFragment.this, getActivity());
                mode = 1;
            }
        });
        // Edit and delete only change the static mode and force every visible row to rebind
        // through the adapter.
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mode = 2;
                adapter.notifyDataSetChanged();
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mode = 3;
                adapter.notifyDataSetChanged();
            }
        });
        // Type 0 loads the list; the event fields are unused for it, so empty strings are passed.
        sendEventRequest(getActivity(), 0, "", "", "", "", "");
        return rootView;
    }

    /**
     * Declared native: the URL and the parameter strings come from a native library. getParams
     * passes each parameter string through CustomMethods.parseParams to turn it into the form map.
     */
    public static native String getAddEventUrl();

    public static native String getUpdateEventParam(String user_id, String event_name, String event_details, String event_type, String event_date, String call_from, String item_id);

    public static native String getDeleteEventParam(String user_id, String call_from, String item_id);

    public static native String getInsertEventParam(String user_id, String event_name, String event_details, String event_type, String event_date, String call_from);

    public static native String getEventListParam(String user_id);

    // type: 0 = list, 1 = insert, 2 = update, 3 = delete
    public static void sendEventRequest(final Activity activity, final int type, final String iEvent_name, final String iEvent_details, final String iEvent_type, final String iEvent_Date, final String iItem_Id) {
        // Every type posts to the same URL; the type only changes the form parameters, and whether
        // a server message is shown on success.
        final String addEventTag = "string_req";
        final String url = MyEventFragment.getAddEventUrl();

        // When no network is available, only a message is shown; no dialog opens and nothing is
        // queued.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            progressDialog = CustomMethods.showLoadingDialog(activity);
            StringRequest strReq = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            // The reply is logged twice, once as an error-level log and once
                            // through the debug helper.
                            Log.e("Response", "Search :" + response);

                            CustomMethods.logDebug(url, "_Response" + response.toString());
                            // The dialog is dismissed before parsing, so it closes even when
                            // parsing throws.
                            CustomMethods.dismissDialog(progressDialog);

                            // A missing key or malformed JSON throws and is caught below. That
                            // skips the list refresh and the empty-view update; the failure is
                            // only printed.
                            try {
                                JSONObject reader = new JSONObject(response);
                                boolean is_Success = reader.getBoolean(AppConstants.KEY_SUCCESS);

                                if (is_Success) {
                                    // Insert, update and delete show the server's message; the
                                    // initial list load (type 0) shows nothing.
                                    if (type == 1 || type == 2 || type == 3) {
                                        String msg = reader.getString(AppConstants.KEY_MESSAGE);
                                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                                    }
                                    // A successful reply of any type carries the user's full event
                                    // array, so after an insert, update or delete the list is
                                    // rebuilt from it rather than patched.
                                    JSONArray eventdata = reader.getJSONArray(AppConstants.KEY_EVENT);
                                    Log.w("Event", eventdata.length() + "\tmList : " + events.size());
                                    // Clearing before refilling keeps repeated loads from
                                    // duplicating entries; a success reply with an empty array
                                    // leaves the list empty.
                                    events.clear();
                                    // With events present, the edit/delete controls show; with
                                    // none, they become INVISIBLE, which keeps their layout space.
                                    if (eventdata.length() > 0) {
                                        editDeleteLayout.setVisibility(View.VISIBLE);
                                        for (int i = 0; i < eventdata.length(); i++) {
                                            JSONObject eObj = eventdata.getJSONObject(i);
                                            String item_Id = eObj.getString(AppConstants.KEY_ITEM_ID);
                                            String entry_Name = eObj.getString(AppConstants.KEY_ENTRY_NAME);
                                            String note = eObj.getString(AppConstants.KEY_NOTE);
                                            String e_name = eObj.getString(AppConstants.KEY_EVENT_NAME);
                                            String date = eObj.getString(AppConstants.KEY_EVENT_DATE);

                                            EventItem mEvent = new EventItem();
                                            // Each field is passed through decodeStoredValue
                                            // before it is stored in the item.
                                            mEvent.setItemId(CustomMethods.decodeStoredValue(item_Id));
                                            mEvent.setEntryName(CustomMethods.decodeStoredValue(entry_Name));
                                            mEvent.setNote(CustomMethods.decodeStoredValue(note));
                                            mEvent.setEventName(CustomMethods.decodeStoredValue(e_name));
                                            mEvent.setEventDate(CustomMethods.decodeStoredValue(date));
                                            events.add(mEvent);
                                        }
                                        Log.w("Event", eventdata.length() + "\tmList 1 : " + events.size());
                                        // A fresh adapter and layout manager are attached on each
                                        // non-empty reply; a GridLayoutManager with span count 1
                                        // lays rows out as a plain vertical list.
                                        adapter = new EventAdapter(activity, events);
                                        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(activity, 1);
                                        MyEventFragment.eventList.setLayoutManager(mLayoutManager);
                                        MyEventFragment.eventList.setItemAnimator(new DefaultItemAnimator());
                                        // Nested scrolling is off, so the list does not take part
                                        // in the scrolling of a parent scroll container.
                                        MyEventFragment.eventList.setNestedScrollingEnabled(false);
                                        MyEventFragment.eventList.setAdapter(adapter);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        editDeleteLayout.setVisibility(View.INVISIBLE);
                                    }
                                }
                                // Runs after every reply that parses, including replies whose
                                // success flag is false, so the empty-state view follows the
                                // current contents of events.
                                CustomMethods.updateNoVideoVisibilityInView(eventList, events, rootView);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            VolleyLog.e("Error: ",
                                    "Error: " + error.getMessage());
                            CustomMethods.dismissDialog(progressDialog);
                            if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                                Toast.makeText(activity, "Time Out", Toast.LENGTH_SHORT).show();
                            }

                        }
                    }) {

                @Override
                public Map<String, String> getHeaders() {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    String key = Preferences.getString(Preferences.PREFS_NAME, Preferences.KEY_AUTH_TOKEN);

                    headers.put(AppConstants.KEY_AUTHENTICATION, key);
                    CustomMethods.logRequest(url, "Header__?" + headers.keySet());

                    return headers;
                }

                @Override
                public Map<String, String> getParams() {
                    String sUpdateData = null;

                    if (type == 0) {
                        String USER_ID = Preferences.getValue(Preferences.PREFS_NAME, Preferences.KEY_USER_ID);
                        sUpdateData = buildEventListParam(USER_ID);
                    }
                    if (type == 1) {
                        String USER_ID = Preferences.getValue(Preferences.PREFS_NAME, Preferences.KEY_USER_ID);
                        sUpdateData = buildInsertParam(USER_ID, iEvent_name, iEvent_details, iEvent_type, iEvent_Date, "insert");
                    }
                    if (type == 2) {
                        String USER_ID = Preferences.getValue(Preferences.PREFS_NAME, Preferences.KEY_USER_ID);
                        sUpdateData = buildUpdateParam(USER_ID, iEvent_name, iEvent_details, iEvent_type, iEvent_Date, "update", iItem_Id);
                    }
                    if (type == 3) {
                        String USER_ID = Preferences.getValue(Preferences.PREFS_NAME, Preferences.KEY_USER_ID);
                        sUpdateData = buildDeleteParam(USER_ID, "delete", iItem_Id);
                    }

                    // parseParams runs twice: once for the log line and once for the returned map.
                    CustomMethods.logRequest(url, " ?" + CustomMethods.parseParams(sUpdateData));
                    return CustomMethods.parseParams(sUpdateData);
                }

            };

            // DefaultRetryPolicy with a 20000 ms timeout, one retry and multiplier 1.0: Volley
            // adds timeout times multiplier after a failure, so the retry waits up to 40000 ms.
            strReq.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
            // The request is queued on the application-wide queue under the shared "string_req"
            // tag.
            MyPicApplication.getInstance().addToRequestQueue(strReq,
                    addEventTag);

        } else {
            NetworkUtils.showNoNetworkMessage(activity);
        }
    }

    /**
     * This builder and the three below forward their arguments unchanged to the native method of
     * the matching name.
     */
    public static String buildInsertParam(String USER_ID, String iEvent_name, String iEvent_details, String iEvent_type, String iEvent_Date, String call_from) {
        return getInsertEventParam(USER_ID, iEvent_name, iEvent_details, iEvent_type, iEvent_Date, call_from);
    }

    public static String buildUpdateParam(String USER_ID, String iEvent_name, String iEvent_details, String iEvent_type, String iEvent_Date, String call_from, String item_id) {
        return getUpdateEventParam(USER_ID, iEvent_name, iEvent_details, iEvent_type, iEvent_Date, call_from, item_id);
    }

    public static String buildDeleteParam(String USER_ID, String call_from, String item_id) {
        return getDeleteEventParam(USER_ID, call_from, item_id);
    }

    public static String buildEventListParam(String USER_ID) {
        return getEventListParam(USER_ID);
    }

    /**
     * Static entry point used by the add button; it needs the fragment instance because the dialog
     * reads string resources and the activity through it.
     */
    public static void openInsertDialog(MyEventFragment myEventFragment, Activity activity) {
        myEventFragment.showInsertDialog(activity);
    }

    /**
     * Builds the add dialog. Once the name, date and note are filled in, it closes the dialog and
     * sends a type 1 request with the chosen type and selectedDate.
     */
    public final void showInsertDialog(final Activity activity) {
        final Dialog dialog = new Dialog(activity);
        // Requested before setContentView, as it must be.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_insert_event);

        Window window = dialog.getWindow();
        // Keeps the soft keyboard hidden when the dialog opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        // A transparent window background lets only the layout's own background show.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back and outside touches do not close the dialog; only the cancel or submit buttons do.
        dialog.setCancelable(false);

        // Copies the current window attributes and re-applies full width and content height,
        // matching the setLayout call above.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(layoutParams);
        dialog.show();

        final EditText edName = dialog.findViewById(R.id.edName);
        dateField = dialog.findViewById(R.id.edDate);
        final EditText edNote = dialog.findViewById(R.id.edNote);
        final RadioGroup radioGroup = dialog.findViewById(R.id.radioGroup);
        ImageView txtCancel = dialog.findViewById(R.id.txtCancel);
        ImageView txtSubmit = dialog.findViewById(R.id.txtSubmit);

        // While the name field is empty, choosing a type switches the date hint between the
        // birthdate and anniversary strings.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (edName.getText().toString().isEmpty()) {
                    if (checkedId == R.id.rbBd) {
                        dateField.setHint(MyEventFragment.this.getString(R.string.birthdate));
                    } else if (checkedId == R.id.rbAnv) {
                        dateField.setHint(MyEventFragment.this.getString(R.string.aniversarydate));
                    }
                }
            }
        });
        // Starts the picker at the current date and time; the time of day stays in selectedDate
        // because the picker only changes the date.
        calendar = Calendar.getInstance();
        dateField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap opens a new picker seeded from the shared calendar, so a second tap
                // starts on the last picked date.
                new DatePickerDialog(MyEventFragment.this.getActivity(), dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.closeDialog(dialog);
            }
        });
        txtSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in the order name, date, note; each later check is gated on val,
                // so only the first missing field is reported.
                String ename = edName.getText().toString().trim();
                // Only the displayed date text is checked for emptiness; the value actually sent
                // is selectedDate.
                String edate = dateField.getText().toString().trim();
                String enote = edNote.getText().toString().trim();

                boolean val = true;
                if (ename.isEmpty()) {
                    Toast.makeText(activity, "Please Enter Event Name", Toast.LENGTH_SHORT).show();
                    val = false;
                }
                if (val && edate.isEmpty()) {
                    Toast.makeText(activity, "Please Select Event Date", Toast.LENGTH_SHORT).show();
                    val = false;
                }
                if (val && enote.isEmpty()) {
                    Toast.makeText(activity, "Please Enter Event Note", Toast.LENGTH_SHORT).show();
                    val = false;
                }
                if (val) {
                    MainActivity.closeDialog(dialog);

                    // The checked button's label is lowercased before sending; showUpdateDialog
                    // matches stored types "birthday" and "anniversary" without regard to case.
                    int selectedId = radioGroup.getCheckedRadioButtonId();
                    selectedTypeButton = radioGroup.findViewById(selectedId);

                    sendEventRequest(MyEventFragment.this.getActivity(), 1, ename, enote, String.valueOf(selectedTypeButton.getText()).toLowerCase(), selectedDate, "");
                }
            }
        });
    }

    /**
     * Drops the activity reference once the fragment leaves its host.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    /**
     * Shared by the add and update dialogs. DatePicker reports a zero-based month, which
     * Calendar.MONTH also uses, so the value passes straight through; the time of day is whatever
     * the calendar held when the dialog created it.
     */
    public static final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DATE, dayOfMonth);

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            selectedDate = dateFormat.format(calendar.getTime());

            Log.w("Date", selectedDate);
            // The field shows formatDateOnly applied to the same full timestamp stored in
            // selectedDate.
            dateField.setText(CustomMethods.formatDateOnly(dateFormat.format(calendar.getTime())));
        }
    };

    /**
     * Builds the edit dialog pre-filled from an existing event; once validated, it sends a type 2
     * request for idItem.
     */
    public static void showUpdateDialog(final Activity activity, String ename, String edate, String enote, String etype, final String idItem) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_update_event);

        Window window = dialog.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(layoutParams);
        dialog.show();

        final EditText edName = dialog.findViewById(R.id.edName);
        dateField = dialog.findViewById(R.id.edDate);
        final EditText edNote = dialog.findViewById(R.id.edNote);
        final RadioGroup radioGroup = dialog.findViewById(R.id.radioGroup);
        RadioButton rbBd = dialog.findViewById(R.id.rbBd);
        RadioButton rbAnv = dialog.findViewById(R.id.rbAnv);
        ImageView txtCancel = dialog.findViewById(R.id.txtCancel);
        ImageView txtUpdate = dialog.findViewById(R.id.txtUpdate);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (edName.getText().toString().isEmpty()) {
                    if (checkedId == R.id.rbBd) {
                        dateField.setHint(activity.getString(R.string.birthdate));
                    } else if (checkedId == R.id.rbAnv) {
                        dateField.setHint(activity.getString(R.string.aniversarydate));
                    }
                }
            }
        });

        // selectedDate is seeded with the stored timestamp, so saving without opening the picker
        // resends the original date.
        edName.setText(ename);
        dateField.setText(CustomMethods.formatDateOnly(edate));
        selectedDate = edate;
        edNote.setText(enote);
        // Type matching ignores case; any other stored type leaves neither radio button checked.
        if (etype.equalsIgnoreCase("birthday")) {
            rbBd.setChecked(true);
        } else if (etype.equalsIgnoreCase("anniversary")) {
            rbAnv.setChecked(true);
        }

        // The picker starts at today rather than at the event's stored date.
        calendar = Calendar.getInstance();
        dateField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(activity, dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.closeDialog(dialog);
            }
        });
        txtUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same validation as the add dialog: name, date, then note, reporting only the
                // first missing field.
                String ename = edName.getText().toString().trim();
                String edate = dateField.getText().toString().trim();
                String enote = edNote.getText().toString().trim();

                boolean val = true;
                if (ename.isEmpty()) {
                    Toast.makeText(activity, "Please Enter Event Name", Toast.LENGTH_SHORT).show();
                    val = false;
                }
                if (val && edate.isEmpty()) {
                    Toast.makeText(activity, "Please Select Event Date", Toast.LENGTH_SHORT).show();
                    val = false;
                }
                if (val && enote.isEmpty()) {
                    Toast.makeText(activity, "Please Enter Event Note", Toast.LENGTH_SHORT).show();
                    val = false;
                }
                if (val) {
                    MainActivity.closeDialog(dialog);
                    int selectedId = radioGroup.getCheckedRadioButtonId();
                    selectedTypeButton = radioGroup.findViewById(selectedId);
                    // Sends the edited fields with idItem; the type again comes from the checked
                    // button's lowercased label.
                    sendEventRequest(activity, 2, ename, enote, String.valueOf(selectedTypeButton.getText()).toLowerCase(), selectedDate, idItem);
                }

            }
        });

    }

    /**
     * Asks for confirmation; on yes, sends a type 3 request carrying only the item id, since
     * getParams reads no other field for deletes.
     */
    public static void showDeleteDialog(final Activity activity, final String iItem_Id) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_delete_event);

        Window window = dialog.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(layoutParams);
        dialog.show();

        ImageView txtNo = dialog.findViewById(R.id.txtNo);
        ImageView txtYes = dialog.findViewById(R.id.txtYes);
        txtNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.closeDialog(dialog);
            }
        });
        txtYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the delete request is queued, so the loading dialog
                // is the only one left on screen.
                MainActivity.closeDialog(dialog);

                sendEventRequest(activity, 3, "", "", "", "", iItem_Id);
            }
        });
    }
}
