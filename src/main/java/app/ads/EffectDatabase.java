package app.ads;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import mypic.indianshort.video.MyPicApplication;
import mypic.indianshort.video.R;

/**
 * Manages a SQLite database for storing and retrieving effect frames.
 * This class handles database creation, copying from assets, and fetching specific effect frames.
 */
public class EffectDatabase extends SQLiteOpenHelper {

    public SQLiteDatabase database;
    public Context context;

    // Constructor to initialize the database with the context
    public EffectDatabase(Context context) {
        // Version 1. onCreate and onUpgrade only log, so the schema and rows come entirely from
        // the copied asset file.
        super(context, "mps", null, 1);
        this.context = context;
    }

    /**
     * Decodes a byte array into a Bitmap.
     *
     * @param array Byte array containing the image data
     * @return The decoded Bitmap
     */
    public static Bitmap decodeBitmap(byte[] array) {
        return BitmapFactory.decodeByteArray(array, 0, array.length);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs when the helper creates an empty file. That file is then overwritten by
        // copyDatabaseFromAssets in initDatabase.
        Log.v("SQLiteOpenHelper ", "Version number is " + db.getVersion());
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // Keeps a non-WAL journal, so the database stays in the single "mps" file that the copy
        // writes.
        db.disableWriteAheadLogging(); // Disable write-ahead logging
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w("SQLiteOpenHelper", "oldVersion : " + oldVersion + "\tnewVersion : " + newVersion);
    }

    /**
     * Checks if the database exists in the default location.
     * Opens the database in read-only mode and logs the version number.
     *
     * @return true if the database exists, false otherwise
     */
    public final boolean checkDatabaseExists() {
        // Any SQLiteException, such as a missing or unreadable file, counts as absent. A
        // successful open does not check that the tables exist.
        SQLiteDatabase db = null;
        try {
            String databasePath = context.getDatabasePath("mps").getAbsolutePath();
            db = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READONLY);
            Log.v("SQLiteOpenHelper ", "Version number is " + db.getVersion());
        } catch (SQLiteException e) {
            // Database doesn't exist
        }
        if (db != null) {
            db.close();
        }
        return db != null;
    }

    /**
     * Copies the database from the assets folder to the specific database directory.
     *
     * @throws IOException If any I/O error occurs during copying
     */
    public final void copyDatabaseFromAssets() throws IOException {
        InputStream myInput = context.getAssets().open("mps");
        // Must name the same file as context.getDatabasePath("mps") in checkDatabaseExists and the
        // path in openDatabase.
        String outFileName = context.getDatabasePath("mps").getAbsolutePath();
        // Truncates an existing file. The databases directory must already exist, which the
        // getReadableDatabase call in initDatabase ensures.
        OutputStream myOutput = new FileOutputStream(outFileName);

        byte[] buffer = new byte[1024];
        int length;
        // read returns −1 at end of stream. The data is copied in 1 KB chunks.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        myOutput.flush();
        myOutput.close();
        myInput.close();
        Log.w("CopyDatabase", " create database" + outFileName);
    }

    @Override
    public synchronized void close() {
        if (database != null) {
            database.close();
        }
        super.close();
    }

    /**
     * Initializes the database by checking if it exists and copying it from assets if necessary.
     */
    public void initDatabase() throws IOException {
        boolean dbExist = checkDatabaseExists();
        if (dbExist) {
            Log.w("SQLiteOpenHelper", "Database Already Exits...............");
        } else {
            // Must come before the copy: opening creates the databases directory and an empty
            // file, which the copy then overwrites.
            this.getReadableDatabase();
            try {
                copyDatabaseFromAssets();
            } catch (IOException e) {
                // A failed copy is rethrown as an Error, which callers catching Exception do not
                // handle.
                throw new Error("Error copying database");
            }
        }
    }

    /**
     * Loads effect frames from the database based on the effect ID.
     *
     * @param effectId The ID of the effect
     * @return List of frames as a list of Bitmap
     */
    public ArrayList<Bitmap> loadEffectFrames(int effectId) {
        database = this.getReadableDatabase();

        // Only the listed ids have a table, and the ids do not follow the table numbers; for
        // example, 7 reads effect5 and 8 reads effect4.
        String tableName = null;
        if (effectId == 4) {
            tableName = "effect1";
        } else if (effectId == 5) {
            tableName = "effect2";
        } else if (effectId == 6) {
            tableName = "effect3";
        } else if (effectId == 7) {
            tableName = "effect5";
        } else if (effectId == 8) {
            tableName = "effect4";
        } else if (effectId == 11) {
            tableName = "effect6";
        } else if (effectId == 9) {
            tableName = "effect7";
        } else if (effectId == 15) {
            tableName = "effect11";
        } else if (effectId == 16) {
            tableName = "effect10";
        } else if (effectId == 17) {
            tableName = "effect9";
        } else if (effectId == 18) {
            tableName = "effect8";
        } else if (effectId == 19) {
            tableName = "effect12";
        } else if (effectId == 20) {
            tableName = "effect13";
        } else if (effectId == 21) {
            tableName = "effect14";
        } else if (effectId == 22) {
            tableName = "effect15";
        } else if (effectId == 23) {
            tableName = "effect16";
        } else if (effectId == 24) {
            tableName = "effect17";
        } else if (effectId == 25) {
            tableName = "effect18";
        }

        ArrayList<Bitmap> frames = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + tableName;
        Cursor cursor = database.rawQuery(selectQuery, null);
        // On an empty table this returns false, isAfterLast is already true, and the list holds
        // only the first frame.
        cursor.moveToFirst();

        // Adding first frame
        frames.add(Bitmap.createScaledBitmap(
                BitmapFactory.decodeResource(
                        MyPicApplication.getInstance().getResources(), R.drawable.effec_trans),
                720, 1280, false));

        // Load frames from the cursor
        while (!cursor.isAfterLast()) {
            // Column 2 of SELECT * must hold the image bytes; changing the table's column order
            // breaks this.
            byte[] blob = cursor.getBlob(2);
            // decodeByteArray returns null for undecodable data, so the list may contain nulls.
            frames.add(decodeBitmap(blob));
            cursor.moveToNext();
        }

        System.gc(); // Suggests garbage collection
        cursor.close();
        // Closes both the field and the helper. The next call reopens them through
        // getReadableDatabase, and the returned bitmaps remain usable.
        this.close();
        return frames;
    }

    // Opens the copied database read-only and closes it again
    public void openDatabase() {
        // Opened only to check that the file opens (otherwise SQLiteException is thrown). The
        // field is left pointing at a closed database.
        database = SQLiteDatabase.openDatabase(context.getDatabasePath("mps").getAbsolutePath(),
                null, SQLiteDatabase.OPEN_READONLY);
        database.close();
    }
}
