/*
 * Creates the SQLite database DB_WEATHER with one address table and fills it from the bundled
 * asset address_book.csv when the database is first created, one row per CSV line. The constructor
 * stores the context in a static field that onCreate reads to open the asset, so construction must
 * come before SQLiteOpenHelper calls onCreate. Raising the version number passed to super makes
 * onUpgrade drop the table and rebuild it from the CSV.
 */
package com.lanvotor.compass.weather;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AddressDbHelper extends SQLiteOpenHelper {
    /**
     * Static, so it holds the context of the most recently constructed helper.
     */
    private static Context appContext;

    public AddressDbHelper(Context context) {
        super(context, "DB_WEATHER", null, 12);
        appContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The inserts leave _id out, so SQLite assigns each row its row id there.
        db.execSQL("create table address_dbtable(" +
                " _id integer primary key, " +
                "juso1 text ," +
                "juso2 text ," +
                "juso3 text ," +
                "nX text ," +
                "nY text ," +
                "lon text," +
                "lat text, " +
                "bttm text, " +
                "rco text, " +
                "code text" +
                ");");

        // db 에 csv 파일 내용 삽입
        try (BufferedReader br = new BufferedReader(new InputStreamReader(appContext.getAssets().open("address_book.csv"), "UTF-8"))) {
            String line;
            StringBuffer sbLine = new StringBuffer();
            // One transaction covers all lines, and the rows are committed together at
            // endTransaction once setTransactionSuccessful has run.
            db.beginTransaction();

            while ((line = br.readLine()) != null) {
                sbLine.setLength(0);
                sbLine.append("INSERT INTO address_dbtable (" +
                                "juso1, juso2, juso3, nX, nY, lon, lat, bttm, rco, code)" +
                        " values(");

                // String.split drops trailing empty strings, so each line needs at least ten
                // fields, with a non-empty tenth, to reach token[9]; any further fields are
                // ignored.
                String[] token = line.split(",");

                sbLine.append("'" + token[0] + "'");
                sbLine.append(",'" + token[1] + "'");
                sbLine.append(",'" + token[2] + "'");
                sbLine.append(",'" + token[3] + "'");
                sbLine.append(",'" + token[4] + "'");
                sbLine.append(",'" + token[5] + "'");
                sbLine.append(",'" + token[6] + "'");
                sbLine.append(",'" + token[7] + "'");
                sbLine.append(",'" + token[8] + "'");
                sbLine.append(",'" + token[9] + "'");
                sbLine.append(");");

                db.execSQL(sbLine.toString());
            }
            db.setTransactionSuccessful();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        db.endTransaction();

    }

    //업그레이드
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS address_dbtable");
        onCreate(db);
    }
}
