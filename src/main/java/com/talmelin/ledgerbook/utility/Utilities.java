/*
 * Static helpers and shared names for the app. The string constants name the SQLite file, its
 * tables and their columns, and the non-final statics live for the whole process and are not saved
 * with any screen's state. The methods fall into groups: number, spinner and intent-extra helpers;
 * AlterNotebook for adding a missing column; confirm and detail dialogs that call TransactionDB,
 * PartiesDB or a screen's reload method; PDF sharing from the documents folder; and backup, which
 * zips the database into a folder under the public Documents directory and restores it through a
 * temporary file before restarting MainActivity.
 */
package com.talmelin.ledgerbook.utility;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import com.talmelin.ledgerbook.TransactionDetailsNewActivity;
import com.talmelin.ledgerbook.beans.PartiesBeans;
import com.talmelin.ledgerbook.beans.SettingBeans;
import com.talmelin.ledgerbook.beans.TransactionBeans;
import com.talmelin.ledgerbook.db.PartiesDB;
import com.talmelin.ledgerbook.db.SettingDB;
import com.talmelin.ledgerbook.db.TransactionDB;
import com.talmelin.ledgerbook.ui.deactive.DeactiveCustomerActivity;
import com.talmelin.ledgerbook.ui.home.CompanyActivity;
import com.talmelin.ledgerbook.ui.parties.PartiesActivity;
import com.talmelin.ledgerbook.ui.transaction.TransactionActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.talmelin.ledgerbook.MainActivity;
import com.talmelin.ledgerbook.R;
import com.talmelin.ledgerbook.db.DataBaseManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Names shared by the whole app (database file, tables and columns), the few values the screens
 * share, and small helpers.
 */
public class Utilities {

    /**
     * File name of the database: getDatabasePath and deleteDatabase use it, and it is also the
     * entry name inside every backup zip.
     */
    public static final String DBNAME = "ledgerbook.db";

    public static final String company_tbl = "company_tbl";
    public static final String company_id = "company_id";
    public static final String company_name = "company_name";
    public static final String company_address = "company_address";
    public static final String company_contact = "company_contact";
    public static final String company_email = "company_email";

    public static final String setting_tbl = "setting_tbl";
    public static final String setting_id = "setting_id";
    public static final String setting_currency = "setting_currency";
    public static final String setting_language = "setting_language";
    public static final String setting_date = "setting_date";
    public static final String setting_companyid = "setting_companyid";

    public static final String parties_tbl = "parties_tbl";
    public static final String parties_id = "parties_id";
    public static final String parties_company_id = "parties_company_id";
    public static final String parties_name = "parties_name";
    public static final String parties_fname = "parties_fname";
    public static final String parties_contact = "parties_contact";
    public static final String parties_address = "parties_address";
    public static final String parties_email = "parties_email";
    public static final String parties_debit = "parties_debit";
    public static final String parties_credit = "parties_credit";
    public static final String parties_type = "parties_type";
    public static final String parties_date = "parties_date";
    public static final String parties_active = "parties_active";

    public static final String transaction_tbl = "transaction_tbl";
    public static final String transaction_id = "transaction_id";
    public static final String transaction_company_id = "transaction_company_id";
    public static final String transaction_cid = "transaction_cid";
    public static final String transaction_date = "transaction_date";
    public static final String transaction_time = "transaction_time";
    public static final String transaction_type = "transaction_type";
    public static final String transaction_description = "transaction_description";
    public static final String transaction_income = "transaction_income";
    public static final String transaction_expense = "transaction_expense";
    public static final String transaction_balance = "transaction_balance";
    public static final String transaction_cashtype = "transaction_cashtype";

    public static final String lock_tbl = "lock_tbl";
    public static final String lock_id = "lock_id";
    public static final String lock_password = "lock_password";
    public static final String lock_question = "lock_question";
    public static final String lock_answer = "lock_answer";
    public static final String lock_password_hint = "lock_password_hint";
    public static final String lock_contact = "lock_contact";

    /** The home list's filter ("all", "zero", "plus", "minus") or sort ("new", "old", "as", "ds"). */
    public static String seletedSortedTxt = "all";
    public static boolean isLoadAdsWhenOpened = false;
    /** Path of the document last opened from the documents list. */
    public static String imageFileName = "";
    /** The party whose report is shown; 0 when none is chosen. */
    public static int viewReportOfCustomerByID = 0;

