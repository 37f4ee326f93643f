/*
 * Runs a timed quiz of 20 distinct questions drawn at random from QuizDatabase, then passes their
 * ids and the chosen answers to GrammarQuizResultActivity. onCreate opens the database, marks
 * every answer slot as unanswered, generates the ids and shows the first question. showQuestion
 * loads a question, restarts the countdown and resets the three option buttons. Tapping an option
 * records it, stops the timer, colours the buttons, updates the score and shows the explanation.
 * The Next button or the timer running out advances questionIndex, and after index 19 either one
 * opens the results.
 */
package com.meldarix.grammarhandbook.activities;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.util.AdManager;
import app.util.AppConstants;
import app.util.AppUtils;

import app.core.database.QuizDatabase;
import app.core.model.QuizQuestion;

import com.meldarix.grammarhandbook.R;

import java.util.ArrayList;
import java.util.Random;

public class TestQuiz extends AppCompatActivity implements View.OnClickListener {

    private TextView questionText, questionNumText, explainText, scoreText, timerText;
    private TextView optionATextView, optionBTextView, optionCTextView;
    private LinearLayout optionAButton, optionBButton, optionCButton, explainLayout;
    private QuizQuestion currentQuestion;
    private QuizDatabase quizDatabase;
    private ArrayList<Integer> questionIds;

    /**
     * The last tapped option as "1", "2" or "3", compared with the question's answer string in
     * isCorrect and markWrong.
     */
    private String selectedChoice = "";
    /**
     * One slot per question holding the chosen option as 1 to 3; onCreate sets every slot to 5, so
     * questions skipped by the timer stay apart from answered ones.
     */
    private int[] selectedAnswers;
    private Button nextButton;
    private int score = 0;
    /**
     * Zero-based position in questionIds of the question on screen; 19 is the last of the 20.
     */
    int questionIndex = 0;

    private AdManager adManager = null;
    CountDownTimer countDownTimer;
    MediaPlayer player;

    private void playSound(int sound) {
        //stop and release the current or finished sound
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }

