package com.meldarix.reading;

/**
 * One row of the "reading" table: a question of readings 1-15 with two choices; answer is "1" or
 * "2".
 */
public class Question {
    public String id;
    public String content;
    public String text;
    public String choice1;
    public String choice2;
    public String answer;

    public Question(String id, String content, String text, String choice1, String choice2,
                    String answer) {
        this.id = id;
        this.content = content;
        this.text = text;
        this.choice1 = choice1;
        this.choice2 = choice2;
        this.answer = answer;
    }
}
