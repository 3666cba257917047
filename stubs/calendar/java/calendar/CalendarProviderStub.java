// Stands in for the host's system calendar provider (content://com.android.calendar) under Robolectric.
package calendar;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Stands in for the host's system calendar provider (content://com.android.calendar), which does not
 * exist under Robolectric. It keeps the tables the app touches -- calendars, events, reminders -- in
 * memory: insert, query of a whole table (no projection, no selection), delete of one row by id. As in the
 * real provider, calendars may only be added by a sync adapter, and deleting an event drops its reminders.
 * Register it with Robolectric.setupContentProvider(CalendarProviderStub.class, "com.android.calendar").
 */
public class CalendarProviderStub extends ContentProvider {
    private final Map<String, TreeMap<Long, ContentValues>> tables = new HashMap<>();
    private long lastId;

    @Override
    public boolean onCreate() {
        return true;
    }

    private TreeMap<Long, ContentValues> table(Uri uri) {
        String name = uri.getPathSegments().get(0);
        if (!name.equals("calendars") && !name.equals("events") && !name.equals("reminders")) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return tables.computeIfAbsent(name, k -> new TreeMap<>());
    }

    private static Long id(Uri uri) {
        return uri.getPathSegments().size() > 1 ? ContentUris.parseId(uri) : null;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                                     String sortOrder) {
        if (projection != null || selection != null || id(uri) != null) {
            throw new UnsupportedOperationException("query " + uri);
        }
        Collection<ContentValues> rows = table(uri).values();
        Set<String> names = new LinkedHashSet<>();
        names.add(CalendarContract.Calendars._ID);
        for (ContentValues r : rows) {
            names.addAll(r.keySet());
        }
        String[] cols = names.toArray(new String[0]);
        MatrixCursor c = new MatrixCursor(cols);
        for (ContentValues r : rows) {
            Object[] values = new Object[cols.length];
            for (int i = 0; i < cols.length; i++) {
                values[i] = r.get(cols[i]);
            }
            c.addRow(values);
        }
        return c;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        TreeMap<Long, ContentValues> t = table(uri);
        if (uri.getPathSegments().get(0).equals("calendars")
                && !"true".equals(uri.getQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER))) {
            throw new IllegalArgumentException("only a sync adapter may add calendars");
        }
        ContentValues row = new ContentValues(values);
        row.put(CalendarContract.Calendars._ID, ++lastId);
        t.put(lastId, row);
        return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), lastId);
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        Long id = id(uri);
        if (id == null || selection != null) {
            throw new UnsupportedOperationException("delete " + uri);
        }
        if (table(uri).remove(id) == null) {
            return 0;
        }
        if (uri.getPathSegments().get(0).equals("events")) {
            table(CalendarContract.Reminders.CONTENT_URI).values()
                    .removeIf(r -> id.equals(r.getAsLong(CalendarContract.Reminders.EVENT_ID)));
        }
        return 1;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("update");
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
