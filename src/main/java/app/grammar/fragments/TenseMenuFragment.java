/*
 * Wires two layout buttons to start either the tense practice list or the tense quiz, each with
 * the same slide-in animation. Nothing is passed to either activity.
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
import com.meldarix.grammarhandbook.activities.ListTensePractice;
import com.meldarix.grammarhandbook.activities.TenseQuiz;

/**
 * The two buttons of test_quiz_fragment for tenses: the tense practice list and the tense quiz.
 */
public class TenseMenuFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false; the fragment manager adds the view to container.
        return inflater.inflate(R.layout.test_quiz_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both ids must exist in test_quiz_fragment, or findViewById returns null and setting the
        // listener throws.
        LinearLayout practiceButton = view.findViewById(R.id.btTensePractice);
        LinearLayout quizButton = view.findViewById(R.id.btTenseQuiz);

        practiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ListTensePractice.class));
                // overridePendingTransition must follow startActivity to apply to the transition
                // it just started.
                getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
            }
        });

        // Same pattern as the practice button, differing only in the target activity.
        quizButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), TenseQuiz.class));
                getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
            }
        });
    }
}
