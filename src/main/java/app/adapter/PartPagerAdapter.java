package app.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.n;
import androidx.fragment.app.v;

import app.grammar.fragments.GrammarPracticeFragment;

public class PartPagerAdapter extends v {
    private String[] titles = {"Part 1", "Part 2", "Part 3"};
    int pageCount;

    public PartPagerAdapter(n manager, int pageCount) {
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

    /**
     * Every page is a GrammarPracticeFragment that learns its page only through
     * position_new_practice. titles covers positions 0 to 2, so pageCount must be at most 3.
     */
    @Override
    public Fragment p(int position) {
        Bundle bundle = new Bundle();
        Fragment fragment = new GrammarPracticeFragment();
        bundle.putInt("position_new_practice", position);
        fragment.setArguments(bundle);


        return fragment;
    }

}
