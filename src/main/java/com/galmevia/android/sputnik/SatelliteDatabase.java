/*
 * Stores a list of named orbital longitudes in a private SQLite table and returns it as a
 * GeoPosition array ordered by descending longitude. Each public entry point opens the database
 * through openDatabase, which also creates the table if it is absent, and closes its own handle
 * before returning. The built-in JSON list is loaded by populateDatabase, which deletes every row
 * whose _custom column is NULL, inserts the list's entries and stores the list's version number as
 * the database's user version. getSatellites and ensureDefaults start that reload when the stored
 * version is below 2, and getSatellites also starts it when the table is empty. Rows with a
 * non-null _custom value survive each reload.
 */
package com.galmevia.android.sputnik;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class to wrap satellite database operations. Also orbital positions list may be built-in in case
 * user didn't create custom one.
 */
public class SatelliteDatabase {

    /**
     * File name handed to Context.openOrCreateDatabase, so the database lives in the app's private
     * database directory and is shared by every method here.
     */
    private static final String DATABASE_NAME = "db1.sq3";
    /**
     * Table created by openDatabase with columns _id, _name, _lon and _custom. The code here reads
     * only _lon and _name, and uses _custom only to decide which rows a reload deletes.
     */
    private static final String TABLE_NAME = "sat_table";

    /**
     * Parses orbital positions list and saves it into the database, replacing all non-custom rows.
     *
     * @param list - new data list
     */
    private static void populateDatabase(Context context, JSONObject list) {
        try {
            // The list's version ends up in SQLiteDatabase.setVersion, which is the value that
            // getSatellites and ensureDefaults compare against 2 on later calls.
            int version = list.getInt("version");
            // Each element of "list" must itself be a two-element array: longitude first, then
            // display name.
            JSONArray data = list.getJSONArray("list");
            // This handle is separate from any handle the caller still holds, because
            // SQLiteDatabase objects are opened per call here. That is why getSatellites closes
            // its own handle before calling insertDefaultData and reopens afterwards.
            SQLiteDatabase satdb = openDatabase(context);
            assert (satdb != null);
            // Only rows with a NULL _custom value are removed. Rows inserted below never set
            // _custom, so they are removed by the next reload, while rows carrying a non-null
            // marker are kept.
            satdb.delete(TABLE_NAME, "_custom IS NULL", null);
            // Entries are inserted in list order. If an element fails to parse, the JSONException
            // leaves the loop before setVersion, so the stored version stays where it was.
            for (int i = 0; i < data.length(); i++) {
                JSONArray sat = data.getJSONArray(i);
                ContentValues row = new ContentValues();
                // Index 0 is read as a double. An integer such as 180 in the JSON is accepted too,
                // because JSONArray.getDouble converts numbers.
                row.put("_lon", sat.getDouble(0));
                row.put("_name", sat.getString(1));
                // _id is left out, so SQLite assigns it as the INTEGER PRIMARY KEY rowid. A failed
                // insert returns -1 and is not checked.
                satdb.insert(TABLE_NAME, null, row);
            }
            // Writing the version only after every row is in place means a completed reload is
            // what lifts the version to 2 and stops later calls from reloading.
            satdb.setVersion(version);
            satdb.close();
        } catch (JSONException e) {
            // A parse failure is only printed. The caller gets no signal, and whatever rows were
            // deleted or inserted before the failure stay as they are.
            e.printStackTrace();
        }
    }

