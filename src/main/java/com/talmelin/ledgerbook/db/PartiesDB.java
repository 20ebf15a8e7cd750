/*
 * Reads and writes the parties table of the local SQLite database on behalf of an Activity, with
 * every party scoped by a company id and marked by an active flag kept as the text 'true' or
 * 'false'. The constructor creates the table, then passes the company id, date and active columns
 * to Utilities.AlterNotebook. Each later method takes a fresh handle from DataBaseManager before
 * its statement and catches its own exceptions, so callers get 0, null, false or an empty or
 * partly filled list instead of an exception. The list, search and existence methods filter on
 * company, name and the active flag, copying each matching row into a new PartiesBeans.
 */
package com.talmelin.ledgerbook.db;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.talmelin.ledgerbook.beans.PartiesBeans;
import com.talmelin.ledgerbook.utility.Utilities;

import java.util.ArrayList;

public class PartiesDB {
    /**
     * Reassigned by every method from managerDB, so no open handle is carried from one call to the
     * next.
     */
    private SQLiteDatabase mydb;
    DataBaseManager managerDB = null;
    /**
     * Context passed to AlterNotebook and to the Toast built when a write throws.
     */
    Activity myActivity;

    public PartiesDB(Activity myActivity) {
        managerDB = new DataBaseManager(myActivity);
        mydb = managerDB.getDatabaseInit();
        this.myActivity = myActivity;
        // Runs before the AlterNotebook calls so the table exists when they name its columns;
        // createTable reassigns mydb, so the handle passed below is the one createTable fetched.
        createTable();

        // createTable defines neither a date nor an active column, yet InsertRecord, the updates
        // and the filters use both; each call here passes one column name with the table, the type
        // "text" and a second column name.
        Utilities.AlterNotebook(mydb,myActivity, Utilities.parties_company_id,Utilities.parties_tbl,"text",Utilities.parties_id,false,"");
        Utilities.AlterNotebook(mydb,myActivity, Utilities.parties_date,Utilities.parties_tbl,"text",Utilities.parties_name,false,"");
        Utilities.AlterNotebook(mydb,myActivity, Utilities.parties_active,Utilities.parties_tbl,"text",Utilities.parties_type,false,"");

    }


    public void createTable() {
        try {
            mydb = managerDB.getDatabaseInit();
            // IF NOT EXISTS turns this into a no-op on every later construction, so edits to this
            // column list reach only databases created fresh. Debit and credit are declared text,
            // so balances come back as strings and any arithmetic happens after reading them.
            mydb.execSQL("CREATE TABLE IF " + " NOT EXISTS " + Utilities.parties_tbl + " (" + Utilities.parties_id + " integer primary key AUTOINCREMENT," + Utilities.parties_company_id + " text, " + Utilities.parties_name + " text," + Utilities.parties_fname + " text," + Utilities.parties_contact + " text," + Utilities.parties_address + " text," + Utilities.parties_email + " text," + Utilities.parties_debit + " text," + Utilities.parties_credit + " text," + Utilities.parties_type + " text)");
            mydb.close();
        } catch (Exception e) {
            Toast.makeText(myActivity, "Error in creating table", Toast.LENGTH_LONG);
        }
    }

    public int InsertRecord(String companyId, String name, String date, String fname, String contact, String address, String email, String debit, String credit, String type, String active) {
        // Starts at 1 and becomes 0 only when the insert throws, so a caller can treat 0 as a
        // failed insert.
        int is_entry = 1;
        try {
            mydb = managerDB.getDatabaseInit();
            // The eleven values bind by position to the eleven columns in the order listed, so the
            // column list and the Object array must change together. A row inserted with any
            // active value other than 'true' is left out of getPartiesRecords and isPartiesExist.
            mydb.execSQL("INSERT INTO " + Utilities.parties_tbl + "(" + Utilities.parties_company_id + "," + Utilities.parties_name + "," + Utilities.parties_date + "," + Utilities.parties_fname + "," + Utilities.parties_contact + "," + Utilities.parties_address + "," + Utilities.parties_email + "," + Utilities.parties_debit + "," + Utilities.parties_credit + "," + Utilities.parties_type + "," + Utilities.parties_active + ")VALUES(?,?,?,?,?,?,?,?,?,?,?)", new Object[]{companyId, name, date, fname, contact, address, email, debit, credit, type, active});
            mydb.close();

        } catch (Exception e) {
            Toast.makeText(myActivity, "Error in inserting into table", Toast.LENGTH_LONG);
            is_entry = 0;
        }
        return is_entry;
    }

