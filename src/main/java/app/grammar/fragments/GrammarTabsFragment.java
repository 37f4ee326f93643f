package app.grammar.fragments;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;

import app.adapter.GrammarTabsPagerAdapter;

/** The drawer's Grammar screen: the grammar and the tense practice menus. */
public class GrammarTabsFragment extends TabsFragment {

    @Override
    protected PagerAdapter createAdapter(FragmentManager manager) {
        // The adapter makes fragments for its first two titles only.
        return new GrammarTabsPagerAdapter(manager, 2);
    }
}
