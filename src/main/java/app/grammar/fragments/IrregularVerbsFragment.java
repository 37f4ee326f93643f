/*
 * Lists irregular verbs from the static WritingData.irregularVerbs and filters them through a
 * search box in the action bar. onCreate records how many verbs there are. onViewCreated copies
 * each one into an IrregularVerbItem and gives the list to IrregularVerbAdapter.
 * onCreateOptionsMenu installs a SearchView that passes every text change to adapter.filter. The
 * menu is requested in onCreateView through setHasOptionsMenu.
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
import com.meldarix.grammarhandbook.activities.MainActivity;

import java.util.ArrayList;

import app.adapter.IrregularVerbAdapter;
import app.grammar.handbook.data.WritingData;
import app.grammar.handbook.model.IrregularVerbItem;

public class IrregularVerbsFragment extends Fragment {

    private IrregularVerbAdapter adapter;

    private SearchView searchView;

    private ListView listView;

    /**
     * Set in onCreate and used by buildItems, so the static list must still hold at least this
     * many entries when the view is built, or get(i) throws.
     */
    private int itemCount;
    private View rootView;

    /**
     * Copies the base form, past simple and past participle of each entry into a new item. The
     * adapter therefore gets its own list, not the static one.
     */
    private ArrayList<IrregularVerbItem> buildItems() {
        ArrayList<IrregularVerbItem> items = new ArrayList<>();

        for (int i = 0; i < itemCount; i++) {
            IrregularVerbItem item = new IrregularVerbItem();
            item.setBaseForm(WritingData.irregularVerbs.get(i).baseForm);
            item.setPastSimple(WritingData.irregularVerbs.get(i).pastSimple);
            item.setPastParticiple(WritingData.irregularVerbs.get(i).pastParticiple);

            items.add(item);
        }
        return items;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        itemCount = WritingData.irregularVerbs.size();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Removes whatever items the menu already holds, so only the inflated search item remains.
        menu.clear();

        inflater.inflate(R.menu.search_menu, menu);
        SearchManager searchManager = (SearchManager)
                this.getActivity().getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.search);
        // The cast ties this fragment to MainActivity, and any other host throws
        // ClassCastException. The themed context makes the SearchView match the action bar's
        // styling.
        searchView = new SearchView(((MainActivity) this.getActivity()).getSupportActionBar().getThemedContext());
        MenuItemCompat.setShowAsAction(searchItem,
                MenuItem.SHOW_AS_ACTION_IF_ROOM |
                        MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        MenuItemCompat.setActionView(searchItem, searchView);
        // The searchable configuration is looked up by the host activity's component name.
        searchView.setSearchableInfo(searchManager
                .getSearchableInfo(this.getActivity().getComponentName()));
        searchView.setSubmitButtonEnabled(true);
        // false keeps the search field open, not collapsed to an icon.
        searchView.setIconifiedByDefault(false);
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Filtering happens on each keystroke. Returning false from submit lets SearchView perform
        // its default submit action.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // The menu callbacks can run before onViewCreated has created the adapter or
                // looked up the list, hence both null checks.
                if (adapter != null) {
                    // Trimmed first, so " go " filters the same as "go".
                    adapter.filter(query.trim());
                }

                if (listView != null) {
                    listView.invalidate();
                }
                return true;
            }
        });

        // Both callbacks return true, so the item is allowed to expand and collapse as usual.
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
        rootView = inflater.inflate(R.layout.list_irregular_fragment, container, false);
        setHasOptionsMenu(true);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listView = view.findViewById(R.id.lvPractice);

        ArrayList<IrregularVerbItem> items = buildItems();
        adapter = new IrregularVerbAdapter(this.getActivity(), items);
        listView.setAdapter(adapter);
        // Turns off the list's built-in type-to-filter, so filtering goes only through
        // adapter.filter.
        listView.setTextFilterEnabled(false);
    }
}