    /**
     * Returns the highest party id, or 0 when the table is empty or the query fails.
     */
    public int getLastId() {
        int id = 0;
        try {

            // Descending order with limit 1 yields at most one row, the largest id, so the loop
            // below runs zero or one time; after the newest row is deleted this is the largest id
            // still present, not the last one issued.
            String query = "SELECT " + Utilities.parties_id + " as id from " + Utilities.parties_tbl + " order by " + Utilities.parties_id + " DESC limit 1";

            mydb = managerDB.getDatabaseInit();
            Cursor cursor = mydb.rawQuery(query, null);
            while (cursor.moveToNext()) {
                id = cursor.getInt(cursor.getColumnIndex("id"));
            }
            cursor.close();
            mydb.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;

    }

    public void UpdateRecord(String id, String companyId, String name, String date, String fname, String contact, String address, String email, String debit, String credit, String type, String active) {
        try {
            mydb = managerDB.getDatabaseInit();
            // Matches on both id and company id, so a row under another company is left untouched
            // and the company id is never changed here; id and companyId bind last, after the ten
            // set values.
            mydb.execSQL("UPDATE " + Utilities.parties_tbl + " set " + Utilities.parties_name + "=?," + Utilities.parties_date + "=?," + Utilities.parties_fname + "=?," + Utilities.parties_contact + "=?," + Utilities.parties_address + "=?," + Utilities.parties_email + "=?," + Utilities.parties_debit + "=?," + Utilities.parties_credit + "=?," + Utilities.parties_type + "=?," + Utilities.parties_active + "=? where " + Utilities.parties_id + "=? and " + Utilities.parties_company_id + "=?", new Object[]{name, date, fname, contact, address, email, debit, credit, type, active, id, companyId});
            mydb.close();
        } catch (Exception e) {
            Toast.makeText(myActivity, "Error in inserting into table", Toast.LENGTH_LONG);
        }
    }

    // Parties without an active flag are marked active
    public void UpdateRecordActive() {
        try {
            mydb = managerDB.getDatabaseInit();
            // IFNULL replaces only NULL: a row with active NULL becomes 'true', while 'false' and
            // the empty string stay as they are, which is why getPartiesAllEmptyActiveRecordSingle
            // counts '' on its own. No WHERE clause, so every company's rows are touched.
            mydb.execSQL("UPDATE " + Utilities.parties_tbl + " set " + Utilities.parties_active + "=IFNULL(" + Utilities.parties_active + ",'true')");
            mydb.close();
        } catch (Exception e) {
            Toast.makeText(myActivity, "Error in inserting into table", Toast.LENGTH_LONG);
        }
    }

    public void UpdateCustomer(String id, String active) {
        try {
            mydb = managerDB.getDatabaseInit();
            // Filters on id alone, unlike UpdateRecord, so the flag changes whatever company owns
            // the row; 'false' moves the party out of the active lists and into
            // getPartiesRecordsDeActiveByName, 'true' moves it back.
            mydb.execSQL("UPDATE " + Utilities.parties_tbl + " set " + Utilities.parties_active + "=? where " + Utilities.parties_id + "=?", new Object[]{active, id});
            mydb.close();
        } catch (Exception e) {
            Toast.makeText(myActivity, "Error in inserting into table", Toast.LENGTH_LONG);
        }
    }


    public void DeleteRecord(String id) {
        try {
            mydb = managerDB.getDatabaseInit();
            // Deletes by id with no company check; if this was the newest row, getLastId
            // afterwards reports a smaller id.
            mydb.execSQL("DELETE FROM " + Utilities.parties_tbl + " where " + Utilities.parties_id + "=?", new Object[]{id});
            mydb.close();
        } catch (Exception e) {
            Toast.makeText(myActivity, "Error in inserting into table", Toast.LENGTH_LONG);
        }
    }


    public ArrayList<PartiesBeans> getPartiesRecords(String companyId) {
        PartiesBeans beans;
        ArrayList<PartiesBeans> partiesList = new ArrayList<>();
        try {
            mydb = managerDB.getDatabaseInit();
            // Only rows whose active text is exactly 'true' are returned, so NULL, '' and 'false'
            // rows are skipped; there is no ORDER BY, so rows come in whatever order SQLite
            // yields.
            Cursor cursor = mydb.rawQuery("SELECT * FROM " + Utilities.parties_tbl + " where " + Utilities.parties_company_id + "=? and " + Utilities.parties_active + "='true'", new String[]{companyId});
            while (cursor.moveToNext()) {
                // A new bean per row; the company id and active flag are not copied onto it here.
                beans = new PartiesBeans();
                // getColumnIndex gives -1 for a column the table lacks, which makes getString
                // throw; the catch then returns only the rows gathered before that point.
                String id = cursor.getString(cursor.getColumnIndex(Utilities.parties_id));
                String name = cursor.getString(cursor.getColumnIndex(Utilities.parties_name));
                String fname = cursor.getString(cursor.getColumnIndex(Utilities.parties_fname));

                String contact = cursor.getString(cursor.getColumnIndex(Utilities.parties_contact));
                String address = cursor.getString(cursor.getColumnIndex(Utilities.parties_address));
                String email = cursor.getString(cursor.getColumnIndex(Utilities.parties_email));
                String debit = cursor.getString(cursor.getColumnIndex(Utilities.parties_debit));
                String credit = cursor.getString(cursor.getColumnIndex(Utilities.parties_credit));
                String type = cursor.getString(cursor.getColumnIndex(Utilities.parties_type));
                String date = cursor.getString(cursor.getColumnIndex(Utilities.parties_date));



                beans.setId(id);
                beans.setName(name);
                beans.setFname(fname);

                beans.setContact(contact);
                beans.setAddress(address);
                beans.setEmail(email);
                beans.setDebit(debit);
                beans.setCredit(credit);
                beans.setType(type);
                beans.setDate(date);

                partiesList.add(beans);
            }
            mydb.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return partiesList;
    }

    public ArrayList<PartiesBeans> getPartiesRecords(String companyId, String name) {
        PartiesBeans beans;
        ArrayList<PartiesBeans> partiesList = new ArrayList<>();
        try {
            // Contains match, since the name is wrapped as %name% below: 'ab' finds both 'abc' and
            // 'cab'. SQLite LIKE ignores ASCII case by default, and a % or _ typed in the name
            // acts as a wildcard.
            String query = "SELECT * FROM " + Utilities.parties_tbl + " where " + Utilities.parties_company_id + "=? and " + Utilities.parties_active + "='true' and " + Utilities.parties_name + " like ?";
            mydb = managerDB.getDatabaseInit();
            Cursor cursor = mydb.rawQuery(query, new String[]{companyId, "%" + name + "%"});
            while (cursor.moveToNext()) {
                beans = new PartiesBeans();
                String id = cursor.getString(cursor.getColumnIndex(Utilities.parties_id));
                String name1 = cursor.getString(cursor.getColumnIndex(Utilities.parties_name));
                String fname = cursor.getString(cursor.getColumnIndex(Utilities.parties_fname));
                String contact = cursor.getString(cursor.getColumnIndex(Utilities.parties_contact));
                String address = cursor.getString(cursor.getColumnIndex(Utilities.parties_address));
                String email = cursor.getString(cursor.getColumnIndex(Utilities.parties_email));
                String debit = cursor.getString(cursor.getColumnIndex(Utilities.parties_debit));
                String credit = cursor.getString(cursor.getColumnIndex(Utilities.parties_credit));
                String type = cursor.getString(cursor.getColumnIndex(Utilities.parties_type));
                String date = cursor.getString(cursor.getColumnIndex(Utilities.parties_date));


                beans.setId(id);
                beans.setName(name1);
                beans.setFname(fname);
                beans.setContact(contact);
                beans.setAddress(address);
                beans.setEmail(email);
                beans.setDebit(debit);
                beans.setCredit(credit);
                beans.setType(type);
                beans.setDate(date);

                partiesList.add(beans);
            }
            mydb.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return partiesList;
    }

    public ArrayList<PartiesBeans> getPartiesRecords(String companyId, String name, String sort) {
        PartiesBeans beans;
        ArrayList<PartiesBeans> partiesList = new ArrayList<>();
        try {
            mydb = managerDB.getDatabaseInit();
            String query = "SELECT * FROM " + Utilities.parties_tbl + " where " + Utilities.parties_company_id + "=? and " + Utilities.parties_active + "='true' and " + Utilities.parties_name + " like ?";
            // The sort code picks the order, compared ignoring case: 'as' gives names ascending,
            // 'ds' descending, and any other value keeps the unordered query; a null sort throws
            // here and the catch returns an empty list.
            if (sort.equalsIgnoreCase("as"))
                query = "SELECT * FROM " + Utilities.parties_tbl + " where " + Utilities.parties_company_id + "=? and " + Utilities.parties_active + "='true' and " + Utilities.parties_name + " like ? order by " + Utilities.parties_name + " ASC";
            else if (sort.equalsIgnoreCase("ds"))
                query = "SELECT * FROM " + Utilities.parties_tbl + " where " + Utilities.parties_company_id + "=? and " + Utilities.parties_active + "='true' and " + Utilities.parties_name + " like ? order by " + Utilities.parties_name + " DESC";
            // Prefix match, unlike the two-argument overload: 'ab' finds 'abc' but not 'cab'.
            Cursor cursor = mydb.rawQuery(query, new String[]{companyId, name + "%"});
            while (cursor.moveToNext()) {
                beans = new PartiesBeans();
                String id = cursor.getString(cursor.getColumnIndex(Utilities.parties_id));
                String name1 = cursor.getString(cursor.getColumnIndex(Utilities.parties_name));
                String fname = cursor.getString(cursor.getColumnIndex(Utilities.parties_fname));
                String contact = cursor.getString(cursor.getColumnIndex(Utilities.parties_contact));
                String address = cursor.getString(cursor.getColumnIndex(Utilities.parties_address));
                String email = cursor.getString(cursor.getColumnIndex(Utilities.parties_email));
                String debit = cursor.getString(cursor.getColumnIndex(Utilities.parties_debit));
                String credit = cursor.getString(cursor.getColumnIndex(Utilities.parties_credit));
                String type = cursor.getString(cursor.getColumnIndex(Utilities.parties_type));
                String date = cursor.getString(cursor.getColumnIndex(Utilities.parties_date));


                beans.setId(id);
                beans.setName(name1);
                beans.setFname(fname);
                beans.setContact(contact);
                beans.setAddress(address);
                beans.setEmail(email);
                beans.setDebit(debit);
                beans.setCredit(credit);
                beans.setType(type);
                beans.setDate(date);

                partiesList.add(beans);
            }
            mydb.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return partiesList;
    }


    public ArrayList<PartiesBeans> getPartiesRecordsDeActiveByName(String companyId, String name) {
        PartiesBeans beans;
        ArrayList<PartiesBeans> partiesList = new ArrayList<>();
        try {
            mydb = managerDB.getDatabaseInit();
            // Prefix search over the company's parties flagged 'false'; rows whose flag is NULL or
            // '' appear neither here nor in the active lists.
            String query = "SELECT * FROM " + Utilities.parties_tbl + " where " + Utilities.parties_company_id + "=? and " + Utilities.parties_name + " like ? and " + Utilities.parties_active + "='false'";
            Cursor cursor = mydb.rawQuery(query, new String[]{companyId, name + "%"});
            while (cursor.moveToNext()) {
                beans = new PartiesBeans();
                String id = cursor.getString(cursor.getColumnIndex(Utilities.parties_id));
                String name1 = cursor.getString(cursor.getColumnIndex(Utilities.parties_name));
                String fname = cursor.getString(cursor.getColumnIndex(Utilities.parties_fname));
                String contact = cursor.getString(cursor.getColumnIndex(Utilities.parties_contact));
                String address = cursor.getString(cursor.getColumnIndex(Utilities.parties_address));
                String email = cursor.getString(cursor.getColumnIndex(Utilities.parties_email));
                String debit = cursor.getString(cursor.getColumnIndex(Utilities.parties_debit));
                String credit = cursor.getString(cursor.getColumnIndex(Utilities.parties_credit));
                String type = cursor.getString(cursor.getColumnIndex(Utilities.parties_type));
                String date = cursor.getString(cursor.getColumnIndex(Utilities.parties_date));


                beans.setId(id);
                beans.setName(name1);
                beans.setFname(fname);
                beans.setContact(contact);
                beans.setAddress(address);
                beans.setEmail(email);
                beans.setDebit(debit);
                beans.setCredit(credit);
                beans.setType(type);
                beans.setDate(date);

                partiesList.add(beans);
            }
            mydb.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return partiesList;
    }

    public ArrayList<PartiesBeans> getPartiesRecordsOpening(String companyId, String date) {
        PartiesBeans beans;
        ArrayList<PartiesBeans> partiesList = new ArrayList<>();
        try {
            mydb = managerDB.getDatabaseInit();
            // strftime trims the stored date to its YYYY-MM-DD day before a text comparison with
            // the date argument, so the argument must use that same zero-padded form for <= to
            // follow calendar order; stored dates strftime cannot parse give NULL and drop out.
            // There is no active filter, so deactivated parties are included, and this is the only
            // list method that copies the active flag.
            Cursor cursor = mydb.rawQuery("SELECT * FROM " + Utilities.parties_tbl + " where " + Utilities.parties_company_id + "=? and strftime('%Y-%m-%d'," + Utilities.parties_date + ")<=?", new String[]{companyId, date});

            while (cursor.moveToNext()) {
                beans = new PartiesBeans();
                String id = cursor.getString(cursor.getColumnIndex(Utilities.parties_id));
                String name = cursor.getString(cursor.getColumnIndex(Utilities.parties_name));
                String fname = cursor.getString(cursor.getColumnIndex(Utilities.parties_fname));
                String contact = cursor.getString(cursor.getColumnIndex(Utilities.parties_contact));
                String address = cursor.getString(cursor.getColumnIndex(Utilities.parties_address));
                String email = cursor.getString(cursor.getColumnIndex(Utilities.parties_email));
                String debit = cursor.getString(cursor.getColumnIndex(Utilities.parties_debit));
                String credit = cursor.getString(cursor.getColumnIndex(Utilities.parties_credit));
                String type = cursor.getString(cursor.getColumnIndex(Utilities.parties_type));
                String date1 = cursor.getString(cursor.getColumnIndex(Utilities.parties_date));
                String active = cursor.getString(cursor.getColumnIndex(Utilities.parties_active));

                beans.setId(id);
                beans.setName(name);
                beans.setFname(fname);
                beans.setContact(contact);
                beans.setAddress(address);
                beans.setEmail(email);
                beans.setDebit(debit);
                beans.setCredit(credit);
                beans.setType(type);
                beans.setDate(date1);
                beans.setActive(active);

                partiesList.add(beans);
            }
            mydb.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return partiesList;
    }

    public int getPartiesAllEmptyActiveRecordSingle() {
        int count = 0;
        try {
            mydb = managerDB.getDatabaseInit();
            // Counts rows whose active is the empty string, not NULL; an aggregate without GROUP
            // BY always yields one row, so the branch below runs whenever the query succeeds, even
            // for a count of 0.
            String query = "SELECT count(" + Utilities.parties_id + ") as count FROM " + Utilities.parties_tbl + " where " + Utilities.parties_active + "=''";
            Cursor cursor = mydb.rawQuery(query, null);
            if (cursor.moveToNext()) {
                count = cursor.getInt(cursor.getColumnIndex("count"));
            }
            mydb.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    public PartiesBeans getPartiesRecordSingle(String id) {
        PartiesBeans beans = null;
        try {
            mydb = managerDB.getDatabaseInit();
            // Looks up by id alone, across companies and regardless of the active flag.
            String query = "SELECT * FROM " + Utilities.parties_tbl + " where " + Utilities.parties_id + "=?";
            Cursor cursor = mydb.rawQuery(query, new String[]{id});
            // The bean stays null when no row matches, so callers must check for null. The id set
            // on it is the argument, not the column value, and unlike the list methods the company
            // id is copied while the active flag is not.
            if (cursor.moveToNext()) {
                beans = new PartiesBeans();

                String name = cursor.getString(cursor.getColumnIndex(Utilities.parties_name));
                String fname = cursor.getString(cursor.getColumnIndex(Utilities.parties_fname));
                String contact = cursor.getString(cursor.getColumnIndex(Utilities.parties_contact));
                String address = cursor.getString(cursor.getColumnIndex(Utilities.parties_address));
                String email = cursor.getString(cursor.getColumnIndex(Utilities.parties_email));
                String debit = cursor.getString(cursor.getColumnIndex(Utilities.parties_debit));
                String credit = cursor.getString(cursor.getColumnIndex(Utilities.parties_credit));
                String type = cursor.getString(cursor.getColumnIndex(Utilities.parties_type));
                String companyId = cursor.getString(cursor.getColumnIndex(Utilities.parties_company_id));
                String date = cursor.getString(cursor.getColumnIndex(Utilities.parties_date));

                beans.setId(id);
                beans.setName(name);
                beans.setFname(fname);
                beans.setContact(contact);
                beans.setAddress(address);
                beans.setEmail(email);
                beans.setDebit(debit);
                beans.setCredit(credit);
                beans.setType(type);
                beans.setCompanyId(companyId);
                beans.setDate(date);

            }
            mydb.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return beans;
    }


    public boolean isPartiesExist(String companyId, String name) {
        try {
            mydb = managerDB.getDatabaseInit();
            // Exact name match among the company's active parties; SQLite's default comparison is
            // case-sensitive, so 'abc' and 'ABC' count as different here although the LIKE
            // searches match both.
            String query = "SELECT * FROM " + Utilities.parties_tbl + " where " + Utilities.parties_name + "=? and " + Utilities.parties_company_id + "=? AND " + Utilities.parties_active + "='true'   ";
            Cursor cursor = mydb.rawQuery(query, new String[]{name, companyId});
            // Only whether a row exists matters; its columns are never read.
            if (cursor.moveToNext()) {
                return true;
            }
            mydb.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isPartiesExistInDeactive(String companyId, String name) {
        try {
            mydb = managerDB.getDatabaseInit();
            // Same exact, case-sensitive name match, restricted to the company's parties flagged
            // 'false'.
            String query = "SELECT * FROM " + Utilities.parties_tbl + " where " + Utilities.parties_name + "=? and " + Utilities.parties_company_id + "=? AND " + Utilities.parties_active + "='false' ";
            Cursor cursor = mydb.rawQuery(query, new String[]{name, companyId});
            if (cursor.moveToNext()) {
                return true;
            }
            mydb.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isPartiesExist(String id, String companyId, String name) {
        try {
            mydb = managerDB.getDatabaseInit();
            // Excludes the given id and ignores the active flag: renaming party 5 to a name only
            // party 5 holds gives false, while the same name on any other party of the company,
            // active or not, gives true.
            String query = "SELECT * FROM " + Utilities.parties_tbl + " where " + Utilities.parties_id + "!=? and " + Utilities.parties_name + "=? and " + Utilities.parties_company_id + "=?";
            Cursor cursor = mydb.rawQuery(query, new String[]{id, name, companyId});
            if (cursor.moveToNext()) {
                return true;
            }
            mydb.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isPartiesExistInDeactiveList(String id, String companyId, String name) {
        try {
            mydb = managerDB.getDatabaseInit();
            // Needs the same id, name and company together with active 'false', so it is true only
            // when that exact party is deactivated and still carries that name.
            String query = "SELECT * FROM " + Utilities.parties_tbl + " where " + Utilities.parties_id + "=? and " + Utilities.parties_name + "=? and " + Utilities.parties_company_id + "=? and " + Utilities.parties_active + " ='false'";
            Cursor cursor = mydb.rawQuery(query, new String[]{id, name, companyId});
            if (cursor.moveToNext()) {
                return true;
            }
            mydb.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


}
