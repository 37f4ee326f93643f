/*
 * Runs a timed 30-question multiple-choice tense test and then lets the learner review it, taking
 * questions from the shared list in QuestionBank.questions. onCreate loads that list, picks the
 * 30-question slice for the test index in the launching intent, and wires up a radio group and a
 * Next button. In a live run each pick is coloured against the answer, scored and recorded in
 * timeoutSelections. After the thirtieth Next, or when the countdown ends, a result dialog saves a
 * new best score to shared preferences and can relaunch this activity in review mode with the
 * recorded picks. questionIndex and questionNumber must advance together, because getCorrectOption
 * reads the field and every recorded pick is indexed by questionNumber - 1.
 */
package com.meldarix.grammarhandbook.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.util.AdManager;
import app.util.AppUtils;

import app.grammar.core.data.QuestionBank;
import app.grammar.core.data.QuestionLoader;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.meldarix.grammarhandbook.R;

import java.util.concurrent.TimeUnit;

public class TensePracticeActivity extends AppCompatActivity {

    /**
     * questionIndex is an absolute position in QuestionBank.questions, questionNumber is the
     * 1-based position inside the current test, and score counts correct answers in a live run.
     */
    private int questionIndex = 0, score = 0, questionNumber = 1;
    private TextView tvBest;
    /**
     * True only in an instance launched from the result dialog's review button; it turns off the
     * timer, the sounds and the locking of options.
     */
    private Boolean reviewMode = false;
    private RadioButton optionA, optionB, optionC, optionD;
    /**
     * Picks recorded by an earlier live run, arriving through the intent, one code per question at
     * questionNumber - 1: 0 for none, 1 to 4 for A to D.
     */
    private int[] selectedAnswers;
    /**
     * Next slot to write in timeoutSelections; it grows once per Next in a live run, so it stays
     * equal to questionNumber - 1 before each press.
     */
    private int answerCount = 0;
    private MediaPlayer mediaPlayer;
    private AdView adView;
    private AdRequest adRequest;
    /**
     * Best score stored for this test when the screen opened; a score above it is what gets saved.
     */
    private int previousBest;
    private int sessionBest;
    private int questionsPerTest = 30;
    private int testIndex = 0;
    private RadioGroup optionGroup;
    /**
     * Picks made in this live run, using the same codes as selectedAnswers; they are handed to the
     * review instance.
     */
    private int[] timeoutSelections;
    private AdManager adHelper = null;
    private TextView tvTimer;
    private CountDownTimer timer;
    private String testNames[];

    /**
     * Returns the 1-based option (A=1 … D=4) whose text equals answer, or 0 when none matches.
     * The lookup reads the questionIndex field, so callers keep that field on the question being
     * shown.
     */
    private int getCorrectOption(int questionIndex) {
        int correctOption = 0;
        // The chain stops at the first text match, so if two options carry the answer text the
        // earlier letter is returned.
        if (QuestionBank.questions.get(this.questionIndex).answer.equals(QuestionBank.questions.get(this.questionIndex).optionA))
            correctOption = 1;
        else if (QuestionBank.questions.get(this.questionIndex).answer.equals(QuestionBank.questions.get(this.questionIndex).optionB))
            correctOption = 2;
        else if (QuestionBank.questions.get(this.questionIndex).answer.equals(QuestionBank.questions.get(this.questionIndex).optionC))
            correctOption = 3;
        else if (QuestionBank.questions.get(this.questionIndex).answer.equals(QuestionBank.questions.get(this.questionIndex).optionD))
            correctOption = 4;
        return correctOption;
    }

