/*
 * Pages a set of practice parts. Every position gets a new GrammarPracticeFragment that receives
 * its own position through its arguments.
 */
package app.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.grammar.fragments.GrammarPracticeFragment;

public class PartPagerAdapter extends FragmentPagerAdapter {
    /**
     * There are three titles, so getPageTitle throws ArrayIndexOutOfBoundsException for position 3
     * or more, while getItem has no such limit.
     */
    private String[] titles = {"Part 1", "Part 2", "Part 3"};
    int pageCount;

    public PartPagerAdapter(FragmentManager manager, int pageCount) {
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
        Bundle bundle = new Bundle();
        Fragment fragment = new GrammarPracticeFragment();
        // For example, position 0, titled Part 1, is stored under position_new_practice as 0. This
        // argument is the only thing that sets one page's fragment apart from another's.
        bundle.putInt("position_new_practice", position);
        fragment.setArguments(bundle);


        return fragment;
    }

}
