/*
 * Builds the app's four main pages by position: grammar, vocabulary, writing and reading fragments
 * for positions 0 to 3. p creates a new fragment on each call and gives null for any position past
 * 3.
 */
package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.n;
import androidx.fragment.app.v;

import app.main.GrammarMainFragment;
import app.main.ReadingMainFragment;
import app.main.VocabularyMainFragment;
import app.main.WritingHomeFragment;

public class MainPagerAdapter extends v {

    /**
     * Set only in the constructor and returned unchanged by c. Nothing checks it against the four
     * positions that p handles.
     */
    int pageCount;

    public MainPagerAdapter(n manager, int pageCount) {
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
                return new GrammarMainFragment();
            case 1:
                return new VocabularyMainFragment();
            case 2:
                return new WritingHomeFragment();
            case 3:
                return new ReadingMainFragment();

            default:
                return null;
        }
    }

}