    /**
     * Sets up the first question of a review by marking the correct option blue and re-checking
     * the stored pick. The red mark for a wrong pick comes from the group listener, which
     * setChecked fires and which routes to checkAnswer, so this must run after that listener is
     * attached.
     */
    private void restoreReviewState(int questionIndex) {
        int correctOption = getCorrectOption(questionIndex);
        switch (correctOption) {
            case 1:
                optionA.setTextColor(Color.BLUE);
                break;
            case 2:
                optionB.setTextColor(Color.BLUE);
                break;
            case 3:
                optionC.setTextColor(Color.BLUE);
                break;
            case 4:
                optionD.setTextColor(Color.BLUE);
                break;
        }
        // A stored 0 means the question was skipped or the timer ran out, so all four buttons are
        // left unchecked.
        int selected = selectedAnswers[questionNumber - 1];

        switch (selected) {
            case 0:
                optionA.setChecked(false);
                optionB.setChecked(false);
                optionC.setChecked(false);
                optionD.setChecked(false);
                break;
            case 1:
                optionA.setChecked(true);
                break;
            case 2:
                optionB.setChecked(true);
                break;
            case 3:
                optionC.setChecked(true);
                break;
            case 4:
                optionD.setChecked(true);
                break;
        }
    }

    /**
     * Called by Next in review mode after both counters have advanced, so it colours the question
     * about to be shown. Every option is reset to black except the correct one, and the stored
     * pick is checked and turned red when wrong; for example, with B correct and D stored, B
     * becomes blue and D is checked and red.
     */
    private void updateReviewColors(int questionIndex) {
        int correctOption = getCorrectOption(questionIndex);
        int selected = selectedAnswers[questionNumber - 1];
        switch (correctOption) {
            case 1:
                optionA.setTextColor(Color.BLUE);
                optionB.setTextColor(Color.BLACK);
                optionC.setTextColor(Color.BLACK);
                optionD.setTextColor(Color.BLACK);

                break;
            case 2:
                optionB.setTextColor(Color.BLUE);
                optionA.setTextColor(Color.BLACK);
                optionC.setTextColor(Color.BLACK);
                optionD.setTextColor(Color.BLACK);

                break;
            case 3:
                optionC.setTextColor(Color.BLUE);
                optionB.setTextColor(Color.BLACK);
                optionA.setTextColor(Color.BLACK);
                optionD.setTextColor(Color.BLACK);

                break;
            case 4:
                optionD.setTextColor(Color.BLUE);
                optionB.setTextColor(Color.BLACK);
                optionC.setTextColor(Color.BLACK);
                optionA.setTextColor(Color.BLACK);

                break;
        }
        // A stored value outside 0 to 4 matches no case and leaves the group's checked state as it
        // was.
        switch (selected) {
            case 0:
                optionA.setChecked(false);
                optionB.setChecked(false);
                optionC.setChecked(false);
                optionD.setChecked(false);
                break;
            case 1:
                optionA.setChecked(true);
                if (selected != correctOption)
                    optionA.setTextColor(Color.RED);
                else
                    optionA.setTextColor(Color.BLUE);
                break;
            case 2:
                optionB.setChecked(true);
                if (selected != correctOption)
                    optionB.setTextColor(Color.RED);
                else
                    optionB.setTextColor(Color.BLUE);
                break;
            case 3:
                optionC.setChecked(true);
                if (selected != correctOption)
                    optionC.setTextColor(Color.RED);
                else
                    optionC.setTextColor(Color.BLUE);
                break;
            case 4:
                optionD.setChecked(true);
                if (selected != correctOption)
                    optionD.setTextColor(Color.RED);
                else
                    optionD.setTextColor(Color.BLUE);
                break;
        }
    }

    /**
     * The listener is detached first so that clearCheck does not reach checkAnswer; it stays null
     * until the caller attaches a new one, as the Next handler does.
     */
    public void clearSelection() {
        optionGroup.setOnCheckedChangeListener(null);
        optionGroup.clearCheck();
    }

    /**
     * A live run locks the options after the first pick, so the choice cannot change before Next
     * reads it; Next unlocks them again.
     */
    public void setOptionsEnabled(boolean enabled) {

        //lock or unlock the answer options
        optionA.setEnabled(enabled);
        optionB.setEnabled(enabled);
        optionC.setEnabled(enabled);
        optionD.setEnabled(enabled);
    }

