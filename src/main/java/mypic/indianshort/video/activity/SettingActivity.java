/*
 * Loads and saves push notification settings: a main on/off toggle and a list of checkable
 * categories. onCreate sets up the views and, when online, calls saveListOfPush(true, null) to
 * load. A successful response sets the toggle, rebuilds categories and the static
 * selectedCategoryNames, and binds a CategoryAdapter. The save button joins selectedCategoryNames
 * with "-" and calls saveListOfPush(false, joined). The request then prefixes "1-" or "0-" taken
 * from the static isMainPushEnabled flag. Load and save share one URL and one response handler, so
 * a successful save also rebuilds the list from its reply.
 */
package mypic.indianshort.video.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.magical.video.adapter.CategoryAdapter;
import app.ads.AppConstants;
import app.effect.EventItem;

import mypic.indianshort.video.MyPicApplication;
import mypic.indianshort.video.R;
import mypic.indianshort.video.utils.CustomMethods;
import mypic.indianshort.video.utils.NetworkUtils;
import mypic.indianshort.video.utils.Preferences;

import org.json.JSONArray;
import org.json.JSONObject;

public class SettingActivity extends AppCompatActivity {

    /**
     * Reassigned in every onCreate. The response handler writes the loaded state into it.
     */
    public ToggleButton mainPushToggle;

    public LinearLayout categoryLayout;

    /**
     * Rebuilt from scratch on every successful response, in the server's order.
     */
    public ArrayList<EventItem> categories = new ArrayList<EventItem>();
    /**
     * Static, so it outlives a single activity instance. It is filled with the category ids, not
     * names, of entries the server marks checked, and is joined into the save request.
     */
    public static ArrayList<String> selectedCategoryNames = new ArrayList<String>();

    /**
     * Static flag sent as the "1-"/"0-" prefix on save. It is set from the server response and by
     * toggleClick, but not by the checked-change listener.
     */
    public static boolean isMainPushEnabled = false;
    public Toolbar toolbar;
    public TextView saveView;

    /**
     * Replaced by a new dialog before each request and dismissed in both the success and error
     * callbacks.
     */
    public Dialog progressDialog;
    public RecyclerView categoryRecyclerView;

    public native String getListOfPushUrl();

    public native String setListOfPushParam(String token, String categories);

    public native String getListOfPushParam(String token);

    /**
     * isLoad picks which native method builds the parameters. categoryNames is read only when
     * saving, so passing null is fine for a load.
     */
    public final void saveListOfPush(final boolean isLoad, final String categoryNames) {

        final String url = getListOfPushUrl();
        StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Dismissed before parsing, so the dialog closes even when the JSON below throws.
                CustomMethods.dismissDialog(progressDialog);
                CustomMethods.logDebug(url, "_Response" + response.toString());
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean isSuccess = jsonObject.getBoolean(AppConstants.KEY_SUCCESS);
                    // A successful save shows the message here. A successful load shows none, and
                    // a failed load or save shows it from the else branch.
                    if (!isLoad && isSuccess) {
                        String success = jsonObject.getString(AppConstants.KEY_MESSAGE);
                        Toast.makeText(
                                SettingActivity.this, success, Toast.LENGTH_SHORT).show();
                    }
                    // Runs for both load and save, so a successful save reply must carry the same
                    // main flag and category array as a load reply.
                    if (isSuccess) {

                        // Get Main push
                        isMainPushEnabled = jsonObject.getBoolean(AppConstants.KEY_MAIN);
                        mainPushToggle.setChecked(isMainPushEnabled);

                        // This only shows the list. Hiding happens through the checked-change
                        // listener when setChecked turns the toggle off.
                        if (isMainPushEnabled) {
                            categoryLayout.setVisibility(View.VISIBLE);
                        }

                        JSONArray jsonArray = jsonObject.getJSONArray(AppConstants.KEY_CATEGORY);
                        // Clear selected category names
                        selectedCategoryNames.clear();
                        categories.clear();

                        for (int i = 0; i < jsonArray.length(); i++) {
                            final JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            String categoryId = CustomMethods.decodeStoredValue(jsonObject1.getString(AppConstants.KEY_CATEGORY_ID));
                            String categoryName = CustomMethods.decodeStoredValue(jsonObject1.getString(AppConstants.KEY_CATEGORY_NAME)).trim();
                            // Get Status - on or off
                            boolean isCheck = jsonObject1.getBoolean(AppConstants.KEY_CHECK);

                            Log.w("CategoryName", categoryId + " == " + categoryName);

                            EventItem item = new EventItem();
                            item.setCategoryId(categoryId);
                            item.setCategoryName(categoryName);
                            item.setCategoryChecked(isCheck);

                            if (isCheck) {
                                // Add the id
                                selectedCategoryNames.add(categoryId);
                            }

                            categories.add(item);
                        }

                        CategoryAdapter adapter = new CategoryAdapter(SettingActivity.this, categories);
                        categoryRecyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                    } else {
                        Log.e("Response", "Category :" + response);
                        // getString throws when the message key is absent; the catch then toasts
                        // the exception text instead.
                        String success = jsonObject.getString(AppConstants.KEY_MESSAGE);
                        Toast.makeText(
                                SettingActivity.this, success, Toast.LENGTH_SHORT).show();
                    }
                    // Runs after both branches, and again in the catch, so the empty-list view
                    // always reflects categories.
                    CustomMethods.updateNoVideoVisibility(categoryRecyclerView, categories, SettingActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(SettingActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                    CustomMethods.updateNoVideoVisibility(categoryRecyclerView, categories, SettingActivity.this);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CustomMethods.logInfo("Error", "*error:" + error.getMessage() + "\n" + error + "\n" + error.getLocalizedMessage() + "\n" + error.fillInStackTrace().getLocalizedMessage());

                VolleyLog.e("Error: ", "*Error: " + error.getMessage() + "\t" + error);
                CustomMethods.dismissDialog(progressDialog);
                // Only TimeoutError gets the fixed "Time Out" text here; other errors, including
                // lost connections, show their own message.
                if (error instanceof TimeoutError) {
                    String success = "Time Out";
                    Toast.makeText(SettingActivity.this, success, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(SettingActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headerMap = new HashMap<String, String>();

                String AuthKey = Preferences.getString(SettingActivity.this, Preferences.PREF_NAME, Preferences.KEY_AUTH);
                headerMap.put(AppConstants.KEY_AUTHENTICATION, AuthKey);

                CustomMethods.logInfo(url, "Header__?" + headerMap.keySet());
                return headerMap;
            }

            @Override
            public Map<String, String> getParams() {

                String strParam;
                if (isLoad) {
                    // The cached key lookup takes no Context, unlike the search screen's
                    // getParamKey.
                    String key = Preferences.getCachedParamKey(Preferences.PREF_NAME, Preferences.KEY_PARAM);
                    strParam = getListOfPushParam(key);
                } else {
                    // Example: with the flag on and categoryNames "3-7", the list sent is "1-3-7";
                    // with it off, "0-3-7"; with no selections and the flag on, "1-".
                    String categoryList = (isMainPushEnabled) ? "1-" + categoryNames : "0-" + categoryNames;
                    String key = Preferences.getCachedParamKey(Preferences.PREF_NAME, Preferences.KEY_PARAM);
                    strParam = setListOfPushParam(key, categoryList);
                }

                CustomMethods.logInfo("Param", url + "?" + CustomMethods.parseParams(strParam));
                return CustomMethods.parseParams(strParam);
            }
        };

        // 20000 ms timeout, one retry, and a multiplier of 1.0, so the retry waits the same 20000
        // ms.
        strReq.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0F));
        MyPicApplication.getInstance().addToRequestQueue(strReq, "string_req");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.setting));

