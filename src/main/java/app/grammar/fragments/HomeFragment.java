/*
 * Acts as a home screen of tiles and text buttons that each open another activity. onViewCreated
 * looks up every view and registers this fragment as its click listener, so a single onClick sorts
 * them by view id. Most branches only choose an Intent, and the shared tail starts it with a slide
 * animation. The reading tile is the exception: it starts its activity itself and then asks the
 * AdManager singleton to show an ad.
 */
package app.grammar.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.meldarix.grammarhandbook.R;
import com.meldarix.grammarhandbook.activities.MainGrammar;
import com.meldarix.grammarhandbook.activities.TestQuiz;
import com.meldarix.grammarhandbook.activities.NewTestActivity;
import com.meldarix.grammarhandbook.activities.TenseQuiz;
import com.meldarix.grammarhandbook.activities.MainVideos;
import com.meldarix.grammarhandbook.activities.MainVocabulary;
import com.meldarix.grammarhandbook.activities.MainWriting;
import com.meldarix.reading.ListReading;
import com.meldarix.speaking.ListSpeaking;

import app.util.AdManager;

public class HomeFragment extends Fragment implements View.OnClickListener {
    /**
     * Kept as fields only so that onViewCreated can attach the listener. onClick never reads them
     * and goes by view id instead.
     */
    private FrameLayout frame01, frame02, frameVocab, frameSpeak, frameReading, frameWriting, frameVideos;
    private TextView btGrammar, btGrammarTest, btTense, btTenseTest, btGrammarPractice;
    View rootView;

    @Override
    public void onClick(View v) {
        // Stays null for any id the switch does not list, so the default branch launches nothing.
        Intent intent = null;
        switch (v.getId()) {
            // Two ids share each grammar case: frame_02 and btTense send key_grammar 1, while
            // frame_01 and btGrammar send 0 to the same MainGrammar activity.
            case R.id.frame_02:
            case R.id.btTense:
                intent = new Intent(getActivity(), MainGrammar.class);
                intent.putExtra("key_grammar", 1);
                break;
            case R.id.frame_01:
            case R.id.btGrammar:
                intent = new Intent(getActivity(), MainGrammar.class);
                intent.putExtra("key_grammar", 0);
                break;
            case R.id.frame_vocab:
                intent = new Intent(getActivity(), MainVocabulary.class);
                break;
            case R.id.frame_speak:
                intent = new Intent(getActivity(), ListSpeaking.class);
                break;
            // Returns early, so the shared launch code below is skipped. The ad request comes
            // after startActivity and the transition.
            case R.id.frame_reading:
                startActivity(new Intent(getActivity(), ListReading.class));
                getActivity().overridePendingTransition(R.anim.anim_slide_in_left,
                        R.anim.anim_slide_out_left);
                AdManager.getInstance(getActivity()).forceShowAd();
                return;
            case R.id.frame_writing:
                intent = new Intent(getActivity(), MainWriting.class);
                break;
            case R.id.frame_videos:
                intent = new Intent(getActivity(), MainVideos.class);
                break;
            case R.id.btTenseTest:
                intent = new Intent(getActivity(), TenseQuiz.class);
                break;
            case R.id.btGrammarTest:
                intent = new Intent(getActivity(), TestQuiz.class);
                break;
            case R.id.btGrammarPractice:
                intent = new Intent(getActivity(), NewTestActivity.class);
                break;
            default:
                break;
        }
        // Guards the default case, where no Intent was chosen.
        if (intent != null) {
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.anim_slide_in_left,
                    R.anim.anim_slide_out_left);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // activity_fist has to contain every id that onViewCreated looks up. If one is missing,
        // findViewById returns null and the matching setOnClickListener call throws
        // NullPointerException.
        rootView = inflater.inflate(R.layout.activity_fist, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        /*------------------------------------
        /* FIND IDs
        /*-------------------------------------*/
        frame01 = view.findViewById(R.id.frame_01);
        frame02 = view.findViewById(R.id.frame_02);
        frameVocab = view.findViewById(R.id.frame_vocab);
        frameSpeak = view.findViewById(R.id.frame_speak);
        frameReading = view.findViewById(R.id.frame_reading);
        frameWriting = view.findViewById(R.id.frame_writing);
        frameVideos = view.findViewById(R.id.frame_videos);
        btGrammar = view.findViewById(R.id.btGrammar);
        btGrammarTest = view.findViewById(R.id.btGrammarTest);
        btGrammarPractice = view.findViewById(R.id.btGrammarPractice);
        btTense = view.findViewById(R.id.btTense);
        btTenseTest = view.findViewById(R.id.btTenseTest);

        // All twelve views share this one listener, and onClick tells them apart only by getId().
        frame01.setOnClickListener(this);
        frame02.setOnClickListener(this);
        frameVocab.setOnClickListener(this);
        frameSpeak.setOnClickListener(this);
        frameReading.setOnClickListener(this);
        frameWriting.setOnClickListener(this);
        frameVideos.setOnClickListener(this);
        btGrammar.setOnClickListener(this);
        btGrammarTest.setOnClickListener(this);
        btTense.setOnClickListener(this);
        btTenseTest.setOnClickListener(this);
        btGrammarPractice.setOnClickListener(this);

    }
}