    // ads
    public void initAds() {
        // Only called when AppUtils.adsEnabled is set; the ad frame is revealed and slid up from
        // the bottom only once an ad has actually loaded.
        adView = findViewById(R.id.adView_mainActivity);
        adRequest = new AdRequest.Builder().build();
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                FrameLayout frame = findViewById(R.id.frame_adview);
                frame.setVisibility(View.VISIBLE);
                Animation bottomUp = AnimationUtils.makeInChildBottomAnimation(adView.getContext());
                frame.startAnimation(bottomUp);
            }
        });
        if (adView != null)
            adView.loadAd(adRequest);
    }

    /**
     * Playback depends on the global sound flag that the toolbar toggle changes. The previous
     * player is stopped first, so at most one MediaPlayer is held at a time. MediaPlayer.create
     * returns null when it cannot prepare the resource, and start is then skipped.
     */
    protected void playSound(final Context context, int sound) {
        //clear old / still playing sound
        stopSound();

        if (AppUtils.soundEnabled) {
            mediaPlayer = MediaPlayer.create(context, sound);
            if (mediaPlayer != null)
                mediaPlayer.start();
        }
    }

    /**
     * Writes the current score under this test's key without any comparison, so callers check it
     * against previousBest first. commit writes synchronously, which lets showResultDialog read
     * the new value back straight away.
     */
    public void saveBestScore() {

        SharedPreferences settings = getSharedPreferences("MyPrefsFileTensePractice", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        editor.putInt(AppUtils.getBestTenseKey(testIndex), score);
        editor.commit();
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen directly; it asks for confirmation first.
        showExitDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tense_practice_activity);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow arrives in onOptionsItemSelected as android.R.id.home and goes through the
        // same exit confirmation as Back.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        TextView tvQuestion = findViewById(R.id.tvQuestion);
        TextView tvCurrentQuestion = findViewById(R.id.current_cau);
        TextView tvTotalQuestion = findViewById(R.id.total_cau);
        optionGroup = findViewById(R.id.radioGroup1);
        tvBest = findViewById(R.id.txtBest);
        tvTimer = findViewById(R.id.tvTimer);
        Button next = findViewById(R.id.btNext);

        // Seventeen labels, "Test 1" to "Test 17". testIndex from the intent indexes this array,
        // so it has to be between 0 and 16.
        testNames = new String[17];
        for (int i = 0; i < testNames.length; i++)
            testNames[i] = "Test " + (i + 1);

        Bundle extras = getIntent().getExtras();
        if (extras != null)
            testIndex = extras.getInt("curr_practice_tense", 0);
        getSupportActionBar().setSubtitle(testNames[testIndex]);

        optionA = findViewById(R.id.radio0);
        optionB = findViewById(R.id.radio1);
        optionC = findViewById(R.id.radio2);
        optionD = findViewById(R.id.radio3);

        if (adHelper == null)
            adHelper = new AdManager(TensePracticeActivity.this);

        // Every launch, including the review instance, reloads the whole question list into the
        // static QuestionBank.questions, which all later lookups read by absolute index.
        QuestionLoader db = new QuestionLoader(this);
        db.open();
        db.load();
        QuestionBank.questions = db.getQuestions();
        db.close();

        if (AppUtils.adsEnabled)
            initAds();

        // The "reviewed" extra is set only by the review button in showResultDialog.
        Bundle reviewExtras = getIntent().getExtras();
        if (reviewExtras != null)
            reviewMode = reviewExtras.getBoolean("reviewed");

        questionIndex = 0;
        // Moves to the first question of this test; for example, testIndex 2 starts at index 60
        // and covers 60 to 89.
        seekToTest(testIndex);
        previousBest = score;

        // Overrides the value just taken from score with the best score stored for this test, or 0
        // when none is stored.
        SharedPreferences pre = getSharedPreferences("MyPrefsFileTensePractice", MODE_PRIVATE);
        if (pre != null)
            previousBest = pre.getInt(AppUtils.getBestTenseKey(testIndex), 0);

        // In a fresh instance score and sessionBest are both 0, so this shows the stored best when
        // there is one; for example, a stored 18 shows "18" and no stored value shows "0".
        tvBest.setText("" + (previousBest > 0 && score <= previousBest && previousBest > sessionBest ? previousBest :
                (score > sessionBest ? score : sessionBest)));
        // Ten spare slots beyond the 30 questions. In a live run there is no "selectedarray"
        // extra, so the null check falls back to an empty array of 40 zeros.
        selectedAnswers = new int[questionsPerTest + 10];
        Bundle answerExtras = getIntent().getExtras();
        if (answerExtras != null)
            selectedAnswers = answerExtras.getIntArray("selectedarray");
        if (selectedAnswers == null)
            selectedAnswers = new int[questionsPerTest + 10];

        // With 30 questions this is 601000 ms, which the countdown first shows as 10:01.
        int timeOut = 20 * questionsPerTest * 1000 + 1000; // 20 seconds per question plus one second, in milliseconds
        // start timer
        timeoutSelections = new int[questionsPerTest + 10];

        // A review has no countdown; its timer text is fixed at 00:00.
        if (!reviewMode)
            startTimer(timeOut);
        else if (tvTimer != null)
            tvTimer.setText("00:00");

        // index is the checked button's position in the group, read as 0 to 3 for A to D. When
        // checkedId is -1, as after clearCheck, findViewById returns null and index is -1, so that
        // callback does nothing.
        optionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int index = optionGroup.indexOfChild(optionGroup.findViewById(checkedId));
                int answer = selectedAnswers[questionNumber - 1];
                if (index >= 0) {
                    // In review, tapping an option on a question that was left unanswered shows no
                    // colours.
                    if (reviewMode && answer <= 0) {
                        // do not check the answer of this question
                    } else //correction is allowed
                        checkAnswer(questionIndex, index);

                    // locking the answers when not ReviewMode : because we will check it later when it play done
                    if (!reviewMode)
                        setOptionsEnabled(false);
                }
            }
        });

        // Fills in the first question; the tenth-question text, for example, comes from the same
        // list at the test's start index plus 9.
        tvQuestion.setText(QuestionBank.questions.get(questionIndex).question);
        optionA.setText(QuestionBank.questions.get(questionIndex).optionA);
        optionB.setText(QuestionBank.questions.get(questionIndex).optionB);
        optionC.setText(QuestionBank.questions.get(questionIndex).optionC);
        optionD.setText(QuestionBank.questions.get(questionIndex).optionD);
        tvCurrentQuestion.setText("" + questionNumber);
        tvTotalQuestion.setText("" + questionsPerTest);

        if (reviewMode)
            restoreReviewState(questionIndex);

        // In a live run Next records and scores the current pick, then advances. On the thirtieth
        // press it either opens the result dialog (live run) or ends the review.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //un locking the answers
                setOptionsEnabled(true);
                // The checked id is read before clearSelection wipes it further down.
                int optionSelected = optionGroup.getCheckedRadioButtonId();
                if (!reviewMode) {
                    // Each branch stores the pick code at answerCount and adds a point when that
                    // option's text equals the answer. For example, picking B on question 5 sets
                    // timeoutSelections[4] to 2.
                    if (optionSelected == optionA.getId()) {
                        timeoutSelections[answerCount] = 1;
                        answerCount++;
                        if (QuestionBank.questions.get(questionIndex).answer.equals(QuestionBank.questions.get(questionIndex).optionA)) {
                            score++;
                        }
                    } else if (optionSelected == optionB.getId()) {
                        timeoutSelections[answerCount] = 2;
                        answerCount++;
                        if (QuestionBank.questions.get(questionIndex).answer.equals(QuestionBank.questions.get(questionIndex).optionB)) {
                            score++;
                        }
                    } else if (optionSelected == optionC.getId()) {
                        timeoutSelections[answerCount] = 3;
                        answerCount++;
                        if (QuestionBank.questions.get(questionIndex).answer.equals(QuestionBank.questions.get(questionIndex).optionC)) {
                            score++;
                        }
                    } else if (optionSelected == optionD.getId()) {
                        timeoutSelections[answerCount] = 4;
                        answerCount++;
                        if (QuestionBank.questions.get(questionIndex).answer.equals(QuestionBank.questions.get(questionIndex).optionD)) {
                            score++;
                        }
                    } else {
                        timeoutSelections[answerCount] = 0;
                        answerCount++;
                    }
                }

                // Both counters move together, so questionNumber - 1 keeps indexing the recorded
                // picks for the question at questionIndex.
                questionIndex++;
                questionNumber++;

                // update review screen
                if (reviewMode)
                    updateReviewColors(questionIndex);

                // reset AnswerColor
                if (!reviewMode) {
                    resetOptionColors();
                    clearSelection();
                    optionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            int index = optionGroup.indexOfChild(optionGroup.findViewById(checkedId));
                            if (index >= 0) {
                                checkAnswer(questionIndex, index);
                                // lock the answers
                                setOptionsEnabled(false);
                            }
                        }
                    });
                }

                // After the thirtieth press questionNumber is 31 and questionIndex points past
                // this test, so the texts are left as they are.
                if (questionNumber <= questionsPerTest) {
                    tvCurrentQuestion.setText("" + questionNumber);
                    tvQuestion.setText(QuestionBank.questions.get(questionIndex).question);
                    optionA.setText(QuestionBank.questions.get(questionIndex).optionA);
                    optionB.setText(QuestionBank.questions.get(questionIndex).optionB);
                    optionC.setText(QuestionBank.questions.get(questionIndex).optionC);
                    optionD.setText(QuestionBank.questions.get(questionIndex).optionD);
                }

                // The label changes when the thirtieth question comes on screen, one press before
                // the test ends.
                if (questionNumber == questionsPerTest && !reviewMode)
                    next.setText("Finish Test");
                if (questionNumber == questionsPerTest && reviewMode)
                    next.setText("Finish Review");

                // The timer is cancelled first so that its onFinish cannot open a second result
                // dialog.
                if (questionNumber >= questionsPerTest + 1 && !reviewMode) {
                    // stop timer
                    if (timer != null)
                        timer.cancel();
                    showResultDialog(timeoutSelections);
                }

                if (reviewMode && questionNumber >= questionsPerTest + 1) {
                    // check the pre saved score with current score
                    if (score > previousBest)
                        saveBestScore();

                    // reset score, and progress will be 0
                    score = 0;

                    // seek back to first question for the next review request.
                    seekToTest(testIndex);

                    // close the activity
                    finish();
                }
            }
        });
    }

    /**
     * The sound icon shows the global flag at the time the menu is built; onOptionsItemSelected
     * keeps it in step afterwards.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_test, menu);

        if (menu != null) {
            boolean soundOn = AppUtils.soundEnabled;

            MenuItem soundSettingItem = menu.findItem(R.id.btSound);
            soundSettingItem.setIcon(soundOn ? R.drawable.ic_sound_enabled : R.drawable.ic_sound_disabled);
        }
        return true;
    }

    /**
     * Cancelling the timer stops the countdown from opening a result dialog after the screen is
     * gone, and the media player and the ad view are released.
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();

        stopSound();

        if (timer != null)
            timer.cancel();

        if (adView != null)
            adView.destroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The up arrow behaves like Back and opens the exit confirmation.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        // Toggles the global sound flag that playSound reads and swaps the icon to match. The
        // event is still passed to the superclass.
        if (id == R.id.btSound) {

            boolean soundEnabled = AppUtils.soundEnabled;
            int soundSettingIcon = 0;
            if (soundEnabled) {
                AppUtils.soundEnabled = false;
                soundSettingIcon = R.drawable.ic_sound_disabled;
            } else {
                AppUtils.soundEnabled = true;
                soundSettingIcon = R.drawable.ic_sound_enabled;
            }
            item.setIcon(soundSettingIcon);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {

        // Leaving the screen zeroes the running score. A test that is only paused keeps it.
        if (isFinishing() || isChangingConfigurations())
            score = 0;
        super.onPause();

        if (adView != null)
            adView.pause();
    }

    /**
     * Only sets the absolute start index, testIndex times 30; for example, 16 gives 480.
     * questionNumber is not touched.
     */
    public void seekToTest(int index) {

        questionIndex = index * questionsPerTest;

    }

    public void resetOptionColors() {
        optionA.setTextColor(Color.BLACK);
        optionB.setTextColor(Color.BLACK);
        optionC.setTextColor(Color.BLACK);
        optionD.setTextColor(Color.BLACK);
    }

    /**
     * Ticks every second, and each tick shows the remaining time as minutes and seconds, each
     * taken modulo 60. For example, 75000 ms is shown as 01:15.
     */
    public void startTimer(long totalTime) {

        timer = new CountDownTimer(totalTime, 1000) {
            public void onTick(long millisUntilFinished) {
                if (tvTimer != null) {
                    tvTimer.setText("" + String.format("%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(
                                    TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(
                                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                }
            }

            // When time runs out, the unanswered questions keep 0 in timeoutSelections, so the
            // review shows them as skipped.
            public void onFinish() {
                if (tvTimer != null)
                    tvTimer.setText("00:00");

                if (timer != null)
                    timer.cancel();

                // timeoutSelections holds the picks recorded so far, so a review opened from a
                // timed-out test shows them.
                showResultDialog(timeoutSelections);
            }
        };

        // The new timer is cancelled and then started, so exactly one countdown runs from this
        // call.
        if (timer != null) {
            timer.cancel();
            timer.start();
        }
    }


    /**
     * checkedIndex is 0-based (A = 0), while getCorrectOption returns a 1-based value, hence the
     * comparison with correctIndex - 1. For example, with C correct (3) and B tapped (1), 1
     * differs from 2, so C turns blue, B turns red and the wrong sound plays.
     */
    public void checkAnswer(int index, int checkedIndex) {

        // Nothing happens once questionNumber is past the last question.
        if (questionNumber <= questionsPerTest) {
            int correctIndex = getCorrectOption(index);
            switch (correctIndex) {
                case 1:
                    optionA.setTextColor(Color.BLUE);
                    break;
                case 2:
                    optionB.setTextColor(Color.BLUE);
                    break;
                case 3:
                    optionC.setTextColor(Color.BLUE);
                    break;
                case 4:
                    optionD.setTextColor(Color.BLUE);
                    break;
            }

            if ((checkedIndex != (correctIndex - 1))) {
                switch (checkedIndex) {
                    case 0:
                        optionA.setTextColor(Color.RED);
                        break;
                    case 1:
                        optionB.setTextColor(Color.RED);
                        break;
                    case 2:
                        optionC.setTextColor(Color.RED);
                        break;
                    case 3:
                        optionD.setTextColor(Color.RED);
                        break;
                }
                if (!reviewMode)
                    playSound(TensePracticeActivity.this, R.raw.wrong);
            } else {
                if (!reviewMode)
                    playSound(TensePracticeActivity.this, R.raw.correct);
            }
            // In review the stored pick is checked again, so tapping another option shows its
            // colour but the check goes back to the recorded answer.
            if (reviewMode) {
                int selected = selectedAnswers[questionNumber - 1];

                switch (selected) {
                    case 0:
                        optionA.setChecked(false);
                        optionB.setChecked(false);
                        optionC.setChecked(false);
                        optionD.setChecked(false);
                        break;
                    case 1:
                        optionA.setChecked(true);
                        break;
                    case 2:
                        optionB.setChecked(true);
                        break;
                    case 3:
                        optionC.setChecked(true);
                        break;
                    case 4:
                        optionD.setChecked(true);
                        break;
                }
            }
        }
    }

    /**
     * Yes cancels the countdown before finishing, so the timer cannot raise the result dialog
     * after the screen closes. It then slides the screen out and asks the ad helper to show an ad;
     * No only closes the dialog.
     */
    public void showExitDialog() {

        Resources resources = getResources();
        String message = resources.getString(R.string.exit_confirmation);

        final Dialog dialog = new Dialog(TensePracticeActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.exit_dialog);

        TextView tvDescription = dialog.findViewById(R.id.tvDescription);
        tvDescription.setText(message);

        TextView btYes = dialog.findViewById(R.id.bt_yes);
        TextView btNo = dialog.findViewById(R.id.bt_no);
        btYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (timer != null)
                    timer.cancel();

                finish();
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);

                if (adHelper != null)
                    adHelper.forceShowAd();
            }
        });
        btNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.cancel();
                    dialog.dismiss();
                }
            }
        });

        // The dialog is not shown while the activity is already finishing.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Reached from the thirtieth Next or from the timer running out. For example, with
     * previousBest 12 and score 15, 15 is saved, sessionBest becomes 15, Best shows 15 and the
     * "new" label appears.
     */
    public void showResultDialog(int[] selections) {

        String message = "You got " + score + " out of " + questionsPerTest;

        // check the pre saved score with current score
        if (score > previousBest) {
            saveBestScore();
        }

        SharedPreferences pre = getSharedPreferences("MyPrefsFileTensePractice", MODE_PRIVATE);
        // sessionBest is read back from the key that saveBestScore may have just written.
        if (pre != null && score > sessionBest)
            sessionBest = pre.getInt(AppUtils.getBestTenseKey(testIndex), 0);

        final Dialog alert = new Dialog(TensePracticeActivity.this);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.review_answer_dialog);
        // The dialog cannot be cancelled, so the learner has to choose review or exit.
        alert.setCancelable(false);

        TextView tvScore = alert.findViewById(R.id.tvDiem);
        TextView tvBest = alert.findViewById(R.id.tvBest);
        TextView tvNew = alert.findViewById(R.id.tvNew);
        TextView tvDescription = alert.findViewById(R.id.tvDescription);
        tvDescription.setText(message);

        // best is the largest of previousBest, sessionBest and score.
        int best = (previousBest > sessionBest ? previousBest : sessionBest);
        best = (score > best) ? score : best;

        if (score > previousBest)
            tvNew.setVisibility(View.VISIBLE);

        tvScore.setText("- New Score:  " + score);
        tvBest.setText("- Best Score:  " + best);

        // get the dialog buttons
        TextView btReview = alert.findViewById(R.id.bt_review);
        TextView btExit = alert.findViewById(R.id.bt_exit);
        // if button is clicked, close the custom dialog
        btReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            if (alert != null)
                alert.cancel();

            // This instance's position and score are reset, then a new instance is started with
            // the three extras that onCreate reads: the review flag, the picks and the test index.
            seekToTest(testIndex);
            score = 0;
            Intent reviewIntent = new Intent(TensePracticeActivity.this,
                    TensePracticeActivity.class);
            reviewIntent.putExtra("reviewed", true);
            reviewIntent.putExtra("selectedarray", selections);
            reviewIntent.putExtra("curr_practice_tense", testIndex);
            startActivity(reviewIntent);
            finish();

            if (adHelper != null)
                adHelper.forceShowAd();
            }
        });

        btExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);

                if (adHelper != null)
                    adHelper.forceShowAd();
            }
        });

        if (!isFinishing()) {
            alert.show();
        }

    }

    /**
     * Nulling the player after release means the next playSound creates a fresh one, and a
     * repeated call here does nothing.
     */
    public void stopSound() {

        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

}
