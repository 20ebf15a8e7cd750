/*
 * Shows a single party's ledger as an on-screen table and exports a matching PDF that can also be
 * shared. onCreate wires the report spinner, the year and month spinners, the party autocomplete
 * and the two date pickers so that each change calls LoadReportByLists. LoadReportByLists reads
 * the transactions through TransactionDB, LoadReportsTableRows turns them into serial-numbered
 * rows with a grand total, and DailyTransactionReport hands those rows to the RecyclerView. The
 * PDF and share buttons take a separate path: getReportSelected asks ReportForPdf for a
 * ReportMasterBeans, genrateTableData styles its header and cells, and LoadWhatsPdf writes the
 * file. The party comes from the static Utilities.viewReportOfCustomerByID, not from the
 * autocomplete.
 */
package com.talmelin.ledgerbook.ui.report;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.talmelin.custom.KhataAutoComplete;
import com.talmelin.ledgerbook.MainActivity;
import com.talmelin.ledgerbook.MoreActivity;
import com.talmelin.ledgerbook.R;
import com.talmelin.ledgerbook.beans.PDFHeaderBeans;
import com.talmelin.ledgerbook.beans.PartiesBeans;
import com.talmelin.ledgerbook.beans.ReportHeaderBeans;
import com.talmelin.ledgerbook.beans.ReportInfoBeans;
import com.talmelin.ledgerbook.beans.ReportMasterBeans;
import com.talmelin.ledgerbook.beans.ReportRowBeans;
import com.talmelin.ledgerbook.beans.SettingBeans;
import com.talmelin.ledgerbook.beans.TransactionBeans;
import com.talmelin.ledgerbook.db.CompanyDB;
import com.talmelin.ledgerbook.db.PartiesDB;
import com.talmelin.ledgerbook.db.SettingDB;
import com.talmelin.ledgerbook.db.TransactionDB;
import com.talmelin.ledgerbook.report.DailyReportViewAdapter;
import com.talmelin.ledgerbook.report.ReportForPdf;
import com.talmelin.ledgerbook.ui.home.CategoryListAdapter;
import com.talmelin.ledgerbook.utility.Utilities;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Font;
import com.itextpdf.text.pdf.PdfPCell;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Activity that holds both the on-screen report state and the PDF export state in its fields, so
 * the button handlers and list loaders share one copy of the widgets and data.
 */
public class ReportActivityFromTransactionDetails extends Activity {
    /**
     * Rebuilt on every DailyTransactionReport call and set on reportList_rec; the activity keeps
     * no other reference to the rows it shows.
     */
    DailyReportViewAdapter dailyReportViewAdapter;
    public PartiesDB partiesDB;
    /**
     * Stays empty when SettingDB has no settings, and is then passed as-is to every party and
     * transaction query.
     */
    String companyId = "";
    /**
     * PDF column widths, five values per report type. getReportSelected replaces this array, so it
     * must run before the field is passed to genrateTableData or LoadWhatsPdf.
     */
    float[] clmWidth = new float[]{};
    Activity root;
    Spinner report_spr;
    LinearLayout lay_date,lay_category,lay_report;
    TextView lblYear,lblMonth;
    Spinner year_spr,month_spr;
    LinearLayout fromDate_btn,toDate_btn;
    ProgressDialog progressBar;
    DatePickerDialog dateFromPickerDialog,dateToPickerDialog;
    ImageView pdf_btn,xls_btn;
    /**
     * Picker state in Calendar form, so months are 0-based (0 to 11). It starts at today in
     * onCreate and is updated by each date chosen, so a picker reopens on the last choice.
     */
    int yearTo, monthTo, dayOfMonthTo,yearFrom,monthFrom,dayOfMonthFrom;
    /**
     * Party id for the PDF ledger queries. getReportSelected resets it to empty on each call
     * before any branch may fill it.
     */
    String prCode = "";
    LinearLayout back_btn;
    PartiesBeans selectedParty = null;
    /**
     * Labels for the four on-screen columns. LoadReportByLists allocates both arrays fresh on each
     * call, so an earlier report's labels never carry over.
     */
    String[] headerData = null;
    /**
     * Relative on-screen column weights, passed as the clmWidth argument of LoadReportsTableRows
     * and then to DailyReportViewAdapter.
     */
    float[] headerLeg = null;
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    /**
     * Display rows for the RecyclerView. LoadReportsTableRows clears and refills this field, while
     * LoadReportByLists passes in a separate local list of source transactions.
     */
    ArrayList<TransactionBeans> partiesBeansRows = new ArrayList<>();
    RecyclerView reportList_rec;
    Calendar calendar=null;
    /**
     * Report spinner position saved by LoadReportByLists; only position 0 fills the header labels
     * and weights.
     */
    long reportLong;
    CompanyDB companyDB;
    SettingDB settingDB;
    CategoryListAdapter categoryViewAdapter;
    private TransactionDB transactionDB;
    KhataAutoComplete category_spr;
    TextView fromDate_txt, toDate_txt, errorMsg_txt;

