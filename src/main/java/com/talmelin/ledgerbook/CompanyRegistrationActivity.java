/*
 * Registers the first company from the form, then writes a settings row that points at it and
 * opens the home screen. The restore button hands the whole step to BackupDialog instead.
 * SaveRecord is the only path that writes. It writes the settings row only after the company
 * insert reports a positive result, and opens MainActivity only after that.
 */
package com.talmelin.ledgerbook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.talmelin.ledgerbook.beans.PartiesBeans;
import com.talmelin.ledgerbook.db.CompanyDB;
import com.talmelin.ledgerbook.db.SettingDB;
import com.talmelin.ledgerbook.utility.BackupDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * First run: registers the first company and the settings row that points at it, or restores a
 * backup instead.
 */
public class CompanyRegistrationActivity extends Activity {

    EditText companyName_txt, companyAddress_txt, companyContact_txt, companyEmail_txt;
    CompanyDB companyDB;
    SettingDB settingDB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_registration);
        companyDB = new CompanyDB(this);
        settingDB = new SettingDB(this);
        companyName_txt = findViewById(R.id.txtCompanyName);
        companyAddress_txt = findViewById(R.id.txtAddress);
        companyContact_txt = findViewById(R.id.txtContact);
        companyEmail_txt = findViewById(R.id.txtEmail);
        ((Button) findViewById(R.id.save_btn)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SaveRecord();
            }
        });
        ((Button) findViewById(R.id.restore_btn)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new BackupDialog(CompanyRegistrationActivity.this, CompanyRegistrationActivity.this).LoadDialog();
            }
        });
    }

    public void SaveRecord() {
        String name = companyName_txt.getText().toString();
        // Only the exact empty string is rejected; address, contact and email may be empty and are
        // stored as typed.
        if (name.equalsIgnoreCase("")) {
            Toast.makeText(this, "Enter Company Name", Toast.LENGTH_LONG).show();
            return;
        }
        int result = companyDB.InsertRecord(name, companyAddress_txt.getText().toString(),
                companyContact_txt.getText().toString(), companyEmail_txt.getText().toString());
        // A result of 0 or less means the company was not saved, so no settings row is written and
        // this screen stays open.
        if (result > 0) {
            ArrayList<PartiesBeans> companyBeans = companyDB.getAllCompanyRecord();
            // The new company's id is taken from the last record of the full list, so this depends
            // on getAllCompanyRecord returning the newest company last.
            String id = companyBeans.get(companyBeans.size() - 1).getId();
            // The settings row starts with currency "Rs", language "en" and today's date formatted
            // as year-month-day.
            settingDB.InsertRecord("Rs", "en", new SimpleDateFormat("yyyy-MM-dd").format(new Date()), id);
            MainScreen();
        }
    }

    /** Opens the home screen; also called by DailyTransactionDialog after a restore. */
    public void MainScreen() {
        startActivity(new Intent(this, MainActivity.class));
        // finish removes this screen so that Back from the home screen does not return to
        // registration.
        finish();
    }
}
