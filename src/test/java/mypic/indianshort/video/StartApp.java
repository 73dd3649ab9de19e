/*
 * Launches the app under Robolectric from SplashActivity and walks it as a phone would. It starts
 * the local backend and prepares the device, then follows each activity the current one starts
 * until a MainActivity appears. Each screen's visible texts are printed, and once the category
 * strip has items the main window is drawn into a PNG.
 */
package mypic.indianshort.video;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import mypic.indianshort.video.activity.MainActivity;
import mypic.indianshort.video.activity.SplashActivity;

/**
 * The start (README): the backend stand-in, then the app from its launcher as a phone runs it, each
 * screen the previous one starts, to the main screen; prints each screen and saves a screenshot of the
 * last one to target/screenshots/main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        System.out.println("Backend stand-in on " + TestBackend.start().getBaseUrl());
        // Must run before the splash is built, so the device id, the granted storage permission
        // and the registered providers are already in place when it starts.
        TestBackend.phone();
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show(screen);
        // Each follow waits for the next started intent and sets up that activity; a screen that
        // starts nothing fails the run after waitFor's 60 seconds.
        while (!(screen instanceof MainActivity)) {
            screen = TestBackend.follow(screen);
            show(screen);
        }
        RecyclerView strip = screen.findViewById(R.id.layoutTab1);
        TestBackend.waitFor(() -> strip.getAdapter() != null && strip.getAdapter().getItemCount() > 0);
        show(screen);
        View root = screen.getWindow().getDecorView();
        // With the 360x640dp xhdpi qualifier (two pixels per dp) the window is about 720x1280
        // pixels; NATIVE graphics mode makes draw fill in real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/main.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }

    private static void show(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName() + ": "
                + TestBackend.texts(screen.getWindow().getDecorView()));
    }
}
