package com.talmelin.ledgerbook.report;

import android.app.Activity;

import com.talmelin.ledgerbook.R;
import com.talmelin.ledgerbook.beans.PartiesBeans;
import com.talmelin.ledgerbook.beans.ReportHeaderBeans;
import com.talmelin.ledgerbook.beans.ReportInfoBeans;
import com.talmelin.ledgerbook.beans.ReportMasterBeans;
import com.talmelin.ledgerbook.beans.ReportRowBeans;
import com.talmelin.ledgerbook.beans.SettingBeans;
import com.talmelin.ledgerbook.beans.TransactionBeans;
import com.talmelin.ledgerbook.db.CompanyDB;
import com.talmelin.ledgerbook.db.SettingDB;
import com.talmelin.ledgerbook.db.TransactionDB;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The PDF twin of ReportActivity's on-screen tables: the same queries, read into five columns
 * (S.No, name or date, debit, credit, balance). Income is the debit and expense the credit, as on
 * screen. A company's rows in the all-companies report follow a heading row whose first two cells
 * are empty, which the PDF draws as a green band. The last row holds the totals.
 */
public class ReportForPdf {
    Activity activity;
    TransactionDB transactionDB;
    CompanyDB companyDB;
    /**
     * Stays "" when there is no settings row. Reports 0 and 1 then query with the empty id.
     */
    String companyId = "";
    /**
     * Two decimals and no grouping, so 1234.5 becomes "1234.50".
     */
    DecimalFormat df = new DecimalFormat("0.00");
    ReportMasterBeans master;
    /**
     * newReport sets the widths before any cell is built. getCells reads widths[i], so a row may
     * hold at most five values.
     */
    float[] widths;
    /**
     * The S.No of the next entry row. It restarts at 1 for each report, and heading and total rows
     * take no number.
     */
    int index;
    /**
     * These totals run over the whole report, across every company in report 2, and feed the total
     * row.
     */
    double drTotal, crTotal;

    public ReportForPdf(Activity activity, TransactionDB transactionDB) {
        this.activity = activity;
        this.transactionDB = transactionDB;
        companyDB = new CompanyDB(activity);
        SettingBeans settingBeans = new SettingDB(activity).getSettings();
        if (settingBeans != null) {
            companyId = settingBeans.getCompanyId();
        }
    }

    /** Report 0: each party's balance of the current company up to the date. */
    public ReportMasterBeans getPartiesLedger(String name, String date) {
        newReport(name, getCompanyName(companyId), "", date, "", R.string.customer_name, 50);
        addRows(transactionDB.getTransactionRecordsDateAll(companyId, date), false);
        return addTotal();
    }

    /**
     * Report 1: one party's entries between the dates, with the running balance. Without dates,
     * all of the party's entries, as the ledger screen's report shows them.
     */
    public ReportMasterBeans getPartiesLedgerDetail(String name, String partyId, String partyName, String from, String to) {
        newReport(name, getCompanyName(companyId), partyName, from, to, R.string.transaction_date, 50);
        // An empty from date selects all of the party's entries, and to is then not used.
        addRows(from.equals("") ? transactionDB.getTransactionRecordsALLCategoryDetail(companyId, partyId)
                : transactionDB.getTransactionRecordsToDatesCategoryDetail(companyId, from, to, partyId), true);
        return addTotal();
    }

    /** Report 2: report 0 for every company that has entries, each under its heading row. */
    public ReportMasterBeans getAllCompanyPartiesLedger(String name, String date) {
        // The first column is wider here (60) than in the other reports (50).
        newReport(name, activity.getString(R.string.reports_all_companies), "", date, "", R.string.customer_name, 60);
        for (PartiesBeans company : companyDB.getAllCompanyRecord()) {
            ArrayList<TransactionBeans> rows = transactionDB.getTransactionRecordsDateAll(company.getId(), date);
            // A company without entries gets no heading row.
            if (rows.size() > 0) {
                // The company name sits in the third cell, so the first two cells stay empty for
                // the heading band.
                addRow("", "", company.getName(), "", "");
                addRows(rows, false);
            }
        }
        return addTotal();
    }

