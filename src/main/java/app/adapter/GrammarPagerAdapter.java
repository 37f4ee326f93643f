package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.n;
import androidx.fragment.app.v;

import app.grammar.fragments.CommonMistakesFragment;
import app.grammar.fragments.GrammarTopicsFragment;
import app.grammar.fragments.OtherGrammarFragment;
import app.grammar.fragments.TensesFragment;

/**
 * Titles and fragments line up by position 0 to 3. Past that, p returns null and e throws, so
 * pageCount must be at most 4.
 */
public class GrammarPagerAdapter extends v {
    private String[] titles = {"Grammar", "Tenses", "Common Mistakes", "Other"};
    int pageCount;

    public GrammarPagerAdapter(n manager, int pageCount) {
        super(manager);
        this.pageCount = pageCount;
    }

    @Override
    public int c() {
        return pageCount;
    }


    @Override
    public CharSequence e(int position) {
        return titles[position];
    }

    @Override
    public Fragment p(int position) {
        // Each call builds a new fragment instance.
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
