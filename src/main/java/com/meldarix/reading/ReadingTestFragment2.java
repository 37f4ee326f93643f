/*
 * A fragment that runs a three-question reading test. onCreateView loads every passage from a
 * database into the static ReadingData.passages list. It then reads the test number from the
 * "value_test" argument and maps it to three consecutive passage indices, which fill in the
 * question texts and four options per question. Pressing the check button scores the checked radio
 * buttons against each passage's stored answer and opens a result dialog. From the dialog, the
 * user can either clear the blue highlights and try again, or highlight the correct options. Every
 * step repeats the same mapping from test number to indices, so the three switches must stay in
 * step.
 */
package com.meldarix.reading;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.meldarix.grammarhandbook.R;

/**
 * The fragment is its own click listener for the check button; onClick acts only when the clicked
 * view's id is btCheck.
 */
public class ReadingTestFragment2 extends Fragment implements View.OnClickListener{

    /**
     * Fixed at 3 to match the three radio groups; it is used only in the result dialog text.
     */
    private int totalQuestions = 3;

    private Button btnCheck;
    private RadioGroup radioGroup1, radioGroup2, radioGroup3;
    /**
     * rb10 to rb13 are the four options of question one, and rb2x and rb3x likewise serve
     * questions two and three; the last digit 0 to 3 stands for the answer strings "1" to "4".
     */
    private RadioButton rb10, rb11, rb12, rb13;
    private RadioButton rb20, rb21, rb22, rb23;
    private RadioButton rb30, rb31, rb32, rb33;
    private TextView textView1, textView2, textView3;
    /**
     * Stays 0 unless the "value_test" argument sets it; for 0 or any value outside 15 to 26, no
     * case in the three switches matches, so nothing is shown, scored or highlighted.
     */
    private int testNumber = 0;



    /**
     * Turns each group's checked button into the answer string "1" to "4" and compares it with the
     * stored answer of the passage at the matching index, returning a count from 0 to 3.
     */
    public int countCorrect(int rank1, int rank2, int rank3) {
        int rightAnswer = 0;


        String result1 = "";
        String result2 = "";
        String result3 = "";

        // getCheckedRadioButtonId returns -1 when nothing is checked; no option id matches that,
        // so the result stays empty.
        int selectedId1 = radioGroup1.getCheckedRadioButtonId();
        int selectedId2 = radioGroup2.getCheckedRadioButtonId();
        int selectedId3 = radioGroup3.getCheckedRadioButtonId();

        if (selectedId1 == rb10.getId()) {
            result1 = "1";
        } else if (selectedId1 == rb11.getId()) {
            result1 = "2";
        } else if (selectedId1 == rb12.getId()) {
            result1 = "3";
        } else if (selectedId1 == rb13.getId()) {
            result1 = "4";
        }

        if (selectedId2 == rb20.getId()) {
            result2 = "1";
        } else if (selectedId2 == rb21.getId()) {
            result2 = "2";
        } else if (selectedId2 == rb22.getId()) {
            result2 = "3";
        } else if (selectedId2 == rb23.getId()) {
            result2 = "4";
        }

        if (selectedId3 == rb30.getId()) {
            result3 = "1";
        } else if (selectedId3 == rb31.getId()) {
            result3 = "2";
        } else if (selectedId3 == rb32.getId()) {
            result3 = "3";
        } else if (selectedId3 == rb33.getId()) {
            result3 = "4";
        }

        // The equals call is made on the selected string, so an unanswered question counts as
        // right only if the stored answer is also empty; for example, checking rb12 gives "3",
        // which scores against an answer of "3".
        if (result1.equals(ReadingData.passages.get(rank1).answer))
            rightAnswer++;
        if (result2.equals(ReadingData.passages.get(rank2).answer))
            rightAnswer++;
        if (result3.equals(ReadingData.passages.get(rank3).answer))
            rightAnswer++;

        return rightAnswer;
    }

