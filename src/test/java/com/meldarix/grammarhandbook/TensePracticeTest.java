/*
 * Tests the tense practice tests and the tense quiz under Robolectric. The practice tests draw
 * questions in fixed blocks from the static QuestionBank.questions list, and the quiz raises the
 * level and adds ten points per right answer until a wrong pick, the time limit or the end of the
 * bank. The helpers never rely on option positions: they find the shown question by its text in
 * the bank and choose an option whose text equals, or differs from, its answer. Best scores are
 * checked in shared preferences. Time-outs and answer delays are driven by advancing the main
 * looper's clock.
 */
package com.meldarix.grammarhandbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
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
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.meldarix.grammarhandbook.activities.ListTensePractice;
import com.meldarix.grammarhandbook.activities.MainActivity;
import com.meldarix.grammarhandbook.activities.TensePracticeActivity;
import com.meldarix.grammarhandbook.activities.TenseQuiz;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.grammar.core.data.QuestionBank;
import app.grammar.fragments.TenseMenuFragment;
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
public class TensePracticeTest {
    /**
     * The four arrays share option order: index i of the quiz arrays is the same option, so pick()
     * matches a text and clicks the button at the same index.
     */
    private static final int[] RADIOS = {R.id.radio0, R.id.radio1, R.id.radio2, R.id.radio3};
    private static final int[] QUIZ_BUTTONS = {R.id.btA, R.id.btB, R.id.btC, R.id.btD};
    private static final int[] QUIZ_TEXTS = {R.id.tvA, R.id.tvB, R.id.tvC, R.id.tvD};

