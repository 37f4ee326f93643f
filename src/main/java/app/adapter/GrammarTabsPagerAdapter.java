/*
 * Pages for a tense tab pager: position 0 builds a TenseFragment and position 1 a
 * TenseMenuFragment. Each tab takes its title from the titles array by position.
 */
package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.grammar.fragments.TenseFragment;
import app.grammar.fragments.TenseMenuFragment;

public class GrammarTabsPagerAdapter extends FragmentPagerAdapter {
    /**
     * Index order sets the tab text, so page 0 is labelled Grammar and page 1 Tenses.
     */
    private String[] titles = {"Grammar", "Tenses", "Practice"};
    /**
     * The constructor takes this as given and does not check it against titles or getItem.
     */
    int pageCount;

    public GrammarTabsPagerAdapter(FragmentManager manager, int pageCount) {
        super(manager);
        this.pageCount = pageCount;
    }

    @Override
    public int getCount() {
        return pageCount;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        // Only positions 0 and 1 produce a fragment, and every other position returns null.
        // getPageTitle reads titles, which has three entries.
        switch (position) {
            case 0:
                return new TenseFragment();

            case 1:
                return new TenseMenuFragment();

            default:
                return null;
        }
    }

}
