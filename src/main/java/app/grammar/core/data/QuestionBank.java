package app.grammar.core.data;

import java.util.ArrayList;
import java.util.List;

/**
 * One tense question with four options; answer equals the text of one option. The static list
 * holds the bank that the tense screens read.
 */
public class QuestionBank {
    public static List<QuestionBank> questions = new ArrayList<>();

    public String question;
    public String optionA, optionB, optionC, optionD;
    public String answer;
}
