/*
 * Shows a full-screen dialog listing every .zip file found, recursively, under a fixed folder in
 * the public Documents directory, and lets the list adapter delete or share those files through
 * the static instance. LoadDialog must run first: it publishes the instance, inflates the layout,
 * fills the list through RefreshRecord and loads the banner ad. Each reload builds a fresh adapter
 * from the files on disk, so the list mirrors the folder as it was at the last reload.
 */
package com.talmelin.ledgerbook.utility;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;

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
import java.util.ArrayList;
import java.util.List;

public class BackupDialog {
    /**
     * Set by LoadDialog, not by the constructor, so getInstance returns null until some instance
     * has been loaded and afterwards returns the most recently loaded one.
     */
    private static BackupDialog backupDialog;
    public Dialog dialog = null;
    /**
     * Only ever reset to empty, by Refresh.
     */
    String selected_Id = "";
    private RecyclerView backupList;
    Activity activity;
    TransactionDB transactionDB;
    LinearLayout backBtn;
    BackupDialogAdapter backupAdapter;
    InterstitialAd mInterstitialAd;

    private static final int PERMISSION_REQUEST_CODE = 1;
    CompanyRegistrationActivity companyRegistrationActivity;
    public static BackupDialog getInstance() {
        return backupDialog;
    }

    public BackupDialog(Activity activity,
                        CompanyRegistrationActivity companyRegistrationActivity) {
        this.activity = activity;
        this.companyRegistrationActivity = companyRegistrationActivity;
    }

    /**
     * Order matters here: the content view must be set before any findViewById, backupList must be
     * assigned before RefreshRecord attaches an adapter to it, and AdsInit needs the dialog
     * because LoadBanner looks up its banner view there.
     */
    public void LoadDialog() {
        backupDialog = this;
        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.fragment_start_backupandrestore);

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        backupList = dialog.findViewById(R.id.backupList);
        backupList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        backupList.setLayoutManager(layoutManager);

        RefreshRecord();

        backBtn = dialog.findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the selection before closing; the list itself is only rebuilt by
                // RefreshRecord.
                Refresh();
                dialog.dismiss();
            }
        });

        AdsInit();

        // Any exception thrown by show is swallowed, so a failed display leaves the dialog built
        // but unseen and never reaches the caller.
        try{
            dialog.show();
        }catch (Exception e){}
    }

    /**
     * Creates the folder if absent (one level only, via mkdir), then replaces the adapter with a
     * new one built from a fresh scan, so any earlier adapter reference goes stale.
     */
    public void RefreshRecord(){
        File mpath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        File dir = new File(mpath.getAbsolutePath() + File.separator + "hrptechledgerbook");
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

    /**
     * Depth-first walk keeping only names ending in .zip. listFiles returns null for a missing or
     * unreadable directory; the loop then throws, the catch swallows it and whatever was gathered
     * so far is returned, so a missing folder yields an empty list.
     */
    private List<File> getListFiles(File parentDir) {
        ArrayList<File> inFiles = new ArrayList<File>();
        File[] files = parentDir.listFiles();
        try {
            for (File file : files) {
                if (file.isDirectory()) {
                    inFiles.addAll(getListFiles(file));
                } else {
                    if (file.getName().endsWith(".zip")) {
                        inFiles.add(file);
                    }
                }
            }
        }catch (Exception e){}
        return inFiles;
    }

    /**
     * The interstitial only receives its ad unit id here; the banner is what gets an ad request.
     */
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
     * The delete result is not checked; because the list is rebuilt from disk, a file that could
     * not be deleted simply stays listed. notifyDataSetChanged acts on the new adapter that
     * RefreshRecord just set.
     */
    public void DeleteFile(File file){
        file.delete();
        RefreshRecord();
        backupAdapter.notifyDataSetChanged();
    }

    /**
     * Expects a bare file name, resolves it inside the same folder RefreshRecord scans, and sends
     * it as a file URI stream through an ACTION_SEND intent.
     */
    public void ShareImageToWhatsapp(String file){
        File mpath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        File dir = new File(mpath.getAbsolutePath() + File.separator + "hrptechledgerbook");
        File newFile = new File(dir, file);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(newFile));
        activity.startActivity(share);
    }
}
