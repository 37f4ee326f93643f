/*
 * Walks the reading section. The home tile opens ListReading with 27 titles, and a title starts
 * Read01 for positions below 15 or ReadingNew for positions from 15 up, with the position as the
 * "read_pos" extra. Read01 passages come from string resources, and ReadingNew passages come from
 * the read table. Questions and their stored answers for both screens come from the reading.db
 * file through rows. answer ticks the radio button named by a row's last column, and check presses
 * Check and returns the result dialog. The tests then compare scores, text colours and back-press
 * ad counts against that data.
 */
package com.meldarix.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Looper;
import android.text.Html;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.meldarix.grammarhandbook.R;
import com.meldarix.grammarhandbook.activities.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.util.AdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ReadingTest {
    /**
     * Question text views, indexed by question number.
     */
    private static final int[] QUESTIONS = {R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4};
    /**
     * Read01 layout: four questions, two buttons each, so a stored answer of 1 or 2 selects column
     * 0 or 1.
     */
    private static final int[][] TWO = {{R.id.radio0, R.id.radio1}, {R.id.radio2, R.id.radio3},
            {R.id.radio4, R.id.radio5}, {R.id.radio6, R.id.radio7}};
    /**
     * ReadingNew layout: three questions with four buttons each, where the third and fourth
     * buttons use the c and d ids.
     */
    private static final int[][] FOUR = {{R.id.radio0, R.id.radio1, R.id.radio1c, R.id.radio1d},
            {R.id.radio2, R.id.radio3, R.id.radio2c, R.id.radio2d},
            {R.id.radio4, R.id.radio5, R.id.radio3c, R.id.radio3d}};

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Home tile -> ListReading -> a tap on the title at pos -> the reading screen it starts. */
    private static AppCompatActivity openFromHome(int pos, Class<? extends AppCompatActivity> screen) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.frame_reading).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ListReading.class.getName(), intent.getComponent().getClassName());
        ListReading list = Robolectric.buildActivity(ListReading.class, intent).setup().get();
        ListView listView = list.findViewById(R.id.lvTenses);
        // The list shows 27 titles, so pos must be below 27.
        assertEquals(27, listView.getAdapter().getCount());
        // getView builds the row for pos even if it is off-screen, so the click works for any
        // position.
        listView.performItemClick(listView.getAdapter().getView(pos, null, listView), pos, pos);
        intent = shadowOf(list).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The reading screen as ListReading starts it for the title at pos. */
    private static AppCompatActivity open(int pos) {
        // Positions 0 to 14 open Read01 and positions 15 and up open ReadingNew. openFromHome
        // confirms this for 2 and 20.
        Class<? extends AppCompatActivity> screen = pos < 15 ? Read01.class : ReadingNew.class;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("read_pos", pos);
        AppCompatActivity activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** The rows of a table of the copied database, in the order the app reads them. */
    private static List<String[]> rows(String table) {
        // Reads the file from the app's databases directory, and each test builds a reading screen
        // before calling rows.
        File file = RuntimeEnvironment.getApplication().getDatabasePath("reading.db");
        List<String[]> rows = new ArrayList<>();
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("SELECT * FROM " + table + " ORDER BY _id", null)) {
            while (c.moveToNext()) {
                String[] row = new String[c.getColumnCount()];
                // Every column is read as a string, and the stored answer is parsed later.
                for (int i = 0; i < row.length; i++) row[i] = c.getString(i);
                rows.add(row);
            }
        }
        return rows;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static RadioButton radio(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /** Clicks Check and returns the result dialog. */
    private static Dialog check(Activity activity) {
        activity.findViewById(R.id.btCheck).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private static String result(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tvDescription)).getText().toString();
    }

    /** Checks the stored answer of question q (rows from first) and returns its button id. */
    private static int answer(Activity activity, int[][] choices, List<String[]> rows, int first, int q) {
        // first is the row of the passage's first question, so question q is row first + q.
        String[] row = rows.get(first + q);
        // The last column holds a 1-based choice. For example, a stored 2 for question 1 in TWO
        // picks TWO[1][1], which is radio3.
        int id = choices[q][Integer.parseInt(row[row.length - 1]) - 1];
        radio(activity, id).setChecked(true);
        return id;
    }

    @Test
    public void readingThreeFromTheHomeTileShowsItsPassageAndScoresItsTest() {
        AppCompatActivity read = openFromHome(2, Read01.class);
        assertEquals(read.getString(R.string.read03), read.getSupportActionBar().getTitle());
        assertEquals(read.getString(R.string.read03), text(read, R.id.tvTitle));
        assertEquals(read.getString(R.string.content03), text(read, R.id.tvContent));

        TabLayout tabs = read.findViewById(R.id.tab_layout);
        ViewPager pager = read.findViewById(R.id.pager);
        tabs.getTabAt(1).select();
        idle();
        assertEquals(1, pager.getCurrentItem());
        List<String[]> rows = rows("reading");
        List<Integer> right = new ArrayList<>();
        for (int q = 0; q < 4; q++) {
            // Passage index 2 with four questions each puts this test at rows 8 to 11 of the
            // reading table, with the question text in column 2.
            assertEquals(rows.get(8 + q)[2], text(read, QUESTIONS[q]));
            right.add(answer(read, TWO, rows, 8, q));
        }
        Dialog dialog = check(read);
        // With all four stored answers ticked, the score is full.
        assertEquals("You got 4 out of 4", result(dialog));
        // Show answers closes the dialog and colours the stored answers, and only those, blue.
        dialog.findViewById(R.id.btShowAns).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // A button must be blue exactly when its id is a stored answer, so a wrong button turned
        // blue or a right one left uncoloured both fail.
        for (int[] group : TWO) {
            for (int id : group) {
                assertEquals(right.contains(id), radio(read, id).getCurrentTextColor() == Color.BLUE);
            }
        }

        // Moving the pager back to page 0 must move the selected tab with it.
        pager.setCurrentItem(0);
        idle();
        assertEquals(0, tabs.getSelectedTabPosition());
    }

    @Test
    public void readingTwentyOneFromTheHomeTileShowsItsHtmlPassageAndScoresItsTest() {
        AppCompatActivity read = openFromHome(20, ReadingNew.class);
        // For ReadingNew, position 20 gives (20 − 15) × 3 = 15 as the first row of its three
        // questions. open(15) below likewise starts at row 0.
        List<String[]> rows = rows("read");
        assertEquals(read.getString(R.string.read21), read.getSupportActionBar().getTitle());
        assertEquals(read.getString(R.string.read21), text(read, R.id.tvTitle));
        // Column 1 holds HTML, so the expected text is what Html.fromHtml renders from it.
        assertEquals(Html.fromHtml(rows.get(15)[1]).toString(), text(read, R.id.tvContent));

        ((TabLayout) read.findViewById(R.id.tab_layout)).getTabAt(1).select();
        idle();
        for (int q = 0; q < 3; q++) {
            assertEquals(rows.get(15 + q)[2], text(read, QUESTIONS[q]));
            answer(read, FOUR, rows, 15, q);
        }
        // Three four-choice questions, each answered with its stored answer.
        assertEquals("You got 3 out of 3", result(check(read)));
    }

    @Test
    public void onlyTheCheckedStoredCodeScores() {
        AppCompatActivity activity = open(0);
        List<String[]> rows = rows("reading");
        // Question 0 gets its stored answer and then the other button of its pair, question 1 is
        // left blank, and questions 2 and 3 are right, which gives 2 out of 4.
        int right = answer(activity, TWO, rows, 0, 0);
        radio(activity, TWO[0][0] == right ? TWO[0][1] : TWO[0][0]).setChecked(true);
        answer(activity, TWO, rows, 0, 2);
        answer(activity, TWO, rows, 0, 3);
        assertEquals("You got 2 out of 4", result(check(activity)));

        activity = open(15);
        rows = rows("read");
        for (int q = 0; q < 3; q++) {
            // code % 4 never equals code − 1 for codes 1 to 4 (1→1 against 0, 2→2 against 1, 3→3
            // against 2, 4→0 against 3), so every pick is a wrong button and the score must be 0.
            int code = Integer.parseInt(rows.get(q)[7]);
            radio(activity, FOUR[q][code % 4]).setChecked(true);
        }
        assertEquals("You got 0 out of 3", result(check(activity)));
    }

    @Test
    public void tryAgainTurnsTheShownAnswersBlackAndKeepsTheChoices() {
        // One Read01 position and one ReadingNew position, so both layouts are covered.
        for (int pos : new int[]{5, 22}) {
            AppCompatActivity activity = open(pos);
            int[][] choices = pos < 15 ? TWO : FOUR;
            // The second button of question 0 is checked, and it must still be checked after Try
            // again.
            int checked = choices[0][1];
            radio(activity, checked).setChecked(true);
            // Check followed by Show answers colours the stored answers. The second check opens a
            // new dialog, whose Try again must turn every button black again.
            check(activity).findViewById(R.id.btShowAns).performClick();
            Dialog dialog = check(activity);
            dialog.findViewById(R.id.btTry).performClick();
            idle();
            assertFalse(dialog.isShowing());
            for (int[] group : choices) {
                for (int id : group) {
                    assertEquals(Color.BLACK, radio(activity, id).getCurrentTextColor());
                }
            }
            assertTrue(radio(activity, checked).isChecked());
        }
    }

    @Test
    public void backShowsTheInterstitialOnlyForItsPositions() {
        // Matched by index with shown: back must show one interstitial at positions 3 and 16 and
        // none at 4 and 17, covering both screens.
        int[] positions = {3, 4, 16, 17};
        int[] shown = {1, 0, 1, 0};
        for (int i = 0; i < positions.length; i++) {
            AppCompatActivity activity = open(positions[i]);
            // showCount is read before the press, so only the change made by this one back press
            // is compared.
            int count = AdManager.showCount;
            activity.onBackPressed();
            assertTrue(activity.isFinishing());
            // The message names the position that failed.
            assertEquals("read_pos " + positions[i], count + shown[i], AdManager.showCount);
        }
    }
}
