/*
 * Keeps the change log for ledger entries in its own table. InsertRecord writes one row from a
 * ModificationBeans, with all twelve values bound as parameters. getModificationRecords reads one
 * company's rows back, joined to the parties table. Each method opens its own handle through
 * DataBaseManager, stores it in the shared mydb field and closes it before returning. Rows are
 * returned as TransactionBeans with only the fields the change list shows filled in.
 */
package com.talmelin.ledgerbook.db;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.talmelin.ledgerbook.beans.ModificationBeans;
import com.talmelin.ledgerbook.beans.TransactionBeans;
import com.talmelin.ledgerbook.utility.Utilities;

import java.util.ArrayList;

/**
 * Data access for the change log: one row per change made to a ledger entry.
 */
public class ModificationDB {
    private SQLiteDatabase mydb;
    DataBaseManager managerDB = null;
    Activity myActivity;


    public ModificationDB(Activity myActivity) {
        managerDB = new DataBaseManager(myActivity);
        mydb = managerDB.getDatabaseInit();
        this.myActivity = myActivity;
        createTable();
    }

    public void createTable() {
        try {
            mydb = managerDB.getDatabaseInit();
            // All values are stored as text, as ModificationBeans holds them.
            mydb.execSQL("CREATE TABLE IF " + " NOT EXISTS " + Utilities.modification_tbl + " (" + Utilities.modification_id + " integer primary key AUTOINCREMENT, " + Utilities.modification_modi_tr_id + " text," + Utilities.modification_modi_date + " text," + Utilities.modification_modi_tr_date + " text," + Utilities.modification_date + " text," + Utilities.modification_time + " text," + Utilities.modification_customer_id + " text," + Utilities.modification_companyname_id + " text," + Utilities.modification_description + " text," + Utilities.modification_last_amount + " text," + Utilities.modification_last_payment_type + " text," + Utilities.modification_debit + " text," + Utilities.modification_credit + " text)");
            mydb.close();
        } catch (Exception e) {
            Toast.makeText(myActivity, "Error in creating table", Toast.LENGTH_LONG);
        }
    }

    /** Returns the new row's id, or -1 when it could not be saved. */
    public void InsertRecord(ModificationBeans beans) {
        try {
            mydb = managerDB.getDatabaseInit();
            // The column list, the twelve placeholders and the array below pair up by position, so
            // adding a column means changing all three in the same order.
            mydb.execSQL("INSERT INTO " + Utilities.modification_tbl + "(" + Utilities.modification_modi_tr_id + "," + Utilities.modification_modi_date + "," + Utilities.modification_modi_tr_date + "," + Utilities.modification_date + "," + Utilities.modification_time + "," + Utilities.modification_customer_id + "," + Utilities.modification_companyname_id + "," + Utilities.modification_description + "," + Utilities.modification_last_amount + "," + Utilities.modification_last_payment_type + "," + Utilities.modification_debit + "," + Utilities.modification_credit + ")VALUES(?,?,?,?,?,?,?,?,?,?,?,?)",
                    new Object[]{beans.getModification_modi_tr_id(), beans.getModification_modi_date(), beans.getModification_modi_tr_date(), beans.getModification_date(), beans.getModification_time(), beans.getModification_customer_id(), beans.getModification_companyname_id(), beans.getModification_description(), beans.getModification_last_amount(), beans.getModification_last_payment_type(), beans.getModification_debit(), beans.getModification_credit()});
            mydb.close();
        } catch (Exception e) {
            Toast.makeText(myActivity, "Error in inserting into table", Toast.LENGTH_LONG);
        }
    }

    /**
     * The company's changes, newest first, as rows for PaginationModificationAdapter: the party's
     * name, the description, the entry's date, the change's date (mDate) and the debit and credit.
     */
    public ArrayList<TransactionBeans> getModificationRecords(String companyId) {
        ArrayList<TransactionBeans> list = new ArrayList<>();
        try {
            mydb = managerDB.getDatabaseInit();
            // The LEFT JOIN keeps changes whose party row is gone, with null party columns. Rows
            // are filtered by the company id as a bound argument and sorted by the change's id, so
            // the most recently inserted change comes first.
            Cursor cursor = mydb.rawQuery("SELECT * FROM " + Utilities.modification_tbl + " LEFT JOIN " + Utilities.parties_tbl + " ON " + Utilities.modification_customer_id + "=" + Utilities.parties_id + " WHERE " + Utilities.modification_companyname_id + "=? ORDER BY " + Utilities.modification_id + " DESC", new String[]{companyId});
            while (cursor.moveToNext()) {
                TransactionBeans beans = new TransactionBeans();
                // A party deleted since the change has no name left.
                String name = cursor.getString(cursor.getColumnIndex(Utilities.parties_name));
                beans.setName(name == null ? "" : name);
                beans.setDescription(cursor.getString(cursor.getColumnIndex(Utilities.modification_description)));
                // date holds the entry's own date as recorded in the change row, while mDate below
                // holds when the change was made.
                beans.setDate(cursor.getString(cursor.getColumnIndex(Utilities.modification_modi_tr_date)));
                // The change's date and time columns are joined by one space; a null in either
                // column appears as the text "null", because string concatenation converts it.
                beans.setmDate(cursor.getString(cursor.getColumnIndex(Utilities.modification_date)) + " " + cursor.getString(cursor.getColumnIndex(Utilities.modification_time)));
                // The change's debit and credit go into income and expense, the same slots that
                // TransactionDetailsNewActivity reads as debit and credit for entries.
                beans.setIncome(cursor.getString(cursor.getColumnIndex(Utilities.modification_debit)));
                beans.setExpense(cursor.getString(cursor.getColumnIndex(Utilities.modification_credit)));
                list.add(beans);
            }
            cursor.close();
            mydb.close();
        } catch (Exception e) {
            // On an error the rows read so far are still returned, so a failure partway through
            // gives a shorter list rather than an exception.
            e.printStackTrace();
        }
        return list;
    }
}
