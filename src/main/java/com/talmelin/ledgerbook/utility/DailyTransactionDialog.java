/*
 * Shows a full-screen dialog listing every .bak file found, recursively, under its own folder in
 * the public Documents directory, and can copy the app database into that folder or copy a chosen
 * backup back over it. LoadDialog publishes the static instance, wires and then hides the save and
 * cancel buttons, fills the list and loads the banner ad. exportDB and importDB copy whole files
 * through FileChannel; a successful export reloads the list, and a successful import hands control
 * to the registration screen when one was supplied. The rows reuse BackupDialogAdapter, whose
 * actions target BackupDialog rather than this class.
 */
package com.talmelin.ledgerbook.utility;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.talmelin.ledgerbook.CompanyRegistrationActivity;
import com.talmelin.ledgerbook.R;
import com.talmelin.ledgerbook.beans.BackupBeans;
import com.talmelin.ledgerbook.db.TransactionDB;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DailyTransactionDialog {
    /**
     * Assigned in LoadDialog, so getInstance returns null until an instance has been loaded.
     */
    private static DailyTransactionDialog dailyTransactionDialog;
    public Dialog dialog = null;
    String selected_Id = "";
    private RecyclerView backupList;
    Activity activity;
    TransactionDB transactionDB;
    Button addBtn,saveBtn;
    BackupDialogAdapter backupAdapter;
    InterstitialAd mInterstitialAd;

    private static final int PERMISSION_REQUEST_CODE = 1;
    CompanyRegistrationActivity companyRegistrationActivity;
    public static DailyTransactionDialog getInstance() {
        return dailyTransactionDialog;
    }

    public DailyTransactionDialog(Activity activity,
                              CompanyRegistrationActivity companyRegistrationActivity) {
        this.activity = activity;
        this.companyRegistrationActivity = companyRegistrationActivity;
    }

    public void LoadDialog() {
        dailyTransactionDialog = this;
        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.activity_daily_transaction);

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        backupList = dialog.findViewById(R.id.backupList);
        backupList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        backupList.setLayoutManager(layoutManager);

        // Both buttons get listeners and are then set GONE, so neither can be tapped while hidden;
        // exportDB still runs when called directly.
        saveBtn = dialog.findViewById(R.id.save_btn);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exportDB(activity);
            }
        });
        saveBtn.setVisibility(View.GONE);
        // Must follow the backupList setup above, because RefreshRecord attaches its adapter to
        // that view.
        RefreshRecord();
        addBtn = dialog.findViewById(R.id.add_btn);
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Refresh();
            }
        });
        addBtn.setText("Cancel");
        addBtn.setVisibility(View.GONE);
        AdsInit();

        // Unlike BackupDialog, show is not wrapped here, so a failure propagates to the caller.
        dialog.show();
    }

    /**
     * Same rebuild as BackupDialog.RefreshRecord but over this dialog's folder and .bak files;
     * each call swaps in a new BackupDialogAdapter.
     */
    public void RefreshRecord(){
        File mpath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        File dir = new File(mpath.getAbsolutePath() + File.separator + "talmelinKhata");
        if (!dir.exists()) {
            dir.mkdir();
        }
        String path = dir.getAbsolutePath();
        ArrayList<BackupBeans> backups = new ArrayList<>();
        List<File> list = getListFiles(new File(path));
        for (int i = 0; i < list.size(); i++) {
            File file = list.get(i);
            BackupBeans backup = new BackupBeans();
            backup.setPath(file.getAbsolutePath());
            backup.setFileName(file.getName());
            backups.add(backup);
        }
        backupAdapter = new BackupDialogAdapter(activity, backups,companyRegistrationActivity);
        backupList.setAdapter(backupAdapter);
    }


    public void Refresh(){
        selected_Id = "";
    }

    public void exportDB(Context context) {
        try {
            File mpath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
            File dir = new File(mpath.getAbsolutePath() + File.separator + "talmelinKhata");
            if (!dir.exists()) {
                dir.mkdir();
            }
            String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            // hh is the 12-hour clock with no AM/PM marker.
            String currentTime = new SimpleDateFormat("hh:mm:ss").format(Calendar.getInstance().getTime());
            String path = dir.getAbsolutePath();

            File exportDir = new File(path);
            // mkdir returns false when the folder already exists or its parent is missing; mkdirs
            // then creates any missing parents and does nothing when the folder exists.
            if (!exportDir.mkdir()) {
                exportDir.mkdirs();
            }

            // When the folder is not writable the method returns silently: no copy, no toast and
            // no list reload.
            if (exportDir.canWrite()) {
                String name = String.format("%s.bak", Utilities.DBNAME);

                // getDatabasePath gives the on-disk location of the live database named by
                // Utilities.DBNAME.
                File currentDB = context.getDatabasePath(Utilities.DBNAME);

                // The name takes the shape yyyy-MM-dd_hh:mm:ss_DBNAME.bak, which is the .bak
                // ending that getListFiles keeps.
                File newDbFileName = new File(exportDir, currentDate + "_" + currentTime + "_" + name);

                // Requests the whole source file in one transfer; try-with-resources closes both
                // channels even when the copy throws, and the outer catch then prints the error
                // with no success toast.
                try (FileChannel src = new FileInputStream(currentDB).getChannel();
                     FileChannel dst = new FileOutputStream(newDbFileName).getChannel()) {
                    dst.transferFrom(src, 0, src.size());
                }
                Toast.makeText(activity, "Backup successfully created", Toast.LENGTH_LONG).show();
                RefreshRecord();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Overwrites the live database file with the backup found at path.
     */
    public void importDB(Context context,String path) {
        try {
            File newdb = new File(path);

            // The gate checks that the backup file is writable, which also fails when it does not
            // exist; failing it does nothing and shows nothing.
            if (newdb.canWrite()) {
                File currentDB = context.getDatabasePath(Utilities.DBNAME);
                try (FileChannel src = new FileInputStream(newdb).getChannel();
                     FileChannel dst = new FileOutputStream(currentDB).getChannel()) {
                    dst.transferFrom(src, 0, src.size());
                }
                Toast.makeText(activity, "Backup successfully restored", Toast.LENGTH_LONG).show();
                // Without a registration activity the restore still happens, but the dialog stays
                // open.
                if (companyRegistrationActivity!=null){
                    companyRegistrationActivity.MainScreen();
                    dialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * Same depth-first walk as in BackupDialog but keeping names ending in .bak; a null listFiles
     * result is swallowed and yields the files gathered so far.
     */
    private List<File> getListFiles(File parentDir) {
        ArrayList<File> inFiles = new ArrayList<File>();
        File[] files = parentDir.listFiles();
        try {
            for (File file : files) {
                if (file.isDirectory()) {
                    inFiles.addAll(getListFiles(file));
                } else {
                    if (file.getName().endsWith(".bak")) {
                        inFiles.add(file);
                    }
                }
            }
        }catch (Exception e){}
        return inFiles;
    }

    public void AdsInit() {
        mInterstitialAd = new InterstitialAd(activity);
        // set the ad unit ID
        mInterstitialAd.setAdUnitId(activity.getString(R.string.interstitial_full_screen));
        LoadBanner();
    }

    public void LoadBanner() {
        AdView mAdView = dialog.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * The delete result is not checked; the list is rebuilt from disk, and notifyDataSetChanged
     * acts on the new adapter.
     */
    public void DeleteFile(File file){
        file.delete();
        RefreshRecord();
        backupAdapter.notifyDataSetChanged();
    }

    public void ShareImageToWhatsapp(String file){
        File mpath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        File dir = new File(mpath.getAbsolutePath() + File.separator + "talmelinKhata");
        // getName strips any directory part, so a full path and a bare name both resolve inside
        // this dialog's folder; for example a/b/x.bak becomes x.bak in that folder.
        File newFile = new File(dir, new File(file).getName());
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(newFile));
        activity.startActivity(share);
    }
}
