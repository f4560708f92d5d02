/*
 * Keeps one free-text note per verse in a SQLite table, keyed by a "chapter_verse" string built
 * from zero-based numbers. insertNote writes or replaces a note, deleteNote removes it, and
 * readNote fetches a single note. getSlokaList and getNotesCount read the whole table to list or
 * count the verses that have notes. Every method builds the key the same way, so they must all
 * keep that format in step.
 */
package org.peltador.android.bhagavadgita;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.List;

public class NotesDBHelper extends SQLiteOpenHelper {

    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "MyDB.db";

    public static final class NotesContract{
        public abstract static class NotesEntry implements BaseColumns{
            public static final String TABLE_NAME = "notes";
            public static final String COLUMN_NAME_CHAPTER_SLOKA = "chapter_sloka";
            public static final String COLUMN_NAME_NOTE = "note";
        }
    }


    public NotesDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The UNIQUE constraint on chapter_sloka allows at most one row per verse; insertNote
        // relies on it to replace a note rather than add a second one.
        db.execSQL("CREATE TABLE "+ NotesContract.NotesEntry.TABLE_NAME + "(_id INTEGER PRIMARY KEY, "+NotesContract.NotesEntry.COLUMN_NAME_CHAPTER_SLOKA+" TEXT UNIQUE, "+NotesContract.NotesEntry.COLUMN_NAME_NOTE+" TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public void insertNote(int chapter_id, int sloka_id, String note){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        // Key example: chapter 1, verse 46 becomes "1_46".
        values.put(NotesContract.NotesEntry.COLUMN_NAME_CHAPTER_SLOKA, Integer.toString(chapter_id)+"_"+Integer.toString(sloka_id));
        values.put(NotesContract.NotesEntry.COLUMN_NAME_NOTE, note);

        // CONFLICT_REPLACE deletes any existing row with the same key and inserts the new one, so
        // saving a note again overwrites the old text.
        db.insertWithOnConflict(NotesContract.NotesEntry.TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteNote(int chapter_id, int sloka_id){
        SQLiteDatabase db = this.getWritableDatabase();
        String where = NotesContract.NotesEntry.COLUMN_NAME_CHAPTER_SLOKA+" = ? ";
        String[] whereargs = {Integer.toString(chapter_id)+"_"+Integer.toString(sloka_id)};
        // Deleting a verse that has no note removes nothing and raises no error.
        db.delete(NotesContract.NotesEntry.TABLE_NAME, where, whereargs);
    }

    public String readNote(int chapter_id, int sloka_id){
        SQLiteDatabase db = this.getReadableDatabase();
        String[] projection = {NotesContract.NotesEntry.COLUMN_NAME_NOTE};
        String selection = NotesContract.NotesEntry.COLUMN_NAME_CHAPTER_SLOKA+ " = ? ";
        String[] selectionArgs = {Integer.toString(chapter_id)+"_"+Integer.toString(sloka_id)};
        Cursor c = db.query(NotesContract.NotesEntry.TABLE_NAME, projection, selection, selectionArgs, null, null, null);
        // An empty string is returned when the verse has no row, so callers can't tell a missing
        // note from a saved empty one.
        String res ="";
        if(c.getCount()>0) {
            c.moveToFirst();
            res = c.getString(c.getColumnIndexOrThrow(NotesContract.NotesEntry.COLUMN_NAME_NOTE));
            c.close();
        }
        else{
            c.close();
        }
        return res;
    }

    public List<String> getSlokaList(){
        // There is no ORDER BY, so the list follows whatever order SQLite returns the rows in.
        String selectQuery = "SELECT * FROM "+ NotesContract.NotesEntry.TABLE_NAME;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        List<String> items = new ArrayList<String>();
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                String chapter_sloka = cursor.getString(cursor.getColumnIndex(NotesContract.NotesEntry.COLUMN_NAME_CHAPTER_SLOKA));
                String[] parts = chapter_sloka.split("_");
                // Keys are zero-based, so the label adds one: "1_46" becomes "Chapter 2 Verse 47".
                String chapter_name = Integer.toString(Integer.valueOf(parts[0])+1);
                String sloka_name = Integer.toString(Integer.valueOf(parts[1])+1);
                items.add("Chapter "+chapter_name+" Verse "+sloka_name);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return items;
    }

    public int getNotesCount(){
        // Counts the notes by loading every row into a cursor and reading its size.
        String countQuery = "SELECT  * FROM " + NotesContract.NotesEntry.TABLE_NAME;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int cnt = cursor.getCount();
        cursor.close();
        return cnt;
    }

}
