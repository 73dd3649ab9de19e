/*
 * Acts as the app-wide singleton: onCreate stores itself in the static instance and starts the ad,
 * Firebase, Glide-tag and slider setup. Screens reach it through getInstance, which returns null
 * until onCreate has run. It also builds a single Volley request queue lazily and opens the
 * effects database on demand. The static block loads the native library when the class
 * initializes, before onCreate.
 */
package mypic.indianshort.video;

import android.app.Activity;
import android.content.Context;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.multidex.MultiDexApplication;

import androidx.multidex.MultiDex;

import com.facebook.ads.AudienceNetworkAds;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;

import java.io.IOException;
import java.util.ArrayList;

import app.ads.EffectDatabase;
import app.effect.EffectEntry;
import app.image.loader.PicassoImageLoader;

import ss.com.bannerslider.Slider;

public class MyPicApplication extends MultiDexApplication {
    public static MyPicApplication instance;
    public static final String TAG = MyPicApplication.class.getSimpleName();
    public RequestQueue requestQueue;
    public static Activity currentActivity;
    public static View currentView;
    public static boolean isReady = false;
    public EffectDatabase databaseHelper;
    public ArrayList<EffectEntry> items;

    static {
        System.loadLibrary("native-lib");
    }

    public static synchronized MyPicApplication getInstance() {
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // A null or empty tag falls back to TAG, the simple class name, so every queued request
        // carries a tag.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs here so that secondary dex files are loaded before onCreate and
        // later classes need them.
        MultiDex.install(this);
    }

    public ArrayList<Bitmap> loadBitmaps(int source) {
        // Each call creates and opens a new EffectDatabase before reading the frames for source.
        initDatabase();
        return databaseHelper.loadEffectFrames(source);
    }

    public void initItems() {
        items = new ArrayList<>();
    }

    public RequestQueue getRequestQueue() {
        // The queue is built once, on first use, from the application context rather than from any
        // activity.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return requestQueue;
    }

    public void initDatabase() {
        databaseHelper = new EffectDatabase(this);
        try {
            databaseHelper.initDatabase();
        } catch (IOException mIOException) {
            // An IOException becomes an Error, which handlers catching Exception do not intercept.
            throw new Error("Unable to create database");
        }
        try {
            databaseHelper.openDatabase();
        } catch (SQLException mSQLException) {
            // The exception is logged and then rethrown unchanged to the caller.
            Log.w("CopyDatabase", "Error:" + mSQLException.getMessage());
            throw mSQLException;
        }


    }

    public void addItem(EffectEntry entry) {
        // initItems must have run first; otherwise items is null and add throws
        // NullPointerException.
        items.add(entry);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // instance is set before the library setup calls, so getInstance works from this point on.
        instance = this;
        MobileAds.initialize(this);
        FirebaseApp.initializeApp(this);
        AudienceNetworkAds.initialize(this);
        // Glide keeps its request on views under R.id.glide_tag instead of the general view tag.
        com.bumptech.glide.request.target.ViewTarget.setTagId(R.id.glide_tag);
        Slider.init(new PicassoImageLoader(this));
    }
}
