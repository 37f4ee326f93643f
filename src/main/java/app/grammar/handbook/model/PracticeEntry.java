/*
 * Plain holder for one practice question with three options; every member is a getter or setter
 * over a private field, with no checks or defaults, so unset fields are null.
 */
package app.grammar.handbook.model;

/**
 * One line of Practice/data.txt: the answer (equal to one option's text), the question and three
 * options.
 */
public class PracticeEntry {
    /**
     * Holds the option text itself, not a letter or index, so checking a choice means comparing
     * its string with this one.
     */
    private String answer;
    private String question;
    private String optionA;
    private String optionB;
    private String optionC;

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getOptionA() {
        return optionA;
    }

    public void setOptionA(String optionA) {
        this.optionA = optionA;
    }

    public String getOptionB() {
        return optionB;
    }

    public void setOptionB(String optionB) {
        this.optionB = optionB;
    }

    public String getOptionC() {
        return optionC;
    }

    public void setOptionC(String optionC) {
        this.optionC = optionC;
    }
}
