/*
 * Manages companies: a form with name, address and email fields sits above a list of existing
 * companies drawn by PartiesViewAdapter, plus banner and native ads. SaveRecord inserts when
 * selected_Id is empty and updates otherwise, and ShowRecordOfCategory loads a company into the
 * form and sets selected_Id. LoadMainNew deletes a company. After a save or delete, the resulting
 * current company id is written into the settings row, and the screen returns to MainActivity
 * through LoadMainActivity, which applies the stored language first. The static instance, set in
 * onCreate, lets other classes reach the live screen.
 */
package com.talmelin.ledgerbook.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.talmelin.ledgerbook.MainActivity;
import com.talmelin.ledgerbook.R;
import com.talmelin.ledgerbook.beans.PartiesBeans;
import com.talmelin.ledgerbook.beans.SettingBeans;
import com.talmelin.ledgerbook.db.CompanyDB;
import com.talmelin.ledgerbook.db.PartiesDB;
import com.talmelin.ledgerbook.db.SettingDB;
import com.talmelin.ledgerbook.ui.parties.PartiesViewAdapter;
import com.talmelin.ledgerbook.utility.Utilities;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Screen for adding, editing and removing companies; saving makes the saved company the current
 * one in settings, and deleting makes the last company in the list current.
 */
public class CompanyActivity extends Activity {

    EditText companyName_txt, companyAddress_txt, companyEmail_txt;
    ImageView back_btn;
    /**
     * Empty means the form holds a new company; ShowRecordOfCategory sets it to the edited
     * company's id.
     */
    String selected_Id = "";
    Activity root;

    InterstitialAd mInterstitialAd;
    SettingDB settingDB;
    private RecyclerView catgeoryList;

    PartiesViewAdapter partiesViewAdapter;
    public PartiesDB partiesDB;
    public CompanyDB companyDB;
    /**
     * Holds the most recently created screen; assigned in onCreate and not cleared in this class.
     */
    public static CompanyActivity instance;


    public static CompanyActivity getInstance() {
        return instance;
    }
    String prodName = "MEDICINA";

