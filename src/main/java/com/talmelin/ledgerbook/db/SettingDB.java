/*
 * Keeps the app's settings, namely currency, language, a date and a company id, in a SQLite table
 * the constructor creates if it is missing. InsertRecord adds rows, UpdateRecord rewrites every
 * row, and getSettings reads only the first row returned, so the code treats the settings as one
 * row. Each method takes a fresh handle from DataBaseManager before its statement and catches its
 * own exceptions, and getSettings returns null when the table is empty or the read fails.
 */
package com.talmelin.ledgerbook.db;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.talmelin.ledgerbook.beans.SettingBeans;
import com.talmelin.ledgerbook.utility.Utilities;

public class SettingDB {
    private SQLiteDatabase mydb;
    DataBaseManager managerDB = null;
    Activity myActivity;


    public SettingDB(Activity myActivity) {
        managerDB = new DataBaseManager(myActivity);
        mydb = managerDB.getDatabaseInit();
        this.myActivity = myActivity;
        // Runs on every construction so the table exists before other methods are called; IF NOT
        // EXISTS makes the repeats harmless.
        createTable();
    }

    public void createTable() {
        try {
            mydb = managerDB.getDatabaseInit();
            mydb.execSQL("CREATE TABLE IF " + " NOT EXISTS " + Utilities.setting_tbl + " (" + Utilities.setting_id + " integer primary key AUTOINCREMENT, " + Utilities.setting_currency + " text," + Utilities.setting_language + " text," + Utilities.setting_date + " text," + Utilities.setting_companyid + " text)");
            mydb.close();
        } catch (Exception e) {
            Toast.makeText(myActivity, "Error in creating table", Toast.LENGTH_LONG);
        }
    }

    public void InsertRecord(String currency, String language, String date, String companyid) {
        try {
            mydb = managerDB.getDatabaseInit();
            // Adds a new row on each call; getSettings reads only whichever row SQLite returns
            // first, so rows added after the first may never be seen there.
            mydb.execSQL("INSERT INTO " + Utilities.setting_tbl + "(" + Utilities.setting_currency + "," + Utilities.setting_language + "," + Utilities.setting_date + "," + Utilities.setting_companyid + ")VALUES(?,?,?,?)", new Object[]{currency, language, date, companyid});
            mydb.close();

        } catch (Exception e) {
            Toast.makeText(myActivity, "Error in inserting into table", Toast.LENGTH_LONG);
        }
    }

    public void UpdateRecord(String currency, String language, String date, String companyid) {
        try {
            mydb = managerDB.getDatabaseInit();
            // No WHERE clause, so all four columns are overwritten on every row, and on an empty
            // table nothing is written; InsertRecord has to have run once before an update has any
            // effect.
            mydb.execSQL("UPDATE " + Utilities.setting_tbl + " set " + Utilities.setting_currency + "=?," + Utilities.setting_language + "=?," + Utilities.setting_date + "=?," + Utilities.setting_companyid + "=?", new Object[]{currency, language, date, companyid});
            mydb.close();
        } catch (Exception e) {
            Toast.makeText(myActivity, "Error in inserting into table", Toast.LENGTH_LONG);
        }
    }

    public void DeleteRecord(String id) {
        try {
            mydb = managerDB.getDatabaseInit();
            mydb.execSQL("DELETE FROM " + Utilities.setting_tbl + " where " + Utilities.setting_id + "=?", new Object[]{id});
            mydb.close();
        } catch (Exception e) {
            Toast.makeText(myActivity, "Error in inserting into table", Toast.LENGTH_LONG);
        }
    }

    public SettingBeans getSettings() {
        SettingBeans beans = null;
        try {
            mydb = managerDB.getDatabaseInit();
            Cursor cursor = mydb.rawQuery("SELECT * FROM " + Utilities.setting_tbl, null);
            // Reads just the first row, with no ORDER BY; the setting id is not copied onto the
            // bean.
            if (cursor.moveToNext()) {
                beans = new SettingBeans();
                String currency = cursor.getString(cursor.getColumnIndex(Utilities.setting_currency));
                String language = cursor.getString(cursor.getColumnIndex(Utilities.setting_language));
                String date = cursor.getString(cursor.getColumnIndex(Utilities.setting_date));
                String companyid = cursor.getString(cursor.getColumnIndex(Utilities.setting_companyid));

                beans.setCurrency(currency);
                beans.setLanguge(language);
                beans.setDate(date);
                beans.setCompanyId(companyid);
            }
            cursor.close();
            mydb.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return beans;
    }
}
