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
    private static BackupDialog backupDialog;
    public Dialog dialog = null;
    String selected_Id = "";
    private RecyclerView budgetList;
    Activity activity;
    TransactionDB transactionDB;
    LinearLayout addBtn;
    BackupDialogAdapter budgetViewAdapter;
    InterstitialAd mInterstitialAd;

    private static final int PERMISSION_REQUEST_CODE = 1;
    CompanyRegistrationActivity transactionBeans_;
    public static BackupDialog getInstance() {
        return backupDialog;
    }

    public BackupDialog(Activity activity,
                        CompanyRegistrationActivity transactionBeans_) {
        this.activity = activity;
        this.transactionBeans_ = transactionBeans_;
    }

    public void LoadDialog() {
        backupDialog = this;
        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.fragment_start_backupandrestore);

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        budgetList = dialog.findViewById(R.id.backupList);
        budgetList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        budgetList.setLayoutManager(layoutManager);

        RefreshRecord();

        addBtn = dialog.findViewById(R.id.back_btn);
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Refresh();
                dialog.dismiss();
            }
        });

        AdsInit();

        try{
            dialog.show();
        }catch (Exception e){}
    }

    public void RefreshRecord(){
        File mpath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        File dir = new File(mpath.getAbsolutePath() + File.separator + "hrptechledgerbook");
        if (!dir.exists()) {
            dir.mkdir();
        }
        String path = dir.getAbsolutePath();
        ArrayList<BackupBeans> leadsBeans = new ArrayList<>();
        List<File> list = getListFiles(new File(path));
        for (int i = 0; i < list.size(); i++) {
            File file = list.get(i);
            String name = file.getAbsolutePath();
            BackupBeans hotelDateBean = new BackupBeans();
            hotelDateBean.setName(name);
            hotelDateBean.setType(file.getName());
            leadsBeans.add(hotelDateBean);
        }
        budgetViewAdapter = new BackupDialogAdapter(activity, leadsBeans,transactionBeans_);
        budgetList.setAdapter(budgetViewAdapter);
    }


    public void Refresh(){
        selected_Id = "";
    }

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

    public void AdsInit() {
        mInterstitialAd = new InterstitialAd(activity);
        // set the ad unit ID
        mInterstitialAd.setAdUnitId(activity.getString(R.string.interstitial_full_screen));
        AdRequest adRequest = new AdRequest.Builder().build();
        LoadBanner();
    }

    public void LoadBanner() {
        AdView mAdView = dialog.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    public void DeleteFile(File file){
        file.delete();
        RefreshRecord();
        budgetViewAdapter.notifyDataSetChanged();
    }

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
