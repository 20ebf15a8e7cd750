/*
 * Builds an AlertDialog over dialog_edit_transaction, prefilled from the TransactionBeans: the
 * amount box gets the income when it is above zero and otherwise the expense, and the debit or
 * credit radio follows the same test. Update passes the typed values to SaveRecord, together with
 * the new type, the old type and the old amount. SaveRecord writes the entry through
 * TransactionDB, adds a ModificationBeans row holding the old and new values to ModificationDB,
 * copies the new values into the shared bean and asks the calling activity to reload. The screen
 * to reload is chosen by activity type, so other activities get no reload.
 */
package com.talmelin.ledgerbook.utility;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.talmelin.ledgerbook.DailyTransactionActivity;
import com.talmelin.ledgerbook.MainActivity;
import com.talmelin.ledgerbook.R;
import com.talmelin.ledgerbook.TransactionDetailsNewActivity;
import com.talmelin.ledgerbook.beans.ModificationBeans;
import com.talmelin.ledgerbook.beans.SettingBeans;
import com.talmelin.ledgerbook.beans.TransactionBeans;
import com.talmelin.ledgerbook.db.ModificationDB;
import com.talmelin.ledgerbook.db.SettingDB;
import com.talmelin.ledgerbook.db.TransactionDB;
import com.talmelin.ledgerbook.ui.transaction.TransactionActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Edits one entry's date, amount, debit or credit and description, records the change in the
 * change log and reloads the list it was opened from: "home" for a party's own list (ledger, home
 * list), "detail" for the day lists.
 */
public class EditTransactionDialog {
    Activity activity;
    TransactionBeans beans;
    String from;

    public EditTransactionDialog(Activity activity, TransactionBeans beans, String from) {
        this.activity = activity;
        this.beans = beans;
        this.from = from;
    }

    public void LoadDialog() {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_edit_transaction, null);
        final EditText date_txt = view.findViewById(R.id.edit_date_txt);
        final EditText amount_txt = view.findViewById(R.id.edit_amount_txt);
        final EditText description_txt = view.findViewById(R.id.edit_description_txt);
        final RadioButton debit_rb = view.findViewById(R.id.edit_debit_rb);
        RadioButton credit_rb = view.findViewById(R.id.edit_credit_rb);

        // Both stored amounts are parsed here, so income and expense must hold numbers.
        final double oldDebit = Double.parseDouble(beans.getIncome());
        final double oldCredit = Double.parseDouble(beans.getExpense());
        date_txt.setText(beans.getDate());
        description_txt.setText(beans.getDescription());
        // For example, an entry with income "250.0" and expense "0.0" shows 250.0 with debit
        // checked; an entry with income 0 shows its expense with credit checked.
        amount_txt.setText(oldDebit > 0 ? beans.getIncome() : beans.getExpense());
        debit_rb.setChecked(oldDebit > 0);
        credit_rb.setChecked(oldDebit <= 0);

        new AlertDialog.Builder(activity)
                .setView(view)
                .setPositiveButton(R.string.entry_update, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The old type and old amount come from the values read when the dialog
                        // opened, not from the boxes at click time.
                        SaveRecord(date_txt.getText().toString(), amount_txt.getText().toString(),
                                description_txt.getText().toString(), debit_rb.isChecked() ? "dr" : "cr",
                                oldDebit > 0 ? "dr" : "cr", oldDebit > 0 ? oldDebit : oldCredit);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * type and oldType are "dr" or "cr"; oldAmount is the amount before the edit and goes into the
     * change log.
     */
    void SaveRecord(String date, String amount, String description, String type, String oldType, double oldAmount) {
        // Only an empty amount is turned away, and it is turned away before anything is written.
        if (amount.equalsIgnoreCase("")) {
            Toast.makeText(activity, "Enter Amount greater then 0", Toast.LENGTH_LONG).show();
            return;
        }
        SettingBeans settings = new SettingDB(activity).getSettings();
        // Without a settings row the company id is empty, and the update and the log entry carry
        // it empty.
        String companyId = settings == null ? "" : settings.getCompanyId();
        // The amount goes to income for dr and to expense for cr, with the other side set to
        // "0.0"; for example, 300 as cr gives income "0.0" and expense "300".
        String income = type.equals("dr") ? amount : "0.0";
        String expense = type.equals("cr") ? amount : "0.0";
        // The entry keeps its id, party and time; only the date, type, description and amounts
        // change.
        new TransactionDB(activity).UpdateRecord(beans.getId(), companyId, beans.getCid(), date, beans.getTime(), type, description, income, expense, amount);

        ModificationBeans modification = new ModificationBeans();
        modification.setModification_modi_tr_id(beans.getId());
        // The old transaction date is taken from the bean before the setters below change it;
        // reading it after them would log the new date twice.
        modification.setModification_modi_date(beans.getDate());
        modification.setModification_modi_tr_date(date);
        // The log date and time come from the device clock at save; hh is the 12-hour clock and a
        // adds AM or PM.
        modification.setModification_date(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        modification.setModification_time(new SimpleDateFormat("hh:mm:ss a").format(new Date()));
        modification.setModification_customer_id(beans.getCid());
        modification.setModification_companyname_id(companyId);
        modification.setModification_description(description);
        modification.setModification_last_amount(String.valueOf(oldAmount));
        modification.setModification_last_payment_type(oldType);
        modification.setModification_debit(income);
        modification.setModification_credit(expense);
        new ModificationDB(activity).InsertRecord(modification);

        // The lists keep these beans, so they show the new values when reloaded or rebound.
        beans.setDate(date);
        beans.setDescription(description);
        beans.setIncome(income);
        beans.setExpense(expense);
        // from is compared ignoring case, and any value other than "home" takes the day-list
        // branch.
        if (from.equalsIgnoreCase("home")) {
            if (activity instanceof TransactionDetailsNewActivity) {
                ((TransactionDetailsNewActivity) activity).LoadTransactions();
            } else if (activity instanceof MainActivity) {
                ((MainActivity) activity).LoadAll();
            }
        } else if (activity instanceof DailyTransactionActivity) {
            ((DailyTransactionActivity) activity).UpdateListBySortandSearch();
        } else if (activity instanceof TransactionActivity) {
            ((TransactionActivity) activity).LoadTransaction();
        }
    }
}
