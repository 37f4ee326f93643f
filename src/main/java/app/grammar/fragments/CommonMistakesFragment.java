/*
 * Builds a numbered list from a string-array resource and opens a detail activity for the tapped
 * row. onCreate reads the titles named by titlesArray and derives a matching array of row numbers.
 * onViewCreated hands both arrays to GrammarListAdapter and sets up one Intent that every click
 * reuses. titlesArray and isOther are protected, so a subclass that sets them in its field
 * initialisers or constructor changes both the source array and the flag before onCreate and
 * onViewCreated read them.
 */
package app.grammar.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.meldarix.grammarhandbook.R;
import com.meldarix.grammarhandbook.activities.OtherDetail;

import app.adapter.GrammarListAdapter;

/**
 * Numbered list of the common_mistakes titles. Tapping an entry opens OtherDetail for it.
 * OtherGrammarFragment lists other_gram the same way, with is_other set.
 */
public class CommonMistakesFragment extends Fragment {

    /**
     * Read only in onCreate, so any change has to happen before that callback runs.
     */
    protected int titlesArray = R.array.common_mistakes;
    /**
     * Copied into the "is_other" extra once, when the click Intent is built in onViewCreated.
     */
    protected boolean isOther = false;

    private String[] titles;
    private int[] indices;
    private GrammarListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titles = this.getResources().getStringArray(titlesArray);
        // Sized from titles so each row has a number; with 3 titles the loop yields {1, 2, 3}.
        indices = new int[titles.length];
        // one-based numbering shown in the list
        for (int i = 0; i < titles.length; i++) {
            indices[i] = i + 1;
        }
    }

   View rootView;

  

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.list_grammar_fragment, container, false);
        return rootView;
    }
    @Override
    public void onViewCreated(View view,Bundle savedInstanceState){
    	super.onViewCreated(view, savedInstanceState);
    	
    	ListView listView = view.findViewById(R.id.lvGrammar);
        adapter = new GrammarListAdapter(this.getActivity(), indices, titles);
        listView.setAdapter(adapter);
        // A single Intent shared by all clicks; "grammar_position" is overwritten on each tap, so
        // it always carries the latest row.
        final Intent intent = new Intent(this.getActivity(), OtherDetail.class);
        intent.putExtra("is_other", isOther);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i is the zero-based row position, not the one-based number shown: tapping the
                // row labelled 1 sends 0.
                intent.putExtra("grammar_position", i);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
            }
        });
    }
}
