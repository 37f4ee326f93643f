/*
 * Runs the practice flow under Robolectric: MainActivity is started to fill the shared practice
 * list, then a NewTestActivity is opened for a practice id and its 20 questions are answered. The
 * tests check scores, review mode, the timer, sound players and the parsed question data. Practice
 * id n covers list entries 20n to 20n + 19, so id 45 starts at entry 900. practiceItems is a
 * static list that the tests fill by polling after the start returns. So startApp waits for any
 * earlier load to end, clears the list, and waits until exactly 1925 entries are present before a
 * test reads them.
 */
package com.meldarix.grammarhandbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.meldarix.grammarhandbook.activities.MainActivity;
import com.meldarix.grammarhandbook.activities.NewTestActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.grammar.fragments.GrammarPracticeFragment;
import app.grammar.handbook.model.PracticeEntry;
import app.util.AppConstants;
import app.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class NewTestActivityTest {
    /**
     * The three option buttons of a question, in screen order.
     */
    private static final int[] RADIOS = {R.id.radio0, R.id.radio1, R.id.radio2};

    @Before
    public void sounds() {
        // Sound on, and every media source reported as a 200 ms clip with no preparation delay, so
        // the players created on a pick can play to their end.
        AppUtils.soundEnabled = true;
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the app and waits (bounded) until its start alone has loaded Practice/data.txt. */
    private static ActivityController<MainActivity> startApp() throws InterruptedException {
        // Loads begun by earlier app starts end first, so that no two loads interleave in the list.
        for (int i = 0; i < 400 && AppUtils.practiceItems.size() % 1925 != 0; i++) {
            Thread.sleep(50);
        }
        // A remainder of 0 means no load is half done (0, 1925 or 3850 entries); after at most 400
        // × 50 ms = 20 s the list is cleared whatever its size.
        AppUtils.practiceItems.clear();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Returns as soon as the fresh load reaches exactly 1925 entries, polling for up to 20 s,
        // and fails otherwise.
        for (int i = 0; i < 400; i++) {
            if (AppUtils.practiceItems.size() == 1925) return controller;
            Thread.sleep(50);
        }
        throw new AssertionError("practice data not loaded");
    }

    private static Intent started(Activity from) {
        // Idles first so that a start posted on the main looper is recorded; the intent must
        // target NewTestActivity.
        idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(NewTestActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static ActivityController<NewTestActivity> practice(int id) {
        // Opens a practice through the id_practice extra, the same extra that the intent from a
        // practice row carries.
        return Robolectric.buildActivity(NewTestActivity.class, new Intent().putExtra("id_practice", id)).setup();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static RadioButton option(Activity a, String answer, boolean right) {
        for (int id : RADIOS) {
            RadioButton b = a.findViewById(id);
            // With right true, returns the first button whose text equals the answer; with right
            // false, the first that differs, which is a wrong pick; throws if none fits.
            if (b.getText().toString().equals(answer) == right) return b;
        }
        throw new AssertionError(answer);
    }

    /** Answers the 20 questions of a practice (right unless listed as wrong) and returns the result. */
    private static Dialog answerAll(NewTestActivity test, int first, int... wrong) {
        for (int i = 0; i < 20; i++) {
            boolean right = true;
            // A question is answered wrong only if its index is listed, e.g. answerAll(test, 0, 7)
            // misses question 8 and scores 19.
            for (int w : wrong) right &= w != i;
            option(test, AppUtils.practiceItems.get(first + i).getAnswer(), right).performClick();
            // Next appears only once an option is picked.
            assertEquals(View.VISIBLE, test.findViewById(R.id.btNext).getVisibility());
            test.findViewById(R.id.btNext).performClick();
        }
        // Idling lets the result dialog posted after the last question show.
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private static void close(ActivityController<?> controller) {
        // The activity must already be finishing on its own before the controller tears it down.
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void partRowOpensItsPracticeAtItsQuestions() throws Exception {
        MainActivity main = startApp().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.drawer_grammar_practice, 0);
        idle();
        Fragment tabs = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        TabLayout tabLayout = tabs.getView().findViewById(R.id.tab_layout);
        // Three parts, with tab 1 labelled Part 2.
        assertEquals(3, tabLayout.getTabCount());
        assertEquals("Part 2", tabLayout.getTabAt(1).getText().toString());
        tabLayout.getTabAt(1).select();
        idle();
        GrammarPracticeFragment part2 = null;
        // The part's fragment is found by its position argument, since the child manager can also
        // hold fragments for the other tabs.
        for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
            if (f instanceof GrammarPracticeFragment && f.getArguments().getInt("position_new_practice") == 1)
                part2 = (GrammarPracticeFragment) f;
        }
        ListView list = part2.getView().findViewById(R.id.lvPractice);
        assertEquals(30, list.getAdapter().getCount());
        assertEquals("Grammar practice 16", list.getAdapter().getItem(15));

        // Row 15 of Part 2, titled practice 16, yields practice id 45 = 30 × 1 + 15, whose first
        // question is entry 45 × 20 = 900.
        list.performItemClick(list.getAdapter().getView(15, null, list), 15, 15);
        Intent intent = started(main);
        assertEquals(45, intent.getIntExtra("id_practice", -1));
        NewTestActivity test = Robolectric.buildActivity(NewTestActivity.class, intent).setup().get();
        PracticeEntry first = AppUtils.practiceItems.get(900);
        assertEquals(first.getQuestion(), text(test, R.id.tvQuestion));
        assertEquals(first.getOptionA(), text(test, R.id.radio0));
        assertEquals(first.getOptionB(), text(test, R.id.radio1));
        assertEquals(first.getOptionC(), text(test, R.id.radio2));
        // The counter reads question 1 of 20.
        assertEquals("1", text(test, R.id.current_cau));
        assertEquals("20", text(test, R.id.total_cau));
    }

    @Test
    public void practiceFromHomeIsScoredAndItsBestKept() throws Exception {
        MainActivity main = startApp().get();
        main.findViewById(R.id.btGrammarPractice).performClick();
        ActivityController<NewTestActivity> controller =
                Robolectric.buildActivity(NewTestActivity.class, started(main)).setup();
        NewTestActivity test = controller.get();
        assertEquals("Grammar practice 1", test.getSupportActionBar().getTitle());
        // Next stays hidden until an answer is picked.
        assertEquals(View.GONE, test.findViewById(R.id.btNext).getVisibility());

        Dialog result = answerAll(test, 0, 7);
        // One wrong answer out of 20 gives 19, which as the first result is also the best and is
        // marked as new.
        assertEquals("You got 19 out of 20", text(result, R.id.tvDescription));
        assertEquals("- New Score:  19", text(result, R.id.tvDiem));
        assertEquals("- Best Score:  19", text(result, R.id.tvBest));
        assertEquals(View.VISIBLE, result.findViewById(R.id.tvNew).getVisibility());
        result.findViewById(R.id.bt_exit).performClick();
        close(controller);
        // The best score is stored under the practice-0 key and is shown again as txtBest on the
        // next start of that practice.
        assertEquals(19, test.getSharedPreferences("PrefsGrammarPractice", 0)
                .getInt(AppUtils.getGrammarPracticeKey(0), 0));

        main.findViewById(R.id.btGrammarPractice).performClick();
        NewTestActivity again = Robolectric.buildActivity(NewTestActivity.class, started(main)).setup().get();
        assertEquals("19", text(again, R.id.txtBest));
    }

    @Test
    public void reviewShowsEachPickAgainstTheAnswer() throws Exception {
        startApp();
        ActivityController<NewTestActivity> controller = practice(1);
        // Practice 1 starts at entry 20; only its first question is answered wrong.
        Dialog result = answerAll(controller.get(), 20, 0);
        result.findViewById(R.id.bt_review).performClick();
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        // The review intent carries reviewed=true, and the finished test must close itself.
        assertTrue(intent.getBooleanExtra("reviewed", false));
        close(controller);

        NewTestActivity review = Robolectric.buildActivity(NewTestActivity.class, intent).setup().get();
        // In review, Next is shown at once and the timer reads 00:00.
        assertEquals(View.VISIBLE, review.findViewById(R.id.btNext).getVisibility());
        assertEquals("00:00", text(review, R.id.tvTimer));
        String answer = AppUtils.practiceItems.get(20).getAnswer();
        // The saved pick for question 1 is checked; it is wrong, so it is red, and the right
        // option is blue.
        RadioButton picked = review.findViewById(((RadioGroup) review.findViewById(R.id.radioGroup1)).getCheckedRadioButtonId());
        assertFalse(picked.getText().toString().equals(answer));
        assertEquals(Color.RED, picked.getCurrentTextColor());
        assertEquals(Color.BLUE, option(review, answer, true).getCurrentTextColor());

        review.findViewById(R.id.btNext).performClick();
        // Question 2 was answered right, so its checked button is the answer, shown in blue.
        RadioButton right = option(review, AppUtils.practiceItems.get(21).getAnswer(), true);
        assertTrue(right.isChecked());
        assertEquals(Color.BLUE, right.getCurrentTextColor());
        // 18 more presses reach question 20, where the button reads Finish Review; pressing it
        // ends the review and leaves the stored best at 19.
        for (int i = 2; i < 20; i++) review.findViewById(R.id.btNext).performClick();
        assertEquals("Finish Review", text(review, R.id.btNext));
        review.findViewById(R.id.btNext).performClick();
        assertTrue(review.isFinishing());
        assertEquals(19, review.getSharedPreferences("PrefsGrammarPractice", 0)
                .getInt(AppUtils.getGrammarPracticeKey(1), 0));
    }

    @Test
    public void aRecreatedStartLoadsThePracticeDataInPlaceOfTheFirst() throws Exception {
        ActivityController<MainActivity> controller = startApp();
        // An entry no load writes: the recreated start's load must leave the list at its 1925.
        AppUtils.practiceItems.add(new PracticeEntry());
        controller.recreate();
        // Polls for up to 20 s for the list to settle back to 1925.
        for (int i = 0; i < 400 && AppUtils.practiceItems.size() != 1925; i++) Thread.sleep(50);
        assertEquals(1925, AppUtils.practiceItems.size());
    }

    @Test
    public void pauseKeepsTheScoreAndATimeoutReviewShowsThePicks() throws Exception {
        startApp();
        // Practice 3 starts at entry 60; only its first question is answered, and answered right.
        ActivityController<NewTestActivity> controller = practice(3);
        NewTestActivity test = controller.get();
        String answer = AppUtils.practiceItems.get(60).getAnswer();
        option(test, answer, true).performClick();
        test.findViewById(R.id.btNext).performClick();
        // Pausing and resuming must keep the running score; idling for the full time limit then
        // runs the timer out and shows the result with 1 of 20.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppConstants.timeLimitMain));
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("You got 1 out of 20", text(result, R.id.tvDescription));

        result.findViewById(R.id.bt_review).performClick();
        // The review opened from the timed-out result shows the first pick checked.
        NewTestActivity review = Robolectric.buildActivity(NewTestActivity.class, started(test)).setup().get();
        assertTrue(option(review, answer, true).isChecked());
        close(controller);
    }

    @Test
    public void aRecreatedTestStopsTheOldTimerAndReleasesItsSounds() throws Exception {
        startApp();
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Records the shadow of every media player created from here on, one per pick.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ActivityController<NewTestActivity> controller = practice(4);
        NewTestActivity test = controller.get();
        // Practice 4 covers entries 80 onward; a wrong option is picked on each of its first two
        // questions, with Next between them.
        for (int i = 80; i < 82; i++) {
            if (i > 80) test.findViewById(R.id.btNext).performClick();
            option(test, AppUtils.practiceItems.get(i).getAnswer(), false).performClick();
            // The 200 ms clip plays to its end.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // Two picks created two players, and the first has reached END after its clip.
        assertEquals(2, players.size());
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());

        controller.recreate();
        // Recreating the screen releases the second player too.
        assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());
        // Past the end of the first screen's timer, before the end of the new screen's.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppConstants.timeLimitMain - 1000));
        // No result dialog shows that the first screen's timer stopped running after the recreate.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void lineWithABarInOptionCKeepsItInOptionC() throws Exception {
        startApp();
        // Entry 39, the last question of practice 1, has a bar in its option C text, which must
        // stay inside that option while the other fields stay as expected.
        PracticeEntry entry = AppUtils.practiceItems.get(39);
        assertEquals("a / the", entry.getAnswer());
        assertEquals("I have ___ dog. ___ dog is black.", entry.getQuestion());
        assertEquals("a / a", entry.getOptionA());
        assertEquals("a / the", entry.getOptionB());
        assertEquals("the | a", entry.getOptionC());
    }

    @Test
    public void answerIndexMarksTheOptionHoldingTheAnswer() throws Exception {
        startApp();
        // 90 practices × 20 questions = 1800 entries are checked; each must have exactly one
        // option equal to its answer, and a failure names the 1-based line.
        for (int i = 0; i < 90 * 20; i++) {
            PracticeEntry e = AppUtils.practiceItems.get(i);
            int matches = (e.getAnswer().equals(e.getOptionA()) ? 1 : 0)
                    + (e.getAnswer().equals(e.getOptionB()) ? 1 : 0) + (e.getAnswer().equals(e.getOptionC()) ? 1 : 0);
            assertEquals("line " + (i + 1), 1, matches);
        }
        ActivityController<NewTestActivity> controller = practice(2);
        NewTestActivity test = controller.get();
        // Practice 2 starts at entry 40; a right pick colours only itself blue, colours nothing
        // red and disables all three options.
        RadioButton right = option(test, AppUtils.practiceItems.get(40).getAnswer(), true);
        right.performClick();
        for (int id : RADIOS) {
            RadioButton b = test.findViewById(id);
            assertEquals(b == right, b.getCurrentTextColor() == Color.BLUE);
            assertFalse(b.getCurrentTextColor() == Color.RED);
            assertFalse(b.isEnabled());
        }
        test.findViewById(R.id.btNext).performClick();
        String answer = AppUtils.practiceItems.get(41).getAnswer();
        // At entry 41, a wrong pick turns red and the right option turns blue.
        RadioButton wrong = option(test, answer, false);
        wrong.performClick();
        assertEquals(Color.RED, wrong.getCurrentTextColor());
        assertEquals(Color.BLUE, option(test, answer, true).getCurrentTextColor());
        // Leaving the screen drops its running score (a static field).
        test.onBackPressed();
        // Confirming with bt_yes leaves the test, which must then be finishing.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_yes).performClick();
        close(controller);
    }

    @Test
    public void practiceIdGivesItsPartAndTitle() {
        // Ids map to parts of 30: id 0 is part 1 title 1, id 45 is part 2 title 16 (45 - 30 + 1),
        // and id 89 is part 3 title 30 (89 - 60 + 1).
        int[] ids = {0, 45, 89};
        String[] parts = {"Part 1", "Part 2", "Part 3"};
        String[] titles = {"Grammar practice 1", "Grammar practice 16", "Grammar practice 30"};
        for (int i = 0; i < ids.length; i++) {
            NewTestActivity test = practice(ids[i]).get();
            assertEquals(parts[i], test.getSupportActionBar().getSubtitle());
            assertEquals(titles[i], test.getSupportActionBar().getTitle());
        }
    }
}