    /**
     * Reads database, builds satellite list and return it to the caller. If db is
     * empty - builds it from hard coded string. In addition, this method refills
     * database if saved DB version is older than the built-in one.
     *
     * @return Array of satellites.
     */
    public static GeoPosition[] getSatellites(Context context) {
        SQLiteDatabase db = openDatabase(context);
        assert (db != null);
        // COUNT(*) counts custom rows as well as built-in rows, so a table that holds only custom
        // rows is not treated as empty.
        Cursor satellites = db.rawQuery("SELECT COUNT(*) FROM " + TABLE_NAME, null);
        // An aggregate query without GROUP BY always yields exactly one row, so moving to the
        // first row and reading column 0 is valid even for an empty table.
        satellites.moveToFirst();
        int count = satellites.getInt(0);
        satellites.close();

        // On a freshly created database the user version is 0, which forces a first load together
        // with the zero count.
        int version = db.getVersion();
        // Example: after a first install the table is empty and the version is 0, so the built-in
        // list is loaded and the version becomes 2. On the next call the count is above 0 and the
        // version is 2, so this branch is skipped and the stored rows are read as they are.
        if (count == 0 || version < 2) {
            // Closed here because populateDatabase opens and closes its own handle. The rows it
            // writes are then read through the fresh handle opened just below.
            db.close();
            insertDefaultData(context);
            // The handle is reopened rather than reused, since the earlier one was closed above.
            db = openDatabase(context);
        }

        // Rows are collected into a growable list first because the final array length is only
        // known after the cursor has been walked.
        ArrayList<GeoPosition> colsats = new ArrayList<>();
        assert (db != null);
        // All columns are fetched and sorted by longitude from high to low. SQL leaves the order
        // of rows with equal longitude unspecified.
        Cursor result = db.query(TABLE_NAME, null, null, null, null, null, "_lon DESC");
        // moveToFirst returns false on an empty result, which skips the do-while loop and yields
        // an empty array rather than reading a row that doesn't exist.
        if (result.moveToFirst())
            do {
                // Column indexes are looked up by name on every row, so the code does not depend
                // on the column order of the CREATE TABLE statement.
                colsats.add(new GeoPosition(result.getDouble(result.getColumnIndex("_lon")),
                        result.getString(result.getColumnIndex("_name"))));
            } while (result.moveToNext());
        // All rows have already been copied into colsats.
        result.close();
        db.close();
        // Passing an array of exactly the list's size lets toArray fill it in place instead of
        // allocating a second array.
        return colsats.toArray(new GeoPosition[colsats.size()]);
    }

    /**
     * Saves current built-in data list into the database if saved version is older.
     */
    public static void ensureDefaults(Context context) {
        // This handle is used only to read the version. populateDatabase opens a separate handle
        // for the write.
        SQLiteDatabase db = openDatabase(context);
        assert (db != null);
        // Unlike getSatellites, this checks only the version. An empty table whose version is
        // already 2 is left empty here and filled later by getSatellites.
        if (db.getVersion() < 2)
            try {
                // The built-in list declares version 2, so a completed load here satisfies the
                // version check in both getSatellites and this method.
                populateDatabase(context, new JSONObject(strBuiltInList));
            } catch (JSONException e1) {
                // Never hits here because of absolutely correctly built-in data.
            }
        // Closed whether or not a reload happened.
        db.close();
    }

