/*
 * Checks the database helpers directly against the app's database, using a Robolectric activity as
 * their context. Several tests first create tables in an older shape with raw SQL through sql, so
 * that a helper's constructor must upgrade them. They then read single values back with text. Both
 * helpers open the file named by Utilities.DBNAME and close it after each call. homeLedger seeds
 * parties and entries over two companies for the two ledger tests, relying on fresh party ids 1 to
 * 4 in insert order.
 */
package com.talmelin.ledgerbook.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talmelin.ledgerbook.beans.PartiesBeans;
import com.talmelin.ledgerbook.beans.SettingBeans;
import com.talmelin.ledgerbook.beans.TransactionBeans;
import com.talmelin.ledgerbook.utility.Utilities;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The data layer as the screens call it: companies, settings, parties, the home list's query. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void sql(String... statements) {
        SQLiteDatabase db = activity.openOrCreateDatabase(Utilities.DBNAME, Context.MODE_PRIVATE, null);
        for (String s : statements) db.execSQL(s);
        db.close();
    }

    private String text(String query) {
        SQLiteDatabase db = activity.openOrCreateDatabase(Utilities.DBNAME, Context.MODE_PRIVATE, null);
        Cursor c = db.rawQuery(query, null);
        // "none" marks no row at all, while a NULL column comes back as null, so assertNull proves
        // the column exists but is unset.
        String value = c.moveToFirst() ? c.getString(0) : "none";
        c.close();
        db.close();
        return value;
    }

    @Test
    public void oldCompanyTableWithoutIdGetsIdsAndNewCompaniesFollow() {
        // An old company table with no id column: opening CompanyDB must number the existing rows
        // 1 and 2, so the new company becomes 3.
        sql("CREATE TABLE company_tbl (company_name text, company_address text, company_contact text, company_email text)",
                "INSERT INTO company_tbl VALUES ('Old Shop', 'Main St', '111', 'a@b.c')",
                "INSERT INTO company_tbl VALUES ('Second', '', '', '')");

        CompanyDB companyDB = new CompanyDB(activity);
        assertEquals(1, companyDB.InsertRecord("New Shop", "", "222", ""));
        // A second constructor on the same file must not renumber or duplicate rows, or the ids
        // checked below would move.
        new CompanyDB(activity); // built again on every screen: the migration must not run twice

        ArrayList<PartiesBeans> all = companyDB.getAllCompanyRecord();
        assertEquals(3, all.size());
        assertEquals("1", all.get(0).getId());
        assertEquals("Old Shop", companyDB.getCompanyRecordSingle("1").getName());
        assertEquals("New Shop", companyDB.getCompanyRecordSingle("3").getName());

        // Names need not be unique.
        assertEquals(1, companyDB.InsertRecord("New Shop", "", "333", "")); // same name, id 4
        companyDB.DeleteRecord("1");
        // Renumbers the remaining ids 2, 3, 4 to 1, 2, 3 in their order, as the next assert spells
        // out.
        companyDB.UpdateAllCompanyId();
        all = companyDB.getAllCompanyRecord();
        assertEquals("1 Second, 2 New Shop, 3 New Shop", all.get(0).getId() + " " + all.get(0).getName() + ", "
                + all.get(1).getId() + " " + all.get(1).getName() + ", " + all.get(2).getId() + " " + all.get(2).getName());
    }

    @Test
    public void settingsStayOneRowThatUpdatesOverwrite() {
        SettingDB settingDB = new SettingDB(activity);
        // An empty settings table reads as null, not as a blank row.
        assertNull(settingDB.getSettings());
        settingDB.InsertRecord("Rs", "en", "2024-01-01", "1");
        settingDB.UpdateRecord("$", "hi", "2024-02-02", "2");

        SettingBeans settings = settingDB.getSettings();
        assertEquals("$", settings.getCurrency());
        assertEquals("hi", settings.getLanguge());
        assertEquals("2", settings.getCompanyId());
        // UpdateRecord rewrites the one row; the count proves it added none.
        assertEquals("1", text("SELECT count(*) FROM setting_tbl"));
    }

    @Test
    public void oldPartiesGetDateAndActiveColumnsAndUpdateRecordActiveFillsOnlyMissingFlags() {
        sql("CREATE TABLE parties_tbl (parties_id integer primary key AUTOINCREMENT, parties_company_id text, parties_name text,"
                        + " parties_fname text, parties_contact text, parties_address text, parties_email text, parties_debit text,"
                        + " parties_credit text, parties_type text)",
                "INSERT INTO parties_tbl (parties_company_id, parties_name) VALUES ('1', 'Old Party')");

        PartiesDB partiesDB = new PartiesDB(activity);
        partiesDB.InsertRecord("1", "Gone", "2024-01-01", "", "", "", "", "0", "0", "", "false");
        // Only rows whose flag is 'true' are listed, so both the new 'false' party and the old row
        // with its added NULL flag are left out.
        assertEquals(0, partiesDB.getPartiesRecords("1").size()); // the old row's flag is NULL, not 'true'
        assertNull(text("SELECT parties_active FROM parties_tbl WHERE parties_name = 'Old Party'"));

        // NULL flags become active while the 'false' row keeps its flag, so one party is listed
        // and one stays in the deactivated list.
        new PartiesDB(activity).UpdateRecordActive(); // as MainActivity does on start
        ArrayList<PartiesBeans> active = partiesDB.getPartiesRecords("1");
        assertEquals(1, active.size());
        assertEquals("Old Party", active.get(0).getName());
        assertEquals(1, partiesDB.getPartiesRecordsDeActiveByName("1", "").size());
    }

    @Test
    public void oldTransactionRowsGetMidnightTimeFromAddedColumn() {
        sql("CREATE TABLE transaction_tbl (transaction_id integer primary key AUTOINCREMENT, transaction_cid text,"
                        + " transaction_date date, transaction_type text, transaction_description text, transaction_income text,"
                        + " transaction_expense text, transaction_balance text)",
                "INSERT INTO transaction_tbl (transaction_cid, transaction_date) VALUES ('1', '2024-01-01')");

        new TransactionDB(activity);

        // Opening TransactionDB adds the time column with midnight as the value for old rows; the
        // other added columns stay NULL.
        assertEquals("00:00:00", text("SELECT transaction_time FROM transaction_tbl"));
        assertNull(text("SELECT transaction_cashtype FROM transaction_tbl"));
        assertNull(text("SELECT transaction_company_id FROM transaction_tbl"));
    }

    /** Company 1: Alice (+100 -30, and +1000 after the day asked), Bob (-50), Carl (deactivated); company 2: Dan. */
    private TransactionDB homeLedger() {
        PartiesDB partiesDB = new PartiesDB(activity);
        partiesDB.InsertRecord("1", "Alice", "2024-01-01", "", "111", "", "", "0", "0", "", "true");
        partiesDB.InsertRecord("1", "Bob", "2024-01-01", "", "222", "", "", "0", "0", "", "true");
        partiesDB.InsertRecord("1", "Carl", "2024-01-01", "", "333", "", "", "0", "0", "", "false");
        partiesDB.InsertRecord("2", "Dan", "2024-01-01", "", "444", "", "", "0", "0", "", "true");
        TransactionDB transactionDB = new TransactionDB(activity);
        // The second argument is the party id, matching insert order above; the seventh is income
        // and the eighth expense.
        transactionDB.InsertRecord("1", "1", "2024-01-01", "10:00:00", "", "sale", "100", "0", "", "");
        transactionDB.InsertRecord("1", "1", "2024-01-05", "10:00:00", "", "paid", "0", "30", "", "");
        transactionDB.InsertRecord("1", "1", "2024-03-01", "10:00:00", "", "later", "1000", "0", "", "");
        transactionDB.InsertRecord("1", "2", "2024-01-02", "10:00:00", "", "bought", "0", "50", "", "");
        // The deactivated party's entry: left out of the home list but counted in the summaries
        // below.
        transactionDB.InsertRecord("1", "3", "2024-01-02", "10:00:00", "", "hidden", "70", "0", "", "");
        transactionDB.InsertRecord("2", "4", "2024-01-02", "10:00:00", "", "other", "9", "0", "", "");
        return transactionDB;
    }

    @Test
    public void homeListSumsEachActivePartyOfTheCompanyUpToTheDay() {
        ArrayList<TransactionBeans> list = homeLedger().getTransactionRecordsDateAll("1", "2024-02-01", "", "as");

        assertEquals(2, list.size());
        assertEquals("Alice", list.get(0).getName());
        // The first party nets 100 − 30 = 70 as income, and its 1000 falls after the day asked.
        // The second party shows 50 as expense. The inactive party and company 2 are left out,
        // amounts come back with two decimals, and the contact rides in the description.
        assertEquals("70.00", list.get(0).getIncome());
        assertEquals("0.00", list.get(0).getExpense());
        assertEquals("111", list.get(0).getDescription());
        assertEquals("Bob", list.get(1).getName());
        assertEquals("50.00", list.get(1).getExpense());
    }

    @Test
    public void summariesAndPartyBalancesKeepToTheCompanyAndTheParty() {
        TransactionDB transactionDB = homeLedger();

        ArrayList<TransactionBeans> month = transactionDB.getTransactionRecordsMonth("1", "01", "2024");
        // Grouped by day within the month, for company 1 only. The middle date sums the inactive
        // party's 70 as income with the 50 expense, so this summary ignores the active flag;
        // company 2's 9 is excluded.
        assertEquals(3, month.size());
        assertEquals("2024-01-02", month.get(1).getDate());
        assertEquals("70.00", month.get(1).getIncome());
        assertEquals("50.00", month.get(1).getExpense());

        ArrayList<TransactionBeans> parties = transactionDB.getTransactionRecordsToDatesCategorySummaryAll("1", "2024-02-01");
        assertEquals(3, parties.size());
        assertEquals("Alice", parties.get(0).getDescription());
        // Counts all three company 1 parties, the inactive one included, and formats the balance
        // with one decimal, unlike the home list.
        assertEquals("70.0", parties.get(0).getBalance());

        ArrayList<TransactionBeans> days = transactionDB.getTransactionSummaryRecordsToDates("1", "2024-01-01", "2024-01-31");
        assertEquals(3, days.size());
        assertEquals("2024-01-05", days.get(2).getDate());
        // Rows come in date order and carry the entry's time.
        assertEquals("10:00:00", days.get(2).getTime());

        // The date comes first and the party id second: party 1 is owed 70 and party 2 owes 50 as
        // of that day.
        assertEquals(70.0, transactionDB.getTransactionByReceiavleParties("2024-02-01", "1"), 0.001);
        assertEquals(50.0, transactionDB.getTransactionByPayableParties("2024-02-01", "2"), 0.001);
    }
}