    Button save_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_company_new);
        root = this;
        // getActivity returns this, so every database helper gets this activity as its context.
        companyDB = new CompanyDB(getActivity());

        partiesDB = new PartiesDB(getActivity());
        settingDB = new SettingDB(getActivity());
        companyName_txt = root.findViewById(R.id.txtCompanyName);
        companyAddress_txt = root.findViewById(R.id.txtAddress);

        instance = this;
        companyEmail_txt = root.findViewById(R.id.txtEmail);

        save_btn = root.findViewById(R.id.save_btn);
        save_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SaveRecord();
            }
        });
        back_btn = root.findViewById(R.id.back_btn);

        back_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent=new Intent(CompanyActivity.this,MainActivity.class);
         LoadMainActivity(intent);
            }
        });

        catgeoryList = root.findViewById(R.id.categoryList);
        catgeoryList.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        catgeoryList.setLayoutManager(layoutManager);
        ArrayList<PartiesBeans> companyBeansList = companyDB.getAllCompanyRecord();

        partiesViewAdapter = new PartiesViewAdapter(getActivity(), companyBeansList, false);
        catgeoryList.setAdapter(partiesViewAdapter);

        AdsInit();

        // The native ad placeholder is filled only when at least one company exists.
        int companyCount=companyBeansList.size();
        if(companyCount>0){
            FrameLayout fl_adplaceholder = root.findViewById(R.id.fl_adplaceholder);

            Utilities.refreshAd(getActivity(),fl_adplaceholder);

        }

        LoadBanner();
    }

    public void SaveRecord() {

        String name = companyName_txt.getText().toString();
        // Only the name is required; address and email may stay empty, and phone is always stored
        // as an empty string.
        if (name.equalsIgnoreCase("")) {
            Toast.makeText(getActivity(), "Enter Company Name", Toast.LENGTH_LONG).show();
            return;
        }
        String address = companyAddress_txt.getText().toString();

        String email = companyEmail_txt.getText().toString();
        String phone = "";
        int result = 0;
        if (selected_Id.equalsIgnoreCase("")) {
            result = companyDB.InsertRecord(name, address, phone, email);
        } else {
            result = companyDB.UpdateRecord(selected_Id, name, address, phone, email);

        }
        // A positive count from the database helper means the row was written.
        if (result > 0) {

            if (selected_Id.equalsIgnoreCase("")) {
                Toast.makeText(getActivity(), "Record Saved...!", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getActivity(), "Record Updated...!", Toast.LENGTH_LONG).show();
            }
            companyName_txt.setText("");
            companyAddress_txt.setText("");
            companyEmail_txt.setText("");
            // The list is rebuilt before the settings step, so it shows the saved company even
            // when no settings row exists and the screen stays open.
            RefreshRecord();
            SettingBeans settingBeans = settingDB.getSettings();
            if (settingBeans != null) {

                String currency = settingBeans.getCurrency();
                String date = settingBeans.getDate();
                String languge = settingBeans.getLanguge();
                ArrayList<PartiesBeans> companyBeans = companyDB.getAllCompanyRecord();
                int size = companyBeans.size();
                // The edited company becomes current; after an insert the last record returned is
                // taken to be the new company. An empty list would throw here.
                String id = selected_Id.equalsIgnoreCase("") ? companyBeans.get(size - 1).getId() : selected_Id;

                // Currency, language and date are written back unchanged; only the current company
                // id changes.
                settingDB.UpdateRecord(currency, languge, date, id);

                Intent intent=new Intent(this,MainActivity.class);
                LoadMainActivity(intent);
            }
            // The backup export runs after every successful save, whether or not settings were
            // updated; the finish call made in LoadMainActivity does not stop this line from
            // running.
            Utilities.exportDB(this,"","SystemCreatedBackup.DB");
        }
    }

    public void ShowRecordOfCategory(String id) {

        PartiesBeans partiesBeans = companyDB.getCompanyRecordSingle(id);
        if (partiesBeans != null) {
            selected_Id = id;
            String name = partiesBeans.getName();
            String address = partiesBeans.getAddress();

            String email = partiesBeans.getEmail();
            companyName_txt.setText(name);
            companyAddress_txt.setText(address);

            companyEmail_txt.setText(email);
        }

    }

    public void LoadMainNew(String id) {

        // Settings change only when the delete reports a positive count and a settings row exists.
        int result = companyDB.DeleteRecord(id);
        if (result > 0) {
            SettingBeans settingBeans = settingDB.getSettings();
            if (settingBeans != null) {

                String currency = settingBeans.getCurrency();
                String date = settingBeans.getDate();
                String languge = settingBeans.getLanguge();
                ArrayList<PartiesBeans> companyBeans = companyDB.getAllCompanyRecord();
                int size = companyBeans.size();
                // With companies A, B and C and B deleted, C becomes current; if none remain,
                // get(-1) throws.
                String idd = companyBeans.get(size - 1).getId();

                settingDB.UpdateRecord(currency, languge, date, idd);
                Intent intent=new Intent(this,MainActivity.class);
                LoadMainActivity(intent);
            }
        }
    }

    public void RefreshRecord() {

        ArrayList<PartiesBeans> companyBeansList = companyDB.getAllCompanyRecord();

        // A new adapter replaces the old one instead of notifying it, so the list redraws from the
        // fresh query.
        partiesViewAdapter = new PartiesViewAdapter(getActivity(), companyBeansList, false);
        catgeoryList.setAdapter(partiesViewAdapter);
    }




    public void AdsInit() {
        // The interstitial only gets its unit id here; nothing in this class loads or shows it.
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));

        LoadBanner();

    }


    public void LoadBanner() {
        AdView adView = root.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            onBackPressed();
        }
        // The back key is consumed and routed through onBackPressed; other keys get the default
        // handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    public void onBackPressed() {
        // Back returns to MainActivity through LoadMainActivity instead of finishing this screen
        // directly.
        Intent mainIntent = new Intent(this, MainActivity.class);
        LoadMainActivity(mainIntent);
    }

    public void LoadMainActivity(Intent mainIntent) {
        SettingBeans settingBeans = settingDB.getSettings();
        // Without a settings row nothing happens, so back and save leave this screen open.
        if (settingBeans != null) {

            String languge = settingBeans.getLanguge();
            // The stored language code becomes the locale, for example "fr" selects French
            // resources; layout direction follows it from API 17, where setLayoutDirection exists.
            Locale locale = new Locale(languge);
            Configuration config = new Configuration(getResources().getConfiguration());
            config.locale = locale;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                config.setLayoutDirection(locale);
            }
            getBaseContext().getResources().updateConfiguration(config,
                    getBaseContext().getResources().getDisplayMetrics());
            startActivity(mainIntent);
            // Finishing keeps this screen out of the back stack once MainActivity starts.
            this.finish();
        }
    }

    /**
     * Returns this activity, so code in this class can call getActivity() as a fragment would.
     */
    public Activity getActivity() {
        return this;
    }

}
