/*
 * Lists thirty rows for one part and starts NewTestActivity with a practice index built from the
 * part and the tapped row, so the three parts together cover indexes 0 to 89.
 */
package app.grammar.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.meldarix.grammarhandbook.R;
import com.meldarix.grammarhandbook.activities.NewTestActivity;

/**
 * The 30 practices of one part (position_new_practice: 0 to 2). A row opens NewTestActivity with
 * id_practice = part * 30 + row.
 */
public class GrammarPracticeFragment extends Fragment {
    private static final int PART_SIZE = 30;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.practice_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The part comes from the arguments bundle and defaults to 0 if the key is absent; the
        // bundle itself must have been set.
        final int part = getArguments().getInt("position_new_practice", 0);
        // Titles are numbered from 1 for display, while row positions stay 0-based.
        String[] titles = new String[PART_SIZE];
        for (int i = 0; i < PART_SIZE; i++)
            titles[i] = "Grammar practice " + (i + 1);

        ListView listView = view.findViewById(R.id.lvPractice);
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, titles));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent(getActivity(), NewTestActivity.class);
                // Example: part 2, row 4 gives 2 * 30 + 4 = 64.
                intent.putExtra("id_practice", part * PART_SIZE + position);
                startActivity(intent);
                // Called right after startActivity so the slide applies to the transition just
                // started.
                getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
            }
        });
    }
}
