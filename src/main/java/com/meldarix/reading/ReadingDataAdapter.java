/*
 * Wraps a DatabaseHelper to load reading rows from an SQLite database into lists. Callers must run
 * createDatabase, then open, then one of the getters, then close, as HtmlPassageFragment does. The
 * getters read the database field, which only open assigns.
 */
package com.meldarix.reading;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;

public class ReadingDataAdapter {

    private static final String TAG = "DataAdapter";
    private DatabaseHelper dbHelper;
    private SQLiteDatabase database;
    private final Context context;

    public ReadingDataAdapter(Context context) {
        this.context = context;
        dbHelper = new DatabaseHelper(context);
    }

    public void close(){
        dbHelper.close();
    }

    /**
     * Turns an IOException from the helper into an Error, so a failed creation stops the app
     * instead of returning normally.
     */
    public ReadingDataAdapter createDatabase() {
        try {
            dbHelper.createDataBase();
        } catch (IOException mIOException) {
            Log.e(TAG, mIOException.toString() + "  UnableToCreateDatabase");
            throw new Error("UnableToCreateDatabase");
        }
        return this;
    }

    public ArrayList<Question> getQuestions(){
        ArrayList<Question> list = new ArrayList<Question>();
        try {
            // The selection "_id" keeps rows whose _id is non-zero and non-null. No order is
            // given, so rows come back in SQLite's own order, and each row becomes one Question
            // built from six string columns.
            Cursor cursor=database.query("reading", new String[]{"_id","content", "question", "ans1", "ans2", "ans"}, "_id", null, null, null, null);

            if (cursor.moveToFirst()){
                do{
                    list.add(new Question(cursor.getString(0),cursor.getString(1),cursor.getString(2),cursor.getString(3),cursor.getString(4),cursor.getString(5)));

                }while (cursor.moveToNext());
            }
            cursor.close();

        }catch (SQLException mSQLException) {
            Log.e(TAG, "getTestData >>" + mSQLException.toString());
            // An SQLException is logged and rethrown. Any other exception, such as a null database
            // when open was not called, is printed, and the list built so far is returned,
            // possibly empty.
            throw mSQLException;
        }
        catch (Exception e) { e.printStackTrace(); }
        return list;
    }

    public ArrayList<Passage> getPassages(){
        ArrayList<Passage> list = new ArrayList<Passage>();
        try {
            // Same selection and ordering rules as getQuestions. Each row fills one Passage
            // with eight string columns.
            Cursor cursor=database.query("read", new String[]{"_id", "content", "question", "ans1", "ans2", "ans3","ans4", "ans"}, "_id", null, null, null, null);

            if (cursor.moveToFirst()){
                do{
                    list.add(new Passage(cursor.getString(0),cursor.getString(1),cursor.getString(2),cursor.getString(3),cursor.getString(4),cursor.getString(5),cursor.getString(6),cursor.getString(7)));

                }while (cursor.moveToNext());
            }
            cursor.close();

        }catch (SQLException mSQLException) {
            Log.e(TAG, "getTestData >>" + mSQLException.toString());
            throw mSQLException;
        }
        catch (Exception e) { e.printStackTrace(); }
        return list;
    }

    public ReadingDataAdapter open() {
        try {
            // The helper is opened and closed once. A readable handle is then taken and kept in
            // database for the getters.
            dbHelper.openDataBase();
            dbHelper.close();
            database = dbHelper.getReadableDatabase();
        } catch (SQLException mSQLException) {
            Log.e(TAG, "open >>" + mSQLException.toString());
            throw mSQLException;
        } return this;
    }
}
