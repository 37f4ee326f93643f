/*
 * Builds the pager adapter for the four video tabs; TabsFragment passes in its child fragment
 * manager and takes the tab labels from getPageTitle. Each position maps to one video list
 * fragment.
 */
package app.grammar.fragments;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import app.videolist.GrammarFragment;
import app.videolist.SpeakingFragment;
import app.videolist.VocabularyFragment;
import app.videolist.WritingFragment;

/** The video lessons: one tab for each of the four video lists. */
public class SkillsTabsFragment extends TabsFragment {
    private final String[] titles = {"Grammar", "Vocabulary", "Speaking", "Writing"};

    @Override
    protected PagerAdapter createAdapter(FragmentManager manager) {
        // FragmentPagerAdapter keeps created pages in the given manager and calls getItem only for
        // a position whose fragment is not already there.
        return new FragmentPagerAdapter(manager) {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new GrammarFragment();
                    case 1:
                        return new VocabularyFragment();
                    case 2:
                        return new SpeakingFragment();
                    // The default covers position 3; getCount keeps positions within 0 to 3.
                    default:
                        return new WritingFragment();
                }
            }
        };
    }
}