    /**
     * Sets all twelve options back to black, undoing highlightAnswers; checked states are left
     * alone, so the user's choices survive a retry.
     */
    public void resetOptionColors() {

        // Each option is null-checked because findViewById returns null when the inflated layout
        // lacks that id.
        if (rb10 != null)
            rb10.setTextColor(Color.BLACK);
        if (rb11 !=null)
            rb11.setTextColor(Color.BLACK);
        if (rb12 != null)
            rb12.setTextColor(Color.BLACK);
        if (rb13 != null)
            rb13.setTextColor(Color.BLACK);

        if (rb20 != null)
            rb20.setTextColor(Color.BLACK);
        if (rb21 != null)
            rb21.setTextColor(Color.BLACK);
        if (rb22 != null)
            rb22.setTextColor(Color.BLACK);
        if (rb23 != null)
            rb23.setTextColor(Color.BLACK);

        if (rb30 != null)
            rb30.setTextColor(Color.BLACK);
        if (rb31 != null)
            rb31.setTextColor(Color.BLACK);
        if (rb32 != null)
            rb32.setTextColor(Color.BLACK);
        if (rb33 != null)
            rb33.setTextColor(Color.BLACK);
    }

    /**
     * Options A to D go to the buttons in the same order that countCorrect and highlightAnswers
     * read as "1" to "4", so reordering them here would break scoring.
     */
    public void bindOptionTexts(int rank1, int rank2, int rank3) {
        setOptionText(rb10, ReadingData.passages.get(rank1).optionA);
        setOptionText(rb11, ReadingData.passages.get(rank1).optionB);
        setOptionText(rb12, ReadingData.passages.get(rank1).optionC);
        setOptionText(rb13, ReadingData.passages.get(rank1).optionD);

        setOptionText(rb20, ReadingData.passages.get(rank2).optionA);
        setOptionText(rb21, ReadingData.passages.get(rank2).optionB);
        setOptionText(rb22, ReadingData.passages.get(rank2).optionC);
        setOptionText(rb23, ReadingData.passages.get(rank2).optionD);

        setOptionText(rb30, ReadingData.passages.get(rank3).optionA);
        setOptionText(rb31, ReadingData.passages.get(rank3).optionB);
        setOptionText(rb32, ReadingData.passages.get(rank3).optionC);
        setOptionText(rb33, ReadingData.passages.get(rank3).optionD);
    }

    /**
     * Skips buttons missing from the layout instead of failing.
     */
    public void setOptionText(RadioButton optionButton, String text) {
        if (optionButton != null)
            optionButton.setText(text);
    }

    /**
     * Unlike the option setters, these text views are not null-checked, and an index beyond the
     * end of the passage list throws from get.
     */
    public void showPassages(int rank1, int rank2, int rank3) {
        textView1.setText(ReadingData.passages.get(rank1).question);
        textView2.setText(ReadingData.passages.get(rank2).question);
        textView3.setText(ReadingData.passages.get(rank3).question);
    }

