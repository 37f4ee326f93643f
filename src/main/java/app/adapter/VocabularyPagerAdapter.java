package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.meldarix.vocabulary.VocaConfuseListFragment;
import com.meldarix.vocabulary.VocaListFragment;

/**
 * Two untitled pages. getItem returns null past position 1, so pageCount must be at most 2.
 */
public class VocabularyPagerAdapter extends FragmentPagerAdapter {

    int pageCount;

    public VocabularyPagerAdapter(FragmentManager manager, int pageCount) {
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
                return new VocaListFragment();

            case 1:
                return new VocaConfuseListFragment();

            default:
                return null;
        }
    }

}
