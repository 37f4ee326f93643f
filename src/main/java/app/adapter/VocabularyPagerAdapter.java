package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.n;
import androidx.fragment.app.v;

import com.meldarix.vocabulary.VocaConfuseListFragment;
import com.meldarix.vocabulary.VocaListFragment;

/**
 * Two untitled pages. p returns null past position 1, so pageCount must be at most 2.
 */
public class VocabularyPagerAdapter extends v {

    int pageCount;

    public VocabularyPagerAdapter(n manager, int pageCount) {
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
                return new VocaListFragment();

            case 1:
                return new VocaConfuseListFragment();

            default:
                return null;
        }
    }

}
