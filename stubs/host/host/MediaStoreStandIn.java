// Stand-in for Android's MediaStore provider (authority "media"), which this host (Robolectric)
// lacks in a working form: its own fake deletes only by id and refuses a selection that matches
// nothing. This one keeps the media rows in an in-memory SQLite table and answers query, insert,
// update and delete on the collection and item Uris as the phone's provider does. Register it
// with Robolectric.setupContentProvider(MediaStoreStandIn.class, "media").
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

public class MediaStoreStandIn extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE,"
                + " _display_name TEXT, _size INTEGER, duration INTEGER, mime_type TEXT, date_added INTEGER)");
        return true;
    }

    /**
     * The rows a Uri names: one row for an item Uri, only videos for a video collection.
     */
    private SQLiteQueryBuilder rows(Uri uri) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("files");
        // Only a video Uri narrows the rows, so audio and image Uris see every row. The phone's
        // provider instead keeps each of those collections to its own media type.
        if (uri.getPathSegments().contains("video")) {
            builder.appendWhere("mime_type LIKE 'video/%'");
        }
        return builder;
    }

    private String where(Uri uri, String selection) {
        String id = uri.getLastPathSegment().matches("\\d+") ? "_id = " + ContentUris.parseId(uri) : null;
        if (selection == null) {
            return id;
        }
        return id == null ? selection : "(" + selection + ") AND " + id;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return rows(uri).query(db, projection, where(uri, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        if (!row.containsKey(MediaStore.MediaColumns.DATA)) {
            File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
            row.put(MediaStore.MediaColumns.DATA, new File(movies, row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)).getPath());
        }
        return ContentUris.withAppendedId(uri, db.insertOrThrow("files", null, row));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return rows(uri).update(db, values, where(uri, selection), selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return rows(uri).delete(db, where(uri, selection), selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // This gives null for every Uri, unlike the phone's MediaStore provider, which reports a
        // MIME type for its media Uris.
        return null;
    }
}
