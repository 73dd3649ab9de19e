/*
 * Runs a remote video search as the user types in a toolbar SearchView, and lists the results.
 * onCreate reads the "query" extra and prepares the toolbar and list. onPrepareOptionsMenu wires
 * the SearchView and puts that query into it, which fires onQueryTextChange. That method stores
 * the normalised text in searchText and calls searchVideos, which posts a Volley request whose URL
 * and parameters come from native methods. The response is parsed into EventItem objects in
 * videoList, and showVideoResults binds them to a VideoAdapter; responses whose query no longer
 * equals searchText are dropped. onDestroy cancels requests still pending under the "search_req"
 * tag.
 */
package mypic.indianshort.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.magical.video.adapter.VideoAdapter;
import app.ads.AppConstants;
import app.ads.FontStyle;
import app.effect.EventItem;

import mypic.indianshort.video.MyPicApplication;
import mypic.indianshort.video.R;
import mypic.indianshort.video.utils.CustomMethods;
import mypic.indianshort.video.utils.NetworkUtils;
import mypic.indianshort.video.utils.Preferences;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers itself as the SearchView's query listener in onPrepareOptionsMenu, so typing in the
 * toolbar drives every search.
 */
public class SearchVideoActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {

    public Toolbar toolbar;

    public SearchView searchView;
    public RecyclerView resultsRecyclerView;

    public TextView searchHintText;
    /**
     * Taken from the launching intent and used only to seed the SearchView text. The parameters
     * named query in searchVideos and onQueryTextSubmit hide this field.
     */
    public String query;
    /**
     * Reused across searches and cleared only when a successful response arrives, so a failed or
     * dropped response leaves the previous items in place.
     */
    public ArrayList<EventItem> videoList = new ArrayList<EventItem>();
    /**
     * Holds the latest lowercased, trimmed text that started a search, or the empty string while
     * the text is too short. Each response is checked against it.
     */
    public String searchText = "";

