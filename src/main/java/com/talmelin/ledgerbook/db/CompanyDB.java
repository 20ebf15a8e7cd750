/*
 * Stores companies in one SQLite table, each with a name, address, contact and email, and returns
 * them as PartiesBeans. Construction makes sure the table exists, then rebuilds it with an
 * autoincrement id column if that column is missing. The other public methods load a connection
 * from DataBaseManager into the shared mydb field, run one statement and close it. Writes report 1
 * for success and 0 or -1 for failure.
 */
package com.talmelin.ledgerbook.db;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.talmelin.ledgerbook.beans.PartiesBeans;
import com.talmelin.ledgerbook.utility.Utilities;

import java.util.ArrayList;

public class CompanyDB {
	
DataBaseManager managerDB=null;
private SQLiteDatabase mydb;
Activity myActivity;
	
	public CompanyDB(Activity activity) {
	    managerDB = new DataBaseManager(activity);
		mydb = managerDB.getDatabaseInit();
		myActivity=activity;
		// createTable must run first because it creates the table without an id column; the next
		// call then adds that column by rebuilding the table.
		createTable();
		CreateDublicateTable(mydb,myActivity,Utilities.company_id,Utilities.company_tbl);
	}

	
	/**
	 * The column check uses the given table and column names, while the rebuild statements always
	 * use the company table names, and each step opens and closes its own connection.
	 */
	public void CreateDublicateTable(SQLiteDatabase mSQLiteDatabase,
			Activity mContext,String id_Col,String tble_name) {

		try {
			// create temp table
			SQLiteDatabase mydb = mContext.openOrCreateDatabase(Utilities.DBNAME, mContext.MODE_PRIVATE, null);
			
			if(!existsColumnInTable(mydb,tble_name,id_Col)) {

				// The new table assigns each copied row a fresh autoincrement id.
				mydb.execSQL("CREATE TABLE IF  NOT EXISTS "
						+ Utilities.company_tbl + "_NEW" +" ("
						+ Utilities.company_id + " integer primary key AUTOINCREMENT,  "+Utilities.company_name + " text,"
						+ Utilities.company_address + " text,"
						+ Utilities.company_contact + " text,"
						+ Utilities.company_email + " text)");
				
				mydb.close();

				// copy

				SQLiteDatabase mydb1 = mContext.openOrCreateDatabase(Utilities.DBNAME, mContext.MODE_PRIVATE, null);
				// Only the four data columns are copied, and the id comes from the new table.
				mydb1.execSQL("INSERT INTO " + Utilities.company_tbl + "_NEW" + "(" + Utilities.company_name
						+ "," + Utilities.company_address + "," + Utilities.company_contact + "," + Utilities.company_email
						+ ")" + " select " + Utilities.company_name + "," + Utilities.company_address + ","
						+ Utilities.company_contact + "," + Utilities.company_email + " from "
						+ Utilities.company_tbl);

				mydb1.close();

				// drop existing

				SQLiteDatabase mydb2 = mContext.openOrCreateDatabase(Utilities.DBNAME, mContext.MODE_PRIVATE, null);
				// The drop comes after the copy, and the rename must follow the drop because the
				// original name is taken until then.
				mydb2.execSQL("DROP TABLE " + Utilities.company_tbl);

				mydb2.close();

				// rename

				SQLiteDatabase mydb3 = mContext.openOrCreateDatabase(Utilities.DBNAME, mContext.MODE_PRIVATE, null);
				mydb3.execSQL(
						"ALTER TABLE " + Utilities.company_tbl+"_NEW" + " RENAME TO " + Utilities.company_tbl);

				mydb3.close();
			}

		} catch (Exception e) {
			// Any failure is printed and swallowed, so the constructor continues whichever step
			// failed.
			e.printStackTrace();
		}

	}
	
	
	/**
	 * Returns false both when the column is absent and when the query throws, so a missing table
	 * is treated the same as a missing column.
	 */
	private static boolean existsColumnInTable(SQLiteDatabase inDatabase, String inTable,
	        String columnToCheck) {
	    Cursor mCursor = null;
	    try {
	        // Query no rows, only the column layout
	        mCursor = inDatabase.rawQuery("SELECT * FROM " + inTable + " LIMIT 0", null);

	        // getColumnIndex() gives us the index (0 to ...) of the column - otherwise we get a -1
	        if (mCursor.getColumnIndex(columnToCheck) != -1) {
	            return true;
	        } else {
	            return false;
	        }
	              	    
	    } catch (Exception Exp) {
	        // Something went wrong. Missing the database? The table?
	        return false;
	    } finally {
	        if (mCursor != null) mCursor.close();
	    }
	}
	



	public void createTable() {
		try {
			mydb = managerDB.getDatabaseInit();
			
			// IF NOT EXISTS leaves an existing table and its rows untouched.
			mydb.execSQL("CREATE TABLE IF  NOT EXISTS " + Utilities.company_tbl + " ("
					+ Utilities.company_name + " text," + Utilities.company_address + " text,"
					+ Utilities.company_contact + " text," + Utilities.company_email + " text)");			
			mydb.close();
		} catch (Exception e) {
			Toast.makeText(myActivity, "Error in creating table", Toast.LENGTH_LONG);
		}

	}
	
	
	