    /** Report 3: each party's debit and credit of the given company between the dates. */
    public ReportMasterBeans getCompanyLedgerDetail(String name, String companyId, String companyName, String from, String to) {
        // An empty companyName falls back to the name stored for companyId.
        newReport(name, companyName.equals("") ? getCompanyName(companyId) : companyName, "", from, to, R.string.customer_name, 50);
        addRows(transactionDB.getTransactionRecordsToDatesCompanyDetail(companyId, from, to), false);
        return addTotal();
    }

    private String getCompanyName(String id) {
        PartiesBeans company = companyDB.getCompanyRecordSingle(id);
        // An unknown id gives "" rather than null.
        return company == null ? "" : company.getName();
    }

    private void newReport(String name, String companyName, String partyName, String from, String to,
                           int secondHeader, float firstWidth) {
        // Five widths for the five header cells: the first column, 145 for the name or date, and
        // 75 each for debit, credit and balance.
        widths = new float[]{firstWidth, 145, 75, 75, 75};
        // Everything is reset here, so one ReportForPdf can build several reports in turn.
        index = 1;
        drTotal = 0;
        crTotal = 0;
        ReportInfoBeans info = new ReportInfoBeans();
        info.setReportName(name);
        info.setCompanyName(companyName);
        info.setPartyName(partyName);
        info.setFromDate(from);
        info.setToDate(to);
        master = new ReportMasterBeans();
        master.setReportInfoBeans(info);
        master.setHeaderBeansArrayList(getCells(activity.getString(R.string.S_No), activity.getString(secondHeader),
                activity.getString(R.string.debit), activity.getString(R.string.credit), activity.getString(R.string.reports_balance)));
        master.setListOfRow(new ArrayList<ReportRowBeans>());
    }

    /** A row's balance is its debit less its credit; with running set, it carries on from the rows above. */
    private void addRows(List<TransactionBeans> list, boolean running) {
        for (TransactionBeans beans : list) {
            double dr = getAmount(beans.getIncome());
            double cr = getAmount(beans.getExpense());
            drTotal += dr;
            crTotal += cr;
            // Zero amounts are left blank. With debit 100 and then credit 30, a running report
            // shows balances 100.00 and 70.00, otherwise 100.00 and -30.00.
            addRow("" + index++, beans.getName(), dr > 0 ? df.format(dr) : "", cr > 0 ? df.format(cr) : "",
                    df.format(running ? drTotal - crTotal : dr - cr));
        }
    }

    private ReportMasterBeans addTotal() {
        // With debit 100 and credit 30 in total, the row reads "100.00", "30.00", "70.00".
        addRow("", activity.getString(R.string.total), df.format(drTotal), df.format(crTotal), df.format(drTotal - crTotal));
        return master;
    }

    /** Like the screen, an amount that is missing or not a number counts as 0. */
    private double getAmount(String value) {
        try {
            // null throws here and is caught, so it counts as 0 as well.
            return Double.parseDouble(value);
        } catch (Exception e) {
            return 0;
        }
    }

    private void addRow(String... values) {
        ReportRowBeans row = new ReportRowBeans();
        row.setListOfStr(getCells(values));
        master.getListOfRow().add(row);
    }

    private ArrayList<ReportHeaderBeans> getCells(String... values) {
        ArrayList<ReportHeaderBeans> cells = new ArrayList<>();
        for (int i = 0; i < values.length; i++) {
            ReportHeaderBeans cell = new ReportHeaderBeans();
            // A null value is printed as an empty cell.
            cell.setName(values[i] == null ? "" : values[i]);
            // More values than widths throws here, so every row keeps to five values.
            cell.setColumnSize(widths[i]);
            cells.add(cell);
        }
        return cells;
    }
}