    @Before
    public void sounds() {
        AppUtils.soundEnabled = true;
        // Every source gets media info so the quiz's answer sounds can be prepared: a 200 ms
        // duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent started(Activity from, Class<?> expected) {
        idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /**
     * Opens the grammar drawer section, idles so the tab host commits, and returns its tense-menu
     * child, failing if that tab is not attached.
     */
    private static TenseMenuFragment tenseMenu(MainActivity main) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.drawer_grammar, 0);
        idle();
        Fragment tabs = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
            if (f instanceof TenseMenuFragment) return (TenseMenuFragment) f;
        }
        throw new AssertionError("no tense tab");
    }

    /** Answers the shown practice question right or wrong, then presses Next. */
    private static void answer(TensePracticeActivity test, boolean right) {
        // When right is false, the first option whose text differs from the answer is clicked; if
        // no option qualifies none is clicked, but Next is still pressed.
        QuestionBank q = shownPractice(test);
        for (int id : RADIOS) {
            RadioButton option = test.findViewById(id);
            if (option.getText().toString().equals(q.answer) == right) {
                option.performClick();
                break;
            }
        }
        test.findViewById(R.id.btNext).performClick();
    }

    private static QuestionBank shownPractice(TensePracticeActivity test) {
        return find(text(test, R.id.tvQuestion));
    }

    /**
     * Linear search by exact question text; the first match wins if two entries share a text, and
     * an unknown text fails with that text as the message.
     */
    private static QuestionBank find(String question) {
        for (QuestionBank q : QuestionBank.questions) {
            if (q.question.equals(question)) return q;
        }
        throw new AssertionError(question);
    }

    /** Picks a right or a wrong option of the shown quiz question and lets its delays run. */
    private static void pick(TenseQuiz quiz, boolean right) {
        // The shown question is matched against the bank to learn its answer, since the options
        // can appear in any order.
        QuestionBank q = find(text(quiz, R.id.tvcauhoi));
        for (int i = 0; i < 4; i++) {
            if (text(quiz, QUIZ_TEXTS[i]).equals(q.answer) == right) {
                quiz.findViewById(QUIZ_BUTTONS[i]).performClick();
                break;
            }
        }
        // The 1.7 seconds let the delays posted after a pick run, such as moving to the next
        // question or showing the end dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1700));
    }

    private static void close(ActivityController<?> controller) {
        // The screen must already be finishing, such as after an exit click, before its lifecycle
        // is closed.
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void tensePracticeFromGrammarTabIsScoredAndItsBestShownInTheList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tenseMenu(main).getView().findViewById(R.id.btTensePractice).performClick();
        ActivityController<ListTensePractice> listController =
                Robolectric.buildActivity(ListTensePractice.class, started(main, ListTensePractice.class)).setup();
        ListTensePractice list = listController.get();
        ListView listView = list.findViewById(R.id.lvTenses);
        // The tense practice list has 17 tests.
        assertEquals(17, listView.getAdapter().getCount());
        View row = listView.getAdapter().getView(2, null, listView);
        assertEquals("Test 3", ((TextView) row.findViewById(R.id.tvTest)).getText().toString());

        listView.performItemClick(row, 2, 2);
        ActivityController<TensePracticeActivity> controller =
                Robolectric.buildActivity(TensePracticeActivity.class, started(list, TensePracticeActivity.class)).setup();
        TensePracticeActivity test = controller.get();
        assertEquals("Test 3", test.getSupportActionBar().getSubtitle());
        assertEquals("30", text(test, R.id.total_cau));
        // Test 3, at position 2, starts at bank index 60, so test k starts at k times 30.
        assertSame(QuestionBank.questions.get(60), shownPractice(test));
        // i % 6 == 0 marks 0, 6, 12, 18 and 24 wrong, five of 30, leaving 25 right; the pause and
        // resume halfway must keep progress.
        for (int i = 0; i < 15; i++) answer(test, i % 6 != 0);
        controller.pause().resume();
        for (int i = 15; i < 30; i++) answer(test, i % 6 != 0);
        idle();

        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("You got 25 out of 30", text(result, R.id.tvDescription));
        assertEquals("- Best Score:  25", text(result, R.id.tvBest));
        assertEquals(View.VISIBLE, result.findViewById(R.id.tvNew).getVisibility());
        result.findViewById(R.id.bt_exit).performClick();
        close(controller);

        // Resuming the list rebuilds its rows with the new best of 25.
        listController.pause().resume();
        row = listView.getAdapter().getView(2, null, listView);
        assertEquals("25", ((TextView) row.findViewById(R.id.tvBestScore)).getText().toString());
    }

    @Test
    public void quizRunFromHomeEndsAtAWrongAnswerWithItsScore() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btTenseTest).performClick();
        ActivityController<TenseQuiz> controller =
                Robolectric.buildActivity(TenseQuiz.class, started(main, TenseQuiz.class)).setup();
        TenseQuiz quiz = controller.get();
        // The quiz starts at level 1 with its level shown in the question counter.
        assertEquals("Level 1", text(quiz, R.id.txtCau));

        // Each right pick adds 10 points and a level: two give 20 and level 3, and the wrong pick
        // then ends the run.
        pick(quiz, true);
        pick(quiz, true);
        assertEquals("20", text(quiz, R.id.txtDiem));
        assertEquals("Level 3", text(quiz, R.id.txtCau));
        pick(quiz, false);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("- New Score:  20", text(dialog, R.id.tvDiem));
        assertEquals("- Best Score:  20", text(dialog, R.id.tvBest));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tvNew).getVisibility());
        dialog.findViewById(R.id.bt_exit).performClick();
        close(controller);
        // The quiz best is saved in its own preferences file under "bestscore_quiz".
        assertEquals(20, quiz.getSharedPreferences("MyPrefsFileTenseQuiz", 0).getInt("bestscore_quiz", 0));
    }

    @Test
    public void replayFromTheTenseTabStartsTheQuizOver() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tenseMenu(main).getView().findViewById(R.id.btTenseQuiz).performClick();
        TenseQuiz quiz = Robolectric.buildActivity(TenseQuiz.class, started(main, TenseQuiz.class)).setup().get();
        pick(quiz, true);
        pick(quiz, false);

        Dialog dialog = ShadowDialog.getLatestDialog();
        // Replay closes the dialog and restarts in the same activity: score 0, level 1, buttons
        // enabled, and the 10 just earned shown as the best.
        dialog.findViewById(R.id.bt_replay).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(quiz.isFinishing());
        assertEquals("0", text(quiz, R.id.txtDiem));
        assertEquals("Level 1", text(quiz, R.id.txtCau));
        assertEquals("10", text(quiz, R.id.txtBest));
        assertTrue(quiz.findViewById(R.id.btA).isEnabled());
        pick(quiz, true);
        assertEquals("10", text(quiz, R.id.txtDiem));
    }

    @Test
    public void everyBankQuestionHasItsAnswerInExactlyOneOption() {
        TenseQuiz quiz = Robolectric.buildActivity(TenseQuiz.class).setup().get();
        // More than 510 questions means the last test, 480 to 509, fits in the bank.
        assertTrue(QuestionBank.questions.size() > 17 * 30);
        for (int i = 0; i < QuestionBank.questions.size(); i++) {
            int matches = 0;
            for (int option = 1; option <= 4; option++) {
                // Options are checked 1 to 4 against the bank index; exactly one must be right for
                // each question.
                if (quiz.isAnswerCorrect(option, i)) matches++;
            }
            assertEquals("question " + i, 1, matches);
        }
    }

    @Test
    public void lastTestCoversItsOwnBlockThroughItsReview() {
        // Test index 16 is the last, Test 17, covering bank entries 480 to 509.
        Intent intent = new Intent().putExtra("curr_practice_tense", 16);
        ActivityController<TensePracticeActivity> controller =
                Robolectric.buildActivity(TensePracticeActivity.class, intent).setup();
        TensePracticeActivity test = controller.get();
        assertEquals("Test 17", test.getSupportActionBar().getSubtitle());
        for (int i = 0; i < 30; i++) {
            assertSame(QuestionBank.questions.get(480 + i), shownPractice(test));
            // Only the first question is answered wrong, so the run scores 29.
            answer(test, i != 0);
        }
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_review).performClick();

        TensePracticeActivity review = Robolectric.buildActivity(TensePracticeActivity.class,
                started(test, TensePracticeActivity.class)).setup().get();
        // The review starts at the first question again, showing the wrong pick checked in red and
        // the right option in blue.
        assertSame(QuestionBank.questions.get(480), shownPractice(review));
        RadioButton picked = null;
        for (int id : RADIOS) {
            RadioButton option = review.findViewById(id);
            if (option.isChecked()) picked = option;
            else if (option.getText().toString().equals(shownPractice(review).answer))
                assertEquals(Color.BLUE, option.getCurrentTextColor());
        }
        assertEquals(Color.RED, picked.getCurrentTextColor());
        // Thirty Next presses step through all 30 questions and finish the review, which leaves
        // the saved 29 in place.
        for (int i = 0; i < 30; i++) review.findViewById(R.id.btNext).performClick();
        assertTrue(review.isFinishing());
        assertEquals(29, test.getSharedPreferences("MyPrefsFileTensePractice", 0).getInt(AppConstants.bestTenseKeys[16], 0));
    }

    @Test
    public void quizBestScoreIsKeptAfterALowerRun() {
        ActivityController<TenseQuiz> first = Robolectric.buildActivity(TenseQuiz.class).setup();
        pick(first.get(), true);
        pick(first.get(), true);
        pick(first.get(), false);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_exit).performClick();
        close(first);

        ActivityController<TenseQuiz> second = Robolectric.buildActivity(TenseQuiz.class).setup();
        TenseQuiz quiz = second.get();
        // The second run starts showing the saved best of 20.
        assertEquals("20", text(quiz, R.id.txtBest));
        // A wrong first pick scores 0, so the best stays 20 and no new-best badge shows.
        pick(quiz, false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("- New Score:  0", text(dialog, R.id.tvDiem));
        assertEquals("- Best Score:  20", text(dialog, R.id.tvBest));
        assertEquals(View.GONE, dialog.findViewById(R.id.tvNew).getVisibility());
        dialog.findViewById(R.id.bt_exit).performClick();
        close(second);
        assertEquals(20, quiz.getSharedPreferences("MyPrefsFileTenseQuiz", 0).getInt("bestscore_quiz", 0));
    }

    @Test
    public void practiceTimeoutKeepsThePicksForTheReview() {
        // With no test in the intent, the screen opens on the first question of its default block.
        TensePracticeActivity test = Robolectric.buildActivity(TensePracticeActivity.class).setup().get();
        QuestionBank first = shownPractice(test);
        answer(test, true);
        // 20 * 30 * 1000 ms is the full time for 30 questions; one extra second passes the limit
        // with one right answer given.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20 * 30 * 1000 + 1000));
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("You got 1 out of 30", text(result, R.id.tvDescription));

        result.findViewById(R.id.bt_review).performClick();
        TensePracticeActivity review = Robolectric.buildActivity(TensePracticeActivity.class,
                started(test, TensePracticeActivity.class)).setup().get();
        // The review checks only the option whose text is the first question's answer, the pick
        // made before the timeout.
        for (int id : RADIOS) {
            RadioButton option = review.findViewById(id);
            assertEquals(option.getText().toString().equals(first.answer), option.isChecked());
        }
    }

    @Test
    public void quizThroughTheWholeBankEndsWithItsResult() {
        TenseQuiz quiz = Robolectric.buildActivity(TenseQuiz.class).setup().get();
        int count = QuestionBank.questions.size();
        // Answering every bank question right runs the bank out and ends the run with 10 points
        // per question.
        for (int i = 0; i < count; i++) pick(quiz, true);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("- New Score:  " + 10 * count, text(dialog, R.id.tvDiem));
        dialog.findViewById(R.id.bt_replay).performClick();
        // Replay after running out of questions starts again at level 1.
        assertEquals("Level 1", text(quiz, R.id.txtCau));
    }

    @Test
    public void recreatedScreensStopTheOldTimersAndTheQuizReleasesItsSounds() {
        ActivityController<TensePracticeActivity> practice =
                Robolectric.buildActivity(TensePracticeActivity.class).setup();
        // Five seconds pass before recreating, so the next wait passes the first screen's deadline
        // but not the new one's.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        practice.recreate();
        // Past the end of the first screen's timer, before the end of the new screen's.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20 * 30 * 1000 - 2000));
        assertNull(ShadowDialog.getLatestDialog());
        practice.pause().stop().destroy();

        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every player created from here on is recorded, so after recreating the two players made
        // during the run can be checked as released, in the END state.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ActivityController<TenseQuiz> quiz = Robolectric.buildActivity(TenseQuiz.class).setup();
        pick(quiz.get(), true);
        pick(quiz.get(), true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        quiz.recreate();
        assertEquals(2, players.size());
        for (ShadowMediaPlayer player : players) assertEquals(ShadowMediaPlayer.State.END, player.getState());
        // The wait ends past the old quiz's deadline but before the new quiz's, and no dialog
        // means the old timer no longer fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppConstants.timeLimitMedium - 3000));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void quizRunEndsWhenItsTimeRunsOut() {
        TenseQuiz quiz = Robolectric.buildActivity(TenseQuiz.class).setup().get();
        pick(quiz, true);
        // With one right pick made, running out the medium time limit ends the run at 10 points.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppConstants.timeLimitMedium));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("- New Score:  10", text(dialog, R.id.tvDiem));
        String question = text(quiz, R.id.tvcauhoi);
        // After the time runs out, a click on A leaves the question, the score and the other
        // buttons as they were, so no answer is taken.
        quiz.findViewById(R.id.btA).performClick();
        idle();
        assertTrue(quiz.findViewById(R.id.btB).isEnabled());
        assertEquals(question, text(quiz, R.id.tvcauhoi));
        assertEquals("10", text(quiz, R.id.txtDiem));
    }
}
