/*
 * Wraps one writable connection to the dictionary database and turns rows into Word objects for
 * the list, search, quiz and detail screens. The constructor makes sure the asset copy exists
 * before opening, so later calls find the tables. History and favourites hold word ids joined back
 * to tblDictionary, and every list query selects the same COLUMNS so query can read any of them by
 * position.
 */
package dralara.app.dictionary2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The dictionary, history and favourites, read and written through one open database.
 * A true history flag means the history table, false the favourites.
 */
public class DBManager {

    static final int LIMIT = 50;
    private static final String COLUMNS = "d.id, d.Word, d.Meaning, d.UserAdded";
    private final SQLiteDatabase db;

    public DBManager(Context context) {
        DBAdapter adapter = new DBAdapter(context);
        try {
            adapter.createDataBase();
        } catch (IOException e) {
            // A failed copy is rethrown unchecked, so construction either yields a usable database
            // or fails.
            throw new RuntimeException(e);
        }
        db = adapter.getWritableDatabase();
    }

    private static String table(boolean history) {
        return history ? "tblHistory" : "tblFavourite";
    }

    private ArrayList<Word> query(String sql, String... args) {
        ArrayList<Word> words = new ArrayList<>();
        try (Cursor cursor = db.rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                // Columns are read by index in COLUMNS order; UserAdded is an integer, and only 1
                // counts as added by the user.
                words.add(new Word(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3) == 1));
            }
        }
        return words;
    }

    public ArrayList<Word> getWords(int offset) {
        // With LIMIT 50, offset 0 returns rows 1 to 50 and offset 50 returns rows 51 to 100;
        // NOCASE keeps lowercase and capitalised words together in the order.
        return query("SELECT " + COLUMNS + " FROM tblDictionary d ORDER BY d.Word COLLATE NOCASE LIMIT ? OFFSET ?",
                String.valueOf(LIMIT), String.valueOf(offset));
    }

    /** The history or the favourites, the latest first. */
    public ArrayList<Word> getWords(boolean history, int offset) {
        return query("SELECT " + COLUMNS + " FROM " + table(history) + " t JOIN tblDictionary d ON d.id = t.wordId"
                + " ORDER BY t.rowid DESC LIMIT ? OFFSET ?", String.valueOf(LIMIT), String.valueOf(offset));
    }

    /** Words that start with s, or whose meaning does while the query is in the second language. */
    public ArrayList<Word> getSearchResult(String s) {
        String column = MainActivity.isSecondLanguage ? "d.Meaning" : "d.Word";
        // The trailing % makes a prefix match, e.g. "bo" finds Boat and Book; unlike the list
        // queries, results are not paged.
        return query("SELECT " + COLUMNS + " FROM tblDictionary d WHERE " + column + " LIKE ? ORDER BY " + column + " COLLATE NOCASE",
                s + "%");
    }

    public ArrayList<Word> getRandomWords(int count) {
        // Each call draws a new random sample, and fewer than count rows come back if the table is
        // smaller.
        return query("SELECT " + COLUMNS + " FROM tblDictionary d ORDER BY RANDOM() LIMIT ?", String.valueOf(count));
    }

    public boolean checkFav(int id) {
        try (Cursor cursor = db.rawQuery("SELECT 1 FROM tblFavourite WHERE wordId = ?", new String[]{String.valueOf(id)})) {
            return cursor.getCount() > 0;
        }
    }

    /** Adding a word that is there already moves it to the top. */
    public void addTo(int id, boolean history) {
        ContentValues values = new ContentValues();
        values.put("wordId", id);
        db.insertWithOnConflict(table(history), null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void removeFrom(int id, boolean history) {
        db.delete(table(history), "wordId = ?", new String[]{String.valueOf(id)});
    }

    public void clearTable(boolean history) {
        db.delete(table(history), null, null);
    }

    public void addWord(String word, String meaning) {
        ContentValues values = new ContentValues();
        values.put("Word", word);
        values.put("Meaning", meaning);
        values.put("UserAdded", 1);
        db.insert("tblDictionary", null, values);
    }

    public void removeWord(int id) {
        // Both link tables are cleared first, so neither keeps an id whose word is gone.
        removeFrom(id, true);
        removeFrom(id, false);
        db.delete("tblDictionary", "id = ?", new String[]{String.valueOf(id)});
    }
}
