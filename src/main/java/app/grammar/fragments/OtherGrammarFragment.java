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
 * Numbered list of the other_gram titles. Tapping an entry opens OtherDetail with is_other set.
 */
public class OtherGrammarFragment extends Fragment {

    private String[] titles;
    private int[] indices;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titles = this.getResources().getStringArray(R.array.other_gram);
        indices = new int[titles.length];
        for (int i = 0; i < titles.length; i++) {
            indices[i] = i + 1;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.list_grammar_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView listView = (ListView) view.findViewById(R.id.lvGrammar);
        listView.setAdapter(new GrammarListAdapter(this.getActivity(), indices, titles));
        final Intent intent = new Intent(this.getActivity(), OtherDetail.class);
        intent.putExtra("is_other", true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                intent.putExtra("grammar_position", i);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
            }
        });
    }
}
