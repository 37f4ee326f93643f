package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.n;
import androidx.fragment.app.v;

import app.grammar.fragments.WritingListFragment;
import app.grammar.fragments.WritingPracticeFragment;

import com.meldarix.writing.WritingMainFragment;

/**
 * Three untitled pages at positions 0 to 2. p returns null past that, so pageCount must be at most
 * 3.
 */
public class WritingPagerAdapter extends v {


    int pageCount;

    public WritingPagerAdapter(n manager, int pageCount) {
        super(manager);
        this.pageCount = pageCount;
    }

    @Override
    public int c() {
        return pageCount;
    }


    @Override
    public Fragment p(int position) {
        switch (position) {
            case 0:
                return new WritingMainFragment();

            case 1:
                return new WritingListFragment();

            case 2:
                return  new WritingPracticeFragment();

            default:
                return null;
        }
    }

}
