/*
 * Shows a full-screen promotion for one app, with a ten-second countdown before MainActivity.
 * onCreate reads the mAdsData, mData and isFcm extras, loads the banner and icon with Glide, and
 * fills the texts and rating. The install button and the card both open the app's url. Skip, or
 * the countdown reaching zero, calls openMainActivity, which passes mData and isFcm on and
 * finishes this screen. onDestroy removes the pending countdown tick.
 */
package mypic.indianshort.video.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.RequestBuilder;

import mypic.indianshort.video.R;

import app.effect.AdsData;
import app.effect.EventItem;

public class AdsSplashActivity extends AppCompatActivity {

    public AdsData adsData;
    public EventItem mainData;
    public boolean fromFcm;

    public CardView cardLayout;
    public LinearLayout skipLayout;
    public ImageView bannerImage, iconImage;
    public TextView appNameText, publisherText, descriptionText, countText;
    public RatingBar ratingBar;
    public AppCompatButton installButton;

    public final void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);

        intent.putExtra("mData", mainData);

        intent.putExtra("isFcm", fromFcm);

        startActivity(intent);
        // finish removes this screen, so Back from MainActivity does not return to it.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads_splash);

        // Needs the mAdsData extra; if it is absent, adsData is null and the Glide and setText
        // calls below throw NullPointerException.
        adsData = (AdsData) getIntent().getSerializableExtra("mAdsData");
        mainData = (EventItem) getIntent().getSerializableExtra("mData");

        // getExtras() is null when the intent carries no extras at all.
        fromFcm = getIntent().getExtras().getBoolean("isFcm");

        skipLayout = findViewById(R.id.layoutSkip);
        cardLayout = findViewById(R.id.layoutCard);

        bannerImage = findViewById(R.id.imgBanner);
        iconImage = findViewById(R.id.imgIcon);

        appNameText = findViewById(R.id.txtAppName);
        publisherText = findViewById(R.id.txtPublisherName);
        descriptionText = findViewById(R.id.txtDescription);

        countText = findViewById(R.id.txtCount);

        ratingBar = findViewById(R.id.ratingBar);
        installButton = findViewById(R.id.txtInstall);

        // app background
        RequestBuilder<Drawable> bannerRequest = com.bumptech.glide.Glide.with(this).load(Uri.parse(adsData.getBanner()));
        // thumbnail(0.6f) first shows the same image at 60% of the target size while the full
        // image loads.
        bannerRequest.thumbnail(0.6f);
        bannerRequest.into(bannerImage);

        // app icon
        RequestBuilder<Drawable> iconRequest = com.bumptech.glide.Glide.with(this).load(Uri.parse(adsData.getIcon()));
        iconRequest.thumbnail(0.7f);
        iconRequest.into(iconImage);

        appNameText.setText(adsData.getAppName());
        publisherText.setText(adsData.getPublisherName());
        descriptionText.setText(adsData.getDescription());

        ratingBar.setRating(adsData.getRating());

        installButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(adsData.getUrl() + "&referral=mypic.indianshort.video")));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(adsData.getUrl() + "&referral=mypic.indianshort.video")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        skipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMainActivity();
            }
        });

        countText.setText(String.valueOf(secondsLeft));
        countdownRunnable = new Runnable() {
            @Override
            public void run() {

                // Each tick waits 1000 ms. Starting from 10, the text counts 9 down to 0 over ten
                // seconds, and the tick after that opens MainActivity, about eleven seconds in all
                // unless skipped.
                if (secondsLeft >= 1) {
                    secondsLeft--;
                    countText.setText(String.valueOf(secondsLeft));
                    // The same runnable is reposted; keeping it in a field lets onDestroy remove
                    // it.
                    handler.postDelayed(countdownRunnable, 1000);
                } else {
                    openMainActivity();
                }

            }
        };
        // The first tick is delayed too, so 10 stays on screen for a full second.
        handler.postDelayed(countdownRunnable, 1000);
    }

    //---------------------------------- countdown -------------------------------//
    public Runnable countdownRunnable;
    public int secondsLeft = 10;
    /**
     * Field initializers run during construction, before onCreate, so the handler and secondsLeft
     * are ready when the runnable is posted.
     */
    public Handler handler = new Handler();

    @Override
    public void onDestroy() {
        // Skip finishes the activity, so removing the pending tick here stops the countdown from
        // opening MainActivity a second time.
        handler.removeCallbacks(countdownRunnable);
        super.onDestroy();
    }
    //----------------------------------------------------------------------------//
}
