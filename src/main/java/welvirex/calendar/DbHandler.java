/*
 * Keeps notes in a local SQLite table, each row holding the text and two time strings for creation
 * and last update. Callers insert, read all, read one by id, update and delete through plain
 * methods, and each method opens the writable database itself. Times come from getCurrentDateTime,
 * so both strings share its day-first, minute-precision format.
 */
package welvirex.calendar;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class DbHandler extends SQLiteOpenHelper {

    /**
     * Raising this makes onUpgrade drop and recreate the notes table on the next open.
     */
    private static final int DB_VERSION = 1;
    private static final String DB_NAME = "notesdb";
    private static final String TABLE_NOTES = "notes";
    private static final String KEY_ID = "id";
    private static final String KEY_NOTE = "note";
    private static final String KEY_L_UPDATE_TIME = "lastupdated";
    private static final String KEY_O_TIME = "origintime";

    public DbHandler(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLite assigns id, and AUTOINCREMENT keeps ids from deleted rows from being reused; the
        // two time columns are plain TEXT.
        String CREATE_NOTES_TABLE = "CREATE TABLE " + TABLE_NOTES + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_NOTE + " TEXT,"
                + KEY_O_TIME + " TEXT," + KEY_L_UPDATE_TIME + " TEXT"
                + ")";
        db.execSQL(CREATE_NOTES_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every stored note is lost on upgrade, since the table is dropped before onCreate builds
        // it again empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTES);
        onCreate(db);
    }

    /**
     * Both time columns get the same value, so an unedited note shows equal origin and
     * last-updated times.
     */
    void insertNote(String note) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_NOTE, note);
        String now = getCurrentDateTime();
        values.put(KEY_O_TIME, now);
        values.put(KEY_L_UPDATE_TIME, now);
        db.insert(TABLE_NOTES, null, values);
        db.close(); // Closing database connection
    }

    public ArrayList<HashMap<String, String>> getAllNotes() {
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<HashMap<String, String>> wordList = new ArrayList<>();
        String query = "SELECT * FROM " + TABLE_NOTES;
        Cursor cursor = db.rawQuery(query, null);
        while (cursor.moveToNext()) {
            HashMap<String, String> data = new HashMap<>();
            // The integer id is turned into a string so every value in the map is a String.
            data.put(KEY_ID, cursor.getInt(cursor.getColumnIndex(KEY_ID)) + "");
            data.put(KEY_NOTE, cursor.getString(cursor.getColumnIndex(KEY_NOTE)));
            data.put(KEY_O_TIME, cursor.getString(cursor.getColumnIndex(KEY_O_TIME)));
            data.put(KEY_L_UPDATE_TIME, cursor.getString(cursor.getColumnIndex(KEY_L_UPDATE_TIME)));
            wordList.add(data);
        }
        cursor.close();
        return wordList;
    }

    /**
     * id is the primary key, so the list holds one map or none. The map carries the note and both
     * times but no id.
     */
    public ArrayList<HashMap<String, String>> getNoteById(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<HashMap<String, String>> note = new ArrayList<>();
        Cursor cursor = db.query(TABLE_NOTES, new String[]{KEY_NOTE, KEY_O_TIME, KEY_L_UPDATE_TIME}, KEY_ID + "=?",
                new String[]{String.valueOf(id)}, null, null, null, null);

        if (cursor.moveToNext()) {
            HashMap<String, String> data = new HashMap<>();
            data.put(KEY_NOTE, cursor.getString(cursor.getColumnIndex(KEY_NOTE)));
            data.put(KEY_O_TIME, cursor.getString(cursor.getColumnIndex(KEY_O_TIME)));
            data.put(KEY_L_UPDATE_TIME, cursor.getString(cursor.getColumnIndex(KEY_L_UPDATE_TIME)));
            note.add(data);
        }
        cursor.close();
        return note;
    }

    public void deleteNote(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_NOTES, KEY_ID + " = ?",
                new String[]{String.valueOf(id)});
        db.close();
    }

    /**
     * Refreshes only the text and lastupdated, keeping origintime. Returns the number of changed
     * rows, 0 when no note has that id.
     */
    public int updateNote(String note, int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_NOTE, note);
        values.put(KEY_L_UPDATE_TIME, getCurrentDateTime());

        return db.update(TABLE_NOTES, values, KEY_ID + " = ?",
                new String[]{String.valueOf(id)});
    }

    /**
     * Gives two-digit day and month and four-digit year, a tilde, then 24-hour hours and minutes,
     * in the default locale. Because the day comes first, comparing these strings does not sort
     * them by time.
     */
    private String getCurrentDateTime() {
        Date now = new Date();
        return new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(now) +
                "~" + new SimpleDateFormat("HH:mm", Locale.getDefault()).format(now);
    }
}
