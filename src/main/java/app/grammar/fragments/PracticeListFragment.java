package app.grammar.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import com.meldarix.grammarhandbook.R;
import com.meldarix.grammarhandbook.activities.ListGrammarPractice;
import com.meldarix.grammarhandbook.activities.PracticeActivity;

import app.adapter.PracticeTestAdapter;
import app.util.AppConstants;

/**
 * The 27 grammar practice sets with their best scores, as listed by ListGrammarPractice. A row
 * opens PracticeActivity on that set.
 */
public class PracticeListFragment extends ListFragment {
    private final int[] scores = new int[27];

    @Override
    public void onResume() {
        super.onResume();
        // Scores are reloaded on every resume so a best score saved in PracticeActivity shows on
        // return.
        SharedPreferences sharedPreferences = requireActivity().getSharedPreferences("MyPrefsFileGrammarPractice", Context.MODE_PRIVATE);
        for (int i = 0; i < scores.length; i++) {
            scores[i] = sharedPreferences.getInt(AppConstants.bestScoreKeys[i], 0);
        }
        setListAdapter(new PracticeTestAdapter(getActivity(), getResources().getStringArray(R.array.test_array),
                ListGrammarPractice.questionCounts, scores, ListGrammarPractice.durations, ListGrammarPractice.ids));
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), PracticeActivity.class);
        intent.putExtra("id_practice", position);
        startActivity(intent);
        requireActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
    }
}
