package com.meldarix.reading;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;

import app.util.AppUtils;

/**
 * The reading database ships in assets. createDataBase copies it into the app's database folder
 * the first time; later calls keep the copy already there.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "reading.db";
    private final Context context;
    private SQLiteDatabase database;

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, 1);
        this.context = context;
    }

    public void createDataBase() throws IOException {
        AppUtils.copyDatabase(context, DB_NAME);
    }

    public SQLiteDatabase openDataBase() throws SQLException {
        database = SQLiteDatabase.openDatabase(context.getDatabasePath(DB_NAME).getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        return database;
    }

    @Override
    public synchronized void close() {
        if (database != null) {
            database.close();
            database = null;
        }
        super.close();
    }

    // The tables come with the copied file (its user_version is 1), so there is nothing to create.
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