    /**
     * Open/create SQLite database with given name and creates table inside if needed.
     *
     * @return opened database or null if error
     */
    private static SQLiteDatabase openDatabase(Context context) {
        // null is the loop's "not opened yet" marker and is also the result if every attempt
        // fails.
        SQLiteDatabase returned = null;
        // Up to three attempts are made, with a 500 ms pause after each attempt that returns null.
        // If all three fail, that adds up to 1.5 seconds of waiting before null is returned.
        for (short i = 0; i < 3 && returned == null; i++)
            if ((returned = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null)) == null)
                try {Thread.sleep(500);} catch (Exception e) {}
            else {
                // CREATE TABLE IF NOT EXISTS makes this idempotent, so every open can run it. The
                // nullable _custom column is what populateDatabase's delete filter tests.
                returned.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( " +
                        "_id INTEGER NOT NULL PRIMARY KEY, " +
                        "_name TEXT NOT NULL, " +
                        "_lon DOUBLE NOT NULL, " +
                        "_custom INTEGER NULL " +
                        ");");
                // Leaves the loop at once after a successful open. The returned != null condition
                // would also end the loop.
                break;
            }
        // The caller owns the returned handle and must close it.
        return returned;
    }

    /**
     * Use hard coded default satellite list to populate database.
     */
    private static void insertDefaultData(Context context) {
        // Shares the parse-then-populate path with ensureDefaults but has no version check,
        // because getSatellites has already decided a reload is needed.
        try {
            // The JSONObject constructor can throw on malformed text, and that exception is
            // handled here. Errors inside populateDatabase are handled inside that method.
            populateDatabase(context, new JSONObject(strBuiltInList));
        } catch (JSONException e1) {
            // Never hits here because of absolutely correctly built-in data.
        }
    }

    /**
     * Built-in data in JSON format.
     */
    private static final String strBuiltInList =
            "{\"version\":2" +
            ",\"date\":\"2015/06/21\"" +
            ",\"list\":[" +
                    "[180.0,\"Intelsat 18\"]" +
                    ",[172.0,\"Eutelsat 172A\"]" +
                    ",[169.0,\"Intelsat 8\"]" +
                    ",[166.0,\"Intelsat 19\"]" +
                    ",[164.0,\"Optus B3\"]" +
                    ",[164.0,\"Optus 10\"]" +
                    ",[162.0,\"Superbird B2\"]" +
                    ",[160.0,\"Optus D1\"]" +
                    ",[159.0,\"ABS 6\"]" +
                    ",[156.0,\"Optus C1\"]" +
                    ",[156.0,\"Optus D3\"]" +
                    ",[154.0,\"JCSAT 2A\"]" +
                    ",[152.0,\"Optus D2\"]" +
                    ",[150.0,\"JCSAT 1B\"]" +
                    ",[144.0,\"Superbird C2\"]" +
                    ",[140.0,\"Express AM5\"]" +
                    ",[140.0,\"Express AT2\"]" +
                    ",[138.0,\"Telstar 18\"]" +
                    ",[134.0,\"Apstar 6\"]" +
                    ",[132.0,\"JCSAT 5A\"]" +
                    ",[132.0,\"Vinasat 1\"]" +
                    ",[132.0,\"Vinasat 2\"]" +
                    ",[128.0,\"JCSAT 3A\"]" +
                    ",[125.0,\"ChinaSat 6A\"]" +
                    ",[124.0,\"JCSAT 4B\"]" +
                    ",[122.2,\"AsiaSat 4\"]" +
                    ",[120.0,\"AsiaSat 6/Thaicom 7\"]" +
                    ",[119.5,\"Thaicom 4\"]" +
                    ",[118.0,\"AsiaSat 3S\"]" +
                    ",[118.0,\"Telkom 2\"]" +
                    ",[116.0,\"ABS 7\"]" +
                    ",[116.0,\"Koreasat 6\"]" +
                    ",[115.5,\"ChinaSat 6B\"]" +
                    ",[113.0,\"Koreasat 5\"]" +
                    ",[113.0,\"Palapa D\"]" +
                    ",[110.5,\"ChinaSat 10\"]" +
                    ",[110.0,\"N-Sat 110\"]" +
                    ",[110.0,\"BSAT 3A\"]" +
                    ",[110.0,\"BSAT 3C/JCSAT 110R\"]" +
                    ",[108.2,\"NSS 11\"]" +
                    ",[108.2,\"SES 7\"]" +
                    ",[108.2,\"Telkom 1\"]" +
                    ",[105.5,\"AsiaSat 7\"]" +
                    ",[105.5,\"AsiaSat 8\"]" +
                    ",[103.3,\"ChinaSat 20\"]" +
                    ",[103.0,\"Express AM3\"]" +
                    ",[100.5,\"AsiaSat 5\"]" +
                    ",[98.0,\"ChinaSat 11\"]" +
                    ",[96.5,\"Express AM33\"]" +
                    ",[95.0,\"NSS 6\"]" +
                    ",[95.0,\"SES 8\"]" +
                    ",[93.5,\"Insat 3A\"]" +
                    ",[93.5,\"Insat 4B\"]" +
                    ",[92.2,\"ChinaSat 9\"]" +
                    ",[91.5,\"Measat 3\"]" +
                    ",[91.5,\"Measat 3b\"]" +
                    ",[91.5,\"Measat 3a\"]" +
                    ",[90.0,\"Yamal 401\"]" +
                    ",[88.0,\"ST 2\"]" +
                    ",[87.5,\"ChinaSat 12\"]" +
                    ",[86.5,\"KazSat 2\"]" +
                    ",[85.1,\"Intelsat 15\"]" +
                    ",[85.1,\"Horizons 2\"]" +
                    ",[83.0,\"Insat 4A\"]" +
                    ",[83.0,\"G-Sat 10\"]" +
                    ",[80.0,\"Express AM2\"]" +
                    ",[78.5,\"Thaicom 5\"]" +
                    ",[78.5,\"Thaicom 6\"]" +
                    ",[76.5,\"Apstar 7\"]" +
                    ",[75.0,\"ABS 2\"]" +
                    ",[74.0,\"Insat 3C\"]" +
                    ",[74.0,\"Insat 4CR\"]" +
                    ",[72.1,\"Intelsat 22\"]" +
                    ",[70.5,\"Eutelsat 70B\"]" +
                    ",[68.5,\"Intelsat 20\"]" +
                    ",[66.0,\"Intelsat 17\"]" +
                    ",[65.0,\"Amos 4\"]" +
                    ",[64.2,\"Intelsat 906\"]" +
                    ",[62.0,\"Intelsat 902\"]" +
                    ",[61.0,\"ABS 4\"]" +
                    ",[60.0,\"Intelsat 904\"]" +
                    ",[58.5,\"KazSat 3\"]" +
                    ",[57.0,\"NSS 12\"]" +
                    ",[56.0,\"Express AT1\"]" +
                    ",[55.0,\"G-Sat 16\"]" +
                    ",[54.9,\"G-Sat 8\"]" +
                    ",[54.9,\"Yamal 402\"]" +
                    ",[53.0,\"Express AM6\"]" +
                    ",[53.0,\"Express AM22\"]" +
                    ",[52.5,\"Y1A\"]" +
                    ",[52.0,\"TurkmenAlem52E/MonacoSat\"]" +
                    ",[50.5,\"NSS 5\"]" +
                    ",[49.0,\"Yamal 202\"]" +
                    ",[48.0,\"Afghansat 1\"]" +
                    ",[47.5,\"Intelsat 10\"]" +
                    ",[46.0,\"AzerSpace 1/Africasat 1a\"]" +
                    ",[45.0,\"Intelsat 12\"]" +
                    ",[42.0,\"Turksat 2A\"]" +
                    ",[42.0,\"Turksat 3A\"]" +
                    ",[42.0,\"Turksat 4A\"]" +
                    ",[40.0,\"Express AM7\"]" +
                    ",[39.0,\"Hellas Sat 2\"]" +
                    ",[38.0,\"Paksat 1R\"]" +
                    ",[36.0,\"Eutelsat 36A\"]" +
                    ",[36.0,\"Eutelsat 36B\"]" +
                    ",[33.0,\"Eutelsat 33B\"]" +
                    ",[33.0,\"Intelsat 28\"]" +
                    ",[31.5,\"Astra 5B\"]" +
                    ",[31.0,\"Hylas 2\"]" +
                    ",[30.8,\"Eutelsat 31A\"]" +
                    ",[30.5,\"Arabsat 5A\"]" +
                    ",[28.2,\"Eutelsat 28A\"]" +
                    ",[28.2,\"Astra 2E\"]" +
                    ",[28.2,\"Astra 2F\"]" +
                    ",[28.2,\"Astra 2C\"]" +
                    ",[26.0,\"Badr 4\"]" +
                    ",[26.0,\"Badr 5\"]" +
                    ",[26.0,\"Badr 6\"]" +
                    ",[25.5,\"Eutelsat 25B/Es\'hail 1\"]" +
                    ",[23.5,\"Astra 3B\"]" +
                    ",[21.5,\"Eutelsat 21B\"]" +
                    ",[20.0,\"Arabsat 5C\"]" +
                    ",[19.2,\"Astra 1KR\"]" +
                    ",[19.2,\"Astra 1L\"]" +
                    ",[19.2,\"Astra 1M\"]" +
                    ",[19.2,\"Astra 1N\"]" +
                    ",[17.0,\"Amos 5\"]" +
                    ",[16.0,\"Eutelsat 16A\"]" +
                    ",[13.0,\"Eutelsat Hot Bird 13B\"]" +
                    ",[13.0,\"Eutelsat Hot Bird 13C\"]" +
                    ",[13.0,\"Eutelsat Hot Bird 13D\"]" +
                    ",[10.0,\"Eutelsat 10A\"]" +
                    ",[9.0,\"Eutelsat 9A\"]" +
                    ",[9.0,\"Eutelsat Ka-Sat 9A\"]" +
                    ",[7.0,\"Eutelsat 7A\"]" +
                    ",[7.0,\"Eutelsat 7B\"]" +
                    ",[4.9,\"SES 5\"]" +
                    ",[4.9,\"Astra 4A\"]" +
                    ",[3.1,\"Eutelsat 3B\"]" +
                    ",[3.1,\"Rascom QAF 1R\"]" +
                    ",[-0.8,\"Thor 5\"]" +
                    ",[-0.8,\"Thor 6\"]" +
                    ",[-0.8,\"Intelsat 10-02\"]" +
                    ",[-4.0,\"Amos 2\"]" +
                    ",[-4.0,\"Amos 3\"]" +
                    ",[-5.0,\"Eutelsat 5 West A\"]" +
                    ",[-7.3,\"Nilesat 102\"]" +
                    ",[-7.3,\"Nilesat 201\"]" +
                    ",[-7.3,\"Eutelsat 7 West A\"]" +
                    ",[-7.3,\"Eutelsat 8 West C\"]" +
                    ",[-8.0,\"Eutelsat 8 West A\"]" +
                    ",[-11.0,\"Express AM44\"]" +
                    ",[-12.5,\"Eutelsat 12 West A\"]" +
                    ",[-14.0,\"Express A4\"]" +
                    ",[-15.0,\"Telstar 12\"]" +
                    ",[-18.0,\"Intelsat 901\"]" +
                    ",[-20.0,\"NSS 7\"]" +
                    ",[-22.0,\"SES 4\"]" +
                    ",[-24.5,\"Intelsat 905\"]" +
                    ",[-27.5,\"Intelsat 907\"]" +
                    ",[-30.0,\"Hispasat 1D\"]" +
                    ",[-30.0,\"Hispasat 1E\"]" +
                    ",[-31.5,\"Intelsat 25\"]" +
                    ",[-33.5,\"Hylas 1\"]" +
                    ",[-34.5,\"Intelsat 903\"]" +
                    ",[-36.0,\"Nimiq 2\"]" +
                    ",[-37.5,\"NSS 10\"]" +
                    ",[-37.5,\"Telstar 11N\"]" +
                    ",[-40.5,\"SES 6\"]" +
                    ",[-43.1,\"Intelsat 11\"]" +
                    ",[-44.9,\"EchoStar 15\"]" +
                    ",[-45.0,\"Intelsat 14\"]" +
                    ",[-47.5,\"NSS 806\"]" +
                    ",[-50.0,\"Intelsat 1R\"]" +
                    ",[-53.0,\"Intelsat 23\"]" +
                    ",[-55.5,\"Intelsat 805\"]" +
                    ",[-55.5,\"Galaxy 11\"]" +
                    ",[-55.5,\"Amazonas 1\"]" +
                    ",[-58.0,\"Intelsat 21\"]" +
                    ",[-61.0,\"Amazonas 2\"]" +
                    ",[-61.0,\"Amazonas 3\"]" +
                    ",[-61.0,\"Amazonas 4A\"]" +
                    ",[-61.5,\"EchoStar 12\"]" +
                    ",[-61.5,\"EchoStar 16\"]" +
                    ",[-63.0,\"Telstar 14R\"]" +
                    ",[-65.0,\"Star One C1\"]" +
                    ",[-67.0,\"AMC 4\"]" +
                    ",[-70.0,\"Star One C2\"]" +
                    ",[-71.8,\"Arsat 1\"]" +
                    ",[-72.0,\"AMC 6\"]" +
                    ",[-72.7,\"Nimiq 5\"]" +
                    ",[-75.0,\"Star One C3\"]" +
                    ",[-77.0,\"EchoStar 8\"]" +
                    ",[-77.0,\"QuetzSat 1\"]" +
                    ",[-78.0,\"Simon Bolivar\"]" +
                    ",[-79.0,\"Intelsat 16\"]" +
                    ",[-82.0,\"Nimiq 4\"]" +
                    ",[-83.0,\"AMC 9\"]" +
                    ",[-83.8,\"Hispasat 1C\"]" +
                    ",[-84.0,\"Brasilsat B4\"]" +
                    ",[-85.0,\"AMC 16\"]" +
                    ",[-85.1,\"XM 3\"]" +
                    ",[-85.2,\"Sirius XM 5\"]" +
                    ",[-87.0,\"SES 2\"]" +
                    ",[-87.2,\"TKSat 1\"]" +
                    ",[-89.0,\"Galaxy 28\"]" +
                    ",[-91.0,\"Galaxy 17\"]" +
                    ",[-91.0,\"Nimiq 6\"]" +
                    ",[-93.1,\"Galaxy 25\"]" +
                    ",[-95.0,\"Galaxy 3C\"]" +
                    ",[-95.0,\"Spaceway 3\"]" +
                    ",[-95.0,\"Intelsat 30\"]" +
                    ",[-96.0,\"Sirius FM 5\"]" +
                    ",[-97.0,\"Galaxy 19\"]" +
                    ",[-99.2,\"Galaxy 16\"]" +
                    ",[-99.2,\"Spaceway 2 & DirecTV 11\"]" +
                    ",[-99.2,\"DirecTV 14\"]" +
                    ",[-101.0,\"DirecTV 8\"]" +
                    ",[-101.0,\"SES 1\"]" +
                    ",[-101.0,\"DirecTV 4S\"]" +
                    ",[-103.0,\"Spaceway 1 & DirecTV 10/12\"]" +
                    ",[-103.0,\"SES 3\"]" +
                    ",[-103.0,\"AMC 1\"]" +
                    ",[-105.0,\"AMC 15\"]" +
                    ",[-105.0,\"AMC 18\"]" +
                    ",[-107.0,\"EchoStar 17\"]" +
                    ",[-107.3,\"Anik F1R\"]" +
                    ",[-107.3,\"Anik G1\"]" +
                    ",[-110.0,\"DirecTV 5\"]" +
                    ",[-110.0,\"EchoStar 10\"]" +
                    ",[-110.0,\"EchoStar 11\"]" +
                    ",[-111.1,\"Anik F2\"]" +
                    ",[-113.0,\"Eutelsat 113 West A\"]" +
                    ",[-114.8,\"Mexsat Bicentenario\"]" +
                    ",[-114.9,\"Eutelsat 115 West A\"]" +
                    ",[-115.0,\"XM 4\"]" +
                    ",[-116.0,\"Sirius FM 6\"]" +
                    ",[-116.8,\"Eutelsat 117 West A\"]" +
                    ",[-119.0,\"Anik F3\"]" +
                    ",[-119.0,\"DirecTV 7S\"]" +
                    ",[-119.0,\"EchoStar 14\"]" +
                    ",[-121.0,\"EchoStar 9/Galaxy 23\"]" +
                    ",[-123.0,\"Galaxy 18\"]" +
                    ",[-125.0,\"AMC 21\"]" +
                    ",[-125.0,\"Galaxy 14\"]" +
                    ",[-127.0,\"Galaxy 13/Horizons 1\"]" +
                    ",[-129.0,\"Galaxy 12\"]" +
                    ",[-129.0,\"Ciel 2\"]" +
                    ",[-131.0,\"AMC 11\"]" +
                    ",[-133.0,\"Galaxy 15\"]" +
                    ",[-135.0,\"AMC 10\"]" +
                    ",[-137.0,\"AMC 7\"]" +
                    ",[-139.0,\"AMC 8\"]" +
                    ",[-177.0,\"NSS 9\"]" +
                    ",[-177.0,\"Yamal 300K\"]" +
                    "]}";
}
