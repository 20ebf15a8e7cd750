/*
 * Records debit and credit entries against a party account chosen from an autocomplete field, and
 * lists the selected day's entries below the form. Two pieces of shared state drive saving:
 * selectedParty, the chosen account, and selected_Id, empty for a new entry or a record id in
 * update mode. ShowRecordOFBudgetForUpdate fills the form and sets that id, SaveRecord inserts or
 * updates and then clears both, and LoadTransaction re-reads the list for the date shown in
 * date_txt. Leaving the screen re-applies the saved language before starting the next screen and
 * finishing this one.
 */
package com.talmelin.ledgerbook.ui.transaction;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.InterstitialAd;
import com.talmelin.custom.KhataAutoComplete;
import com.talmelin.ledgerbook.MainActivity;
import com.talmelin.ledgerbook.MoreActivity;
import com.talmelin.ledgerbook.R;
import com.talmelin.ledgerbook.adapter.PaginationDailyTransactionAdapter;
import com.talmelin.ledgerbook.beans.PartiesBeans;
import com.talmelin.ledgerbook.beans.SettingBeans;
import com.talmelin.ledgerbook.beans.TransactionBeans;
import com.talmelin.ledgerbook.db.BudgetDB;
import com.talmelin.ledgerbook.db.PartiesDB;
import com.talmelin.ledgerbook.db.SettingDB;
import com.talmelin.ledgerbook.db.TransactionDB;
import com.talmelin.ledgerbook.ui.home.CategoryListAdapter;
import com.talmelin.ledgerbook.utility.Utilities;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TransactionActivity extends Activity {

    PaginationDailyTransactionAdapter dailyTransactionAdapter = null;
    RecyclerView recyclerView = null;
    ArrayList<TransactionBeans> transactionBeansArrayList = new ArrayList<TransactionBeans>();
    public TransactionDB transactionDB = null;
    KhataAutoComplete category_spnr;
    /**
     * Set in onCreate and returned by getInstance so helpers such as the update dialog can reach
     * this screen; it keeps the most recently created instance.
     */
    public static TransactionActivity instance;
    public BudgetDB budgetDB;
    Button saveBtn, addBtn;
    EditText budgetAmount_txt, description_txt;
    NestedScrollView scrollView = null;
    public static TransactionActivity getInstance() {
        return instance;
    }
    CategoryListAdapter listAdapter;
    /**
     * Stays empty when no settings row exists, and then parties and transactions are read and
     * written under an empty company id.
     */
    String companyId = "";
    /**
     * Empty means the next save inserts; a record id here makes both buttons ask through a dialog
     * first and makes SaveRecord update that record.
     */
    String selected_Id = "";
    Calendar calendar = null;
    PartiesBeans selectedParty = null;
    public PartiesDB partiesDB;
    InterstitialAd mInterstitialAd;
    ImageView back_btn,calenderBtn;
    SettingDB settingDB;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        setContentView(R.layout.fragment_transaction_new);
        instance = this;
        scrollView = findViewById(R.id.scrollView);
        recyclerView = findViewById(R.id.recyclerView);

        transactionDB = new TransactionDB(this);
        category_spnr = findViewById(R.id.category_spnr);
        // Opens the suggestion list on any touch so parties show without typing; returning false
        // lets normal touch handling continue.
        category_spnr.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                category_spnr.showDropDown();
                return false;
            }
        });



        category_spnr.setThreshold(0);
        category_spnr.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the adapter's party object for the picked row, which is what SaveRecord
                // later needs.
                selectedParty = (PartiesBeans) parent.getItemAtPosition(position);

                budgetAmount_txt.requestFocus();
            }
        });


        settingDB = new SettingDB(this);
        SettingBeans settingBeans = settingDB.getSettings();
        if (settingBeans != null) {
            companyId = settingBeans.getCompanyId();

        }
        date_txt = findViewById(R.id.date_txt);
        // Seeds year, month and dayOfMonth with today so the date picker first opens on the same
        // day date_txt shows.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        // set current date into textview
        date_txt.setText(new StringBuilder()
                .append(new SimpleDateFormat(
                        "yyyy-MM-dd").format(new Date())));
