/*
 * Runs one timed multiple-choice grammar practice of 20 questions and, when relaunched with the
 * reviewed extra, replays it with the stored answers. Questions come from the shared
 * AppUtils.practiceItems list, starting at practiceId * 20 and tracked by the static
 * currentQuestionIndex. The radio group listener marks each pick blue or red, while the Next
 * button scores it, logs it into answerLog and advances. After the 20th question or when the
 * countdown ends, showResultDialog saves a higher best score to SharedPreferences under a
 * per-practice key and can relaunch this screen in review mode with the log. score and
 * currentQuestionIndex are static, so they carry between instances until the review flow or
 * onPause resets them.
 */
package com.meldarix.grammarhandbook.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.util.AdManager;
import app.util.AppConstants;
import app.util.AppUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.meldarix.grammarhandbook.R;

import java.util.concurrent.TimeUnit;

public class NewTestActivity extends AppCompatActivity {

    private TextView bestScoreText, timerText;
    /**
     * True when the intent carries reviewed=true; the screen then replays a finished test with no
     * countdown, no sounds and no scoring.
     */
    Boolean isReviewMode = false;
    /**
     * Next free slot in answerLog; each Next press in test mode writes one entry and increments
     * it, whether or not an option was picked.
     */
    int answerCount = 0;
    /**
     * Answers being replayed in review mode, one per question position: 1 to 3 for the chosen
     * option, 0 for none. Taken from the selectedarray extra, otherwise 50 zeros.
     */
    int[] selectedAnswers;
    /**
     * savedBestScore is the stored best for this practice, read in onCreate; bestScore starts at 0
     * and is refreshed from preferences only inside showResultDialog.
     */
    int bestScore, savedBestScore;
    /**
     * Incremented by Next for each correct pick in test mode, and read by showResultDialog and
     * saveBestScore.
     */
    static int score;
    private MediaPlayer soundPlayer;
    private RadioGroup answerGroup;
    private RadioButton optionButton1, optionButton2, optionButton3;
    private AdView adView;
    private int practiceId = 0;
    /**
     * Absolute position in AppUtils.practiceItems of the question on screen. getCorrectAnswerIndex
     * reads it directly, and Next increments it together with questionNumber.
     */
    static int currentQuestionIndex;
    /**
     * questionNumber is the 1-based position inside the current test; maxQuestions only sizes the
     * answer arrays, and partSize is the number of practices per part used for the toolbar titles.
     */
    private int questionNumber = 1,
            questionsPerTest = 20,
            maxQuestions = 50,
            partSize = 30;
    private String[] practiceTitles;
    private CountDownTimer countDownTimer;
    private int[] answerLog;
    /**
     * Created once in onCreate; forceShowAd is called when a result dialog button closes this
     * screen.
     */
    private AdManager adHelper = null;

    /**
     * Used in onCreate for the first question in review mode: marks the correct option of the item
     * at currentQuestionIndex blue, then checks the stored choice at index, where 0 unchecks all
     * three. Checking a button fires the group listener, which repeats the marking through
     * checkAnswer when the stored value is above 0.
     */
    private void restoreSelection(int index) {
        switch(getCorrectAnswerIndex()) {
            case 1:
                optionButton1.setTextColor(Color.BLUE);
                break;
            case 2:
                optionButton2.setTextColor(Color.BLUE);
                break;
            case 3:
                optionButton3.setTextColor(Color.BLUE);
        }
        switch(selectedAnswers[index]) {
            case 0:
                optionButton1.setChecked(false);
                optionButton2.setChecked(false);
                optionButton3.setChecked(false);
                return;
            case 1:
                optionButton1.setChecked(true);
                break;
            case 2:
                optionButton2.setChecked(true);
                break;
            case 3:
                optionButton3.setChecked(true);
        }
    }

