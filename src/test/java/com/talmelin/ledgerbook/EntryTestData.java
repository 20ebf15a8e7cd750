package com.talmelin.ledgerbook;

import android.app.Activity;

import com.talmelin.ledgerbook.db.CompanyDB;
import com.talmelin.ledgerbook.db.PartiesDB;
import com.talmelin.ledgerbook.db.SettingDB;

import org.robolectric.Robolectric;

/** First-run data the party and entry tests start from: one company and the settings row. */
class EntryTestData {
    /**
     * host is the Context for the database helpers and the tests that share this data.
     */
    static Activity host;
    static String companyId;

    static void seed() {
        // A bare Activity is enough to open the databases.
        host = Robolectric.buildActivity(Activity.class).setup().get();
        CompanyDB companyDB = new CompanyDB(host);
        companyDB.InsertRecord("Shop", "", "", "");
        // Takes the first company record, which is the one just inserted only when the table
        // starts empty.
        companyId = companyDB.getAllCompanyRecord().get(0).getId();
        // The settings row links the company to the data used after first run.
        new SettingDB(host).InsertRecord("Rs", "en", "2024-01-01", companyId);
    }

    /** Adds an active party and returns its id. */
    static String party(String name) {
        PartiesDB partiesDB = new PartiesDB(host);
        // getLastId on the next line returns this row's id.
        partiesDB.InsertRecord(companyId, name, "2024-01-01", "", "03001234567", "", "", "", "", "", "true");
        return String.valueOf(partiesDB.getLastId());
    }
}
