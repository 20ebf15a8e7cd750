/*
 * Home screen of a ledger app that lists the customers of the selected company together with their
 * balances. On creation, init wires the buttons, reads the company id from the settings table and
 * calls LoadSortData, which routes through LoadAll. CustomerLedgerTransaction merges transaction
 * rows with the party list, sorts and filters them by the shared mode in
 * Utilities.seletedSortedTxt, and sums totalDr and totalCr. MainTopTransaction then shows those
 * totals, while a 200 ms delayed post hands the list to the paginated adapter. Moving to another
 * screen goes through LoadMoreActivity, which applies the saved language and finishes this
 * activity. Phone calls go through a CALL_PHONE permission request that uses request code 9.
 */
package com.talmelin.ledgerbook;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.talmelin.ledgerbook.beans.PartiesBeans;
import com.talmelin.ledgerbook.beans.SettingBeans;
import com.talmelin.ledgerbook.beans.TransactionBeans;
import com.talmelin.ledgerbook.db.CompanyDB;
import com.talmelin.ledgerbook.db.LockDB;
import com.talmelin.ledgerbook.db.PartiesDB;
import com.talmelin.ledgerbook.db.SettingDB;
import com.talmelin.ledgerbook.db.TransactionDB;
import com.talmelin.ledgerbook.ui.home.CompanyActivity;
import com.talmelin.ledgerbook.ui.home.PaginationHomeClientListAdapter;
import com.talmelin.ledgerbook.ui.parties.PartiesActivity;
import com.talmelin.ledgerbook.utility.AppUpdateChecker;
import com.talmelin.ledgerbook.utility.PaginationScrollListener;
import com.talmelin.ledgerbook.utility.Utilities;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A plain Activity whose state lives mostly in package-visible fields. The click listeners, the
 * scroll listener and the refresh methods all read and overwrite these shared fields.
 */
public class MainActivity extends Activity {
    /**
     * Always refers to this activity. It is set in onCreate before init, because init looks up
     * every view through it.
     */
    Activity root;
    ImageView showCompanyBtn;
    TextView addCompany_btn, date_txt, month_txt, total_customer_txt;
    TextView txtCompanyName;
    LinearLayout more_btn, dailyTransaction_btn, date_btn, addcustomer_btn, btn_filter;
    LinearLayout expenseManagerBtn, notebookBtn;
    RadioButton rdo_btn_most_recent, rdo_btn_oldest, rdo_btn_by_name_as, rdo_btn_by_name_ds;
    DatePickerDialog datePickerDialog;
    CompanyDB companyDB;
    PartiesDB partiesDB;
    TransactionDB transactionDB;
    SettingDB settingDB;
    /**
     * Set in onCreate so that code outside this class can reach the live home screen through
     * getInstance. The add-company button resets it to null before it leaves, so getInstance can
     * return null.
     */
    private static MainActivity instance = null;
    /**
     * Request code for the READ_CONTACTS request. The call permission uses the literal 9 instead,
     * and onRequestPermissionsResult tells the two apart by these values.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    private final static int PAGE_START = 1;
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Pagination limit. loadFirstPage adds a loading footer while currentPage is at most 5, and
     * loadNextPage marks the last page when currentPage reaches exactly 5.
     */
    private int TOTAL_PAGES = 5;
    /**
     * Starts at 1 and is raised by one each time the scroll listener asks for more items. It is
     * never reset, so later calls to loadFirstPage see the raised value.
     */
    private int currentPage = PAGE_START;
    private PaginationHomeClientListAdapter homeClientListAdapter = null;
    private RecyclerView customerLedgerrecycler_View;
    ProgressBar progressBar;
    EditText searchView;
    /**
     * Company whose parties and transactions are queried. It is empty until init reads it from the
     * settings, and the company popup replaces it with the id of the chosen menu item.
     */
    private String selectedCompanyId = "";
    /**
     * Read in init from the saved state or from Utilities.getValue. It is only consulted for the
     * update check when the "check" value is null.
     */
    String lock = "";
    String prodName = "MEDICINA";
    LockDB lockDB;
    private TextView income_txt, expense_txt;
    public Dialog dialog = null;
    public Button no_btn = null;
    public Button yes_btn = null;
    public Button secure_btn = null;
    int year1, month1, dayOfMonth1;
    Calendar calendar;
    /**
     * Running sums of the income and expense of the rows kept by CustomerLedgerTransaction. They
     * are reset to zero at the start of each run and displayed by MainTopTransaction.
     */
    double totalDr = 0;
    double totalCr = 0;
    /**
     * Replaced with a new list on every run of CustomerLedgerTransaction. The delayed runnables
     * and loadNextPage read this field when they run, not when they are posted, so they always get
     * the newest list.
     */
    ArrayList<TransactionBeans> partiesTransaction2 = new ArrayList<>();
    /**
     * Refilled by CustomerLedgerTransaction. LoadAll uses its size afterwards to decide whether
     * the ad container is shown.
     */
    ArrayList<PartiesBeans> partiesBeansList = new ArrayList<>();
    Locale myLocale;