    InterstitialAd mInterstitialAd;

    /**
     * Sets up the layout, data sources and listeners in one pass. The party adapter is built
     * before the autocomplete is wired, and today's year, month and dates are preset before any
     * report loads.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_report);
        root = this;
        // getActivity returns this activity, so every database helper and adapter here is bound to
        // the activity context.
        partiesDB = new PartiesDB(getActivity());
        settingDB = new SettingDB(this);
        SettingBeans settingBeans = settingDB.getSettings();
        ArrayList<PartiesBeans> allParties = new ArrayList<>();
        // With no saved settings, companyId stays empty and the autocomplete starts with an empty
        // party list.
        if (settingBeans != null) {
            companyId = settingBeans.getCompanyId();
            allParties = partiesDB.getPartiesRecords(companyId);
        }
        categoryViewAdapter = new CategoryListAdapter(getActivity(), allParties);
        report_spr = root.findViewById(R.id.report_spr);
        ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(
                this, R.layout.spinner_item,
                getResources().getStringArray(R.array.report_arrays_from_transaction_details));
        listAdapter.setDropDownViewResource(R.layout.spinner_item);
        report_spr.setAdapter(listAdapter);
        category_spr = root.findViewById(R.id.category_spr);
        lay_report = findViewById(R.id.lay_report);
        // Opens the suggestion list on any touch. Returning false lets the autocomplete handle the
        // touch as usual, so focus and typing still work.
        category_spr.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                category_spr.showDropDown();
                return false;
            }
        });
        category_spr.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View arg1,
                                    int position, long arg3) {
                LoadReportByLists();
            }
        });
        // A threshold of 0 lets the suggestion list show before anything is typed, which
        // showDropDown in the touch listener relies on.
        category_spr.setThreshold(0);
        category_spr.setAdapter(categoryViewAdapter);
        lblYear = root.findViewById(R.id.lbl_year);
        year_spr = root.findViewById(R.id.year_spr);
        progressBar = new ProgressDialog(getActivity());
        progressBar.setMessage("Waiting.....");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        String currentYear = sdf.format(new Date());
        // Looks up today's four-digit year among the spinner entries so the spinner starts on the
        // current year.
        int yearIndex = Utilities.getIndex(year_spr, currentYear);
        year_spr.setSelection(yearIndex);
        lblMonth = root.findViewById(R.id.lbl_month);
        month_spr = root.findViewById(R.id.month_spnr);
        // Converts the two-digit month to a 0-based spinner index: "07" becomes 7, minus 1 gives
        // 6, the seventh entry.
        int monthIndex = Integer.parseInt(new SimpleDateFormat("MM").format(new Date())) - 1;
        month_spr.setSelection(monthIndex);
        lay_category = root.findViewById(R.id.lay_category);
        lay_category.setVisibility(View.VISIBLE);
        fromDate_txt = root.findViewById(R.id.fromDate_txt);
        toDate_txt = root.findViewById(R.id.toDate_txt);
        errorMsg_txt = root.findViewById(R.id.error_msg);
        errorMsg_txt.setVisibility(View.GONE);
        // Both dates start as today in yyyy-MM-dd form. These texts, not the int fields, are what
        // the queries read.
        fromDate_txt.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        toDate_txt.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        fromDate_btn = root.findViewById(R.id.fromDate_btn);
        toDate_btn = root.findViewById(R.id.toDate_btn);
        pdf_btn = root.findViewById(R.id.pdf_btn);
        // Exports the selected report to a PDF and confirms with a toast. It stops silently when
        // storage permissions are still being requested or when getReportSelected returns null.
        pdf_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Returns false after it issues a permission request, so this tap creates no PDF.
                if (checkAndRequestPermissions()) {
                    String reportName = (String) report_spr.getSelectedItem();
                    try {
                        // Showing the dialog can throw if the window is no longer usable; the
                        // error is ignored so the export still runs.
                        progressBar.show();
                    } catch (Exception e) {
                    }
                    ReportMasterBeans reportMasterBeans = getReportSelected();
                    if (reportMasterBeans != null) {
                        ArrayList<ArrayList<PDFHeaderBeans>> listOfRows = new ArrayList<>();
                        ArrayList<PDFHeaderBeans> listHeader = new ArrayList<>();
                        // listHeader and listOfRows are filled in place by genrateTableData and
                        // then read by LoadWhatsPdf.
                        genrateTableData(listOfRows, listHeader, clmWidth, reportMasterBeans);
                        LoadWhatsPdf(false, reportName, clmWidth, reportMasterBeans.getReportInfoBeans(),
                                listHeader, listOfRows);
                    }
                }
            }
        });

        // Same flow as the PDF button, except that LoadWhatsPdf gets true and shares the file
        // instead of showing the toast.
        xls_btn = root.findViewById(R.id.share_btn);
        xls_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                if (checkAndRequestPermissions()) {
                    String reportName = (String) report_spr.getSelectedItem();
                    try {
                        progressBar.show();
                    } catch (Exception e) {
                    }
                    ReportMasterBeans reportMasterBeans = getReportSelected();
                    if (reportMasterBeans != null) {
                        ArrayList<ArrayList<PDFHeaderBeans>> listOfRows = new ArrayList<>();
                        ArrayList<PDFHeaderBeans> listHeader = new ArrayList<>();
                        genrateTableData(listOfRows, listHeader, clmWidth, reportMasterBeans);
                        LoadWhatsPdf(true, reportName, clmWidth, reportMasterBeans.getReportInfoBeans(),
                                listHeader, listOfRows);
                    }
                }
            }
        });


        reportList_rec = root.findViewById(R.id.reportList);
        // The list's size does not depend on its contents, so RecyclerView can skip re-measuring
        // itself when the adapter changes.
        reportList_rec.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        reportList_rec.setLayoutManager(llm);
        lay_date = root.findViewById(R.id.lay_date);
        lay_month = root.findViewById(R.id.lay_month);
        // The month row is hidden from the start, and position 0 of the report spinner hides it
        // again.
        lay_month.setVisibility(View.GONE);
        lay_category.setVisibility(View.VISIBLE);
        fromDate_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                LoadDatePicker("from");
            }
        });
        toDate_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                LoadDatePicker("to");
            }
        });
        // On each report choice, clears the typed party, sets which filter rows are visible,
        // reloads the party suggestions and then redraws the table. Only position 0 changes the
        // layout.
        report_spr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View arg1, int position, long arg3) {
                // Clearing the text first means a party typed for the previous report is not kept.
                category_spr.setText("");
                switch (position) {
                    case 0:
                        lay_date.setVisibility(View.VISIBLE);
                        lblMonth.setVisibility(View.GONE);
                        month_spr.setVisibility(View.GONE);
                        lay_month.setVisibility(View.GONE);
                        lay_category.setVisibility(View.VISIBLE);
                        LoadPartiesCompany("party");
                        break;
                }
                // Runs for every position, including ones the switch does not handle.
                LoadReportByLists();
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        year_spr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View arg1,
                                       int position, long arg3) {
                LoadReportByLists();

            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        category_spr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View arg1,
                                       int position, long arg3) {
                LoadReportByLists();
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        month_spr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View arg1,
                                       int position, long arg3) {
                LoadReportByLists();

            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Created here, after the listeners are registered. The list loaders run only when a
        // listener fires, and they use this helper.
        transactionDB = new TransactionDB(getActivity());
        // One Calendar read seeds both pickers, so the from and to dates start on the same day.
        calendar = Calendar.getInstance();
        yearFrom = calendar.get(Calendar.YEAR);
        monthFrom = calendar.get(Calendar.MONTH);
        dayOfMonthFrom = calendar.get(Calendar.DAY_OF_MONTH);
        yearTo = calendar.get(Calendar.YEAR);
        monthTo = calendar.get(Calendar.MONTH);
        dayOfMonthTo = calendar.get(Calendar.DAY_OF_MONTH);
        companyDB = new CompanyDB(getActivity());
        back_btn = findViewById(R.id.back_btn);
        // Goes to MainActivity, while the hardware back key goes to MoreActivity through
        // onBackPressed.
        back_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                LoadMainActivity(new Intent(ReportActivityFromTransactionDetails.this, MainActivity.class));
            }
        });
        FrameLayout adContainerView = root.findViewById(R.id.fl_adplaceholder);
        // Utilities fills the placeholder frame with an ad for this activity.
        Utilities.refreshAd(getActivity(), adContainerView);
    }

    /**
     * Swaps the autocomplete's suggestions: "party" loads this company's parties and "company"
     * loads every company record. The match ignores case. Any other value re-applies the current
     * adapter.
     */
    public void LoadPartiesCompany(String cmpType) {
        if (cmpType.equalsIgnoreCase("party")) {
            ArrayList<PartiesBeans> allParties = partiesDB.getPartiesRecords(companyId);
            categoryViewAdapter = new CategoryListAdapter(getActivity(), allParties);
        } else if (cmpType.equalsIgnoreCase("company")) {
            ArrayList<PartiesBeans> allParties = companyDB.getAllCompanyRecord();
            categoryViewAdapter = new CategoryListAdapter(getActivity(), allParties);
        }
        category_spr.setAdapter(categoryViewAdapter);
    }

