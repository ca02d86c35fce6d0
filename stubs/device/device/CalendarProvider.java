// Stand-in for Android's calendar provider (the device's, not the app's): registered at com.android.calendar by the
// launcher and the tests; calendars, events and reminders in memory, deletes cascading as in Android's.
package device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class CalendarProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // No file name: data stays in memory only, unlike Android's provider, which keeps it on
        // disk.
        db = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase d) {
                d.execSQL("CREATE TABLE calendars(_id INTEGER PRIMARY KEY, name, account_name, account_type, calendar_displayName,"
                        + " visible INTEGER, calendar_color INTEGER, calendar_access_level INTEGER, sync_events INTEGER,"
                        + " calendar_timezone, ownerAccount)");
                d.execSQL("CREATE TABLE events(_id INTEGER PRIMARY KEY, calendar_id INTEGER, title, eventLocation, description,"
                        + " dtstart INTEGER, dtend INTEGER, allDay INTEGER, hasAlarm INTEGER, rrule, eventTimezone)");
                d.execSQL("CREATE TABLE reminders(_id INTEGER PRIMARY KEY, event_id INTEGER, minutes INTEGER, method INTEGER)");
                d.execSQL("CREATE TRIGGER c AFTER DELETE ON calendars BEGIN DELETE FROM events WHERE calendar_id=old._id; END");
                d.execSQL("CREATE TRIGGER e AFTER DELETE ON events BEGIN DELETE FROM reminders WHERE event_id=old._id; END");
            }

            @Override
            public void onUpgrade(SQLiteDatabase d, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] cols, String where, String[] args, String order) {
        // Here and below the first path segment names the table and a row id after it is ignored;
        // Android's provider limits the call to that row.
        return db.query(uri.getPathSegments().get(0), cols, where, args, null, null, order);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert(uri.getPathSegments().get(0), null, values);
        return id == -1 ? null : ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
    }

    @Override
    public int delete(Uri uri, String where, String[] args) {
        return db.delete(uri.getPathSegments().get(0), where, args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] args) {
        return db.update(uri.getPathSegments().get(0), values, where, args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
