package app.core.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;

import app.core.model.QuizQuestion;
import app.util.AppUtils;

/**
 * The grammar quiz database, shipped as assets/quiz.db. createDatabase copies it into the app's
 * database folder once; openDatabase opens that copy read-only; close closes it.
 */
public class QuizDatabase {
    private static final String DB_NAME = "quiz.db";
    private final Context context;
    private SQLiteDatabase database;

    public QuizDatabase(Context context) {
        this.context = context;
    }

    public void createDatabase() {
        try {
            AppUtils.copyDatabase(context, DB_NAME);
        } catch (IOException e) {
            throw new Error("UnableToCreateDatabase", e);
        }
    }

    public void openDatabase() {
        database = SQLiteDatabase.openDatabase(context.getDatabasePath(DB_NAME).getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
    }

    /** Each quiz id (1 to 5549) is one row of the questions table. */
    public QuizQuestion getQuestion(int id) {
        Cursor cursor = database.rawQuery("SELECT question, option_a, option_b, option_c, answer,"
                + " explanation FROM questions WHERE _id = ?", new String[]{String.valueOf(id)});
        try {
            if (!cursor.moveToFirst()) return null;
            return new QuizQuestion(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getString(4), cursor.getString(5));
        } finally {
            cursor.close();
        }
    }

    public void close() {
        if (database != null) database.close();
    }
}
