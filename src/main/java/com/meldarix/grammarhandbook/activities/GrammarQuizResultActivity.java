/*
 * Reviews a finished quiz. It reads the question ids and the user's selected option numbers from
 * the intent extras and loads each question from QuizDatabase. It then inflates one result row per
 * question into questionContainer. In each row the correct option's text is blue, a wrong
 * selection is red and the user's choice is checked. The database is closed in onDestroy, and the
 * optional banner follows the activity lifecycle.
 */
package com.meldarix.grammarhandbook.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.core.database.QuizDatabase;
import app.util.AppUtils;
import app.core.model.QuizQuestion;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.meldarix.grammarhandbook.R;

import java.util.ArrayList;

public class GrammarQuizResultActivity extends AppCompatActivity {

    private LinearLayout questionContainer;

    private ArrayList<Integer> questionIds;
    private ArrayList<QuizQuestion> questions;

    private QuizQuestion currentQuestion;

    private QuizDatabase quizHelper;

    /**
     * onCreate reads exactly this many entries by index, so both the id list and the selection
     * array must hold at least 20 entries or indexing throws.
     */
    private int questionCount = 20;

    /**
     * Per question, 0 means nothing chosen and 1 to 3 mean the first to third option; the index
     * matches the position in questions.
     */
    private int[] selectedAnswers;

    private AdView adView;
    private AdRequest adRequest;

    public void addQuestionView(int index, String content, String answer1, String answer2, String answer3, String solution) {

        // The container is passed only for layout params; the row is attached explicitly by
        // addView at the end.
        View itemResult = LayoutInflater.from(this).inflate(R.layout.gram_item_result, questionContainer, false);

        TextView tvQuestion = itemResult.findViewById(R.id.tvQuestion);
        RadioButton answer1View = itemResult.findViewById(R.id.radio0);
        RadioButton answer2View = itemResult.findViewById(R.id.radio1);
        RadioButton answer3View = itemResult.findViewById(R.id.radio2);
        TextView textSolution = itemResult.findViewById(R.id.tvSolution);

        // A question with an empty or null third option shows only two choices.
        if (answer3 == null || answer3.equals(""))
            answer3View.setVisibility(View.GONE);
        else answer3View.setVisibility(View.VISIBLE);

        tvQuestion.setText(content);
        answer1View.setText(answer1);
        answer2View.setText(answer2);
        answer3View.setText(answer3);
        textSolution.setText(solution);

        // Coloring and checking happen before the row is attached to the container.
        applyAnswerState(index, answer1View, answer2View, answer3View);
        questionContainer.addView(itemResult);
    }

    public int getAnswerType(int index) {

        // Maps the stored answer string "1", "2" or "3" to that number; any other string, such as
        // "A", yields 0, which highlightCorrectOption leaves uncolored.
        if (questions.get(index).getAnswer().equals("1")) return 1;
        else
        if (questions.get(index).getAnswer().equals("2")) return 2;
        else
        if (questions.get(index).getAnswer().equals("3")) return 3;

        return 0;
    }

    //AdMob Implementation Start//

    public void loadBannerAd() {
        adView = findViewById(R.id.adView_mainActivity);
        adRequest = new AdRequest.Builder().build();
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.

                FrameLayout mFrameLayout = findViewById(R.id.frame_adview);
                mFrameLayout.setVisibility(View.VISIBLE);
                mFrameLayout.startAnimation(AnimationUtils.makeInChildBottomAnimation(adView.getContext()));
            }
        });
        if (adView != null) adView.loadAd(adRequest);
    }

    //Finish Ads here//

    public void applyAnswerState(int index, RadioButton option1, RadioButton option2, RadioButton option3) {

        int correctAnswer = getAnswerType(index);

        highlightCorrectOption(correctAnswer, option1, option2, option3);

        // A wrong selection is marked red
        if (selectedAnswers[index] != correctAnswer) {
            // Example: correct 2, selected 3 gives option2 blue and option3 red; selected 0 marks
            // nothing red; if the correct answer parsed to 0, any selection from 1 to 3 is marked
            // red.
            switch (selectedAnswers[index]) {
                case 0:
                    break;
                case 1:
                    option1.setTextColor(Color.RED);
                    break;
                case 2:
                    option2.setTextColor(Color.RED);
                    break;
                case 3:
                    option3.setTextColor(Color.RED);
                    break;
            }
        }

        // Case 0 clears all three options; the other cases check only the chosen option and leave
        // the rest in their inflated state.
        switch (selectedAnswers[index]) {
            case 0:
                option1.setChecked(false);
                option2.setChecked(false);
                option3.setChecked(false);
                break;
            case 1:
                option1.setChecked(true);
                break;
            case 2:
                option2.setChecked(true);
                break;
            case 3:
                option3.setChecked(true);
                break;
        }
    }

    public void highlightCorrectOption(int correctAnswer, RadioButton option1, RadioButton option2, RadioButton option3) {
        // No case for 0, so an unrecognized answer leaves every option in its default color.
        switch (correctAnswer) {
            case 1:
                option1.setTextColor(Color.BLUE);
                break;
            case 2:
                option2.setTextColor(Color.BLUE);
                break;
            case 3:
                option3.setTextColor(Color.BLUE);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.result_quiz_activity);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        questionContainer = findViewById(R.id.layout_parent_result);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Without extras both fields stay null and the loops below throw, so the launching
            // screen must supply "listquestion" and "selectedarray".
            questionIds = extras.getIntegerArrayList("listquestion");
            selectedAnswers = extras.getIntArray("selectedarray");
        }

        quizHelper = new QuizDatabase(this);

        // Both calls run before any getQuestion lookup below.
        quizHelper.createDatabase();
        quizHelper.openDatabase();

        questions = new ArrayList<QuizQuestion>();

        for (int i = 0; i < questionCount; i++) {
            // After the loop, currentQuestion holds the last question loaded.
            currentQuestion = quizHelper.getQuestion(questionIds.get(i));

            questions.add(currentQuestion);
        }

        for (int i = 0; i < questionCount; i++) {
            String question = questions.get(i).getQuestion();
            String answer1 = questions.get(i).getOptionA();
            String answer2 = questions.get(i).getOptionB();
            String answer3 = questions.get(i).getOptionC();
            String solution = questions.get(i).getExplanation();

            // Rows are numbered from 1, e.g. index 0 becomes "1. " followed by the question text.
            addQuestionView(i, (i + 1) + ". " + question, answer1, answer2, answer3, solution);
        }


        if (AppUtils.adsEnabled)
            loadBannerAd();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        if(currentQuestion != null) {
            currentQuestion = null;
        }

        if(quizHelper != null) {
            // Closes the helper opened in onCreate.
            quizHelper.close();
        }

        if (adView != null) adView.destroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (adView != null) adView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (adView != null) adView.resume();
    }
}
