/*
 * Checks the writing screens and the irregular-verb list, all of which read the shared static
 * lists in WritingData. startApp resets those lists before each launch, so every test sees only
 * data loaded by its own start-up and none left by an earlier test. Screens are reached through
 * the home tile (openWriting) or the drawer. Searches go through the toolbar SearchView, and
 * openRow follows a tapped row into EssayDetail. The expected counts, such as 448 essays and 14
 * matches, follow from the data that launch loads.
 */
package com.meldarix.grammarhandbook;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.meldarix.grammarhandbook.activities.EssayDetail;
import com.meldarix.grammarhandbook.activities.MainActivity;
import com.meldarix.grammarhandbook.activities.MainWriting;

import java.util.ArrayList;

import app.grammar.fragments.IrregularVerbsFragment;
import app.grammar.fragments.WritingListFragment;
import app.grammar.fragments.WritingPracticeFragment;
import app.grammar.handbook.data.WritingData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WritingTest {
    /**
     * Full text of the first "My Family" essay, compared with what EssayDetail shows for that row.
     */
    private static final String FAMILY = "There are four people in my family: my parents, my sister and me."
            + " We eat dinner together every evening and share the news of the day.";
    /**
     * Full text of the first essay the "school" search leaves on top.
     */
    private static final String SCHOOL = "My school is a big building near the park, with a library and a"
            + " sports field. I like it because my teachers are kind and my friends are there.";

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the app and waits (bounded) for its start-up thread to fill WritingData. */
    private static MainActivity startApp() throws InterruptedException {
        // New empty lists let the polling below tell when this launch has filled them.
        WritingData.essays = new ArrayList<>();
        WritingData.irregularVerbs = new ArrayList<>();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Polls at most 500 times at 20 ms, about ten seconds. Only irregularVerbs is checked, so
        // the wait ends as soon as that list has entries. If time runs out, the test goes on with
        // whatever has loaded.
        for (int i = 0; i < 500 && WritingData.irregularVerbs.isEmpty(); i++) {
            Thread.sleep(20);
        }
        // Runs queued main-looper work before the activity is handed to the test.
        idle();
        return activity;
    }

    private static MainWriting openWriting(MainActivity main, int page) {
        main.findViewById(R.id.frame_writing).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MainWriting.class.getName(), intent.getComponent().getClassName());
        MainWriting writing = Robolectric.buildActivity(MainWriting.class, intent).setup().get();
        ((ViewPager) writing.findViewById(R.id.pager)).setCurrentItem(page);
        idle();
        return writing;
    }

    private static void search(Activity activity, String query) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.search).getActionView()).setQuery(query, false);
        idle();
    }

    private static ListView list(Fragment fragment) {
        // Every list in these tests, including the verb list, uses the lvPractice id.
        return fragment.getView().findViewById(R.id.lvPractice);
    }

    private static String rowText(ListView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private static <T extends Fragment> T find(MainWriting activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type + " not shown");
    }

    /** Opens the essay of a row and checks that EssayDetail shows its title and text. */
    private static void openRow(Activity host, ListView list, String title, String text) {
        // Always taps the first visible row, so callers search first to put the essay they name on
        // top.
        list.getChildAt(0).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(EssayDetail.class.getName(), intent.getComponent().getClassName());
        EssayDetail detail = Robolectric.buildActivity(EssayDetail.class, intent).setup().get();
        // The essay title appears as the action bar subtitle, and tvContent holds the full text.
        assertEquals(title, detail.getSupportActionBar().getSubtitle());
        assertEquals(text, ((TextView) detail.findViewById(R.id.tvContent)).getText().toString());
    }

    @Test
    public void essayListIsSearchedByTitleAndARowOpensItsText() throws Exception {
        MainWriting writing = openWriting(startApp(), 1);
        ListView list = list(find(writing, WritingListFragment.class));
        // 448 is the whole essay list before any search.
        assertEquals(448, list.getAdapter().getCount());

        search(writing, "family");
        // "family" leaves 14 rows. The second one shows tvStt "32" rather than "2", so that number
        // is not the row's place in the filtered list.
        assertEquals(14, list.getAdapter().getCount());
        assertEquals("My Family", rowText(list, 0, R.id.tvTitle));
        assertEquals("My Family (2)", rowText(list, 1, R.id.tvTitle));
        assertEquals("32", rowText(list, 1, R.id.tvStt));
        openRow(writing, list, "My Family", FAMILY);
    }

    @Test
    public void practiceListOverWritingDataIsSearchedAndOpened() throws Exception {
        MainWriting writing = openWriting(startApp(), 2);
        ListView list = list(find(writing, WritingPracticeFragment.class));
        // The practice page lists the same 448 essays from WritingData.
        assertEquals(448, list.getAdapter().getCount());

        search(writing, "school");
        assertEquals(14, list.getAdapter().getCount());
        openRow(writing, list, "My School", SCHOOL);

        // Its page built again (away two pages and back) lists every essay again.
        ViewPager pager = writing.findViewById(R.id.pager);
        // Moving to page 0 and back to page 2 rebuilds the practice page after a search was typed.
        pager.setCurrentItem(0);
        idle();
        pager.setCurrentItem(2);
        idle();
        // find is called again because the earlier list belongs to the page view that was rebuilt.
        assertEquals(448, list(find(writing, WritingPracticeFragment.class)).getAdapter().getCount());
    }

    @Test
    public void irregularVerbsFromTheDrawerAreSearchedByBaseForm() throws Exception {
        MainActivity main = startApp();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu()
                .performIdentifierAction(R.id.drawer_irregular, 0);
        idle();
        IrregularVerbsFragment fragment = (IrregularVerbsFragment)
                main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        ListView list = list(fragment);
        // The verb count follows whatever startApp loaded, so it is compared with the list size
        // rather than a fixed number.
        assertEquals(WritingData.irregularVerbs.size(), list.getAdapter().getCount());
        assertEquals("arise", rowText(list, 0, R.id.tvKeyWords));

        // "sw" leaves 4 verbs. Row 2 is swim, with its past form swam and participle swum, so each
        // filtered row keeps all three forms.
        search(main, "sw");
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("swim", rowText(list, 2, R.id.tvKeyWords));
        assertEquals("swam", rowText(list, 2, R.id.tvPast));
        assertEquals("swum", rowText(list, 2, R.id.tvParticiple));
    }
}
