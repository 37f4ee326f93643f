package com.meldarix.reading;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.meldarix.grammarhandbook.R;

// Test screen for the reading module — shows 4 multiple-choice questions with radio buttons.
// After clicking "Check", a result dialog shows how many questions were correct.
// Correct answers are highlighted in blue when the "Show Answers" button is clicked.

public class ReadingTestFragment extends Fragment implements OnClickListener {

	// 4 question text views
    private TextView textOne,textTwo,textThree,textFour;
    // Radio groups — one per question, each has 2 answer choices
	private RadioGroup groupOne,groupTwo,groupThree,groupFour;
	// Radio buttons — 2 choices per question
	private RadioButton questionOneFirst,questionOneSecond,questionTwoFirst,questionTwoSecond,
			           questionThreeFirst,questionThreeSecond,questionFourFirst,questionFourSecond;
	// Check answer button
	private Button  checkButton;
	
	// Number of questions in this test (always 4)
	private int pageSize=4;
	// Test index from the arguments — used to locate the questions in ReadingData.questions
	private int testIndex=0;

	public ReadingTestFragment() {
		// Empty constructor required for Fragment instantiation
	}
	
	
	// Counts how many of the 4 radio button selections match the correct answers.
	// Maps the checked radio button ID to "1" or "2" and compares with question.answer.

	public int countCorrect(int q1Id, int q2Id, int q3Id, int q4Id)
	{
		// Needs onCreateView to have run, since the groups and buttons are used without null
		// checks. Each id must be a valid index into ReadingData.questions.
		int score=0;
		
		// getCheckedRadioButtonId returns -1 when nothing is selected. That matches no button id,
		// so that question's string stays empty.
		int selectedOne=groupOne.getCheckedRadioButtonId();// choices id of question one
		int selectedTwo=groupTwo.getCheckedRadioButtonId();
		int selectedThree=groupThree.getCheckedRadioButtonId();
		int selectedFour=groupFour.getCheckedRadioButtonId();
	    String q1String ="";
	    String q2String="";
	    String q3String="";
	    String q4String="";
		// The first button of a pair stands for "1" and the second for "2", the same form as the
		// stored answer.
		if(selectedOne==questionOneFirst.getId())
		{
			q1String ="1";
		}else if(selectedOne==questionOneSecond.getId())
		{
			q1String ="2";
		}
		
		if(selectedTwo==questionTwoFirst.getId())
		{
		    q2String="1";
		}else if(selectedTwo==questionTwoSecond.getId())
		{
		    q2String="2";
		}
		if(selectedThree==questionThreeFirst.getId())
		{
		    q3String="1";
		}else if(selectedThree==questionThreeSecond.getId())
		{
			q3String="2";
		}
		
		if(selectedFour==questionFourFirst.getId())
		{
			 q4String="1";
		}else if(selectedFour==questionFourSecond.getId())
		{
			 q4String="2";
		}
		// Compare each answer with the question's correct answer from the database
		if(q1String.equals(ReadingData.questions.get(q1Id).answer))
			score++;
		// Calling equals on the selection string means a null stored answer counts as wrong
		// instead of throwing.
		if(q2String.equals(ReadingData.questions.get(q2Id).answer))
			score++;
		if(q3String.equals(ReadingData.questions.get(q3Id).answer))
			score++;
		if(q4String.equals(ReadingData.questions.get(q4Id).answer))
			score++;
		return score;
	}
		 
	// Resets all radio button text colors back to black (called when "Try Again" is pressed)
	public void resetChoiceColors()
	{   if(questionOneFirst!=null)
		questionOneFirst.setTextColor(Color.BLACK);
		if(questionOneSecond!=null)
		questionOneSecond.setTextColor(Color.BLACK);
		if(questionTwoFirst!=null)
		questionTwoFirst.setTextColor(Color.BLACK);
		if(questionTwoSecond!=null)
		questionTwoSecond.setTextColor(Color.BLACK);
		if(questionThreeFirst!=null)
		questionThreeFirst.setTextColor(Color.BLACK);
		if(questionThreeSecond!=null)
		questionThreeSecond.setTextColor(Color.BLACK);
		if(questionFourFirst!=null)
		questionFourFirst.setTextColor(Color.BLACK);
		if(questionFourSecond!=null)
		questionFourSecond.setTextColor(Color.BLACK);
	}

