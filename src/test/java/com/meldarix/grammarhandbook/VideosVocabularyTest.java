/*
 * Drives the home screen under Robolectric and checks the vocabulary, speaking and video screens
 * that its tiles start. Each test goes through openFromHome. It clicks a tile, reads the intent
 * the shadow recorded, and builds the target activity from that same intent, so any extras the
 * tile sets reach the screen under test. The list helper then finds the shown fragment of a given
 * type and its ListView, and row reads the text from a laid-out child. Tab selections are followed
 * by idle, so queued main-looper work runs before anything is asserted.
 */
package com.meldarix.grammarhandbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.meldarix.grammarhandbook.activities.MainActivity;
import com.meldarix.grammarhandbook.activities.MainVideos;
import com.meldarix.grammarhandbook.activities.MainVocabulary;
import com.meldarix.speaking.ListSpeaking;
import com.meldarix.vocabulary.VocaConfuseListFragment;
import com.meldarix.vocabulary.VocaListFragment;

import app.grammar.fragments.SkillsTabsFragment;
import app.videolist.GrammarFragment;
import app.videolist.SpeakingFragment;
import app.videolist.VocabularyFragment;
import app.videolist.WritingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class VideosVocabularyTest {

    /**
     * Runs the tasks already queued on the main looper, so posted view and fragment work finishes
     * before the next read.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a home tile and starts the screen it asks for. */
    private static <T extends AppCompatActivity> T openFromHome(int tile, Class<T> screen) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(tile).performClick();
        // getNextStartedActivity pops the recorded intent, and the component check fails at once
        // if the tile started a different screen.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building from the captured intent keeps whatever extras the tile put on it.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Searches only the fragments added directly to this manager, so fragments nested in another
     * fragment need that fragment's child manager, as the videos test passes.
     */
    private static ListView list(FragmentManager manager, Class<? extends Fragment> type, int id) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) return f.getView().findViewById(id);
        }
        // Reached when no fragment of that type is attached, which turns a missing page into a
        // clear failure instead of a NullPointerException.
        throw new AssertionError(type + " not shown");
    }

    /**
     * getChildAt counts only the rows that are laid out, so position must be one of the visible
     * rows.
     */
    private static String row(ListView list, int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    @Test
    public void vocabularyTileOpensWordAndConfusedWordLists() {
        MainVocabulary activity = openFromHome(R.id.frame_vocab, MainVocabulary.class);
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        String[] words = activity.getResources().getStringArray(R.array.voca_words);
        ListView wordList = list(activity.getSupportFragmentManager(), VocaListFragment.class, R.id.lvGrammar);
        assertEquals(words.length, wordList.getAdapter().getCount());
        // Row 0 shows "1", so the tvStt column counts from one, while tv1 holds the word at the
        // same index of voca_words.
        assertEquals("1", row(wordList, 0, R.id.tvStt));
        assertEquals(words[0], row(wordList, 0, R.id.tv1));

        tabs.getTabAt(1).select();
        // Lets any work queued by the tab selection run before the pager and its fragments are
        // read.
        idle();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        String[] confused = activity.getResources().getStringArray(R.array.voca_confuse);
        // The confused-word page uses the same list id as the word page, so only the fragment type
        // tells the two lists apart.
        ListView confusedList = list(activity.getSupportFragmentManager(), VocaConfuseListFragment.class,
                R.id.lvGrammar);
        assertEquals(confused.length, confusedList.getAdapter().getCount());
        assertEquals(confused[1], row(confusedList, 1, R.id.tv1));
    }

    @Test
    public void speakingTileOpensTheSpeakingVideosWithBack() {
        ListSpeaking activity = openFromHome(R.id.frame_speak, ListSpeaking.class);
        ListView videos = list(activity.getSupportFragmentManager(), SpeakingFragment.class, R.id.lvGrammar);
        // 34 is the size of the speaking video list, the same count the videos tab expects for
        // SpeakingFragment below.
        assertEquals(34, videos.getAdapter().getCount());
        assertEquals(activity.getResources().getStringArray(R.array.speaking)[0], row(videos, 0, R.id.tv1));

        // android.R.id.home is the action bar's up button, and clicking it must finish the screen.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void videosTileOpensTheFourVideoTabs() {
        MainVideos activity = openFromHome(R.id.frame_videos, MainVideos.class);
        // The video tabs live inside SkillsTabsFragment in R.id.container, so their pages are
        // found through its getChildFragmentManager rather than the activity's manager.
        SkillsTabsFragment skills = (SkillsTabsFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.container);
        TabLayout tabs = skills.getView().findViewById(R.id.tab_layout);
        assertEquals(4, tabs.getTabCount());
        Class<?>[] pages = {GrammarFragment.class, VocabularyFragment.class, SpeakingFragment.class,
                WritingFragment.class};
        // Expected row counts matched by index with pages: tab 0 (GrammarFragment) must show 40
        // rows and tab 3 (WritingFragment) 26.
        int[] counts = {40, 35, 34, 26};
        for (int i = 0; i < 4; i++) {
            tabs.getTabAt(i).select();
            idle();
            // The cast is unchecked because pages is typed Class<?>. It holds because every entry
            // is a Fragment subclass.
            @SuppressWarnings("unchecked")
            ListView videos = list(skills.getChildFragmentManager(), (Class<? extends Fragment>) pages[i],
                    R.id.lvGrammar);
            assertEquals(counts[i], videos.getAdapter().getCount());
        }
    }

    @Test
    public void videoRowOpensItsLinkOnlineAndTheConnectDialogOffline() {
        ListSpeaking activity = openFromHome(R.id.frame_speak, ListSpeaking.class);
        ListView videos = list(activity.getSupportFragmentManager(), SpeakingFragment.class, R.id.lvGrammar);
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        // A connected Wi-Fi network info makes the device look online for the first click.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The view, position and id passed all refer to the third row.
        videos.performItemClick(videos.getChildAt(2), 2, 2);
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        // When online, the row opens its link through ACTION_VIEW with this exact address.
        assertEquals("https://www.youtube.com/watch?v=BO0Gt5hoHU4", video.getDataString());

        // With no active network, the same click must start nothing and show a dialog instead.
        shadowOf(manager).setActiveNetworkInfo(null);
        videos.performItemClick(videos.getChildAt(2), 2, 2);
        assertNull(shadowOf(activity).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The test checks only that btTry closes the dialog, not what happens afterwards.
        dialog.findViewById(R.id.btTry).performClick();
        assertFalse(dialog.isShowing());
    }
}
