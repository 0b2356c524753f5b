/*
 * Wraps essays.db at schema version 1. SQLiteOpenHelper calls onCreate only when it creates the
 * database, and onCreate builds the Questions table and copies every object in the essays.json
 * asset into it. Callers must call openDB before the query methods, which use the db field, and
 * call close when done.
 */
package com.quadevio.tcfwriting2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The essays database. It is built on first use from the essays shipped in assets/essays.json.
 */
public class SQLiteAssistant extends SQLiteOpenHelper {
    private final Context context;
    private SQLiteDatabase db;

    public SQLiteAssistant(Context context) {
        super(context, "essays.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE Questions (QID INTEGER PRIMARY KEY, QNo INTEGER, QLevel TEXT, QSubject TEXT, QText TEXT, QAns TEXT, youtube TEXT)");
        try {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // asset as one token.
            Scanner scanner = new Scanner(context.getAssets().open("essays.json"), "UTF-8").useDelimiter("\\A");
            JSONArray essays = new JSONArray(scanner.next());
            scanner.close();
            for (int i = 0; i < essays.length(); i++) {
                JSONObject essay = essays.getJSONObject(i);
                ContentValues values = new ContentValues();
                // Each JSON key becomes the column of that name, stored as its string. INTEGER
                // affinity turns text such as "7" for QID into the integer 7. A key with no
                // matching column makes insert return -1 for that row instead of throwing.
                for (Iterator<String> keys = essay.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    values.put(key, essay.getString(key));
                }
                db.insert("Questions", null, values);
            }
        } catch (IOException | JSONException ex) {
            // Throwing aborts creation, so the open fails and no half-filled database is kept.
            throw new IllegalStateException("assets/essays.json can't be read", ex);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void openDB() {
        db = getReadableDatabase();
    }

    public Cursor getQuestionByID(int id) {
        // The id is bound as a parameter; the caller owns the returned Cursor and must close it.
        return db.rawQuery("SELECT * FROM Questions WHERE QID = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Every essay, in QID order, as rows of the list.
     */
    public ArrayList<EssayListModel> getEssayList() {
        ArrayList<EssayListModel> essays = new ArrayList<>();
        // The indices read below follow this SELECT's column order, which is also EssayListModel's
        // argument order.
        Cursor cursor = db.rawQuery("SELECT QID, QNo, QText, QAns, QSubject FROM Questions ORDER BY QID", null);
        while (cursor.moveToNext()) {
            essays.add(new EssayListModel(cursor.getInt(0), cursor.getInt(1), cursor.getString(2), cursor.getString(3), cursor.getString(4)));
        }
        cursor.close();
        return essays;
    }
}
