/*
 * Runs one tense quiz session as an Android activity. onCreate loads the whole question bank into
 * QuestionBank.questions, initQuestions draws a random visiting order, and showQuestion displays
 * the entry at currentIndex while starting a countdown. A tap on one of the four options goes
 * through btA to btD into checkAnswer, which paints the options after 600 ms. After 1600 ms it
 * either advances to the next question or opens a result dialog. The timer's onFinish, the
 * wrong-answer branch, the end of the bank and the back key each open a two-button dialog, and the
 * fields score, currentIndex, questionOrder, timeUp and exiting are shared by all these paths,
 * while savedBest, sessionBest and the preferences file together decide the best score shown.
 */
package com.meldarix.grammarhandbook.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.util.AdManager;
import app.util.AppConstants;
import app.grammar.core.data.QuestionBank;
import app.grammar.core.data.QuestionLoader;

import com.meldarix.grammarhandbook.R;

import java.util.Random;

/**
 * Timed multiple-choice tense quiz. Questions come from QuestionBank in shuffled order, and each
 * correct answer is worth 10 points. A wrong answer, a timeout or the end of the bank ends the run
 * with a dialog. The best score is kept in the "MyPrefsFileTenseQuiz" preferences under
 * "bestscore_quiz".
 */
public class TenseQuiz extends AppCompatActivity {
    /**
     * Starts at 0 for each activity instance and rises to a finished run's score when a result
     * dialog button is pressed and that score beats it; compared with savedBest whenever a best
     * score is shown or saved.
     */
    private int sessionBest;
    /**
     * Read from preferences in onCreate (0 when the key is absent) and not changed afterwards, so
     * it keeps the stored best at launch apart from sessionBest.
     */
    private int savedBest;
    private LinearLayout optionLayoutA, optionLayoutB, optionLayoutC, optionLayoutD;

    /**
     * Holds at most one player at a time: playSound releases the previous one and onDestroy
     * releases the last.
     */
    MediaPlayer player;
    /**
     * Replaced by each startTimer call; the tap handlers, the dialogs and onDestroy cancel
     * whichever instance is current.
     */
    CountDownTimer countDownTimer;
    private TextView scoreText,bestText, levelText, question, A, B, C, D,timerText;
    /**
     * Kept as a field so the time-up dialog's button listeners can dismiss the instance created in
     * showTimeUpDialog.
     */
    Dialog timerDialog;

    /**
     * MediaPlayer.create returns an already prepared player, so start() needs no prepare call.
     * The previous player is released first.
     */
    private void playSound(int sound) {
        if (player != null)
            player.release();
        player = MediaPlayer.create(TenseQuiz.this, sound);

        player.setVolume(60, 60);
        player.start();
    }



    /**
     * Option number 1 to 4 of the latest tap, passed to isAnswerCorrect; 0 until the first tap.
     */
    private int selectedAnswer = 0;
    private int score = 0;
    /**
     * Position in questionOrder, not in the bank; advanced only on the correct-answer path and
     * reset to 0 by both replay buttons.
     */
    int currentIndex = 0;
    private AdManager adHelper = null;

    int questionCount;
    /**
     * Permutation of 0 to questionCount-1 built by initQuestions; every bank lookup goes through
     * it as QuestionBank.questions.get(questionOrder[currentIndex]).
     */
    int[] questionOrder;

    /* Randomize the array */
    public static void shuffle(int[] array) {
        int index;
        Random random = new Random();
        // Each pass picks a slot in the unfixed prefix 0..i-1 and swaps it to the end, so every
        // permutation is equally likely. For length 3: i=3 draws from 0..2 into slot 2, i=2 draws
        // from 0..1 into slot 1, and slot 0 keeps what remains. Arrays of length 0 or 1 skip the
        // loop and stay as they are.
        for (int i = array.length; i > 1; i--) {
            index = random.nextInt(i);
            swap(array, index, i - 1);
        }
    }

    private static void swap(int[] array, int index, int i) {
        int temp = array[index];
        array[index] = array[i];
        array[i] = temp;
    }

