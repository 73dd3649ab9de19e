package mypic.indianshort.video;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.effect.EventItem;
import app.magical.video.adapter.TabAdapter;

import mypic.indianshort.video.activity.AdsSplashActivity;
import mypic.indianshort.video.activity.MainActivity;
import mypic.indianshort.video.activity.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @BeforeClass
    public static void backend() throws Exception {
        TestBackend.start();
    }

    @Before
    public void phone() throws Exception {
        TestBackend.phone();
    }

    @Test
    public void splashReachesMainWithTheCategories() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity ads = TestBackend.follow(splash);
        assertEquals(AdsSplashActivity.class, ads.getClass());
        Activity main = TestBackend.follow(ads);
        assertEquals(MainActivity.class, main.getClass());
        RecyclerView strip = main.findViewById(R.id.layoutTab1);
        TestBackend.waitFor(() -> strip.getAdapter() != null && strip.getAdapter().getItemCount() == 5);
        List<String> names = new ArrayList<>();
        for (Object category : TabAdapter.getItems((TabAdapter) strip.getAdapter())) {
            names.add(((EventItem) category).getName());
        }
        assertEquals(List.of("Love", "Sad", "Festival", "Friendship", "Magical"), names);
    }
}
