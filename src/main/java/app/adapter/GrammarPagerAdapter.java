/*
 * Supplies the four pages of a grammar pager, building one fragment per position with a matching
 * tab title. FragmentPagerAdapter calls getItem only when its manager holds no fragment for that
 * position yet.
 */
package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.grammar.fragments.CommonMistakesFragment;
import app.grammar.fragments.GrammarTopicsFragment;
import app.grammar.fragments.OtherGrammarFragment;
import app.grammar.fragments.TensesFragment;

/**
 * Titles and fragments line up by position 0 to 3. Past that, getItem returns null and
 * getPageTitle throws, so pageCount must be at most 4.
 */
public class GrammarPagerAdapter extends FragmentPagerAdapter {
    /**
     * Index i titles the fragment built by case i of getItem. Reordering one without the other
     * mislabels the tabs.
     */
    private String[] titles = {"Grammar", "Tenses", "Common Mistakes", "Other"};
    /**
     * Set only by the constructor and returned unchanged by getCount; nothing checks it against
     * the four cases.
     */
    int pageCount;

    public GrammarPagerAdapter(FragmentManager manager, int pageCount) {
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
        switch (position) {
            case 0:
                return new GrammarTopicsFragment();

            case 1:
                return new TensesFragment();

            case 2:
                return new CommonMistakesFragment();

            case 3:
                return new OtherGrammarFragment();

            default:
                return null;
        }
    }

}
