package com.meldarix.reading;

/**
 * One row of the "read" table (readings 16-27): the HTML passage, a question, options A to D and
 * the answer "1" to "4".
 */
public class Passage {
    public String id;
    public String htmlText;
    public String question;
    public String optionA;
    public String optionB;
    public String optionC;
    public String optionD;
    public String answer;

    public Passage(String id, String htmlText, String question, String optionA, String optionB,
                   String optionC, String optionD, String answer) {
        this.id = id;
        this.htmlText = htmlText;
        this.question = question;
        this.optionA = optionA;
        this.optionB = optionB;
        this.optionC = optionC;
        this.optionD = optionD;
        this.answer = answer;
    }
}
