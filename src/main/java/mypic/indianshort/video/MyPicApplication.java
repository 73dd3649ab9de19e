package mypic.indianshort.video;

import android.app.Activity;
import android.content.Context;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.multidex.MultiDexApplication;

import c.q.a_2;

import com.facebook.ads.AudienceNetworkAds;

import e.c.b.i_2;
import e.c.b.j_2;
import e.c.b.o.o_2;
import e.k.b.c.a.g_2;
import e.k.c.c_2;

import java.io.IOException;
import java.util.ArrayList;

import app.ads.EffectDatabase;
import app.effect.EffectEntry;
import app.image.loader.PicassoImageLoader;

import ss.com.bannerslider.Slider;

public class MyPicApplication extends MultiDexApplication {
    public static MyPicApplication instance;
    public static final String TAG = MyPicApplication.class.getSimpleName();
    public j_2 requestQueue;
    public static Activity currentActivity;
    public static View currentView;
    public static boolean isReady = false;
    public EffectDatabase databaseHelper;
    public ArrayList<EffectEntry> items;

    static {
        // Loaded once during class initialization, before onCreate runs.
        System.loadLibrary("native-lib");
    }

    /**
     * Returns null until onCreate has assigned instance.
     */
    public static synchronized MyPicApplication getInstance() {
        return instance;
    }

    public <T> void addToRequestQueue(i_2<T> req, String tag) {
        // A null or empty tag falls back to TAG.
        req.Z(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().a(req);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super so the base context is already attached.
        a_2.k(this);
    }

    public ArrayList<Bitmap> loadBitmaps(int source) {
        // Builds and opens a new EffectDatabase on every call.
        initDatabase();
        return databaseHelper.loadEffectFrames(source);
    }

    public void initItems() {
        // Replaces the list and drops earlier entries; addItem throws a NullPointerException until
        // this has run.
        items = new ArrayList<>();
    }

    public j_2 getRequestQueue() {
        // Created on first use from the application context, then reused.
        if (requestQueue == null) {
            requestQueue = o_2.a(getApplicationContext());
        }

        return requestQueue;
    }

    public void initDatabase() {
        databaseHelper = new EffectDatabase(this);
        try {
            databaseHelper.initDatabase();
        } catch (IOException mIOException) {
            // The IOException becomes an Error, which catch (Exception) blocks do not catch.
            throw new Error("Unable to create database");
        }
        try {
            databaseHelper.openDatabase();
        } catch (SQLException mSQLException) {
            Log.w("CopyDatabase", "Error:" + mSQLException.getMessage());
            throw mSQLException;
        }


    }

    public void addItem(EffectEntry entry) {
        items.add(entry);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so getInstance() already works during the initializers below.
        instance = this;
        g_2.b(this);
        c_2.m(this);
        AudienceNetworkAds.initialize(this);
        e.d.a.q.j.j_2.m(R.id.glide_tag);
        Slider.c(new PicassoImageLoader(this));
    }
}
