/*
 * Shows a three-column grid of downloadable effects fetched from a server, lets the user download
 * one, and returns its extracted location to the caller. onCreate binds the views and calls
 * initList, which sets up the grid and starts loadEffectList. That POST request fills effects,
 * drops entries already present on disk, and installs a StoreEffectAdapter whose download callback
 * reaches confirmDownload. An EffectDownloadTask then streams the chosen zip to
 * EffectPaths.effectsZipPath. On success it reports the download, passes the zip to a_2.a, removes
 * the item and finishes with RESULT_OK.
 */
package mypic.indianshort.video.photoedit.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import com.google.gson.Gson;

import i.a.a.a.a_2;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mypic.indianshort.video.MyPicApplication;
import mypic.indianshort.video.R;
import mypic.indianshort.video.utils.CustomMethods;
import mypic.indianshort.video.utils.NetworkUtils;
import mypic.indianshort.video.utils.Preferences;

import app.ads.AppConstants;
import ui.editor.adapters.StoreEffectAdapter;
import app.effect2.EffectPaths;
import app.effect2.GridSpacingDecoration;
import app.effects.model.EffectList;
import app.effects.model.EffectListModel;

import org.json.JSONObject;

public class MyPicEffectStoreActivity extends BaseActivity {
    @BindView(R.id.ivLoveBack)
    public ImageView ivLoveBack;
    @BindView(R.id.rvLoveEffectsList)
    public RecyclerView rvLoveEffectsList;
    @BindView(R.id.tvNoData)
    public TextView tvNoData;
    /**
     * Set to this in onCreate and then used as the context for network checks, dialogs, the grid
     * layout and the adapter; it is null before onCreate runs.
     */
    public Activity activity;
    public StoreEffectAdapter effectAdapter;
    /**
     * Replaced wholesale by the server list in loadEffectList. Positions here are the positions
     * the adapter shows and the index an EffectDownloadTask reads, so the list must not change
     * between starting a download and its onPostExecute.
     */
    public List<EffectListModel> effects = new ArrayList<>();
    /**
     * Stays null until setDownloadTask stores one; onPostExecute treats a null or cancelled stored
     * task as a failed download.
     */
    public EffectDownloadTask downloadTask = null;
    /**
     * Set only after a download finishes without failure; onBackPressed turns it into RESULT_OK
     * instead of RESULT_CANCELED.
     */
    public boolean downloadSucceeded = false;

    // Static accessors used by the listener classes
    public static List getEffects(MyPicEffectStoreActivity activity) {
        return activity.effects;
    }

    /**
     * Only swaps the field; the adapter is not told about the new list here.
     */
    public static List setEffects(MyPicEffectStoreActivity activity, List effects) {
        activity.effects = effects;
        return effects;
    }

    public static StoreEffectAdapter getEffectAdapter(MyPicEffectStoreActivity activity) {
        return activity.effectAdapter;
    }

    public static StoreEffectAdapter setEffectAdapter(MyPicEffectStoreActivity activity, StoreEffectAdapter effectAdapter) {
        activity.effectAdapter = effectAdapter;
        return effectAdapter;
    }

    public static Activity getActivity(MyPicEffectStoreActivity activity) {
        return activity.activity;
    }

    /**
     * Lets outside listeners start the same confirmation flow that the adapter's download callback
     * uses.
     */
    public static void accessConfirmDownload(MyPicEffectStoreActivity activity, int position) {
        activity.confirmDownload(position);
    }

    public static void accessSetListVisibility(MyPicEffectStoreActivity activity, boolean effectsAvailable, String message) {
        activity.setListVisibility(effectsAvailable, message);
    }

    public static String accessGetEffectParam(MyPicEffectStoreActivity activity, String userData) {
        return activity.getEffectParam(userData);
    }

    public static EffectDownloadTask getDownloadTask(MyPicEffectStoreActivity activity) {
        return activity.downloadTask;
    }

    /**
     * Listeners must store the task here before it finishes, because onPostExecute checks this
     * field, not the task itself, to decide success.
     */
    public static EffectDownloadTask setDownloadTask(MyPicEffectStoreActivity activity, EffectDownloadTask downloadTask) {
        activity.downloadTask = downloadTask;
        return downloadTask;
    }

