/*
 * Stores the app's PIN lock in one table through short-lived database handles. Each method opens
 * the database through DataBaseManager, runs one statement or query and closes it, keeping the
 * handle in the shared mydb field only for that call. The constructor creates the table if it is
 * missing, so the other methods can assume it exists.
 */
package com.talmelin.ledgerbook.db;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.talmelin.ledgerbook.beans.LockBeans;
import com.talmelin.ledgerbook.utility.Utilities;

/**
 * Data access for the PIN lock table, which holds at most one row: the PIN, the recovery question
 * and answer, a hint and a contact number. No row means no lock is set.
 */
public class LockDB {
    private SQLiteDatabase mydb;
    DataBaseManager managerDB = null;
    Activity myActivity;


    public LockDB(Activity myActivity) {
        managerDB = new DataBaseManager(myActivity);
        this.myActivity = myActivity;
        createTable();
    }

    public void createTable() {
        try {
            mydb = managerDB.getDatabaseInit();
            // Every column except the autoincrement id is text, so the PIN and the contact number
            // are stored and compared as strings and keep any leading zeros.
            mydb.execSQL("CREATE TABLE IF NOT EXISTS " + Utilities.lock_tbl + " (" + Utilities.lock_id + " integer primary key AUTOINCREMENT, " + Utilities.lock_password + " text," + Utilities.lock_question + " text," + Utilities.lock_answer + " text," + Utilities.lock_password_hint + " text," + Utilities.lock_contact + " text)");
            mydb.close();
        } catch (Exception e) {
            Toast.makeText(myActivity, "Error in creating table", Toast.LENGTH_LONG);
        }
    }

    /** Replaces any lock with this one; returns the new row's id, or 0 when nothing was saved. */
    public int InsertRecord(String password, String question, String answer, String hint, String contact) {
        int result = 0;
        try {
            mydb = managerDB.getDatabaseInit();
            // Clearing the table first keeps it to at most one row, which UpdatePassword and
            // getLock depend on.
            mydb.execSQL("DELETE FROM " + Utilities.lock_tbl);
            ContentValues values = new ContentValues();
            values.put(Utilities.lock_password, password);
            values.put(Utilities.lock_question, question);
            values.put(Utilities.lock_answer, answer);
            values.put(Utilities.lock_password_hint, hint);
            values.put(Utilities.lock_contact, contact);
            result = (int) mydb.insert(Utilities.lock_tbl, null, values);
            mydb.close();
        } catch (Exception e) {
            Toast.makeText(myActivity, "Error in inserting into table", Toast.LENGTH_LONG);
        }
        // SQLiteDatabase.insert returns -1 on failure, and max turns that into 0; a thrown
        // exception also leaves result at 0.
        return Math.max(result, 0);
    }

    public void UpdatePassword(String password) {
        try {
            mydb = managerDB.getDatabaseInit();
            // The update has no WHERE clause, so it changes every row, which is the single lock
            // row when one exists; with no row it changes nothing. The new PIN is bound as a
            // parameter.
            mydb.execSQL("UPDATE " + Utilities.lock_tbl + " set " + Utilities.lock_password + "=?", new Object[]{password});
            mydb.close();
        } catch (Exception e) {
            Toast.makeText(myActivity, "Error in updating table", Toast.LENGTH_LONG);
        }
    }

    public void DeleteRecord() {
        try {
            mydb = managerDB.getDatabaseInit();
            mydb.execSQL("DELETE FROM " + Utilities.lock_tbl);
            mydb.close();
        } catch (Exception e) {
            Toast.makeText(myActivity, "Error in deleting from table", Toast.LENGTH_LONG);
        }
    }

    /** The lock, or null when no PIN is set. */
    public LockBeans getLock() {
        return getLock("SELECT * FROM " + Utilities.lock_tbl, null);
    }

    /** The lock when password is its PIN, otherwise null. */
    public LockBeans loginAuthentication(String password) {
        // The PIN is bound as a query argument and must match the stored text exactly.
        return getLock("SELECT * FROM " + Utilities.lock_tbl + " where " + Utilities.lock_password + "=?", new String[]{password});
    }

    private LockBeans getLock(String sql, String[] args) {
        LockBeans beans = null;
        try {
            mydb = managerDB.getDatabaseInit();
            Cursor cursor = mydb.rawQuery(sql, args);
            // Only the first row is read; when the query returns none, beans stays null, meaning
            // no lock is set or the PIN did not match.
            if (cursor.moveToNext()) {
                beans = new LockBeans();
                beans.setLock_password(cursor.getString(cursor.getColumnIndex(Utilities.lock_password)));
                beans.setLock_question(cursor.getString(cursor.getColumnIndex(Utilities.lock_question)));
                beans.setLock_answer(cursor.getString(cursor.getColumnIndex(Utilities.lock_answer)));
                beans.setLock_password_hint(cursor.getString(cursor.getColumnIndex(Utilities.lock_password_hint)));
                beans.setLock_contact(cursor.getString(cursor.getColumnIndex(Utilities.lock_contact)));
            }
            cursor.close();
            mydb.close();
        } catch (Exception e) {
            // A failure while reading is only printed, and the method then returns whatever beans
            // holds at that point, usually null.
            e.printStackTrace();
        }
        return beans;
    }
}