        saveView = findViewById(R.id.txtSave);
        categoryLayout = findViewById(R.id.layoutCategoryList);
        mainPushToggle = findViewById(R.id.toggleMainPush);

        categoryRecyclerView = findViewById(R.id.rvListCategory);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        categoryRecyclerView.setLayoutManager(layoutManager);
        // Fixed size lets RecyclerView skip relayout of the list itself when adapter contents
        // change.
        categoryRecyclerView.setHasFixedSize(true);
        categoryRecyclerView.setItemAnimator(new DefaultItemAnimator());

        CustomMethods.showAdsForProvider(SettingActivity.this, null);

        // Offline, nothing is loaded: the list stays empty and the toggle keeps its layout default
        // until the screen is reopened.
        if (NetworkUtils.isNetworkAvailable(this)) {
            progressDialog = CustomMethods.showLoadingDialog(this);
            saveListOfPush(true, null);
        } else {
            NetworkUtils.showNoNetworkMessage(this);
        }

        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Joins with "-" and no trailing separator: ["3","7","12"] becomes "3-7-12", and
                // an empty list gives "".
                StringBuilder stringBuilder = new StringBuilder();

                for (int index = 0; index < selectedCategoryNames.size(); index++) {

                    stringBuilder.append(selectedCategoryNames.get(index));

                    if (index < selectedCategoryNames.size() - 1) {
                        stringBuilder.append("-");
                    }
                }

                Log.w("SaveDate", "Main Push : " + isMainPushEnabled);
                Log.e("SaveDate", "Sub Push : " + stringBuilder.toString());

                if (NetworkUtils.isNetworkAvailable(SettingActivity.this)) {
                    // A fresh dialog is shown for each save; the response handler dismisses
                    // whichever one progressDialog then refers to.
                    progressDialog = CustomMethods.showLoadingDialog(SettingActivity.this);
                    saveListOfPush(false, stringBuilder.toString());
                } else {
                    NetworkUtils.showNoNetworkMessage(SettingActivity.this);
                }
            }
        });

        // This listener only shows or hides the category list. It leaves isMainPushEnabled
        // unchanged, so the saved prefix follows toggleClick or the last response.
        mainPushToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isMainPushOn) {

                Log.w("DataChanged", "**************************** " + isMainPushOn);

                if (isMainPushOn) {
                    // Show the Category
                    categoryLayout.setVisibility(View.VISIBLE);

                } else {
                    // Hide the Category
                    categoryLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();

                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Copies the toggle's checked state into the static isMainPushEnabled, which the next save
     * sends as its prefix.
     */
    public void toggleClick(View view) {

        if (mainPushToggle.isChecked()) {
            isMainPushEnabled = true;
        } else {
            isMainPushEnabled = false;
        }
    }
}
