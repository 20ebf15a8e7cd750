/*
 * Lets the user add a party, or edit one, with a name, contact number and opening debit and
 * credit; the name and number can be prefilled from the device contact book. An empty selected_Id
 * means a new record. ShowRecordOfCategory loads an existing party and sets selected_Id, which
 * makes the save button ask for confirmation and makes saveRecord take its update branch. On save
 * the code checks for duplicate names within the selected company, writes the party through
 * PartiesDB, keeps a matching opening-balance transaction in TransactionDB, exports a backup and
 * returns to MainActivity. The back button, the back key and a finished save all go through
 * LoadMainActivity, which reapplies the stored language before starting the main screen.
 */
package com.talmelin.ledgerbook.ui.parties;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.loader.content.CursorLoader;

import com.google.android.gms.ads.InterstitialAd;
import com.talmelin.ledgerbook.MainActivity;
import com.talmelin.ledgerbook.R;
import com.talmelin.ledgerbook.beans.ContactBeans;
import com.talmelin.ledgerbook.beans.PartiesBeans;
import com.talmelin.ledgerbook.beans.SettingBeans;
import com.talmelin.ledgerbook.db.PartiesDB;
import com.talmelin.ledgerbook.db.SettingDB;
import com.talmelin.ledgerbook.db.TransactionDB;
import com.talmelin.ledgerbook.ui.contact.ContactListAdapter;
import com.talmelin.ledgerbook.ui.contact.ContactRecord;
import com.talmelin.ledgerbook.utility.Utilities;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PartiesActivity extends Activity {
    /**
     * Request code for the contacts permission request, matched in onRequestPermissionsResult.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    public static PartiesActivity instance;
    EditText textName, textContact, textDebit, textCredit;
    Button saveRecord_btn;
    ContactListAdapter listAdapter;
    ContactRecord contactRecord;
    ScrollView scrollView = null;
    public PartiesDB partiesDB;
    public TransactionDB transactionDB;
    SettingDB settingDB;
    /**
     * Company id read from settings; every duplicate check and insert is scoped to it, and it
     * stays empty when no settings row exists.
     */
    String selectedCompanyId = "";
    ArrayList<ContactBeans> partiesBeans = new ArrayList<>();
    /**
     * Request code matched in onActivityResult for the contact picker result.
     */
    int PICK_CONTACT = 1010;
    /**
     * Id of the party being edited; it is empty while a new party is being added, and refresh
     * clears it again.
     */
    String selected_Id = "";
    /**
     * Original date of the edited party, kept so an update writes the party and its opening
     * balance with that date instead of today's.
     */
    String lastDate = "";
    InterstitialAd mInterstitialAd;
    public static PartiesActivity getInstance() {
        return instance;
    }

    ImageView back_btn;
    ImageView contact_btn;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_parties_new);
        // Static reference to this activity so that code elsewhere can reach it through
        // getInstance; it is replaced each time onCreate runs.
        instance = this;
        partiesDB = new PartiesDB(this);
        transactionDB = new TransactionDB(this);
        settingDB = new SettingDB(this);
        SettingBeans settingBeans = settingDB.getSettings();
        if (settingBeans != null) {
            selectedCompanyId = settingBeans.getCompanyId();
        }
        scrollView = findViewById(R.id.scrollView);
        textName = findViewById(R.id.txtCustomerName);
        textContact = findViewById(R.id.txtContact);
        textDebit = findViewById(R.id.txtdebit);
        textCredit = findViewById(R.id.txtcredit);
        saveRecord_btn = findViewById(R.id.save_btn);
        saveRecord_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new record is saved at once; an edit goes to Utilities.showDialogCategory with
                // the "update" action instead of saving here.
                if (selected_Id.equalsIgnoreCase("")) {
                    saveRecord();
                } else {
                    Utilities.showDialogCategory(PartiesActivity.this,"",getActivity(),"update","Do you want to","Update record");
                }
            }
        });

        back_btn = findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadMainActivity(new Intent(PartiesActivity.this, MainActivity.class));
            }
        });


        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));


        contact_btn = findViewById(R.id.contact_btn);
        contact_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the permission is missing, the request is made and the picker is opened
                // later from onRequestPermissionsResult instead.
                if (checkAndRequestPermissions()) {
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                    startActivityForResult(intent, PICK_CONTACT);
                }
            }
        });
        AdsInit();

    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        if (reqCode == PICK_CONTACT) {
            if (resultCode == RESULT_OK) {
                Uri contactData = data.getData();
                // loadInBackground runs the query on the calling thread here, because the loader
                // is never started through a LoaderManager.
                CursorLoader cursorLoader = new CursorLoader(getActivity(), contactData, null, null, null, null);
                Cursor c = cursorLoader.loadInBackground();
                // Only the first row is read; the picker is limited to phone entries, so the
                // cursor carries the display name and number columns.
                if (c.moveToFirst()) {
                    String Name = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    String Number = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    LoadPartiesInfoFromContactBook(Name, Number);
                }
                c.close();
            }
        }
    }

    public void AdsInit() {
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        LoadBanner();
    }

    public void LoadPartiesInfoFromContactBook(String name, String contact) {
        textName.setText(name);
        textContact.setText(contact);
        // Focus moves to the debit field, the next field to fill once the name and number are set.
        textDebit.requestFocus();
    }


    /**
     * Clears the form and selected_Id so the next save inserts a new party; lastDate keeps its
     * value but is read only in the update branch.
     */
    public void refresh() {
        selected_Id = "";
        textName.setText("");
        textContact.setText("");
        textDebit.setText("");
        textCredit.setText("");
    }



    /**
     * Loads one party by id into the form; if no record is found, the form and selected_Id stay
     * unchanged.
     */
    public void ShowRecordOfCategory(String Partiesid) {
        PartiesBeans partiesBeans = partiesDB.getPartiesRecordSingle(Partiesid);
        if (partiesBeans != null) {
            selected_Id = Partiesid;
            String name = partiesBeans.getName();
            String contact = partiesBeans.getContact();
            String debit = partiesBeans.getDebit();
            String credit = partiesBeans.getCredit();
            lastDate = partiesBeans.getDate();
            textName.setText(name);
            textContact.setText(contact);
            textDebit.setText(debit);
            textCredit.setText(credit);
            textName.requestFocus();
        }
    }

    public void saveRecord() {
        String name = textName.getText().toString();
        String contact = textContact.getText().toString();
        String debit = textDebit.getText().toString();
        String credit = textCredit.getText().toString();

        // The name is the only required field; contact, debit and credit may be left blank.
        if (name.equalsIgnoreCase("")) {
            Toast.makeText(getActivity(), getResources().getString(R.string.enter_customer), Toast.LENGTH_LONG).show();
            textName.requestFocus();
            return;
        }

        // A new name must match neither an active nor a deactivated party of this company; an edit
        // uses the overload that also takes selected_Id.
        if (selected_Id.equalsIgnoreCase("")) {
            if (partiesDB.isPartiesExist(selectedCompanyId, name)) {
                Toast.makeText(getActivity(), getResources().getString(R.string.customer_name_already_exist), Toast.LENGTH_LONG).show();
                textName.requestFocus();
                return;
            }
            if (partiesDB.isPartiesExistInDeactive(selectedCompanyId, name)) {
                Toast.makeText(getActivity(), getResources().getString(R.string.customer_name_already_exist_in_deactive_list), Toast.LENGTH_LONG).show();
                textName.requestFocus();
                return;
            }
        } else {
            if (partiesDB.isPartiesExist(selected_Id, selectedCompanyId, name)) {
                Toast.makeText(getActivity(), getResources().getString(R.string.customer_name_already_exist_other_record), Toast.LENGTH_LONG).show();
                textName.requestFocus();
                return;
            }
        }
        // The date is stored as yyyy-MM-dd and the time in 12-hour form with an AM/PM marker, both
        // in the default locale.
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String time = new SimpleDateFormat("hh:mm:ss a").format(Calendar.getInstance().getTime());
        DecimalFormat df = new DecimalFormat("0.00");
        if (selected_Id.equalsIgnoreCase("")) {
            // Apostrophes (char 39) in a new name become a prime character; the first match
            // replaces all of them, so later iterations change nothing.
            for (int i = 0; i < name.length(); i++) {
                if (name.charAt(i) == 39) {
                    name = name.replace("'", "′");
                }
            }
            String email = "";
            String type = "";
            String active="true";
            // Debit and credit go to the party row as typed; only the opening-balance transaction
            // below uses parsed, formatted amounts.
            long l = partiesDB.InsertRecord(selectedCompanyId, name, date, "", contact, "", email, debit, credit, type, active);
            // If the returned id is not positive, no toast or opening balance is written, but the
            // backup export and the return to MainActivity below still run.
            if (l > 0) {
                Toast.makeText(getActivity(), getResources().getString(R.string.record_save), Toast.LENGTH_LONG).show();
                double dr = 0;
                try {
                    // Blank or non-numeric input falls back to 0.
                    dr = Double.parseDouble(debit);
                } catch (Exception e) {
                    dr = 0;
                }

                double cr = 0;
                try {
                    cr = Double.parseDouble(credit);
                } catch (Exception e) {
                    cr = 0;
                }
                // The type is "dr" whenever debit is positive, even if credit is also positive;
                // for example, debit 50 and credit 20 give "dr" with amounts 50.00 and 20.00.
                String trn = "cr";
                if (dr > 0) {
                    trn = "dr";
                }
                if (dr > 0 || cr > 0) {
                    // The new party's id is read back as the last id in the table, so this step
                    // must follow the insert directly.
                    int partyId = partiesDB.getLastId();
                    transactionDB.InsertRecord(selectedCompanyId, partyId + "", date, time, trn, "Opening Balance", df.format(dr), df.format(cr), "0", "op");
                }
                refresh();
            }
        } else {
            // The party's original date is kept when one was loaded, and today's date is used
            // otherwise.
            String OrgDate = "";
            try {
                if (!lastDate.equalsIgnoreCase("")) {
                    OrgDate = lastDate;
                } else {
                    OrgDate = date;
                }
            } catch (Exception e) {
                OrgDate = date;
            }
            partiesDB.UpdateRecord(selected_Id, selectedCompanyId, name, OrgDate, "", contact, "", "", debit, credit, "", "true");
            double dr = 0;
            try {
                dr = Double.parseDouble(debit);
            } catch (Exception e) {
                dr = 0;
            }

            double cr = 0;
            try {
                cr = Double.parseDouble(credit);
            } catch (Exception e) {
                cr = 0;
            }
            String trn = "cr";
            if (dr > 0) {
                trn = "dr";
            }
            if (dr > 0 || cr > 0) {
                // Only one opening-balance transaction exists per party: it is inserted if missing
                // and otherwise written anew in place of the old one. Setting both amounts to zero
                // removes it, as a new party with no amounts gets none.
                if (!transactionDB.isPartiesOpening(selected_Id)) {
                    transactionDB.InsertRecord(selectedCompanyId, selected_Id, OrgDate, time, trn, "Opening Balance", df.format(dr), df.format(cr), "0", "op");
                } else {
                    transactionDB.DeleteOpeningBalanceRecord(selected_Id);
                    transactionDB.InsertRecord(selectedCompanyId, selected_Id, OrgDate, time, trn, "Opening Balance", df.format(dr), df.format(cr), "0", "op");
                }

            } else {
                transactionDB.DeleteOpeningBalanceRecord(selected_Id);
            }
            Toast.makeText(getActivity(), getResources().getString(R.string.record_save), Toast.LENGTH_LONG).show();
            refresh();
        }
        // Every save, insert or update, ends by calling Utilities.exportDB with the file name
        // SystemCreatedBackup.DB.
        Utilities.exportDB(this,"","SystemCreatedBackup.DB");
        Utilities.hideKeyboardFrom(getActivity());
        LoadMainActivity(new Intent(PartiesActivity.this, MainActivity.class));
    }

    /**
     * Returns true only when READ_CONTACTS is already granted; otherwise it starts the system
     * request and returns false.
     */
    private boolean checkAndRequestPermissions() {
        int readContactsPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS);

        List listPermissionsNeeded = new ArrayList<>();

        if (readContactsPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_CONTACTS);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(getActivity(), (String[]) listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == REQUEST_ID_MULTIPLE_PERMISSIONS) {
            // The map starts with READ_CONTACTS marked granted and is then overwritten by the
            // actual results; an empty grantResults, as for an interrupted request, means nothing
            // happens.
            Map<String, Integer> perms = new HashMap<String, Integer>();
            perms.put(Manifest.permission.READ_CONTACTS, PackageManager.PERMISSION_GRANTED);
            if (grantResults.length > 0) {
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);

                if (perms.get(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                    startActivityForResult(intent, PICK_CONTACT);
                } else {

                    Toast.makeText(getActivity(), "Some permissions are not granted ask again ", Toast.LENGTH_LONG).show();
                    // The system reports that no rationale should be shown once the user has
                    // chosen not to be asked again; in that case a toast points to settings.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_CONTACTS)) {
                        showDialogOK("Read Contact Permission required for this app",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Both buttons share this listener: OK asks for the
                                        // permission again, and Cancel does nothing.
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                checkAndRequestPermissions();
                                                break;
                                            case DialogInterface.BUTTON_NEGATIVE:
                                                break;
                                        }
                                    }
                                });
                    } else {
                        Toast.makeText(getActivity(), "Go to settings and enable permissions", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", okListener)
                .create()
                .show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to onBackPressed and reported as handled, so the default key handling
        // does not also finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Back starts MainActivity through LoadMainActivity in place of the default finish.
        LoadMainActivity(new Intent(this, MainActivity.class));
    }

    /**
     * Applies the stored language to the base context's resources, then starts toMain and finishes
     * this activity; if no settings row exists, none of this runs and the activity stays open.
     */
    public void LoadMainActivity(Intent toMain){
        SettingBeans settings = settingDB.getSettings();
        if (settings != null) {
            String languge = settings.getLanguge();
            // The stored value is used directly as the language code of the new Locale.
            Locale locale = new Locale(languge);
            Configuration config = new Configuration(getResources().getConfiguration());
            config.locale = locale;
            // setLayoutDirection exists from API 17, so only those versions also get the locale's
            // text direction for layouts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                config.setLayoutDirection(locale);
            }
            getBaseContext().getResources().updateConfiguration(config,
                    getBaseContext().getResources().getDisplayMetrics());
            startActivity(toMain);
            finish();
        }
    }

    public void LoadBanner() {
    }

    /**
     * Lets the getActivity() calls in this class refer to the activity itself.
     */
    public Activity getActivity() {
        return this;
    }
}
