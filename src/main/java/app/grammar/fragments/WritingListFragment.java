/*
 * Lists essays from fixed-size title and description arrays filled by AppUtils.loadEssays, with a
 * search box in the action bar. onCreate sizes and pre-fills the arrays, loads them and requests
 * the options menu. onViewCreated turns them into PracticeItems for EssayAdapter.
 * onCreateOptionsMenu passes each query change to adapter.filter.
 */
package app.grammar.fragments;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.meldarix.grammarhandbook.R;
import com.meldarix.grammarhandbook.activities.MainWriting;

import java.util.ArrayList;

import app.adapter.EssayAdapter;
import app.grammar.handbook.model.PracticeItem;
import app.util.AppUtils;

public class WritingListFragment extends Fragment {

    private EssayAdapter adapter;

    private String[] titles;
    private String[] descriptions;

    private SearchView searchView;

    private ListView listView;

    /**
     * Sets the size of both arrays and is the count handed to loadEssays. buildItems makes one
     * item fewer than this.
     */
    private int itemCount = 449;
    View rootView;

    /**
     * Descriptions are read one slot ahead of titles. With itemCount 449 the loop makes 448 items:
     * item 0 gets titles[0] and descriptions[1], and the last, item 447, gets titles[447] and
     * descriptions[448].
     */
    private ArrayList<PracticeItem> buildItems() {
        ArrayList<PracticeItem> items = new ArrayList<>();
        for (int i = 0; i < itemCount - 1; i++) {
            PracticeItem item = new PracticeItem();
            item.setTitle(titles[i]);
            // The id is the item's index in this build order, from 0 to 447.
            item.setId(i);
            item.setContent(descriptions[i + 1]);

            items.add(item);
        }
        return items;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        titles = new String[itemCount];

        // One slot longer than titles. Every slot starts as "", so any description loadEssays does
        // not fill reaches setContent as an empty string, not null. titles gets no such pre-fill.
        descriptions = new String[itemCount + 1];
        for (int i = 0; i < itemCount; i++) {
            descriptions[i] = "";
        }
        // The loop stops at itemCount - 1, so the extra last slot is filled separately.
        descriptions[itemCount] = "";
        AppUtils.loadEssays(getActivity(), itemCount, titles, descriptions);
        // Requested in onCreate here, while IrregularVerbsFragment does it in onCreateView. Either
        // way, onCreateOptionsMenu is only called after this.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Drops any items already in the menu before search_menu is inflated.
        menu.clear();

        inflater.inflate(R.menu.search_menu, menu);
        SearchManager searchManager = (SearchManager)
                this.getActivity().getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.search);
        // Casts the host to MainWriting, so this fragment only works inside that activity. Any
        // other host throws ClassCastException.
        searchView = new SearchView(((MainWriting) this.getActivity()).getSupportActionBar().getThemedContext());
        MenuItemCompat.setShowAsAction(searchItem,
                MenuItem.SHOW_AS_ACTION_IF_ROOM |
                        MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        MenuItemCompat.setActionView(searchItem, searchView);
        searchView.setSearchableInfo(searchManager
                .getSearchableInfo(this.getActivity().getComponentName()));
        searchView.setSubmitButtonEnabled(true);
        searchView.setIconifiedByDefault(false);
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Each text change filters the adapter on the trimmed query. Submit returns false and is
        // left to SearchView's default handling.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Guards against the menu being built before onViewCreated has created the
                // adapter.
                if (adapter != null) {
                    adapter.filter(query.trim());
                }

                if (listView != null) {
                    listView.invalidate();
                }
                return true;
            }
        });

        MenuItemCompat.OnActionExpandListener
                expandListener = new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }
        };

        MenuItemCompat.setOnActionExpandListener(searchItem, expandListener);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.practice_fragment, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listView = view.findViewById(R.id.lvPractice);

        ArrayList<PracticeItem> items = buildItems();
        adapter = new EssayAdapter(this.getActivity(), items);
        listView.setAdapter(adapter);
        // Filtering is left entirely to adapter.filter, not to the list's own text filter.
        listView.setTextFilterEnabled(false);
    }
}