	// Sets the answer choice labels for each question from database
	public void setChoiceTexts(int q1Id, int q2Id, int q3Id, int q4Id)
	{
		// Read the two choices from the database for each question
		setChoiceText(questionOneFirst, ReadingData.questions.get(q1Id).choice1);
		setChoiceText(questionOneSecond, ReadingData.questions.get(q1Id).choice2);
		setChoiceText(questionTwoFirst, ReadingData.questions.get(q2Id).choice1);
		setChoiceText(questionTwoSecond, ReadingData.questions.get(q2Id).choice2);
		setChoiceText(questionThreeFirst, ReadingData.questions.get(q3Id).choice1);
		setChoiceText(questionThreeSecond, ReadingData.questions.get(q3Id).choice2);
		setChoiceText(questionFourFirst, ReadingData.questions.get(q4Id).choice1);
		setChoiceText(questionFourSecond, ReadingData.questions.get(q4Id).choice2);
	}

	// Safely sets the text of a single radio button, skipping null
	public void setChoiceText(RadioButton radio, String text)
	{
		if(radio!=null)
		radio.setText(text);
	}
	// Sets the question texts for the 4 questions of this test
	public void setQuestionTexts(int q1Id, int q2Id, int q3Id, int q4Id)
	{
		// The text views are not null-checked, unlike the radio buttons, so the layout must
		// provide tv1 to tv4.
		textOne.setText(ReadingData.questions.get(q1Id).text);
		textTwo.setText(ReadingData.questions.get(q2Id).text);
		textThree.setText(ReadingData.questions.get(q3Id).text);
		textFour.setText(ReadingData.questions.get(q4Id).text);
	}

