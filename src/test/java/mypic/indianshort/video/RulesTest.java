/*
 * Checks rules that several screens rely on, each in isolation: native parameter strings split
 * back into the same values, and a video counts as new only on the server's current day as stored
 * in preferences. It also checks that opening the main screen clears the unseen badge of the first
 * category while the others keep theirs. badges waits for the category strip to hold five items
 * and reads each item's badge count.
 */
package mypic.indianshort.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.effect.EventItem;
import app.magical.video.adapter.TabAdapter;
import mypic.indianshort.video.activity.MainActivity;
import mypic.indianshort.video.activity.SplashActivity;
import mypic.indianshort.video.fragment.MyEventFragment;
import mypic.indianshort.video.utils.CustomMethods;
import mypic.indianshort.video.utils.Preferences;

/** The rules the jobs rest on that no job test reaches on its own. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Rule
    public final TestBackend.Phone device = new TestBackend.Phone();

    @Test
    public void nativeParameterStringsSplitBackIntoTheirValues() {
        // The values deliberately contain '&', an apostrophe and '=', which a naive split on the
        // separators would break. Each must come back unchanged from parseParams.
        Map<String, String> params = CustomMethods.parseParams(MyEventFragment.getInsertEventParam(
                "U1", "Mom & Dad's day", "cake=yes", "birthday", "2026-12-17 10:00:00", "insert"));
        assertEquals("Mom & Dad's day", params.get("event_name"));
        assertEquals("cake=yes", params.get("event_details"));
        assertEquals("2026-12-17 10:00:00", params.get("event_date"));
        // A null user id is encoded so that it parses back as an empty string, not as "null".
        assertEquals("", CustomMethods.parseParams(MyEventFragment.getEventListParam(null)).get("user_id"));
    }

    @Test
    public void aVideoIsNewOnTheServersCurrentDayOnly() {
        // Stores the server's current day in the "UnseenPreference" file. isNewVideo is then true
        // for any time on that day and false even for the last second of the day before.
        Preferences.putString(context, "UnseenPreference", "currentDate", "2026-12-17");
        assertTrue(CustomMethods.isNewVideo("2026-12-17 08:30:00"));
        assertFalse(CustomMethods.isNewVideo("2026-12-16 23:59:59"));
        Preferences.clearPreferences(context, "UnseenPreference");
        // With the stored day cleared, no video counts as new.
        assertFalse(CustomMethods.isNewVideo("2026-12-17 08:30:00"));
    }

    @Test
    public void aSeenCategoryLosesItsUnseenCountAndTheOthersKeepTheirs() {
        // follow is applied twice to get from the splash to the main screen. Categories 1 to 4
        // show counts of 1, 1, 1 and 0 on the first visit.
        Activity main = TestBackend.follow(TestBackend.follow(Robolectric.buildActivity(SplashActivity.class).setup().get()));
        assertEquals(List.of(1, 1, 1, 0), badges(main).subList(1, 5));
        // On a second main screen, the first category's count drops to 0 while the other four keep
        // theirs.
        Activity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(List.of(0, 1, 1, 1, 0), badges(again));
    }

    private static List<Integer> badges(Activity main) {
        RecyclerView strip = main.findViewById(R.id.layoutTab1);
        // The strip's adapter is filled asynchronously, so this waits until all five categories
        // are present before reading them.
        TestBackend.waitFor(() -> strip.getAdapter() != null && strip.getAdapter().getItemCount() == 5);
        List<Integer> badges = new ArrayList<>();
        for (Object category : TabAdapter.getItems((TabAdapter) strip.getAdapter())) {
            badges.add(((EventItem) category).getBadge());
        }
        return badges;
    }
}
