package app.grammar.fragments;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;

import app.adapter.PracticePagerAdapter;

/** The drawer's Practice screen: the practice sets and the grammar quiz. */
public class PracticeTabsFragment extends TabsFragment {

    @Override
    protected PagerAdapter createAdapter(FragmentManager manager) {
        return new PracticePagerAdapter(manager, 2);
    }
}
