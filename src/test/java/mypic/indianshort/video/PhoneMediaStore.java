/*
 * Serves the phone's media database ("media" authority) to the code under test from a static
 * in-memory table, so gallery screens see only the files a test registers. add builds one row per
 * file and files it under the collection's URI path, newest first. rows resolves either a whole
 * collection or a single item URI, and both query and openFile read through it. install must run
 * before any query, because it clears the table and registers the provider. Every write method
 * returns nothing, so the table changes only through add.
 */
package mypic.indianshort.video;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The phone's part: the device's MediaStore ("media" authority) with the pictures, songs and videos a
 * test puts on the phone. Each row is a file; queries answer the asked columns of every row of the
 * collection, newest first.
 */
public class PhoneMediaStore extends ContentProvider {
    /**
     * Maps each collection's URI path to its rows, and each row maps column names to values. Rows
     * are inserted at index 0, so iteration order is newest first. The map is static, so rows
     * outlive a single provider instance until install clears them.
     */
    private static final Map<String, List<Map<String, Object>>> ROWS = new LinkedHashMap<>();
    /**
     * Only ever incremented and not reset by install, so each row gets an id unused by any earlier
     * row in this process, whatever its collection.
     */
    private static long nextId = 1;

    /** Installs the provider and forgets earlier rows. */
    public static void install() {
        // Clearing before registering keeps rows from an earlier test out of this test's queries.
        ROWS.clear();
        Robolectric.setupContentProvider(PhoneMediaStore.class, MediaStore.AUTHORITY);
    }

    /** Puts a file on the phone: collection is e.g. MediaStore.Images.Media.EXTERNAL_CONTENT_URI. */
    public static Uri add(Uri collection, File file, Object... columnValuePairs) {
        // A LinkedHashMap keeps the insertion order, and query with no projection uses that order
        // for its columns, starting with _id.
        Map<String, Object> row = new LinkedHashMap<>();
        long id = nextId++;
        row.put(MediaStore.MediaColumns._ID, id);
        row.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        // Drops only the last extension: "beach.jpg" gives "beach", and "a.b.jpg" gives "a.b".
        row.put(MediaStore.MediaColumns.TITLE, file.getName().replaceFirst("\\.[^.]*$", ""));
        // lastModified is in milliseconds and these columns hold seconds, so 1700000000123 ms
        // becomes 1700000000.
        row.put(MediaStore.MediaColumns.DATE_ADDED, file.lastModified() / 1000);
        row.put(MediaStore.MediaColumns.DATE_MODIFIED, file.lastModified() / 1000);
        row.put(MediaStore.MediaColumns.SIZE, file.length());
        // The file must have a parent directory, because both bucket columns are taken from it.
        // Files in the same folder therefore share a bucket.
        row.put("bucket_display_name", file.getParentFile().getName());
        row.put("bucket_id", file.getParentFile().getAbsolutePath().hashCode());
        // The extra arguments are read as (column, value) pairs. A trailing unpaired argument is
        // ignored, because i + 1 must be in range. A pair may overwrite any default column set
        // above.
        for (int i = 0; i + 1 < columnValuePairs.length; i += 2) {
            row.put((String) columnValuePairs[i], columnValuePairs[i + 1]);
        }
        // Inserting at the front makes the newest file the first row of its collection.
        ROWS.computeIfAbsent(collection.getPath(), k -> new ArrayList<>()).add(0, row);
        // Returns the item URI, the collection URI with the new id appended, which rows resolves
        // back to this row.
        return ContentUris.withAppendedId(collection, id);
    }

    /**
     * A URI that is itself a collection path returns that collection's live list. Any other URI is
     * read as an item URI: its last segment is dropped to find the collection, and the rows whose
     * id matches that segment are returned. For example, ".../images/media/7" looks in
     * ".../images/media" for id 7. An unknown URI gives an empty list, never null.
     */
    private static List<Map<String, Object>> rows(Uri uri) {
        List<Map<String, Object>> rows = ROWS.get(uri.getPath());
        if (rows != null) {
            return rows;
        }
        // an item uri: the collection path plus the row's id
        List<Map<String, Object>> one = new ArrayList<>();
        List<Map<String, Object>> collection = ROWS.get(uri.getPath().replaceFirst("/[^/]*$", ""));
        if (collection != null) {
            for (Map<String, Object> row : collection) {
                // Ids are compared as strings, because the stored id is a Long while the path
                // segment is text.
                if (String.valueOf(row.get(MediaStore.MediaColumns._ID)).equals(uri.getLastPathSegment())) {
                    one.add(row);
                }
            }
        }
        return one;
    }

    @Override
    public boolean onCreate() {
        // Returns true so the provider counts as loaded. No setup is needed, since all state is
        // static.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<Map<String, Object>> rows = rows(uri);
        String[] columns = projection;
        if (columns == null) {
            // With no projection and no rows, the cursor gets only an _id column and zero rows.
            // Otherwise the columns are the first row's keys.
            columns = rows.isEmpty() ? new String[]{MediaStore.MediaColumns._ID}
                    : rows.get(0).keySet().toArray(new String[0]);
        }
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Map<String, Object> row : rows) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row.get(columns[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        List<Map<String, Object>> rows = rows(uri);
        if (rows.isEmpty()) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(new File((String) rows.get(0).get(MediaStore.MediaColumns.DATA)),
                ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
