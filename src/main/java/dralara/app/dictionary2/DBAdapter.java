/*
 * Copies a prebuilt SQLite file from the app's assets into its database folder when no copy exists
 * there, then lets callers open it through SQLiteOpenHelper or directly with openDataBase.
 * createDataBase has to run before either, or the helper would create an empty file that onCreate
 * gives no tables.
 */
package dralara.app.dictionary2;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the dictionary database that ships in the assets, copying it to the app's database
 * folder on first start.
 */
public class DBAdapter extends SQLiteOpenHelper {

    static final String DB_NAME = "dictionary.db";
    private final Context context;
    private SQLiteDatabase database;

    public DBAdapter(Context context) {
        super(context, DB_NAME, null, 1);
        this.context = context;
    }

    public void createDataBase() throws IOException {
        File file = context.getDatabasePath(DB_NAME);
        // An existing file is kept as is, so rows added later survive restarts and the asset is
        // copied only once.
        if (file.exists())
            return;
        // On a fresh install the folder may not exist yet, and FileOutputStream fails without it.
        file.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(DB_NAME);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        }
    }

    public void openDataBase() throws SQLException {
        database = SQLiteDatabase.openDatabase(context.getDatabasePath(DB_NAME).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }

    @Override
    public synchronized void close() {
        // Only openDataBase sets database, so it is null when the helper alone was used.
        if (database != null)
            database.close();
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // the tables come with the shipped database
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
