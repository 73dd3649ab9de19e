/*
 * Shows an app-promotion screen with a banner slider, a horizontal new-app list and a vertical
 * all-app list, all filled from one Volley POST. onCreate binds the views and calls requestAds.
 * The native getAdsData gives the URL and getAdsDataParam gives the parameter string. Three flags
 * in the response JSON decide which sections appear. Each setup method parses its own array into
 * AdsData items and attaches an adapter whose taps open the item's url with a referral suffix. The
 * loaders are shown before the request and hidden by the setup methods or by the error listener.
 */
package mypic.indianshort.video.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import app.effect.AdsData;
import app.magical.video.adapter.NewAppAdapter;
import app.magical.video.adapter.RegularAdAdapter;
import app.magical.video.adapter.UrlAdapter;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.Map;

import mypic.indianshort.video.MyPicApplication;
import mypic.indianshort.video.R;
import mypic.indianshort.video.utils.CustomMethods;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ss.com.bannerslider.Slider;

public class AdsActivity extends AppCompatActivity {

    /**
     * The returned string serves as the request URL and, in onResponse, as the debug log tag.
     */
    public native String getAdsData();

    /**
     * Returns a parameter string for the given package name, which CustomMethods.parseParams turns
     * into the POST form map.
     */
    public native String getAdsDataParam(String rdParam);

    public Toolbar toolbar;

    // ad slider
    public Slider bannerSlider;
    /**
     * Shown or hidden according to banner_flg.
     */
    public ConstraintLayout bannerLayout;

    // new app
    public CardView newAppCard;
    /**
     * Filled by setupNewAppList, while its enclosing card follows newapp_flg.
     */
    public RecyclerView newAppList;

    // all app
    public RecyclerView regularAppList;

    // loader
    public LottieAnimationView sliderLoader, newAppLoader;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish runs after the default back handling, so the screen closes.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow, enabled in onCreate, sends android.R.id.home, and it is handled
        // as a back press.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public final void requestAds() {

        // show loader
        sliderLoader.setVisibility(View.VISIBLE);
        newAppLoader.setVisibility(View.VISIBLE);

        // Volley sends a POST to the URL from getAdsData, getParams below supplies the body, and
        // both listeners run on the main thread.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getAdsData(),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        CustomMethods.logDebug(getAdsData(), "_Response" + response.toString());

                        try {

                            JSONObject jsonObject = new JSONObject(response);

                            // getBoolean throws JSONException when a flag is missing. The catch
                            // below only logs it, so every section keeps its visibility and both
                            // loaders stay shown.
                            boolean flgBanner = jsonObject.getBoolean("banner_flg");
                            boolean flgNewApp = jsonObject.getBoolean("newapp_flg");
                            boolean flgAllApp = jsonObject.getBoolean("allapp_flg");

                            // Each flag either shows its section and fills it, or hides it; a
                            // false banner or new-app flag skips the setup method, so that loader
                            // is not hidden here.
                            if (flgBanner) {
                                bannerLayout.setVisibility(View.VISIBLE);
                                setupBanner(jsonObject);
                            } else {
                                bannerLayout.setVisibility(View.GONE);
                            }

                            if (flgNewApp) {
                                newAppCard.setVisibility(View.VISIBLE);
                                setupNewAppList(jsonObject);
                            } else {
                                newAppCard.setVisibility(View.GONE);
                            }

                            // The all-app list has no loader of its own.
                            if (flgAllApp) {
                                regularAppList.setVisibility(View.VISIBLE);
                                setupAllAppList(jsonObject);
                            } else {
                                regularAppList.setVisibility(View.GONE);
                            }

                        } catch (Exception e) {
                            // An exception partway through leaves earlier sections filled and
                            // later ones untouched.
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // hide loader
                        sliderLoader.setVisibility(View.GONE);
                        // On failure both loaders are hidden here; on success each is hidden by
                        // its own setup method.
                        newAppLoader.setVisibility(View.GONE);

                        CustomMethods.logInfo("Error",
                                "*error:" + error.getMessage() + '\n' + error + '\n'
                                        + error.getLocalizedMessage() + "\n" + error
                                        .fillInStackTrace().getLocalizedMessage());
                        VolleyLog.e("Error: ", "*Error: " + error.getMessage() + '\t' + error);

                        // A timeout shows a short fixed text, and any other error shows its
                        // message for longer.
                        if (error instanceof TimeoutError) {
                            Toast.makeText(AdsActivity.this, "Time Out", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(AdsActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                }) {

            @Override
            public Map<String, String> getParams() {

                // The app's package name goes to the native method each time Volley builds the
                // body.
                String params = getAdsDataParam("mypic.indianshort.video");

                // parseParams runs twice: once to log the URL with the map appended, and once for
                // the returned map.
                CustomMethods.logInfo("Param", getUrl() + "?" + CustomMethods.parseParams(params));
                return CustomMethods.parseParams(params);
            }

        };

        // The first attempt waits 20000 ms, with one retry. Volley adds timeout × multiplier
        // before retrying, so the retry waits 40000 ms, about 60 seconds before the error listener
        // runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
                1,
                1.0f));

