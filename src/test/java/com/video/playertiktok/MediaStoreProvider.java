/*
 * Stand-in for Android's MediaStore (authority "media"), which Robolectric does not provide: the
 * Downloads table the downloader writes to and reads from (content://media/external/downloads),
 * kept in an in-memory SQLite table, each row's file under the app's files dir at
 * RELATIVE_PATH/DISPLAY_NAME. Tests and the start register it with Robolectric's
 * ContentProviderController under the authority "media".
 */
package com.video.playertiktok;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Rows: insert (the row's empty file is made at once, as MediaStore does), query with any
 * selection (by _display_name, or one row by content://media/external/downloads/ID), delete
 * (rows and their files), and file descriptors on the files. _size is the file's length now.
 */
public class MediaStoreProvider extends ContentProvider {

    public static final String AUTHORITY = "media";

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // A null path makes an in-memory database, so rows last only as long as this provider
        // instance and every test starts with an empty table.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE downloads (_id INTEGER PRIMARY KEY AUTOINCREMENT, _display_name TEXT,"
                + " title TEXT, mime_type TEXT, relative_path TEXT, owner_package_name TEXT,"
                + " date_added INTEGER, date_modified INTEGER, _size INTEGER DEFAULT 0)");
        return true;
    }

    /** The Downloads table only: .../downloads or .../downloads/ID. */
    private static String where(Uri uri, String selection) {
        // Segments are "external", "downloads" and an optional id. Any other table is refused
        // rather than read from the downloads table.
        if (uri.getPathSegments().size() < 2 || !"downloads".equals(uri.getPathSegments().get(1))) {
            throw new IllegalArgumentException("not a Downloads uri: " + uri);
        }
        if (uri.getPathSegments().size() < 3) {
            return selection;
        }
        // The last segment is the id, so .../downloads/7 gives "_id = 7". A caller's selection is
        // put in brackets so an OR in it cannot reach rows beyond that id.
        String byId = "_id = " + ContentUris.parseId(uri);
        return selection == null ? byId : byId + " AND (" + selection + ")";
    }

    private File file(Cursor row) {
        String dir = row.getString(row.getColumnIndexOrThrow("relative_path"));
        String name = row.getString(row.getColumnIndexOrThrow("_display_name"));
        // A null relative_path falls back to "Download". relative_path "Download/x" and name
        // "a.mp4" give <filesDir>/Download/x/a.mp4.
        return new File(getContext().getFilesDir(), (dir == null ? "Download" : dir) + "/" + name);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        where(uri, null);
        long id = db.insert("downloads", null, values);
        // SQLite reports a failed insert as -1. The caller then gets null and no file is made.
        if (id < 0) {
            return null;
        }
        Uri item = ContentUris.withAppendedId(uri, id);
        // The row is read back so the path comes from what was stored, including the fallback for
        // a missing relative_path.
        try (Cursor row = db.query("downloads", null, "_id = " + id, null, null, null, null)) {
            row.moveToFirst();
            File file = file(row);
            file.getParentFile().mkdirs();
            // createNewFile leaves an existing file as it is, so a second row with the same path
            // shares that file.
            file.createNewFile();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return item;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        try (Cursor rows = db.query("downloads", null, where(uri, selection), selectionArgs, null, null, sortOrder)) {
            // A null projection means every column of the table.
            String[] columns = projection != null ? projection : rows.getColumnNames();
            MatrixCursor out = new MatrixCursor(columns);
            while (rows.moveToNext()) {
                MatrixCursor.RowBuilder builder = out.newRow();
                for (String column : columns) {
                    // A projected column the table lacks throws IllegalArgumentException here.
                    int i = rows.getColumnIndexOrThrow(column);
                    if ("_size".equals(column)) {
                        // _size is always the file's current length, never the stored column, so
                        // bytes written through openFile show at once.
                        builder.add(file(rows).length());
                    } else {
                        // Integers come back as Long. Anything else, including SQL NULL, comes
                        // back as a String or null.
                        builder.add(rows.getType(i) == Cursor.FIELD_TYPE_INTEGER ? (Object) rows.getLong(i) : rows.getString(i));
                    }
                }
            }
            // The rows are copied into a MatrixCursor, so the SQLite cursor can close when the try
            // ends.
            return out;
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String where = where(uri, selection);
        // Files go first, while the rows still exist to name them. Deleting rows first would lose
        // the paths.
        try (Cursor rows = db.query("downloads", null, where, selectionArgs, null, null, null)) {
            while (rows.moveToNext()) {
                file(rows).delete();
            }
        }
        return db.delete("downloads", where, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // No file is moved here. A changed _display_name or relative_path makes the row name a
        // different file.
        return db.update("downloads", values, where(uri, selection), selectionArgs);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor row = db.query("downloads", null, where(uri, null), null, null, null, null)) {
            // Only a single-row uri opens a file. The bare .../downloads uri is refused even when
            // rows exist.
            if (uri.getPathSegments().size() < 3 || !row.moveToFirst()) {
                throw new FileNotFoundException("no MediaStore row for " + uri);
            }
            File file = file(row);
            // The directory is made again, so a write mode can create the file even if its folder
            // was removed after insert.
            file.getParentFile().mkdirs();
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