    // Setup toolbar with back navigation and title
    public final void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.app_name));

        // The title view may not exist until the toolbar is laid out, so the font is applied on a
        // layout pass. The listener removes itself only once the first child is a TextView; until
        // then it runs again on every layout.
        ViewTreeObserver observer = toolbar.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Touch the view to get access to title
                View view = toolbar.getChildAt(0);
                if (view != null && view instanceof TextView) {
                    TextView titleView = (TextView) view;
                    FontStyle.REGULAR.applyToTextView(SearchVideoActivity.this, titleView);
                    // Unregister the event
                    toolbar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    // Perform the search based on user input
    public final void searchVideos(final String query) {
        // The URL comes from a native method and is captured once, so the callbacks below use it
        // both as the request target and as a log tag.
        final String url = getSearchVideoUrl();
        if (NetworkUtils.isNetworkAvailable(this)) {
            StringRequest strReq = new StringRequest(Request.Method.POST,
                    url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            CustomMethods.logDebug(url, "_Response" + response.toString());
                            // A response for text no longer in the field is dropped.
                            if (!query.equals(searchText)) {
                                return;
                            }

                            try {

                                JSONObject jsonObject = new JSONObject(response);
                                // getBoolean throws if the key is missing or not boolean; the
                                // catch below then only logs, and the hint keeps reading
                                // "Searching....".
                                boolean isSuccess = jsonObject.getBoolean(AppConstants.KEY_SUCCESS);

                                if (isSuccess) {

                                    JSONArray jsonArray = jsonObject.getJSONArray(AppConstants.KEY_VIDEO);
                                    // Drop results of earlier searches
                                    videoList.clear();
                                    for (int index = 0; index < jsonArray.length(); index++) {

                                        JSONObject jsonObj = jsonArray.getJSONObject(index);

                                        // Each getString throws when its key is absent. That
                                        // aborts the loop, leaving the items added so far in
                                        // videoList without calling showVideoResults.
                                        String video_id = jsonObj.getString(AppConstants.KEY_ID);
                                        String video_name = jsonObj.getString(AppConstants.KEY_NAME);
                                        String video_large_image = jsonObj.getString(AppConstants.KEY_PREVIEW);
                                        String video_thumb_image = jsonObj.getString(AppConstants.KEY_THUMB);
                                        String mask_url = jsonObj.getString(AppConstants.KEY_MASK);
                                        String frame_url = jsonObj.getString(AppConstants.KEY_FRAME);
                                        String view_count = jsonObj.getString(AppConstants.KEY_VIEW_COUNT);
                                        String total_used = jsonObj.getString(AppConstants.KEY_USED_FLAG);
                                        String share_count = jsonObj.getString(AppConstants.KEY_SHARE_COUNT);

                                        String created_date = jsonObj.getString(AppConstants.KEY_CREATED_DATE);
                                        String effect_json_data = jsonObj.getString(AppConstants.KEY_EFFECT_JSON);
                                        String opacity = jsonObj.getString(AppConstants.KEY_OPACITY);
                                        String video_path = jsonObj.getString(AppConstants.KEY_VIDEO_RUF);
                                        String lyrical_video_url = jsonObj.getString(AppConstants.KEY_LYRICAL);

                                        boolean isLyricalSong = jsonObj.getBoolean(AppConstants.KEY_IS_MULTIPLE);

                                        EventItem item = new EventItem();
                                        // Every stored field is passed through decodeStoredValue
                                        // before use, including the counts and opacity parsed
                                        // below.
                                        item.setVideoId(CustomMethods.decodeStoredValue(String.valueOf(video_id)));
                                        item.setVideoName(CustomMethods.decodeStoredValue(video_name));
                                        item.setLargeImage(CustomMethods.decodeStoredValue(video_large_image));
                                        item.setThumbImage(CustomMethods.decodeStoredValue(video_thumb_image));
                                        // Long.parseLong throws NumberFormatException on
                                        // non-numeric text; the catch below swallows it and the
                                        // rest of the array is skipped.
                                        item.setViewCount(Long.parseLong(CustomMethods.decodeStoredValue(view_count)));
                                        item.setTotalUsed(Long.parseLong(CustomMethods.decodeStoredValue(total_used)));
                                        item.setShareCount(Long.parseLong(CustomMethods.decodeStoredValue(share_count)));
                                        item.setCreatedDate(CustomMethods.decodeStoredValue(String.valueOf(created_date)));

                                        // Lyrical entries take their playable path from the
                                        // lyrical URL field; all others use the video path field.
                                        if (isLyricalSong) {
                                            item.setVideoPath(CustomMethods.decodeStoredValue(lyrical_video_url));
                                        } else {
                                            item.setVideoPath(CustomMethods.decodeStoredValue(video_path));
                                        }

                                        item.setEffectJsonData(CustomMethods.decodeStoredValue(effect_json_data));
                                        item.setMaskUrl(CustomMethods.decodeStoredValue(mask_url));
                                        item.setFrameUrl(CustomMethods.decodeStoredValue(frame_url));
                                        item.setLyricalSong(isLyricalSong);
                                        item.setItemType(1);

                                        // The decoded opacity "NA" (any case) maps to 0. Any other
                                        // value must parse as an int, or the whole response is
                                        // abandoned in the catch.
                                        if (CustomMethods.decodeStoredValue(opacity).equalsIgnoreCase("NA")) {
                                            item.setOpacity(0);
                                        } else {
                                            item.setOpacity(Integer.parseInt(CustomMethods.decodeStoredValue(opacity)));
                                        }

                                        if (isLyricalSong) {
                                            CustomMethods.logInfo("VideoList", CustomMethods.decodeStoredValue(video_id) + "\t" + CustomMethods.decodeStoredValue(video_name) + "\t" + CustomMethods.decodeStoredValue(effect_json_data) + "\t" + CustomMethods.decodeStoredValue(lyrical_video_url) + "\t" + CustomMethods.decodeStoredValue(video_thumb_image) + "\t" + CustomMethods.decodeStoredValue(video_large_image));
                                        } else {
                                            CustomMethods.logDebug("VideoList", CustomMethods.decodeStoredValue(video_name));
                                        }

                                        item.setSelected(false);
                                        videoList.add(item);
                                    }

                                    // Hide search UI and show results
                                    resultsRecyclerView.setVisibility(View.VISIBLE);
                                    searchHintText.setVisibility(View.GONE);

                                    showVideoResults();

                                } else {
                                    // A false success flag clears the view and shows the no-data
                                    // hint, but leaves videoList holding the previous results.
                                    Log.e("Response", "Search :" + response);
                                    resultsRecyclerView.setVisibility(View.GONE);
                                    searchHintText.setVisibility(View.VISIBLE);
                                    searchHintText.setText("No Data Found!");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Timeouts and lost connections show a fixed message, other errors their
                            // own; the hint is left as it was.
                            VolleyLog.e("Error: ", "Error: " + error.getMessage());

                            // Timeouts and lost connections show the fixed short "Time Out" toast;
                            // every other error shows its own message in a long toast.
                            if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                                String errorMsg = "Time Out";
                                Toast.makeText(SearchVideoActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(SearchVideoActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                    }) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headerMap = new HashMap<String, String>();

                    String AuthKey = Preferences.getString(SearchVideoActivity.this, Preferences.PREF_NAME, Preferences.KEY_AUTH);
                    headerMap.put(AppConstants.KEY_AUTHENTICATION, AuthKey);

                    CustomMethods.logInfo(url, "Header__?" + headerMap.keySet());
                    return headerMap;
                }

                @Override
                public Map<String, String> getParams() {
                    String key = Preferences.getParamKey(SearchVideoActivity.this, Preferences.PREF_NAME, Preferences.KEY_PARAM);
                    String strParam = getSearchVideoParam(key, query);

                    CustomMethods.logInfo(url, " ?" + CustomMethods.parseParams(strParam));

                    return CustomMethods.parseParams(strParam);
                }
            };

            // Timeout of 20000 ms with one retry; a backoff multiplier of 1.0 keeps the retry's
            // timeout at 20000 ms too.
            strReq.setRetryPolicy(new DefaultRetryPolicy(
                    20000,
                    1,
                    1.0F));
            // Earlier requests are not cancelled when a new query is typed; the searchText check
            // in onResponse filters out their replies instead.
            MyPicApplication.getInstance().addToRequestQueue(strReq, "search_req");
        } else {
            NetworkUtils.showNoNetworkMessage(this);
        }
    }

    // Initialize RecyclerView for search results
    public final void setupRecyclerView() {
        searchHintText = findViewById(R.id.tv_search_hint);
        resultsRecyclerView = findViewById(R.id.rv_serach_view);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(SearchVideoActivity.this);
        resultsRecyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(resultsRecyclerView.getContext(),
                linearLayoutManager.getOrientation());
        resultsRecyclerView.addItemDecoration(dividerItemDecoration);
    }

    // Display video search results in RecyclerView
    public final void showVideoResults() {
        // Logs the list's contents, not its size.
        CustomMethods.logInfo("SearchView", "Size:" + videoList);
        if (videoList.size() > 0) {
            // A new adapter is created on every call, replacing the old one instead of updating
            // it. The listener passed is an empty implementation.
            VideoAdapter adapter = new VideoAdapter(SearchVideoActivity.this, resultsRecyclerView, videoList, new VideoAdapter.OnItemActionListener() {
            });
            resultsRecyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            resultsRecyclerView.setVisibility(View.VISIBLE);
            searchHintText.setVisibility(View.GONE);
        } else {
            searchHintText.setVisibility(View.VISIBLE);
            searchHintText.setText("No Data Found!");
            resultsRecyclerView.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    // Search once the trimmed query is long enough, otherwise show the hint
    @Override
    public boolean onQueryTextChange(String newText) {

        // Searches only when the trimmed text is strictly longer than AppConstants.RETRY_LIMIT
        // characters; shorter input shows the prompt instead.
        if (!newText.isEmpty()
                && newText.trim().length() > AppConstants.RETRY_LIMIT) {

            // The same normalised string is stored and passed on, so the equality check in
            // onResponse compares like with like.
            searchText = newText.toLowerCase().trim();

            resultsRecyclerView.setVisibility(View.GONE);
            searchHintText.setVisibility(View.VISIBLE);
            searchHintText.setText("Searching....");
            searchVideos(searchText);
        } else {
            resultsRecyclerView.setVisibility(View.GONE);
            searchHintText.setVisibility(View.VISIBLE);
            searchHintText.setText("Search Lyrical Video");
            // Clearing searchText means any reply still in flight no longer matches, so a stale
            // result cannot replace the prompt.
            searchText = "";
        }

        // Returning true tells the SearchView the change was handled here.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflate the layout and apply font style
        setContentView(R.layout.activity_search);
        FontStyle.REGULAR.applyToViewTree(this, findViewById(android.R.id.content));

        Intent i = getIntent();
        Bundle b = i.getExtras();
        // The launching intent must carry extras, because getExtras is dereferenced directly. A
        // missing "query" key leaves the field null.
        query = b.getString("query");

        // setupRecyclerView assigns searchHintText and resultsRecyclerView, which
        // onQueryTextChange and the request callbacks use.
        setupToolbar();
        setupRecyclerView();
    }

    // Create the options menu with search items
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        // The inflated menu must contain action_search_activity, which onPrepareOptionsMenu looks
        // up and casts to SearchView.
        menuInflater.inflate(R.menu.sub_menu_search, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels searches still queued or running, so no callback reaches this activity after it
        // is destroyed.
        MyPicApplication.getInstance().getRequestQueue().cancelAll("search_req");
    }

    // Handle option item selections
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // searchView is assigned in onPrepareOptionsMenu. The home button first collapses
                // an open search, and only navigates back when it is already collapsed.
                if (!searchView.isIconified()) {
                    searchView.setIconified(true); // Close search bar if open
                } else {
                    onBackPressed(); // Navigate back
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // Prepare search view within options menu
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs again whenever the menu is prepared, and each run resets the SearchView text to the
        // intent query.
        MenuItem myActionMenuItem = menu.findItem(R.id.action_search_activity);
        searchView = (SearchView) myActionMenuItem.getActionView();

        // Set listener and hints for search view
        searchView.setOnQueryTextListener(this);
        searchView.setQueryHint("Search Video...");
        searchView.setMaxWidth(Integer.MAX_VALUE);
        // Opens the search field at once instead of showing only the search icon.
        searchView.setIconified(false);
        // Setting the text goes through the query-text listener, so a long enough intent query is
        // searched immediately. Passing true also calls onQueryTextSubmit.
        searchView.setQuery(query, true);

        // These ids name the AppCompat SearchView's own text field and close button, looked up
        // inside it to replace the close behaviour.
        final EditText searchSrcText = searchView.findViewById(R.id.search_src_text);
        ImageView closeBtn = searchView.findViewById(R.id.search_close_btn);
        // Handle close button click on search view
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With text present, the close button clears it. This fires onQueryTextChange with
                // empty text and restores the prompt; with no text, it leaves the screen.
                if (!searchSrcText.getText().toString().equals("")) {
                    searchView.setQuery("", false); // Clear the text
                } else {
                    onBackPressed(); // Go back if no text
                }
            }
        });

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Supplies the search endpoint used by searchVideos.
     */
    public native String getSearchVideoUrl();

    /**
     * Takes the stored parameter key and the normalised query, and returns the encoded parameter
     * string that parseParams splits.
     */
    public native String getSearchVideoParam(String token, String query);

}
