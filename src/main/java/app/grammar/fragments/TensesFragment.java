/*
 * Shows the tenses as an expandable list of three groups, whose children come from the past_tense,
 * present_tense and future_tense arrays. onCreate loads those arrays and creates an AdManager.
 * onViewCreated binds the list to HandbookExpandableAdapter and expands the first group. A child
 * click opens TensesDetail with the group and child positions plus an "is_tenses" flag. One
 * particular child also requests an ad.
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
import app.util.AdManager;

public class TensesFragment extends Fragment {

    private String[] groupTitles;
    private String[] pastTense;
    private String[] presentTense;
    private String[] futureTense;
    private String[][] childTexts;
    /**
     * Fixed group numbers, one for each array in childTexts; a fourth array would need a fourth
     * number here.
     */
    private int[] groupIds = {1, 2, 3};

    private AdManager adManager;

    ExpandableListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*------------------
        * GROUP CHILD
        * PAST       TENSES
        * PRESENT    TENSES
        * FUTURE     TENSES
        * -------------------
        * */

        groupTitles = this.getResources().getStringArray(R.array.list_tense_title);
        pastTense = this.getResources().getStringArray(R.array.past_tense);
        presentTense = this.getResources().getStringArray(R.array.present_tense);
        futureTense = this.getResources().getStringArray(R.array.future_tense);

        // The order of the literal fixes the indices: past is 0, present 1, future 2.
        childTexts = new String[][]{pastTense, presentTense, futureTense};

        // Created directly with the activity, unlike HomeFragment, which uses
        // AdManager.getInstance.
        adManager = new AdManager(this.getActivity());
    }
     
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
        this.listView.setAdapter(new HandbookExpandableAdapter(groupIds,groupTitles,childTexts,this.getActivity()));
        listView.setGroupIndicator(null);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            listView.expandGroup(0, true);
        }

        final Intent intent = new Intent(this.getActivity(), TensesDetail.class);
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
                intent.putExtra("id_group_position", groupPosition);
                intent.putExtra("id_child_position", childPosition);
                // Set to true here, whereas GrammarTopicsFragment never sets it, even though both
                // open the same detail activity.
                intent.putExtra("is_tenses", true);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);

                // Positions are zero-based, so only the third child of the second group triggers
                // the ad. The ad request comes after the detail activity has been started.
                if(groupPosition == 1 && childPosition == 2){
                    if (adManager != null)
                        adManager.showAd();
                }

                return false;
            }
        });
    }
}
