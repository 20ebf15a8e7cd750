/*
 * Change-log screen: onCreate reads the current company id from settings, loads that company's
 * modification records from ModificationDB once, and hands them to a PaginationModificationAdapter
 * in a vertical list. Back, from the button or the system, starts MoreActivity and finishes this
 * screen.
 */
package com.talmelin.ledgerbook.ui.modification;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talmelin.ledgerbook.MoreActivity;
import com.talmelin.ledgerbook.R;
import com.talmelin.ledgerbook.beans.SettingBeans;
import com.talmelin.ledgerbook.db.ModificationDB;
import com.talmelin.ledgerbook.db.SettingDB;

/**
 * The change log: every edit made to a ledger entry of the current company, newest first.
 */
public class ModficationActivity extends Activity {
    RecyclerView recyclerView;
    PaginationModificationAdapter modificationAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modification_new);

        // Stays empty when there is no settings row, and the query is then run with that empty id
        // as it is.
        String companyId = "";
        SettingBeans settings = new SettingDB(this).getSettings();
        if (settings != null) {
            companyId = settings.getCompanyId();
        }

        ((ImageView) findViewById(R.id.back_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        recyclerView = findViewById(R.id.mRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        modificationAdapter = new PaginationModificationAdapter(this);
        // The records are read only once, here, so edits made on other screens show up only when
        // this screen is opened again.
        modificationAdapter.addAll(new ModificationDB(this).getModificationRecords(companyId), "");
        recyclerView.setAdapter(modificationAdapter);
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MoreActivity.class));
        finish();
    }
}
