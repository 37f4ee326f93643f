/*
 * Shows the screen from the test_quiz_fragment layout, with two tappable layouts that open the
 * practice list and the quiz. onCreateView inflates the layout. onViewCreated then finds both
 * layouts in that view and gives each a click listener. Each listener starts its activity with a
 * slide-in-left transition.
 */
package app.grammar.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.meldarix.grammarhandbook.R;
import com.meldarix.grammarhandbook.activities.ListGrammarPractice;
import com.meldarix.grammarhandbook.activities.TestQuiz;

public class TenseFragment extends Fragment {
    View rootView;
    private LinearLayout practiceButton, quizButton;

    /**
     * The fragment framework needs this empty public no-argument constructor to re-create the
     * fragment.
     */
    public TenseFragment() {
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.test_quiz_fragment, container, false);
		return rootView;
	}

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The framework passes in the view that onCreateView returned, so both ids must exist in
        // test_quiz_fragment or these lookups return null.
        practiceButton = view.findViewById(R.id.btTensePractice);
        quizButton = view.findViewById(R.id.btTenseQuiz);

        // The intent is built once per created view and reused on every click, and getActivity()
        // already returns the host here because the view is attached.
        Intent practiceIntent = new Intent(getActivity(), ListGrammarPractice.class);
        practiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(practiceIntent);
                // This runs right after startActivity so the slide animations apply to that
                // transition.
                getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
            }
        });

        Intent quizIntent = new Intent(getActivity(), TestQuiz.class);
        quizButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(quizIntent);
                getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
            }
        });


    }
}
