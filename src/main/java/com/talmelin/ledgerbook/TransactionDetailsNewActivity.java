/*
 * Shows one party's ledger. The party's name and contact and the company name are read through
 * Utilities.getValue, and the entries come from the transaction table. onCreate reads the company
 * id from the settings row before calling LoadTransactions, because the query needs both the
 * company id and the party id. Each LoadTransactions call rebuilds the list and the totals from
 * the database. Back always opens a new MainActivity instead of returning to the screen below.
 */
package com.talmelin.ledgerbook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talmelin.ledgerbook.beans.SettingBeans;
import com.talmelin.ledgerbook.beans.TransactionBeans;
import com.talmelin.ledgerbook.db.SettingDB;
import com.talmelin.ledgerbook.db.TransactionDB;
import com.talmelin.ledgerbook.ui.home.DailyTransactionViewAdapter;
import com.talmelin.ledgerbook.ui.report.ReportActivityFromTransactionDetails;
import com.talmelin.ledgerbook.utility.Utilities;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * One party's ledger, opened from the home list: the party's entries (delete, edit, view), their
 * debit and credit totals and balance, and the party's report.
 */
public class TransactionDetailsNewActivity extends Activity {
    String customerId = "";
    /**
     * Stays "" when there is no settings row, and is then passed to the query unchanged.
     */
    String companyId = "";
    TransactionDB transactionDB;
    RecyclerView recyclerView;
    TextView debit_txt, credit_txt, balance_txt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_details_new);
        customerId = Utilities.getValue(this, savedInstanceState, "keycustomerid");
        ((TextView) findViewById(R.id.customer_name_txt)).setText(Utilities.getValue(this, savedInstanceState, "keycustomername"));
        ((TextView) findViewById(R.id.customer_contact_txt)).setText(Utilities.getValue(this, savedInstanceState, "keycustomercontact"));
        ((TextView) findViewById(R.id.company_name_txt)).setText(Utilities.getValue(this, savedInstanceState, "companyName"));
        debit_txt = findViewById(R.id.total_debit_txt);
        credit_txt = findViewById(R.id.total_credit_txt);
        balance_txt = findViewById(R.id.balance_txt);

        SettingBeans settings = new SettingDB(this).getSettings();
        if (settings != null) {
            companyId = settings.getCompanyId();
        }
        transactionDB = new TransactionDB(this);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        ((ImageView) findViewById(R.id.back_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((Button) findViewById(R.id.report_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The party id reaches the report screen through a static field in Utilities, set
                // just before the activity starts; customerId must hold an integer string, or
                // parseInt throws NumberFormatException.
                Utilities.viewReportOfCustomerByID = Integer.parseInt(customerId);
                startActivity(new Intent(TransactionDetailsNewActivity.this, ReportActivityFromTransactionDetails.class));
            }
        });
        LoadTransactions();
    }

    /** Reloads the party's entries and totals; debit is what the party owes, credit what it paid. */
    public void LoadTransactions() {
        ArrayList<TransactionBeans> entries = transactionDB.getTransactionRecordsDetail(companyId, customerId);
        // Each entry's income adds to debit and its expense to credit, so both strings must parse
        // as doubles; null throws NullPointerException and other text throws
        // NumberFormatException.
        double debit = 0, credit = 0;
        for (TransactionBeans entry : entries) {
            debit += Double.parseDouble(entry.getIncome());
            credit += Double.parseDouble(entry.getExpense());
        }
        DecimalFormat df = new DecimalFormat("0.00");
        debit_txt.setText(Utilities.getNumberCommaFormated(df.format(debit)));
        credit_txt.setText(Utilities.getNumberCommaFormated(df.format(credit)));
        // Worked example: incomes of 500 and 200 with one expense of 300 give debit 700.00, credit
        // 300.00 and balance 400.00; DecimalFormat "0.00" fixes two decimals before the comma
        // formatting is applied.
        balance_txt.setText(Utilities.getNumberCommaFormated(df.format(debit - credit)));
        // A zero balance shows green, as does any debit at least equal to credit; only a negative
        // balance shows red.
        balance_txt.setTextColor(getResources().getColor(debit >= credit ? R.color.colorGreen : R.color.colorRed));
        // A new adapter is set on every reload, so the list and the totals always come from the
        // same query result.
        recyclerView.setAdapter(new DailyTransactionViewAdapter(this, entries, false, "", ""));
    }

    @Override
    public void onBackPressed() {
        // Back opens a new MainActivity and finishes this screen rather than popping back to the
        // previous one.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
