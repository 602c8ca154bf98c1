/*
 * Each query opens the readable database through AddressDbHelper, runs raw SQL with its arguments
 * bound to the placeholders, copies the values into strings and closes the cursor before
 * returning. query gives the columns across the first row; queryColumn gives the first column down
 * all rows.
 */
package com.lanvotor.compass.weather;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Queries address_dbtable in the database that AddressDbHelper creates and fills.
 */
public class AddressDatabase {
    private AddressDbHelper dbHelper;

    public AddressDatabase(Context context) {
        dbHelper = new AddressDbHelper(context);
    }

    /**
     * The first row of the result, one string per column (index 0 is _id); empty when no row
     * matches. args fill the query's ? placeholders.
     */
    public List<String> query(String sql, String... args) {
        List<String> row = new ArrayList<>();
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery(sql, args);
        if (cursor.moveToFirst()) {
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                row.add(cursor.getString(i));
            }
        }
        cursor.close();
        return row;
    }

    /**
     * The first column of every row of the result, in order.
     */
    public List<String> queryColumn(String sql, String... args) {
        List<String> values = new ArrayList<>();
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery(sql, args);
        // The cursor starts before the first row, so moveToNext visits every row; an empty result
        // gives an empty list, never null.
        while (cursor.moveToNext()) {
            values.add(cursor.getString(0));
        }
        cursor.close();
        return values;
    }
}