    /**
     * Filled in onCreate and hidden there and again for report position 0.
     */
    LinearLayout lay_month;

    /**
     * Builds the PDF data for the chosen report type and sets clmWidth to match it. Each spinner
     * position picks a ReportForPdf query. Position 0 takes the party from
     * Utilities.viewReportOfCustomerByID; positions 1 and 3 take the from and to dates; position 2
     * takes only the from date. Any other position returns null, and the button handlers then skip
     * the export.
     */
    public ReportMasterBeans getReportSelected() {
        String fromDateStr = fromDate_txt.getText().toString();
        String toDateStr = toDate_txt.getText().toString();
        ReportForPdf reportForPdf = new ReportForPdf(getActivity(), transactionDB);
        // getSelectedItemId on an ArrayAdapter returns the position.
        long reportIndex = report_spr.getSelectedItemId();
        String reportType = (String) report_spr.getSelectedItem();
        // Reset so a party id from an earlier export never leaks into this query.
        prCode = "";
        ReportMasterBeans partiesLedger = null;
        if (reportIndex == 0) {
            clmWidth = new float[]{50, 145, 75, 75, 75};
            // The party the screen shows, with all of its entries.
            String partyId = String.valueOf(Utilities.viewReportOfCustomerByID);
            partiesLedger = reportForPdf.getPartiesLedgerDetail(reportType, partyId,
                    partiesDB.getPartiesRecordSingle(partyId).getName(), "", "");
        } else if (reportIndex == 1) {
            clmWidth = new float[]{50, 145, 75, 75, 75};
            String prName = "";
            // selectedParty is never assigned in this class, so prCode and prName stay empty unless
            // it is set elsewhere.
            if (selectedParty != null) {
                prCode = selectedParty.getId();
                prName = selectedParty.getName();
            }
            partiesLedger = reportForPdf.getPartiesLedgerDetail(reportType, prCode, prName, fromDateStr, toDateStr);
        } else if (reportIndex == 2) {
            // Same five columns as the other reports, but the first column is 60 wide instead of
            // 50.
            clmWidth = new float[]{60, 145, 75, 75, 75};
            partiesLedger = reportForPdf.getAllCompanyPartiesLedger(reportType, fromDateStr);
        } else if (reportIndex == 3) {
            clmWidth = new float[]{50, 145, 75, 75, 75};
            if (selectedParty != null) {
                prCode = selectedParty.getId();
            }
            partiesLedger = reportForPdf.getCompanyLedgerDetail(reportType, prCode, "", fromDateStr, toDateStr);
        }
        return partiesLedger;
    }

