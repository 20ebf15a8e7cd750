/*
 * Lists the deactivated parties of the company stored in settings in a paged RecyclerView, with
 * name search and A-Z or Z-A sorting. `init` reads the company id, wires the back, sort and search
 * controls and attaches a scroll listener. It then loads the full list after a one-second delay.
 * The fields `isLoading`, `isLastPage`, `currentPage` and `TOTAL_PAGES` are shared between the
 * scroll listener and `loadFirstPage`/`loadNextPage`. Each load passes the whole current list to
 * the adapter's `addAll`, and a loading footer is added while pages remain. Back navigation first
 * applies the saved language to the app's resources and then opens another screen.
 */
package com.talmelin.ledgerbook.ui.deactive;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.talmelin.ledgerbook.MainActivity;
import com.talmelin.ledgerbook.MoreActivity;
import com.talmelin.ledgerbook.R;
import com.talmelin.ledgerbook.beans.PartiesBeans;
import com.talmelin.ledgerbook.beans.SettingBeans;
import com.talmelin.ledgerbook.db.PartiesDB;
import com.talmelin.ledgerbook.db.SettingDB;
import com.talmelin.ledgerbook.utility.PaginationScrollListener;
import com.talmelin.ledgerbook.utility.Utilities;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class DeactiveCustomerActivity extends Activity {
    /**
     * Set in `onCreate` so other code can reach the running screen; it is not cleared here.
     */
    private static DeactiveCustomerActivity instance;

    public static DeactiveCustomerActivity getInstance() {
        return instance;
    }

    ImageView back_btn, sort_btn;
    ProgressBar progressBar;
    Activity root;
    private static final int PAGE_START = 1;
    PartiesDB partiesDB;
    SettingDB settingDB;
    EditText searchView;
    LinearLayout date_lay;
    PaginationDeactiveCustomerListAdapter deactiveCustomerAdapter = null;
    RecyclerView recyclerView = null;
    String selectedCompanyId = "";
    /**
     * Holds the current query result. Search replaces it, sorting reorders it in place, and paging
     * reloads it.
     */
    ArrayList<PartiesBeans> partiesBeansArrayList = new ArrayList<PartiesBeans>();

    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * A fixed page limit; `currentPage` moves toward it once per scroll-triggered load.
     */
    private int TOTAL_PAGES = 5;
    private int currentPage = PAGE_START;
    /**
     * Index of the checked item in the sort popup: 0 is A-Z, 1 is Z-A.
     */
    public int lastSelectedMenuNo = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deactive_customer_new);
        instance = this;
        root = this;

        init(this);

    }

    public void init(Activity activity) {

        //settings
        settingDB = new SettingDB(DeactiveCustomerActivity.this.getActivity());
        // If there are no settings, `selectedCompanyId` keeps its initial value for every query.
        SettingBeans settings = settingDB.getSettings();
        if (settings != null) {
            selectedCompanyId = settings.getCompanyId();
        }

        partiesDB = new PartiesDB(DeactiveCustomerActivity.this.getActivity());
        //Back Button.
        back_btn = activity.findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                BackToMain();
            }
        });
        sort_btn = activity.findViewById(R.id.sort_btn);
        sort_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popupMenu = new PopupMenu(DeactiveCustomerActivity.this.getActivity(), sort_btn);
                popupMenu.inflate(R.menu.deactivecustomer);
                // Re-checks the sort chosen last time, because a new popup is inflated on each
                // tap.
                popupMenu.getMenu().getItem(lastSelectedMenuNo).setChecked(true);
                //adding click listener
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        switch (item.getItemId()) {
                            case R.id.sort_atoz_menu:
                                item.setChecked(!item.isChecked());
                                // Sorts in place with `String.compareTo`, which is case-sensitive,
                                // so "Zed" comes before "abe". The list sorted is the current one,
                                // which may already be narrowed by search.
                                Collections.sort(partiesBeansArrayList, new Comparator<PartiesBeans>() {
                                    @Override
                                    public int compare(PartiesBeans o1, PartiesBeans o2) {
                                        return o1.getName().compareTo(o2.getName());
                                    }
                                });
                                lastSelectedMenuNo = 0;
                                // The reload passes empty search text even if the search box holds
                                // text.
                                loadFirstPage(partiesBeansArrayList, "");
                                return true;
                            case R.id.sort_ztoa_menu:
                                item.setChecked(!item.isChecked());

                                // The same comparison with the arguments swapped gives descending
                                // order.
                                Collections.sort(partiesBeansArrayList, new Comparator<PartiesBeans>() {
                                    @Override
                                    public int compare(PartiesBeans o1, PartiesBeans o2) {
                                        return o2.getName().compareTo(o1.getName());
                                    }
                                });
                                lastSelectedMenuNo = 1;
                                loadFirstPage(partiesBeansArrayList, "");
                                return true;
                            default:
                                return true;
                        }
                    }

                });
                //displaying the popup
                popupMenu.show();
            }
        });
        searchView = activity.findViewById(R.id.searchView);
        searchView.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override public void onTextChanged(CharSequence s, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit re-queries the database by name and reloads the first page. The
                // adapter receives the text upper-cased.
                String searchText = searchView.getText().toString();
                partiesBeansArrayList = partiesDB.getPartiesRecordsDeActiveByName(selectedCompanyId, searchText);
                loadFirstPage(partiesBeansArrayList, searchText.toUpperCase());
            }
        });

        progressBar = findViewById(R.id.pro_bar);
        // Stays visible until the delayed first load calls `loadFirstPage`, which hides it.
        progressBar.setVisibility(View.VISIBLE);

        recyclerView = activity.findViewById(R.id.mRecyclerView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mCategoryLayoutManager = new LinearLayoutManager(DeactiveCustomerActivity.this.getActivity());
        recyclerView.setLayoutManager(mCategoryLayoutManager);
        recyclerView.setAdapter(null);


        // This early query only decides below whether to show the native ad; the delayed task
        // queries again before the first load.
        partiesBeansArrayList = partiesDB.getPartiesRecordsDeActiveByName(selectedCompanyId, "");
        deactiveCustomerAdapter = new PaginationDeactiveCustomerListAdapter(DeactiveCustomerActivity.this.getActivity());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(deactiveCustomerAdapter);


        recyclerView.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // Setting `isLoading` before the delay keeps the listener from requesting another
                // page while this one is pending; `loadNextPage` clears it.
                isLoading = true;
                currentPage += 1;

                // load the next page after a short delay
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadNextPage("");
                    }
                }, 1000);
            }

            @Override
            public int getTotalPageCount() {
                return TOTAL_PAGES;
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });
        // The ad placeholder is filled only when there is at least one deactivated party.
        if(partiesBeansArrayList.size()>0)
        {
            FrameLayout fl_adplaceholder = activity.findViewById(R.id.fl_adplaceholder);
            Utilities.refreshAd(getActivity(), fl_adplaceholder);
        }

        // load the first page after a short delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.VISIBLE);
                partiesBeansArrayList = partiesDB.getPartiesRecordsDeActiveByName(selectedCompanyId, "");
                loadFirstPage(partiesBeansArrayList, "");
            }
        }, 1000);
        LoadBanner();
    }

    public void LoadBanner() {
        AdView adView = root.findViewById(R.id.adView);
        AdRequest adRequest =
                new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    public void BackToMain() {
        startActivity(new Intent(DeactiveCustomerActivity.this.getActivity(), MainActivity.class));
        DeactiveCustomerActivity.this.getActivity().finish();
    }

    /**
     * The result of `delete` is ignored; the list is refreshed either way.
     */
    public void DeleteFile(File fileDelete) {
        fileDelete.delete();
        deactiveCustomerAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }
        // Returns true for the back key, after handling it, so the key counts as consumed; other
        // keys go to the superclass.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Back opens `MoreActivity`, while the on-screen back button goes to `MainActivity`.
        Intent goTo = new Intent(this, MoreActivity.class);
        LoadMainActivity(goTo);
    }

    public void LoadMainActivity(Intent goTo) {

        //settings
        SettingBeans settings = settingDB.getSettings();
        // With no settings saved, nothing happens: the screen neither navigates nor finishes.
        if (settings != null) {
            String languge = settings.getLanguge();
            Locale locale = new Locale(languge);
            Configuration config = new Configuration(getResources().getConfiguration());
            config.locale = locale;
            // The layout direction follows the locale, so right-to-left languages mirror the
            // layout; this call needs API 17 or higher.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                config.setLayoutDirection(locale);

            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
            // Resources are updated before the next screen starts, so that screen is created in
            // the saved language.
            startActivity(goTo);
            finish();
        }
    }

    public Activity getActivity() {
        return DeactiveCustomerActivity.this;
    }

    public void loadFirstPage(List<PartiesBeans> partiesBeans, String searchText) {
        deactiveCustomerAdapter.addAll(partiesBeans, searchText);
        deactiveCustomerAdapter.notifyDataSetChanged();
        // Setting the same adapter again makes the RecyclerView rebind from scratch.
        recyclerView.setAdapter(deactiveCustomerAdapter);
        // `currentPage` starts at 1 and only grows through scrolling, so the first load always
        // adds a footer unless more than five pages have already loaded.
        if (currentPage <= TOTAL_PAGES)
            deactiveCustomerAdapter.addLoadingFooter();
        else
            isLastPage = true;
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Called after the scroll listener has incremented `currentPage`. It hands the whole list to
     * `addAll` again instead of a single page.
     */
    private void loadNextPage(String searchText) {
        deactiveCustomerAdapter.removeLoadingFooter();
        isLoading = false;
        deactiveCustomerAdapter.addAll(partiesBeansArrayList, searchText);
        deactiveCustomerAdapter.notifyDataSetChanged();
        recyclerView.setAdapter(deactiveCustomerAdapter);
        // For example, starting from page 1, the fourth scroll load makes `currentPage` 5, which
        // equals `TOTAL_PAGES`. `isLastPage` then becomes true and no footer is added.
        if (currentPage != TOTAL_PAGES) deactiveCustomerAdapter.addLoadingFooter();
        else isLastPage = true;
    }
}
