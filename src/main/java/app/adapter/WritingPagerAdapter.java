package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.grammar.fragments.WritingListFragment;
import app.grammar.fragments.WritingPracticeFragment;

import app.videolist.WritingFragment;

/**
 * Three untitled pages at positions 0 to 2. getItem returns null past that, so pageCount must be
 * at most 3.
 */
public class WritingPagerAdapter extends FragmentPagerAdapter {


    int pageCount;

    public WritingPagerAdapter(FragmentManager manager, int pageCount) {
        super(manager);
        this.pageCount = pageCount;
    }

    @Override
    public int getCount() {
        return pageCount;
    }


    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new WritingFragment();

            case 1:
                return new WritingListFragment();

            case 2:
                return  new WritingPracticeFragment();

            default:
                return null;
        }
    }

}