    /**
     * Turns a ReportMasterBeans into styled PDF cells: one header cell per header entry, then one
     * list of cells per data row. The two leading columns are left-aligned and the rest are
     * right-aligned. The header and rows lists are appended to, not cleared, so callers pass new
     * lists.
     */
    public void genrateTableData(ArrayList<ArrayList<PDFHeaderBeans>> rows, ArrayList<PDFHeaderBeans> header, float[] clmWidth, ReportMasterBeans reportMasterBeans) {

        for (int k = 0; k < reportMasterBeans.getHeaderBeansArrayList().size(); k++) {
            ReportHeaderBeans reportHeaderBeans = reportMasterBeans.getHeaderBeansArrayList().get(k);

            // Header cells use 13pt bold black text on light grey. Only the alignment depends on
            // the column index.
            if (k == 0 || k == 1)
                header.add(getTableValues(reportHeaderBeans.getName(), PdfPCell.ALIGN_LEFT, BaseColor.BLACK,
                        BaseColor.LIGHT_GRAY, BaseColor.BLACK, 13, Font.BOLD, reportHeaderBeans.getColumnSize()));
            else
                header.add(getTableValues(reportHeaderBeans.getName(), PdfPCell.ALIGN_RIGHT, BaseColor.BLACK,
                        BaseColor.LIGHT_GRAY, BaseColor.BLACK, 13, Font.BOLD, reportHeaderBeans.getColumnSize()));
        }

        // Each data row must hold at least two cells, because cells 0 and 1 are read to tell a
        // heading row from a data row.
        for (int i = 0; i < reportMasterBeans.getListOfRow().size(); i++) {
            ReportRowBeans reportRowBeans = reportMasterBeans.getListOfRow().get(i);
            ArrayList<ReportHeaderBeans> listOfCol = reportRowBeans.getListOfStr();
            ArrayList<PDFHeaderBeans> rowsTb = new ArrayList<>();
            for (int k = 0; k < listOfCol.size(); k++) {
                ReportHeaderBeans reportHeader = listOfCol.get(k);
                // Cells 0 and 1 are read again for every k, so the whole row gets the same
                // heading-or-data decision.
                ReportHeaderBeans headerBeans0 = listOfCol.get(0);
                ReportHeaderBeans headerBeans1 = listOfCol.get(1);
                String dataFromDB = reportHeader.getName();
                String name0 = headerBeans0.getName();
                String name1 = headerBeans1.getName();
                // A row whose first two cells are both empty is a section heading. A non-empty
                // cell becomes a centered 16pt band with the company label and the upper-cased
                // text, for example "COMPANY (ACME)". Empty cells become blank 14pt bands in
                // the same green.
                if (name0.equalsIgnoreCase("") && name1.equalsIgnoreCase("")) {
                    if (!dataFromDB.equalsIgnoreCase("")) {
                        rowsTb.add(getTableValues(getActivity().getResources().getString(R.string.company_name).toUpperCase() + " (" + dataFromDB.toUpperCase() + ")",
                                PdfPCell.ALIGN_CENTER, new BaseColor(ContextCompat.getColor(getActivity(), R.color.colorBlack)),
                                new BaseColor(ContextCompat.getColor(getActivity(), R.color.colorGreenlights)),
                                new BaseColor(ContextCompat.getColor(getActivity(), R.color.colorGreenlights)), 16, Font.BOLD,
                                reportHeader.getColumnSize()));
                    } else {
                        rowsTb.add(getTableValues("",
                                PdfPCell.ALIGN_CENTER, new BaseColor(ContextCompat.getColor(getActivity(), R.color.colorBlack)),
                                new BaseColor(ContextCompat.getColor(getActivity(), R.color.colorGreenlights)),
                                new BaseColor(ContextCompat.getColor(getActivity(), R.color.colorGreenlights)), 14, Font.BOLD,
                                reportHeader.getColumnSize()));
                    }
                }else{
                    // Data cells use 12pt normal black text with the same translucent grey as
                    // background and border, left-aligned in the two leading columns and
                    // right-aligned after them.
                    PDFHeaderBeans cell = null;
                    if(k==0 || k==1){
                        try {
                            cell = getTableValues(dataFromDB, PdfPCell.ALIGN_LEFT, BaseColor.BLACK,
                                    new BaseColor(ContextCompat.getColor(getActivity(), R.color.colorLiteGraytran)),
                                    new BaseColor(ContextCompat.getColor(getActivity(), R.color.colorLiteGraytran)),
                                    12, Font.NORMAL, reportHeader.getColumnSize());
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                    }else{
                        cell = getTableValues(dataFromDB, PdfPCell.ALIGN_RIGHT, BaseColor.BLACK, new BaseColor(ContextCompat.getColor(getActivity(), R.color.colorLiteGraytran)),
                                new BaseColor(ContextCompat.getColor(getActivity(), R.color.colorLiteGraytran)),
                                12, Font.NORMAL, reportHeader.getColumnSize());
                    }

                    rowsTb.add(cell);
                }
            }
            rows.add(rowsTb);
        }
    }

    /**
     * Returns this activity, so code that calls getActivity() runs unchanged here.
     */
    public Activity getActivity() {
        return this;
    }

    /**
     * Writes the PDF named from the report label plus a 24-hour timestamp, then either shares it
     * or confirms with a toast.
     */
    private void LoadWhatsPdf(boolean sendOnWhatsapp, String reportType, float[] clmWidth,
                              ReportInfoBeans reportInfoBeans, ArrayList<PDFHeaderBeans> header,
                              ArrayList<ArrayList<PDFHeaderBeans>> rows) {
        // The file name is the report label plus a 14-digit stamp, yyyyMMdd then HHmmss. A label
        // "Ledger" exported at 14:05:09 ends in "140509". The same name is passed to the share
        // call so it finds the file just written.
        PdfView pdfView = new PdfView(getActivity());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat sdfh = new SimpleDateFormat("HHmmss");
        String timeDate = sdf.format(new Date()) + sdfh.format(Calendar.getInstance().getTime());

        if (new PDFViewPage(getActivity(), reportType + timeDate, clmWidth, reportInfoBeans, header, rows).isCreated()) {
            if (sendOnWhatsapp) {
                pdfView.SharePdfToWhatsapp(reportType + timeDate);
            } else {
                Toast.makeText(getActivity(), "Pdf Created...", Toast.LENGTH_LONG).show();
            }
        }
        // Runs whether or not the PDF was created, which closes the dialog the button handler
        // opened.
        progressBar.hide();
    }

    /**
     * Copies the text, alignment, font size, font style, three colours and column size one-to-one
     * into a new PDFHeaderBeans. Font style takes iText Font constants such as Font.BOLD, and
     * align takes PdfPCell alignment constants.
     */
    public PDFHeaderBeans getTableValues(String name, int align, BaseColor fColor,
                                         BaseColor bgColor, BaseColor brColor, int fontSize,
                                         int fontStyle, float columnSize) {
        PDFHeaderBeans pdfHeaderBeans = new PDFHeaderBeans();
        pdfHeaderBeans.setName(name);
        pdfHeaderBeans.setAlign(align);
        pdfHeaderBeans.setFontSize(fontSize);
        pdfHeaderBeans.setFontStyle(fontStyle);
        pdfHeaderBeans.setfColor(fColor);
        pdfHeaderBeans.setBgColor(bgColor);
        pdfHeaderBeans.setBrColor(brColor);
        pdfHeaderBeans.setColumnSize(columnSize);
        return pdfHeaderBeans;
    }


    /**
     * Returns true only when both storage permissions are already granted. Otherwise it requests
     * just the missing ones under REQUEST_ID_MULTIPLE_PERMISSIONS and returns false, and the
     * result arrives in onRequestPermissionsResult.
     */
    private boolean checkAndRequestPermissions() {
        int permissionWriteStorage = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionReadStorage = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (permissionReadStorage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (permissionWriteStorage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(getActivity(), listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Handles only the request code used by checkAndRequestPermissions; any other code is
        // ignored.
        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS:

                Map<String, Integer> perms = new HashMap<>();

                // Both permissions start as granted, so a permission that was not part of this
                // request counts as already held when the map is checked.
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);

                // An empty result array means the request was interrupted, and then nothing
                // happens.
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);

                    // Each map value is boxed, and == against the int constant unboxes it for
                    // comparison.
                    if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        LoadPdf();
                    } else {
                        Toast.makeText(getActivity(), "Some permissions are not granted ask again ", Toast.LENGTH_LONG).show();

                        // If the system will still show its permission prompt, the OK button
                        // requests again. Otherwise the user is told to enable the permissions in
                        // settings.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            showDialogOK("SMS and Location Services Permission required for this app",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Cancel shares this listener but matches no case, so
                                            // it only closes the dialog.
                                            switch (which) {
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    checkAndRequestPermissions();
                                                    break;
                                            }
                                        }
                                    });
                        } else {
                            Toast.makeText(getActivity(), "Go to settings and enable permissions", Toast.LENGTH_LONG).show();

                        }
                    }
                }
                break;
        }
    }

    /**
     * One listener serves both buttons, so the listener tells them apart by the which argument.
     */
    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", okListener)
                .create()
                .show();
    }

    private void LoadPdf() {

    }

    /**
     * Loads a full-screen ad. Once it loads, it is shown and the banner adView is loaded too,
     * which needs an adView in the current layout.
     */
    public void AdsInit() {
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Rechecked inside onAdLoaded so show() runs only on a loaded ad.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    AdView mAdView = root.findViewById(R.id.adView);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mAdView.loadAd(adRequest);
                }
            }
        });
    }

    /**
     * Shows the prepared rows in the RecyclerView. Each row is copied field by field (description,
     * date, tp, dr, cr, income, expense) into a new bean. An empty list still gets an adapter, so
     * old rows are cleared and the error text shows. The date, category and report controls are
     * hidden once the table is shown.
     */
    public void DailyTransactionReport(float[] clmWidth, String[] headerData, ArrayList<TransactionBeans> partiesBeansRows, String fromDate, String toDate, String prCode) {
        List<TransactionBeans> transactionBeans = new ArrayList<>();
        for (int i = 0; i < partiesBeansRows.size(); i++) {
            TransactionBeans ledgerBeans = partiesBeansRows.get(i);
            // Name is not among the copied fields, so the adapter sees only the seven listed
            // values.
            TransactionBeans transactionBeansCopy = new TransactionBeans();
            transactionBeansCopy.setDescription(ledgerBeans.getDescription());
            transactionBeansCopy.setDate(ledgerBeans.getDate());
            transactionBeansCopy.setTp(ledgerBeans.getTp());
            transactionBeansCopy.setDr(ledgerBeans.getDr());
            transactionBeansCopy.setCr(ledgerBeans.getCr());
            transactionBeansCopy.setIncome(ledgerBeans.getIncome());
            transactionBeansCopy.setExpense(ledgerBeans.getExpense());
            transactionBeans.add(transactionBeansCopy);
        }
        // The header and total rows from LoadReportsTableRows are always present, so after that
        // method this list has at least two rows.
        if (transactionBeans.size() > 0) {
            dailyReportViewAdapter = new DailyReportViewAdapter(clmWidth, getActivity(), transactionBeans);
            errorMsg_txt.setVisibility(View.GONE);
        } else {
            ArrayList<TransactionBeans> listS = new ArrayList<>();
            dailyReportViewAdapter = new DailyReportViewAdapter(clmWidth, getActivity(), listS);
            errorMsg_txt.setVisibility(View.VISIBLE);
        }
        reportList_rec.setAdapter(dailyReportViewAdapter);
        // Once a table is shown, these filter sections stay hidden until code makes them visible
        // again.
        lay_date.setVisibility(View.GONE);
        lay_category.setVisibility(View.GONE);
        lay_report.setVisibility(View.GONE);
    }

    /**
     * Reloads the on-screen table for the current party. It reads the spinner, both date strings
     * and the static party id, then fills the labels and weights before handing off to
     * LoadReportsTableRows. For position 0 it loads every transaction of that party in this
     * company.
     */
    public void LoadReportByLists() {
        //load data from db
        ArrayList<TransactionBeans> partiesBeansRows = new ArrayList<>();
        // getSelectedItemId gives the spinner position here, as in getReportSelected.
        reportLong = report_spr.getSelectedItemId();
        String fromDateStr = fromDate_txt.getText().toString();
        String toDateStr = toDate_txt.getText().toString();
        partiesDB.getPartiesRecordsOpening(companyId, fromDateStr);
        String prCodeStr = String.valueOf(Utilities.viewReportOfCustomerByID);
        // New arrays on each call. Slots 2 and 3 are always filled below, while slots 0 and 1 and
        // the weights are filled only for position 0.
        headerData = new String[4];
        headerLeg = new float[4];
        if (reportLong == 0) {
            partiesBeansRows = transactionDB.getTransactionRecordsALLCategoryDetail(companyId, prCodeStr);
            headerData[0] = getActivity().getString(R.string.S_No);
            headerData[1] = getActivity().getString(R.string.transaction_date);
            headerLeg[0] = 0.6f;
            headerLeg[1] = 3f;
            headerLeg[2] = 1f;
            headerLeg[3] = 1f;
        }

        headerData[2] = getActivity().getString(R.string.debit);
        headerData[3] = getActivity().getString(R.string.credit);
        // The local list, not the field, is passed as the source rows, because
        // LoadReportsTableRows clears the field before reading its input.
        LoadReportsTableRows("", headerLeg, headerData, fromDateStr, toDateStr, prCodeStr, "", "",
                getActivity(), partiesBeansRows);
    }

    /**
     * Rebuilds the shared partiesBeansRows list from scratch. The order is a header row, then one
     * row per input transaction, then a grand-total row. The list passed in as transactionRows
     * is only read; the field partiesBeansRows is cleared and refilled, so its earlier contents
     * are lost.
     */
    public void LoadReportsTableRows(String singleClient, float[] clmWidth, String[] headerData, String fromDate, String toDate,
                                     String prCode, String clientName, String clientMobile, Activity activity,
                                     ArrayList<TransactionBeans> transactionRows) {
        // Removes the previous report's rows, so repeated loads do not stack up.
        if (partiesBeansRows.size() > 0) {
            partiesBeansRows.clear();
        }

        // The header labels fill the date, description and dr and cr slots. The remaining text
        // slots are empty.
        partiesBeansRows.add(getTransaction(headerData[0], headerData[1], "", headerData[2], headerData[3], "", ""));

        double totalIncome = 0.00, totalExpense = 0.00;
        int i = 0;
        String dateShow = "", desShow = "", icnTotal = "", expenTotal = "", drTotal = "", crTotal = "";
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        for (TransactionBeans row : transactionRows) {
            // A row whose date is "company" in any case is a heading. A null date is compared as
            // an empty string, so it counts as an ordinary transaction.
            if (row.getDate()!=null? row.getDate().equalsIgnoreCase("company"):"".equalsIgnoreCase("company")) {
                // company heading rows keep their marker in the date column
                dateShow = row.getDate();
                desShow = row.getName();
                icnTotal = "";
                expenTotal = "";
                drTotal = "";
                crTotal = "";

            } else {
                // Only transaction rows advance the serial number, so headings in between do not
                // break the count. For rows heading, txn, txn the first column reads "company",
                // "1", "2".
                i++;
                dateShow = i + "";
                desShow = row.getName();
                double in = 0.00, ex = 0.00, dr = 0.00, cr = 0.00;
                // A value that is missing or not numeric stays 0.00 and shows as an empty cell.
                // For example, income "150" shows "150.00" and adds 150 to the total, while "abc"
                // shows nothing.
                try {
                    in = Double.parseDouble(row.getIncome());
                } catch (Exception e) {
                }
                try {
                    dr = Double.parseDouble(row.getDr());
                } catch (Exception e) {
                }
                // Only positive amounts are shown and summed, so zero or negative values leave the
                // cell blank and the total unchanged.
                if (in > 0) {
                    totalIncome = totalIncome + in;
                    icnTotal = decimalFormat.format(in);
                } else
                    icnTotal = "";
                if (dr > 0) {
                    drTotal = decimalFormat.format(dr);
                } else {
                    drTotal = "";
                }
                try {
                    ex = Double.parseDouble(row.getExpense());
                } catch (Exception e) {
                }
                try {
                    cr = Double.parseDouble(row.getCr());
                } catch (Exception e) {
                }

                if (ex > 0) {
                    totalExpense = totalExpense + ex;
                    expenTotal = decimalFormat.format(ex);
                } else {
                    expenTotal = "";
                }

                if (cr > 0) {
                    crTotal = decimalFormat.format(cr);
                } else {
                    crTotal = "";
                }
            }
            // Each branch resets all four amount strings, so no value carries over from the
            // previous row. Income and expense go into the dr and cr slots, and debit and credit
            // go into the income and expense slots.
            partiesBeansRows.add(getTransaction(dateShow, desShow, "", icnTotal, expenTotal, drTotal, crTotal));
        }
        // Grand total
        partiesBeansRows.add(getTransaction("", activity.getResources().getString(R.string.total), "", decimalFormat.format(totalIncome), decimalFormat.format(totalExpense), "", ""));
        // Income and expense are the only amounts totalled; debit and credit appear per row but
        // are blank in the total row.
        DailyTransactionReport(clmWidth, headerData, partiesBeansRows, fromDate, toDate, prCode);

    }

    /**
     * Builds a display row bean from seven strings. Arguments are stored in the order given, so
     * callers decide which value lands in which column.
     */
    public TransactionBeans getTransaction(String date, String description, String tp, String dr, String cr, String income, String expense) {
        TransactionBeans transactionBeans = new TransactionBeans();
        transactionBeans.setDate(date);
        transactionBeans.setDescription(description);
        transactionBeans.setTp(tp);
        transactionBeans.setDr(dr);
        transactionBeans.setCr(cr);
        transactionBeans.setIncome(income);
        transactionBeans.setExpense(expense);
        return transactionBeans;
    }

    /**
     * Opens a date picker for "from" or "to", ignoring case. The picker starts at the last stored
     * date for that side. Choosing a date updates the fields and the text, then reloads the table.
     * Any other type value opens nothing.
     */
    public void LoadDatePicker(String type) {
        if (type.equalsIgnoreCase("from"))
            dateFromPickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker datepicker, int selectedYear, int selectedMonth, int selectedDay) {
                    yearFrom = selectedYear;
                    monthFrom = selectedMonth;
                    dayOfMonthFrom = selectedDay;
                    // selectedMonth is 0-based, so it gets +1 before formatting. A month index of
                    // 2 becomes 3, and Utilities.getIndexZero then formats the month and day
                    // parts.
                    fromDate_txt.setText("" + selectedYear + "-" + Utilities.getIndexZero(selectedMonth + 1) + "-" + Utilities.getIndexZero(selectedDay));
                    LoadReportByLists();
                }
            }, yearFrom, monthFrom, dayOfMonthFrom);
        if (type.equalsIgnoreCase("to"))
            dateToPickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker datepicker, int selectedYear, int selectedMonth, int selectedDay) {
                    yearTo = selectedYear;
                    monthTo = selectedMonth;
                    dayOfMonthTo = selectedDay;
                    toDate_txt.setText("" + yearTo + "-" + Utilities.getIndexZero(monthTo + 1) + "-" + Utilities.getIndexZero(dayOfMonthTo));
                    LoadReportByLists();
                }
            }, yearTo, monthTo, dayOfMonthTo);

        // The dialog is shown only after it is created, and the same type test picks which one to
        // show.
        if (type.equalsIgnoreCase("from"))
            dateFromPickerDialog.show();
        if (type.equalsIgnoreCase("to"))
            dateToPickerDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is sent to onBackPressed, which goes to MoreActivity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }
        // Returning true for back stops the default finish. Other keys go to the framework.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Back goes to MoreActivity rather than to the previous screen; LoadMainActivity finishes
        // this activity.
        LoadMainActivity(new Intent(ReportActivityFromTransactionDetails.this, MoreActivity.class));
    }

    /**
     * Applies the saved language to the app resources, then starts the given activity and finishes
     * this one. If SettingDB returns no settings, no navigation happens at all.
     */
    public void LoadMainActivity(Intent intent) {
        SettingBeans settingBeans = settingDB.getSettings();
        if (settingBeans != null) {
            String languge = settingBeans.getLanguge();
            Locale locale = new Locale(languge);
            // Works on a copy of the current configuration, so only the locale and layout
            // direction change.
            Configuration config = new Configuration(getResources().getConfiguration());
            config.locale = locale;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // Layout direction follows the locale, for example right-to-left for right-to-left
                // languages; this call exists only from API 17.
                config.setLayoutDirection(locale);
            }
            // Updating the base context's resources before startActivity lets the next activity
            // load strings in the chosen language.
            getBaseContext().getResources().updateConfiguration(config,
                    getBaseContext().getResources().getDisplayMetrics());
            // finish() after starting the next activity removes this report screen from the back
            // stack.
            startActivity(intent);
            finish();
        }
    }
}
