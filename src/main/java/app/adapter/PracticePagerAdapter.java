/*
 * Provides a two-page pager, with a practice list at position 0 and a quiz at position 1, each
 * titled from the titles array.
 */
package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.grammar.fragments.PracticeListFragment;
import app.grammar.fragments.QuizFragment;

/**
 * Only pages 0 and 1 exist. For any other position getItem returns null and getPageTitle throws,
 * so pageCount must be at most 2.
 */
public class PracticePagerAdapter extends FragmentPagerAdapter {
    /**
     * Order matches getItem: "Practice" labels the PracticeListFragment page and "Test*" labels
     * the QuizFragment page.
     */
    private String[] titles = {"Practice", "Test*"};
    int pageCount;

    public PracticePagerAdapter(FragmentManager manager, int pageCount) {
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
        // A new fragment is built on each call. FragmentPagerAdapter asks only for positions whose
        // fragment its manager does not hold yet.
        switch (position) {
            case 0:
                return new PracticeListFragment();

            case 1:
                return new QuizFragment();

            default:
                return null;
        }
    }

}
