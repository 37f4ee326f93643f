/*
 * Shows a short description of the grammar quiz and a start button. Pressing the button opens
 * TestQuiz with a slide-in animation.
 */
package app.grammar.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.meldarix.grammarhandbook.R;
import com.meldarix.grammarhandbook.activities.TestQuiz;

public class QuizFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.quiz_fragment, container, false);
        return rootView;
    }
    @Override
    public void onViewCreated(View view,Bundle savedInstanceState){
    	super.onViewCreated(view, savedInstanceState);
    	
    	Button btStart= view.findViewById(R.id.btStart);
        TextView tvQuiz = view.findViewById(R.id.tvDescQuiz);
        // The text is set from the grammar_quiz_text string here, replacing whatever the layout
        // defines for tvDescQuiz.
        tvQuiz.setText(getResources().getString(R.string.grammar_quiz_text));
        btStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // A new Intent is made on each press and carries no extras.
                final Intent intent = new Intent(getActivity(), TestQuiz.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.anim_slide_in_left,
                        R.anim.anim_slide_out_left);
            }
        });
    }
}