    /**
     * Builds a titleless dialog from its own layout, showing for example "You got 2 out of 3",
     * with a retry action and a show-answers action.
     */
    public void showResultDialog(int rightAnswer, int totalQuestions) {
        String resultShow = "You got " + rightAnswer + " out of " + totalQuestions;

        final Dialog resultDialog = new Dialog(getActivity());

        resultDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        resultDialog.setContentView(R.layout.reading_test_result_dialog);

        TextView tvDescription = resultDialog.findViewById(R.id.tvDescription);
        tvDescription.setText(resultShow);

        TextView btTry = resultDialog.findViewById(R.id.btTry);
        TextView btShowAns = resultDialog.findViewById(R.id.btShowAns);

        // Retry closes the dialog and clears the highlights; selections stay as they were, so the
        // user can change some and check again.
        btTry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (resultDialog != null) {
                    resultDialog.cancel();
                    resultDialog.dismiss();
                }

                resetOptionColors();
            }
        });

        // Show-answers only cancels the dialog and then colors the correct options blue for the
        // current test.
        btShowAns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (resultDialog != null) {
                    resultDialog.cancel();
                }

                // Test n uses passages 3*(n-15) to 3*(n-15)+2; for example, 20 gives 15, 16 and
                // 17. This must match the switches in onClick and onCreateView.
                switch (testNumber) {
                    case 15:
                        highlightAnswers(0, 1, 2);
                        break;
                    case 16:
                        highlightAnswers(3, 4, 5);
                        break;
                    case 17:
                        highlightAnswers(6, 7, 8);
                        break;
                    case 18:
                        highlightAnswers(9, 10, 11);
                        break;
                    case 19:
                        highlightAnswers(12, 13, 14);
                        break;
                    case 20:
                        highlightAnswers(15, 16, 17);
                        break;
                    case 21:
                        highlightAnswers(18, 19, 20);
                        break;
                    case 22:
                        highlightAnswers(21, 22, 23);
                        break;
                    case 23:
                        highlightAnswers(24, 25, 26);
                        break;
                    case 24:
                        highlightAnswers(27, 28, 29);
                        break;
                    case 25:
                        highlightAnswers(30, 31, 32);
                        break;
                    case 26:
                        highlightAnswers(33, 34, 35);
                        break;
                }
            }
        });

        resultDialog.show();
    }

    /**
     * Colors blue the one option per question whose position matches the stored answer "1" to "4";
     * any other answer string highlights nothing in that group. Earlier highlights are not cleared
     * here.
     */
    public void highlightAnswers(int rank1, int rank2, int rank3) {
        if (ReadingData.passages.get(rank1).answer.equals("1")) {
            if (rb10 != null)
                rb10.setTextColor(Color.BLUE);
        } else if (ReadingData.passages.get(rank1).answer.equals("2")) {
            if (rb11 != null)
                rb11.setTextColor(Color.BLUE);
        } else if (ReadingData.passages.get(rank1).answer.equals("3")) {
            if (rb12 != null)
                rb12.setTextColor(Color.BLUE);
        } else if (ReadingData.passages.get(rank1).answer.equals("4")) {
            if (rb13 != null)
                rb13.setTextColor(Color.BLUE);
        }

        if (ReadingData.passages.get(rank2).answer.equals("1")) {
            if (rb20 != null)
                rb20.setTextColor(Color.BLUE);
        } else if (ReadingData.passages.get(rank2).answer.equals("2")) {
            if (rb21 !=null)
                rb21.setTextColor(Color.BLUE);
        } else if (ReadingData.passages.get(rank2).answer.equals("3")) {
            if (rb22 != null)
                rb22.setTextColor(Color.BLUE);
        } else if (ReadingData.passages.get(rank2).answer.equals("4")) {
            if (rb23 != null)
                rb23.setTextColor(Color.BLUE);
        }

        if (ReadingData.passages.get(rank3).answer.equals("1")) {
            if (rb30 != null)
                rb30.setTextColor(Color.BLUE);
        } else if (ReadingData.passages.get(rank3).answer.equals("2")) {
            if (rb31 != null)
                rb31.setTextColor(Color.BLUE);
        } else if (ReadingData.passages.get(rank3).answer.equals("3")) {
            if (rb32 != null)
                rb32.setTextColor(Color.BLUE);
        } else if (ReadingData.passages.get(rank3).answer.equals("4")) {
            if (rb33 != null)
                rb33.setTextColor(Color.BLUE);
        }
    }

    /**
     * Uses the same test-number mapping as onCreateView to score the shown passages.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.btCheck) {
            int rightAnswers = 0;

            // With no matching case, the score stays 0 and the dialog still opens, reporting 0 out
            // of 3.
            switch(testNumber) {
                case 15:
                    rightAnswers = countCorrect(0, 1, 2);
                    break;
                case 16:
                    rightAnswers = countCorrect(3, 4, 5);
                    break;
                case 17:
                    rightAnswers = countCorrect(6, 7, 8);
                    break;
                case 18:
                    rightAnswers = countCorrect(9, 10, 11);
                    break;
                case 19:
                    rightAnswers = countCorrect(12, 13, 14);
                    break;
                case 20:
                    rightAnswers = countCorrect(15, 16, 17);
                    break;
                case 21:
                    rightAnswers = countCorrect(18, 19, 20);
                    break;
                case 22:
                    rightAnswers = countCorrect(21, 22, 23);
                    break;
                case 23:
                    rightAnswers = countCorrect(24, 25, 26);
                    break;
                case 24:
                    rightAnswers = countCorrect(27, 28, 29);
                    break;
                case 25:
                    rightAnswers = countCorrect(30, 31, 32);
                    break;
                case 26:
                    rightAnswers = countCorrect(33, 34, 35);
                    break;
            }

            showResultDialog(rightAnswers, totalQuestions);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it, because the fragment framework adds the
        // returned view to the container itself.
        View rootView = (View) inflater.inflate(R.layout.fragment_reading_test_new, container, false);

        btnCheck = rootView.findViewById(R.id.btCheck);

        radioGroup1 = rootView.findViewById(R.id.radioGroup1);
        radioGroup2 = rootView.findViewById(R.id.radioGroup2);
        radioGroup3 = rootView.findViewById(R.id.radioGroup3);

        textView1 = rootView.findViewById(R.id.tv1);
        textView2 = rootView.findViewById(R.id.tv2);
        textView3 = rootView.findViewById(R.id.tv3);

        // The option ids do not follow one naming pattern, so this pairing alone fixes which
        // button is option A to D of each question.
        rb10 = rootView.findViewById(R.id.radio0);
        rb11 = rootView.findViewById(R.id.radio1);
        rb12 = rootView.findViewById(R.id.radio1c);
        rb13 = rootView.findViewById(R.id.radio1d);

        rb20 = rootView.findViewById(R.id.radio2);
        rb21 = rootView.findViewById(R.id.radio3);
        rb22 = rootView.findViewById(R.id.radio2c);
        rb23 = rootView.findViewById(R.id.radio2d);

        rb30 = rootView.findViewById(R.id.radio4);
        rb31 = rootView.findViewById(R.id.radio5);
        rb32 = rootView.findViewById(R.id.radio3c);
        rb33 = rootView.findViewById(R.id.radio3d);

        // The database is created, opened, read and closed in that order; the list replaces the
        // shared static ReadingData.passages and must be loaded before the passage and option
        // texts are bound below.
        ReadingDataAdapter mHelper = new ReadingDataAdapter(
                getActivity());
        mHelper.createDatabase();
        mHelper.open();
        ReadingData.passages = mHelper.getPassages();
        mHelper.close();

        // Without arguments, testNumber keeps its default of 0.
        Bundle bundle = getArguments();

        if (bundle != null)
            testNumber = bundle.getInt("value_test");

        // Question texts and option texts are both bound from the same three indices, so each
        // radio group shows the options of the question above it.
        switch (testNumber) {
            case 15:
                showPassages(0, 1, 2);
                bindOptionTexts(0, 1, 2);
                break;
            case 16:
                showPassages(3, 4, 5);
                bindOptionTexts(3, 4, 5);
                break;
            case 17:
                showPassages(6, 7, 8);
                bindOptionTexts(6, 7, 8);
                break;
            case 18:
                showPassages(9, 10, 11);
                bindOptionTexts(9, 10, 11);
                break;
            case 19:
                showPassages(12, 13, 14);
                bindOptionTexts(12, 13, 14);
                break;
            case 20:
                showPassages(15, 16, 17);
                bindOptionTexts(15, 16, 17);
                break;
            case 21:
                showPassages(18, 19, 20);
                bindOptionTexts(18, 19, 20);
                break;
            case 22:
                showPassages(21, 22, 23);
                bindOptionTexts(21, 22, 23);
                break;
            case 23:
                showPassages(24, 25, 26);
                bindOptionTexts(24, 25, 26);
                break;
            case 24:
                showPassages(27, 28, 29);
                bindOptionTexts(27, 28, 29);
                break;
            case 25:
                showPassages(30, 31, 32);
                bindOptionTexts(30, 31, 32);
                break;
            case 26:
                showPassages(33, 34, 35);
                bindOptionTexts(33, 34, 35);
                break;
        }

        // Registered after the views are filled in, so a check can only score a test whose texts
        // are already bound.
        btnCheck.setOnClickListener(this);

        return rootView;
    }
}
