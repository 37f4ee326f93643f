/*
 * Shows the essays held in the static WritingData.essays as a searchable list. onCreate requests
 * the options menu. onCreateOptionsMenu replaces the menu with a SearchView whose text changes
 * call adapter.filter. onViewCreated gives EssayAdapter its own ArrayList of the essays.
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
import app.grammar.handbook.data.WritingData;

public class WritingPracticeFragment extends Fragment {

    private EssayAdapter adapter;

    private SearchView searchView;

    private ListView listView;

    private int itemCount = 156;
    View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called and no search box appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Clears items already in the menu, so only the search item inflated next remains.
        menu.clear();

        inflater.inflate(R.menu.search_menu, menu);
        SearchManager searchManager = (SearchManager)
                this.getActivity().getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.search);
        // The SearchView is built on the action bar's themed context, which makes the host
        // MainWriting. Any other activity fails with ClassCastException.
        searchView = new SearchView(((MainWriting) this.getActivity()).getSupportActionBar().getThemedContext());
        MenuItemCompat.setShowAsAction(searchItem,
                MenuItem.SHOW_AS_ACTION_IF_ROOM |
                        MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        // The SearchView becomes the item's action view. With COLLAPSE_ACTION_VIEW it can collapse
        // back into the menu item.
        MenuItemCompat.setActionView(searchItem, searchView);
        searchView.setSearchableInfo(searchManager
                .getSearchableInfo(this.getActivity().getComponentName()));
        searchView.setSubmitButtonEnabled(true);
        // false keeps the query field expanded instead of showing only the search icon.
        searchView.setIconifiedByDefault(false);
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Filtering runs on each change, not on submit. Returning false from onQueryTextSubmit
        // leaves submission to SearchView's default behaviour.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // adapter and listView are only set in onViewCreated, so both checks cover menu
                // callbacks that arrive earlier.
                if (adapter != null) {
                    adapter.filter(query.trim());
                }

                if (listView != null) {
                    listView.invalidate();
                }
                return true;
            }
        });

        // Both callbacks return true, so expanding and collapsing the search item are never
        // blocked.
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
        // A separate ArrayList holding the same essay objects. Adding to it or removing from it
        // leaves WritingData.essays unchanged.
        adapter = new EssayAdapter(this.getActivity(), new ArrayList<>(WritingData.essays));
        listView.setAdapter(adapter);
        // Disables the ListView's own type-ahead filter, so only the SearchView drives filtering.
        listView.setTextFilterEnabled(false);
    }
}
