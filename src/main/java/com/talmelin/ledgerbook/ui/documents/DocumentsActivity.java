/*
 * Shows the PDF files found in the public Documents folder under acmeledgerbook/doc in a paged
 * RecyclerView, and lets other code delete a file through the static instance. onCreate scans the
 * folder into imageBeansArrayList, then after 200 ms hands the whole list to
 * PaginationDocumentsListAdapter with a loading footer. Each scroll-triggered load advances
 * currentPage and, a second later, hands over the same full list again until currentPage reaches
 * TOTAL_PAGES. Leaving goes through LoadMainActivity, which applies the stored language before
 * starting the next screen and finishing this one.
 */
package com.talmelin.ledgerbook.ui.documents;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talmelin.ledgerbook.MainActivity;
import com.talmelin.ledgerbook.MoreActivity;
import com.talmelin.ledgerbook.R;
import com.talmelin.ledgerbook.beans.ImageBeans;
import com.talmelin.ledgerbook.beans.SettingBeans;
import com.talmelin.ledgerbook.db.SettingDB;
import com.talmelin.ledgerbook.utility.PaginationScrollListener;
import com.talmelin.ledgerbook.utility.Utilities;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DocumentsActivity extends Activity {
    private static final int PAGE_START = 1;
    /**
     * Set in onCreate so that getInstance can reach the running screen, for example to call
     * DeleteFile; it is null before the first onCreate.
     */
    private static DocumentsActivity instance;
    LinearLayout back_btn;
    ArrayList<ImageBeans> imageBeansArrayList;
    ProgressBar progressBar;
    TextView noFoundTxt;
    Activity root;
    SettingDB settingDB;
    PaginationDocumentsListAdapter documentsViewAdapter = null;
    RecyclerView recyclerView = null;
    /**
     * Both flags are reported to the scroll listener: isLoading is true from loadMoreItems until
     * loadNextPage runs, and isLastPage becomes true when paging stops.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Page cap: with the first page at PAGE_START (1), the fourth next-page load, page 5, ends
     * paging.
     */
    private int TOTAL_PAGES = 5;
    private int currentPage = PAGE_START;

    public static DocumentsActivity getInstance() {
        return instance;
    }

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.fragment_documents);
        settingDB = new SettingDB(DocumentsActivity.this);
        root = this;
        instance = this;
        noFoundTxt = findViewById(R.id.noFoundTxt);
        back_btn = findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The on-screen back button goes to MainActivity, while the hardware back key goes
                // to MoreActivity through onBackPressed.
                LoadMainActivity(new Intent(DocumentsActivity.this, MainActivity.class));
            }
        });

        progressBar = findViewById(R.id.pro_bar);
        progressBar.setVisibility(View.GONE);
        recyclerView = root.findViewById(R.id.mRecyclerView);

        recyclerView.setHasFixedSize(true);

        // Init adapter
        documentsViewAdapter = new PaginationDocumentsListAdapter(DocumentsActivity.this);

        // Linear layout manager
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(DocumentsActivity.this, LinearLayoutManager.VERTICAL, false);

        // Set layout manager
        recyclerView.setLayoutManager(linearLayoutManager);

        // Change animation
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Attach adapter
        recyclerView.setAdapter(documentsViewAdapter);

        recyclerView.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                isLoading = true;
                // The page number is advanced before the delayed load, so loadNextPage sees the
                // new value when it compares against TOTAL_PAGES.
                currentPage += 1;

                // Load the next page after a short delay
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

        // LoadDocuments runs synchronously here, so the size checks below see the scanned count.
        // The empty-state text hides when there is one file or more, and the ad slot is filled
        // only when there are two or more.
        progressBar.setVisibility(View.VISIBLE);
        imageBeansArrayList = new ArrayList<>();
        LoadDocuments();
        if (imageBeansArrayList.size() > 0) {
            noFoundTxt.setVisibility(View.GONE);
        }
        if (imageBeansArrayList.size() > 1) {
            FrameLayout frameLayout = root.findViewById(R.id.fl_adplaceholder);
            Utilities.refreshAd(getActivity(), frameLayout);
        }

        // The Handler is created on the thread running onCreate, so the first page is shown on
        // that thread 200 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadFirstPage(imageBeansArrayList, "");
            }
        }, 200);

    }


    public void LoadDocuments() {
        // The list is rebuilt from scratch on every call, so a rescan after a delete no longer
        // contains the removed file.
        if (imageBeansArrayList.size() > 0) {
            imageBeansArrayList.clear();
        }



        File file = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOCUMENTS);
        File dir = new File(file.getAbsolutePath() + File.separator + "acmeledgerbook"
                + File.separator + "doc");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Names and File objects come from two separate listings, and index i of one is paired
        // with index i of the other, so both must list the same entries in the same order.
        String fileList[] = dir.list();
        File listFile[] = dir.listFiles();
        if (fileList != null) {

            for (int i = 0; i < fileList.length; i++) {
                ImageBeans imageBeans = new ImageBeans();
                String fileName = fileList[i];
                String filePath=listFile[i].getAbsolutePath();

                // The test is a substring match anywhere in the name, so both report.pdf and
                // pdfnotes.txt are kept.
                if (fileName.contains("pdf")) {
                    imageBeans.setTitle(fileName);
                    imageBeans.setDateTime("");
                    imageBeans.setPath(filePath);
                    imageBeans.setSize("");
                    imageBeansArrayList.add(imageBeans);
                }
            }
        }

    }

    /**
     * After deleting, the list is rebuilt and the adapter's own copy refilled from it (clear drops
     * the loading footer too), so the adapter is told the whole data set changed.
     */
    public void DeleteFile(File file) {

        // The delete result is not checked; the rescan that follows reflects whatever is on disk.
        file.delete();
        LoadDocuments();
        documentsViewAdapter.clear();
        documentsViewAdapter.addAll(imageBeansArrayList, "");

        documentsViewAdapter.notifyDataSetChanged();

    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyevent) {

        // The back key is consumed here so it always runs onBackPressed's navigation to
        // MoreActivity.
        if (i == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(i, keyevent);
    }

    @Override
    public void onBackPressed() {
        LoadMainActivity(new Intent(DocumentsActivity.this, MoreActivity.class));


    }

    public void LoadMainActivity(Intent in) {

        SettingBeans settingBeans = settingDB.getSettings();
        // With no saved settings nothing happens: there is no locale change and no navigation, and
        // this activity stays open.
        if (settingBeans != null) {

            String languge = settingBeans.getLanguge();
            // The stored language string becomes the Locale, and on API 17+ the layout direction
            // follows it, so right-to-left languages flip the layout.
            Locale myLocale = new Locale(languge);
            Configuration conf = new Configuration(getResources().getConfiguration());
            conf.locale = myLocale;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                conf.setLayoutDirection(myLocale);
            }
            // The configuration is applied to the base context's resources before startActivity,
            // then this screen is finished so it does not stay behind the next one.
            getBaseContext().getResources().updateConfiguration(conf, getBaseContext().getResources().getDisplayMetrics());

            startActivity(in);
            finish();

        }

    }

    /**
     * Called from onCreate while currentPage is still PAGE_START, and 1 <= 5 holds, so a footer is
     * added after the first load.
     */
    private void loadFirstPage(List<ImageBeans> items, String search) {
        progressBar.setVisibility(View.GONE);
        documentsViewAdapter.addAll(items, search);
        documentsViewAdapter.notifyDataSetChanged();
        recyclerView.setAdapter(documentsViewAdapter);


        if (currentPage <= TOTAL_PAGES)
            documentsViewAdapter.addLoadingFooter();
        else isLastPage = true;

    }

    private void loadNextPage(String search) {
        // The footer from the previous load is dropped before the list is handed over again; the
        // same full imageBeansArrayList is passed every time, not a slice per page.
        documentsViewAdapter.removeLoadingFooter();
        isLoading = false;
        progressBar.setVisibility(View.GONE);
        documentsViewAdapter.addAll(imageBeansArrayList, search);
        documentsViewAdapter.notifyDataSetChanged();
        recyclerView.setAdapter(documentsViewAdapter);


        // Pages 2 to 4 add a new footer, while page 5 sets isLastPage and leaves no footer.
        if (currentPage != TOTAL_PAGES)
            documentsViewAdapter.addLoadingFooter();
        else isLastPage = true;
    }

    /**
     * Returns this Activity for the ad refresh in onCreate.
     */
    public Activity getActivity() {
        return this;
    }
}
