/*
 * Drives the app under Robolectric from the home tiles into MainGrammar, taps rows in its tab
 * pages and checks the detail activity each tap starts. Helpers chain the steps: a click or tab
 * change is followed by idling the main looper, the next started intent is checked for its target
 * class, and that intent builds the next activity. assertShows then checks the detail's toolbar
 * and that its WebView loaded an asset page whose h3 heading is the title. The last test also
 * checks back navigation and the static ad show counter.
 */
package com.meldarix.grammarhandbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.meldarix.grammarhandbook.activities.MainActivity;
import com.meldarix.grammarhandbook.activities.MainGrammar;
import com.meldarix.grammarhandbook.activities.OtherDetail;
import com.meldarix.grammarhandbook.activities.TensesDetail;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import app.grammar.fragments.CommonMistakesFragment;
import app.grammar.fragments.GrammarTopicsFragment;
import app.grammar.fragments.OtherGrammarFragment;
import app.grammar.fragments.TensesFragment;
import app.util.AdManager;
import app.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Robolectric runs the framework on the JVM, so activities are built and clicked without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class GrammarHandbookTest {
    private static final String ASSET = "file:///android_asset/";

    private static Intent nextStarted(Activity activity) {
        // Idling runs work the click posted to the main thread, so the start request is recorded
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    private static MainGrammar openFromHome(int tile) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(tile).performClick();
        Intent intent = nextStarted(main);
        assertEquals(MainGrammar.class.getName(), intent.getComponent().getClassName());
        // The activity is built from the recorded intent, so its extras are exactly what the tile
        // sent.
        return Robolectric.buildActivity(MainGrammar.class, intent).setup().get();
    }

    private static MainGrammar openGrammar(int tab) {
        MainGrammar grammar = Robolectric.buildActivity(MainGrammar.class,
                new Intent().putExtra("key_grammar", 0)).setup().get();
        ((TabLayout) grammar.findViewById(R.id.tab_layout)).getTabAt(tab).select();
        // Idling lets the tab selection reach the pager and its page fragment be created before
        // page searches for it.
        shadowOf(Looper.getMainLooper()).idle();
        return grammar;
    }

    private static <T extends Fragment> T page(MainGrammar grammar, Class<T> type) {
        for (Fragment f : grammar.getSupportFragmentManager().getFragments()) {
            // An exact class match is needed: OtherGrammarFragment extends CommonMistakesFragment,
            // so an instanceof test could return the wrong page when asking for
            // CommonMistakesFragment.
            if (f.getClass() == type) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Taps a topic the way a user does (expanding its group first) and opens the detail it starts. */
    private static TensesDetail tapTopic(MainGrammar grammar, Fragment fragment, int group, int child) {
        ExpandableListView list = fragment.getView().findViewById(R.id.expandableListView);
        // A child row has a flat list position only while its group is expanded.
        list.expandGroup(group);
        // Example: group 14, child 1 maps to a flat position that counts every group row and
        // expanded child above it.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        // getChildAt takes an index among the views on screen, so the flat position is shifted by
        // the first visible one; the row must be laid out.
        list.performItemClick(list.getChildAt(flat - list.getFirstVisiblePosition()), flat, list.getItemIdAtPosition(flat));
        Intent intent = nextStarted(grammar);
        assertEquals(TensesDetail.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(TensesDetail.class, intent).setup().get();
    }

    private static OtherDetail tapEntry(MainGrammar grammar, Fragment fragment, int position) {
        ListView list = fragment.getView().findViewById(R.id.lvGrammar);
        // Same shift from adapter position to view index; the position also serves as the row id.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        Intent intent = nextStarted(grammar);
        assertEquals(OtherDetail.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(OtherDetail.class, intent).setup().get();
    }

    /** The detail's toolbar names the entry and the WebView shows a shipped page on that entry. */
    private static void assertShows(AppCompatActivity detail, String title, String subtitle) throws Exception {
        assertEquals(title, detail.getSupportActionBar().getTitle().toString());
        assertEquals(subtitle, detail.getSupportActionBar().getSubtitle().toString());
        String url = shadowOf((WebView) detail.findViewById(R.id.webView1)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(ASSET));
        try (InputStream in = detail.getAssets().open(url.substring(ASSET.length()))) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // The heading check ties the loaded page to the tapped entry rather than to any
            // shipped page.
            assertTrue(url, html.contains("<h3>" + title + "</h3>"));
        }
    }

    @Test
    public void grammarTileTopicOpensItsPage() throws Exception {
        MainGrammar grammar = openFromHome(R.id.frame_01);
        TensesDetail detail = tapTopic(grammar, page(grammar, GrammarTopicsFragment.class), 14, 1);
        assertShows(detail, "Defining and Non-defining", "Relative Clauses");
    }

    @Test
    public void tensesTileTenseOpensItsPage() throws Exception {
        MainGrammar grammar = openFromHome(R.id.frame_02);
        // Opening from the second tile must land the pager on item 1 before the tap.
        assertEquals(1, ((ViewPager) grammar.findViewById(R.id.pager)).getCurrentItem());
        TensesDetail detail = tapTopic(grammar, page(grammar, TensesFragment.class), 1, 2);
        assertShows(detail, "Present Perfect", "Present Tense");
    }

    /** is_other switches OtherDetail from the common mistakes to the other grammar arrays, for every row. */
    @Test
    public void everyMistakeAndOtherRowOpensItsOwnPage() throws Exception {
        MainGrammar grammar = openGrammar(3);
        String[] subtitles = {"Common Mistakes", "Other Grammar"};
        Fragment[] fragments = {page(grammar, CommonMistakesFragment.class), page(grammar, OtherGrammarFragment.class)};
        int[] arrays = {R.array.common_mistakes, R.array.other_gram};
        for (int k = 0; k < 2; k++) {
            String[] titles = grammar.getResources().getStringArray(arrays[k]);
            // The row count must equal the array length so every title below has a row to tap.
            assertEquals(titles.length, ((ListView) fragments[k].getView().findViewById(R.id.lvGrammar)).getCount());
            for (int i = 0; i < titles.length; i++) {
                // Each tap builds a fresh OtherDetail; only the list, array and subtitle differ
                // between the two passes.
                assertShows(tapEntry(grammar, fragments[k], i), titles[i], subtitles[k]);
            }
        }
    }

    /** Back slides out to the right; MainGrammar asks for an interstitial only when opened on its first tab. */
    @Test
    public void backSlidesOutAndAsksForAdOnlyFromFirstTab() {
        AppUtils.adsEnabled = true;
        MainGrammar grammar = openGrammar(0);
        TensesDetail detail = tapTopic(grammar, page(grammar, GrammarTopicsFragment.class), 0, 0);
        // showCount is static and other tests may already have raised it, so later checks count
        // from this baseline.
        int count = AdManager.showCount;
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
        assertEquals(count + 1, AdManager.showCount);
        ShadowActivity shadow = shadowOf(detail);
        assertEquals(R.anim.anim_slide_in_right, shadow.getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.anim_slide_out_right, shadow.getPendingTransitionExitAnimationResourceId());

        grammar.onBackPressed();
        assertTrue(grammar.isFinishing());
        assertEquals(count + 2, AdManager.showCount);
        assertEquals(R.anim.anim_slide_out_right, shadowOf(grammar).getPendingTransitionExitAnimationResourceId());

        MainGrammar tenses = Robolectric.buildActivity(MainGrammar.class,
                new Intent().putExtra("key_grammar", 1)).setup().get();
        tenses.onBackPressed();
        assertTrue(tenses.isFinishing());
        // Still count + 2: the back from the instance built with key_grammar 1 adds nothing.
        assertEquals(count + 2, AdManager.showCount);
    }
}
