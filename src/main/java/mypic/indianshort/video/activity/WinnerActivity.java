/*
 * Shows a list of winners fetched from the server in a two-column grid. onCreate sets up the
 * toolbar and grid, then, if online, opens a loading dialog and calls loadWinnerList.
 * loadWinnerList posts with an auth token header and a user-id parameter, with the URL and
 * parameter string coming from native methods. A successful response is turned into EventItem
 * entries for WinnerAdapter, and an unsuccessful one shows the server's message.
 */
package mypic.indianshort.video.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.TimeoutError;

import com.android.volley.Request;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import mypic.indianshort.video.MyPicApplication;
import mypic.indianshort.video.R;
import mypic.indianshort.video.utils.CustomMethods;
import mypic.indianshort.video.utils.NetworkUtils;
import mypic.indianshort.video.utils.Preferences;

import app.ads.AppConstants;
import app.effect.EventItem;
import app.magical.video.adapter.WinnerAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

public class WinnerActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private RecyclerView winnerRecycler;
    private Dialog loadingDialog;
    /**
     * Kept as a field and cleared before each refill, so repeated successful loads replace entries
     * instead of duplicating them.
     */
    private ArrayList<EventItem> winnerList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_winner);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.winner));

        winnerRecycler = findViewById(R.id.rvListWinner);
        // Each grid row holds two winner items.
        winnerRecycler.setLayoutManager(new GridLayoutManager(WinnerActivity.this, 2));

        if (NetworkUtils.isConnected(WinnerActivity.this)){
            loadingDialog = CustomMethods.showLoadingDialog(WinnerActivity.this);
            loadWinnerList();
        } else {NetworkUtils.showNoConnection(WinnerActivity.this);}
    }

    private void loadWinnerList() {
        final String url = GetWinnerListUrl();

        // Volley delivers this callback on the main thread, so the views and the list are updated
        // directly.
        Request<String> strReq = new StringRequest(Request.Method.POST, url, response -> {
            CustomMethods.dismissDialog(loadingDialog);
            CustomMethods.logDebug(url,"_Response" + response.toString());

            try {
                JSONObject mainObj = new JSONObject(response);

                if (mainObj.getBoolean(AppConstants.KEY_SUCCESS)) {
                    JSONArray jsonArray = mainObj.getJSONArray(AppConstants.KEY_WIN);
                    winnerList.clear();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        String name = jsonObject.getString(AppConstants.KEY_ITEM_NAME).trim();
                        // The KEY_SS value is trimmed and stored as the item's end date, alongside
                        // the trimmed name.
                        String endDate = jsonObject.getString(AppConstants.KEY_SS).trim();

                        EventItem item = new EventItem();
                        item.setName(name);
                        item.setEndDate(endDate);

                        winnerList.add(item);
                    }

                    // A new adapter is built over the refilled list each time.
                    WinnerAdapter mAdapter = new WinnerAdapter(WinnerActivity.this, winnerList);
                    winnerRecycler.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();

                } else {
                    Log.e("Response", "Category :" + response);
                    String message = mainObj.getString(AppConstants.KEY_MESSAGE);
                    Toast.makeText(WinnerActivity.this, message, Toast.LENGTH_SHORT).show();
                }

                // Runs after either branch, so the empty-list display also applies when the server
                // reports failure and the list is left as it was.
                CustomMethods.updateNoVideoVisibility(winnerRecycler, winnerList, WinnerActivity.this);

            } catch (Exception e) {
                // A missing key or malformed JSON ends parsing here with only a stack trace, which
                // also skips the visibility update.
                e.printStackTrace();
            }

        }, error -> {

            CustomMethods.logError("Error", "*error:" + error.getMessage() + "\n" + error + "\n" + error.getLocalizedMessage() + "\n" + error.fillInStackTrace().getLocalizedMessage());
            VolleyLog.e("Error: ", "*Error: " + error.getMessage() + "\t" + error);

            CustomMethods.dismissDialog(loadingDialog);
            // A timeout gets a fixed message. Any other error shows Volley's own message.
            if (error instanceof TimeoutError) {
                Toast.makeText(WinnerActivity.this, "Time Out", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(WinnerActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        })
        {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                String token = Preferences.readString(WinnerActivity.this, Preferences.USER_PREFS, Preferences.KEY_TOKEN);
                // The token comes from USER_PREFS under KEY_TOKEN and is sent under the
                // KEY_AUTHENTICATION header name.
                headers.put(AppConstants.KEY_AUTHENTICATION, token);
                // Only the header names are logged so the token stays out of the log
                CustomMethods.logError(url, "Header__?" + headers.keySet());
                return headers;
            }

            @Override
            public Map<String, String> getParams() {
                // The native builder returns a parameter string for this user id, and parseParams
                // turns it into the POST form fields.
                String parameters = GetWinnerListParam(Preferences.getString(Preferences.USER_PREFS, Preferences.KEY_USER_ID));
                CustomMethods.logError("Param",url +"?"+ CustomMethods.parseParams(parameters));
                return CustomMethods.parseParams(parameters);
            }
        };

        // One retry with multiplier 1.0 doubles the 20 s timeout to 40 s on the second attempt.
        strReq.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(20000, 1, 1.0f));
        MyPicApplication.getInstance().addToRequestQueue(strReq, "string_req");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The winner URL and parameter string come from native methods, so their library must be
     * loaded before loadWinnerList runs.
     */
    public native String GetWinnerListUrl();

    public native String GetWinnerListParam(String userID);
}
