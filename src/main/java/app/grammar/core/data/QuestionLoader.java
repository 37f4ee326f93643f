/*
 * Loads the tense questions in three steps that must come in order: open creates the reader on the
 * asset, load reads every remaining line into the list, and close releases the reader. Each line
 * becomes one QuestionBank, and getQuestions hands out that same list rather than a copy.
 */
package app.grammar.core.data;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the tense question bank from assets/Tense/questions.txt, one question a line:
 * "question|A|B|C|D|answer".
 */
public class QuestionLoader {
    private final Context context;
    private BufferedReader reader;
    private final List<QuestionBank> questions = new ArrayList<>();

    public QuestionLoader(Context context) {
        this.context = context;
    }

    public void open() {
        try {
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open("Tense/questions.txt")));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void load() {
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                // The bar is escaped because split takes a regex; split also drops trailing empty
                // fields, so a line like "q|a|b|c|d|" gives five parts and parts[5] throws.
                String[] parts = line.split("\\|");
                QuestionBank q = new QuestionBank();
                q.question = parts[0];
                q.optionA = parts[1];
                q.optionB = parts[2];
                q.optionC = parts[3];
                q.optionD = parts[4];
                q.answer = parts[5];
                questions.add(q);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public List<QuestionBank> getQuestions() {
        return questions;
    }

    public void close() {
        try {
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
