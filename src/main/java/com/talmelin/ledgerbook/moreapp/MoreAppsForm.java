/*
 * Shows a two-column grid that promotes two other apps, under a banner ad that is requested as the
 * screen is created, with a second ad container handed to Utilities.refreshAd. The list is built
 * in onCreate and handed to MoreRecyclerViewAdapter. The on-screen back button opens MainActivity,
 * while the system back key opens MoreActivity. Both exits go through LoadMoreActivity, which
 * finishes this screen so it does not remain beneath the new one.
 */
package com.talmelin.ledgerbook.moreapp;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.talmelin.ledgerbook.MainActivity;
import com.talmelin.ledgerbook.MoreActivity;
import com.talmelin.ledgerbook.R;
import com.talmelin.ledgerbook.utility.Utilities;

import java.util.ArrayList;

public class MoreAppsForm extends Activity {
    InterstitialAd mInterstitialAd;
    RecyclerView gridView = null;
    ImageView btnBack = null;
    MoreRecyclerViewAdapter moreRecyclerViewAdapter;
    SharedPreferences.Editor editor = null;
    String prodName = "MEDICINA";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moreapp);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        btnBack = findViewById(R.id.back_btn);
        btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LoadMainScreen();
            }
        });

        // The interstitial gets an ad unit but is never loaded or shown here.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));

        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        gridView = findViewById(R.id.gridView);
        // Two columns, so the two entries sit side by side in one row.
        gridView.setLayoutManager(new GridLayoutManager(MoreAppsForm.this, 2));
        gridView.setAdapter(null);

        // The description holds the package name of the promoted app
        ArrayList<NoteBookBean> arrList = new ArrayList<>();
        NoteBookBean bean = new NoteBookBean();
        bean.setDescription("com.talmelin.dailyexampenseapp");
        bean.setResImage(R.drawable.expense_logo);
        bean.setTitle("Expense Manager");
        arrList.add(bean);

        NoteBookBean bean1 = new NoteBookBean();
        bean1.setDescription("notebook.com.notebook");
        bean1.setResImage(R.drawable.notebook);
        bean1.setTitle("Note Book");
        arrList.add(bean1);

        moreRecyclerViewAdapter = new MoreRecyclerViewAdapter(MoreAppsForm.this, MoreAppsForm.this, arrList);
        gridView.setAdapter(moreRecyclerViewAdapter);

        FrameLayout adContainerView = findViewById(R.id.fl_adplaceholder);
        Utilities.refreshAd(MoreAppsForm.this, adContainerView);
    }

    public void LoadMainScreen() {
        Intent goHome = new Intent(MoreAppsForm.this, MainActivity.class);
        LoadMoreActivity(goHome);
    }

    /**
     * Routes the hardware back key to onBackPressed. It returns true for that key so the framework
     * does not also handle it. Every other key falls through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    /**
     * Replaces the default back behaviour, which would only finish this screen, with an explicit
     * jump to MoreActivity.
     */
    @Override
    public void onBackPressed() {
        Intent moreIntent = new Intent(MoreAppsForm.this, MoreActivity.class);
        LoadMoreActivity(moreIntent);
    }

    /**
     * Starts the target and then finishes this activity, so going back from the target does not
     * return here.
     */
    public void LoadMoreActivity(Intent intent) {
        startActivity(intent);
        finish();
    }
}