    /** 5 -> "05", 12 -> "12". */
    public static String getIndexZero(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    /** "1234567.5" -> "1,234,567.50"; a value that is not a number comes back as it is. */
    public static String getNumberCommaFormated(String value) {
        try {
            // BigDecimal reads the text exactly, and DecimalFormat rounds half-even by default:
            // "2.345" gives "2.34" and "2.355" gives "2.36". A null value throws inside the try
            // and comes back as null.
            return new DecimalFormat("#,##0.00").format(new BigDecimal(value.trim()));
        } catch (Exception e) {
            return value;
        }
    }

    /** The String extra of the activity's intent, or the saved state's value; null when absent. */
    public static String getValue(Activity activity, Bundle savedInstanceState, String key) {
        // The saved state is checked first, so a value saved across recreation wins over the
        // intent's original extra.
        if (savedInstanceState != null && savedInstanceState.getString(key) != null) {
            return savedInstanceState.getString(key);
        }
        Bundle extras = activity.getIntent() == null ? null : activity.getIntent().getExtras();
        return extras == null ? null : extras.getString(key);
    }

    /** Position of the spinner's item whose text is value, or 0 when none is. */
    public static int getIndex(Spinner spinner, String value) {
        // Matching ignores case and the first match wins; 0 is returned both when nothing matches
        // and when the first item matches.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(value)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Adds the column to the table when it is missing. The handle given is already closed, so a
     * new one is opened. SQLite appends new columns at the end, so afterColumn and first only
     * name where older schemas placed it. An empty defaultValue adds the column without a default.
     */
    public static void AlterNotebook(SQLiteDatabase closedDb, Activity activity, String column, String table,
                                     String type, String afterColumn, boolean first, String defaultValue) {
        // A fresh handle from DataBaseManager, closed in finally whatever happens.
        SQLiteDatabase db = new DataBaseManager(activity).getDatabaseInit();
        try {
            // LIMIT 0 returns no rows but still gives the cursor the table's column names, which
            // is all the check needs; getColumnIndex gives -1 when the column is absent.
            Cursor cursor = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
            boolean exists = cursor.getColumnIndex(column) != -1;
            cursor.close();
            if (!exists) {
                // table, column and type go into the SQL as they are, so they must be plain names
                // and a column type; for example, column "note" with type " TEXT " gives ALTER
                // TABLE t ADD COLUMN note TEXT.
                String sql = "ALTER TABLE " + table + " ADD COLUMN " + column + " " + type.trim();
                if (defaultValue != null && defaultValue.length() > 0) {
                    // sqlEscapeString wraps the value in single quotes and doubles any quote
                    // inside it, so the default is stored as a string literal.
                    sql += " DEFAULT " + DatabaseUtils.sqlEscapeString(defaultValue);
                }
                db.execSQL(sql);
            }
        } catch (Exception e) {
            // Any failure is only printed, and the caller is not told whether the column was
            // added.
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    /** Fills the ad placeholder with a banner. */
    public static void refreshAd(Activity activity, FrameLayout frameLayout) {
        // Each call makes a new AdView; removeAllViews runs first so that repeated refreshes leave
        // one banner in the placeholder.
        AdView adView = new AdView(activity);
        frameLayout.removeAllViews();
        frameLayout.addView(adView);
        LoadBanner(adView);
    }

    public static void LoadBanner(AdView adView) {
        adView.loadAd(new AdRequest.Builder().build());
    }

    /** Asks before deleting one entry, then reloads the ledger or home list that asked. */
    public static void showDialogDeleteCustomerTransactionDetail(final TransactionBeans beans, final Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.confirmDelete)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletes by entry id and party id. Only TransactionDetailsNewActivity and
                        // MainActivity are reloaded; other callers get no reload from here.
                        new TransactionDB(activity).DeleteRecord(beans.getId(), beans.getCid());
                        if (activity instanceof TransactionDetailsNewActivity) {
                            ((TransactionDetailsNewActivity) activity).LoadTransactions();
                        } else if (activity instanceof MainActivity) {
                            ((MainActivity) activity).LoadAll();
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Shows one entry: its party, date and time, description, debit and credit. */
    public static void showDialogCustomerTransactionVoucherDetail(TransactionBeans beans, Activity activity) {
        // When the party is not found, the title falls back to the name stored on the entry.
        PartiesBeans party = new PartiesDB(activity).getPartiesRecordSingle(beans.getCid());
        new AlertDialog.Builder(activity)
                .setTitle(party != null ? party.getName() : beans.getName())
                .setMessage(activity.getString(R.string.transaction_date) + ": " + beans.getDate() + " " + beans.getTime()
                        + "\n" + activity.getString(R.string.entry_description) + ": " + beans.getDescription()
                        + "\n" + activity.getString(R.string.debit) + ": " + getNumberCommaFormated(beans.getIncome())
                        + "\n" + activity.getString(R.string.credit) + ": " + getNumberCommaFormated(beans.getExpense()))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** Lists the party's entries from the from date to the to date (yyyy-MM-dd). */
    public static void showDialogCustomerTransactionDetail(TransactionBeans beans, String from, String to, Activity activity) {
        SettingBeans settings = new SettingDB(activity).getSettings();
        // The current company comes from settings and is empty without a settings row; the query
        // filters by it and by the entry's party id.
        String companyId = settings == null ? "" : settings.getCompanyId();
        StringBuilder message = new StringBuilder(activity.getString(R.string.transaction_date) + "  "
                + activity.getString(R.string.debit) + " / " + activity.getString(R.string.credit));
        for (TransactionBeans entry : new TransactionDB(activity).getTransactionRecordsToDatesCategoryDetail(companyId, from, to, beans.getCid())) {
            message.append("\n").append(entry.getDate()).append("  ").append(entry.getDescription()).append("  ")
                    .append(getNumberCommaFormated(entry.getIncome())).append(" / ").append(getNumberCommaFormated(entry.getExpense()));
        }
        new AlertDialog.Builder(activity)
                .setTitle(beans.getName())
                .setMessage(message.toString())
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * what "" deactivates the party and reloads the home list, "delete Company" deletes the
     * company through CompanyActivity, "delete Customer" deletes the party.
     */
    public static void showDialogDeactivateCustomerFromMainScreen(final String id, final Activity activity, String msg, final String what) {
        // The question gets what and a question mark appended unless what is empty; the actions
        // below compare what ignoring case.
        new AlertDialog.Builder(activity)
                .setMessage(what.equals("") ? msg : msg + " " + what + "?")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (what.equalsIgnoreCase("delete Company")) {
                            // Deleting a company is handed to the live CompanyActivity instance,
                            // together with the id.
                            CompanyActivity.getInstance().LoadMainNew(id);
                        } else if (what.equalsIgnoreCase("delete Customer")) {
                            // Deleting a party reloads nothing from here.
                            new PartiesDB(activity).DeleteRecord(id);
                        } else {
                            // Deactivating stores "false" in the party's active flag; only
                            // MainActivity is reloaded.
                            new PartiesDB(activity).UpdateCustomer(id, "false");
                            if (activity instanceof MainActivity) {
                                ((MainActivity) activity).LoadAll();
                            }
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Reactivates a deactivated party and reloads the deactivated list. */
    public static void showDialogDeactiveCustomer(final String id, final Activity activity, String msg, String what) {
        new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Stores "true" back in the active flag; the deactivated list is rebuilt
                        // only when its screen has a live instance, which is passed to its own
                        // init.
                        new PartiesDB(activity).UpdateCustomer(id, "true");
                        if (DeactiveCustomerActivity.getInstance() != null) {
                            DeactiveCustomerActivity.getInstance().init(DeactiveCustomerActivity.getInstance());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Confirms the update of the party in the form, then saves it. */
    public static void showDialogCategory(final PartiesActivity partiesActivity, String id, Activity activity, String what, String msg, String action) {
        new AlertDialog.Builder(activity)
                .setMessage(msg + " " + action + "?")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        partiesActivity.saveRecord();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Confirms the update of the entry in the form, then saves it as transactionType ("dr"/"cr"). */
    public static void showDialogTransaction(final TransactionActivity transactionActivity, String id, final String transactionType, Activity activity, String what, String msg, String action) {
        new AlertDialog.Builder(activity)
                .setMessage(msg + " " + action + "?")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The type given by the caller is captured and passed to SaveRecord only
                        // when OK is pressed.
                        transactionActivity.SaveRecord(transactionType);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static void hideKeyboardFrom(Activity activity) {
        View view = activity.getCurrentFocus();
        // With nothing focused, a throwaway View stands in, so there is still a view to ask for a
        // window token.
        if (view == null) {
            view = new View(activity);
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** The folder the report PDFs are written to and DocumentsActivity lists. */
    public static File getDocumentsFolder() {
        // The File is built fresh on each call under the public Documents directory; mkdirs runs
        // each time and does nothing when the folder already exists.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS),
                "acmeledgerbook" + File.separator + "doc");
        dir.mkdirs();
        return dir;
    }

    /** Offers the document fileName of the documents folder to other apps (WhatsApp, mail, ...). */
    public static void ShareImageToWhatsapp(Activity activity, String fileName) {
        // The intent names no target app, so the system picks a receiver for the PDF; the file is
        // addressed by its name inside the documents folder.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("application/pdf");
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(getDocumentsFolder(), fileName)));
        activity.startActivity(share);
    }

    /**
     * Change-log columns, one for each ModificationBeans field that EditTransactionDialog fills:
     * the entry, party and company ids, the entry's old and new dates, the log date and time, the
     * description, the old amount and type, and the new debit and credit.
     */
    public static final String modification_tbl = "modification_tbl";
    public static final String modification_id = "modification_id";
    public static final String modification_modi_tr_id = "modification_modi_tr_id";
    public static final String modification_modi_date = "modification_modi_date";
    public static final String modification_modi_tr_date = "modification_modi_tr_date";
    public static final String modification_date = "modification_date";
    public static final String modification_time = "modification_time";
    public static final String modification_customer_id = "modification_customer_id";
    public static final String modification_companyname_id = "modification_companyname_id";
    public static final String modification_description = "modification_description";
    public static final String modification_last_amount = "modification_last_amount";
    public static final String modification_last_payment_type = "modification_last_payment_type";
    public static final String modification_debit = "modification_debit";
    public static final String modification_credit = "modification_credit";

    /** Writes a backup of the database after a save (see exportDBZipReturn). */
    public static void exportDB(Activity activity, String folder, String fileName) {
        // The zip's path is dropped, so a failure shows only in the log.
        exportDBZipReturn(activity, folder, fileName);
    }

    /**
     * Zips the database into the backup folder that BackupDialog lists (folder: a sub-folder, "" for none), named
     * after the time and fileName. Returns the zip's path, or "" when it failed.
     */
    public static String exportDBZipReturn(Activity activity, String folder, String fileName) {
        // This is a different base folder from getDocumentsFolder; folder "" leaves dir as the
        // base backup folder itself.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS),
                "hrptechledgerbook" + File.separator + folder);
        // A timestamp down to milliseconds with Locale.US keeps the digits ASCII, and the names
        // sort by time; for example, fileName "save" gives <timestamp>_save.zip.
        String time = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss-SSS", Locale.US).format(new Date());
        File zip = new File(dir, time + "_" + fileName + ".zip");
        // The folder has to exist before the FileOutputStream below opens the zip.
        dir.mkdirs();
        // try-with-resources closes the zip stream first, which writes the zip's directory, and
        // then the database input.
        try (InputStream in = new FileInputStream(activity.getDatabasePath(DBNAME));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // One entry, named after the database file; importDB reads only the first entry.
            out.putNextEntry(new ZipEntry(DBNAME));
            copyStream(in, out);
            return zip.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            // Deleted so that a half-written zip is not left in the backup folder.
            zip.delete();
            return "";
        }
    }

    /** Restores the database from the backup zip, then opens the home screen on the restored data. */
    public static void importDB(Activity activity, String path) {
        File db = activity.getDatabasePath(DBNAME);
        // The backup is first extracted next to the live database, so a bad zip fails while the
        // live file is still in place.
        File restored = new File(db.getPath() + ".restore");
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(path));
             OutputStream out = new FileOutputStream(restored)) {
            // An empty zip counts as a failure; only the first entry is copied, whatever its name.
            if (in.getNextEntry() == null) {
                throw new IOException("no database in " + path);
            }
            copyStream(in, out);
        } catch (Exception e) {
            e.printStackTrace();
            restored.delete();
            Toast.makeText(activity, R.string.backup_restore_failed, Toast.LENGTH_LONG).show();
            return;
        }
        // This runs only after a full extract. deleteDatabase removes the live file and its
        // journal files before the restored copy takes its name.
        activity.deleteDatabase(DBNAME);
        restored.renameTo(db);
        Toast.makeText(activity, R.string.backup_restored, Toast.LENGTH_LONG).show();
        Intent intent = new Intent(activity, MainActivity.class);
        // NEW_TASK with CLEAR_TASK closes every open screen, so none keeps showing data from the
        // replaced database.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    /** Offers the backup file at path to other apps (WhatsApp, mail, ...). */
    public static void ShareImageToWhatsappBackup(Activity activity, String path) {
        // Works like ShareImageToWhatsapp but takes any path and sends the file as a zip.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("application/zip");
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        activity.startActivity(share);
    }

    private static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        // read returns -1 at the end of the stream and, with a non-empty buffer, never 0, so the >
        // 0 test ends the loop only at the end.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }

}