    /**
     * Paints the review state for one question: the correct option blue and the other two black,
     * then checks the stored choice and recolors it blue if it matches or red if not. Example:
     * correct answer 1 and stored choice 3 leaves option 1 blue and option 3 checked in red.
     */
    private void showReviewAnswers(int index) {
        int correctAnswer = getCorrectAnswerIndex();
        int selectedAnswer = selectedAnswers[index];
        switch(correctAnswer) {
            case 1:
                optionButton1.setTextColor(Color.BLUE);
                optionButton2.setTextColor(Color.BLACK);
                optionButton3.setTextColor(Color.BLACK);
                break;
            case 2:
                optionButton2.setTextColor(Color.BLUE);
                optionButton1.setTextColor(Color.BLACK);
                optionButton3.setTextColor(Color.BLACK);
                break;
            case 3:
                optionButton3.setTextColor(Color.BLUE);
                optionButton2.setTextColor(Color.BLACK);
                optionButton1.setTextColor(Color.BLACK);
        }
        // A stored 0 means the question was skipped or never reached, so nothing is checked and
        // only the correct option stays blue.
        switch (selectedAnswer) {
            case 0:
                optionButton1.setChecked(false);
                optionButton2.setChecked(false);
                optionButton3.setChecked(false);
                return;
            case 1:
                optionButton1.setChecked(true);
                if(selectedAnswer == correctAnswer) {
                    optionButton1.setTextColor(Color.BLUE);
                    break;
                }
                else {
                    optionButton1.setTextColor(Color.RED);
                    break;
                }
            case 2:
                optionButton2.setChecked(true);
                if(selectedAnswer == correctAnswer) {
                    optionButton2.setTextColor(Color.BLUE);
                    break;
                }
                else {
                    optionButton2.setTextColor(Color.RED);
                    break;
                }
            case 3:
                optionButton3.setChecked(true);
                if(selectedAnswer == correctAnswer) {
                    optionButton3.setTextColor(Color.BLUE);
                    return;
                }
                else {
                    optionButton3.setTextColor(Color.RED);
                    return;
                }
        }

    }

    /**
     * The listener is detached before clearCheck because the group listener shows the Next button
     * before its index check, so clearing would bring Next back before any answer. Callers must
     * reattach a listener afterwards, as Next does in test mode.
     */
    public void clearSelection(){
        answerGroup.setOnCheckedChangeListener(null);
        answerGroup.clearCheck();
    }

    /**
     * Disabled after the first pick in test mode so the answer can't be changed; Next enables them
     * again.
     */
    public void setOptionsEnabled(boolean enable){
        optionButton1.setEnabled(enable);
        optionButton2.setEnabled(enable);
        optionButton3.setEnabled(enable);
    }

    /**
     * Finds the correct option by comparing the answer text with each option text of the item at
     * currentQuestionIndex, in the order A, B, C, so the first equal option wins. Returns 1 to 3,
     * or 0 when no option matches. Example: options is, are, am with answer are gives 2.
     */
    public int getCorrectAnswerIndex() {
        int result = 0;
        if(AppUtils.practiceItems.get(currentQuestionIndex).getAnswer()
                .equals(AppUtils.practiceItems.get(currentQuestionIndex).getOptionA()))
            result =1;
        else if(AppUtils.practiceItems.get(currentQuestionIndex).getAnswer()
                .equals(AppUtils.practiceItems.get(currentQuestionIndex).getOptionB()))
            result =2;
        else if(AppUtils.practiceItems.get(currentQuestionIndex).getAnswer()
                .equals(AppUtils.practiceItems.get(currentQuestionIndex).getOptionC()))
            result =3;
        return result;
    }

    /**
     * answerIndex is 1-based here, unlike the 0-based child position passed to checkAnswer.
     */
    public boolean isCorrectAnswer(int answerIndex){
        return getCorrectAnswerIndex() == answerIndex;
    }