        // The request goes through the application singleton's shared queue under the tag
        // string_req.
        MyPicApplication.getInstance().addToRequestQueue(stringRequest, "string_req");

    }

    public final void setupNewAppList(JSONObject jsonObject) throws JSONException {

        // getJSONArray and getString throw JSONException for a missing key, and parseFloat throws
        // NumberFormatException for a non-numeric rating; either one aborts the whole list and
        // ends in onResponse's catch.
        JSONArray jsonArray = jsonObject.getJSONArray("newapp");
        final ArrayList<AdsData> adsList = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.getJSONObject(i);
            String baseImageURL = object.getString("icon");
            String installURL = object.getString("url");
            String appName = object.getString("appname");
            String description = object.getString("description");
            String publisherName = object.getString("publishername");
            String ratng = object.getString("rating");
            // The rating arrives as a string; for example, "4.5" becomes 4.5f.
            float rating = Float.parseFloat(ratng);

            AdsData adsData = new AdsData();
            adsData.setIcon(baseImageURL);
            adsData.setUrl(installURL);
            adsData.setAppName(appName);
            adsData.setDescription(description);
            adsData.setPublisherName(publisherName);
            adsData.setRating(rating);

            adsList.add(adsData);
        }

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        newAppList.setLayoutManager(mLayoutManager);

        NewAppAdapter adapter = new NewAppAdapter(this, adsList);
        newAppList.setAdapter(adapter);
        // The listener indexes the same adsList that the adapter was given, so tap positions line
        // up with items.
        adapter.setListener(new NewAppAdapter.OnNewAppClickListener() {
            @Override
            public void onItemClick(int position) {

                try {
                    AdsData adsData = adsList.get(position);

                    // The referral text is appended with "&", which assumes the url already has a
                    // query string; if no app can handle the URI, startActivity throws and the
                    // catch only logs it.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse(adsData.getUrl() + "&referral=mypic.indianshort.video")));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // hide loader
        newAppLoader.setVisibility(View.GONE);
    }

    public final void setupAllAppList(JSONObject jsonObject) throws JSONException {

        // Same parsing and failure rules as setupNewAppList, but over the allapp array.
        JSONArray jsonArray = jsonObject.getJSONArray("allapp");
        final ArrayList<AdsData> adsList = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.getJSONObject(i);
            String baseImageURL = object.getString("icon");
            String installURL = object.getString("url");
            String appName = object.getString("appname");
            String description = object.getString("description");
            String publisherName = object.getString("publishername");
            String ratng = object.getString("rating");
            float rating = Float.parseFloat(ratng);

            AdsData adsData = new AdsData();
            adsData.setIcon(baseImageURL);
            adsData.setUrl(installURL);
            adsData.setAppName(appName);
            adsData.setDescription(description);
            adsData.setPublisherName(publisherName);
            adsData.setRating(rating);

            adsList.add(adsData);
        }

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        regularAppList.setLayoutManager(mLayoutManager);
        regularAppList.setHasFixedSize(true);
        // With nested scrolling off, the list does not pass its scroll to a nested-scrolling
        // parent.
        regularAppList.setNestedScrollingEnabled(false);

        RegularAdAdapter adapter = new RegularAdAdapter(this, adsList);
        regularAppList.setAdapter(adapter);
        adapter.setListener(new RegularAdAdapter.OnRegularAdClickListener() {
            @Override
            public void onItemClick(int position) {

                try {
                    AdsData adsData = adsList.get(position);

                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse(adsData.getUrl() + "&referral=mypic.indianshort.video")));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    public final void setupBanner(JSONObject jsonObject) throws JSONException {

        // Banner entries need only icon and url, and the other AdsData fields stay unset.
        JSONArray jsonArray = jsonObject.getJSONArray("banner");
        final ArrayList<AdsData> adsList = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.getJSONObject(i);
            String baseImageURL = object.getString("icon");
            String installURL = object.getString("url");

            AdsData adsData = new AdsData();
            adsData.setIcon(baseImageURL);
            adsData.setUrl(installURL);

            adsList.add(adsData);
        }

        // UrlAdapter gets the same adsList that the slide-click listener indexes.
        bannerSlider.setAdapter(new UrlAdapter(adsList));

        bannerSlider.setOnSlideClickListener(new ss.com.bannerslider.event.OnSlideClickListener() {

            @Override
            public void onSlideClick(int position) {

                try {

                    AdsData adsData = adsList.get(position);

                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse(adsData.getUrl() + "&referral=mypic.indianshort.video")));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // hide loader
        sliderLoader.setVisibility(View.GONE);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // getSupportActionBar is non-null here because setSupportActionBar was just called with
        // the toolbar.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setTitle("App Store");

        // banner slider
        bannerLayout = findViewById(R.id.layoutBanner);
        sliderLoader = findViewById(R.id.mSliderLoader);
        bannerSlider = findViewById(R.id.bannerSlider);

        // new app
        newAppCard = findViewById(R.id.layoutNewApp);
        newAppLoader = findViewById(R.id.mNewAppLoader);
        newAppList = findViewById(R.id.listNewApp);

        // all app listing
        regularAppList = findViewById(R.id.listRegular);

        // Every view must be bound before this call, since requestAds shows the loaders at once
        // and the callbacks use every view field.
        requestAds();
    }

}
