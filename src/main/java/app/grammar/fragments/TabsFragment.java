package app.grammar.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.meldarix.grammarhandbook.R;

/**
 * A tab strip over a pager. The drawer's tab screens differ only in the adapter they give it,
 * whose page titles name the tabs.
 */
public abstract class TabsFragment extends Fragment {

    protected abstract PagerAdapter createAdapter(FragmentManager manager);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tabs_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TabLayout tabsLayout = view.findViewById(R.id.tab_layout);
        ViewPager pager = view.findViewById(R.id.pager);
        // Child fragments: the pages belong to this screen and go when the drawer swaps it out.
        pager.setAdapter(createAdapter(getChildFragmentManager()));
        tabsLayout.setupWithViewPager(pager);
    }
}
