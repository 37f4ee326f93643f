/*
 * Runs one timed multiple-choice grammar test and then lets the user review it. onCreate reads a
 * JSON asset chosen by practiceId into parallel lists of questions, 1-based correct answers and
 * two or four option texts, and shows the first question. The Next button records each choice in
 * answerStates, adds to the shared static score and advances currentIndex until the result dialog
 * appears, either after the last question or when the countdown ends. The dialog stores a higher
 * score in SharedPreferences and can relaunch this activity with reviewed set and the recorded
 * answers. In that mode no timer runs, and each question shows its correct option in blue and a
 * wrong saved choice in red.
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
import app.util.AppUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.meldarix.grammarhandbook.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PracticeActivity extends AppCompatActivity {
    /**
     * score and currentIndex are static, so they are shared by every instance of this screen. They
     * are reset in onCreate (currentIndex), in onPause when the screen is left or recreated
     * (score), by the review button and at the end of a review, not by a new instance.
     */
    static int score = 0;
    /**
     * Best score read from preferences in onCreate. A result counts as new only when score exceeds
     * it, and saving does not update it in this instance.
     */
    int bestScore;
    /**
     * Zero in every new instance. showResultDialog reloads it from preferences, and the best score
     * shown in the dialog is the largest of score, bestScore and this value.
     */
    int savedBestScore;
    /**
     * True only when the screen is started from the result dialog's Review button. It turns off
     * the timer, sounds, scoring and option locking.
     */
    Boolean reviewed = false;
    /**
     * Number of Next presses recorded in test mode. It is the next free slot of answerStates, so
     * each entry's slot equals its question index.
     */
    int answeredCount = 0;
    static int currentIndex = 0;
    /**
     * Parallel to correctAnswers and the option-text lists, so entry i of each list belongs to
     * question i. In two-option tests thirdOptionTexts and fourthOptionTexts stay empty and are
     * not read.
     */
    final ArrayList<String> questions = new ArrayList<>();
    /**
     * Answers from the previous run, one per question: 0 means none and 1 to 4 name the option.
     * Outside review mode it is all zeros.
     */
    int[] selectedAnswers;
    private RadioButton firstOption, secondOption, thirdOption, fourthOption;
    /**
     * Option numbers from 1 to 4, kept as strings from the Answr field. The review and check
     * methods parse them with Integer.parseInt, while the Next handler compares them as strings.
     */
    private List<String> correctAnswers = new ArrayList<>();
    private List<String> firstOptionTexts = new ArrayList<>();
    private List<String> secondOptionTexts = new ArrayList<>();
    private List<String> thirdOptionTexts = new ArrayList<>();
    private List<String> fourthOptionTexts = new ArrayList<>();
    private AdRequest adRequest;
    private AdView adView;
    private RadioGroup answerGroup;
    private TextView bestScoreView;
    private TextView timerView;
    private CountDownTimer timer;
    /**
     * Filled by Next in test mode with the same 0 to 4 coding. It is handed to the result dialog,
     * which passes it on as the next run's selectedAnswers.
     */
    private int[] answerStates;
    private String[] testTitles;
    /**
     * Index of the test. It selects the asset, time limit, preference key, subtitle and the layout
     * flags below, and stays 0 when there are no extras.
     */
    private int practiceId = 0;
    private AdManager interstitialAd = null;
    /**
     * Only one player exists at a time, because playSound releases the previous one first.
     */
    private MediaPlayer soundPlayer;

    /**
     * Tests whose JSON header (Mainhd) is shown above the questions. Ids 5, 6 and 13 are also
     * two-option tests.
     */
    private boolean isTitleType(int id) {
        return id == 0 || id == 2 || id == 8 || id == 16 || id == 5 || id == 6 || id == 11 || id == 12 || id == 13 || id == 14;
    }

    /**
     * Tests with only options 1 and 2. Their third and fourth radio buttons are hidden, those
     * texts are not read from JSON, and the methods here leave those buttons alone wherever they
     * branch on this test.
     */
    private boolean hasTwoOptions(int id) {
        return id == 1 || id == 10 || id == 13 || id == 5 || id == 6;
    }

    /**
     * Prepares the first review question: it paints the correct option blue and checks the saved
     * one. Checking fires the group listener set in onCreate, which calls checkAnswer and so
     * paints a wrong saved choice red. A saved 0 unchecks every option instead.
     */
    private void markReviewAnswer(int index) {
        int correct = Integer.parseInt(correctAnswers.get(index));
        switch (correct) {
            case 1:
                firstOption.setTextColor(Color.BLUE);
                break;
            case 2:
                secondOption.setTextColor(Color.BLUE);
                break;
            case 3:
                thirdOption.setTextColor(Color.BLUE);
                break;
            case 4:
                fourthOption.setTextColor(Color.BLUE);
                break;
        }
        int selected = selectedAnswers[index];
        switch (selected) {
            case 0:
                firstOption.setChecked(false);
                secondOption.setChecked(false);
                if (!hasTwoOptions(practiceId)) {
                    thirdOption.setChecked(false);
                    fourthOption.setChecked(false);
                }
                break;
            case 1:
                firstOption.setChecked(true);
                break;
            case 2:
                secondOption.setChecked(true);
                break;
            case 3:
                thirdOption.setChecked(true);
                break;
            case 4:
                fourthOption.setChecked(true);
                break;
        }
    }

    /**
     * Review-mode version used by Next for every later question. Unlike markReviewAnswer, it
     * resets the other options to black so colors from the previous question do not remain, and it
     * colors the saved choice itself. Example: correct 2 and saved 3 give option 2 blue, option 3
     * checked and red, and 1 and 4 black.
     */
    private void colorReviewOptions(int index) {
        int correct = Integer.parseInt(correctAnswers.get(index));
        int selected = selectedAnswers[index];

        // Color the correct option blue and the others black
        switch (correct) {
            case 1:
                firstOption.setTextColor(Color.BLUE);
                secondOption.setTextColor(Color.BLACK);
                if (!hasTwoOptions(practiceId)) {
                    thirdOption.setTextColor(Color.BLACK);
                    fourthOption.setTextColor(Color.BLACK);
                }
                break;
            case 2:
                secondOption.setTextColor(Color.BLUE);
                firstOption.setTextColor(Color.BLACK);
                if (!hasTwoOptions(practiceId)) {
                    thirdOption.setTextColor(Color.BLACK);
                    fourthOption.setTextColor(Color.BLACK);
                }
                break;
            case 3:
                thirdOption.setTextColor(Color.BLUE);
                secondOption.setTextColor(Color.BLACK);
                fourthOption.setTextColor(Color.BLACK);
                firstOption.setTextColor(Color.BLACK);
                break;
            case 4:
                fourthOption.setTextColor(Color.BLUE);
                secondOption.setTextColor(Color.BLACK);
                thirdOption.setTextColor(Color.BLACK);
                firstOption.setTextColor(Color.BLACK);
                break;
        }

        // If wrong answer then print it in red
        switch (selected) {
            case 0:
                firstOption.setChecked(false);
                secondOption.setChecked(false);
                if (!hasTwoOptions(practiceId)) {
                    thirdOption.setChecked(false);
                    fourthOption.setChecked(false);
                }
                break;
            case 1:
                firstOption.setChecked(true);
                if (selected != correct) {
                    firstOption.setTextColor(Color.RED);
                } else {
                    firstOption.setTextColor(Color.BLUE);
                }
                break;
            case 2:
                secondOption.setChecked(true);
                if (selected != correct) {
                    secondOption.setTextColor(Color.RED);
                } else {
                    secondOption.setTextColor(Color.BLUE);
                }
                break;
            case 3:
                thirdOption.setChecked(true);
                if (selected != correct) {
                    thirdOption.setTextColor(Color.RED);
                } else {
                    thirdOption.setTextColor(Color.BLUE);
                }
                break;
            case 4:
                fourthOption.setChecked(true);
                if (selected != correct) {
                    fourthOption.setTextColor(Color.RED);
                } else {
                    fourthOption.setTextColor(Color.BLUE);
                }
                break;
        }
    }

    /**
     * The listener is removed before clearCheck so that clearing does not reach checkAnswer. The
     * caller must install a listener again afterwards, as the Next handler does.
     */
    public void clearSelection() {
        answerGroup.setOnCheckedChangeListener(null);
        answerGroup.clearCheck();
    }

    /**
     * Disabled after a choice in test mode so each question takes a single answer, and enabled
     * again by Next.
     */
    public void setOptionsEnabled(boolean enabled) {
        firstOption.setEnabled(enabled);
        secondOption.setEnabled(enabled);

        if (!hasTwoOptions(practiceId)) {
            thirdOption.setEnabled(enabled);
            fourthOption.setEnabled(enabled);
        }

    }

    /**
     * Called only when ads are enabled. The banner frame stays hidden until an ad arrives, and
     * then onAdLoaded makes it visible and slides it in from the bottom.
     */
    public void setupAds() {
        adView = findViewById(R.id.adView_mainActivity);
        adRequest = new AdRequest.Builder().build();
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Show Banner Ads
                FrameLayout frameLayout = findViewById(R.id.frame_adview);
                frameLayout.setVisibility(View.VISIBLE);
                frameLayout.startAnimation(AnimationUtils.makeInChildBottomAnimation(adView.getContext()));
            }
        });
        if (adView != null) {
            adView.loadAd(adRequest);
        }
    }

    /**
     * Releases any previous player before creating a new one, and plays only while the static
     * AppUtils sound flag is on. MediaPlayer.create returns null when the resource cannot be
     * prepared, hence the check.
     */
    protected void playSound(Context context, int resourceId) {
        stopSound();
        if (AppUtils.soundEnabled) {
            soundPlayer = MediaPlayer.create(context, resourceId);
            if (soundPlayer != null) {
                soundPlayer.start();
            }
        }
    }

    /**
     * Writes the current score under the per-test key without comparing it, so callers check score
     * > bestScore first. commit writes synchronously, so showResultDialog can read the value back
     * right away.
     */
    public void saveBestScore() {
        SharedPreferences settings = getSharedPreferences("MyPrefsFileGrammarPractice", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(AppUtils.getBestScoreKey(practiceId), score);
        editor.commit();
    }

    /**
     * Removes the blue and red marks of the previous question before the next one is shown in test
     * mode.
     */
    public void resetOptionColors() {
        firstOption.setTextColor(Color.BLACK);
        secondOption.setTextColor(Color.BLACK);
        if (!hasTwoOptions(practiceId)) {
            thirdOption.setTextColor(Color.BLACK);
            fourthOption.setTextColor(Color.BLACK);
        }
    }

    /**
     * Ticks each second with the remaining time and opens the result dialog when time runs out,
     * using whatever answers Next has recorded so far.
     */
    public void startTimer(long time) {
        timer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (timerView != null) {
                    // Minutes and seconds are taken modulo an hour and a minute. Example: 125000
                    // ms gives 2 minutes and 125 - 120 = 5 seconds, shown as 02:05.
                    timerView.setText("" + String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                }
            }

            @Override
            public void onFinish() {
                if (timerView != null) {
                    timerView.setText("00:00");
                }
                if (timer != null) {
                    timer.cancel();
                }
                // Questions not yet confirmed with Next keep 0 in answerStates and add nothing to
                // score.
                showResultDialog(answerStates);
            }
        }.start();
    }

    // Checks if the option you chose is correct or not
    public void checkAnswer(int ansSelect, int result) {
        // result is the checked button's 0-based position in the radio group, while the stored
        // answer is 1-based, hence correct - 1 below. Example: Answr "3" and a tap on the third
        // button give result 2, which counts as right, plays the correct sound and leaves that
        // option blue. The range check stops a call made after the last question from reading past
        // the lists.
        if (ansSelect < questions.size()) {
            int correct = Integer.parseInt(correctAnswers.get(ansSelect));
            switch (correct) {
                case 1:
                    firstOption.setTextColor(Color.BLUE);
                    break;
                case 2:
                    secondOption.setTextColor(Color.BLUE);
                    break;
                case 3:
                    thirdOption.setTextColor(Color.BLUE);
                    break;
                case 4:
                    fourthOption.setTextColor(Color.BLUE);
                    break;
            }
            if (result == correct - 1) {
                if (!reviewed) {
                    playSound(this, R.raw.correct);
                }
            } else {
                // Only the tapped wrong option turns red; the correct one is already blue from the
                // switch above.
                switch (result) {
                    case 0:
                        firstOption.setTextColor(Color.RED);
                        break;
                    case 1:
                        secondOption.setTextColor(Color.RED);
                        break;
                    case 2:
                        thirdOption.setTextColor(Color.RED);
                        break;
                    case 3:
                        fourthOption.setTextColor(Color.RED);
                        break;
                }
                if (!reviewed) {
                    playSound(this, R.raw.wrong);
                }
            }

            // In review mode the saved answer is marked again
            if (reviewed) {
                // Re-checking the saved option fires the group listener again, which calls this
                // method once more with the saved choice. The repeated setChecked then changes
                // nothing, so the calls stop. As a result, a tap on another option in review
                // colors that option, but the check returns to the saved answer.
                int selected = selectedAnswers[ansSelect];
                switch (selected) {
                    case 0:
                        firstOption.setChecked(false);
                        secondOption.setChecked(false);
                        if (!hasTwoOptions(practiceId)) {
                            thirdOption.setChecked(false);
                            fourthOption.setChecked(false);
                        }
                        break;
                    case 1:
                        firstOption.setChecked(true);
                        break;
                    case 2:
                        secondOption.setChecked(true);
                        break;
                    case 3:
                        thirdOption.setChecked(true);
                        break;
                    case 4:
                        fourthOption.setChecked(true);
                        break;
                }
            }
        }
    }

    /**
     * Asks before leaving the test. Yes stops the timer and closes the screen, showing an
     * interstitial only outside review, while No just closes the dialog. The dialog is not shown
     * once the activity is already finishing.
     */
    public void showExitDialog() {
        String description = getResources().getString(R.string.exit_confirmation);
        final Dialog dialog;
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.exit_dialog);

        TextView dialogDescription = dialog.findViewById(R.id.tvDescription);
        dialogDescription.setText(description);

        TextView btnOk = dialog.findViewById(R.id.bt_yes);
        TextView btnCancel = dialog.findViewById(R.id.bt_no);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timer != null) {
                    timer.cancel();
                }
                // finish makes onPause see isFinishing and zero the shared score.
                finish();
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
                if (!reviewed) {
                    if (interstitialAd != null) {
                        interstitialAd.forceShowAd();
                    }
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.cancel();
                    dialog.dismiss();
                }

            }
        });
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Back goes through the confirmation dialog instead of closing the screen at once; the
     * toolbar's Up item is routed here too.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * Builds the screen in one pass: it reads the test, then sets up ads, the score display, the
     * answers to review, the timer and the answer listener. reviewed and selectedAnswers come from
     * the extras set by the Review button.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.practice_activity); // View for test activity (practice section)
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);// Setting Action Bar using toolbar (TBH Toolbar is pretty much like action bar but you can design it yourself)

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        TextView questionView = findViewById(R.id.tvQuestion);
        TextView currentQuestionView = findViewById(R.id.current_cau);
        TextView totalQuestionsView = findViewById(R.id.total_cau);
        answerGroup = findViewById(R.id.radioGroup1);
        bestScoreView = findViewById(R.id.txtBest);
        timerView = findViewById(R.id.tvTimer);
        TextView header = findViewById(R.id.tvTitle);

        testTitles = getResources().getStringArray(R.array.test_array);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            practiceId = bundle.getInt("id_practice");
        }
        // practiceId must be a valid index into test_array.
        getSupportActionBar().setSubtitle(testTitles[practiceId]);

        //AdMob Ads
        if (interstitialAd == null) {
            interstitialAd = new AdManager(this);
        }

        firstOption = findViewById(R.id.radio0);
        secondOption = findViewById(R.id.radio1);
        thirdOption = findViewById(R.id.radio2);
        fourthOption = findViewById(R.id.radio3);
        final Button nextButton = findViewById(R.id.btNext); // Button for navigating to next question

        BufferedReader bufferedReader = null;
        StringBuffer stringBuffer = new StringBuffer();
        try {
            // The asset name comes from AppUtils.getPracticePage. An IOException leaves the buffer
            // empty, so the JSON step below throws, logs the error and leaves every list empty.
            bufferedReader = new BufferedReader(new InputStreamReader(getAssets().open(AppUtils.getPracticePage(practiceId))));
            // This first line is overwritten by the loop's first read, so it never reaches the
            // buffer. The remaining lines are joined with no separator.
            String line = bufferedReader.readLine();
            while ((line = bufferedReader.readLine()) != null) {
                stringBuffer.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        String output = stringBuffer.toString();
        String h1 = "";
        try {
            // Mainhd is the header text, and each Sub entry holds quetn, Answr and option texts
            // under the keys "1" to "4". A missing key ends parsing at that entry, and entries
            // read before it stay in the lists.
            h1 = new JSONObject(output).getString("Mainhd");
            JSONArray jsonArray = new JSONObject(output).getJSONArray("Sub");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                questions.add(jsonObject.getString("quetn"));
                correctAnswers.add(jsonObject.getString("Answr"));
                if (!hasTwoOptions(practiceId)) {
                    fourthOptionTexts.add(jsonObject.getString("4"));
                    thirdOptionTexts.add(jsonObject.getString("3"));
                }
                secondOptionTexts.add(jsonObject.getString("2"));
                firstOptionTexts.add(jsonObject.getString("1"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Displays header text on card
        if (isTitleType(practiceId)) {
            if (header != null) {
                header.setVisibility(View.VISIBLE);
                header.setText(h1);
            }
        }
        // Hide the third and fourth option radio buttons
        if (hasTwoOptions(practiceId)) {
            thirdOption.setVisibility(View.GONE);
            fourthOption.setVisibility(View.GONE);
        }

        if (AppUtils.adsEnabled) {
            setupAds();
        }

        // Load the current question number and the best score
        if (getIntent().getExtras() != null) {
            // reviewed stays false unless the Review button set it.
            reviewed = getIntent().getExtras().getBoolean("reviewed");
        }
        // currentIndex is static, so it must be set back to 0 here for this run.
        currentIndex = 0;
        bestScore = score;

        SharedPreferences sp = getSharedPreferences("MyPrefsFileGrammarPractice", MODE_PRIVATE);
        if (sp != null) {
            // Get stored best Score
            bestScore = sp.getInt(AppUtils.getBestScoreKey(practiceId), 0);
        }

        // savedBestScore is still 0 in a fresh instance. So this shows the stored best when one
        // exists and score does not exceed it, and otherwise shows score. Example: stored 7 with
        // score 0 shows 7, and no stored value with score 0 shows 0.
        if (bestScore > 0 && score <= bestScore && bestScore > savedBestScore) {
            bestScoreView.setText(bestScore + "");
        } else if (score > savedBestScore) {
            bestScoreView.setText(score + "");
        } else {
            bestScoreView.setText(savedBestScore + "");
        }

        // Array with selected answers
        selectedAnswers = new int[100];
        Bundle answerExtras = getIntent().getExtras();
        if (answerExtras != null) {
            // The intent's array replaces the default. getIntArray gives null when the key is
            // absent, as in a normal test run, hence the fallback below.
            selectedAnswers = answerExtras.getIntArray("selectedarray");
        }
        if (selectedAnswers == null) {
            selectedAnswers = new int[100];
        }

        // Answers recorded by the Next button, passed to the result dialog when the time runs out
        answerStates = new int[100];

        // Review runs untimed and shows 00:00, while a test starts the countdown from
        // AppUtils.getTimeLimit for this practiceId.
        if (!reviewed) {
            startTimer(AppUtils.getTimeLimit(practiceId));
        } else if (timerView != null) {
            timerView.setText("00:00");
        }

        // Checking selected options (press any of the answer group buttons and
        // method will checks it)
        answerGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Get selected option number:
                View radioButton = answerGroup.findViewById(checkedId);
                // This is -1 when nothing is checked (checkedId -1 finds no view), and the test
                // below filters that out.
                int selectedChoice = answerGroup.indexOfChild(radioButton);

                // When the user changes an answer in review mode
                int currentAnswerState = selectedAnswers[currentIndex];
                // In review, a tap is checked only when the question was answered before (saved
                // value above 0), and the options stay enabled. In a test every tap is checked,
                // and then the options lock.
                if (selectedChoice >= 0) {
                    if (reviewed) {
                        if (currentAnswerState > 0) {
                            checkAnswer(currentIndex, selectedChoice);
                        }
                    } else {
                        checkAnswer(currentIndex, selectedChoice);
                    }
                    if (!reviewed) {
                        setOptionsEnabled(false);
                    }
                }
            }
        });

        // Get first question
        if (questions.size() > 0) {
            // The first question is shown only when parsing produced at least one; the total count
            // is set here once.
            if (currentIndex < questions.size()) {
                questionView.setText(questions.get(currentIndex));
                firstOption.setText(firstOptionTexts.get(currentIndex));
                secondOption.setText(secondOptionTexts.get(currentIndex));

                if (!hasTwoOptions(practiceId)) {
                    thirdOption.setText(thirdOptionTexts.get(currentIndex));
                    fourthOption.setText(fourthOptionTexts.get(currentIndex));
                }
                currentQuestionView.setText(currentIndex + 1 + "");
                totalQuestionsView.setText(questions.size() + "");

                // In review mode the answer chosen before is checked again:
                if (reviewed) {
                    if (currentIndex < questions.size()) {
                        markReviewAnswer(currentIndex);
                    }
                }
            }
        }

        // Method for Next Button: displays questions one after
        // the other and counts score
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next both confirms the current question and shows the next one, so the options
                // are unlocked first for the new question.
                setOptionsEnabled(true);

                // Save the last question information
                int selectedAnswerId = answerGroup.getCheckedRadioButtonId();
                if (!reviewed) {
                    if (selectedAnswerId == firstOption.getId()) {
                        answerStates[answeredCount] = 1;
                        answeredCount++;
                        // A correct choice adds one to the shared score. Example: Answr "2" with
                        // the second button checked records 2 and raises score by one.
                        if (currentIndex < questions.size() && correctAnswers.get(currentIndex).equals(Integer.toString(1))) {
                            score++;
                        }
                    } else if (selectedAnswerId == secondOption.getId()) {
                        answerStates[answeredCount] = 2;
                        answeredCount++;
                        if (currentIndex < questions.size() && correctAnswers.get(currentIndex).equals(Integer.toString(2))) {
                            score++;
                        }
                    } else if (selectedAnswerId == thirdOption.getId()) {
                        answerStates[answeredCount] = 3;
                        answeredCount++;
                        if (currentIndex < questions.size() && correctAnswers.get(currentIndex).equals(Integer.toString(3))) {
                            score++;
                        }
                    } else if (selectedAnswerId == fourthOption.getId()) {
                        answerStates[answeredCount] = 4;
                        answeredCount++;
                        if (currentIndex < questions.size() && correctAnswers.get(currentIndex).equals(Integer.toString(4))) {
                            score++;
                        }
                    } else {
                        answerStates[answeredCount] = 0;
                        answeredCount++;
                    }
                }
                // currentIndex now points at the question about to be shown, or equals
                // questions.size() after the last one.
                currentIndex++;

                if (reviewed) {
                    if (currentIndex < questions.size()) {
                        // In review, the new question's colors and saved check are set before its
                        // texts change below.
                        colorReviewOptions(currentIndex);
                    }
                }
                if (!reviewed) {
                    resetOptionColors();
                    // clearSelection detaches the listener, and this test-mode one is installed in
                    // its place, without the review branch of the onCreate listener.
                    clearSelection();
                    answerGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            // Get selected option number:
                            View radioButton = answerGroup.findViewById(checkedId);
                            int selectedChoice = answerGroup.indexOfChild(radioButton);
                            if (selectedChoice >= 0) {
                                checkAnswer(currentIndex, selectedChoice);
                                setOptionsEnabled(false);
                            }
                        }
                    });
                }

                if (questions.size() > 0) {
                    if (currentIndex < questions.size()) {
                        currentQuestionView.setText(currentIndex + 1 + "");
                        questionView.setText(questions.get(currentIndex));
                        firstOption.setText(firstOptionTexts.get(currentIndex));
                        secondOption.setText(secondOptionTexts.get(currentIndex));

                        if (!hasTwoOptions(practiceId)) {
                            thirdOption.setText(thirdOptionTexts.get(currentIndex));
                            fourthOption.setText(fourthOptionTexts.get(currentIndex));
                        }
                    }
                }

                // Displays last question on finish button
                if (currentIndex + 1 == questions.size() && !reviewed) {
                    // With 10 questions, the ninth Next sets currentIndex to 9, so the last
                    // question shows this label.
                    nextButton.setText("Finish Test");
                }
                if (currentIndex + 1 == questions.size() && reviewed) {
                    nextButton.setText("Finish Review");
                }

                // The condition means currentIndex >= questions.size(). With 10 questions, the
                // tenth Next makes currentIndex 10 and opens the result dialog, after stopping the
                // timer so onFinish cannot open a second one.
                if (!(currentIndex + 1 < questions.size() + 1) && !reviewed) {
                    if (timer != null) {
                        timer.cancel();
                    }
                    showResultDialog(answerStates);
                }

                // At the end of a review the static score and index are reset for the next run,
                // and the screen closes.
                if (reviewed) {
                    if (!(currentIndex + 1 < questions.size() + 1)) {
                        if (score > bestScore) {
                            saveBestScore();
                        }
                        score = 0;
                        currentIndex = 0;
                        finish();
                    }
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_test, menu); // Menu Inflater
        // btnSound
        if (menu != null) {
            // The icon follows the static AppUtils sound flag that playSound reads.
            boolean soundEnabled = AppUtils.soundEnabled;
            MenuItem menuSound = menu.findItem(R.id.btSound);
            menuSound.setIcon(soundEnabled ? R.drawable.ic_sound_enabled : R.drawable.ic_sound_disabled);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player and the banner are released and the timer stopped here, since the activity
        // no longer needs them.
        stopSound();
        if (timer != null) {
            timer.cancel();
        }
        if (adView != null) {
            adView.destroy();
        }
    }

    /**
     * Up goes through the exit dialog like Back. The sound item flips the static flag, swaps its
     * icon, and then still falls through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == android.R.id.home) {
            PracticeActivity.this.onBackPressed();
            return true;
        }
        if (id == R.id.btSound) {
            if (AppUtils.soundEnabled) {
                AppUtils.soundEnabled = false;
                item.setIcon(R.drawable.ic_sound_disabled);
            } else {
                AppUtils.soundEnabled = true;
                item.setIcon(R.drawable.ic_sound_enabled);
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // Leaving or recreating the screen zeroes the shared running score; a test that is only
        // paused keeps it.
        if (isFinishing() || isChangingConfigurations()) {
            // After a rotation onCreate also resets currentIndex, so the recreated screen starts
            // the test again at the first question with a new timer.
            score = 0;
        }
        super.onPause();
        // The banner is paused here and resumed in onResume so it follows the activity's
        // visibility.
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    // Shows result dialog after finish button pressed
    public void showResultDialog(final int[] answers) {
        // answers is the array recorded by Next and becomes the review's selectedAnswers. The
        // score is saved first so the preference read below already sees it. Example: stored best
        // 6 and score 8 write 8, set savedBestScore to 8, and show New Score 8, Best Score 8 and
        // the new-record label.
        String description = "You got " + score + " out of " + questions.size();
        if (score > bestScore) {
            saveBestScore();
        }
        SharedPreferences sp = getSharedPreferences("MyPrefsFileGrammarPractice", MODE_PRIVATE);
        if (sp != null && score > savedBestScore) {
            savedBestScore = sp.getInt(AppUtils.getBestScoreKey(practiceId), 0);
        }

        final Dialog resultDialog;
        resultDialog = new Dialog(this);
        resultDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        resultDialog.setContentView(R.layout.review_answer_dialog);
        // Not cancelable, so Back cannot dismiss it and the user must pick Review or Exit.
        resultDialog.setCancelable(false);

        TextView dialogDescription = resultDialog.findViewById(R.id.tvDiem);
        TextView dialogBest = resultDialog.findViewById(R.id.tvBest);
        TextView dialogNew = resultDialog.findViewById(R.id.tvNew);
        TextView dialogDes = resultDialog.findViewById(R.id.tvDescription);

        dialogDes.setText(description);
        int best = Math.max(score, Math.max(bestScore, savedBestScore));
        if (score > bestScore) {
            dialogNew.setVisibility(View.VISIBLE);
        }
        // Setting proper values on dialog
        dialogDescription.setText("- New Score:  " + score);
        dialogBest.setText("- Best Score:  " + best);

        TextView btnReview = resultDialog.findViewById(R.id.bt_review);
        TextView btnExit = resultDialog.findViewById(R.id.bt_exit);

        btnReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resultDialog != null) {
                    resultDialog.cancel();
                }
                // Static state is reset before relaunching so the review starts at the first
                // question with score 0. The new instance reads reviewed, the answers and
                // practiceId from these extras.
                currentIndex = 0;
                score = 0;
                Intent i = new Intent(PracticeActivity.this, PracticeActivity.class);
                i.putExtra("reviewed", true);
                i.putExtra("selectedarray", answers);
                i.putExtra("id_practice", practiceId);
                startActivity(i);
                // finish closes this test screen so that only the review screen remains.
                finish();
                if (interstitialAd != null) {
                    interstitialAd.forceShowAd();
                }
            }
        });
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
                if (interstitialAd != null) {
                    interstitialAd.forceShowAd();
                }
            }
        });
        if (!isFinishing()) {
            resultDialog.show();
        }
    }

    public void stopSound() {
        // Does nothing when no player exists. Otherwise it stops playback if running, releases the
        // player and clears the field, so playSound always creates a fresh one.
        if (soundPlayer != null) {
            if (soundPlayer.isPlaying()) {
                soundPlayer.stop();
            }
            soundPlayer.release();
            soundPlayer = null;
        }
    }
}
