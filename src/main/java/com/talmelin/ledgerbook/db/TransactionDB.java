/*
 * Stores ledger transactions in one SQLite table through DataBaseManager and turns the rows it
 * reads back into TransactionBeans. Write methods bind their values into parameterised INSERT,
 * UPDATE and DELETE statements and report through a Toast on the supplied Activity. Read methods
 * join the transaction table to the parties table when they need a party name, contact or active
 * flag, and most of them total income and expense with SQL aggregates. When nothing matches or a
 * query throws, read methods fall back to null, an empty or partial list, zero or false. Each
 * database method first opens a fresh handle with getDatabaseInit and keeps it in the shared mydb
 * field. Amounts are stored as text, summed by SQLite, and usually formatted to two decimals with
 * dc.
 */
package com.talmelin.ledgerbook.db;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.talmelin.ledgerbook.beans.TransactionBeans;
import com.talmelin.ledgerbook.utility.Utilities;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class TransactionDB {
    /**
     * Source of every database handle. Each method asks it for a new one through getDatabaseInit
     * instead of keeping a handle open between calls.
     */
    DataBaseManager managerDB = null;
    /**
     * Holds whichever handle the latest method opened. Every database method overwrites it before
     * querying, so none of them relies on a handle left by an earlier call.
     */
    private SQLiteDatabase mydb;
    /**
     * Context for the Toasts shown by createTable and the write methods. The constructor assigns
     * it before calling createTable, so the error Toast there already has a context.
     */
    Activity myActivity;

    /**
     * Formats amounts with at least one integer digit, exactly two decimals and no grouping. For
     * example, 1234.5 becomes "1234.50", 0 becomes "0.00" and -45.5 becomes "-45.50".
     */
    DecimalFormat dc = new DecimalFormat("0.00");

    /**
     * Opens the database and runs createTable, then passes the handle and table name to
     * Utilities.AlterNotebook for the company id, time and cash-type columns. createTable runs
     * first so the table exists when those calls receive it. The CREATE TABLE statement lists no
     * cash-type column, yet InsertRecord and several readers use one, so within this class that
     * column is named only by the third call.
     */
    public TransactionDB(Activity act) {
        managerDB = new DataBaseManager(act);
        mydb = managerDB.getDatabaseInit();
        myActivity = act;
        createTable();
        Utilities.AlterNotebook(mydb, act, Utilities.transaction_company_id, Utilities.transaction_tbl, " text", Utilities.transaction_id, false, "");
        Utilities.AlterNotebook(mydb, act, Utilities.transaction_time, Utilities.transaction_tbl, " text", Utilities.transaction_date, false, "00:00:00");
        Utilities.AlterNotebook(mydb, act, Utilities.transaction_cashtype, Utilities.transaction_tbl, " text", Utilities.transaction_id, true, "");
    }

    /**
     * Builds the schema: an autoincrement integer id, then text columns for company id, cid, time,
     * type, description, income, expense and balance, plus a column declared as date. IF NOT
     * EXISTS makes repeated construction harmless, because an existing table, including any
     * columns added to it later, is left as it is.
     */
    public void createTable() {

        String query;
        try {
            mydb = managerDB.getDatabaseInit();

            // SQLite gives a column declared as date numeric affinity, but text that does not look
            // like a number, such as a YYYY-MM-DD string, is kept as text. The strftime calls and
            // text comparisons in the readers depend on that.
            query = "CREATE TABLE IF  NOT EXISTS " + Utilities.transaction_tbl + " (" + Utilities.transaction_id + " integer primary key AUTOINCREMENT," + Utilities.transaction_company_id + " text," + Utilities.transaction_cid + " text," + Utilities.transaction_date + " date," + Utilities.transaction_time + " text," + Utilities.transaction_type + " text,"
                    + Utilities.transaction_description + " text," + Utilities.transaction_income + " text," + Utilities.transaction_expense + " text," + Utilities.transaction_balance + " text)";

            mydb.execSQL(query);

            mydb.close();
        } catch (Exception e) {
            Toast.makeText(myActivity, "Error in creating table", Toast.LENGTH_LONG);
        }
    }

    /**
     * Adds one row, with all ten values bound to placeholders in the listed column order, so
     * quotes in a description are stored as text and not parsed as SQL. Amounts are stored exactly
     * as the strings given, and the id comes from AUTOINCREMENT. The success Toast appears only if
     * execSQL and close both return. Any exception shows the error Toast instead, and the void
     * method gives the caller no other signal.
     */
    public void InsertRecord(String companyId, String cid, String date, String time, String type, String descri, String income, String expense, String balance, String cashtype) {
        try {
            mydb = managerDB.getDatabaseInit();

            String query1 = "INSERT INTO " + Utilities.transaction_tbl + "(" + Utilities.transaction_company_id + "," + Utilities.transaction_cid + "," + Utilities.transaction_date + "," + Utilities.transaction_time + "," + Utilities.transaction_type + ","
                    + Utilities.transaction_description + "," + Utilities.transaction_income + "," + Utilities.transaction_expense + "," + Utilities.transaction_balance + "," + Utilities.transaction_cashtype + ")" +
                    "VALUES(?,?,?,?,?,?,?,?,?,?)";
            // The array order must match the column list above it. Swapping income and expense
            // here would store each in the other's column without any error.
            mydb.execSQL(query1, new Object[]{companyId, cid, date, time, type, descri, income, expense, balance, cashtype});
            mydb.close();
            Toast.makeText(myActivity, "Transaction Added Succesfully", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(myActivity, "Error in inserting into table", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Rewrites the editable columns of the row matching id, company id and cash type; the company
     * id itself is never changed. cashtype fills both the SET list and the WHERE clause, so a row
     * is touched only if its current cash type already equals the value passed. This overload
     * therefore never changes the cash type. If no row matches, nothing changes and no error is
     * raised.
     */
    public void UpdateRecord(String id, String companyId, String cid, String date, String time, String type, String descri, String income, String expense, String balance, String cashtype) {
        try {
            mydb = managerDB.getDatabaseInit();

            String query1 = "UPDATE " + Utilities.transaction_tbl + " set " + Utilities.transaction_date + "=?," + Utilities.transaction_time + "=?," + Utilities.transaction_type + "=?,"
                    + Utilities.transaction_description + "=?," + Utilities.transaction_income + "=?,"
                    + Utilities.transaction_expense + "=?," + Utilities.transaction_balance + "=?," + Utilities.transaction_cid + "=?,"+
                    Utilities.transaction_cashtype + "=? where "
                    + Utilities.transaction_id + "=? and " + Utilities.transaction_company_id + "=? and "+Utilities.transaction_cashtype+"=?";
            // Twelve values for twelve placeholders. The first nine follow the SET order, and then
            // id, companyId and cashtype fill the WHERE clause.
            mydb.execSQL(query1, new Object[]{date, time, type, descri, income, expense, balance, cid, cashtype, id, companyId, cashtype});
            mydb.close();
        } catch (Exception e) {
            Toast.makeText(myActivity, "Error in inserting into table", Toast.LENGTH_LONG);
        }
    }

    /**
     * Performs the same update without any cash-type condition or assignment. A row matching id
     * and company id is rewritten whatever its cash type, and that column keeps its old value.
     */
    public void UpdateRecord(String id, String companyId, String cid, String date, String time, String type, String descri, String income, String expense, String balance) {
        try {
            mydb = managerDB.getDatabaseInit();

            String query1 = "UPDATE " + Utilities.transaction_tbl + " set " + Utilities.transaction_date + "=?," + Utilities.transaction_time + "=?," + Utilities.transaction_type + "=?,"
                    + Utilities.transaction_description + "=?," + Utilities.transaction_income + "=?,"
                    + Utilities.transaction_expense + "=?," + Utilities.transaction_balance + "=?," + Utilities.transaction_cid + "=? where "
                    + Utilities.transaction_id + "=? and " + Utilities.transaction_company_id + "=?";
            // Ten values: eight for the SET list, then id and companyId for the WHERE clause.
            mydb.execSQL(query1, new Object[]{date, time, type, descri, income, expense, balance, cid, id, companyId});
            mydb.close();
        } catch (Exception e) {
            Toast.makeText(myActivity, "Error in inserting into table", Toast.LENGTH_LONG);
        }
    }

    /**
     * Removes the row whose id and cid both match. A cid that does not belong to that id deletes
     * nothing and raises no error.
     */
    public void DeleteRecord(String id, String cid) {
        try {
            mydb = managerDB.getDatabaseInit();

            String query1 = "DELETE FROM " + Utilities.transaction_tbl + " where " + Utilities.transaction_id + "=? and " + Utilities.transaction_cid + "=?";
            mydb.execSQL(query1, new Object[]{id, cid});
            mydb.close();
        } catch (Exception e) {
            Toast.makeText(myActivity, "Error in inserting into table", Toast.LENGTH_LONG);
        }
    }

    /**
     * Removes every row for the given cid whose cash type is the literal 'op', however many there
     * are. The party's other rows remain, and a party with no such row is left unchanged.
     */
    public void DeleteOpeningBalanceRecord(String cid) {
        try {
            mydb = managerDB.getDatabaseInit();

            String query1 = "DELETE FROM " + Utilities.transaction_tbl + " where " + Utilities.transaction_cashtype + "='op' and " + Utilities.transaction_cid + "=?";
            mydb.execSQL(query1, new Object[]{cid});
            mydb.close();
        } catch (Exception e) {
            Toast.makeText(myActivity, "Error in inserting into table", Toast.LENGTH_LONG);
        }
    }

    /**
     * Joins the transaction to its party so the party name comes back along with the row's fields,
     * and copies the first match into a bean. Income, expense and type are not read. Returns null
     * when no row matches, for instance when the id does not exist or its cid has no party row,
     * and also when the query throws.
     */
    public TransactionBeans getTransactionRecordSingle(String id) {
        TransactionBeans msgs = null;
        try {
            mydb = managerDB.getDatabaseInit();

            String query = "SELECT * FROM " + Utilities.transaction_tbl + " as trtbl," + Utilities.parties_tbl + " as catbl where trtbl." + Utilities.transaction_cid + "=catbl." + Utilities.parties_id + " and " + Utilities.transaction_id + "=?";
            Cursor c = mydb.rawQuery(query, new String[]{id});

            // The if takes only the first row of the join; any further rows are ignored.
            if (c.moveToNext()) {
                msgs = new TransactionBeans();
                String cid = c.getString(c.getColumnIndex(Utilities.transaction_cid));
                String name = c.getString(c.getColumnIndex(Utilities.parties_name));
                String date = c.getString(c.getColumnIndex(Utilities.transaction_date));
                String time = c.getString(c.getColumnIndex(Utilities.transaction_time));
                String descri = c.getString(c.getColumnIndex(Utilities.transaction_description));
                String balance = c.getString(c.getColumnIndex(Utilities.transaction_balance));
                String cashtype = c.getString(c.getColumnIndex(Utilities.transaction_cashtype));
                msgs.setId(id);
                msgs.setCid(cid);
                msgs.setName(name);
                msgs.setDescription(descri);
                msgs.setDate(date);
                msgs.setTime(time);
                msgs.setBalance(balance);
                msgs.setCashType(cashtype);
            }
            mydb.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msgs;
    }

    /**
     * Reports whether the party has at least one row with cash type 'op'. The loop returns on its
     * first row, so it works as a test for a non-empty cursor. An empty result or an exception
     * falls through to false.
     */
    public boolean isPartiesOpening(String cid) {
        try {
            mydb = managerDB.getDatabaseInit();

            String query = "SELECT * FROM " + Utilities.transaction_tbl + " where " + Utilities.transaction_cid + "=? and " + Utilities.transaction_cashtype + "='op'";
            Cursor c = mydb.rawQuery(query, new String[]{cid});

            while (c.moveToNext()) {
                return true;
            }
            mydb.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Totals income and expense over every row dated on or before date, with no company filter,
     * and sets balance to their difference, all formatted by dc. Example: income 100 and 40 with
     * expense 25 give "140.00", "25.00" and "115.00". With no GROUP BY, the aggregate returns one
     * row even when nothing matches, so a bean comes back unless the query throws.
     */
    public TransactionBeans getTransactionByDate(String date) {
        TransactionBeans msgs = null;
        try {
            mydb = managerDB.getDatabaseInit();

            // strftime normalises the stored date to YYYY-MM-DD and the result is compared as
            // text, so date must use the same zero-padded form. A stored date that strftime cannot
            // parse gives NULL, and that row drops out of the comparison.
            String query = "SELECT sum(" + Utilities.transaction_income + ") as income,sum(" + Utilities.transaction_expense + ") as expense FROM " + Utilities.transaction_tbl + " where strftime('%Y-%m-%d'," + Utilities.transaction_date + ")<=?";
            Cursor c = mydb.rawQuery(query, new String[]{date});

            while (c.moveToNext()) {
                msgs = new TransactionBeans();
                double income = c.getDouble(c.getColumnIndex("income"));
                double expense = c.getDouble(c.getColumnIndex("expense"));

                msgs.setIncome(dc.format(income));
                msgs.setExpense(dc.format(expense));
                msgs.setBalance(dc.format((income - expense)));

            }
            mydb.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msgs;
    }

    /**
     * Returns one bean per cid within the company, each holding only the net income minus expense
     * up to and including date. Example: a party with income 100 and expense 30 in range yields
     * balance "70.00". The beans carry no cid or name, and with no ORDER BY the list order is
     * whatever SQLite returns.
     */
    public ArrayList<TransactionBeans> getTransactionByDateCurrent(String companyId, String date) {
        ArrayList<TransactionBeans> list = new ArrayList<TransactionBeans>();
        try {
            mydb = managerDB.getDatabaseInit();

            // income-expense is computed per row before summing. SQLite converts the text amounts
            // to numbers for the subtraction and treats non-numeric text as 0.
            String query = "SELECT sum(" + Utilities.transaction_income + "-" + Utilities.transaction_expense + ") as total FROM " + Utilities.transaction_tbl + " where strftime('%Y-%m-%d'," + Utilities.transaction_date + ")<=? and " + Utilities.transaction_company_id + "=? group by " + Utilities.transaction_cid;
            Cursor c = mydb.rawQuery(query, new String[]{date, companyId});

            while (c.moveToNext()) {
                TransactionBeans msgs = new TransactionBeans();

                double total = c.getDouble(c.getColumnIndex("total"));
                msgs.setBalance(dc.format(total));
                list.add(msgs);
            }
            mydb.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * True as soon as any row in any company references cid. It uses the same first-row test as
     * isPartiesOpening.
     */
    public boolean isCustomerTransactionExist(String cid) {
        try {
            mydb = managerDB.getDatabaseInit();

            String query = "SELECT * FROM " + Utilities.transaction_tbl + " where " + Utilities.transaction_cid + "=?";
            Cursor c = mydb.rawQuery(query, new String[]{cid});

            while (c.moveToNext()) {
                return true;
            }
            mydb.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The same first-row test, keyed on company id alone.
     */
    public boolean isCompanyTransactionExist(String companyId) {
        try {
            mydb = managerDB.getDatabaseInit();

            String query = "SELECT * FROM " + Utilities.transaction_tbl + " where " + Utilities.transaction_company_id + "=?";
            Cursor c = mydb.rawQuery(query, new String[]{companyId});

            while (c.moveToNext()) {
                return true;
            }
            mydb.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Totals for exactly one normalised day in one company, in the same shape as
     * getTransactionByDate: income, expense and their difference, each with two decimals. A day
     * with no rows still yields a bean, because the ungrouped aggregate returns one row.
     */
    public TransactionBeans getTransactionByToDates(String date, String companyId) {
        TransactionBeans msgs = null;
        try {
            mydb = managerDB.getDatabaseInit();

            String query = "SELECT sum(" + Utilities.transaction_income + ") as income,sum(" + Utilities.transaction_expense + ") as expense FROM " + Utilities.transaction_tbl + " where strftime('%Y-%m-%d'," + Utilities.transaction_date + ")=? and " + Utilities.transaction_company_id + "=?";
            Cursor c = mydb.rawQuery(query, new String[]{date, companyId});

            while (c.moveToNext()) {
                msgs = new TransactionBeans();
                double income = c.getDouble(c.getColumnIndex("income"));
                double expense = c.getDouble(c.getColumnIndex("expense"));

                msgs.setIncome(dc.format(income));
                msgs.setExpense(dc.format(expense));
                msgs.setBalance(dc.format((income - expense)));

            }
            mydb.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msgs;
    }

    /**
     * Returns the company's net for everything strictly before date, which is the balance carried
     * into that day. For example, income 500 and expense 200 before it return 300.0. The value is
     * a raw double, not formatted, and stays 0 if the query throws.
     */
    public double getTransactionByOpeningBalance(String date, String companyId) {
        double balance = 0;
        try {
            mydb = managerDB.getDatabaseInit();

            String query = "SELECT sum(" + Utilities.transaction_income + ") as income,sum(" + Utilities.transaction_expense + ") as expense FROM " + Utilities.transaction_tbl + " where  strftime('%Y-%m-%d'," + Utilities.transaction_date + ")<? and " + Utilities.transaction_company_id + "=?";
            Cursor c = mydb.rawQuery(query, new String[]{date, companyId});

            // The ungrouped aggregate produces a single row, so this body runs once and balance
            // keeps that one result.
            while (c.moveToNext()) {

                double income = c.getDouble(c.getColumnIndex("income"));
                double expense = c.getDouble(c.getColumnIndex("expense"));

                balance = income - expense;

            }
            mydb.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return balance;
    }

    /**
     * Sums income strictly before date across all companies and returns the total unformatted. The
     * result stays 0 if the query throws.
     */
    public double getTransactionByReceiavle(String date) {
        double balance = 0;
        try {
            mydb = managerDB.getDatabaseInit();

            String query = "SELECT sum(" + Utilities.transaction_income + ") as income FROM " + Utilities.transaction_tbl + " where  strftime('%Y-%m-%d'," + Utilities.transaction_date + ")<?";
            Cursor c = mydb.rawQuery(query, new String[]{date});

            while (c.moveToNext()) {

                double income = c.getDouble(c.getColumnIndex("income"));


                balance = income;

            }
            mydb.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return balance;
    }

    /**
     * Mirrors getTransactionByReceiavle for the expense column, using the same strict cutoff and
     * no company filter.
     */
    public double getTransactionByPayable(String date) {
        double balance = 0;
        try {
            mydb = managerDB.getDatabaseInit();

            String query = "SELECT sum(" + Utilities.transaction_expense + ") as expense FROM " + Utilities.transaction_tbl + " where  strftime('%Y-%m-%d'," + Utilities.transaction_date + ")<?";
            Cursor c = mydb.rawQuery(query, new String[]{date});

            while (c.moveToNext()) {
                double expense = c.getDouble(c.getColumnIndex("expense"));
                balance = expense;
            }
            mydb.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return balance;
    }

    /**
     * Returns net income minus expense for one party strictly before date, in any company. Because
     * of the join, rows count only when a party row with that id exists. The selected date column
     * is never read. Example: income 50 and expense 80 give -30.0.
     */
    public double getTransactionByReceiavleParties(String date, String parties) {
        double balance = 0;
        try {
            mydb = managerDB.getDatabaseInit();

            String query = "SELECT " + Utilities.transaction_date + " as date,sum(" + Utilities.transaction_income + ") as income,sum(" + Utilities.transaction_expense + ") as expense FROM " + Utilities.transaction_tbl + "," + Utilities.parties_tbl + " where " + Utilities.transaction_cid + "=" + Utilities.parties_id + " and " + Utilities.parties_id + "=? and strftime('%Y-%m-%d'," + Utilities.transaction_date + ")<?";
            // parties binds before date, matching the order of the placeholders in the WHERE
            // clause.
            Cursor c = mydb.rawQuery(query, new String[]{parties, date});

            while (c.moveToNext()) {

                double income = c.getDouble(c.getColumnIndex("income"));
                double expense = c.getDouble(c.getColumnIndex("expense"));

                balance = income - expense;

            }
            mydb.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return balance;
    }

    /**
     * Runs the same query as getTransactionByReceiavleParties with the subtraction reversed, so
     * for the same arguments the two return negatives of each other. Income 50 and expense 80 give
     * 30.0 here.
     */
    public double getTransactionByPayableParties(String date, String parties) {
        double balance = 0;
        try {
            mydb = managerDB.getDatabaseInit();

            String query = "SELECT " + Utilities.transaction_date + " as date,sum(" + Utilities.transaction_income + ") as income,sum(" + Utilities.transaction_expense + ") as expense FROM " + Utilities.transaction_tbl + "," + Utilities.parties_tbl + " where " + Utilities.transaction_cid + "=" + Utilities.parties_id + " and " + Utilities.parties_id + "=? and strftime('%Y-%m-%d'," + Utilities.transaction_date + ")<?";
            Cursor c = mydb.rawQuery(query, new String[]{parties, date});

            while (c.moveToNext()) {

                double income = c.getDouble(c.getColumnIndex("income"));
                double expense = c.getDouble(c.getColumnIndex("expense"));

                balance = expense - income;

            }
            mydb.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return balance;
    }

    /**
     * Lists every transaction joined to its party across all companies, with no set order. The
     * party name goes into the bean's type field. Stored income, expense and balance strings pass
     * through unformatted, and id and cash type are not read. Transactions whose cid has no party
     * row are left out by the join.
     */
    public ArrayList<TransactionBeans> getTransactionRecords() {
        ArrayList<TransactionBeans> list = new ArrayList<TransactionBeans>();
        try {
            mydb = managerDB.getDatabaseInit();

            String query = "SELECT * FROM " + Utilities.transaction_tbl + " as trtbl," + Utilities.parties_tbl + " as catbl where trtbl." + Utilities.transaction_cid + "=catbl." + Utilities.parties_id;
            Cursor c = mydb.rawQuery(query, null);

            while (c.moveToNext()) {
                TransactionBeans msgs = new TransactionBeans();
                String cid = c.getString(c.getColumnIndex(Utilities.transaction_cid));
                String name = c.getString(c.getColumnIndex(Utilities.parties_name));
                String date = c.getString(c.getColumnIndex(Utilities.transaction_date));
                String time = c.getString(c.getColumnIndex(Utilities.transaction_time));
                String descri = c.getString(c.getColumnIndex(Utilities.transaction_description));
                String income = c.getString(c.getColumnIndex(Utilities.transaction_income));
                String expense = c.getString(c.getColumnIndex(Utilities.transaction_expense));
                String balance = c.getString(c.getColumnIndex(Utilities.transaction_balance));
                msgs.setCid(cid);
                msgs.setType(name);
                msgs.setDescription(descri);
                msgs.setDate(date);
                msgs.setTime(time);
                msgs.setIncome(income);
                msgs.setExpense(expense);
                msgs.setBalance(balance);

                list.add(msgs);
            }
            mydb.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Lists a company's transactions whose party is active and whose name contains type,
     * optionally within a date range, copying every column. The active value must be the text
     * 'true', so any other stored value excludes the party. type is wrapped in % for LIKE: it
     * matches anywhere in the name, case-insensitively for ASCII letters, and any % or _ inside it
     * acts as a wildcard.
     */
    public ArrayList<TransactionBeans> getTransactionRecordsDateAllRecords(String companyId, String type, String from, String to) {
        ArrayList<TransactionBeans> list = new ArrayList<TransactionBeans>();
        try {
            mydb = managerDB.getDatabaseInit();
            String query;
            String[] args;
            // The from/to strings are compared with the daily list's placeholder texts, ignoring
            // case. The date range is applied only when both dates have been chosen; otherwise
            // every date is returned.
            if (!from.equalsIgnoreCase("Start Date") && !to.equalsIgnoreCase("End Date")) {
                query = "SELECT * FROM " + Utilities.transaction_tbl + " as trtbl," + Utilities.parties_tbl + " as catbl where trtbl." + Utilities.transaction_cid + "=catbl." + Utilities.parties_id +
                        " and " + Utilities.transaction_company_id + "=? and "+Utilities.parties_active+"='true' and "+Utilities.parties_name+" like ? and strftime('%Y-%m-%d',trtbl."+Utilities.transaction_date+") between ? and ?";
                // BETWEEN includes both ends, so rows dated on from and on to are both returned.
                // If from is later than to, nothing matches, and both values must use the
                // YYYY-MM-DD form that strftime produces.
                args = new String[]{companyId, "%" + type + "%", from, to};
            } else {
                query = "SELECT * FROM " + Utilities.transaction_tbl + " as trtbl," + Utilities.parties_tbl + " as catbl where trtbl." + Utilities.transaction_cid + "=catbl." + Utilities.parties_id +
                        " and " + Utilities.transaction_company_id + "=? and "+Utilities.parties_active+"='true' and  "+Utilities.parties_name+" like ?";
                args = new String[]{companyId, "%" + type + "%"};
            }
            // args has as many entries as the chosen query has placeholders: four with the range,
            // two without it.
            Cursor c = mydb.rawQuery(query, args);

            while (c.moveToNext()) {
                TransactionBeans msgs = new TransactionBeans();
                String id = c.getString(c.getColumnIndex(Utilities.transaction_id));
                String cid = c.getString(c.getColumnIndex(Utilities.transaction_cid));
                String name = c.getString(c.getColumnIndex(Utilities.parties_name));
                String date = c.getString(c.getColumnIndex(Utilities.transaction_date));
                String time = c.getString(c.getColumnIndex(Utilities.transaction_time));
                String descri = c.getString(c.getColumnIndex(Utilities.transaction_description));
                String income = c.getString(c.getColumnIndex(Utilities.transaction_income));
                String expense = c.getString(c.getColumnIndex(Utilities.transaction_expense));
                String balance = c.getString(c.getColumnIndex(Utilities.transaction_balance));
                String ltype = c.getString(c.getColumnIndex(Utilities.transaction_type));

                String cashType = c.getString(c.getColumnIndex(Utilities.transaction_cashtype));

                msgs.setId(id);
                msgs.setCid(cid);
                msgs.setName(name);
                msgs.setDescription(descri);
                msgs.setDate(date);
                msgs.setTime(time);
                msgs.setIncome(income);
                msgs.setExpense(expense);
                msgs.setBalance(balance);
                msgs.setType(ltype);
                msgs.setCashType(cashType);

                list.add(msgs);
            }
            mydb.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Lists one company's transactions on a single date, each with its party name; cash type is
     * not read. Unlike the range queries, this compares the stored date as raw text without
     * strftime, so date must equal the stored string exactly.
     */
    public ArrayList<TransactionBeans> getTransactionRecordsDate(String companyId, String date) {
        ArrayList<TransactionBeans> list = new ArrayList<TransactionBeans>();
        try {
            mydb = managerDB.getDatabaseInit();

            String query = "SELECT * FROM " + Utilities.transaction_tbl + " as trtbl," + Utilities.parties_tbl + " as catbl where trtbl." + Utilities.transaction_cid + "=catbl." + Utilities.parties_id +
                    " and trtbl." + Utilities.transaction_date + "=? and " + Utilities.transaction_company_id + "=?";
            Cursor c = mydb.rawQuery(query, new String[]{date, companyId});

            while (c.moveToNext()) {
                TransactionBeans msgs = new TransactionBeans();
                String id = c.getString(c.getColumnIndex(Utilities.transaction_id));
                String cid = c.getString(c.getColumnIndex(Utilities.transaction_cid));
                String name = c.getString(c.getColumnIndex(Utilities.parties_name));
                String descri = c.getString(c.getColumnIndex(Utilities.transaction_description));
                String income = c.getString(c.getColumnIndex(Utilities.transaction_income));
                String expense = c.getString(c.getColumnIndex(Utilities.transaction_expense));
                String balance = c.getString(c.getColumnIndex(Utilities.transaction_balance));
                String ltype = c.getString(c.getColumnIndex(Utilities.transaction_type));
                String d = c.getString(c.getColumnIndex(Utilities.transaction_date));
                String time = c.getString(c.getColumnIndex(Utilities.transaction_time));


                msgs.setDate(d);
                msgs.setTime(time);

                msgs.setId(id);
                msgs.setCid(cid);
                msgs.setName(name);
                msgs.setDescription(descri);
                msgs.setIncome(income);
                msgs.setExpense(expense);
                msgs.setBalance(balance);
                msgs.setType(ltype);
                list.add(msgs);
            }
            mydb.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Builds per-party positions as of date for one company. Each active party with at least one
     * transaction gets one bean with its cid, its name, its contact in the description field, a
     * cash type, and its net total split into income or expense. The stored date is compared as
     * raw text here, not through strftime.
     */
    public ArrayList<TransactionBeans> getTransactionRecordsDateAll(String companyId, String date) {
        ArrayList<TransactionBeans> list = new ArrayList<TransactionBeans>();
        try {
            mydb = managerDB.getDatabaseInit();

            // opn is a bare column in a grouped query, so SQLite takes its value from one
            // arbitrary row of the party's group. It shows one row's cash type, not whether any
            // row of that party is 'op'.
            String query = "SELECT trtbl." + Utilities.transaction_cashtype + " as opn,trtbl." + Utilities.transaction_cid + " as cid,catbl." + Utilities.parties_name + " as pname,catbl." + Utilities.parties_contact + " as pcontact,sum(trtbl." + Utilities.transaction_income + "-trtbl." + Utilities.transaction_expense + ") as total FROM " + Utilities.transaction_tbl + " as trtbl," + Utilities.parties_tbl + " as catbl where trtbl." + Utilities.transaction_cid + "=catbl." + Utilities.parties_id +
                    " and catbl."+Utilities.parties_active+"='true' and trtbl." + Utilities.transaction_date + "<=? and trtbl." + Utilities.transaction_company_id + "=? group by trtbl." + Utilities.transaction_cid;
            Cursor c = mydb.rawQuery(query, new String[]{date, companyId});

            while (c.moveToNext()) {
                TransactionBeans msgs = new TransactionBeans();
                String cid = c.getString(c.getColumnIndex("cid"));
                String name = c.getString(c.getColumnIndex("pname"));
                String contact = c.getString(c.getColumnIndex("pcontact"));
                String cashtype = c.getString(c.getColumnIndex("opn"));
                double total = c.getDouble(c.getColumnIndex("total"));

                msgs.setCid(cid);
                msgs.setName(name);
                msgs.setDescription(contact);
                msgs.setCashType(cashtype);

                // A positive net goes to income, while zero or a negative net goes to expense as
                // its absolute value, so at most one side is non-zero. Examples: a total of 120.25
                // gives income "120.25" and expense "0.00"; -45.5 gives "0.00" and "45.50"; 0
                // gives "0.00" on both sides.
                if (total > 0) {
                    msgs.setIncome(dc.format(Math.abs(total)));
                    msgs.setExpense("0.00");
                } else {
                    msgs.setIncome("0.00");
                    msgs.setExpense(dc.format(Math.abs(total)));
                }

                list.add(msgs);
            }
            mydb.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Builds the same per-party positions as the two-argument overload, narrowed to parties whose
     * name contains key. Because key is wrapped in % for LIKE, any % or _ inside key acts as a
     * wildcard.
     */
    public ArrayList<TransactionBeans> getTransactionRecordsDateAll(String companyId, String date, String key) {
        ArrayList<TransactionBeans> list = new ArrayList<TransactionBeans>();
        try {
            mydb = managerDB.getDatabaseInit();

            String query = "SELECT trtbl." + Utilities.transaction_cashtype + " as opn,trtbl." + Utilities.transaction_cid + " as cid,catbl." + Utilities.parties_name + " as pname,catbl." + Utilities.parties_contact + " as pcontact,sum(trtbl." + Utilities.transaction_income + "-trtbl." + Utilities.transaction_expense + ") as total FROM " + Utilities.transaction_tbl + " as trtbl," + Utilities.parties_tbl + " as catbl where trtbl." + Utilities.transaction_cid + "=catbl." + Utilities.parties_id +
                    " and catbl."+Utilities.parties_active+"='true' and trtbl." + Utilities.transaction_date + "<=? and trtbl." + Utilities.transaction_company_id + "=? and catbl."+Utilities.parties_name+" like ? group by trtbl." + Utilities.transaction_cid;
            Cursor c = mydb.rawQuery(query, new String[]{date, companyId, "%" + key + "%"});

            while (c.moveToNext()) {
                TransactionBeans msgs = new TransactionBeans();
                String cid = c.getString(c.getColumnIndex("cid"));
                String name = c.getString(c.getColumnIndex("pname"));
                String contact = c.getString(c.getColumnIndex("pcontact"));
                String cashtype = c.getString(c.getColumnIndex("opn"));
                double total = c.getDouble(c.getColumnIndex("total"));

                msgs.setCid(cid);
                msgs.setName(name);
                msgs.setDescription(contact);
                msgs.setCashType(cashtype);

                if (total > 0) {
                    msgs.setIncome(dc.format(Math.abs(total)));
                    msgs.setExpense("0.00");
                } else {
                    msgs.setIncome("0.00");
                    msgs.setExpense(dc.format(Math.abs(total)));
                }

                list.add(msgs);
            }
            mydb.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Same as the three-argument overload, plus a sort order and a running position. "idas" sorts
     * by transaction id descending and "idds" ascending, both compared ignoring case. Any other
     * value keeps the first query, whose ORDER BY has no direction and so also sorts ascending.
     * The id being sorted is a bare column of each party group, so it comes from one row of that
     * group.
     */
    public ArrayList<TransactionBeans> getTransactionRecordsDateAll(String companyId, String date, String key,String order) {
        ArrayList<TransactionBeans> list = new ArrayList<TransactionBeans>();
        try {
            mydb = managerDB.getDatabaseInit();

            String query = "SELECT trtbl." + Utilities.transaction_cashtype + " as opn,trtbl." + Utilities.transaction_cid + " as cid,catbl." + Utilities.parties_name + " as pname,catbl." + Utilities.parties_contact + " as pcontact,sum(trtbl." + Utilities.transaction_income + "-trtbl." + Utilities.transaction_expense + ") as total FROM " + Utilities.transaction_tbl + " as trtbl," + Utilities.parties_tbl + " as catbl where trtbl." + Utilities.transaction_cid + "=catbl." + Utilities.parties_id +
                    " and catbl."+Utilities.parties_active+"='true' and trtbl." + Utilities.transaction_date + "<=? and trtbl." + Utilities.transaction_company_id + "=? and catbl."+Utilities.parties_name+" like ? group by trtbl." + Utilities.transaction_cid+" order by trtbl."+Utilities.transaction_id;


            if(order.equalsIgnoreCase("idas")){
                query = "SELECT trtbl." + Utilities.transaction_cashtype + " as opn,trtbl." + Utilities.transaction_cid + " as cid,catbl." + Utilities.parties_name + " as pname,catbl." + Utilities.parties_contact + " as pcontact,sum(trtbl." + Utilities.transaction_income + "-trtbl." + Utilities.transaction_expense + ") as total FROM " + Utilities.transaction_tbl + " as trtbl," + Utilities.parties_tbl + " as catbl where trtbl." + Utilities.transaction_cid + "=catbl." + Utilities.parties_id +
                        " and catbl."+Utilities.parties_active+"='true' and trtbl." + Utilities.transaction_date + "<=? and trtbl." + Utilities.transaction_company_id + "=? and catbl."+Utilities.parties_name+" like ? group by trtbl." + Utilities.transaction_cid+" order by trtbl."+Utilities.transaction_id+" DESC";

            }else if(order.equalsIgnoreCase("idds")){
                query = "SELECT trtbl." + Utilities.transaction_cashtype + " as opn,trtbl." + Utilities.transaction_cid + " as cid,catbl." + Utilities.parties_name + " as pname,catbl." + Utilities.parties_contact + " as pcontact,sum(trtbl." + Utilities.transaction_income + "-trtbl." + Utilities.transaction_expense + ") as total FROM " + Utilities.transaction_tbl + " as trtbl," + Utilities.parties_tbl + " as catbl where trtbl." + Utilities.transaction_cid + "=catbl." + Utilities.parties_id +
                        " and catbl."+Utilities.parties_active+"='true' and trtbl." + Utilities.transaction_date + "<=? and trtbl." + Utilities.transaction_company_id + "=? and catbl."+Utilities.parties_name+" like ? group by trtbl." + Utilities.transaction_cid+" order by trtbl."+Utilities.transaction_id+" ASC";

            }
            Cursor c = mydb.rawQuery(query, new String[]{date, companyId, "%" + key + "%"});

            // Positions start at 1 and follow cursor order, so after a descending sort the first
            // bean still has position 1.
            int increment = 1;
            while (c.moveToNext()) {
                TransactionBeans msgs = new TransactionBeans();
                String cid = c.getString(c.getColumnIndex("cid"));
                String name = c.getString(c.getColumnIndex("pname"));
                String contact = c.getString(c.getColumnIndex("pcontact"));
                String cashtype = c.getString(c.getColumnIndex("opn"));
                double total = c.getDouble(c.getColumnIndex("total"));

                msgs.setPosition(increment);
                msgs.setCid(cid);
                msgs.setName(name);
                msgs.setDescription(contact);
                msgs.setCashType(cashtype);

                if (total > 0) {
                    msgs.setIncome(dc.format(Math.abs(total)));
                    msgs.setExpense("0.00");
                } else {
                    msgs.setIncome("0.00");
                    msgs.setExpense(dc.format(Math.abs(total)));
                }

                    list.add(msgs);
                increment++;
            }
            mydb.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Lists a company's transactions from from through to inclusive, one bean per row, with the
     * party name in description. Balance takes income when type is "dr" and expense when it is
     * "cr", ignoring case. Any other type leaves balance unset.
     */
    public ArrayList<TransactionBeans> getTransactionRecordsToDates(String companyId, String from, String to) {
        ArrayList<TransactionBeans> list = new ArrayList<TransactionBeans>();
        try {
            mydb = managerDB.getDatabaseInit();

            String query = "SELECT * FROM " + Utilities.transaction_tbl + " as trtbl," + Utilities.parties_tbl + " as catbl where trtbl." + Utilities.transaction_cid + "=catbl." + Utilities.parties_id + " and strftime('%Y-%m-%d',trtbl." + Utilities.transaction_date + ") between ? and ? and " + Utilities.transaction_company_id + "=?";
            Cursor c = mydb.rawQuery(query, new String[]{from, to, companyId});

            while (c.moveToNext()) {
                TransactionBeans msgs = new TransactionBeans();
                String cid = c.getString(c.getColumnIndex(Utilities.transaction_cid));
                String name = c.getString(c.getColumnIndex(Utilities.parties_name));
                String date = c.getString(c.getColumnIndex(Utilities.transaction_date));
                String income = c.getString(c.getColumnIndex(Utilities.transaction_income));
                String expense = c.getString(c.getColumnIndex(Utilities.transaction_expense));
                String type = c.getString(c.getColumnIndex(Utilities.transaction_type));
                String time = c.getString(c.getColumnIndex(Utilities.transaction_time));

                msgs.setDate(date);
                msgs.setTime(time);
                msgs.setCid(cid);
                msgs.setDescription(name);
                msgs.setType(type);
                msgs.setIncome(income);
                msgs.setExpense(expense);
                // equalsIgnoreCase is called on the stored type, so a row with a NULL type throws
                // here. The catch then returns the beans gathered before that row.
                if (type.equalsIgnoreCase("dr")) {
                    msgs.setBalance(income);
                } else if (type.equalsIgnoreCase("cr")) {
                    msgs.setBalance(expense);
                }

                list.add(msgs);
            }
            mydb.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Groups a company's transactions in range by type and stored date, giving one bean per pair
     * with income and expense summed. cid and time are bare columns taken from one row of each
     * group, and pName is selected but never read. Balance is chosen by type, as in
     * getTransactionRecordsToDates. Because the inputs are text, SQLite's sum returns a
     * floating-point value: two "dr" rows with income 10 and 15 give balance "25.0".
     */
    public ArrayList<TransactionBeans> getTransactionSummaryRecordsToDates(String companyId, String from, String to) {
        ArrayList<TransactionBeans> list = new ArrayList<TransactionBeans>();
        try {
            mydb = managerDB.getDatabaseInit();

            String query = "SELECT catbl." + Utilities.parties_name + " as pName," + Utilities.transaction_cid + "," + Utilities.transaction_date + ",sum(" + Utilities.transaction_income + ") as income,sum(" + Utilities.transaction_expense + ") as expense," + Utilities.transaction_type + "," + Utilities.transaction_time + " FROM " + Utilities.transaction_tbl + " as trtbl," + Utilities.parties_tbl + " as catbl where trtbl." + Utilities.transaction_cid + "=catbl." + Utilities.parties_id + " and strftime('%Y-%m-%d',trtbl." + Utilities.transaction_date + ") between ? and ? and trtbl." + Utilities.transaction_company_id + "=? group by trtbl." + Utilities.transaction_type + ",trtbl." + Utilities.transaction_date;
            Cursor c = mydb.rawQuery(query, new String[]{from, to, companyId});

            while (c.moveToNext()) {
                TransactionBeans msgs = new TransactionBeans();
                String cid = c.getString(c.getColumnIndex(Utilities.transaction_cid));
                String date = c.getString(c.getColumnIndex(Utilities.transaction_date));
                String income = c.getString(c.getColumnIndex("income"));
                String expense = c.getString(c.getColumnIndex("expense"));
                String type = c.getString(c.getColumnIndex(Utilities.transaction_type));
                msgs.setCid(cid);
                String time = c.getString(c.getColumnIndex(Utilities.transaction_time));
                msgs.setDate(date);
                msgs.setTime(time);
                msgs.setType(type);
                if (type.equalsIgnoreCase("dr")) {
                    msgs.setBalance(income);
                } else if (type.equalsIgnoreCase("cr")) {
                    msgs.setBalance(expense);
                }

                list.add(msgs);
            }
            mydb.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns one bean per stored date and party, with the summed income and expense read as
     * strings and the party name in description. Opening and balance are set to empty strings. The
     * range uses raw text BETWEEN on the stored date rather than strftime, and the sums of text
     * columns are floating-point, so a total reads "40.0" rather than "40.00".
     */
    public ArrayList<TransactionBeans> getTransactionRecordsToDatesSummary(String companyId, String from, String to) {
        ArrayList<TransactionBeans> list = new ArrayList<TransactionBeans>();
        try {
            mydb = managerDB.getDatabaseInit();

            String query = "SELECT " + Utilities.transaction_cid + "," + Utilities.parties_name + "," + Utilities.transaction_date + "," + Utilities.transaction_time + "," + Utilities.parties_name + ",sum(" + Utilities.transaction_income + ") as income,sum(" + Utilities.transaction_expense + ") as expense FROM " + Utilities.transaction_tbl + " as trtbl," + Utilities.parties_tbl + " as catbl where trtbl." + Utilities.transaction_cid + "=catbl." + Utilities.parties_id + " and trtbl." + Utilities.transaction_date + " between ? and ? and " + Utilities.transaction_company_id + "=? group by " + Utilities.transaction_date + "," + Utilities.parties_id;
            Cursor c = mydb.rawQuery(query, new String[]{from, to, companyId});

            while (c.moveToNext()) {
                TransactionBeans msgs = new TransactionBeans();
                String cid = c.getString(c.getColumnIndex(Utilities.transaction_cid));
                String name = c.getString(c.getColumnIndex(Utilities.parties_name));
                String date = c.getString(c.getColumnIndex(Utilities.transaction_date));
                String income = c.getString(c.getColumnIndex("income"));
                String expense = c.getString(c.getColumnIndex("expense"));
                msgs.setCid(cid);
                msgs.setDescription(name);
                String time = c.getString(c.getColumnIndex(Utilities.transaction_time));
                msgs.setDate(date);
                msgs.setTime(time);
                msgs.setOpening("");
                msgs.setIncome(income);
                msgs.setExpense(expense);
                msgs.setBalance("");
                list.add(msgs);
            }
            mydb.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * Lists every transaction of one party in one company, earliest normalised date first, as
     * beans built by getTransactionRecord. Rows on the same day have no defined order among
     * themselves. Rows whose date strftime cannot parse sort first, because SQLite orders NULL
     * before other values.
     */
    public ArrayList<TransactionBeans> getTransactionRecordsALLCategoryDetail( String companyId,String partiesId) {
        ArrayList<TransactionBeans> list = new ArrayList<TransactionBeans>();
        try {
            mydb = managerDB.getDatabaseInit();
            String query = "SELECT * FROM " + Utilities.transaction_tbl + " as trtbl," + Utilities.parties_tbl + " as catbl where trtbl." + Utilities.transaction_cid + "=catbl." + Utilities.parties_id +
                    " and "+Utilities.parties_id +"=? and "+Utilities.transaction_company_id+"=? order by strftime('%Y-%m-%d',trtbl." + Utilities.transaction_date + ")";

            Cursor c = mydb.rawQuery(query, new String[]{partiesId, companyId});
            while (c.moveToNext()) {

                String id = c.getString(c.getColumnIndex(Utilities.transaction_id));
                String cid = c.getString(c.getColumnIndex(Utilities.transaction_cid));
                String cashtype = c.getString(c.getColumnIndex(Utilities.transaction_cashtype));
                String descri = c.getString(c.getColumnIndex(Utilities.transaction_description));
                String date = c.getString(c.getColumnIndex(Utilities.transaction_date));
                String time = c.getString(c.getColumnIndex(Utilities.transaction_time));
                double income = c.getDouble(c.getColumnIndex(Utilities.transaction_income));
                double expense = c.getDouble(c.getColumnIndex(Utilities.transaction_expense));
                // Amounts are read as doubles so dc can give them two decimals; for example, 12.5
                // is passed on as "12.50".
                list.add(getTransactionRecord(id,cid,cashtype,descri,date,time,dc.format(income),dc.format(expense)));

            }
            mydb.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Same as getTransactionRecordsALLCategoryDetail, limited to from through to inclusive.
     */
    public ArrayList<TransactionBeans> getTransactionRecordsToDatesCategoryDetail( String companyId, String from, String to,String partiesId) {
        ArrayList<TransactionBeans> list = new ArrayList<TransactionBeans>();
        try {
            mydb = managerDB.getDatabaseInit();
            String query = "SELECT * FROM " + Utilities.transaction_tbl + " as trtbl," + Utilities.parties_tbl + " as catbl where trtbl." + Utilities.transaction_cid + "=catbl." + Utilities.parties_id +
                    " and strftime('%Y-%m-%d',trtbl." + Utilities.transaction_date + ") between ? and ? and " + Utilities.parties_id +"=? and "+Utilities.transaction_company_id+"=? order by strftime('%Y-%m-%d',trtbl." + Utilities.transaction_date + ")";

            // The four arguments bind in placeholder order: from, to, partiesId, companyId.
            Cursor c = mydb.rawQuery(query, new String[]{from, to, partiesId, companyId});
            while (c.moveToNext()) {

                String id = c.getString(c.getColumnIndex(Utilities.transaction_id));
                String cid = c.getString(c.getColumnIndex(Utilities.transaction_cid));
                String cashtype = c.getString(c.getColumnIndex(Utilities.transaction_cashtype));
                String descri = c.getString(c.getColumnIndex(Utilities.transaction_description));
                String date = c.getString(c.getColumnIndex(Utilities.transaction_date));
                String time = c.getString(c.getColumnIndex(Utilities.transaction_time));
                double income = c.getDouble(c.getColumnIndex(Utilities.transaction_income));
                double expense = c.getDouble(c.getColumnIndex(Utilities.transaction_expense));
                list.add(getTransactionRecord(id,cid,cashtype,descri,date,time,dc.format(income),dc.format(expense)));

            }
            mydb.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Runs the same query and mapping as getTransactionRecordsALLCategoryDetail, so both return
     * the same list for the same arguments.
     */
    public ArrayList<TransactionBeans> getTransactionRecordsDetail( String companyId,String partiesId) {
        ArrayList<TransactionBeans> list = new ArrayList<TransactionBeans>();
        try {
            mydb = managerDB.getDatabaseInit();

            String query = "SELECT * FROM " + Utilities.transaction_tbl + " as trtbl," + Utilities.parties_tbl + " as catbl where trtbl." + Utilities.transaction_cid + "=catbl." + Utilities.parties_id +
                    " and " + Utilities.parties_id +"=? and "+Utilities.transaction_company_id+"=? order by strftime('%Y-%m-%d',trtbl." + Utilities.transaction_date + ")";

            Cursor c = mydb.rawQuery(query, new String[]{partiesId, companyId});
            while (c.moveToNext()) {

                String id = c.getString(c.getColumnIndex(Utilities.transaction_id));
                String cid = c.getString(c.getColumnIndex(Utilities.transaction_cid));
                String cashtype = c.getString(c.getColumnIndex(Utilities.transaction_cashtype));
                String descri = c.getString(c.getColumnIndex(Utilities.transaction_description));
                String date = c.getString(c.getColumnIndex(Utilities.transaction_date));
                String time = c.getString(c.getColumnIndex(Utilities.transaction_time));
                double income = c.getDouble(c.getColumnIndex(Utilities.transaction_income));
                double expense = c.getDouble(c.getColumnIndex(Utilities.transaction_expense));
                list.add(getTransactionRecord(id,cid,cashtype,descri,date,time,dc.format(income),dc.format(expense)));

            }
            mydb.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Builds a bean for the detail lists by copying each argument into its matching field. It also
     * stores date in the name field, and income and expense are kept exactly as passed.
     */
    public TransactionBeans getTransactionRecord(String id,String cid,String cashtype,String descri,String date,String time,String income,String expense) {


        TransactionBeans msgs = new TransactionBeans();
        msgs.setId(id);
        msgs.setCid(cid);
        msgs.setCashType(cashtype);
        msgs.setDescription(descri);
        msgs.setDate(date);
        msgs.setTime(time);
        msgs.setName(date);
        msgs.setIncome("" + income);
        msgs.setExpense("" + expense);
        return msgs;
    }


    /**
     * Returns one bean per party in the company with transactions in the inclusive range, holding
     * that party's summed income and expense. The totals become text through Double.toString, not
     * dc, so 1234.5 reads "1234.5" and ten million reads "1.0E7". The id is a bare column, so it
     * comes from one row of each group.
     */
    public ArrayList<TransactionBeans> getTransactionRecordsToDatesCompanyDetail( String companyId,String from, String to) {
        ArrayList<TransactionBeans> list = new ArrayList<TransactionBeans>();
        try {
            mydb = managerDB.getDatabaseInit();

            String query = "SELECT "+Utilities.transaction_id+"," + Utilities.transaction_cid + "," + Utilities.parties_name + ",sum(" + Utilities.transaction_income + ") as income,sum(" + Utilities.transaction_expense + ") as exp FROM " + Utilities.transaction_tbl + " as trtbl inner join " + Utilities.parties_tbl + " as catbl on catbl." + Utilities.parties_id + " = trtbl." + Utilities.transaction_cid + " " +
                    " where trtbl."+Utilities.transaction_company_id+"=? and strftime('%Y-%m-%d',trtbl." + Utilities.transaction_date + ") between ? and ? group by trtbl." + Utilities.transaction_cid;

            Cursor c = mydb.rawQuery(query, new String[]{companyId, from, to});
            while (c.moveToNext()) {

                String id = c.getString(c.getColumnIndex(Utilities.transaction_id));
                String cid = c.getString(c.getColumnIndex(Utilities.transaction_cid));
                String name = c.getString(c.getColumnIndex(Utilities.parties_name));
                double income = c.getDouble(c.getColumnIndex("income"));
                double expense = c.getDouble(c.getColumnIndex("exp"));
                // dr and cr are passed as empty strings, so those fields of every bean here are
                // empty.
                list.add(getTransactionBeans(id,cid,name,""+income,""+expense,"",""));

            }
            mydb.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Puts name into the description, date and name fields alike. dr and cr are stored as given.
     */
    public TransactionBeans getTransactionBeans(String id,String cid,String name,String income,String expense,String dr,String cr) {
        TransactionBeans msgs = new TransactionBeans();
        msgs.setId(id);
        msgs.setCid(cid);
        msgs.setDescription(name);
        msgs.setDate(name);
        msgs.setName(name);
        msgs.setIncome("" + income);
        msgs.setExpense("" + expense);
        msgs.setDr(""+dr);
        msgs.setCr(""+cr);
        return msgs;
    }

    /**
     * Lists each transaction of one party dated strictly before today, one bean per row rather
     * than a single total. Every bean's date is set to the today argument, not the row's own date.
     * Balance is that row's income minus expense, written through Double.toString: income 100 and
     * expense 25.5 give "74.5".
     */
    public ArrayList<TransactionBeans> getTransactionRecordsToDatesCategoryOpeningAndClosing(String companyId, String today, String id) {
        ArrayList<TransactionBeans> list = new ArrayList<TransactionBeans>();
        try {
            mydb = managerDB.getDatabaseInit();

            String query = "SELECT * FROM " + Utilities.transaction_tbl + " as trtbl," + Utilities.parties_tbl + " as catbl where trtbl." + Utilities.transaction_cid + "=catbl." + Utilities.parties_id + " and strftime('%Y-%m-%d',trtbl." + Utilities.transaction_date + ")<? and " + Utilities.parties_id + "=? and " + Utilities.transaction_company_id + "=? ";
            Cursor c = mydb.rawQuery(query, new String[]{today, id, companyId});

            while (c.moveToNext()) {
                TransactionBeans msgs = new TransactionBeans();
                String cid = c.getString(c.getColumnIndex(Utilities.transaction_cid));
                String descri = c.getString(c.getColumnIndex(Utilities.transaction_description));
                double income = c.getDouble(c.getColumnIndex(Utilities.transaction_income));
                double expense = c.getDouble(c.getColumnIndex(Utilities.transaction_expense));
                String time = c.getString(c.getColumnIndex(Utilities.transaction_time));

                msgs.setDescription(descri);
                msgs.setDate(today);
                msgs.setTime(time);


                msgs.setIncome("" + income);
                msgs.setExpense("" + expense);
                msgs.setBalance("" + (income - expense));

                list.add(msgs);
            }
            mydb.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * For one party in a company, sums the stored balance column for each stored date from from to
     * to, one bean per date. The range uses raw text BETWEEN. Income and expense are not summed,
     * and balance comes back as SQLite's text form of the sum.
     */
    public ArrayList<TransactionBeans> getTransactionRecordsToDatesCategorySummary(String companyId, String from, String to, String id) {
        ArrayList<TransactionBeans> list = new ArrayList<TransactionBeans>();
        try {
            mydb = managerDB.getDatabaseInit();

            String query = "SELECT " + Utilities.transaction_cid + "," + Utilities.parties_name + "," + Utilities.transaction_date + "," + Utilities.parties_name + "," + Utilities.transaction_time + ",sum(" + Utilities.transaction_balance + ") as balance FROM " + Utilities.transaction_tbl + " as trtbl," + Utilities.parties_tbl + " as catbl where trtbl." + Utilities.transaction_cid + "=catbl." + Utilities.parties_id +
                    " and trtbl." + Utilities.transaction_date + " between ? and ? and catbl." + Utilities.parties_id + "=? and " + Utilities.transaction_company_id + "=? group by trtbl." + Utilities.transaction_date + ",catbl." + Utilities.parties_id;

            Cursor c = mydb.rawQuery(query, new String[]{from, to, id, companyId});
            while (c.moveToNext()) {
                TransactionBeans msgs = new TransactionBeans();
                String cid = c.getString(c.getColumnIndex(Utilities.transaction_cid));
                String name = c.getString(c.getColumnIndex(Utilities.parties_name));
                String date = c.getString(c.getColumnIndex(Utilities.transaction_date));
                String time = c.getString(c.getColumnIndex(Utilities.transaction_time));
                String balance = c.getString(c.getColumnIndex("balance"));

                msgs.setCid(cid);
                msgs.setDescription(name);

                msgs.setDate(date);
                msgs.setTime(time);
                msgs.setBalance(balance);

                list.add(msgs);
            }
            mydb.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Gives each party in a company its net income minus expense up to and including to. The
     * party's cid goes into the bean's date field, and the net goes into balance through
     * Double.toString: income 300 and expense 120 give "180.0".
     */
    public ArrayList<TransactionBeans> getTransactionRecordsToDatesCategorySummaryAll(String companyId, String to) {
        ArrayList<TransactionBeans> list = new ArrayList<TransactionBeans>();
        try {
            mydb = managerDB.getDatabaseInit();

            String query = "SELECT " + Utilities.transaction_cid + "," + Utilities.parties_name + "," + Utilities.transaction_date + "," + Utilities.parties_name + ",sum(" + Utilities.transaction_income + ") as income,sum(" + Utilities.transaction_expense + ") as expense FROM " + Utilities.transaction_tbl + " as trtbl," + Utilities.parties_tbl + " as catbl where trtbl." + Utilities.transaction_cid + "=catbl." + Utilities.parties_id + " and strftime('%Y-%m-%d',trtbl." + Utilities.transaction_date + ")<=? and " + Utilities.transaction_company_id + "=? group by catbl." + Utilities.parties_id;
            Cursor c = mydb.rawQuery(query, new String[]{to, companyId});

            while (c.moveToNext()) {
                TransactionBeans msgs = new TransactionBeans();
                String id = c.getString(c.getColumnIndex(Utilities.transaction_cid));
                String name = c.getString(c.getColumnIndex(Utilities.parties_name));
                double balance = c.getDouble(c.getColumnIndex("income")) - c.getDouble(c.getColumnIndex("expense"));

                msgs.setDate(id);
                msgs.setDescription(name);
                msgs.setBalance("" + balance);
                list.add(msgs);
            }
            mydb.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns daily totals for one calendar month of a company, one bean per stored date, with
     * income, expense and their difference formatted by dc. strftime('%m') and strftime('%Y')
     * return zero-padded text, so month must be two digits such as "03"; "3" matches nothing.
     * Transactions whose cid has no party row are excluded by the join.
     */
    public ArrayList<TransactionBeans> getTransactionRecordsMonth(String companyId, String month, String year) {
        ArrayList<TransactionBeans> list = new ArrayList<TransactionBeans>();
        try {
            mydb = managerDB.getDatabaseInit();

            String query = "SELECT " + Utilities.transaction_date + ",sum(" + Utilities.transaction_income + ") as income,sum(" + Utilities.transaction_expense + ") as expense FROM " + Utilities.transaction_tbl + "," + Utilities.parties_tbl + " where " + Utilities.transaction_cid + "=" + Utilities.parties_id +
                    " and strftime('%m'," + Utilities.transaction_date + ")=? and strftime('%Y'," + Utilities.transaction_date + ")=? and " + Utilities.transaction_company_id + "=?" +
                    " group by " + Utilities.transaction_date;
            Cursor c = mydb.rawQuery(query, new String[]{month, year, companyId});

            while (c.moveToNext()) {
                TransactionBeans msgs = new TransactionBeans();
                String date = c.getString(c.getColumnIndex(Utilities.transaction_date));
                double income = c.getDouble(c.getColumnIndex("income"));
                double expense = c.getDouble(c.getColumnIndex("expense"));

                msgs.setDate(date);
                msgs.setIncome(dc.format(income));
                msgs.setExpense(dc.format(expense));
                msgs.setBalance(dc.format((income - expense)));
                list.add(msgs);
            }
            mydb.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Applies the same month-and-year filter as getTransactionRecordsMonth but returns a single
     * bean for the whole month. With no GROUP BY, the aggregate yields one row, so the bean comes
     * back unless the query throws. The selected date is not read.
     */
    public TransactionBeans getTransactionRecordsYear(String companyId, String month, String year) {
        TransactionBeans msgs = null;
        try {
            mydb = managerDB.getDatabaseInit();

            String query = "SELECT " + Utilities.transaction_date + ",sum(" + Utilities.transaction_income + ") as income,sum(" + Utilities.transaction_expense + ") as expense FROM " + Utilities.transaction_tbl + "," + Utilities.parties_tbl + " where " + Utilities.transaction_cid + "=" + Utilities.parties_id +
                    " and strftime('%m'," + Utilities.transaction_date + ")=? and strftime('%Y'," + Utilities.transaction_date + ")=?" +
                    " and " + Utilities.transaction_company_id + "=?";
            Cursor c = mydb.rawQuery(query, new String[]{month, year, companyId});

            while (c.moveToNext()) {
                msgs = new TransactionBeans();
                double income = c.getDouble(c.getColumnIndex("income"));
                double expense = c.getDouble(c.getColumnIndex("expense"));

                msgs.setIncome(dc.format(income));
                msgs.setExpense(dc.format(expense));
                msgs.setBalance(dc.format((income - expense)));
            }
            mydb.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msgs;
    }

    /**
     * Returns one party's total for a month, summed from the stored balance column under the alias
     * income. Only balance is set, formatted by dc, and the summed expense is not read.
     */
    public TransactionBeans getTransactionRecordsYearCategory(String companyId, String month, String year, String id) {
        TransactionBeans msgs = null;
        try {
            mydb = managerDB.getDatabaseInit();

            String query = "SELECT " + Utilities.transaction_date + ",sum(" + Utilities.transaction_balance + ") as income,sum(" + Utilities.transaction_expense + ") as expense FROM " + Utilities.transaction_tbl + "," + Utilities.parties_tbl + " where " + Utilities.transaction_cid + "=" + Utilities.parties_id +
                    " and strftime('%m'," + Utilities.transaction_date + ")=? and strftime('%Y'," + Utilities.transaction_date + ")=?" + " and " + Utilities.parties_id + "=? and " + Utilities.transaction_company_id + "=?";
            Cursor c = mydb.rawQuery(query, new String[]{month, year, id, companyId});

            while (c.moveToNext()) {
                msgs = new TransactionBeans();
                double income = c.getDouble(c.getColumnIndex("income"));

                msgs.setBalance(dc.format(income));

            }
            mydb.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msgs;
    }

}