    public static void accessOnDownloadFailed(MyPicEffectStoreActivity activity) {
        activity.onDownloadFailed();
    }

    public static void accessRequestEffectDetails(MyPicEffectStoreActivity activity, int effectId) {
        activity.requestEffectDetails(effectId);
    }

    public static String accessGetEffectDownloadedParam(MyPicEffectStoreActivity activity, String userData, String effectId) {
        return activity.getEffectDownloadedParam(userData, effectId);
    }

    /**
     * These native (JNI) methods supply the key handed to a_2.a, the two endpoint URLs and the
     * request parameter strings built from stored user data.
     */
    public static native String getStoreKey();

    public static native String getEffectListURL();

    public static native String getEffectDownloadedURL();

    public final native String getEffectDownloadedParam(String userData, String effectId);

    public final native String getEffectParam(String userData);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_love_effect_store);
        ButterKnife.bind(this);
        // Must be assigned before initList, which uses activity for the grid layout and, through
        // loadEffectList, for the network check and loading dialog.
        activity = this;
        initList();
    }

    /**
     * Deletes any partial zip first so a later download finds no leftover file, then cancels the
     * task with thread interruption allowed and dismisses the progress dialog. A null zip path or
     * null task is skipped, and exceptions from cancel are only logged.
     */
    public final void cancelDownload() {
        if (EffectPaths.effectsZipPath != null) {
            if (new File(EffectPaths.effectsZipPath).exists()) {
                new File(EffectPaths.effectsZipPath).delete();
            }
        }
        try {
            if (downloadTask != null)
                downloadTask.cancel(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dismissProgressDialog();
    }

    /**
     * The toast goes through runOnUiThread, so it still shows when a caller is off the UI thread.
     */
    public final void onDownloadFailed() {
        cancelDownload();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), getString(R.string.download_failed), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @OnClick(R.id.ivLoveBack)
    public void onViewClicked() {
        onBackPressed();
    }

    /**
     * Sends the request only when a network is available and otherwise shows the no-internet
     * message. The loading dialog opened here is dismissed by both the success and the error
     * listener.
     */
    public final void loadEffectList() {

        final String url = getEffectListURL();
        if ((NetworkUtils.isNetworkAvailable(activity))) {
            final Dialog dialog = CustomMethods.showLoadingDialog(activity);
            StringRequest myReq = new StringRequest(Request.Method.POST,
                    url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("Response", "Search :" + response);
                            CustomMethods.logDebug(url, "_Response" + response.toString());

                            CustomMethods.dismissDialog(dialog);
                            try {
                                // Any JSON error, including a missing success or message key,
                                // jumps to the catch and leaves the grid empty with no message
                                // shown.
                                JSONObject jsonObject = new JSONObject(response);
                                // Logs the decoded name of the first effect only when the effect
                                // array exists and is non-empty.
                                if (jsonObject.optJSONArray("effect") != null && jsonObject.getJSONArray("effect").length() > 0)
                                    Log.e("TAG", "onResponse: " + CustomMethods.decodeStoredValue(jsonObject.getJSONArray("effect").getJSONObject(0).getString("name")));
                                jsonObject.getBoolean(AppConstants.KEY_SUCCESS);
                                String message = jsonObject.getString(AppConstants.KEY_MESSAGE);
                                if (response != null) {
                                    // Gson maps the same response body into EffectList; effects
                                    // becomes whatever getEffects returns, possibly null.
                                    EffectList effectList = new Gson().fromJson(response, EffectList.class);

                                    effects = effectList.getEffects();
                                    // mkdir creates only the last directory level, so the parent
                                    // of the effects directory must already exist.
                                    File file = new File(EffectPaths.getEffectsDirPath(MyPicEffectStoreActivity.this));
                                    if (!file.exists())
                                        file.mkdir();

                                    if (effects != null && effects.size() > 0) {
                                        // Hide effects that are already downloaded
                                        for (int i = effects.size() - 1; i >= 0; i--) {
                                            String effectPath = CustomMethods.decodeStoredValue(effects.get(i).getName());
                                            File file1 = new File(EffectPaths.getEffectsDirPath(MyPicEffectStoreActivity.this) + File.separator + effectPath);
                                            Log.e("TAG", "onResponse: " + file1.getAbsolutePath());
                                            if (file1.exists()) {
                                                effects.remove(i);
                                            }
                                        }
                                        // The adapter gets the filtered list. Tapping an item does
                                        // nothing, and a download press passes its position to
                                        // confirmDownload.
                                        effectAdapter = new StoreEffectAdapter(getActivity(MyPicEffectStoreActivity.this), effects, new StoreEffectAdapter.OnStoreEffectListener() {
                                            @Override
                                            public void onItemClick(int position) {

                                            }

                                            @Override
                                            public void onItemDownload(int position) {
                                                confirmDownload(position);
                                            }
                                        });
                                        rvLoveEffectsList.setAdapter(effectAdapter);
                                        setListVisibility(true, "");
                                    } else {

                                        // A null or empty list only toasts the server message;
                                        // tvNoData stays hidden as initList left it, so the screen
                                        // shows nothing.
                                        Toast.makeText(MyPicEffectStoreActivity.this, message, Toast.LENGTH_SHORT).show();
                                    }
                                } else {

                                    Toast.makeText(MyPicEffectStoreActivity.this, message, Toast.LENGTH_SHORT).show();


                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.e("Error: ", "Error: " + error.getMessage());
                    CustomMethods.dismissDialog(dialog);
                    // Only timeouts and missing connections show a toast; other Volley errors are
                    // logged and leave the screen blank.
                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                        Toast.makeText(MyPicEffectStoreActivity.this, "Time Out", Toast.LENGTH_SHORT).show();
                    }

                }

            }) {
                @Override
                public Map<String, String> getHeaders() {

                    Map<String, String> headers = new HashMap<String, String>();

                    String auth_header = Preferences.getString(MyPicEffectStoreActivity.this, Preferences.PREF_NAME, Preferences.KEY_AUTH_TOKEN);
                    headers.put(AppConstants.KEY_AUTHENTICATION, auth_header);

                    CustomMethods.logRequest(url, "Header__?" + headers);

                    return headers;
                }

                @Override
                public Map<String, String> getParams() {
                    // Body fields come from stored user data turned into a parameter string by the
                    // native getEffectParam and split into a map by CustomMethods.parseParams. The
                    // string is parsed twice, once only for logging.
                    String param = Preferences.getStoredString(MyPicEffectStoreActivity.this, Preferences.PREF_NAME, Preferences.KEY_USER_DATA);
                    param = getEffectParam(param);
                    CustomMethods.logRequest(url, " ?" + CustomMethods.parseParams(param));
                    return CustomMethods.parseParams(param);
                }
            };
            // Each attempt starts with a 20-second timeout and is retried once. With Volley's
            // default backoff multiplier of 1, the retry's timeout doubles to 40 seconds, so a
            // silent server can keep the loading dialog up for about a minute.
            myReq.setRetryPolicy(new DefaultRetryPolicy(
                    20000,
                    1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Queued under the tag string_req, the same tag requestEffectDetails uses.
            MyPicApplication.getInstance().addToRequestQueue(myReq, "string_req");
        } else {
            NetworkUtils.showNoInternetMessage(MyPicEffectStoreActivity.this);

        }
    }

    /**
     * Call once per view: each call adds another spacing decoration and sends another list
     * request.
     */
    public final void initList() {
        tvNoData.setVisibility(View.GONE);
        int noOfColumns = 3;
        rvLoveEffectsList.setLayoutManager(
                new GridLayoutManager(activity,
                        noOfColumns));
        int spanCount = 3; // 3 columns
        // getDimension returns pixels as a float and the cast truncates, so 10.5 becomes 10.
        int spacing = (int) getResources().getDimension(R.dimen._4sdp);
        boolean includeEdge = true;
        rvLoveEffectsList.addItemDecoration(
                new GridSpacingDecoration(spanCount,
                        spacing, includeEdge));
        loadEffectList();
    }

    /**
     * Shows either the grid or tvNoData. A null or empty message falls back to the no_internet
     * string, so callers must pass a message for any other cause.
     */
    public final void setListVisibility(boolean effectsAvailable, String message) {
        if (effectsAvailable) {
            tvNoData.setVisibility(View.GONE);
            rvLoveEffectsList.setVisibility(View.VISIBLE);
        } else {
            tvNoData.setVisibility(View.VISIBLE);
            rvLoveEffectsList.setVisibility(View.GONE);
            if (message != null && !message.equals("")) {
                tvNoData.setText(message);
            } else {
                tvNoData.setText(getString(R.string.no_internet));
            }
        }
    }

    /**
     * Only opens showPremiumDialog with a ConfirmDownloadListener holding this position; no
     * download starts here.
     */
    public final void confirmDownload(int position) {
        showPremiumDialog(activity, new ConfirmDownloadListener(this, position));
    }

    /**
     * Tells the server that effectId was downloaded. The response is only logged, and unlike
     * loadEffectList no loading dialog is shown.
     */
    public final void requestEffectDetails(int effectId) {
        final String url = getEffectDownloadedURL();
        if ((NetworkUtils.isNetworkAvailable(activity))) {
            StringRequest myReq = new StringRequest(Request.Method.POST,
                    url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("Response", "Search :" + response);

                        }

                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.e("Error: ", "Error: " + error.getMessage());
                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                        Toast.makeText(MyPicEffectStoreActivity.this, "Time Out", Toast.LENGTH_SHORT).show();
                    }

                }

            }) {
                @Override
                public Map<String, String> getHeaders() {

                    Map<String, String> headers = new HashMap<String, String>();

                    String auth_header = Preferences.getString(MyPicEffectStoreActivity.this, Preferences.PREF_NAME, Preferences.KEY_AUTH_TOKEN);
                    headers.put(AppConstants.KEY_AUTHENTICATION, auth_header);

                    CustomMethods.logRequest(url, "Header__?" + headers);

                    return headers;
                }

                @Override
                public Map<String, String> getParams() {
                    String param = Preferences.getStoredString(MyPicEffectStoreActivity.this, Preferences.PREF_NAME, Preferences.KEY_USER_DATA);
                    // effectId is sent as its decimal string, so 42 becomes "42", inside the
                    // native-built parameter string together with the stored user data.
                    param = getEffectDownloadedParam(param, String.valueOf(effectId));
                    CustomMethods.logRequest(url, " ?" + CustomMethods.parseParams(param));
                    return CustomMethods.parseParams(param);
                }
            };
            myReq.setRetryPolicy(new DefaultRetryPolicy(
                    20000,
                    1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            MyPicApplication.getInstance().addToRequestQueue(myReq, "string_req");
        } else {
            NetworkUtils.showNoInternetMessage(MyPicEffectStoreActivity.this);

        }
    }

    @Override
    public void onBackPressed() {
        if (downloadSucceeded) {
            setResult(RESULT_OK);
            finish();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Runs one zip download for the effect at effectIndex in effects; any arguments passed to
     * execute are ignored.
     */
    public class EffectDownloadTask extends AsyncTask<String, String, String> {
        public int lastReadCount;
        public int effectIndex = -1;
        /**
         * The counters are written only in doInBackground. bytesDownloaded is a long, so the
         * percentage product below does not overflow for large files.
         */
        public long bytesDownloaded = 0;
        public int chunkCount = 0;
        /**
         * Set in doInBackground and read in onPostExecute, which runs after doInBackground
         * returns.
         */
        public boolean failed = false;

        public EffectDownloadTask(int effectIndex) {
            this.effectIndex = effectIndex;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            Log.e("TAG", "onPreExecute: ");
            showProgressDialog(getActivity(MyPicEffectStoreActivity.this));
        }

        @Override
        public String doInBackground(String... f_url) {
            try {
                // The zip URL is decoded from the stored value and its spaces become %20; other
                // characters pass unchanged. An out-of-range index or malformed URL lands in the
                // catch and marks the task failed.
                URL url = new URL(CustomMethods.decodeStoredValue(effects.get(effectIndex).getZipUrl()).replaceAll(" ", "%20"));
                Log.e("TAG", "doInBackground: " + url.toString());
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                // getContentLength returns -1 when the server sends no length, and progress is
                // then never published.
                int fileLength = connection.getContentLength();
                connection.connect();
                InputStream input = new BufferedInputStream(connection.getInputStream(), 8192);
                File file = new File(Environment.getExternalStorageDirectory() + "/.MyPicVideoAssets");
                Log.e("TAG", "doInBackground: DIR " + file.getAbsolutePath());
                if (!file.exists()) {
                    Log.e("TAG", "doInBackground: DIR !Exist " + file.getAbsolutePath());
                    file.mkdirs();
                }
                // EffectPaths.effectsZipPath must be set before the task runs; a null path throws
                // here and the task fails.
                File file2 = new File(EffectPaths.effectsZipPath);
                Log.e("TAG", "doInBackground: FILE " + file2.getAbsolutePath());
                if (!file2.exists()) {
                    Log.e("TAG", "doInBackground: FILE !Exist " + file2.getAbsolutePath());
                    file2.createNewFile();
                }
                // FileOutputStream truncates an existing file, so a leftover zip is overwritten.
                OutputStream output = new FileOutputStream(file2);
                byte[] data = new byte[1024];
                while (true) {
                    this.lastReadCount = input.read(data);
                    if (this.lastReadCount == -1) {
                        break;
                    }
                    this.bytesDownloaded += this.lastReadCount;
                    this.chunkCount++;
                    if (fileLength > 0)
                        publishProgress("" + (int) ((100 * this.bytesDownloaded) / fileLength));
                    output.write(data, 0, this.lastReadCount);
                }
                output.flush();
                output.close();
                input.close();
                this.failed = false;
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("TAG", "doInBackground: " + e.getMessage());
                this.failed = true;
                return null;
            }
        }

        @Override
        public void onProgressUpdate(String... progress) {
            // Runs on the UI thread with the percentage string from publishProgress, parsed back
            // to an int.
            setProgressText(Integer.parseInt(progress[0]));
        }

        @Override
        public void onPostExecute(String file_url) {
            // The dialog is dismissed first in every case. A failure, or a missing or cancelled
            // stored task, goes to onDownloadFailed, which also deletes the partial zip.
            super.onPostExecute(file_url);
            try {
                dismissProgressDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (failed) {
                    onDownloadFailed();
                } else if (getDownloadTask(MyPicEffectStoreActivity.this) == null || getDownloadTask(MyPicEffectStoreActivity.this).isCancelled()) {
                    onDownloadFailed();
                } else {
                    downloadSucceeded = true;
                    // The server is notified with the effect's decoded numeric id. A non-numeric
                    // id throws, and the catch routes to onDownloadFailed.
                    requestEffectDetails(Integer.parseInt(CustomMethods.decodeStoredValue(effects.get(effectIndex).getId())));
                    Log.e("TAG", "onPostExecute: ");
                    Log.e("TAG", "onPostExecute: MyPicUtils.LoveEffectsDirPath => " + EffectPaths.getEffectsDirPath(MyPicEffectStoreActivity.this));
                    // The zip path, a directory under the app's internal files dir and the native
                    // store key go to a_2.a; the zip is deleted only after that call returns.
                    a_2.a(EffectPaths.effectsZipPath, MyPicEffectStoreActivity.this.getFilesDir().getAbsolutePath() + "/.MyPicVideoAssets/effects", MyPicEffectStoreActivity.getStoreKey());
                    if (new File(EffectPaths.effectsZipPath).exists()) {
                        new File(EffectPaths.effectsZipPath).delete();
                    }
                    Intent intent = new Intent();
                    intent.putExtra("effectPath",  MyPicEffectStoreActivity.this.getFilesDir().getAbsolutePath() + "/.MyPicVideoAssets/effects" + File.separator + CustomMethods.decodeStoredValue(effects.get(effectIndex).getName()));
                    intent.putExtra("effectName", CustomMethods.decodeStoredValue(effects.get(effectIndex).getName()));
                    // The path and name are read before removal, because remove shifts the next
                    // effect into effectIndex.
                    effects.remove(effectIndex);
                    effectAdapter.notifyItemRemoved(effectIndex);
                    // Finishes with RESULT_OK and the extras; onBackPressed plays no part on this
                    // path.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                onDownloadFailed();
            }
        }
    }
}
