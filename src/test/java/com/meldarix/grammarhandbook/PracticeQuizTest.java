/*
 * Drives the grammar practice sets and the twenty-question grammar quiz through their real screens
 * under Robolectric, from the drawer, the tabs and the home buttons to the result dialog or result
 * screen. The shared helpers chain together. drawer() opens a section and page() finds a tab
 * inside it. started() catches the launch intent, answer() clicks through a set and returns the
 * last dialog, and key() reads the right options from the set's asset. Best scores are read back
 * from shared preferences. Timers are driven by advancing the paused main looper's clock, and
 * sounds are observed through ShadowMediaPlayer's media-info provider.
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
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.meldarix.grammarhandbook.activities.GrammarQuizResultActivity;
import com.meldarix.grammarhandbook.activities.ListGrammarPractice;
import com.meldarix.grammarhandbook.activities.MainActivity;
import com.meldarix.grammarhandbook.activities.PracticeActivity;
import com.meldarix.grammarhandbook.activities.TestQuiz;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import app.core.database.QuizDatabase;
import app.grammar.fragments.PracticeListFragment;
import app.grammar.fragments.QuizFragment;
import app.grammar.fragments.TenseFragment;
import app.util.AppConstants;
import app.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PracticeQuizTest {
    /**
     * Collects every data source the shadow media player is asked to describe, in order; the sound
     * test checks it is empty while sound is off and reads its last entry after sound is back on.
     */
    private final List<DataSource> sounds = new ArrayList<>();

    @Before
    public void registerSounds() {
        // Each test starts with sound on, since the sound test switches this static flag off and
        // back on.
        AppUtils.soundEnabled = true;
        // A shadow player can only be prepared for a source it has media info for; every source
        // gets a 200 ms duration and no preparation delay, and is recorded first.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            sounds.add(source);
            return new ShadowMediaPlayer.MediaInfo(200, 0);
        });
    }

    /**
     * Runs the main-looper tasks already due without moving the clock, so posted clicks,
     * transactions and dialog shows take effect.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles first so a launch posted from a click has happened, then takes the next recorded
     * intent off the activity's queue, so each call checks the following launch and fails on none
     * or on the wrong class.
     */
    private static Intent started(Activity from, Class<?> expected) {
        idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Only fragments the pager has already attached are found, which is why callers idle after
     * changing the page; with none of the type it fails naming the missing type.
     */
    private static <T extends Fragment> T page(Fragment tabs, Class<T> type) {
        for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Fires the navigation item as if tapped, idles so the fragment transaction commits, and
     * returns whatever then fills the container.
     */
    private static Fragment drawer(MainActivity main, int item) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * setup() takes the activity through create, start, resume and visible, so its timer and first
     * question exist on return.
     */
    private static ActivityController<PracticeActivity> practice(Intent intent) {
        return Robolectric.buildActivity(PracticeActivity.class, intent).setup();
    }

    /**
     * Maps a 1-based option to its radio id: 1 gives radio0, 4 gives radio3; 0 or 5 would fall
     * outside the array.
     */
    private static RadioButton option(Activity a, int n) {
        int[] ids = {R.id.radio0, R.id.radio1, R.id.radio2, R.id.radio3};
        return a.findViewById(ids[n - 1]);
    }

    /** Picks the given option (1-based) of each question, pressing Next after each. */
    private static Dialog answer(PracticeActivity a, int... picks) {
        // Each pick is clicked before Next, so a question is never skipped unanswered here.
        for (int pick : picks) {
            option(a, pick).performClick();
            a.findViewById(R.id.btNext).performClick();
        }
        // Lets the dialog shown after the last Next appear before it is fetched; with too few
        // picks this returns an older dialog or null.
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Dialog and View share no findViewById supertype, hence two overloads; a missing id or a
     * non-text view fails here.
     */
    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The right option (1-based) of each question of a set, as its asset gives them. */
    private static int[] key(Activity a, int set) throws Exception {
        // The asset is named by AppUtils.getPracticePage for the set, the same lookup the practice
        // screen is expected to use.
        try (InputStream in = a.getAssets().open(AppUtils.getPracticePage(set))) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // Everything up to and including the first newline is skipped and the rest parsed as
            // one JSON object; with no newline, indexOf gives -1 and the whole text is parsed.
            JSONArray questions = new JSONObject(page.substring(page.indexOf('\n') + 1)).getJSONArray("Sub");
            int[] key = new int[questions.length()];
            for (int i = 0; i < key.length; i++) key[i] = questions.getJSONObject(i).getInt("Answr");
            return key;
        }
    }

    /**
     * Mode 0 is private mode; -1 is returned when nothing is saved, so an unsaved best differs
     * from a saved score of 0.
     */
    private static int best(Activity a, int set) {
        return a.getSharedPreferences("MyPrefsFileGrammarPractice", 0).getInt(AppUtils.getBestScoreKey(set), -1);
    }

    @Test
    public void practiceSetFromDrawerRunsItsListedQuestionsAndFullMarksShowThePassColour() throws Exception {
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        // Selecting the practice drawer item yields a tab host whose practice-list child is looked
        // up by type.
        PracticeListFragment list = page(drawer(main, R.id.drawer_practice), PracticeListFragment.class);
        ListView listView = list.getListView();
        assertEquals(27, listView.getAdapter().getCount());
        View row = listView.getAdapter().getView(0, null, listView);
        assertEquals("Adverbs", text(row, R.id.tvTest));
        // With no saved score, the first row reads 0.
        assertEquals("0", text(row, R.id.tvBestScore));

        listView.performItemClick(row, 0, 0);
        // The click only records the launch; the practice screen is then built by hand from that
        // intent.
        ActivityController<PracticeActivity> controller = practice(started(main, PracticeActivity.class));
        PracticeActivity test = controller.get();
        assertEquals("She sings ___.", text(test.getWindow().getDecorView(), R.id.tvQuestion));
        assertEquals("1", text(test.getWindow().getDecorView(), R.id.current_cau));
        // The total shown must match the question count the list screen declares for set 0.
        assertEquals(String.valueOf(ListGrammarPractice.questionCounts[0]),
                text(test.getWindow().getDecorView(), R.id.total_cau));
        // Answering every question with its asset key gives full marks, 7 of 7 for set 0.
        Dialog result = answer(test, key(test, 0));
        assertEquals("You got 7 out of 7", text(result, R.id.tvDescription));
        assertEquals("- Best Score:  7", text(result, R.id.tvBest));

        result.findViewById(R.id.bt_exit).performClick();
        assertTrue(test.isFinishing());
        // The practice screen is torn down and the main screen paused and resumed so the list
        // rebuilds its rows from the newly saved preferences.
        controller.pause().stop().destroy();
        mainController.pause().resume();
        idle();
        row = list.getListView().getAdapter().getView(0, null, list.getListView());
        assertEquals("7", text(row, R.id.tvBestScore));
        // A full-marks best colours both the best score and the total in the accent colour.
        int pass = main.getResources().getColor(R.color.colorAccent);
        assertEquals(pass, ((TextView) row.findViewById(R.id.tvBestScore)).getCurrentTextColor());
        assertEquals(pass, ((TextView) row.findViewById(R.id.tvTotal)).getCurrentTextColor());
    }

    @Test
    public void quizFromPracticeTabRunsTwentyQuestionsToTheResultScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment tabs = drawer(main, R.id.drawer_practice);
        ((ViewPager) tabs.getView().findViewById(R.id.pager)).setCurrentItem(1);
        idle();
        page(tabs, QuizFragment.class).getView().findViewById(R.id.btStart).performClick();
        TestQuiz quiz = Robolectric.buildActivity(TestQuiz.class, started(main, TestQuiz.class)).setup().get();

        // Twenty distinct question texts show that the run never repeats a question.
        HashSet<String> shown = new HashSet<>();
        for (int i = 0; i < 20; i++) {
            assertEquals(String.valueOf(i + 1), ((TextView) quiz.findViewById(R.id.txtCau)).getText().toString());
            shown.add(((TextView) quiz.findViewById(R.id.tvcauhoi)).getText().toString());
            // Picking A shows the explanation at once and disables the other answer buttons, so a
            // question takes one pick.
            quiz.findViewById(R.id.btA).performClick();
            assertEquals(View.VISIBLE, quiz.findViewById(R.id.llExplain).getVisibility());
            assertFalse(quiz.findViewById(R.id.btB).isEnabled());
            quiz.findViewById(R.id.btNext).performClick();
        }
        assertEquals(20, shown.size());
        Intent intent = started(quiz, GrammarQuizResultActivity.class);
        assertTrue(quiz.isFinishing());
        // The result intent carries the twenty question ids; the set check proves they are
        // distinct.
        ArrayList<Integer> ids = intent.getIntegerArrayListExtra("listquestion");
        assertEquals(20, new HashSet<>(ids).size());

        // The database must be created and then opened before getQuestion can look up each right
        // answer independently of the quiz.
        QuizDatabase db = new QuizDatabase(quiz);
        db.createDatabase();
        db.openDatabase();
        GrammarQuizResultActivity result = Robolectric.buildActivity(GrammarQuizResultActivity.class, intent).setup().get();
        LinearLayout items = result.findViewById(R.id.layout_parent_result);
        assertEquals(20, items.getChildCount());
        int score = 0;
        for (int i = 0; i < 20; i++) {
            assertTrue(ids.get(i) >= 1 && ids.get(i) <= 5549);
            String answer = db.getQuestion(ids.get(i)).getAnswer();
            View item = items.getChildAt(i);
            RadioButton a = item.findViewById(R.id.radio0);
            // A stored answer of "1" maps to radio0, "2" to radio1, anything else to radio2, as
            // each result item shows three options.
            RadioButton right = item.findViewById(answer.equals("1") ? R.id.radio0 : answer.equals("2") ? R.id.radio1 : R.id.radio2);
            assertTrue(a.isChecked());
            // The right option is always blue; the picked A is blue only when it was right,
            // otherwise red, and each right A adds one to the expected score.
            assertEquals(Color.BLUE, right.getCurrentTextColor());
            assertEquals(answer.equals("1") ? Color.BLUE : Color.RED, a.getCurrentTextColor());
            assertTrue(text(item, R.id.tvQuestion).startsWith((i + 1) + ". "));
            if (answer.equals("1")) score++;
        }
        db.close();
        // The finished quiz activity still holds its views, so its own score text is compared with
        // the total counted from the database.
        assertEquals(String.valueOf(score), ((TextView) quiz.findViewById(R.id.txtDiem)).getText().toString());
    }

    @Test
    public void grammarTabAndHomeButtonOpenThePracticeListAndTheQuiz() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btGrammarTest).performClick();
        // The home button's launch is only checked, not run.
        started(main, TestQuiz.class);

        TenseFragment grammar = page(drawer(main, R.id.drawer_grammar), TenseFragment.class);
        grammar.getView().findViewById(R.id.btTenseQuiz).performClick();
        started(main, TestQuiz.class);
        grammar.getView().findViewById(R.id.btTensePractice).performClick();
        ListGrammarPractice list = Robolectric.buildActivity(ListGrammarPractice.class,
                started(main, ListGrammarPractice.class)).setup().get();
        ListView listView = list.findViewById(R.id.lvTenses);
        assertEquals(27, listView.getAdapter().getCount());
        // Position 26 is the last of the 27 sets.
        View row = listView.getAdapter().getView(26, null, listView);
        assertEquals("Phrasal Verbs 02", text(row, R.id.tvTest));
        listView.performItemClick(row, 26, 26);
        Intent intent = started(list, PracticeActivity.class);
        // The set is passed as its 0-based list position under "id_practice".
        assertEquals(26, intent.getIntExtra("id_practice", -1));
        PracticeActivity test = practice(intent).get();
        // The practice screen shows the set's title as its action-bar subtitle.
        assertEquals("Phrasal Verbs 02", test.getSupportActionBar().getSubtitle().toString());
    }

    @Test
    public void twoOptionSetIsColouredScoredAndKeepsTheHigherBestScore() throws Exception {
        ActivityController<PracticeActivity> controller = practice(new Intent().putExtra("id_practice", 1));
        PracticeActivity test = controller.get();
        int[] key = key(test, 1), wrong = new int[key.length];
        // Set 1 has two options, so 3 - key flips each answer: key 1 gives 2 and key 2 gives 1.
        for (int i = 0; i < key.length; i++) wrong[i] = 3 - key[i];
        // Options 3 and 4 are hidden for a two-option set.
        assertEquals(View.GONE, option(test, 3).getVisibility());
        assertEquals(View.GONE, option(test, 4).getVisibility());
        // Option 1 is wrong for the first question here: it turns red, the right option 2 turns
        // blue, and option 2 is disabled so the pick cannot change.
        option(test, 1).performClick();
        assertEquals(Color.RED, option(test, 1).getCurrentTextColor());
        assertEquals(Color.BLUE, option(test, 2).getCurrentTextColor());
        assertFalse(option(test, 2).isEnabled());
        test.findViewById(R.id.btNext).performClick();
        // Next resets the colours to black for the following question.
        assertEquals(Color.BLACK, option(test, 1).getCurrentTextColor());
        // The other 34 questions are answered right, giving 34 of 35, which is saved as a new
        // best.
        Dialog result = answer(test, Arrays.copyOfRange(key, 1, key.length));
        assertEquals("You got 34 out of 35", text(result, R.id.tvDescription));
        assertEquals(View.VISIBLE, result.findViewById(R.id.tvNew).getVisibility());
        assertEquals(34, best(test, 1));
        result.findViewById(R.id.bt_exit).performClick();
        controller.pause().stop().destroy();

        controller = practice(new Intent().putExtra("id_practice", 1));
        // A fresh start shows the saved best before any answer.
        assertEquals("34", ((TextView) controller.get().findViewById(R.id.txtBest)).getText().toString());
        // Only the first question is now answered right, so the run scores 1, and the saved best
        // stays 34 with no new-best badge.
        wrong[0] = key[0];
        result = answer(controller.get(), wrong);
        assertEquals("- New Score:  1", text(result, R.id.tvDiem));
        assertEquals("- Best Score:  34", text(result, R.id.tvBest));
        assertEquals(View.GONE, result.findViewById(R.id.tvNew).getVisibility());
        assertEquals(34, best(controller.get(), 1));
        result.findViewById(R.id.bt_exit).performClick();
        controller.pause().stop().destroy();
    }

    @Test
    public void reviewShowsTheGivenAnswersAgainWithoutTimerOrScoring() {
        ActivityController<PracticeActivity> controller = practice(new Intent().putExtra("id_practice", 0));
        // Set 0 has seven questions, so these are seven picks; this run scores 6, which is saved
        // as the best.
        Dialog result = answer(controller.get(), 1, 3, 1, 4, 1, 4, 3);
        result.findViewById(R.id.bt_review).performClick();
        Intent intent = started(controller.get(), PracticeActivity.class);
        // The review intent carries the reviewed flag and the picks, the first being 1.
        assertTrue(intent.getBooleanExtra("reviewed", false));
        assertEquals(1, intent.getIntArrayExtra("selectedarray")[0]);
        controller.pause().stop().destroy();

        ActivityController<PracticeActivity> review = practice(intent);
        PracticeActivity a = review.get();
        // A review runs no countdown, so the timer reads 00:00.
        assertEquals("00:00", ((TextView) a.findViewById(R.id.tvTimer)).getText().toString());
        // The stored pick 1 is checked and red, with the right option 2 in blue.
        assertTrue(option(a, 1).isChecked());
        assertEquals(Color.RED, option(a, 1).getCurrentTextColor());
        assertEquals(Color.BLUE, option(a, 2).getCurrentTextColor());
        a.findViewById(R.id.btNext).performClick();
        // The second pick, 3, was right, so it is checked and blue while the other options return
        // to black.
        assertTrue(option(a, 3).isChecked());
        assertEquals(Color.BLUE, option(a, 3).getCurrentTextColor());
        assertEquals(Color.BLACK, option(a, 1).getCurrentTextColor());
        // Five more presses move from question 2 to question 7, where Next reads Finish Review.
        for (int i = 2; i < 7; i++) a.findViewById(R.id.btNext).performClick();
        assertEquals("Finish Review", ((TextView) a.findViewById(R.id.btNext)).getText().toString());
        a.findViewById(R.id.btNext).performClick();
        assertTrue(a.isFinishing());
        // Finishing the review leaves the saved best at the scoring run's 6.
        assertEquals(6, best(a, 0));
        review.pause().stop().destroy();
    }

    @Test
    public void practiceTimerEndOpensTheResultWithTheScoreAndPicksOfAPausedTest() {
        ActivityController<PracticeActivity> controller = practice(new Intent().putExtra("id_practice", 0));
        PracticeActivity test = controller.get();
        option(test, 2).performClick();
        test.findViewById(R.id.btNext).performClick();
        // Pausing and resuming mid-test must not reset the countdown, since the waits below are
        // measured from the start.
        controller.pause().resume();
        // Two seconds before the limit the timer shows under ten seconds and no result has
        // appeared; three more seconds pass the limit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppUtils.getTimeLimit(0) - 2000));
        assertTrue(((TextView) test.findViewById(R.id.tvTimer)).getText().toString().startsWith("00:0"));
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Dialog result = ShadowDialog.getLatestDialog();
        // Only the first question was answered, with option 2, which was right, so the score is 1
        // and the pick reaches the review.
        assertEquals("You got 1 out of 7", text(result, R.id.tvDescription));
        assertEquals(1, best(test, 0));
        result.findViewById(R.id.bt_review).performClick();
        assertEquals(2, started(test, PracticeActivity.class).getIntArrayExtra("selectedarray")[0]);
        controller.pause().stop().destroy();
    }

    @Test
    public void recreatedPracticeAndQuizStopTheOldTimers() {
        ActivityController<TestQuiz> quiz = Robolectric.buildActivity(TestQuiz.class).setup();
        quiz.recreate();
        // Just over one question time limit after the recreate, the quiz shows question 2, so only
        // one timeout moved it on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppConstants.questionTimeLimit + 500));
        assertEquals("2", ((TextView) quiz.get().findViewById(R.id.txtCau)).getText().toString());
        quiz.pause().stop().destroy();

        ActivityController<PracticeActivity> practice = practice(new Intent().putExtra("id_practice", 0));
        // Letting five seconds pass before recreating puts the first screen's deadline inside the
        // next wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        practice.recreate();
        // Past the end of the first screen's timer, before the end of the new screen's.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppUtils.getTimeLimit(0) - 2000));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void quizTimeoutsMoveOnAndLeaveUnansweredQuestionsUnmarkedInTheResult() {
        TestQuiz quiz = Robolectric.buildActivity(TestQuiz.class).setup().get();
        // Question 1 is answered with B; the others are left to time out.
        quiz.findViewById(R.id.btB).performClick();
        quiz.findViewById(R.id.btNext).performClick();
        // 31.5 seconds is a little over one question's time, so one timeout moves question 2 on to
        // question 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(31500));
        assertEquals("3", ((TextView) quiz.findViewById(R.id.txtCau)).getText().toString());
        // Eighteen more timeouts of 31 seconds run out questions 3 to 20 and open the result
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31 * 18));
        Intent intent = started(quiz, GrammarQuizResultActivity.class);
        int[] picks = intent.getIntArrayExtra("selectedarray");
        assertEquals(2, picks[0]);
        // A pick of 5 marks a question left unanswered when its time ran out.
        for (int i = 1; i < 20; i++) assertEquals(5, picks[i]);

        LinearLayout items = Robolectric.buildActivity(GrammarQuizResultActivity.class, intent).setup().get()
                .findViewById(R.id.layout_parent_result);
        // The answered first item shows its B pick checked.
        assertTrue(((RadioButton) items.getChildAt(0).findViewById(R.id.radio1)).isChecked());
        // An unanswered item has no option checked and none red, but still exactly one blue right
        // answer.
        for (int i = 1; i < 20; i++) {
            int blue = 0;
            for (int id : new int[]{R.id.radio0, R.id.radio1, R.id.radio2}) {
                RadioButton r = items.getChildAt(i).findViewById(id);
                assertFalse(r.isChecked());
                assertTrue(r.getCurrentTextColor() != Color.RED);
                if (r.getCurrentTextColor() == Color.BLUE) blue++;
            }
            assertEquals(1, blue);
        }
    }

    @Test
    public void soundToggleSwitchesTheIconAndTheAnswerSounds() {
        TestQuiz quiz = Robolectric.buildActivity(TestQuiz.class).setup().get();
        idle();
        Toolbar toolbar = quiz.findViewById(R.id.toolbar);
        MenuItem sound = toolbar.getMenu().findItem(R.id.btSound);
        // The toolbar's sound item flips the flag and swaps the icon; with sound off, an answer
        // prepares no media.
        toolbar.getMenu().performIdentifierAction(R.id.btSound, 0);
        assertFalse(AppUtils.soundEnabled);
        assertEquals(R.drawable.ic_sound_disabled, shadowOf(sound.getIcon()).getCreatedFromResId());
        quiz.findViewById(R.id.btA).performClick();
        assertTrue(sounds.isEmpty());

        // Sound is switched back on before answering the second question.
        quiz.findViewById(R.id.btNext).performClick();
        toolbar.getMenu().performIdentifierAction(R.id.btSound, 0);
        assertTrue(AppUtils.soundEnabled);
        assertEquals(R.drawable.ic_sound_enabled, shadowOf(sound.getIcon()).getCreatedFromResId());
        quiz.findViewById(R.id.btA).performClick();
        assertFalse(sounds.isEmpty());
        // Raw resources are addressed as android.resource URIs of the package and resource id; the
        // sound played must be the correct or wrong clip.
        String raw = "android.resource://" + quiz.getPackageName() + "/";
        DataSource played = sounds.get(sounds.size() - 1);
        assertTrue(played.equals(DataSource.toDataSource(raw + R.raw.correct))
                || played.equals(DataSource.toDataSource(raw + R.raw.wrong)));
    }
}
