/*
 * Obtains a database through DataBaseManager when constructed and keeps it with the activity; no
 * queries run here.
 */
package com.talmelin.ledgerbook.db;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;

public class BudgetDB {
	
	DataBaseManager managerDB=null;
	private SQLiteDatabase mydb;
	Activity myActivity;

	public BudgetDB(Activity activity) {
	    managerDB = new DataBaseManager(activity);
		mydb = managerDB.getDatabaseInit();
		myActivity=activity;
	}

}
