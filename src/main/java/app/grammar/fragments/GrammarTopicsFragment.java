/*
 * Shows an expandable two-level list of grammar topics and opens TensesDetail for a tapped child.
 * onCreate loads the group titles and fifteen child string arrays, and numbers the groups from 1.
 * onViewCreated binds everything to HandbookExpandableAdapter, expands the first group, and
 * attaches a click listener that sends the group and child positions.
 */
package app.grammar.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;

import com.meldarix.grammarhandbook.R;
import com.meldarix.grammarhandbook.activities.TensesDetail;

import app.adapter.HandbookExpandableAdapter;

public class GrammarTopicsFragment extends Fragment {
    /**
     * Loaded from list_grammar_title and passed to the adapter beside childTexts, so its entries
     * need to follow the same topic order as the arrays in childTexts.
     */
    private String[] groupTitles;

    private int[] indices;
    private String[][] childTexts;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupTitles = this.getResources().getStringArray(R.array.list_grammar_title);

        String articles[] = getResources().getStringArray(R.array.articles);
        String idioms[] = getResources().getStringArray(R.array.idioms);
        String phrases[] = getResources().getStringArray(R.array.phrases);
        String plural[] = getResources().getStringArray(R.array.plural);
        String infinitive[] = getResources().getStringArray(R.array.infinitive);
        String part_speech[] = getResources().getStringArray(R.array.part_speech);
        String conditional[] = getResources().getStringArray(R.array.conditional);
        String active_voice[] = getResources().getStringArray(R.array.active_voice);
        String auxiliary_verb[] = getResources().getStringArray(R.array.auxiliary_verb);
        String distributive[] = getResources().getStringArray(R.array.distributives_arr);
        String determiners[] = getResources().getStringArray(R.array.determiners_arr);
        String quantifiers[] = getResources().getStringArray(R.array.quantifiers_arr);
        String gerund[] = getResources().getStringArray(R.array.gerund_arr);
        String question_tag[] = getResources().getStringArray(R.array.question_tag);
        String relative_clause[] = getResources().getStringArray(R.array.relative_clauses);

        // The place of each array in this literal is its index in childTexts, so reordering it
        // changes which topic each index refers to.
        childTexts = new String[][]{articles, idioms, phrases, plural, infinitive, part_speech, conditional, active_voice, auxiliary_verb,
                distributive, determiners, quantifiers, gerund, question_tag, relative_clause};

        // Sized from childTexts, not groupTitles: with the 15 arrays above, indices runs from 1 to
        // 15.
        indices = new int[childTexts.length];
        // one-based group numbers
        for (int i = 0; i < childTexts.length; i++) {
            indices[i] = i + 1;
        }
    }

    ExpandableListView listView;

    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.expandable_list, container, false);
        return rootView;
    }
    @Override
    public void onViewCreated(View view,Bundle savedInstanceState){
    	super.onViewCreated(view, savedInstanceState);
    	
    	listView = view.findViewById(R.id.expandableListView);

        //Tell list view how to display data by calling the custom adapter
        this.listView.setAdapter(new HandbookExpandableAdapter(indices,groupTitles,childTexts,this.getActivity()));
        // Passing null removes the default expand and collapse arrow drawn beside each group.
        listView.setGroupIndicator(null);

        // The two-argument expandGroup(int, boolean), which animates the expansion, exists only
        // from API level 14, so the check keeps older devices from calling it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            listView.expandGroup(0, true);
        }

        // One Intent reused for every child click, with both position extras overwritten each
        // time. Unlike TensesFragment, no "is_tenses" extra is ever put here.
        final Intent intent = new Intent(this.getActivity(), TensesDetail.class);
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
                intent.putExtra("id_group_position", groupPosition);
                intent.putExtra("id_child_position", childPosition);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                // Returning false reports the click as not handled, even though the activity has
                // already been started.
                return false;
            }
        });
    }
}