        // New sounds play only while soundEnabled is on. The previous player is released first
        // either way.
        if (AppUtils.soundEnabled) {
            player = MediaPlayer.create(this, sound);
            player.start();
        }

    }//end playSound

    private void openResult() {
        Intent resultIntent = new Intent(this, GrammarQuizResultActivity.class);
        Bundle bundle = new Bundle();
        // The result screen receives the 20 ids under "listquestion" and the parallel answers
        // under "selectedarray"; finish then drops the quiz from the back stack.
        bundle.putIntegerArrayList("listquestion", questionIds);
        bundle.putIntArray("selectedarray", selectedAnswers);
        resultIntent.putExtras(bundle);
        startActivity(resultIntent);
        finish();
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);

        if (adManager != null) {
            adManager.forceShowAd();
        }
    }

    //<editor-fold desc="Check Answers State">
    public void onAnswered() {

        // Stopping the countdown here keeps onFinish from moving to the next question while the
        // explanation is shown.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        if (isCorrect(selectedChoice)) {
            markCorrect();
            score += 1;
            scoreText.setText(score + "");
        } else {
            markWrong();
        }

        explainLayout.setVisibility(View.VISIBLE);
        explainText.setText(currentQuestion.getExplanation());
    }

    public void resetAnswerButtons() {
        optionAButton.setBackgroundResource(R.drawable.quiz_button_selector);
        optionBButton.setBackgroundResource(R.drawable.quiz_button_selector);
        optionCButton.setBackgroundResource(R.drawable.quiz_button_selector);
        optionAButton.setEnabled(true);
        optionBButton.setEnabled(true);
        optionCButton.setEnabled(true);
    }

    public int randomQuestionId() {
        // nextInt(5549) returns 0 to 5548, so ids range from 1 to 5549 inclusive.
        return 1 + new Random().nextInt(5549);
    }

    /**
     * Draws until the list holds 20 distinct ids. A draw that matches an id already present sets
     * isExist, so nothing is added and the loop draws again; for example, if 42 is in the list and
     * 42 comes up, the size stays the same for the next pass.
     */
    public void generateQuestions() {
        questionIds = new ArrayList<>();
        questionIds.add(randomQuestionId());
        while (questionIds.size() < 20) {
            int questionId = randomQuestionId();
            boolean isExist = false;

            for (int i = 0; i < questionIds.size(); i++) {

                if (questionId == questionIds.get(i)) {
                    questionId = randomQuestionId();
                    isExist = true;
                    break;
                }
            }

            if (!isExist)
                questionIds.add(questionId);
        }
    }

    public boolean isCorrect(String selectedChoice) {
        return currentQuestion.getAnswer().equals(selectedChoice);
    }

    public void showQuestion() {

        explainLayout.setVisibility(View.GONE);
        // questionIds must already be filled, which onCreate does before the first call.
        currentQuestion = quizDatabase.getQuestion(questionIds.get(questionIndex));

        // Each question gets a fresh countdown; every caller that moves on cancels the previous
        // one or runs from its onFinish.
        startTimer();
        // Reset the buttons state to its original state
        resetAnswerButtons();

        questionNumText.setText(String.valueOf(questionIndex + 1));
        scoreText.setText(score + "");
        // On the last question (index 19) the button shows the review label because the next press
        // opens the results.
        nextButton.setText(questionIndex >= 19 ? getResources().getString(R.string.review) : getResources().getString(R.string.next_btn));
        // When the third option is null or empty, the question is shown with only two choices.
        optionCButton.setVisibility(currentQuestion.getOptionC() == null || currentQuestion.getOptionC().equals("") ? View.GONE : View.VISIBLE);
        optionATextView.setText(currentQuestion.getOptionA());
        optionBTextView.setText(currentQuestion.getOptionB());
        optionCTextView.setText(currentQuestion.getOptionC());
        questionText.setText(currentQuestion.getQuestion());

    }

    public void startTimer() {
        // Ticks once per second; for example, with 14500 ms left the label reads "00:14".
        countDownTimer = new CountDownTimer(AppConstants.questionTimeLimit, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (timerText != null) {
                    timerText.setText("00:" + millisUntilFinished / 1000);
                }
            }

            @Override
            public void onFinish() {
                if (timerText != null) {
                    timerText.setText("0");
                }

                // Running out of time advances like the Next button but records nothing, so
                // selectedAnswers keeps 5 for this question.
                if (questionIndex < 19) {
                    questionIndex++;
                    showQuestion();
                } else {
                    openResult();
                }
            }
        };

        // The new timer replaces the field, so later cancel calls reach only the current
        // question's countdown.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.start();
        }
    }

    public void markCorrect() {
        // Answer strings "1", "2" and "3" map to options A, B and C; only the correct option is
        // highlighted here.
        if (currentQuestion.getAnswer().equals("1")) {
            optionAButton.setBackgroundResource(R.drawable.correct_answer_state);
        } else if (currentQuestion.getAnswer().equals("2")) {
            optionBButton.setBackgroundResource(R.drawable.correct_answer_state);
        } else if (currentQuestion.getAnswer().equals("3")) {
            optionCButton.setBackgroundResource(R.drawable.correct_answer_state);
        }

        playSound(R.raw.correct);
    }

    public void markWrong() {
        // The correct option always gets the correct state and the chosen option gets the wrong
        // state; for example, with answer "2" and choice "3", B is marked correct and C is marked
        // wrong.
        if (currentQuestion.getAnswer().equals("1")) {
            optionAButton.setBackgroundResource(R.drawable.correct_answer_state);

            if (selectedChoice.equals("2")) {
                optionBButton.setBackgroundResource(R.drawable.wrong_answer_state);
            } else if (selectedChoice.equals("3")) {
                optionCButton.setBackgroundResource(R.drawable.wrong_answer_state);
            } else if (!selectedChoice.equals("1")) {
                optionAButton.setBackgroundResource(R.drawable.wrong_answer_state);
            }
        } else if (currentQuestion.getAnswer().equals("2")) {
            optionBButton.setBackgroundResource(R.drawable.correct_answer_state);

            if (selectedChoice.equals("1")) {
                optionAButton.setBackgroundResource(R.drawable.wrong_answer_state);
            } else if (selectedChoice.equals("3")) {
                optionCButton.setBackgroundResource(R.drawable.wrong_answer_state);
            } else if (!selectedChoice.equals("2")) {
                optionBButton.setBackgroundResource(R.drawable.wrong_answer_state);
            }
        } else if (currentQuestion.getAnswer().equals("3")) {
            optionCButton.setBackgroundResource(R.drawable.correct_answer_state);

            if (selectedChoice.equals("2")) {
                optionBButton.setBackgroundResource(R.drawable.wrong_answer_state);
            } else if (selectedChoice.equals("1")) {
                optionAButton.setBackgroundResource(R.drawable.wrong_answer_state);
            } else if (!selectedChoice.equals("3")) {
                optionCButton.setBackgroundResource(R.drawable.wrong_answer_state);
            }
        }

        playSound(R.raw.wrong);

    }
    //</editor-fold>

    //<editor-fold desc="On Click Methods">
    public void btA(View v) {
        // Stores the 1-based option for this question, then disables all three buttons so the
        // question cannot be answered twice.
        selectedAnswers[questionIndex] = 1;
        optionAButton.setEnabled(false);
        optionBButton.setEnabled(false);
        optionCButton.setEnabled(false);
        selectedChoice = "1";
        onAnswered();

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public void btB(View v) {
        selectedAnswers[questionIndex] = 2;
        optionAButton.setEnabled(false);
        optionBButton.setEnabled(false);
        optionCButton.setEnabled(false);
        selectedChoice = "2";
        onAnswered();

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public void btC(View v) {
        selectedAnswers[questionIndex] = 3;
        optionAButton.setEnabled(false);
        optionBButton.setEnabled(false);
        optionCButton.setEnabled(false);
        selectedChoice = "3";
        onAnswered();

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onBackPressed() {

        // Replaces the default back action with a confirmation dialog, so the quiz closes only
        // from its Yes button.
        final Dialog exitDialog = new Dialog(this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(R.layout.exit_dialog);

        // Not cancelable, so outside taps and the back key leave it open and only its two buttons
        // close it.
        exitDialog.setCancelable(false);
        String exitQuiz = getResources().getString(R.string.exit_confirmation);

        TextView tvInfo = exitDialog.findViewById(R.id.tvDescription);

        tvInfo.setText(exitQuiz);

        TextView tvCancel = exitDialog.findViewById(R.id.bt_no);
        TextView tvOk = exitDialog.findViewById(R.id.bt_yes);

        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (null != exitDialog) {
                    exitDialog.cancel();
                    exitDialog.dismiss();
                }
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // The timer is stopped first so its onFinish cannot show another question or open
                // the results while the activity is closing.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }

                if (null != exitDialog) {
                    exitDialog.cancel();
                    exitDialog.dismiss();
                }

                TestQuiz.this.finish();
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);

                if (adManager != null) {
                    adManager.forceShowAd();
                }
            }
        });

        // Skips the dialog when the activity is already finishing, because its window can no
        // longer host one.
        if (!isFinishing()) {
            exitDialog.show();
        }
    }
    //</editor-fold>

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btNext:

                // Cancelling first keeps the old countdown from also firing onFinish and advancing
                // a second time.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }

                if (questionIndex < 19) {
                    questionIndex++;
                    showQuestion();
                } else {
                    openResult(); // Show result
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.test_quiz_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        questionText = findViewById(R.id.tvcauhoi);
        timerText = findViewById(R.id.tvTimer);
        scoreText = findViewById(R.id.txtDiem);
        questionNumText = findViewById(R.id.txtCau);
        nextButton = findViewById(R.id.btNext);
        explainText = findViewById(R.id.tvExplain);
        explainLayout = findViewById(R.id.llExplain);

        optionATextView = findViewById(R.id.tvA);
        optionBTextView = findViewById(R.id.tvB);
        optionCTextView = findViewById(R.id.tvC);
        optionAButton = findViewById(R.id.btA);
        optionBButton = findViewById(R.id.btB);
        optionCButton = findViewById(R.id.btC);

        nextButton.setOnClickListener(this);
        quizDatabase = new QuizDatabase(this);
        // createDatabase runs before openDatabase, and onDestroy closes the database.
        quizDatabase.createDatabase();
        quizDatabase.openDatabase();
        // Unlike the detail screens, this AdManager is created whether or not AppUtils.adsEnabled
        // is on.
        adManager = new AdManager(this);

        selectedAnswers = new int[20];
        for (int i = 0; i < 20; i++) {
            // 5 lies outside the option range 1 to 3 and marks an unanswered question.
            selectedAnswers[i] = 5;
        }

        // The ids must exist before showQuestion reads questionIds.get(0).
        generateQuestions();
        showQuestion();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_test, menu);

        if (menu != null) {
            // The icon reflects the static AppUtils.soundEnabled flag, which other screens share.
            menu.findItem(R.id.btSound).setIcon(AppUtils.soundEnabled ? R.drawable.ic_sound_enabled : R.drawable.ic_sound_disabled);
        }

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The timer, the media player and the database are released together when the quiz ends.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (player != null) {
            player.release();
        }
        if (quizDatabase != null) {
            quizDatabase.close();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();

        if (itemId == android.R.id.home) {
            // onBackPressed only opens the confirmation dialog here; leaving happens from its Yes
            // button.
            onBackPressed();
            overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
            return true;
        } else if (itemId == R.id.btSound) {

            // Flips the shared flag, which playSound reads, so the change takes effect from the
            // next sound; the method then falls through to super's return value.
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
}
