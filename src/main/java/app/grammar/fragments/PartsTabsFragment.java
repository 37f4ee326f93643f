package app.grammar.fragments;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;

import app.adapter.PartPagerAdapter;

/** The drawer's Grammar practice screen: the three parts of the practices. */
public class PartsTabsFragment extends TabsFragment {

    @Override
    protected PagerAdapter createAdapter(FragmentManager manager) {
        return new PartPagerAdapter(manager, 3);
    }
}