    /**
     * Binds the banner view; once an ad arrives, the frame around it is made visible and slides in
     * from the bottom.
     */
    public void loadAd() {
        this.adView = findViewById(R.id.adView_mainActivity);
        this.adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                FrameLayout frameLayout = NewTestActivity.this.findViewById(R.id.frame_adview);
                frameLayout.setVisibility(View.VISIBLE);
                frameLayout.startAnimation(AnimationUtils.makeInChildBottomAnimation(NewTestActivity.this.adView.getContext()));
            }
        });
        if (this.adView != null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            this.adView.loadAd(adRequest);
        }
    }

    /**
     * The previous clip is stopped and released first, so this field holds at most one
     * MediaPlayer. Nothing plays when the global sound flag is off, and MediaPlayer.create returns
     * null when it can't prepare the resource.
     */
    protected void playSound(Context context,int soundId){
        stopSound();
        if(AppUtils.soundEnabled){
            soundPlayer = MediaPlayer.create(context, soundId);
            if(soundPlayer != null) soundPlayer.start();
        }
    }

    /**
     * Writes the current static score, not a maximum, under this practice's key; callers compare
     * it with the stored best first. commit writes synchronously.
     */
    public void saveBestScore(){
        // There is one key per practice.
        SharedPreferences pref = this.getSharedPreferences("PrefsGrammarPractice", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(AppUtils.getGrammarPracticeKey(practiceId), score);
        editor.commit();

    }

    /**
     * Returns all three options to black before the next question is shown in test mode.
     */
    public void resetOptionColors(){
        optionButton1.setTextColor(Color.BLACK);
        optionButton2.setTextColor(Color.BLACK);
        optionButton3.setTextColor(Color.BLACK);
    }

    /**
     * Builds a countdown of timerSetUp milliseconds ticking once a second and stores it in the
     * field, replacing any earlier one. On expiry the result dialog opens with whatever answers
     * were logged, even in the middle of a question.
     */
    public void startTimer(long timerSetUp) {
        this.countDownTimer = new CountDownTimer(timerSetUp, 1000){
            @Override
            public void onFinish() {
                if (NewTestActivity.this.timerText != null) {
                    NewTestActivity.this.timerText.setText("00:00");
                }
                if (NewTestActivity.this.countDownTimer != null) {
                    NewTestActivity.this.countDownTimer.cancel();
                }

                // answerLog holds the answers recorded so far.
                showResultDialog(answerLog);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                if (NewTestActivity.this.timerText != null) {
                    NewTestActivity.this.timerText.setText("" + String.format("%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                }
            }
        };
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
            this.countDownTimer.start();
        }
    }

    /**
     * Colors the options for the question on screen: the correct one blue and a wrong pick red.
     * answerIndex is the 0-based child position from the radio group, so it is compared with the
     * 1-based correct index minus one. Example: correct 2 and answerIndex 0 turns option 1 red,
     * option 2 blue and plays the wrong sound in test mode.
     */
    public void checkAnswer(int questionIndex,int answerIndex) {
        // Proceeds only when questionIndex is below the number of loaded items; the item actually
        // marked is still the one at currentQuestionIndex.
        if(questionIndex < AppUtils.practiceItems.size()){

            int correctAnswerIndex = getCorrectAnswerIndex();
            if(correctAnswerIndex ==1)
                optionButton1.setTextColor(Color.BLUE);
            else if(correctAnswerIndex ==2)
                optionButton2.setTextColor(Color.BLUE);
            else if(correctAnswerIndex ==3)
                optionButton3.setTextColor(Color.BLUE);

            if(answerIndex != correctAnswerIndex-1){
                if(answerIndex ==0)
                    optionButton1.setTextColor(Color.RED);
                else if(answerIndex ==1)
                    optionButton2.setTextColor(Color.RED);
                else if(answerIndex ==2)
                    optionButton3.setTextColor(Color.RED);
                // Sounds play only in test mode; review is silent.
                if(!this.isReviewMode)
                    playSound(this, R.raw.wrong);
            } else
                if(!this.isReviewMode)
                    playSound(this, R.raw.correct);
            // In review mode the stored choice is checked again, so when it is 1 to 3 a tap on
            // another option snaps back to it.
            if(isReviewMode)
                switch(selectedAnswers[questionIndex]) {
                    case 0:
                        optionButton1.setChecked(false);
                        optionButton2.setChecked(false);
                        optionButton3.setChecked(false);
                        break;
                    case 1:
                        optionButton1.setChecked(true);
                        break;
                    case 2:
                        optionButton2.setChecked(true);
                        break;
                    case 3:
                        optionButton3.setChecked(true);
                }
        }

    }

    /**
     * Asks before leaving the test. Confirming cancels the countdown first, so its onFinish can't
     * open the result dialog on a closing screen, then finishes with a slide-out animation;
     * cancelling only closes the dialog.
     */
    public void showExitDialog() {
        String description = getResources().getString(R.string.exit_test_confirmation);
        final Dialog dialog = new Dialog(this);
        // FEATURE_NO_TITLE must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.exit_dialog);
        ((TextView) dialog.findViewById(R.id.tvDescription)).setText(description);
        TextView btConfirm = dialog.findViewById(R.id.bt_yes);
        TextView btCancel = dialog.findViewById(R.id.bt_no);
        btConfirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if(countDownTimer != null) {
                    countDownTimer.cancel();
                }
                NewTestActivity.this.finish();
                NewTestActivity.this.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
            }
        });
        btCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.cancel();
                    dialog.dismiss();
                }
            }
        });
        // The dialog is shown only while the activity is not finishing, so it is never attached to
        // a window that is going away.
        if(!isFinishing()){
            dialog.show();
        }
    }

    /**
     * Reports the score out of questionsPerTest and the best so far, which is the maximum of this
     * score, the best read in onCreate and bestScore re-read after a save. Example: stored best 12
     * and score 15 save 15, bestScore becomes 15, Best Score shows 15 and the new-record label
     * appears. The dialog can't be cancelled, so one of its two buttons must be used.
     */
    public void showResultDialog(final int[] selectedArray) {
        String description = "You got " + score + " out of " + questionsPerTest;
        if(score > savedBestScore)
        {
            saveBestScore();
        }
        SharedPreferences prefs = this.getSharedPreferences("PrefsGrammarPractice", MODE_PRIVATE);
        if (prefs != null && NewTestActivity.score >  bestScore) {
            bestScore = prefs.getInt(AppUtils.getGrammarPracticeKey(practiceId), 0);
        }

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.review_answer_dialog);
        dialog.setCancelable(false);

        TextView tvScore = dialog.findViewById(R.id.tvDiem);
        TextView tvBsScore = dialog.findViewById(R.id.tvBest);
        TextView tvNew = dialog.findViewById(R.id.tvNew);
        ((TextView) dialog.findViewById(R.id.tvDescription)).setText(description);

        int best = Math.max(NewTestActivity.score, Math.max(savedBestScore, bestScore));
        if (NewTestActivity.score > savedBestScore) {
            tvNew.setVisibility(View.VISIBLE);
        }

        tvScore.setText("- New Score:  " + NewTestActivity.score);
        tvBsScore.setText("- Best Score:  " + best);
        TextView btReview = dialog.findViewById(R.id.bt_review);
        TextView btOut= dialog.findViewById(R.id.bt_exit);

        btReview.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.cancel();
                }

                // Review restarts at this practice's first item with a zero score in a fresh
                // instance that receives the answer log, so question positions line up with the
                // log's step order.
                currentQuestionIndex = practiceId * questionsPerTest;
                NewTestActivity.score = 0;
                Intent intent = new Intent(NewTestActivity.this,NewTestActivity.class);
                intent.putExtra("reviewed", true);
                intent.putExtra("selectedarray", selectedArray);
                intent.putExtra("id_practice", practiceId);
                startActivity(intent);
                NewTestActivity.this.finish();
                if(adHelper != null) {
                    adHelper.forceShowAd();
                }
            }
        });
        // Exit closes the screen without saving again; a beaten best score was already written
        // when the dialog opened.
        btOut.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
               NewTestActivity.this.finish();
               if(adHelper != null)
                   adHelper.forceShowAd();
            }
        });


        if(!isFinishing()){
            dialog.show();
        }
    }

    /**
     * Releasing and clearing the field makes repeated calls no-ops, which playSound and onDestroy
     * rely on.
     */
    public void stopSound()
    {
        if(soundPlayer != null){
            soundPlayer.stop();
            soundPlayer.release();
            soundPlayer = null;
        }
    }

    /**
     * Back never leaves directly; it always goes through the exit confirmation, as does the
     * toolbar up button.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_test_activity);

        //Set toolbar as app bar for the activity
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        TextView tvQuestion = findViewById(R.id.tvQuestion);
        TextView tvQuestionNo = findViewById(R.id.current_cau);
        TextView tvQuestionTotal = findViewById(R.id.total_cau);
        answerGroup = findViewById(R.id.radioGroup1);
        bestScoreText = findViewById(R.id.txtBest);
        timerText = findViewById(R.id.tvTimer);
        optionButton1 = findViewById(R.id.radio0);
        optionButton2 = findViewById(R.id.radio1);
        optionButton3 = findViewById(R.id.radio2);
        Button btnNext = findViewById(R.id.btNext);

        Bundle bundle = getIntent().getExtras();

        if(bundle != null) {
            // A missing id falls back to practice 0.
            practiceId = bundle.getInt("id_practice", 0);
        }
        if(getIntent().getExtras() != null) {
            // getBoolean returns false when reviewed is absent, so a plain launch runs in test
            // mode.
            isReviewMode = getIntent().getExtras().getBoolean("reviewed");
        }

        //Decide size certain part of test
        questionsPerTest = 20;
        // Each practice owns 20 consecutive items; practice 3 starts at item 60.
        currentQuestionIndex = practiceId * questionsPerTest;
        practiceTitles = new String[partSize];
        for (int i = 0; i < partSize; i++) {
            practiceTitles[i] = "Grammar practice " + (i + 1);
        }

        String partTitle;
        int titleIndex;

        // Practice ids are grouped 30 per part for the toolbar: 0 to 29 are Part 1, 30 to 59 are
        // Part 2, and anything else is Part 3 with 60 subtracted. Example: id 35 gives Part 2 with
        // the title Grammar practice 6.
        if (practiceId >= 0 && practiceId < partSize) {
            titleIndex = practiceId;
            partTitle = "Part 1";
        } else if (practiceId >= partSize && practiceId < (partSize * 2)) {
            titleIndex = practiceId - partSize;
            partTitle = "Part 2";
        } else {
            titleIndex = practiceId - (partSize * 2);
            partTitle = "Part 3";
        }

        getSupportActionBar().setSubtitle(partTitle);
        getSupportActionBar().setTitle(practiceTitles[titleIndex]);

        if (adHelper == null) {
            adHelper = new AdManager(this);
        }
        answerCount = 0;
        questionNumber = 1;

        // The value copied from score is overwritten by the stored best whenever preferences are
        // available; a missing key reads 0.
        savedBestScore = score;
        SharedPreferences prefs = this.getSharedPreferences("PrefsGrammarPractice", MODE_PRIVATE);
        if (prefs != null) {
            savedBestScore = prefs.getInt(AppUtils.getGrammarPracticeKey(practiceId), 0);
        }
        // Shows the stored best when it is positive and not beaten by score, otherwise the larger
        // of score and bestScore. bestScore is still 0 here, so with 14 stored and score 0 the
        // label reads 14, and with nothing stored it reads 0.
        if(savedBestScore > 0 && score <=savedBestScore && savedBestScore > bestScore)
            bestScoreText.setText(savedBestScore +"");
        else
        if(score > bestScore)
            bestScoreText.setText(score +"");
        else
            bestScoreText.setText(bestScore +"");

        selectedAnswers = new int[maxQuestions];
        Bundle bundleAnswerList = getIntent().getExtras();
        if(bundleAnswerList != null) {
            // getIntArray returns null when the extra is absent, and the next line replaces that
            // with 50 zeros.
            selectedAnswers = bundleAnswerList.getIntArray("selectedarray");
        }

        if(selectedAnswers == null) selectedAnswers = new int[maxQuestions];

        // The Next button records each answer here, and a timeout passes it to the result dialog,
        // so a review started after a timeout shows the answers given so far.
        answerLog = new int[maxQuestions];
        // Review mode has no countdown, so the timer text is fixed at 00:00.
        if(!this.isReviewMode) {
            startTimer(AppConstants.timeLimitMain);
        } else {
            if(timerText != null) {
                timerText.setText("00:00");
            }
        }

        // In review Next is usable at once, since answers are browsed rather than given.
        if(this.isReviewMode) {
            btnNext.setVisibility(View.VISIBLE);
        }
        if(AppUtils.adsEnabled){
            loadAd();
        }
        // Listener for the first question. answerIndex is the checked button's position in the
        // group, or -1 when the check is cleared. In test mode any pick is marked and the options
        // lock; in review mode marking happens only when a stored answer exists for this question.
        answerGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup radioGroup, int radioButtonId) {
                View radioButton =  answerGroup.findViewById(radioButtonId);
                int answerIndex = answerGroup.indexOfChild(radioButton);
                int savedAnswer = selectedAnswers[questionNumber-1];
                if(btnNext!= null)
                    btnNext.setVisibility(View.VISIBLE);
                if(answerIndex >= 0) {
                    if(!isReviewMode || savedAnswer >0) {
                        checkAnswer(questionNumber-1,answerIndex);
                        }
                    if(!isReviewMode)
                        setOptionsEnabled(false);
                    }
            }
        });

        // Loads the first question of the practice and the question counter; skipped when no items
        // are loaded.
        if(AppUtils.practiceItems.size() > 0 && questionNumber <= questionsPerTest){
            tvQuestion.setText(AppUtils.practiceItems.get(currentQuestionIndex).getQuestion());
            optionButton1.setText(AppUtils.practiceItems.get(currentQuestionIndex).getOptionA());
            optionButton2.setText(AppUtils.practiceItems.get(currentQuestionIndex).getOptionB());
            optionButton3.setText(AppUtils.practiceItems.get(currentQuestionIndex).getOptionC());
            tvQuestionNo.setText("" + questionNumber);
            tvQuestionTotal.setText("" + questionsPerTest);
            if(isReviewMode)
                restoreSelection(questionNumber-1);
        }

        // Advances one question. In test mode it first reads the checked option, before
        // clearSelection wipes it, then moves both counters, refreshes the texts and, past the
        // last question, ends the test or the review.
        btnNext.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if(btnNext!= null && !isReviewMode)
                    btnNext.setVisibility(View.GONE);
                NewTestActivity.this.setOptionsEnabled(true);
                int selectedAnswerId = NewTestActivity.this.answerGroup.getCheckedRadioButtonId();


                // Scoring and logging happen only in test mode; review only steps through the
                // stored answers.
                if(!isReviewMode)
                {
                    if (selectedAnswerId == optionButton1.getId()) {
                        // answerLog is filled in step order, with 0 for a skipped question. At most
                        // 20 entries are written out of 50.
                        answerLog[NewTestActivity.this.answerCount] = 1;
                        NewTestActivity.this.answerCount++;
                        if (NewTestActivity.this.questionNumber <= questionsPerTest && isCorrectAnswer(1)) {
                            score++;
                        }
                    } else if (selectedAnswerId == optionButton2.getId()) {
                        answerLog[NewTestActivity.this.answerCount] = 2;
                        NewTestActivity.this.answerCount++;
                        if (NewTestActivity.this.questionNumber <= questionsPerTest && isCorrectAnswer(2)) {
                            score++;
                        }
                    } else if (selectedAnswerId == optionButton3.getId()) {
                        answerLog[NewTestActivity.this.answerCount] = 3;
                        NewTestActivity.this.answerCount++;
                        if (NewTestActivity.this.questionNumber <= questionsPerTest && isCorrectAnswer(3)) {
                            score++;
                        }
                    } else {
                        answerLog[NewTestActivity.this.answerCount] = 0;
                        NewTestActivity.this.answerCount++;
                    }

                }

                // Both counters move together, so position k of a test always maps to item
                // practiceId * 20 + k - 1.
                questionNumber++;
                currentQuestionIndex++;
                // In review the colors and check for the new question are set here; index
                // questionNumber - 1 is the log slot written at that same step of the test.
                if(isReviewMode && questionNumber <= questionsPerTest)
                {
                    showReviewAnswers(questionNumber-1);
                }
                if(!isReviewMode){
                    resetOptionColors();
                    clearSelection();
                    // Replacement listener for later questions in test mode, reattached after
                    // clearSelection; it marks and locks on any pick and has no review branch.
                    answerGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                        public void onCheckedChanged(RadioGroup group, int radioButtonId) {
                            View view = answerGroup.findViewById(radioButtonId);
                            int answerIndex = answerGroup.indexOfChild(view);
                            if (btnNext != null) btnNext.setVisibility(View.VISIBLE);

                            if (answerIndex >= 0) {
                                checkAnswer(questionNumber - 1,answerIndex);
                                setOptionsEnabled(false);
                            }
                        }
                    });
                }
                // After the last question questionNumber is 21, so the texts are left as they are
                // while the test closes.
                if(AppUtils.practiceItems.size() > 0 && (questionNumber <= questionsPerTest)){
                    tvQuestionNo.setText("" + questionNumber);
                    tvQuestion.setText(AppUtils.practiceItems.get(currentQuestionIndex).getQuestion());
                    optionButton1.setText(AppUtils.practiceItems.get(currentQuestionIndex).getOptionA());
                    optionButton2.setText(AppUtils.practiceItems.get(currentQuestionIndex).getOptionB());
                    optionButton3.setText(AppUtils.practiceItems.get(currentQuestionIndex).getOptionC());

                }
                // The label changes once the 20th question is on screen, so the next press ends
                // the run.
                if(questionNumber == questionsPerTest && !NewTestActivity.this.isReviewMode)
                    btnNext.setText("Finish Test");
                if(questionNumber == questionsPerTest && NewTestActivity.this.isReviewMode)
                    btnNext.setText("Finish Review");
                // Past question 20 in test mode the countdown is stopped, so its onFinish can't
                // open a second result dialog, and the result opens with the full log.
                if(questionNumber >= (questionsPerTest + 1) && !NewTestActivity.this.isReviewMode) {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    showResultDialog(answerLog);
                }
                // Ending a review: score and the start index are reset and the screen closes
                // without a result dialog.
                if(questionNumber >= (questionsPerTest + 1) && NewTestActivity.this.isReviewMode) {
                    if (NewTestActivity.score > NewTestActivity.this.savedBestScore) {
                        saveBestScore();
                    }
                    score = 0;
                    currentQuestionIndex = practiceId * questionsPerTest;
                    finish();
                }

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_test, menu);

        // The sound item's icon follows the global flag each time the menu is built.
        if(menu != null) {
            boolean soundEnabled = AppUtils.soundEnabled;
            MenuItem soundItem = menu.findItem(R.id.btSound);
            soundItem.setIcon(((soundEnabled) ? R.drawable.ic_sound_enabled : R.drawable.ic_sound_disabled));
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the last clip, so it does not outlive the screen, and stops the timer.
        stopSound();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // The banner view is torn down with the screen, after the sound and countdown are stopped.
        if (this.adView != null) {
            this.adView.destroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up goes through the same exit confirmation as Back. The sound item flips the global flag
        // read by playSound, so only later clips are affected, swaps its icon and then reaches the
        // superclass call through the default case.
        int itemId = item.getItemId();
        switch (itemId)
        {
            case android.R.id.home:
                this.onBackPressed();
                return true;
            case R.id.btSound:
                int soundIcon = R.drawable.ic_sound_enabled;
                if(AppUtils.soundEnabled)
                {
                    AppUtils.soundEnabled = false;
                    soundIcon = R.drawable.ic_sound_disabled;
                } else
                {
                    AppUtils.soundEnabled = true;
                }
                item.setIcon(soundIcon);
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // score is static and shared by every instance of this screen, so the running score is
        // dropped when the screen is left or recreated, not when it is only paused.
        if (isFinishing() || isChangingConfigurations()) {
            score = 0;
        }
        super.onPause();
        // The banner is paused with the screen and resumed in onResume.
        if (this.adView != null) {
            this.adView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.adView != null) {
            this.adView.resume();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }
}
