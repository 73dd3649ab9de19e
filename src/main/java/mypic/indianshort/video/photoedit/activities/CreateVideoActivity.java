/*
 * Runs a command from the launching intent through CommandRunner and shows its progress in a title
 * and subtitle panel. onCreate calls initViews, which reads the serialized EventItem under "mList"
 * and sets up the toolbar, then passes the intent's command, output path and duration to
 * runCommand. On success the EventItem's image folder is deleted and an ad is shown. After the ad,
 * ShareActivity opens with the output path and this activity finishes. Back presses are ignored
 * throughout.
 */
package mypic.indianshort.video.photoedit.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.File;

import mypic.indianshort.video.R;
import mypic.indianshort.video.activity.MultiPhotoActivity;
import mypic.indianshort.video.utils.CustomMethods;

import runner.CommandRunner;
import runner.CommandListener;

import app.ads.AdManager;
import app.ads.FontStyle;

import app.effect.EventItem;

public class CreateVideoActivity extends AppCompatActivity {
    static {
        // Applies a permit-all thread policy to the thread that loads this class, so StrictMode
        // reports no disk or network access on it.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .permitAll().build());
    }
    /**
     * Percentage shown in the subtitle; reset to 0 when a run starts and when it succeeds.
     */
    public int progress = 0;
    public Toolbar toolbar;

    public static Toolbar getToolbar(CreateVideoActivity ins) {
        return ins.toolbar;
    }

    public static int getProgress(CreateVideoActivity ins) {
        return ins.progress;
    }

    /**
     * Returns the stored value so it can be used inline.
     */
    public static int setProgress(CreateVideoActivity ins,int p) {
        ins.progress = p;
        return p;
    }

    public TextView mainTitleView, subTitleView;
    public LinearLayout progressLayout;

    public static TextView getMainTitleView(CreateVideoActivity ins) {
        return ins.mainTitleView;
    }

    public static TextView getSubTitleView(CreateVideoActivity ins) {
        return ins.subTitleView;
    }

    public static LinearLayout getProgressLayout(CreateVideoActivity ins) {
        return ins.progressLayout;
    }

    /**
     * Its folder name picks the image directory deleted on success, and the same object is
     * forwarded to ShareActivity.
     */
    public EventItem mediaList;

    public static EventItem getMediaList(CreateVideoActivity ins) {
        return ins.mediaList;
    }

    public final void initViews(){
        mediaList=(EventItem)getIntent().getSerializableExtra("mList");
        toolbar = findViewById(R.id.toolbar);
        ViewTreeObserver viewTreeObserver = getToolbar(CreateVideoActivity.this).getViewTreeObserver();
        // Applies the regular font to the toolbar's first child once layout has run, if that child
        // is a TextView. The listener removes itself only in that case, so it fires on every
        // layout pass until such a child appears.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                View childAt = getToolbar(CreateVideoActivity.this).getChildAt(0);
                if (childAt != null && childAt instanceof TextView) {
                    TextView titleView = (TextView) childAt;
                    FontStyle.REGULAR.applyToTextView(CreateVideoActivity.this, titleView);
                    getToolbar(CreateVideoActivity.this).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        progressLayout = findViewById(R.id.layoutProgress);
        progressLayout.setVisibility(View.VISIBLE);
        mainTitleView = findViewById(R.id.txtProgressMainTitle);
        subTitleView = findViewById(R.id.txtProgressSubTitle);
        // getSupportActionBar is called only after this line installs the toolbar as the action
        // bar.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Lyrical Video Status Maker");

    }

    /**
     * Every view change here goes through runOnUiThread, so the callbacks work on whatever thread
     * CommandRunner calls them.
     */
    public final void runCommand(final String command, final String outPath, final long duration) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setProgress(CreateVideoActivity.this,0);
                // Title is formatted with step 1, subtitle with the current progress, which is
                // "0%" here.
                getMainTitleView(CreateVideoActivity.this).setText(String.format(getString(R.string.progress_title_1), 1));
                getSubTitleView(CreateVideoActivity.this).setText(String.format(getString(R.string.progress_title2), getProgress(CreateVideoActivity.this) + "%"));
            }
        });
        CustomMethods.logDebug("CreateVideoActivity","Command : "+command);
        CustomMethods.logDebug("CreateVideoActivity","Duration :"+duration+"\tSEc: "+ CustomMethods.getSecondsPart(duration));
        CommandRunner commandRunner = new CommandRunner();
        try {
            commandRunner.run(command, duration,  new CommandListener() {
                @Override
                public void onSuccess() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getProgressLayout(CreateVideoActivity.this).setVisibility(View.GONE);
                            setProgress(CreateVideoActivity.this,0);
                            // for delete image folder after convert video
                            File fileImg = new File(CustomMethods.getImagesDirectory(CreateVideoActivity.this,getMediaList(CreateVideoActivity.this).getFolderName()));
                            CustomMethods.deleteRecursively(fileImg);
                            // The share screen opens only from onAdFinished, with "isAfterSave",
                            // the EventItem and the output path. finish then takes this screen off
                            // the back stack.
                            new AdManager().showAd(CreateVideoActivity.this, new AdManager.AdCallback() {
                                @Override
                                public void onAdFinished() {
                                    Intent intent=new Intent(CreateVideoActivity.this,ShareActivity.class);
                                    intent.putExtra("isAfterSave",true);
                                    intent.putExtra("mList",getMediaList(CreateVideoActivity.this));
                                    intent.putExtra("path",outPath);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                        }
                    });

                }

                @Override
                public void onFailure() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getProgressLayout(CreateVideoActivity.this).setVisibility(View.GONE);
                        }
                    });
                }

                @Override
                public void onProgress(float v) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Converts the fraction to a truncated percent: 0.456 becomes 45.
                            // Values outside 0..100 are logged and not shown.
                            int i=(int)(v * 100);
                            CustomMethods.logWarning("RunCommand","***>> mPercent : "+i+"\tonProgress : "+i);
                            if (i >= 0 && i <= 100) {
                                CustomMethods.logDebug("CreateVideoActivity","onProgress()   ==> " + String.valueOf(i) + "%");
                                getSubTitleView(CreateVideoActivity.this).setText(String.format(getString(R.string.progress_title2), i + "%"));
                            } else {
                                CustomMethods.logWarning("CreateVideoActivity","onProgress() ********************" + (i) + "********************");
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            // An exception from run itself is only logged, and the progress panel stays visible.
            CustomMethods.logDebug("CreateVideoActivity","xxxxxxxxx ==> Error: " + e.getMessage());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_video);

        // Makes MultiPhotoActivity.CrashHandler the default handler for uncaught exceptions on
        // every thread.
        Thread.setDefaultUncaughtExceptionHandler(new MultiPhotoActivity.CrashHandler());
        initViews();
        String mCommand = getIntent().getStringExtra("command");
        String mOutSidePath = getIntent().getStringExtra("out_path");
        // Defaults to 0 when the extra is missing, so the runner then receives 0.
        long mDuration = getIntent().getLongExtra("duration", 0);
        Log.e("CreateVideoActivity", "onCreate: "+mDuration );

        // The duration in seconds is passed on in milliseconds. For example, 15 becomes 15,000.
        runCommand(mCommand, mOutSidePath, mDuration * 1000);

    }

    /**
     * Empty body blocks the back button, and through onOptionsItemSelected the toolbar's home
     * arrow too.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home is routed to the empty onBackPressed, then the event still passes to super.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
}