budgetAmount_txt = findViewById(R.id.txtBudgetAmount);
        description_txt = findViewById(R.id.txtDescription);
        partiesDB = new PartiesDB(this);
        budgetDB = new BudgetDB(this);
        // Only parties of the current company are offered in the dropdown.
        ArrayList<PartiesBeans> parties = partiesDB.getPartiesRecords(companyId);

        listAdapter = new CategoryListAdapter(TransactionActivity.this, parties);
        listAdapter.notifyDataSetChanged();
        category_spnr.setAdapter(listAdapter);
        // Add Record
        saveBtn = findViewById(R.id.save_btn);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The save button always records a "dr" entry; the add button below records "cr".
                // In update mode the dialog is shown with the matching type.
                if (selected_Id.equalsIgnoreCase("")) {
                    SaveRecord("dr");
                } else {
                    Utilities.showDialogTransaction(TransactionActivity.getInstance(), "", "dr", TransactionActivity.getInstance(), "update", "Do you want to", "update record");

                }
            }
        });
                addBtn = findViewById(R.id.add_btn);
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selected_Id.equalsIgnoreCase("")) {
                    SaveRecord("cr");
                } else {
                    Utilities.showDialogTransaction(TransactionActivity.getInstance(), "", "cr", TransactionActivity.getInstance(), "update", "Do you want to", "update record");

                }
            }
        });
        back_btn = findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The on-screen back arrow goes to MainActivity, while the system back key goes to
                // MoreActivity.
                Intent intent = new Intent(TransactionActivity.this, MainActivity.class);
                LoadMoreActivity(intent);
            }
        });

        calenderBtn = findViewById(R.id.cander_btn);

                calenderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadDatePicker();
            }
        });

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        AdsInit();

        Utilities.refreshAd(this, findViewById(R.id.fl_adplaceholder));

        budgetAmount_txt.requestFocus();
    }

    public void LoadTransaction() {

        if (transactionBeansArrayList.size() > 0) {
            transactionBeansArrayList.clear();
        }
        // The same date is passed as both range ends, so only that one day's records are loaded.
        // Nothing calls this in onCreate, so the list fills only after a date is picked or a
        // record is saved.
        transactionBeansArrayList = transactionDB.getTransactionRecordsDateAllRecords(companyId, "",date_txt.getText().toString(),date_txt.getText().toString());


        // A new adapter is built on every reload rather than updating the old one.
        dailyTransactionAdapter = new PaginationDailyTransactionAdapter(this);
        dailyTransactionAdapter.addAll(transactionBeansArrayList, "");
        recyclerView.setAdapter(dailyTransactionAdapter);

    }
    TextView date_txt;
    /**
     * month is zero-based as Calendar and DatePickerDialog use it; it is only turned one-based
     * when written into date_txt.
     */
    int year, month, dayOfMonth;
    DatePickerDialog datePickerDialog;
    public void AdsInit() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));

        LoadBanner();
    }

    public void LoadBanner() {

    }

    public void LoadDatePicker() {
        calendar = Calendar.getInstance();
        datePickerDialog = new DatePickerDialog(TransactionActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year1, int month1, int dayOfMonth1) {
                // The picker reports month1 zero-based, so picking 5 March gives month1 2, and 3
                // is what gets formatted.
                date_txt.setText(year1 + "-" + Utilities.getIndexZero((month1 + 1)) + "-" + Utilities.getIndexZero(dayOfMonth1));
                year = year1;
                month = month1;
                dayOfMonth = dayOfMonth1;
                // Reloads the list for the picked day straight away.
                LoadTransaction();
            }
        }, year, month, dayOfMonth);
        datePickerDialog.show();

    }
    public void ShowRecordOFBudgetForUpdate(final String recordID) {
        // If no record has this id, the form and update mode are left as they are.
        TransactionBeans item = transactionDB.getTransactionRecordSingle(recordID);
        if (item != null) {
            String name = item.getName();
            String date = item.getDate();
            String description = item.getDescription();
            String amount = item.getBalance();
            budgetAmount_txt.setText(amount);
            description_txt.setText(description);
            date_txt.setText(date);
            // The record's own account is the one the update saves to.
            selectedParty = partiesDB.getPartiesRecordSingle(item.getCid());
            category_spnr.setText(name, false);
            // From here the next press of either button goes through the update dialog.
            selected_Id = recordID;

        }

    }


      public void Refresh() {
        // Leaves update mode and clears the amount; the party, description and date are kept.
        selected_Id = "";
        budgetAmount_txt.setText("");
    }

    public void SaveRecord(final String transactionType) {

        // selectedParty is set when an entry is picked from the dropdown or a record is loaded for update,
        // and cleared after each save. Typing a name without picking one does not set it.
        if(selectedParty == null){
            // Also shown when accounts exist but the user typed a name without picking it from the
            // list.
            Toast.makeText(TransactionActivity.this, "Accounts not created", Toast.LENGTH_LONG).show();
            return;

        }

        String customerId = selectedParty.getId();
        String date =   date_txt.getText().toString();
        String balance = budgetAmount_txt.getText().toString();
        // Twelve-hour clock with an AM/PM marker, taken at save time rather than from the picked
        // date.
        String time = new SimpleDateFormat("hh:mm:ss a").format(Calendar.getInstance().getTime());
        // Only an empty amount is rejected here; the text is saved as entered.
        if(balance.equalsIgnoreCase("")){
            Toast.makeText(TransactionActivity.this, "Enter Amount greater then 0", Toast.LENGTH_LONG).show();

            return;
        }
        String description = description_txt.getText().toString();

        if (transactionType.equalsIgnoreCase("cr")) {
            if (selected_Id.equalsIgnoreCase("")) {
                // For "cr" the amount goes in the second of the two amount arguments and "0.0" in
                // the first; the amount is also passed once more after them.
                transactionDB.InsertRecord(companyId, customerId, date, time, transactionType, description, "0.0", balance, balance,"");
            } else {
                transactionDB.UpdateRecord(selected_Id, companyId, customerId, date, time, transactionType, description, "0.0", balance, balance);
                // Clearing the id right after the update keeps the next save from overwriting the
                // same record.
                selected_Id = "";
            }
        } else if (transactionType.equalsIgnoreCase("dr")){

            if (selected_Id.equalsIgnoreCase("")) {
                // For "dr" the two amount arguments are swapped: the amount comes first and "0.0"
                // second.
                transactionDB.InsertRecord(companyId, customerId, date, time, transactionType, description, balance, "0.0", balance,"");
            } else {
                transactionDB.UpdateRecord(selected_Id, companyId, customerId, date, time, transactionType, description, balance, "0.0", balance);
                selected_Id = "";
            }
        }
        // Back up
        Utilities.exportDB(this, "", "SystemCreatedBackup");
        Utilities.hideKeyboardFrom(TransactionActivity.this);

        // Reloads the day shown in date_txt, which may differ from today after an update loaded
        // another record's date.
        LoadTransaction();
        description_txt.setText("");
        budgetAmount_txt.setText("");
        category_spnr.setText("");
        // Cleared along with the field text so the next save needs a new pick from the list.
        selectedParty = null;
        category_spnr.requestFocus();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();

        }
        // The back key is consumed here and handled by onBackPressed; other keys go to the default
        // handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
    @Override
    public void onBackPressed() {

        // System back leads to MoreActivity through the same locale-restoring path as the back
        // arrow.
        Intent intent = new Intent(TransactionActivity.this, MoreActivity.class);
        LoadMoreActivity(intent);

    }

    public void  LoadMoreActivity(Intent intent){
        // Get Current Language.
        SettingBeans settingBeans = settingDB.getSettings();
        // With no settings row the method does nothing: no screen is started and this activity
        // stays open.
        if (settingBeans != null) {
            String language = settingBeans.getLanguge();
            Locale locale = new Locale(language);

            Resources resources = getResources();
            DisplayMetrics metrics = resources.getDisplayMetrics();
            Configuration configuration = resources.getConfiguration();
            configuration.locale = locale;
            startActivity(intent);

            // The configuration is updated after startActivity but before finish, so the saved
            // language is in place for the started screen.
            resources.updateConfiguration(configuration, metrics);
            finish();
        }


    }
}
