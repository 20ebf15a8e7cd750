package com.talmelin.ledgerbook.db;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.talmelin.ledgerbook.utility.Utilities;

/**
 * Opens the app's database file. Every call gives a new open, writable handle, which the caller closes.
 */
public class DataBaseManager {

    Activity myActivity;

    public DataBaseManager(Activity activity) {
        myActivity = activity;
    }

    public SQLiteDatabase getDatabaseInit() {
        // Creates the file on first call; MODE_PRIVATE keeps it to this app.
        return myActivity.openOrCreateDatabase(Utilities.DBNAME, Context.MODE_PRIVATE, null);
    }
}