    /**
     * Runs right after a tap, with the option buttons already disabled. Both paths schedule the
     * highlight at 600 ms and a follow-up at 1600 ms, so the colored options stay visible for
     * about a second. On a right answer the score and index change only in the later callback; on
     * a wrong one the timer stops at once and the wrong-answer dialog is built now but shown
     * later.
     */
    public void checkAnswer() {
        if (isAnswerCorrect(selectedAnswer,currentIndex)) {
            System.out.println("correct");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    highlightCorrect();
                }
            }, 600);
            // By the time this runs, the tap handler's cancel call has already happened, so the
            // timer that showQuestion creates here keeps running for the next question.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    score = score +10;
                    scoreText.setText(score + "");
                    // The index advances only after the highlight at 600 ms has run, so
                    // highlightCorrect still reads the answered question. After the bank's last
                    // question the run ends with the result dialog.
                    currentIndex++;
                    if (currentIndex < questionCount)
                        showQuestion();
                    else
                        showTimeUpDialog(TenseQuiz.this);
                }
            }, 1600);
        } else {
            System.out.println("wrong");
            // Stopping the timer here keeps onFinish from opening the time-up dialog while the
            // wrong-answer dialog waits to appear.
            if (countDownTimer!=null){
                countDownTimer.cancel();
            }

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    highlightWrong();
                }
            }, 600);


            final Dialog dialog = new Dialog(this);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.wrong_answer);
            dialog.setCancelable(false);
            TextView tvDiem = dialog.findViewById(R.id.tvDiem);

            TextView tvBest = dialog.findViewById(R.id.tvBest);
            TextView tvNew = dialog.findViewById(R.id.tvNew);
            TextView tvDesc = dialog.findViewById(R.id.tvDescription);
            // Example: savedBest 30, sessionBest 50 and score 60 give maxVal 50 and lastVal 60,
            // and the new-record label shows; with score 50 it stays hidden because the test is
            // strict.
            int maxVal = Math.max(savedBest, sessionBest);
            int lastVal  = Math.max(score,maxVal);
            if(score>maxVal){
                tvNew.setVisibility(View.VISIBLE);
            }
            tvDiem.setText("- New Score: " + " " +score);

            tvBest.setText("- Best Score: " + " " +lastVal);

            TextView bt_exit = dialog.findViewById(R.id.bt_exit);

            TextView bt_replay = dialog.findViewById(R.id.bt_replay);

            // Closes the dialog, records the run, leaves the activity and asks adHelper to show an
            // ad. The stored value is set to this run's score; finish then leads to onPause, which
            // writes the larger of sessionBest and savedBest over it.
            bt_exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    dialog.dismiss();


                    SharedPreferences.Editor editor = getSharedPreferences("MyPrefsFileTenseQuiz", MODE_PRIVATE).edit();
                    editor.putInt("bestscore_quiz", score);
                    editor.commit();
                    SharedPreferences prefs = getSharedPreferences("MyPrefsFileTenseQuiz", MODE_PRIVATE);
                    if (prefs != null) {
                        // commit writes synchronously, so this read returns the score just
                        // written; sessionBest therefore only ever rises, to that score.
                        if(score>sessionBest)
                            sessionBest =prefs.getInt("bestscore_quiz", 0);

                    }
                    finish();
                    overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
                    if (adHelper != null) {
                        adHelper.forceShowAd();
                    }
                }
            });

            // Starts a new run in place: score and index go back to 0, a new shuffle is drawn, and
            // showQuestion restarts the timer and re-enables the options. savedBest is not reread,
            // so the header keeps comparing against the launch value and sessionBest.
            bt_replay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    dialog.dismiss();


                    SharedPreferences.Editor editor = getSharedPreferences("MyPrefsFileTenseQuiz", MODE_PRIVATE).edit();
                    editor.putInt("bestscore_quiz", score);
                    editor.commit();
                    SharedPreferences prefs = getSharedPreferences("MyPrefsFileTenseQuiz", MODE_PRIVATE);
                    if (prefs != null) {
                        if(score>sessionBest)
                            sessionBest =prefs.getInt("bestscore_quiz", 0);
                    }
                    score = 0;
                    currentIndex = 0;
                    initQuestions();
                    showQuestion();
                }
            });


            // Delayed so the highlight at 600 ms is seen first; the isFinishing check keeps the
            // dialog from being shown once the activity has been asked to close.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(dialog!=null && !isFinishing() )
                        dialog.show();
                }
            }, 1600);


        }

    }


    /**
     * Undoes both effects of a tap: the colors painted by highlightCorrect or highlightWrong and
     * the disabling done in btA to btD. Called from showQuestion, so each new question starts with
     * four active, neutral options.
     */
    public void resetOptions() {
        optionLayoutA.setBackgroundResource(R.drawable.quiz_button_selector);
        optionLayoutB.setBackgroundResource(R.drawable.quiz_button_selector);
        optionLayoutC.setBackgroundResource(R.drawable.quiz_button_selector);
        optionLayoutD.setBackgroundResource(R.drawable.quiz_button_selector);
        optionLayoutA.setEnabled(true);
        optionLayoutB.setEnabled(true);
        optionLayoutC.setEnabled(true);
        optionLayoutD.setEnabled(true);
    }

    /**
     * Maps the answer text to option 1 to 4 by the first matching option, checked from A to D, so
     * duplicate option texts resolve to the earliest. If nothing matches, correctOption stays 0,
     * which no pick of 1 to 4 equals, so the answer counts as wrong. orderIndex indexes
     * questionOrder, not the bank.
     */
    public boolean isAnswerCorrect(int selectedAnswer,int orderIndex) {
        // Find which option (1-4) holds the answer
        int correctOption = 0;
        if (QuestionBank.questions.get(questionOrder[orderIndex]).answer.equals(QuestionBank.questions.get(questionOrder[orderIndex]).optionA)) {
            correctOption = 1;
        }
        else if (QuestionBank.questions.get(questionOrder[orderIndex]).answer.equals(QuestionBank.questions.get(questionOrder[orderIndex]).optionB)) {
            correctOption = 2;
        }
        else if (QuestionBank.questions.get(questionOrder[orderIndex]).answer.equals(QuestionBank.questions.get(questionOrder[orderIndex]).optionC)) {
            correctOption = 3;
        }
        else if (QuestionBank.questions.get(questionOrder[orderIndex]).answer.equals(QuestionBank.questions.get(questionOrder[orderIndex]).optionD)) {
            correctOption = 4;
        }
        // Example: the answer text equals optionC, so correctOption is 3; a tap on C
        // (selectedAnswer 3) returns true and a tap on A returns false.
        if (correctOption == selectedAnswer) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Single entry for a new question from onCreate, the correct-answer callback and both replay
     * buttons; callers must set currentIndex and questionOrder first. It restarts the countdown
     * before filling the texts.
     */
    public void showQuestion() {
        startTimer();
        resetOptions();
        // Best score shown so far
        if (savedBest>0 && score<=savedBest){
            if (savedBest >sessionBest)
                bestText.setText(savedBest +"");
            else
                bestText.setText(sessionBest +"");
        }else{
            if (score>sessionBest)
                bestText.setText(score +"");
            else
                bestText.setText(sessionBest +"");
        }

        // currentIndex is 0-based, so the first question shows level 1.
        levelText.setText(getResources().getString(R.string.level) + " " + ((currentIndex + 1)));
        scoreText.setText(score + "");

        // Displaying the question
        A.setText(QuestionBank.questions.get(questionOrder[currentIndex]).optionA);
        B.setText(QuestionBank.questions.get(questionOrder[currentIndex]).optionB);
        C.setText(QuestionBank.questions.get(questionOrder[currentIndex]).optionC);
        D.setText(QuestionBank.questions.get(questionOrder[currentIndex]).optionD);
        question.setText(QuestionBank.questions.get(questionOrder[currentIndex]).question);

    }


    /**
     * Builds the identity order 0..questionCount-1 and shuffles it, so each run visits every bank
     * entry once in random order. questionCount must already hold the bank size, which onCreate
     * sets before the first call; replay calls it again for a fresh order.
     */
    public void initQuestions() {
        // Initializing questions
        questionOrder = new int[questionCount];
        for (int i = 0; i < questionCount; i++) {
            questionOrder[i] = i;
        }
        shuffle(questionOrder);
    }


    public void startTimer() {
        // Counts down AppConstants.timeLimitMedium milliseconds with a tick every second. The
        // label uses whole seconds without padding, so 9500 ms left shows 00:9.
        countDownTimer = new CountDownTimer(AppConstants.timeLimitMedium, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Each tick clears timeUp, which is how a new countdown after a timeout lets the
                // answer buttons accept taps again.
                timeUp =false;
                if(timerText !=null)
                    timerText.setText("00:" + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                if(timerText !=null)
                    timerText.setText("0");

                // timeUp makes the tap handlers ignore input; while exiting is set, the time-up
                // dialog is left for the back dialog's continue button to show.
                timeUp =true;
                if(!exiting)
                    showTimeUpDialog(TenseQuiz.this);
            }
        };

        // Only the reference is replaced here; the timer that ran before is not cancelled in this
        // method, so each caller path either stops it first or reaches this after it has finished.
        if(countDownTimer!=null) {
            countDownTimer.cancel();
            countDownTimer.start();
        }
    }

    /**
     * Holds the same value as selectedAnswer, set by the tap handlers; highlightWrong reads it to
     * know which option to paint as the pick.
     */
    int chosenOption =0;
    /**
     * Runs from the 600 ms callback, while currentIndex still points at the answered question. It
     * repeats the A-to-D match of isAnswerCorrect, paints that option green and plays the correct
     * sound; if no option matches the answer, nothing is painted but the sound still plays.
     */
    public void highlightCorrect() {
        int correctOption = 0;
        if (QuestionBank.questions.get(questionOrder[currentIndex]).answer.equals(QuestionBank.questions.get(questionOrder[currentIndex]).optionA)) {
            correctOption = 1;
        }
        else if (QuestionBank.questions.get(questionOrder[currentIndex]).answer.equals(QuestionBank.questions.get(questionOrder[currentIndex]).optionB)) {
            correctOption = 2;
        }
        else if (QuestionBank.questions.get(questionOrder[currentIndex]).answer.equals(QuestionBank.questions.get(questionOrder[currentIndex]).optionC)) {
            correctOption = 3;
        }
        else if (QuestionBank.questions.get(questionOrder[currentIndex]).answer.equals(QuestionBank.questions.get(questionOrder[currentIndex]).optionD)) {
            correctOption = 4;
        }

        switch (correctOption) {
            case 1:
                optionLayoutA.setBackgroundResource(R.drawable.correct_answer_state);
                break;
            case 2:
                optionLayoutB.setBackgroundResource(R.drawable.correct_answer_state);
                break;
            case 3:
                optionLayoutC.setBackgroundResource(R.drawable.correct_answer_state);
                break;
            case 4:
                optionLayoutD.setBackgroundResource(R.drawable.correct_answer_state);
                break;
        }
        playSound(R.raw.correct);
    }

    /**
     * Result dialog for a timeout or the end of the bank. It cannot be cancelled, so only its two
     * buttons close it.
     */
    public void showTimeUpDialog(Context context) {

        timerDialog = new Dialog(context);

        timerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        timerDialog.setContentView(R.layout.timer_dialog);
        timerDialog.setCancelable(false);
        TextView tvDiem = timerDialog.findViewById(R.id.tvDiem);

        TextView tvBest = timerDialog.findViewById(R.id.tvBest);
        TextView tvNew = timerDialog.findViewById(R.id.tvNew);
        // Uses the same best-score rule as the wrong-answer dialog, so the value shown agrees with
        // the header computed in showQuestion.
        int maxVal = Math.max(savedBest, sessionBest);
        int lastVal  = Math.max(score,maxVal);
        if(score>maxVal){
            tvNew.setVisibility(View.VISIBLE);
        }
        tvDiem.setText("- New Score: " + " " +score);

        tvBest.setText("- Best Score: " + " " +lastVal);

        TextView bt_exit = timerDialog.findViewById(R.id.bt_exit);
        TextView bt_replay = timerDialog.findViewById(R.id.bt_replay);

        // Same exit sequence as the wrong-answer dialog, with the countdown cancelled first in
        // case one is still set.
        bt_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(countDownTimer!=null)
                    countDownTimer.cancel();

                if(timerDialog!=null){
                    timerDialog.cancel();
                    timerDialog.dismiss();
                }


                SharedPreferences.Editor editor = getSharedPreferences("MyPrefsFileTenseQuiz", MODE_PRIVATE).edit();
                editor.putInt("bestscore_quiz", score);
                editor.commit();
                SharedPreferences prefs = getSharedPreferences("MyPrefsFileTenseQuiz", MODE_PRIVATE);
                if (prefs != null) {
                    if(score>sessionBest)
                        sessionBest =prefs.getInt("bestscore_quiz", 0);

                }
                finish();
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);

                if (adHelper != null) {
                    adHelper.forceShowAd();
                }
            }
        });

        // Replay does not cancel the timer: on the timeout path it has finished, and on the
        // end-of-bank path the tap handler already cancelled it.
        bt_replay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(timerDialog!=null){
                    timerDialog.cancel();
                    timerDialog.dismiss();
                }


                SharedPreferences.Editor editor = getSharedPreferences("MyPrefsFileTenseQuiz", MODE_PRIVATE).edit();
                editor.putInt("bestscore_quiz", score);
                editor.commit();
                SharedPreferences prefs = getSharedPreferences("MyPrefsFileTenseQuiz", MODE_PRIVATE);
                if (prefs != null) {
                    if(score>sessionBest)
                        sessionBest =prefs.getInt("bestscore_quiz", 0);

                }
                score = 0;
                currentIndex = 0;
                initQuestions();
                showQuestion();
            }
        });

        // The isFinishing check keeps a late timer callback from opening a dialog while the
        // activity is closing.
        if(timerDialog!=null && !isFinishing() )
            timerDialog.show();
    }

    /**
     * Colors the picked option red and the matching option green, using chosenOption for the pick;
     * in each case the equal branch paints the pick green instead. If no option matches the
     * answer, only the pick turns red, and a pick of 0 matches no case, so only the sound plays.
     */
    public void highlightWrong() {
        int correctOption = 0;
        if (QuestionBank.questions.get(questionOrder[currentIndex]).answer.equals(QuestionBank.questions.get(questionOrder[currentIndex]).optionA)) {
            correctOption = 1;
        }
        else if (QuestionBank.questions.get(questionOrder[currentIndex]).answer.equals(QuestionBank.questions.get(questionOrder[currentIndex]).optionB)) {
            correctOption = 2;
        }
        else if (QuestionBank.questions.get(questionOrder[currentIndex]).answer.equals(QuestionBank.questions.get(questionOrder[currentIndex]).optionC)) {
            correctOption = 3;
        }
        else if (QuestionBank.questions.get(questionOrder[currentIndex]).answer.equals(QuestionBank.questions.get(questionOrder[currentIndex]).optionD)) {
            correctOption = 4;
        }
        switch (chosenOption) {
            case 1:
                if (chosenOption == correctOption) {
                    optionLayoutA.setBackgroundResource(R.drawable.correct_answer_state);
                } else {
                    optionLayoutA.setBackgroundResource(R.drawable.wrong_answer_state);
                    if (correctOption == 2)
                        optionLayoutB.setBackgroundResource(R.drawable.correct_answer_state);
                    if (correctOption == 3)
                        optionLayoutC.setBackgroundResource(R.drawable.correct_answer_state);
                    if (correctOption == 4)
                        optionLayoutD.setBackgroundResource(R.drawable.correct_answer_state);
                }
                break;
            case 2:
                if (chosenOption == correctOption) {
                    optionLayoutB.setBackgroundResource(R.drawable.correct_answer_state);
                } else {
                    optionLayoutB.setBackgroundResource(R.drawable.wrong_answer_state);
                    if (correctOption == 1)
                        optionLayoutA.setBackgroundResource(R.drawable.correct_answer_state);
                    if (correctOption == 3)
                        optionLayoutC.setBackgroundResource(R.drawable.correct_answer_state);
                    if (correctOption == 4)
                        optionLayoutD.setBackgroundResource(R.drawable.correct_answer_state);
                }
                break;
            case 3:
                if (chosenOption == correctOption) {
                    optionLayoutC.setBackgroundResource(R.drawable.correct_answer_state);
                } else {
                    optionLayoutC.setBackgroundResource(R.drawable.wrong_answer_state);
                    if (correctOption == 2)
                        optionLayoutB.setBackgroundResource(R.drawable.correct_answer_state);
                    if (correctOption == 1)
                        optionLayoutA.setBackgroundResource(R.drawable.correct_answer_state);
                    if (correctOption == 4)
                        optionLayoutD.setBackgroundResource(R.drawable.correct_answer_state);
                }
                break;
            case 4:
                if (chosenOption == correctOption) {
                    optionLayoutD.setBackgroundResource(R.drawable.correct_answer_state);
                } else {
                    optionLayoutD.setBackgroundResource(R.drawable.wrong_answer_state);
                    if (correctOption == 2)
                        optionLayoutB.setBackgroundResource(R.drawable.correct_answer_state);
                    if (correctOption == 3)
                        optionLayoutC.setBackgroundResource(R.drawable.correct_answer_state);
                    if (correctOption == 1)
                        optionLayoutA.setBackgroundResource(R.drawable.correct_answer_state);
                }
                break;
        }
        playSound(R.raw.wrong);
    }

    /**
     * The option A
     *
     * @param view which calls the function
     */
    public void btA(View view) {
        System.out.println("Main.btA()");
        // Taps are ignored after a timeout unless exiting is set.
        if(timeUp && !exiting)
            return;

        chosenOption =1;
        // All four stay disabled until resetOptions runs in the next showQuestion, so a second tap
        // cannot score twice and no taps land while a result dialog is pending.
        optionLayoutA.setEnabled(false);
        optionLayoutB.setEnabled(false);
        optionLayoutC.setEnabled(false);
        optionLayoutD.setEnabled(false);

        selectedAnswer = 1;
        checkAnswer();
        // Cancelled after checkAnswer returns; the next timer is only created in the 1600 ms
        // callback, so this stops just the current one.
        if(countDownTimer!=null)
            countDownTimer.cancel();
    }

    /**
     * The option B
     *
     * @param view which calls the function
     */
    public void btB(View view) {
        // Same sequence as btA, for option 2 in both chosenOption and selectedAnswer.
        if(timeUp && !exiting)
            return;
        chosenOption =2;
        optionLayoutA.setEnabled(false);
        optionLayoutB.setEnabled(false);
        optionLayoutC.setEnabled(false);
        optionLayoutD.setEnabled(false);
        selectedAnswer = 2;
        checkAnswer();
        if(countDownTimer!=null)
            countDownTimer.cancel();
    }

    /**
     * The option C
     *
     * @param view which calls the function
     */
    public void btC(View view) {
        // Same sequence as btA, for option 3.
        if(timeUp && !exiting)
            return;
        chosenOption =3;
        optionLayoutA.setEnabled(false);
        optionLayoutB.setEnabled(false);
        optionLayoutC.setEnabled(false);
        optionLayoutD.setEnabled(false);

        selectedAnswer = 3;
        checkAnswer();
        if(countDownTimer!=null)
            countDownTimer.cancel();
    }

    /**
     * The option D
     *
     * @param view which calls the function
     */
    public void btD(View view) {
        // Same sequence as btA, for option 4.
        if(timeUp && !exiting)
            return;
        chosenOption =4;
        optionLayoutA.setEnabled(false);
        optionLayoutB.setEnabled(false);
        optionLayoutC.setEnabled(false);
        optionLayoutD.setEnabled(false);
        selectedAnswer = 4;
        checkAnswer();
        if(countDownTimer!=null)
            countDownTimer.cancel();
    }

    /**
     * Set by the timer's onFinish and cleared by its onTick; while set, the tap handlers ignore
     * input unless exiting is also set.
     */
    boolean timeUp =false;
    /**
     * Starts true and becomes false in onResume, so a timer that finishes before the activity has
     * resumed opens no dialog. onBackPressed sets it again to hold back the time-up dialog while
     * the back dialog is open.
     */
    boolean exiting =true;
    /**
     * Replaces the default back action with a dialog showing the current and best scores. The
     * countdown keeps running behind it; if it ends meanwhile, only timeUp is set, and the
     * dialog's continue button shows the time-up dialog afterwards.
     */
    @Override
    public void onBackPressed() {
        exiting = true;

        final Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.exit_quiz_dialog);
        dialog.setCancelable(false);
        TextView tvDiem = dialog.findViewById(R.id.tvDiem);

        TextView tvBest = dialog.findViewById(R.id.tvBest);
        TextView tvNew = dialog.findViewById(R.id.tvNew);
        int maxVal = Math.max(savedBest, sessionBest);
        int lastVal  = Math.max(score,maxVal);
        if(score>maxVal){
            tvNew.setVisibility(View.VISIBLE);
        }
        tvDiem.setText("- New Score: " + " " +score);

        tvBest.setText("- Best Score: " + " " +lastVal);

        TextView bt_exit = dialog.findViewById(R.id.bt_exit);

        TextView bt_replay = dialog.findViewById(R.id.bt_replay);

        // The button with id bt_exit only closes this dialog and resumes the quiz. Clearing
        // exiting lets a later timer finish show its dialog again, and a timeout that already
        // happened is shown now.
        bt_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dialog!=null){
                    dialog.cancel();
                    dialog.dismiss();
                }
                exiting = false;
                if(timeUp) {
                    showTimeUpDialog(TenseQuiz.this);
                }
            }
        });

        // The button with id bt_replay ends the quiz here: it stops the timer, records the score
        // as the result dialogs do, finishes the activity and shows an ad.
        bt_replay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(countDownTimer!=null)
                    countDownTimer.cancel();
                exiting = false;
                if(dialog!=null){
                    dialog.cancel();
                    dialog.dismiss();
                }


                SharedPreferences.Editor editor = getSharedPreferences("MyPrefsFileTenseQuiz", MODE_PRIVATE).edit();
                editor.putInt("bestscore_quiz", score);
                editor.commit();
                SharedPreferences prefs = getSharedPreferences("MyPrefsFileTenseQuiz", MODE_PRIVATE);
                if (prefs != null) {
                    if(score>sessionBest)
                        sessionBest =prefs.getInt("bestscore_quiz", 0);

                }
                finish();
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);

                if (adHelper != null) {
                    adHelper.forceShowAd();
                }
            }
        });


        if(!isFinishing() )
            dialog.show();
    }

    /**
     * Setup order matters: the bank must be loaded and questionCount set before initQuestions
     * sizes questionOrder, and the views must be found before showQuestion writes to them. The
     * loader fills the static QuestionBank.questions, which the rest of the class reads by index.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiz_activity);
        // Handling App bar
        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Initializing Text views
        question = findViewById(R.id.tvcauhoi);

        timerText = findViewById(R.id.tvTimer);
        scoreText = findViewById(R.id.txtDiem);
        bestText = findViewById(R.id.txtBest);
        levelText = findViewById(R.id.txtCau);
        A = findViewById(R.id.tvA);
        B = findViewById(R.id.tvB);
        C = findViewById(R.id.tvC);
        D = findViewById(R.id.tvD);

        optionLayoutA = findViewById(R.id.btA);
        optionLayoutB = findViewById(R.id.btB);
        optionLayoutC = findViewById(R.id.btC);
        optionLayoutD = findViewById(R.id.btD);

        //Question loader
        QuestionLoader questionLoader =new QuestionLoader(this);
        questionLoader.open();
        questionLoader.load();
        QuestionBank.questions =questionLoader.getQuestions();
        questionLoader.close();
        adHelper = new AdManager(this);
        questionCount = QuestionBank.questions.size();

        // The first assignment gives 0, since score is still 0; the preferences value, defaulting
        // to 0, then replaces it.
        savedBest  =score;
        SharedPreferences prefs = getSharedPreferences("MyPrefsFileTenseQuiz", MODE_PRIVATE);
        if (prefs != null) {
            savedBest = prefs.getInt("bestscore_quiz", 0);
        }
        // showQuestion rewrites this label at once, and with score and sessionBest both 0 its rule
        // yields savedBest as well.
        bestText.setText(savedBest+"");
        // Initializing questions
        initQuestions();

        showQuestion();


    }


    /**
     * The toolbar's up arrow goes through onBackPressed, so it opens the same dialog instead of
     * leaving directly.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch(item.getItemId()){
            case android.R.id.home:
                onBackPressed();

                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Writes the larger of sessionBest and savedBest each time the activity pauses, including on
     * finish, replacing whatever a dialog button wrote during the session. commit writes
     * synchronously before super.onPause.
     */
    @Override
    protected void onPause() {
        // Save the best score
        SharedPreferences.Editor editor = getSharedPreferences("MyPrefsFileTenseQuiz", MODE_PRIVATE).edit();
        if(sessionBest >savedBest)
            editor.putInt("bestscore_quiz", sessionBest);
        else
            editor.putInt("bestscore_quiz", savedBest);
        // Apply the edits!
        editor.commit();
        super.onPause();
    }

    /**
     * Stops the countdown so onFinish cannot open a dialog for a destroyed activity, and frees the
     * last media player.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null)
            countDownTimer.cancel();
        if (player != null)
            player.release();
    }

    /**
     * Clears exiting even if the back dialog is still open, so a timer that finishes after
     * returning can open the time-up dialog over it.
     */
    @Override
    protected void onResume() {
        exiting = false;
        super.onResume();
    }
}