	public int InsertRecord(String name,
			String address,String contact,String email)
	{
		int value=1;
		try {

			mydb = managerDB.getDatabaseInit();


			// Values are bound as arguments rather than built into the SQL, so quotes in names
			// need no escaping.
			mydb.execSQL("INSERT INTO " + Utilities.company_tbl 
					+ "("+ Utilities.company_name + ","+Utilities.company_address + ","
					+Utilities.company_contact + ","+Utilities.company_email + ")"
					+ "VALUES(?,?,?,?)",
					new Object[]{name, address, contact, email});

			mydb.close();
		} catch (Exception e) {
			value=0;
			Toast.makeText(myActivity, "Error in inserting into table", Toast.LENGTH_LONG);
		}

		return value;    
	}

	
	

	public int UpdateRecord(String id,String name,
			String address,String contact,String email)
	{
		int value=1;
		try {

			mydb = managerDB.getDatabaseInit();

			// An id that matches no row still returns 1, because execSQL reports no row count.
			mydb.execSQL("UPDATE " + Utilities.company_tbl + " set "
					+ Utilities.company_name + "=?,"
					+Utilities.company_address + "=?,"
					+Utilities.company_contact + "=?,"
					+Utilities.company_email + "=?" 
					+" where "+Utilities.company_id + "=?",
					new Object[]{name, address, contact, email, id});

			mydb.close();
		} catch (Exception e) {
			value=0;
			Toast.makeText(myActivity, "Error in inserting into table", Toast.LENGTH_LONG);
		}

		return value;    
	}
	
	
	
	
	/**
	 * Gives the row with the old id the new id.
	 */
	public int UpdateAllRecord(String id,String oldId)
	{
		int value=1;
		try {

			mydb = managerDB.getDatabaseInit();

			// If another row already holds the new id, the primary key rejects the change and the
			// method returns 0.
			mydb.execSQL("UPDATE " + Utilities.company_tbl + " set "
					+ Utilities.company_id + "=?" 
					+" where "+Utilities.company_id + "=?",
					new Object[]{id, oldId});

			mydb.close();
		} catch (Exception e) {
			value=0;
			Toast.makeText(myActivity, "Error in inserting into table", Toast.LENGTH_LONG);
		}

		return value;    
	}
	
	
	
	
	public PartiesBeans getCompanyRecordSingle(String company_id){
		Cursor c = null;
		PartiesBeans beans = null;
		try {
			mydb = managerDB.getDatabaseInit();
			String selectQuery = "SELECT * FROM " + Utilities.company_tbl + " where " + Utilities.company_id + "=?";

			c = mydb.rawQuery(selectQuery, new String[]{company_id});
			// Only the first matching row is read, beans stays null when none matches, and the id
			// is taken from the argument.
			if (c.moveToNext()) {

				beans = new PartiesBeans();

				String name = c.getString(c.getColumnIndex(Utilities.company_name));
				String contact = c.getString(c.getColumnIndex(Utilities.company_contact));
				String address = c.getString(c.getColumnIndex(Utilities.company_address));
				String email = c.getString(c.getColumnIndex(Utilities.company_email));

				beans.setId(company_id);
				beans.setName(name);
				beans.setContact(contact);
				beans.setAddress(address);
				beans.setEmail(email);

			}


			c.close();
			mydb.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return beans;
	}
	
	
	
	
	public ArrayList<PartiesBeans> getAllCompanyRecord(){
		Cursor c = null;
		ArrayList<PartiesBeans> list = new ArrayList<PartiesBeans>();
		try {
			mydb = managerDB.getDatabaseInit();
			String selectQuery = "SELECT * FROM " + Utilities.company_tbl;

			c = mydb.rawQuery(selectQuery, null);
			while(c.moveToNext()){

				PartiesBeans beans = new PartiesBeans();

				String id_Col = "";
				// The id has its own try, so a failure there leaves an empty id and still keeps
				// the row.
				try {
					 id_Col = c.getString(c.getColumnIndex(Utilities.company_id));
				}catch (Exception e) {
					e.printStackTrace();
					id_Col="";
				}



				String name = c.getString(c.getColumnIndex(Utilities.company_name));
				String contact = c.getString(c.getColumnIndex(Utilities.company_contact));
				String address = c.getString(c.getColumnIndex(Utilities.company_address));
				String email = c.getString(c.getColumnIndex(Utilities.company_email));

				beans.setId(id_Col);
				beans.setName(name);
				beans.setContact(contact);
				beans.setAddress(address);
				beans.setEmail(email);
				beans.setType("");

				list.add(beans);

			}


			c.close();
			mydb.close();
		} catch (Exception e) {
			// An error partway through the loop still returns the rows already added.
			e.printStackTrace();
		}
		return list;
	}
	
	
	public int DeleteRecord(String id)
	{
		int value=1;
		try {

			mydb = managerDB.getDatabaseInit();

			mydb.execSQL("DELETE "
					+ "FROM " + Utilities.company_tbl 
					+" where "+Utilities.company_id + "=?",
					new Object[]{id});

			mydb.close();
		} catch (Exception e) {
			// Delete signals failure with -1, unlike the 0 used by insert and update.
			value=-1;
			Toast.makeText(myActivity, "Error in inserting into table", Toast.LENGTH_LONG);
		}

		return value;    
	}
	
	/**
	 * Renumbers ids from 1 to n in the order getAllCompanyRecord returns the rows, one row at a time
	 * by its old id, so rows that share a name each keep their own number.
	 */
	public void UpdateAllCompanyId(){

		ArrayList<PartiesBeans> list = getAllCompanyRecord();

		for(int i=0;i<list.size();i++){
			PartiesBeans beans = list.get(i);

			// For rows with ids 4, 9 and 12 in that order, the loop sets 4 to 1, then 9 to 2, then
			// 12 to 3, and each call's status is ignored.
			UpdateAllRecord((i+1)+"", beans.getId());
		}
	}
	

}