	// Shows the result dialog with correct count and action buttons.
	public void showResultDialog(final int value, int size)
	{
       String message="You got "+value+" out of "+size; // pageSize=4
       final Dialog dia=new Dialog(getActivity());
       dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
       dia.setContentView(R.layout.reading_test_result_dialog);
       TextView textMessage= dia.findViewById(R.id.tvDescription);
       textMessage.setText(message);
       TextView tryButton= dia.findViewById(R.id.btTry);
       TextView showButton= dia.findViewById(R.id.btShowAns);
       tryButton.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// Close the dialog so the user can try again
			if(dia!=null)
			{
				// Try Again resets the colors only. The radio selections stay as the user left
				// them.
				dia.cancel();
				dia.dismiss();
			}
			resetChoiceColors();
			// reset to all black
		}
	});
       
       // show answer button logic
       showButton.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			//Logic for show answer 
			if(dia!=null)
			{
				// The dialog only closes here. The blue colors stay until a later Try Again calls
				// resetChoiceColors.
				dia.cancel();
			}
			// maps testIndex to the 4 question indices and calls highlight
			switch(testIndex)
			{
			case 0:
			ReadingTestFragment.this.highlightCorrectChoices(0, 1, 2, 3);
			break;
			case 1:
			ReadingTestFragment.this.highlightCorrectChoices(4, 5, 6, 7);
			break;
			case 2:
				ReadingTestFragment.this.highlightCorrectChoices(8, 9, 10, 11);
				break;
				case 3:
					ReadingTestFragment.this.highlightCorrectChoices(12, 13, 14, 15);
					break;
					case 4:
						ReadingTestFragment.this.highlightCorrectChoices(16, 17, 18, 19);
						break;					
					case 5:
						ReadingTestFragment.this.highlightCorrectChoices(20, 21, 22, 23);
						break;
						case 6:
							ReadingTestFragment.this.highlightCorrectChoices(24, 25, 26, 27);
							break;
							case 7:
								ReadingTestFragment.this.highlightCorrectChoices(28, 29, 30, 31);
								break;
								case 8:
									ReadingTestFragment.this.highlightCorrectChoices(32, 33, 34, 35);
									break;
									case 9:
										ReadingTestFragment.this.highlightCorrectChoices(36, 37, 38, 39);
										break;
										case 10:
											ReadingTestFragment.this.highlightCorrectChoices(40, 41, 42, 43);
											break;
											case 11:
												ReadingTestFragment.this.highlightCorrectChoices(44, 45, 46, 47);
												break;
												case 12:
													ReadingTestFragment.this.highlightCorrectChoices(48, 49, 50, 51);
													break;
													case 13:
														ReadingTestFragment.this.highlightCorrectChoices(52, 53, 54, 55);
														break;
														case 14:
															ReadingTestFragment.this.highlightCorrectChoices(56, 57, 58, 59);
															break;	 
																	
			}
			
		}
	});
       dia.show();
	}
	
	// Makes the correct answer choices blue when "Show Answer" is pressed.
	// Reads the q.answer field ("1" or "2") to determine which radio button should be blue.

	public void highlightCorrectChoices(int q1Id,int q2Id, int q3Id, int q4Id)
	{     
		// Here equals is called on the stored answer, so a null answer throws
		// NullPointerException. Any value other than "1" or "2" highlights nothing for that
		// question.
		if(ReadingData.questions.get(q1Id).answer.equals("1"))
		{
			if(questionOneFirst!=null)
			questionOneFirst.setTextColor(Color.BLUE);
		}else if(ReadingData.questions.get(q1Id).answer.equals("2"))
		{
			if(questionOneSecond!=null)
			questionOneSecond.setTextColor(Color.BLUE);
		}
		// Do the same for each question (q2, q3, q4)
		if(ReadingData.questions.get(q2Id).answer.equals("1"))
		{
			if(questionTwoFirst!=null)
			questionTwoFirst.setTextColor(Color.BLUE);
		}else if(ReadingData.questions.get(q2Id).answer.equals("2"))
		{
			if(questionTwoSecond!=null)
			questionTwoSecond.setTextColor(Color.BLUE);
		}
		if(ReadingData.questions.get(q3Id).answer.equals("1"))
		{
			if(questionThreeFirst!=null)
			questionThreeFirst.setTextColor(Color.BLUE);
		}else if(ReadingData.questions.get(q3Id).answer.equals("2"))
		{
			if(questionThreeSecond!=null)
			questionThreeSecond.setTextColor(Color.BLUE);
		}
		if(ReadingData.questions.get(q4Id).answer.equals("1"))
		{
			if(questionFourFirst!=null)
			questionFourFirst.setTextColor(Color.BLUE);
		}else if(ReadingData.questions.get(q4Id).answer.equals("2"))
		{
			if(questionFourSecond!=null)
			questionFourSecond.setTextColor(Color.BLUE);
		}
	}

	/**
	 * Only the Check button is tied to this listener; clicks from any other view are ignored.
	 */
	@Override
	public void onClick(View v) {
		// Check button clicked — get selected IDs and show result dialog
		if(v.getId()==R.id.btCheck)
		{   
			// size is always pageSize, so a full score reads "You got 4 out of 4".
			int q1Id=0,q2Id=0,q3Id=0,q4Id=0,size=pageSize;
			// An unknown test index scores 0 without checking any answers
			boolean knownTest=true;
			// pageSize=4
			switch(testIndex)
			{
			case 0:
			    q1Id=0; q2Id=1; q3Id=2; q4Id=3;//Reading-1 Test
			    break;
			case 1:
			    q1Id=4; q2Id=5; q3Id=6; q4Id=7;//Reading-2 Test
			    break;	
			case 2:
				q1Id=8; q2Id=9; q3Id=10; q4Id=11;//Reading-3 Test
				break;
			case 3:
				q1Id=12; q2Id=13; q3Id=14; q4Id=15;//Reading-4 Test
				break;
			case 4:
				q1Id=16; q2Id=17; q3Id=18; q4Id=19;//Reading-5 Test
				break;
			case 5:
			    q1Id=20; q2Id=21; q3Id=22; q4Id=23;//Reading-6 Test
			    break;
			case 6:
				q1Id=24; q2Id=25; q3Id=26; q4Id=27;//Reading-7 Test
				break;
			case 7:
				q1Id=28; q2Id=29; q3Id=30; q4Id=31;//Reading-8 Test
				break;
			case 8:
				q1Id=32; q2Id=33; q3Id=34; q4Id=35;//Reading-9 Test
				break;
			case 9:
				q1Id=36; q2Id=37; q3Id=38; q4Id=39;//Reading-10 Test
				break;	
				
			case 10:
				q1Id=40; q2Id=41; q3Id=42; q4Id=43;//Reading-11 Test
				break;
			case 11:
				q1Id=44; q2Id=45; q3Id=46; q4Id=47;//Reading-12 Test
				break;
			case 12:
				q1Id=48; q2Id=49; q3Id=50; q4Id=51;//Reading-13 Test
				break;
			case 13:
				q1Id=52; q2Id=53; q3Id=54; q4Id=55;//Reading-14 Test
				break;
			case 14:
				q1Id=56; q2Id=57; q3Id=58; q4Id=59;//Reading-15 Test
				break;
			default:
				knownTest=false;
				break;
			}

			int correctCount=knownTest?countCorrect(q1Id, q2Id, q3Id, q4Id):0;
	        showResultDialog(correctCount,size);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflate the layout for this fragment
		View v = inflater.inflate(R.layout.fragment_reading_test, container,
				false);
		
		// The radio ids pair up per question: radio0 and radio1 belong to question one, and so on
		// up to radio6 and radio7 for question four.
		checkButton = v.findViewById(R.id.btCheck);
		groupOne = v.findViewById(R.id.radioGroup1);
		groupTwo = v.findViewById(R.id.radioGroup2);
		groupThree = v.findViewById(R.id.radioGroup3);
		groupFour = v.findViewById(R.id.radioGroup4);
		textOne = v.findViewById(R.id.tv1);
		textTwo = v.findViewById(R.id.tv2);
		textThree = v.findViewById(R.id.tv3);
		textFour = v.findViewById(R.id.tv4);
		questionOneFirst = v.findViewById(R.id.radio0);
		questionOneSecond = v.findViewById(R.id.radio1);
		questionTwoFirst = v.findViewById(R.id.radio2);
		questionTwoSecond = v.findViewById(R.id.radio3);
		questionThreeFirst = v.findViewById(R.id.radio4);
		questionThreeSecond = v.findViewById(R.id.radio5);
		questionFourFirst = v.findViewById(R.id.radio6);
		questionFourSecond = v.findViewById(R.id.radio7);
		
		// Replaces the shared ReadingData.questions each time the view is created. It must be
		// filled before the switch below, because setQuestionTexts and setChoiceTexts index
		// straight into it. Test 14 needs at least 60 entries, or get throws
		// IndexOutOfBoundsException.
		ReadingDataAdapter adapter=new ReadingDataAdapter(getActivity());
		adapter.createDatabase();
		adapter.open();
        ReadingData.questions=adapter.getQuestions();
        // Only the returned list is used after the adapter is closed.
        adapter.close();
        
        // Load the test index from the Bundle and show the 4 questions for it
        // (indices into ReadingData.questions, range 0–59)
        Bundle arg = getArguments();
		// Without arguments testIndex keeps its current value, which is 0 on a new instance.
		if (arg != null) {
			testIndex = arg.getInt("value_test");
		}
		switch (testIndex) {
		case 0: {
			setQuestionTexts(0, 1, 2, 3);
			setChoiceTexts(0, 1, 2, 3);
			// Set the text for each question and its 2 choices
		    checkButton.setOnClickListener(ReadingTestFragment.this);
			// Listen for Check button reading test
			break;
		}
		case 1: {
			setQuestionTexts(4, 5, 6, 7);
			setChoiceTexts(4, 5, 6, 7);
			// Set the text for each question and its 2 choices
		    checkButton.setOnClickListener(ReadingTestFragment.this);
			// Listen for Check button reading test
			break;
		}
		case 2: {
			setQuestionTexts(8, 9, 10, 11);
			setChoiceTexts(8, 9, 10, 11);
			// Set the text for each question and its 2 choices
		    checkButton.setOnClickListener(ReadingTestFragment.this);
			// Listen for Check button reading test
			break;
		}
		case 3: {
			setQuestionTexts(12, 13, 14, 15);
			setChoiceTexts(12, 13, 14, 15);
			// Set the text for each question and its 2 choices
		    checkButton.setOnClickListener(ReadingTestFragment.this);
			// Listen for Check button reading test
			break;
		}
		case 4: {
			setQuestionTexts(16, 17, 18, 19);
			setChoiceTexts(16, 17, 18, 19);
			// Set the text for each question and its 2 choices
		    checkButton.setOnClickListener(ReadingTestFragment.this);
			// Listen for Check button reading test
			break;
		}
		case 5: {
			setQuestionTexts(20, 21, 22, 23);
			setChoiceTexts(20, 21, 22, 23);
			// Set the text for each question and its 2 choices
		    checkButton.setOnClickListener(ReadingTestFragment.this);
			// Listen for Check button reading test
			break;
		}
		case 6: {
			setQuestionTexts(24, 25, 26, 27);
			setChoiceTexts(24, 25, 26, 27);
			// Set the text for each question and its 2 choices
		    checkButton.setOnClickListener(ReadingTestFragment.this);
			// Listen for Check button reading test
			break;
		}
		case 7: {
			setQuestionTexts(28, 29, 30, 31);
			setChoiceTexts(28, 29, 30, 31);
			// Set the text for each question and its 2 choices
		    checkButton.setOnClickListener(ReadingTestFragment.this);
			// Listen for Check button reading test
			break;
		}
		case 8: {
			setQuestionTexts(32, 33, 34, 35);
			setChoiceTexts(32, 33, 34, 35);
			// Set the text for each question and its 2 choices
		    checkButton.setOnClickListener(ReadingTestFragment.this);
			// Listen for Check button reading test
			break;
		}
		case 9: {
			setQuestionTexts(36, 37, 38, 39);
			setChoiceTexts(36, 37, 38, 39);
			// Set the text for each question and its 2 choices
		    checkButton.setOnClickListener(ReadingTestFragment.this);
			// Listen for Check button reading test
			break;
		}
		case 10: {
			setQuestionTexts(40, 41, 42, 43);
			setChoiceTexts(40, 41, 42, 43);
			// Set the text for each question and its 2 choices
		    checkButton.setOnClickListener(ReadingTestFragment.this);
			// Listen for Check button reading test
			break;
		}
		case 11: {
			setQuestionTexts(44, 45, 46, 47);
			setChoiceTexts(44, 45, 46, 47);
			// Set the text for each question and its 2 choices
		    checkButton.setOnClickListener(ReadingTestFragment.this);
			// Listen for Check button reading test
			break;
		}
		case 12: {
			setQuestionTexts(48, 49, 50, 51);
			setChoiceTexts(48, 49, 50, 51);
			// Set the text for each question and its 2 choices
		    checkButton.setOnClickListener(ReadingTestFragment.this);
			// Listen for Check button reading test
			break;
		}
		case 13: {
			setQuestionTexts(52, 53, 54, 55);
			setChoiceTexts(52, 53, 54, 55);
			// Set the text for each question and its 2 choices
		    checkButton.setOnClickListener(ReadingTestFragment.this);
			// Listen for Check button reading test
			break;
		}
		case 14: {
			setQuestionTexts(56, 57, 58, 59);
			setChoiceTexts(56, 57, 58, 59);
			// Set the text for each question and its 2 choices
		    checkButton.setOnClickListener(ReadingTestFragment.this);
			// Listen for Check button reading test
			break;
		}
		// An index outside 0 to 14 leaves the layout's own texts in place, yet Check is still
		// wired and scores 0.
		default: {			
		    checkButton.setOnClickListener(ReadingTestFragment.this);
			// Listen for Check button reading test
			break;
		}
		}

		return v;
	}
}
