/*
 * Drives MainActivity under Robolectric through its first screen, drawer entries, options menu,
 * back-key dialogs, app-state check and ad counter. Each test checks the fragment shown, titles,
 * started intents, toasts, dialogs and saved preferences. Every test starts from a fresh activity
 * built in start(), after the static back-press count and the shared practice list are reset,
 * because static fields outlive a single test in the same run. The helpers advance the main looper
 * in timed steps so that drawer slides and posted work finish before the checks. startWithState
 * destroys the activity and starts a new one while an AppStateServer built from a JSON reply is
 * open.
 */
package com.meldarix.grammarhandbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.meldarix.grammarhandbook.activities.MainActivity;

import app.grammar.core.fragments.PrivacyPolicyFragment;
import app.grammar.fragments.GrammarTabsFragment;
import app.grammar.fragments.HomeFragment;
import app.grammar.fragments.IrregularVerbsFragment;
import app.grammar.fragments.PartsTabsFragment;
import app.grammar.fragments.PracticeTabsFragment;
import app.grammar.fragments.SkillsTabsFragment;
import app.util.AdManager;
import app.util.AppConstants;
import app.util.AppUtils;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Prefix of every store page the intents are expected to open; tests append an application id
     * to it.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=";

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        // Static fields keep their values between tests, so without these resets the back-key
        // dialog turn and the list size would depend on test order.
        AppConstants.backPressCount = 0;
        AppUtils.practiceItems.clear();
        // setup() takes the activity through create, start, resume and visible, so the home screen
        // is fully in place when each test begins.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /** Runs the main looper on, frame by frame, so that the drawer's slide also ends. */
    private void idle() {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // 50 steps of 20 ms advance the looper by one second in all.
        for (int frame = 0; frame < 50; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Robolectric draws no frames; this is the call a frame makes to move the slide on.
            drawer.computeScroll();
        }
    }

    private Intent nextStarted() {
        // Removes and returns the oldest intent the activity started and the test has not yet
        // read, or null if there is none.
        return shadowOf(activity).getNextStartedActivity();
    }

    private void selectDrawerItem(int id) {
        NavigationView navigationView = activity.findViewById(R.id.nav_view);
        // Triggers the menu item as if it were chosen, so the activity's drawer selection handling
        // runs, then idles so the fragment change and the drawer close finish.
        navigationView.getMenu().performIdentifierAction(id, 0);
        idle();
    }

    private Fragment shownFragment() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void startShowsHomeDrawerAndToolbar() {
        assertTrue(shownFragment() instanceof HomeFragment);
        assertNotNull(activity.getSupportActionBar());
        assertEquals(activity.getString(R.string.app_name), activity.getSupportActionBar().getTitle());
        NavigationView navigationView = activity.findViewById(R.id.nav_view);
        assertEquals(activity.getString(R.string.grammar_in_use_small),
                navigationView.getMenu().findItem(R.id.drawer_grammar).getTitle());
        assertEquals(activity.getString(R.string.tile_reading),
                ((TextView) ((ViewGroup) activity.findViewById(R.id.frame_reading)).getChildAt(0)).getText());
        // Any throwable logged during start fails the test, with the log line as the message.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertNull(item.toString(), item.throwable);
        }
    }

    @Test
    public void drawerItemsOpenTheirScreensWithTheirTitlesAndCloseTheDrawer() {
        // The three arrays are parallel: items[i] must show screens[i] with titles[i] as the
        // activity title, and the last entry returns to home.
        int[] items = {R.id.drawer_grammar, R.id.drawer_practice, R.id.drawer_videos_lesson,
                R.id.drawer_irregular, R.id.drawer_grammar_practice, R.id.drawer_priate_policy, R.id.drawer_home};
        Class<?>[] screens = {GrammarTabsFragment.class, PracticeTabsFragment.class, SkillsTabsFragment.class,
                IrregularVerbsFragment.class, PartsTabsFragment.class, PrivacyPolicyFragment.class, HomeFragment.class};
        int[] titles = {R.string.grammar_in_use_small, R.string.grammar_test_small_new, R.string.grammar_video_small,
                R.string.irregular_verbs, R.string.grammar_practice, R.string.privacy_policy, R.string.english_grammar};
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        for (int i = 0; i < items.length; i++) {
            // Opened without animation, so the drawer is open at once and the closed check
            // afterwards shows that the selection itself closed it.
            drawer.openDrawer(GravityCompat.START, false);
            selectDrawerItem(items[i]);
            assertEquals(screens[i], shownFragment().getClass());
            assertEquals(activity.getString(titles[i]), activity.getTitle().toString());
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        }
    }

    @Test
    public void privacyPolicyShowsThePolicyText() {
        selectDrawerItem(R.id.drawer_priate_policy);
        // The policy text is expected as the first child of the fragment's root view.
        TextView text = (TextView) ((ViewGroup) shownFragment().getView()).getChildAt(0);
        assertEquals(activity.getString(R.string.privacy_policy_text), text.getText().toString());
        assertTrue(text.isShown());
    }

    @Test
    public void drawerHandOffsStartTheirIntents() {
        // Pro and more-apps entries open store pages and rate also shows a thank-you toast, while
        // feedback starts a wrapper intent whose EXTRA_INTENT holds a send action; none of them
        // replace the home screen.
        selectDrawerItem(R.id.go_pro_version);
        assertEquals(STORE + "com.example.handbookpro", nextStarted().getDataString());

        selectDrawerItem(R.id.drawer_rate_us);
        assertEquals(STORE + "com.meldarix.grammarhandbook", nextStarted().getDataString());
        assertEquals(activity.getString(R.string.thank_for_your_review), ShadowToast.getTextOfLatestToast());

        selectDrawerItem(R.id.drawer_feedback);
        Intent feedback = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, feedback.getAction());
        assertEquals("feedback@app.example", feedback.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        selectDrawerItem(R.id.drawer_moreapp);
        assertEquals(STORE + "com.example.examprep", nextStarted().getDataString());
        assertTrue(shownFragment() instanceof HomeFragment);
    }

    @Test
    public void optionsMenuItemsStartTheirIntents() {
        // The options menu offers the same hand-offs; share sends the share text, a space and
        // newline, then the app's store page.
        shadowOf(activity).clickMenuItem(R.id.action_rate);
        assertEquals(STORE + "com.meldarix.grammarhandbook", nextStarted().getDataString());

        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(activity.getString(R.string.content_share_app_new) + " \n" + STORE
                + "com.meldarix.grammarhandbook", share.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(activity).clickMenuItem(R.id.action_feedback);
        assertEquals(Intent.ACTION_SEND,
                ((Intent) nextStarted().getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        shadowOf(activity).clickMenuItem(R.id.action_proapp);
        assertEquals(STORE + "com.example.handbookpro", nextStarted().getDataString());
    }

    private Dialog pressBack() {
        // Any posted work runs before the dialog is read; the result stays null if no dialog has
        // been shown in this test.
        activity.onBackPressed();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void backKeyClosesAnOpenDrawerBeforeAnyDialog() {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        // With the drawer open, back only closes it and no dialog appears.
        assertNull(pressBack());
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void backKeyTurnsRatingThenMoreAppsAndTheirButtonsSetTheFlags() {
        // First press, count 1, with neither flag set, brings the rating dialog, and its rate
        // button opens the store page and sets rating_dialog.
        Dialog rating = pressBack();
        assertNotNull(rating.findViewById(R.id.bt_rate));
        rating.findViewById(R.id.bt_rate).performClick();
        assertEquals(STORE + "com.meldarix.grammarhandbook", nextStarted().getDataString());
        assertTrue(activity.getPrefBoolean("rating_dialog"));

        // Rating is now done: count 2 offers more apps, count 3 the exit dialog.
        Dialog moreApps = pressBack();
        assertNotNull(moreApps.findViewById(R.id.btnInstall));
        // bt_ok in the more-apps dialog opens the store page and sets moreapp_dialog.
        moreApps.findViewById(R.id.bt_ok).performClick();
        assertEquals(STORE + "com.example.workouts", nextStarted().getDataString());
        assertTrue(activity.getPrefBoolean("moreapp_dialog"));

        Dialog exit = pressBack();
        assertEquals(activity.getString(R.string.exit_confirmation),
                ((TextView) exit.findViewById(R.id.tvDescription)).getText().toString());
        // bt_no keeps the activity; the next press, count 4 with both flags set, shows the exit
        // dialog again, and its bt_yes finishes the activity.
        exit.findViewById(R.id.bt_no).performClick();
        assertFalse(activity.isFinishing());
        pressBack().findViewById(R.id.bt_yes).performClick();
        assertTrue(activity.isFinishing());
    }

    /** Which dialog the back key shows for each flag combination, on an odd and an even count. */
    @Test
    public void backKeyDialogTurnFollowsTheFlags() {
        // Each expected row matches a flag row (rating, more apps): neither set gives rating on
        // odd counts and more apps on even ones, rating set gives exit then more apps, more apps
        // set gives rating on both, both set give exit on both.
        int rate = R.id.bt_rate, more = R.id.btnInstall, exit = R.id.bt_yes;
        boolean[][] flags = {{false, false}, {true, false}, {false, true}, {true, true}};
        int[][] expected = {{rate, more}, {exit, more}, {rate, rate}, {exit, exit}};
        for (int i = 0; i < flags.length; i++) {
            activity.setPrefBoolean("rating_dialog", flags[i][0]);
            activity.setPrefBoolean("moreapp_dialog", flags[i][1]);
            for (int count = 1; count <= 2; count++) {
                // Setting the counter to count - 1 makes the press raise it to count, which the
                // saved back_press value must then equal; for example, 0 becomes 1.
                AppConstants.backPressCount = count - 1;
                Dialog dialog = pressBack();
                assertNotNull("flags " + i + " count " + count, dialog.findViewById(expected[i][count - 1]));
                assertEquals(count, activity.getPrefInt("back_press"));
                dialog.dismiss();
            }
        }
    }

    private Dialog startWithState(String json) throws Exception {
        // The first start's data load ends before the next start begins one: two loads must not
        // fill the shared practice list at once.
        for (int i = 0; i < 100 && AppUtils.practiceItems.size() < 1925; i++) {
            Thread.sleep(50);
        }
        // The old activity is fully destroyed and the dialog record cleared, so any dialog seen
        // afterwards can only come from the new start.
        controller.pause().stop().destroy();
        ShadowDialog.reset();
        try (AppStateServer server = new AppStateServer(json)) {
            controller = Robolectric.buildActivity(MainActivity.class).setup();
            activity = controller.get();
            // The server must have received a state request from the new start.
            assertNotNull("the app asked for its state", server.takeStateRequest());
            // Polls up to 100 times, 50 ms apart (5 s), running the main looper each time so that
            // a dialog posted after the reply can show.
            for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void suspendedStateShowsTheUpdateDialogWhoseButtonsOpenTheNewAppOrQuit() throws Exception {
        // A mixed-case state value is still expected to bring up the update dialog.
        Dialog update = startWithState("{\"app_state\":\"SusPended\",\"app_new\":\"com.example.next\"}");
        assertNotNull(update);
        assertTrue(update.isShowing());
        // Back on the dialog itself must leave it showing.
        update.onBackPressed();
        assertTrue("cannot be cancelled", update.isShowing());

        update.findViewById(R.id.btUpdate).performClick();
        // The update button opens the market entry for the id given in app_new and finishes the
        // activity.
        assertEquals("market://details?id=com.example.next", nextStarted().getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void otherStatesAndMissingKeysChangeNothing() throws Exception {
        // An active state, or a suspended state with no app_new, must show no dialog and keep the
        // activity running.
        assertNull(startWithState("{\"app_state\":\"active\",\"app_new\":\"com.example.next\"}"));
        assertNull(startWithState("{\"app_state\":\"suspended\"}"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void adManagerCountsEveryShowAndOnDestroyResetsTheCount() {
        AdManager manager = AdManager.getInstance(activity);
        // Starting from 1, one normal and one forced show each add one, giving 3; destroying the
        // activity sets the static count back to 0.
        AdManager.showCount = 1;
        manager.showAd();
        manager.forceShowAd();
        assertEquals(3, AdManager.showCount);
        controller.pause().stop().destroy();
        assertEquals(0, AdManager.showCount);
    }
}