    /**
     * Returns whatever the static field holds. That is null before the first onCreate and after
     * the add-company button clears it.
     */
    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because init looks up every view by id.
        setContentView(R.layout.activity_home_new);
        root = this;
        instance = this;

        init(savedInstanceState);

        // A backup is exported every time this activity is created. The returned path is ignored
        // here; only the close dialog's share button uses it.
        String fileName = "SystemCreatedBackup.DB";
        Utilities.exportDBZipReturn(this, "", fileName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Views, listeners and databases are set up in a fixed order. The transaction and party
     * databases are built before the adapter, and the company and settings databases before the
     * settings read at the end. All four databases and all looked-up views must exist before
     * LoadSortData("all") runs, because that call queries each of them. Listeners that use
     * companyDB are only run on a later click, so they can be registered before it is assigned.
     */
    public void init(Bundle savedInstanceState) {
        txtCompanyName = root.findViewById(R.id.txtCompanyName);
        total_customer_txt = root.findViewById(R.id.total_customer_txt);
        dailyTransaction_btn = root.findViewById(R.id.daily_transaction_btn);
        dailyTransaction_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, DailyTransactionActivity.class);
                // Navigation goes through LoadMoreActivity so that the saved language is applied,
                // and this screen finishes once the new one starts.
                LoadMoreActivity(intent);
            }
        });
        addcustomer_btn = root.findViewById(R.id.addCustomer_btn);
        addcustomer_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, PartiesActivity.class);
                LoadMoreActivity(intent);
            }
        });

        // The filter sheet holds two kinds of control that write the same static value. The four
        // balance buttons apply at once through LoadSortData and close the sheet. The radio
        // buttons take effect only on "view result". Because both write
        // Utilities.seletedSortedTxt, a sort choice replaces a balance filter. For example, "plus"
        // followed by "oldest" leaves "old", which keeps every row.
        btn_filter = root.findViewById(R.id.btn_filter);
        btn_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Captured once when the sheet opens. It decides only which button is highlighted,
                // not what is loaded.
                final String seletedSortedTxt = Utilities.seletedSortedTxt;
                final BottomSheetDialog filterBottomSheetDialog = new BottomSheetDialog(MainActivity.this, R.style.Theme_Design_BottomSheetDialog);
                View view2 = LayoutInflater.from(getApplicationContext()).inflate(R.layout.homescreen_bottom_filter_menu, findViewById(R.id.bottom_note_menu_container));
                Button btnall = view2.findViewById(R.id.all_btn);
                Button btnminus = view2.findViewById(R.id.minus_btn);
                Button btnplus = view2.findViewById(R.id.plus_btn);
                Button btnzero = view2.findViewById(R.id.zero_btn);
                // All four buttons are first set to the plain style, so that at most one ends up
                // highlighted below.
                btnall.setBackground(getResources().getDrawable(R.drawable.btn_round_filter_menu));
                btnall.setTextColor(getResources().getColor(R.color.colorBlack));
                btnzero.setBackground(getResources().getDrawable(R.drawable.btn_round_filter_menu));
                btnzero.setTextColor(getResources().getColor(R.color.colorBlack));
                btnplus.setBackground(getResources().getDrawable(R.drawable.btn_round_filter_menu));
                btnplus.setTextColor(getResources().getColor(R.color.colorBlack));
                btnminus.setBackground(getResources().getDrawable(R.drawable.btn_round_filter_menu));
                btnminus.setTextColor(getResources().getColor(R.color.colorBlack));

                // A button is highlighted only when the current mode is one of the four balance
                // filters. After a sort choice such as "as", none is highlighted.
                if (seletedSortedTxt.equalsIgnoreCase("all")) {
                    btnall.setBackground(getResources().getDrawable(R.drawable.btn_round_filter_menu_gradient));
                    btnall.setTextColor(getResources().getColor(R.color.colorWhite));
                } else if (seletedSortedTxt.equalsIgnoreCase("zero")) {
                    btnzero.setBackground(getResources().getDrawable(R.drawable.btn_round_filter_menu_gradient));
                    btnzero.setTextColor(getResources().getColor(R.color.colorWhite));
                } else if (seletedSortedTxt.equalsIgnoreCase("plus")) {
                    btnplus.setBackground(getResources().getDrawable(R.drawable.btn_round_filter_menu_gradient));
                    btnplus.setTextColor(getResources().getColor(R.color.colorWhite));
                } else if (seletedSortedTxt.equalsIgnoreCase("minus")) {
                    btnminus.setBackground(getResources().getDrawable(R.drawable.btn_round_filter_menu_gradient));
                    btnminus.setTextColor(getResources().getColor(R.color.colorWhite));
                }
                view2.findViewById(R.id.all_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LoadSortData("all");
                        filterBottomSheetDialog.cancel();
                    }
                });
                view2.findViewById(R.id.minus_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LoadSortData("minus");
                        filterBottomSheetDialog.cancel();
                    }
                });
                view2.findViewById(R.id.plus_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LoadSortData("plus");
                        filterBottomSheetDialog.cancel();
                    }
                });
                view2.findViewById(R.id.zero_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LoadSortData("zero");
                        filterBottomSheetDialog.cancel();
                    }
                });
                view2.findViewById(R.id.btn_view_result).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The radio buttons are looked up from the dialog at click time and
                        // checked in a fixed order. The first checked one wins. With none checked,
                        // the sheet simply closes and nothing is reloaded.
                        rdo_btn_most_recent = filterBottomSheetDialog.findViewById(R.id.rdo_btn_most_recent);
                        rdo_btn_oldest = filterBottomSheetDialog.findViewById(R.id.rdo_btn_oldest);
                        rdo_btn_by_name_as = filterBottomSheetDialog.findViewById(R.id.rdo_btn_by_name_as);
                        rdo_btn_by_name_ds = filterBottomSheetDialog.findViewById(R.id.rdo_btn_by_name_ds);

                        if (rdo_btn_most_recent.isChecked()) {
                            Utilities.seletedSortedTxt = "new";
                            LoadAll();
                            filterBottomSheetDialog.cancel();
                        } else if (rdo_btn_oldest.isChecked()) {
                            Utilities.seletedSortedTxt = "old";
                            LoadAll();
                            filterBottomSheetDialog.cancel();
                        } else if (rdo_btn_by_name_as.isChecked()) {
                            Utilities.seletedSortedTxt = "as";
                            LoadAll();
                            filterBottomSheetDialog.cancel();
                        } else if (rdo_btn_by_name_ds.isChecked()) {
                            Utilities.seletedSortedTxt = "ds";
                            LoadAll();
                            filterBottomSheetDialog.cancel();
                        } else {
                            filterBottomSheetDialog.cancel();
                        }
                    }
                });
                filterBottomSheetDialog.setContentView(view2);
                filterBottomSheetDialog.show();
            }
        });

        addCompany_btn = root.findViewById(R.id.add_Company_btn);
        addCompany_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The static instance is cleared before leaving for the company screen, so
                // getInstance returns null from then on.
                instance = null;
                Intent intent = new Intent(MainActivity.this, CompanyActivity.class);
                LoadMoreActivity(intent);
            }
        });
        showCompanyBtn = root.findViewById(R.id.showCompany_btn);
        showCompanyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is anchored on the company name. Each company becomes a menu item
                // whose item id is its id parsed as an int, so company ids must be numeric strings
                // or parseInt throws.
                PopupMenu popup = new PopupMenu(MainActivity.this, txtCompanyName);
                ArrayList<PartiesBeans> companiesBeansList = companyDB.getAllCompanyRecord();
                for (int i = 0; i < companiesBeansList.size(); i++) {
                    PartiesBeans popubMenuBeans = companiesBeansList.get(i);
                    popup.getMenu().add(0, Integer.parseInt(popubMenuBeans.getId()), 0, popubMenuBeans.getName());
                }
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        int menuId = item.getItemId();

                        // The menu item id is turned back into a string to become the selected
                        // company. It is written to the settings, together with the stored
                        // currency, language and date, only when a settings row exists. Otherwise
                        // the choice lasts only as long as this activity.
                        selectedCompanyId = menuId + "";
                        SettingBeans settingBeans = settingDB.getSettings();
                        if (settingBeans != null) {
                            String currency = settingBeans.getCurrency();
                            String date = settingBeans.getDate();
                            String languge = settingBeans.getLanguge();
                            settingDB.UpdateRecord(currency, languge, date, selectedCompanyId);
                        }
                        LoadAll();

                        return false;
                    }
                });
                popup.show();
            }
        });
        // getActivity returns this activity, so both databases are built on the activity context.
        transactionDB = new TransactionDB(getActivity());
        partiesDB = new PartiesDB(getActivity());

        partiesDB.UpdateRecordActive();

        income_txt = root.findViewById(R.id.income_txt);
        expense_txt = root.findViewById(R.id.expense_txt);

        // One adapter instance is kept for the whole life of the screen. loadFirstPage and
        // loadNextPage refill it and attach it again.
        homeClientListAdapter = new PaginationHomeClientListAdapter(MainActivity.this);
        customerLedgerrecycler_View = root.findViewById(R.id.customerLadgerList);
        customerLedgerrecycler_View.setHasFixedSize(true);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MainActivity.this,
                LinearLayoutManager.VERTICAL, false);
        customerLedgerrecycler_View.setLayoutManager(linearLayoutManager);
        customerLedgerrecycler_View.setItemAnimator(new DefaultItemAnimator());

        customerLedgerrecycler_View.setAdapter(homeClientListAdapter);

        customerLedgerrecycler_View.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // isLoading stays true until loadNextPage clears it, and the listener reads it
                // through isLoading() below. After the 200 ms delay the next page is appended.
                isLoading = true;
                currentPage += 1;

                // The Handler is created on the main thread, so the delayed runnable also runs on
                // the main thread and may touch the views.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadNextPage("");
                    }
                }, 200);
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

        progressBar = findViewById(R.id.pro_bar);
        progressBar.setVisibility(View.GONE);

        // The date picker fields default to today until the user picks another date.
        calendar = Calendar.getInstance();
        year1 = calendar.get(Calendar.YEAR);
        month1 = calendar.get(Calendar.MONTH);
        dayOfMonth1 = calendar.get(Calendar.DAY_OF_MONTH);
        lockDB = new LockDB(this);
        lock = Utilities.getValue(this, savedInstanceState, "lock");
        // When "check" is non-null, an update check runs only if it is non-empty. When it is null,
        // the lock value decides instead. For example, check "" skips the check whatever the lock
        // value is, while check null with a non-empty lock runs it.
        String check = Utilities.getValue(this, savedInstanceState, "check");
        if (check != null) {
            if (!check.equalsIgnoreCase("")) {
                AppUpdateChecker updateChecker = new AppUpdateChecker(this);
                updateChecker.checkForUpdate(false);
            }
        } else {
            if (lock != null && !lock.equalsIgnoreCase("")) {
                AppUpdateChecker updateChecker = new AppUpdateChecker(this);
                updateChecker.checkForUpdate(false);
            }
        }
        this.overridePendingTransition(R.anim.anim_slide_in_right,
                R.anim.anim_slide_out_right);

        companyDB = new CompanyDB(this);
        settingDB = new SettingDB(this);

        // Without a settings row, selectedCompanyId stays empty and every query below runs with an
        // empty company id.
        SettingBeans settingBeans = settingDB.getSettings();
        if (settingBeans != null) {

            selectedCompanyId = settingBeans.getCompanyId();

        }

        PartiesBeans partiesBeans = companyDB.getCompanyRecordSingle(selectedCompanyId);
        // The company lookup is used without a null check, so getCompanyRecordSingle must return a
        // record even for an empty or unknown id.
        txtCompanyName.setText(partiesBeans.getName());
        ArrayList<PartiesBeans> partiesArrayList = partiesDB.getPartiesRecords(selectedCompanyId);
        // Counts every party of the company, without the search text, so it can differ from the
        // number of rows in the list.
        total_customer_txt.setText("" + partiesArrayList.size());


        more_btn = findViewById(R.id.more_btn);
        more_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, MoreActivity.class);
                LoadMoreActivity(intent);
            }
        });

        // The balance filter is reset to "all" on each init, replacing any mode left in the static
        // field.
        LoadSortData("all");

        AdsInit();

        searchView = findViewById(R.id.searchView);
        searchView.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                // Each edit reruns CustomerLedgerTransaction with the search text as the filter.
                // That recomputes the list and the totals, but the income and expense views are
                // refreshed only by LoadAll.
                CustomerLedgerTransaction(searchView.getText().toString());
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
    }

    public void AdsInit() {
        LoadBanner();
    }

    /**
     * The language stored in the settings is applied to the base context's resources before the
     * target screen starts. When getSettings returns null, nothing happens at all: no locale
     * change, no navigation and no finish.
     */
    public void LoadMoreActivity(Intent intent) {

        SettingBeans settingBeans = settingDB.getSettings();
        if (settingBeans != null) {

            String languge = settingBeans.getLanguge();
            myLocale = new Locale(languge);
            Configuration config = new Configuration(getResources().getConfiguration());
            config.locale = myLocale;

            // Layout direction is only available from API 17, and it lets right-to-left languages
            // mirror the layout.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                config.setLayoutDirection(myLocale);
            }
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

            startActivity(intent);
            // Finishing removes the home screen from the back stack, so the target screen does not
            // return here with back.
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The shared flag is true only between onStart and onStop, while this screen is visible.
        Utilities.isLoadAdsWhenOpened = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        Utilities.isLoadAdsWhenOpened = false;
    }


    /**
     * The launch intent uses ACTION_MAIN, so tapping the shortcut opens this screen as a normal
     * app launch.
     */
    private void addShortcut() {
        /**Create the Intent object which will be fired.
         * This intent will be fired when shortcut is clicked.*/
        Intent launchApp = new Intent(getApplicationContext(), MainActivity.class);
        launchApp.setAction(Intent.ACTION_MAIN);

        /**Create intent to add the shortcut.*/
        Intent addShortCut = new Intent();

        /**Intent will be fired when shortcut is launched.*/
        addShortCut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchApp);

        /**Title of the shortcut*/
        addShortCut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getResources().getString(R.string.app_name2));

        /**Icon resource of the shortcut*/
        addShortCut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(getApplicationContext(), R.drawable.ic_logo));

        /** Stating whether we want to create duplicate entry*/
        addShortCut.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        addShortCut.putExtra("duplicate", false);

        /**Finally, call sendBroadcast(). Hence, the shortcut will be created.*/
        getApplicationContext().sendBroadcast(addShortCut);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed to the close dialog. Returning true for it consumes the event, so
        // the default back handling never runs. Other keys go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back never finishes this activity. Only the
        // dialog's buttons act on it.
        showDialogClose();
    }

    /**
     * Returns true only when READ_CONTACTS is already granted. Otherwise it starts the request
     * with code 1 and returns false, and the answer later arrives in onRequestPermissionsResult.
     */
    private boolean checkAndRequestPermissions() {
        int READCONTACTS = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (READCONTACTS != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_CONTACTS);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS: {

                // Pre-filling the map as granted means a result that does not mention
                // READ_CONTACTS counts as granted.
                Map<String, Integer> perms = new HashMap<>();
                // Initial
                perms.put(Manifest.permission.READ_CONTACTS, PackageManager.PERMISSION_GRANTED);

                // Fill with results
                if (grantResults.length > 0) {
                    // Relies on the platform passing permissions and grantResults with the same
                    // length, which lets the same index address both.
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);
                    // Check for READ_CONTACTS
                    if (perms.get(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, "Some permissions are not granted ask again ", Toast.LENGTH_LONG).show();
                        // shouldShowRequestPermissionRationale returns true while "never ask again" is not checked
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            // The same listener handles both buttons. A positive click starts the
                            // request again, and a negative click does nothing.
                            showDialogOK("Read Contact Permission required for this app",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which) {
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    checkAndRequestPermissions();
                                                    break;
                                                case DialogInterface.BUTTON_NEGATIVE:
                                                    break;
                                            }
                                        }
                                    });
                        }
                        // permission is denied and "never ask again" is checked
                        else {
                            Toast.makeText(this, "Go to settings and enable permissions", Toast.LENGTH_LONG)
                                    .show();
                        }
                    }
                }
            }
            // Answers the call request from onCallBtnClick. It dials the number stored in
            // contactNumber if the first result is a grant, and shows a toast otherwise, including
            // when the results are empty.
            case 9: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    phoneCall(contactNumber);
                } else {
                    Toast.makeText(this, "You don't assign permission.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * The same listener is attached to OK and Cancel, so the caller tells them apart by the
     * "which" argument.
     */
    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", okListener)
                .create()
                .show();
    }

    /**
     * A new full-screen dialog is built on each back press and replaces the public fields. Opening
     * it also exports a fresh backup; that path is not used, and the secure button exports again
     * before sharing.
     */
    public void showDialogClose() {
        dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.closedialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        expenseManagerBtn = dialog.findViewById(R.id.expenseManager_btn);
        expenseManagerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a store listing with ACTION_VIEW, so the system picks the app that handles
                // the link.
                loadMoreAppActivity(Uri.parse("https://play.google.com/store/apps/details?id=com.talmelin.dailyexampenseapp"));
            }
        });
        String fileName = "SystemCreatedBackup.DB";
        String path = Utilities.exportDBZipReturn(this, "", fileName);
        notebookBtn = dialog.findViewById(R.id.noteBook_btn);
        notebookBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                loadMoreAppActivity(Uri.parse("https://play.google.com/store/apps/details?id=notebook.com.notebook"));
            }
        });

        no_btn = dialog.findViewById(R.id.no_btn);
        no_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        yes_btn = dialog.findViewById(R.id.yes_btn);
        yes_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the user to the home screen instead of finishing, so this activity stays
                // in its task.
                dialog.dismiss();
                Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                homeIntent.addCategory(Intent.CATEGORY_HOME);
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(homeIntent);
            }
        });
        secure_btn = dialog.findViewById(R.id.secure_No_btn);
        secure_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fileName = "SystemCreatedBackup.DB";
                String path = Utilities.exportDBZipReturn(MainActivity.this, "", fileName);
                // An empty path is taken to mean the export produced no file, and in that case
                // nothing is shared.
                if (!path.equalsIgnoreCase("")) {
                    Utilities.ShareImageToWhatsappBackup(MainActivity.this, path);
                }
            }
        });
        FrameLayout adContainer = dialog.findViewById(R.id.fl_adplaceholder);
        // A new ad is requested into the dialog's placeholder every time the dialog opens.
        Utilities.refreshAd(this, adContainer);
        dialog.show();
    }

    /**
     * Utilities.seletedSortedTxt is static, so the chosen mode outlives this activity and is read
     * by every later refresh.
     */
    public void LoadSortData(String sortType) {
        Utilities.seletedSortedTxt = sortType;
        LoadAll();
    }


    /**
     * Full refresh: the company name, the party count, the list and the totals. It is the single
     * refresh path after a sort, filter, company or date change.
     */
    public void LoadAll() {
        PartiesBeans partiesBeans = companyDB.getCompanyRecordSingle(selectedCompanyId);
        txtCompanyName.setText(partiesBeans.getName());
        ArrayList<PartiesBeans> partiesArrayList = partiesDB.getPartiesRecords(selectedCompanyId);
        total_customer_txt.setText("" + partiesArrayList.size());
        CustomerLedgerTransaction("");
        // This must run after CustomerLedgerTransaction. The totals are computed synchronously
        // there, and only the list hand-off is delayed.
        MainTopTransaction();

        FrameLayout adContainer = root.findViewById(R.id.fl_adplaceholder_home);
        // The ad is shown only when the last query returned more than one party. For example, one
        // party hides the container, and two show it and request an ad.
        if (partiesBeansList.size() > 1) {
            adContainer.setVisibility(View.VISIBLE);
            Utilities.refreshAd(this, adContainer);
        } else {
            adContainer.setVisibility(View.GONE);
        }
    }

    public void loadMoreAppActivity(Uri uri) {
        startActivity(new Intent(Intent.ACTION_VIEW,
                uri));
    }

    public void MainTopTransaction() {
        // Absolute values are formatted to two decimals and then grouped with commas. For example,
        // a totalCr of -1234.5 becomes "1234.50" before grouping.
        DecimalFormat f = new DecimalFormat("0.00");
        income_txt.setText(Utilities.getNumberCommaFormated(f.format(Math.abs(totalDr))));
        expense_txt.setText(Utilities.getNumberCommaFormated(f.format(Math.abs(totalCr))));
    }


    /**
     * Builds one row per party. A party with a transaction row today gets that row, and a party
     * without one gets a zero placeholder. The rows are then ordered by the current mode and
     * filtered by balance sign into partiesTransaction2, with totalDr and totalCr summed over the
     * rows kept. The filter text goes to both queries, so searching narrows both lists.
     */
    public void CustomerLedgerTransaction(String filter) {
        totalDr = 0;
        totalCr = 0;
        ArrayList<TransactionBeans> CustomerLedgerTransactionArrayList;
        // Today's date in yyyy-MM-dd form is what the transaction query receives. The date picker
        // fields are not used here.
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        ArrayList<TransactionBeans> partiesTransaction = new ArrayList<>();
        partiesTransaction2 = new ArrayList<>();
        String pos = "";
        String as = "";
        // Maps the mode to the query order "pos" and the name order "as". "new" gives idas, "old"
        // gives idds, "as" and "ds" give name order, and the balance filters fall through with pos
        // "as" and an empty "as", so no sort is applied below.
        if (Utilities.seletedSortedTxt.equalsIgnoreCase("new")) {
            pos = "idas";
        } else if (Utilities.seletedSortedTxt.equalsIgnoreCase("old")) {
            pos = "idds";
        } else if (Utilities.seletedSortedTxt.equalsIgnoreCase("as")) {
            pos = "as";
            as = "as";
        } else if (Utilities.seletedSortedTxt.equalsIgnoreCase("ds")) {
            pos = "as";
            as = "ds";
        } else {
            pos = "as";
        }
        CustomerLedgerTransactionArrayList = new ArrayList<>();
        // The empty list created on the line above is replaced by the query result.
        CustomerLedgerTransactionArrayList = transactionDB.getTransactionRecordsDateAll(selectedCompanyId, date, filter, pos);
        partiesBeansList = partiesDB.getPartiesRecords(selectedCompanyId, filter, as);
        // Placeholder positions start after the transaction rows. For example, with 3 transaction
        // rows, two parties without one get positions 3 and 4 in "idas" mode.
        int rowId = CustomerLedgerTransactionArrayList.size();
        for (int i = 0; i < partiesBeansList.size(); i++) {
            PartiesBeans partiesBeans = partiesBeansList.get(i);
            String cid = partiesBeans.getId();
            String name = partiesBeans.getName();
            // The first transaction whose cid matches ignoring case is used. Transactions whose
            // party is absent from partiesBeansList never reach the list.
            TransactionBeans transactionBeans = findPartiesTransaction(CustomerLedgerTransactionArrayList, cid);
            if (transactionBeans == null) {
                TransactionBeans tb = new TransactionBeans();
                tb.setCid(cid);
                tb.setName(name);
                tb.setDescription("");
                // Income and expense are set to "0.00" because the filter loop parses both strings
                // as doubles.
                tb.setCashType("");
                tb.setIncome("0.00");
                tb.setExpense("0.00");
                if (pos.equalsIgnoreCase("idas")) {
                    tb.setPosition(rowId);
                    rowId++;
                } else if (pos.equalsIgnoreCase("idds")) {
                    // In "idds" mode placeholders get -1, which the renumbering below uses to tell
                    // them apart. In the other modes their position is left as the bean's default.
                    tb.setPosition(-1);
                }

                partiesTransaction.add(tb);
            } else {
                partiesTransaction.add(transactionBeans);
            }
        }
        if (as.equalsIgnoreCase("as")) {
            Collections.sort(partiesTransaction, new Comparator<TransactionBeans>() {
                @Override
                public int compare(TransactionBeans p1, TransactionBeans p2) {
                    // Name order compares upper-cased names, so case does not affect it. Every
                    // row, placeholders included, needs a non-null name.
                    return p1.getName().toUpperCase().compareTo(p2.getName().toUpperCase());
                }
            });
        } else if (as.equalsIgnoreCase("ds")) {
            Collections.sort(partiesTransaction, new Comparator<TransactionBeans>() {
                @Override
                public int compare(TransactionBeans p1, TransactionBeans p2) {
                    return p2.getName().toUpperCase().compareTo(p1.getName().toUpperCase());
                }
            });
        } else if (pos.equalsIgnoreCase("idas")) {
            Collections.sort(partiesTransaction, new Comparator<TransactionBeans>() {
                @Override
                public int compare(TransactionBeans p1, TransactionBeans p2) {
                    // Sorts by ascending position. Subtraction is enough here because the
                    // positions are small row counts.
                    return p1.getPosition() - p2.getPosition();
                }
            });
        } else if (pos.equalsIgnoreCase("idds")) {
            // The first pass sorts by ascending position, so -1 placeholders come first.
            Collections.sort(partiesTransaction, new Comparator<TransactionBeans>() {
                @Override
                public int compare(TransactionBeans p1, TransactionBeans p2) {
                    int po = p1.getPosition();
                    if (p2.getPosition() > po) {
                        return -1;
                    } else {
                        return p2.getPosition() == po ? 0 : 1;
                    }
                }
            });

            // Renumber entries that have a position, counting down from the transaction count
            int size = CustomerLedgerTransactionArrayList.size();
            for (int a = 0; a < partiesTransaction.size(); a++) {
                TransactionBeans tb = partiesTransaction.get(a);
                int p = tb.getPosition();
                if (p != -1) {
                    tb.setPosition(size);
                    size--;
                }
            }

            // Descending sort after the renumbering. Trace: positions [-1, 0, 1, 2] with 3
            // transactions become -1, 3, 2, 1, and then sort as 3, 2, 1, -1. The transaction rows
            // keep their ascending order and the placeholders move to the end.
            Collections.sort(partiesTransaction, new Comparator<TransactionBeans>() {
                @Override
                public int compare(TransactionBeans p1, TransactionBeans p2) {
                    int po = p1.getPosition();
                    if (p2.getPosition() > po) {
                        return 1;
                    } else {
                        return p2.getPosition() == po ? 0 : -1;
                    }
                }
            });
        }
        // "zero" keeps rows whose income and expense are both at most 0. "plus" keeps income above
        // 0, "minus" keeps expense above 0, and every other mode keeps all rows. A row with income
        // 5 and expense 3 therefore shows under both "plus" and "minus". Non-numeric amounts would
        // throw NumberFormatException.
        for (int i = 0; i < partiesTransaction.size(); i++) {
            TransactionBeans transactionBeans = partiesTransaction.get(i);
            double income = Double.parseDouble(transactionBeans.getIncome());
            double expense = Double.parseDouble(transactionBeans.getExpense());

            if (Utilities.seletedSortedTxt.equalsIgnoreCase("all")) {
                totalDr += Double.parseDouble(transactionBeans.getIncome());
                totalCr += Double.parseDouble(transactionBeans.getExpense());
                partiesTransaction2.add(transactionBeans);
            } else if (Utilities.seletedSortedTxt.equalsIgnoreCase("zero")) {
                if (income <= 0 && expense <= 0) {
                    totalDr += Double.parseDouble(transactionBeans.getIncome());
                    totalCr += Double.parseDouble(transactionBeans.getExpense());
                    partiesTransaction2.add(transactionBeans);
                }
            } else if (Utilities.seletedSortedTxt.equalsIgnoreCase("plus")) {
                if (income > 0) {
                    totalDr += Double.parseDouble(transactionBeans.getIncome());
                    totalCr += Double.parseDouble(transactionBeans.getExpense());
                    partiesTransaction2.add(transactionBeans);
                }
            } else if (Utilities.seletedSortedTxt.equalsIgnoreCase("minus")) {
                if (expense > 0) {
                    totalDr += Double.parseDouble(transactionBeans.getIncome());
                    totalCr += Double.parseDouble(transactionBeans.getExpense());
                    partiesTransaction2.add(transactionBeans);
                }
            } else if (Utilities.seletedSortedTxt.equalsIgnoreCase("as")) {
                totalDr += Double.parseDouble(transactionBeans.getIncome());
                totalCr += Double.parseDouble(transactionBeans.getExpense());
                partiesTransaction2.add(transactionBeans);
            } else if (Utilities.seletedSortedTxt.equalsIgnoreCase("ds")) {
                totalDr += Double.parseDouble(transactionBeans.getIncome());
                totalCr += Double.parseDouble(transactionBeans.getExpense());
                partiesTransaction2.add(transactionBeans);
            } else {
                totalDr += Double.parseDouble(transactionBeans.getIncome());
                totalCr += Double.parseDouble(transactionBeans.getExpense());
                partiesTransaction2.add(transactionBeans);
            }
        }

        // The list is handed to the adapter 200 ms later. If two runs fall within that window,
        // both runnables read the field and load the newest list.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                loadFirstPage(partiesTransaction2, "", date);
            }
        }, 200);
    }


    /**
     * Hides the progress bar and refills the adapter with the given list, then attaches the
     * adapter again. A loading footer is added while currentPage is at most TOTAL_PAGES; otherwise
     * the last page is flagged.
     */
    private void loadFirstPage(List<TransactionBeans> transactionList, String summary, String newDate) {
        progressBar.setVisibility(View.GONE);
        homeClientListAdapter.addAll(transactionList, summary, newDate, newDate, true);
        homeClientListAdapter.notifyDataSetChanged();
        customerLedgerrecycler_View.setAdapter(homeClientListAdapter);
        if (currentPage <= TOTAL_PAGES) homeClientListAdapter.addLoadingFooter();
        else isLastPage = true;
    }

    /**
     * Runs after a scroll-triggered page bump. It removes the footer and clears isLoading so that
     * the listener can fire again, then loads the whole current partiesTransaction2 into the
     * adapter once more. Once currentPage equals 5, no footer is added and isLastPage becomes
     * true.
     */
    private void loadNextPage(String summary) {
        homeClientListAdapter.removeLoadingFooter();
        isLoading = false;
        progressBar.setVisibility(View.GONE);
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        homeClientListAdapter.addAll(partiesTransaction2, summary, date, date, true);
        homeClientListAdapter.notifyDataSetChanged();
        customerLedgerrecycler_View.setAdapter(homeClientListAdapter);
        if (currentPage != TOTAL_PAGES) homeClientListAdapter.addLoadingFooter();
        else isLastPage = true;
    }

    /**
     * Linear search by party id, ignoring case. It returns the first match, or null when the list
     * is empty or has no match.
     */
    public TransactionBeans findPartiesTransaction(ArrayList<TransactionBeans> CustomerLedgerTransactionArrayList, String cid) {
        TransactionBeans tb = null;

        for (int i = 0; i < CustomerLedgerTransactionArrayList.size(); i++) {
            tb = CustomerLedgerTransactionArrayList.get(i);
            String c = tb.getCid();
            if (c.equalsIgnoreCase(cid)) {
                return tb;
            }
        }
        return null;
    }

    /**
     * The picker opens on the stored year, month and day, which are today unless changed. The
     * picker's month is zero-based, hence the +1 for display, and LoadAll then refreshes the
     * screen.
     */
    public void LoadDatePicker() {
        datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker dp, int year, int month,
                                  int dayofMonth) {
                year1 = year;
                month1 = month;
                dayOfMonth1 = dayofMonth;
                date_txt.setText(year + "-" + Utilities.getIndexZero(month + 1) + "-" + Utilities.getIndexZero(dayofMonth));
                LoadAll();
            }
        }, year1, month1, dayOfMonth1);
        datePickerDialog.show();
    }

    /**
     * Stored so that the permission callback for request code 9 can dial the number after the user
     * grants access.
     */
    public String contactNumber = "";

    public void onCallBtnClick(String phNo) {
        contactNumber = phNo;
        // Below API 23 permissions are granted at install time, so the call goes out directly.
        // Otherwise the request uses code 9, which routes its answer to that case in
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            phoneCall(phNo);
        } else {

            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                phoneCall(phNo);
            } else {
                final String[] PERMISSIONS_CALL_PHONE = {Manifest.permission.CALL_PHONE};
                //Asking request Permissions
                ActivityCompat.requestPermissions(this, PERMISSIONS_CALL_PHONE, 9);
            }
        }
    }

    private void phoneCall(String phNo) {
        // The permission is checked again before ACTION_CALL, because without CALL_PHONE starting
        // this intent would throw a SecurityException.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + phNo));
            startActivity(callIntent);
        } else {
            Toast.makeText(this, "You don't assign permission.", Toast.LENGTH_SHORT).show();
        }
    }


    public void LoadBanner() {
    }

    /**
     * Returns the activity itself, and is used to give the databases and the date picker an
     * activity context.
     */
    public Activity getActivity() {
        return this;
    }

}
