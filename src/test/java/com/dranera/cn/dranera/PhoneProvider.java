/*
 * An in-memory ContentProvider for tests that serves the rows added through row() to any query.
 * The projection picks the columns, a "filter" path segment keeps only rows whose display_name
 * equals the last segment, and a selection keeps only rows whose named column equals the first
 * argument. Insert, update and delete change nothing.
 */
package com.dranera.cn.dranera;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A phone provider's table: rows given by column, a name filter path and "column = ?" selections. */
public class PhoneProvider extends ContentProvider {
    private final List<Map<String, Object>> rows = new ArrayList<>();

    /**
     * Arguments alternate column name and value: row("_id", 1, "display_name", "A") gives {_id=1,
     * display_name=A}. An odd count makes the last name's value index run past the array and
     * throw.
     */
    public void row(Object... columnsAndValues) {
        Map<String, Object> row = new HashMap<>();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            row.put((String) columnsAndValues[i], columnsAndValues[i + 1]);
        }
        rows.add(row);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Map<String, Object> row : rows) {
            boolean byName = uri.getPathSegments().contains("filter");
            if (byName && !uri.getLastPathSegment().equals(row.get("display_name"))
                    || selection != null && !args[0].equals(String.valueOf(row.get(selection.split(" ")[0])))) {
                continue;
            }
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                // Columns that a row lacks come out as null in the cursor.
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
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
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
