/*
 * Shows a ledger report screen where the user picks one of four report types and a date range, and
 * for two of the types also a party or a company. The matching transactions are listed with debit
 * and credit totals, or rendered to a PDF that is either saved or shared. Every filter change goes
 * through LoadReportByLists, which queries TransactionDB and hands the rows to
 * LoadReportsTableRows. That method adds numbering, a heading row and a total row, and
 * DailyTransactionReport then binds copies of the rows to the RecyclerView. The two PDF buttons
 * take a separate path: getReportSelected asks ReportForPdf for the report and sets clmWidth,
 * genrateTableData turns the report into styled PDFHeaderBeans, and LoadWhatsPdf writes the file.
 * Both paths read the same state (selectedParty, companyId and the two date text views), and
 * storage permissions must be granted before either PDF button does anything.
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
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;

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
 * Activity that owns the report filters, the on-screen list and the PDF export; the fields below
 * are filled in onCreate and read by the loaders.
 */
public class ReportActivity extends Activity {

    CompanyDB companyDB = null;
    SettingDB settingDB;
    public PartiesDB partiesDB;
    Activity root;
    KhataAutoComplete category_spr;
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    TextView lblYear, lblMonth;
    Spinner year_spr, month_spr;
    ProgressDialog progressBar;
    DatePickerDialog dateFromPickerDialog, dateToPickerDialog;
    LinearLayout toDate_btn, fromDate_btn, lay_category, lay_date, lay_month, back_btn;
    ImageView pdf_btn, xls_btn;
    Spinner report_spr;
    TextView fromDate_txt, toDate_txt;
    TextView errorMsg_txt;
    InterstitialAd mInterstitialAd;
    CategoryListAdapter categoryViewAdapter;
    DailyReportViewAdapter dailyReportViewAdapter;
    RecyclerView reportList_rec;
    String companyId = "";
    /**
     * Column widths for the PDF table; getReportSelected replaces this with a five-entry array
     * before each export.
     */
    float[] clmWidth = new float[]{};
    /**
     * Party or company id sent to ReportForPdf; getReportSelected resets it to empty on every
     * export, so only a current selection fills it.
     */
    String prCode = "";
    /**
     * Row picked in the autocomplete, either a party or a company depending on the report type;
     * null when nothing has been picked since the last report change.
     */
    PartiesBeans selectedParty = null;
    String[] headerData = null;
    /**
     * Relative column weights for the on-screen list, rebuilt on each LoadReportByLists call and
     * passed to DailyReportViewAdapter.
     */
    float[] headerLeg = null;
    /**
     * Rows shown on screen, reused across loads; LoadReportsTableRows clears and refills it each
     * time.
     */
    ArrayList<TransactionBeans> partiesBeansRows = new ArrayList<>();
    Calendar calendar = null;

    private TransactionDB transactionDB;
    /**
     * Last dates chosen in the two pickers, seeded with today in onCreate; months count from zero,
     * as DatePickerDialog uses.
     */
    int yearFrom, monthFrom, dayOfMonthFrom;
    int yearTo, monthTo, dayOfMonthTo;
    /**
     * Report type as a spinner id; LoadReportByLists overwrites it from report_spr on every call.
     */
    long reportLong = 0;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_report);
        root = this;


        // The databases must exist before the lists and listeners below use them, because a
        // listener may call LoadReportByLists, which reads partiesDB, transactionDB and companyDB.
        partiesDB = new PartiesDB(getActivity());
        settingDB = new SettingDB(this);
        SettingBeans settingBeans = settingDB.getSettings();
        ArrayList<PartiesBeans> arrayList = new ArrayList<>();
        // Without saved settings companyId stays empty and the autocomplete starts with an empty
        // party list.
        if (settingBeans != null) {
            companyId = settingBeans.getCompanyId();
            arrayList = partiesDB.getPartiesRecords(companyId);
        }
        categoryViewAdapter = new CategoryListAdapter(getActivity(), arrayList);
        report_spr = root.findViewById(R.id.report_spr);
        ArrayAdapter reportArray = new ArrayAdapter(this, R.layout.spinner_item, getResources().getStringArray(R.array.report_arrays));
        reportArray.setDropDownViewResource(R.layout.spinner_item);
        report_spr.setAdapter(reportArray);
        category_spr = root.findViewById(R.id.category_spr);
        // Opening the dropdown on any touch lets the user browse all entries without typing;
        // returning false lets the normal touch handling, such as focus and cursor placement,
        // still run.
        category_spr.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                category_spr.showDropDown();
                return false;
            }
        });
        category_spr.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> list, View view, int position, long id) {
                // selectedParty is cleared with the text when the report type changes, so a party is
                // never taken for a company.
                selectedParty = (PartiesBeans) list.getItemAtPosition(position);
                LoadReportByLists();

            }
        });
        category_spr.setThreshold(0);
        category_spr.setAdapter(categoryViewAdapter);

        lblYear = root.findViewById(R.id.lbl_year);
        year_spr = root.findViewById(R.id.year_spr);
        progressBar = new ProgressDialog(getActivity());
        progressBar.setMessage("Waiting.....");

        // Preselects the current year by looking up its text in the year spinner through
        // Utilities.getIndex.
        String currentYear = new SimpleDateFormat("yyyy").format(new Date());
        int ind = Utilities.getIndex(year_spr, currentYear);
        year_spr.setSelection(ind);
        lblMonth = root.findViewById(R.id.lbl_month);
        month_spr = root.findViewById(R.id.month_spnr);
        // The "MM" pattern yields 01 to 12, so subtracting 1 gives a zero-based spinner position;
        // for example "03" selects position 2.
        String currentMonth = new SimpleDateFormat("MM").format(new Date());
        int currentM = Integer.parseInt(currentMonth) - 1;
        month_spr.setSelection(currentM);
        lay_category = root.findViewById(R.id.lay_category);
        // A nonzero customer id stored in Utilities is taken as the party code, and the report
        // type is marked as the party detail report.
        if (Utilities.viewReportOfCustomerByID != 0) {
            prCode = String.valueOf(Utilities.viewReportOfCustomerByID);
            reportLong = 1;
        }
        fromDate_txt = root.findViewById(R.id.fromDate_txt);
        toDate_txt = root.findViewById(R.id.toDate_txt);
        errorMsg_txt = root.findViewById(R.id.error_msg);
        errorMsg_txt.setVisibility(View.GONE);
        // Both dates start as today in yyyy-MM-dd form; the pickers write the same layout, and the
        // loaders read these texts as the date range.
        fromDate_txt.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        toDate_txt.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));

        fromDate_btn = root.findViewById(R.id.fromDate_btn);
        toDate_btn = root.findViewById(R.id.toDate_btn);
        pdf_btn = root.findViewById(R.id.pdf_btn);
        pdf_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When permissions are missing the request dialog is started and this tap ends
                // here, so the user taps again after granting.
                if (checkAndRequestPermissions()) {
                    String reportName = (String) report_spr.getSelectedItem();
                    // The progress dialog is shown inside a try block, and any exception it throws
                    // is ignored so the export still goes ahead.
                    try {
                        progressBar.show();
                    } catch (Exception ignored) {
                    }
                    // getReportSelected must run before genrateTableData and LoadWhatsPdf, because
                    // it replaces clmWidth; the field is read afterwards, so the widths match the
                    // chosen report.
                    ReportMasterBeans reportMasterBeans = getReportSelected();
                    if (reportMasterBeans != null) {
                        ArrayList<ArrayList<PDFHeaderBeans>> listOfRows = new ArrayList<>();
                        ArrayList<PDFHeaderBeans> listHeader = new ArrayList<>();
                        genrateTableData(listOfRows, listHeader, clmWidth, reportMasterBeans);
                        // Passing false writes the PDF and only shows a toast.
                        LoadWhatsPdf(false, reportName, clmWidth, reportMasterBeans.getReportInfoBeans(),
                                listHeader, listOfRows);
                    }
                }

            }
        });
        // Same export as the PDF button, but LoadWhatsPdf receives true, so the created file is
        // shared through PdfView instead of only being reported with a toast.
        xls_btn = root.findViewById(R.id.share_btn);
        xls_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkAndRequestPermissions()) {
                    String reportName = (String) report_spr.getSelectedItem();
                    try {
                        progressBar.show();
                    } catch (Exception ignored) {
                    }
                    ReportMasterBeans reportMasterBeans = getReportSelected();
                    if (reportMasterBeans != null) {
                        ArrayList<ArrayList<PDFHeaderBeans>> listOfRows = new ArrayList<>();
                        ArrayList<PDFHeaderBeans> listHeader = new ArrayList<>();
                        genrateTableData(listOfRows, listHeader, clmWidth, reportMasterBeans);
                        LoadWhatsPdf(true, reportName, clmWidth, reportMasterBeans.getReportInfoBeans(), listHeader, listOfRows);
                    }
                }

            }
        });
        reportList_rec = root.findViewById(R.id.reportList);
        // Fixed size lets the RecyclerView skip relayout of itself when its adapter contents
        // change.
        reportList_rec.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        reportList_rec.setLayoutManager(linearLayoutManager);
        lay_date = root.findViewById(R.id.lay_date);
        lay_month = root.findViewById(R.id.lay_month);
        // The month section and the category section start hidden; the report spinner listener
        // sets their visibility whenever a report type is selected.
        lay_month.setVisibility(View.GONE);


        lay_category.setVisibility(View.GONE);

        // Each date button opens a picker that starts at the last chosen date, and each picker
        // reloads the list once a date is set.
        fromDate_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadDatePicker("from");
            }
        });
        toDate_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadDatePicker("to");
            }
        });
        report_spr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                String selectedItem = report_spr.getItemAtPosition(position).toString();
                category_spr.setText("");
                selectedParty = null;
                // The positions match the order of R.array.report_arrays. Positions 1 and 3 show
                // the autocomplete and reload it with parties or companies. Every choice clears
                // the typed text and the pick before refreshing.
                if (position == 0) {
                    // All four branches show the date range and hide the month controls; they
                    // differ only in whether the party or company autocomplete is shown.
                    lay_date.setVisibility(View.VISIBLE);
                    lblMonth.setVisibility(View.GONE);
                    month_spr.setVisibility(View.GONE);
                    lay_month.setVisibility(View.GONE);
                    lay_category.setVisibility(View.GONE);

                } else if (position == 1) {
                    lay_date.setVisibility(View.VISIBLE);
                    lblMonth.setVisibility(View.GONE);
                    month_spr.setVisibility(View.GONE);
                    lay_month.setVisibility(View.GONE);
                    lay_category.setVisibility(View.VISIBLE);
                    LoadPartiesCompany("party");
                } else if (position == 2) {
                    lay_date.setVisibility(View.VISIBLE);
                    lblMonth.setVisibility(View.GONE);
                    month_spr.setVisibility(View.GONE);
                    lay_month.setVisibility(View.GONE);
                    lay_category.setVisibility(View.GONE);
                } else if (position == 3) {
                    lay_date.setVisibility(View.VISIBLE);
                    lblMonth.setVisibility(View.GONE);
                    month_spr.setVisibility(View.GONE);
                    lay_month.setVisibility(View.GONE);
                    lay_category.setVisibility(View.VISIBLE);
                    LoadPartiesCompany("company");
                }
                LoadReportByLists();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // A change of year reloads the list.
        year_spr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                LoadReportByLists();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // An item selection in the autocomplete also reloads the list, alongside the click
        // listener that sets selectedParty.
        category_spr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                LoadReportByLists();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // A change of month reloads the list.
        month_spr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                LoadReportByLists();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        transactionDB = new TransactionDB(getActivity());
        // Today's date seeds both the from and to pickers, matching the texts set above.
        calendar = Calendar.getInstance();
        yearFrom = calendar.get(Calendar.YEAR);
        monthFrom = calendar.get(Calendar.MONTH);
        dayOfMonthFrom = calendar.get(Calendar.DAY_OF_MONTH);

        yearTo = calendar.get(Calendar.YEAR);
        monthTo = calendar.get(Calendar.MONTH);
        dayOfMonthTo = calendar.get(Calendar.DAY_OF_MONTH);
        companyDB = new CompanyDB(getActivity());
        // The back button in the layout returns to MainActivity, while the system back key goes to
        // MoreActivity through onBackPressed.
        back_btn = findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadMainActivity(new Intent(ReportActivity.this, MainActivity.class));
            }
        });
        FrameLayout fl_adplaceholder = root.findViewById(R.id.fl_adplaceholder);
        // Fills the placeholder frame with an ad through Utilities.refreshAd.
        Utilities.refreshAd(getActivity(), fl_adplaceholder);
    }

    /**
     * Rebuilds the autocomplete source: "party" loads the parties of the current company and
     * "company" loads every company record, both as PartiesBeans. Any other value keeps the
     * previous adapter, which is then set again.
     */
    public void LoadPartiesCompany(String which) {
        if (which.equalsIgnoreCase("party")) {
            ArrayList<PartiesBeans> arrayList1 = partiesDB.getPartiesRecords(companyId);
            categoryViewAdapter = new CategoryListAdapter(getActivity(), arrayList1);
        } else if (which.equalsIgnoreCase("company")) {
            ArrayList<PartiesBeans> arrayList1 = companyDB.getAllCompanyRecord();
            categoryViewAdapter = new CategoryListAdapter(getActivity(), arrayList1);
        }
        category_spr.setAdapter(categoryViewAdapter);

    }

    /**
     * Builds the report for PDF export from the current filters and sets clmWidth to match it. The
     * report type comes from getSelectedItemId, which for an ArrayAdapter equals the position. It
     * returns null for any id outside 0 to 3.
     */
    public ReportMasterBeans getReportSelected() {
        ReportMasterBeans reportMasterBeans = null;
        String fromDate = fromDate_txt.getText().toString();
        String toDate = toDate_txt.getText().toString();
        String currentYear = year_spr.getSelectedItem().toString();
        ReportForPdf reportForPdf = new ReportForPdf(getActivity(), transactionDB);
        long reportIndex = report_spr.getSelectedItemId();
        String reportName = (String) report_spr.getSelectedItem();
        // Clearing prCode first means a report with no current pick sends an empty id rather than
        // one left over from an earlier export.
        prCode = "";
        if (reportIndex == 0) {
            // Five columns whose widths sum to 420: 50 + 145 + 75 + 75 + 75.
            clmWidth = new float[5];
            clmWidth[0] = 50;
            clmWidth[1] = 145;
            clmWidth[2] = 75;
            clmWidth[3] = 75;
            clmWidth[4] = 75;

            // The summary reports, 0 and 2, take only the from date; the detail reports, 1 and 3,
            // take the whole range and the picked id.
            reportMasterBeans = reportForPdf.getPartiesLedger(reportName, fromDate);
        } else if (reportIndex == 1) {

            clmWidth = new float[5];
            clmWidth[0] = 50;
            clmWidth[1] = 145;
            clmWidth[2] = 75;
            clmWidth[3] = 75;
            clmWidth[4] = 75;
            String partyName = "";
            if (selectedParty != null) {
                prCode = selectedParty.getId();
                partyName = selectedParty.getName();
            }
            reportMasterBeans = reportForPdf.getPartiesLedgerDetail(reportName, prCode.toString(), partyName, fromDate, toDate);
        } else if (reportIndex == 2) {

            clmWidth = new float[5];
            // This report widens the first column to 60, so its widths sum to 430.
            clmWidth[0] = 60;
            clmWidth[1] = 145;
            clmWidth[2] = 75;
            clmWidth[3] = 75;
            clmWidth[4] = 75;
            reportMasterBeans = reportForPdf.getAllCompanyPartiesLedger(reportName, fromDate);
        } else if (reportIndex == 3) {

            clmWidth = new float[5];
            clmWidth[0] = 50;
            clmWidth[1] = 145;
            clmWidth[2] = 75;
            clmWidth[3] = 75;
            clmWidth[4] = 75;
            if (selectedParty != null)
                prCode = selectedParty.getId();
            // The company detail report passes an empty name, unlike the party detail report
            // above.
            reportMasterBeans = reportForPdf.getCompanyLedgerDetail(reportName, prCode.toString(), "", fromDate, toDate);
        }
        return reportMasterBeans;
    }

    /**
     * Turns a ReportMasterBeans into styled PDF cells: one header list and one list of cells per
     * row, appended to the two lists passed in. Each row must hold at least two cells, because
     * cells 0 and 1 are read for every column.
     */
    public void genrateTableData(ArrayList<ArrayList<PDFHeaderBeans>> line,
                                 ArrayList<PDFHeaderBeans> listHeader, float[] clWidth,
                                 ReportMasterBeans reportMasterBeans
    ) {
        for (int j = 0; j < reportMasterBeans.getHeaderBeansArrayList().size(); j++) {
            ReportHeaderBeans reportHeaderBeans = reportMasterBeans.getHeaderBeansArrayList().get(j);
            // Header columns 0 and 1 are left-aligned text; later columns are right-aligned, which
            // suits amounts. All header cells are bold at size 13 on light grey.
            if (j != 0 && j != 1) {
                listHeader.add(getTableValues(reportHeaderBeans.getName(), Element.ALIGN_RIGHT,
                        BaseColor.BLACK, BaseColor.LIGHT_GRAY, BaseColor.BLACK,
                        13, Font.BOLD, reportHeaderBeans.getColumnSize()));
            } else {
                listHeader.add(getTableValues(reportHeaderBeans.getName(), Element.ALIGN_LEFT,
                        BaseColor.BLACK, BaseColor.LIGHT_GRAY, BaseColor.BLACK,
                        13, Font.BOLD, reportHeaderBeans.getColumnSize()));
            }
        }
        for (int i = 0; i < reportMasterBeans.getListOfRow().size(); i++) {
            ReportRowBeans reportRowBeans = reportMasterBeans.getListOfRow().get(i);
            ArrayList<ReportHeaderBeans> listOfCol = reportRowBeans.getListOfStr();
            ArrayList<PDFHeaderBeans> arrayList = new ArrayList<>();
            for (int k = 0; k < listOfCol.size(); k++) {
                ReportHeaderBeans reportHeaderBeans = listOfCol.get(k);
                ReportHeaderBeans headerBeans0 = listOfCol.get(0);
                ReportHeaderBeans headerBeans1 = listOfCol.get(1);
                String name = reportHeaderBeans.getName();
                String name0 = headerBeans0.getName();
                String name1 = headerBeans1.getName();
                // A row whose first two cells are both empty counts as a company banner row. Its
                // non-empty cells become the upper-cased company_name string, a space and the name
                // in upper case within brackets; for example "acme" ends with "(ACME)". These
                // cells are centred, bold, size 16, on a green background. The empty cells in the
                // row stay blank at size 14 with the same colours.
                if (name0.equalsIgnoreCase("") && name1.equalsIgnoreCase("")) {
                    if (!name.equalsIgnoreCase("")) {
                        String compName = "(" + name.toUpperCase() + ")";
                        String companyName = getActivity().getResources().getString(R.string.company_name).toUpperCase();
                        compName = companyName + " " + compName;
                        arrayList.add(getTableValues(compName, Element.ALIGN_CENTER,
                                new BaseColor(ContextCompat.getColor(getActivity(), R.color.colorBlack)), new BaseColor(ContextCompat.getColor(getActivity(), R.color.colorGreenlights)),
                                new BaseColor(ContextCompat.getColor(getActivity(), R.color.colorGreenlights)), 16, Font.BOLD, reportHeaderBeans.getColumnSize()));
                    } else {
                        arrayList.add(getTableValues("", Element.ALIGN_CENTER,
                                new BaseColor(ContextCompat.getColor(getActivity(), R.color.colorBlack)), new BaseColor(ContextCompat.getColor(getActivity(), R.color.colorGreenlights)),
                                new BaseColor(ContextCompat.getColor(getActivity(), R.color.colorGreenlights)), 14, Font.BOLD, reportHeaderBeans.getColumnSize()));
                    }


                } else {
                    PDFHeaderBeans cell = null;
                    // Ordinary data cells follow the header alignment: columns 0 and 1 are
                    // left-aligned, the rest right-aligned, all normal weight at size 12.
                    if (k != 0 && k != 1) {
                        cell = getTableValues(name, Element.ALIGN_RIGHT,
                                BaseColor.BLACK, new BaseColor(ContextCompat.getColor(getActivity(), R.color.colorLiteGraytran)),
                                new BaseColor(ContextCompat.getColor(getActivity(), R.color.colorLiteGraytran)), 12, Font.NORMAL, reportHeaderBeans.getColumnSize());
                    } else {
                        // If building a left-aligned cell throws, the stack trace is printed and
                        // cell stays null, and that null is still added so the row keeps its
                        // column count.
                        try {
                            cell = getTableValues(name, Element.ALIGN_LEFT,
                                    BaseColor.BLACK, new BaseColor(ContextCompat.getColor(getActivity(), R.color.colorLiteGraytran)),
                                    new BaseColor(ContextCompat.getColor(getActivity(), R.color.colorLiteGraytran)), 12, Font.NORMAL, reportHeaderBeans.getColumnSize());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    arrayList.add(cell);
                }

            }
            line.add(arrayList);
        }
    }

    /**
     * Renders the PDF with a name made of the report name, the date and a 24-hour time stamp. For
     * example, "Ledger" at 3:04:05 PM on that day gives Ledger…yyyyMMdd…150405.
     */
    private void LoadWhatsPdf(final boolean shareWhatsApp, final String reportName,
                              final float[] clmWidth,
                              final ReportInfoBeans reportInfoBeans,
                              final ArrayList<PDFHeaderBeans> listHeader,
                              final ArrayList<ArrayList<PDFHeaderBeans>> listOfRows) {
        PdfView pdfView = new PdfView(getActivity());
        // The date and the time come from separate formatters, and the time is read from a new
        // Calendar instance, so both reflect the moment of the click.
        String name = reportName + new SimpleDateFormat("yyyyMMdd").format(new Date()) +
                new SimpleDateFormat("HHmmss").format(Calendar.getInstance().getTime());
        PDFViewPage pdfViewPage = new PDFViewPage(getActivity(), name, clmWidth, reportInfoBeans, listHeader, listOfRows);
        // Nothing is shared or announced unless PDFViewPage reports that the file was created.
        boolean created = pdfViewPage.isCreated();
        if (created) {
            if (shareWhatsApp) {
                pdfView.SharePdfToWhatsapp(name);
            } else {
                Toast.makeText(getActivity(), "Pdf Created...", Toast.LENGTH_LONG).show();
            }

        }
        // The progress dialog is hidden whether or not the file was created.
        progressBar.hide();
    }

    /**
     * Packs the text, alignment, font size, iText font style, text colour, background colour,
     * border colour and column size into one PDFHeaderBeans for the PDF writer.
     */
    public PDFHeaderBeans getTableValues(String name, int align, BaseColor fColor,
                                         BaseColor bgColor, BaseColor brdColor,
                                         int fSize, int fontWeight, float clsize) {
        PDFHeaderBeans pdfHeaderBeans = new PDFHeaderBeans();
        pdfHeaderBeans.setName(name);
        pdfHeaderBeans.setAlign(align);
        pdfHeaderBeans.setFontSize(fSize);
        pdfHeaderBeans.setFontStyle(fontWeight);
        pdfHeaderBeans.setfColor(fColor);
        pdfHeaderBeans.setBgColor(bgColor);
        pdfHeaderBeans.setBrColor(brdColor);
        pdfHeaderBeans.setColumnSize(clsize);

        return pdfHeaderBeans;
    }

    /**
     * Returns true only when both read and write storage permissions are already granted.
     * Otherwise it requests just the missing ones under REQUEST_ID_MULTIPLE_PERMISSIONS and
     * returns false, and the answer arrives in onRequestPermissionsResult.
     */
    private boolean checkAndRequestPermissions() {
        int permissionWRITE_EXTERNAL_STORAGE = ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionREAD_EXTERNAL_STORAGE = ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.READ_EXTERNAL_STORAGE);

        List<String> listPermissionsNeeded = new ArrayList<>();
        if (permissionREAD_EXTERNAL_STORAGE != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (permissionWRITE_EXTERNAL_STORAGE != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(getActivity(), listPermissionsNeeded.toArray
                    (new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS:

                // Entries default to granted, so a permission that is absent from the result
                // arrays, because it was already granted and not requested, does not count as
                // denied.
                Map<String, Integer> perms = new HashMap<String, Integer>();
// Initialize the map with both permissions
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
// Fill with actual results from user
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);
// Check for both permissions
                    if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        LoadPdf();
                    } else {
                        Toast.makeText(getActivity(), "Some permissions are not granted ask again ", Toast.LENGTH_LONG).show();
                        // a rationale can still be shown, so explain and ask again
                        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                                ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            showDialogOK("SMS and Location Services Permission required for this app",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // OK and Cancel share this listener, so the button is
                                            // told apart by which: the positive button
                                            // re-requests, and the negative button only closes the
                                            // dialog.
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
                        // permission denied with "never ask again"
                        else {
                            Toast.makeText(getActivity(), "Go to settings and enable permissions", Toast.LENGTH_LONG)
                                    .show();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Shows a two-button dialog with the given message; the same listener receives both the OK and
     * Cancel clicks.
     */
    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", okListener)
                .create()
                .show();
    }


    /**
     * Loads a full-screen ad with the unit id from resources and shows it once loaded. After it
     * shows, a banner request is also sent to the adView in the layout.
     */
    public void AdsInit() {

        mInterstitialAd = new InterstitialAd(getActivity());
        // set the ad unit ID
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mInterstitialAd.loadAd(adRequest);


        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                // The extra isLoaded check guards show(), which should only run when an ad is
                // ready.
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
     * Binds the prepared rows to the list. Each row is copied field by field into a new
     * TransactionBeans, so the adapter keeps its own list even after partiesBeansRows is cleared
     * on the next load. Only description, date, tp, dr, cr, income and expense are copied.
     */
    public void DailyTransactionReport(
            float[] clmWidth, String[] headerData,
            ArrayList<TransactionBeans> transactionBeans,
            String companyName, String fromDate, String toDate) {
        List<TransactionBeans> listItemCopy = new ArrayList<>();
        for (int i = 0; i < transactionBeans.size(); i++) {
            TransactionBeans transactionBeansItem = transactionBeans.get(i);
            TransactionBeans transactionBeansCopy = new TransactionBeans();
            transactionBeansCopy.setDescription(transactionBeansItem.getDescription());
            transactionBeansCopy.setDate(transactionBeansItem.getDate());
            transactionBeansCopy.setTp(transactionBeansItem.getTp());
            transactionBeansCopy.setDr(transactionBeansItem.getDr());
            transactionBeansCopy.setCr(transactionBeansItem.getCr());
            transactionBeansCopy.setIncome(transactionBeansItem.getIncome());
            transactionBeansCopy.setExpense(transactionBeansItem.getExpense());
            listItemCopy.add(transactionBeansCopy);
        }
        int size = listItemCopy.size();
        // An empty input gives an empty adapter and shows the error message; any rows hide the
        // message.
        if (size > 0) {
            dailyReportViewAdapter = new DailyReportViewAdapter(clmWidth, getActivity(), listItemCopy);
            errorMsg_txt.setVisibility(View.GONE);
        } else {
            List<TransactionBeans> arrayList = new ArrayList<>();
            dailyReportViewAdapter = new DailyReportViewAdapter(clmWidth, getActivity(), arrayList);
            errorMsg_txt.setVisibility(View.VISIBLE);
        }
        reportList_rec.setAdapter(dailyReportViewAdapter);

    }

    /**
     * Reloads the on-screen list from the current filters. It picks a query by report type, sets
     * the column labels and weights, and passes everything to LoadReportsTableRows. partyId stays
     * empty unless an item has been picked in the autocomplete.
     */
    public void LoadReportByLists() {
        ArrayList<PartiesBeans> partiesBeansArrayList = new ArrayList<>();
        ArrayList<TransactionBeans> transactionBeansArrayList = new ArrayList<>();
        reportLong = report_spr.getSelectedItemId();
        String fromDate = fromDate_txt.getText().toString();
        String toDate = toDate_txt.getText().toString();
        String partyId = "";
        // partiesBeansArrayList starts as an empty list so that it is never null.
        partiesBeansArrayList = partiesDB.getPartiesRecordsOpening(companyId, fromDate);
        headerData = new String[4];
        headerLeg = new float[4];
        // The report type comes from the spinner id, which for this ArrayAdapter equals its
        // position, matching the branches in the report spinner listener.
        if (reportLong == 0) {
            transactionBeansArrayList = transactionDB.getTransactionRecordsDateAll(companyId, fromDate);
            headerData[0] = getActivity().getString(R.string.S_No);
            headerData[1] = getActivity().getString(R.string.customer_name);
            // The weights are relative, not absolute: 0.6, 2.4, 0.85 and 0.85 give the name column
            // about half of a total of 4.7.
            headerLeg[0] = 0.6f;
            headerLeg[1] = 2.4f;
            headerLeg[2] = 0.85f;
            headerLeg[3] = 0.85f;

        } else if (reportLong == 1) {
            if (selectedParty != null) {
                partyId = selectedParty.getId();

            }
            transactionBeansArrayList = transactionDB.getTransactionRecordsToDatesCategoryDetail(
                    companyId, fromDate, toDate, partyId);
            headerData[0] = getActivity().getString(R.string.S_No);
            headerData[1] = getActivity().getString(R.string.transaction_date);
            headerLeg[0] = 0.6f;
            // The party detail report uses a wider second column, weights 0.6, 3, 1 and 1.
            headerLeg[1] = 3f;
            headerLeg[2] = 1f;
            headerLeg[3] = 1f;

        } else if (reportLong == 2) {
            // For each company, a heading bean is added first, with its date set to the
            // company_name string and its name to that string followed by the company name in
            // upper case within brackets. The company's own rows follow. Companies with no rows
            // add neither, so no empty headings appear.
            ArrayList<PartiesBeans> arrayList1 = companyDB.getAllCompanyRecord();
            for (int v = 0; v < arrayList1.size(); v++) {
                PartiesBeans partiesBeans = arrayList1.get(v);
                String id = partiesBeans.getId();
                String prName = getActivity().getString(R.string.company_name) + "(" + partiesBeans.getName().toUpperCase() + ")";
                TransactionBeans transactionBeans = new TransactionBeans();
                transactionBeans.setDate(getActivity().getString(R.string.company_name));
                transactionBeans.setName(prName);
                transactionBeans.setIncome("0");
                transactionBeans.setExpense("0");
                List<TransactionBeans> arrayLt = transactionDB.getTransactionRecordsDateAll(id, fromDate);
                if (arrayLt.size() > 0) {
                    transactionBeansArrayList.add(transactionBeans);
                    for (int k = 0; k < arrayLt.size(); k++) {
                        transactionBeansArrayList.add(arrayLt.get(k));
                    }
                }
            }
            headerData[0] = getActivity().getString(R.string.S_No);
            headerData[1] = getActivity().getString(R.string.customer_name);
            headerLeg[0] = 0.6f;
            headerLeg[1] = 2.4f;
            headerLeg[2] = 0.85f;
            headerLeg[3] = 0.85f;

        } else if (reportLong == 3) {
            if (selectedParty != null) {
                partyId = selectedParty.getId();

            }
            transactionBeansArrayList = transactionDB.getTransactionRecordsToDatesCompanyDetail(
                    partyId, fromDate, toDate);
            headerData[0] = getActivity().getString(R.string.S_No);
            headerData[1] = getActivity().getString(R.string.customer_name);
            headerLeg[0] = 0.6f;
            headerLeg[1] = 2.4f;
            headerLeg[2] = 0.85f;
            headerLeg[3] = 0.85f;

        }

        // The debit and credit labels are shared by all report types; only the first two labels
        // differ.
        headerData[2] = getActivity().getString(R.string.debit);
        headerData[3] = getActivity().getString(R.string.credit);

        LoadReportsTableRows("", headerLeg, headerData, fromDate, toDate, partyId, "", "",
                getActivity(), transactionBeansArrayList);
    }

    /**
     * Builds the displayed rows: one heading row, one row per transaction, and a final total row,
     * then hands them to DailyTransactionReport. Only ordinary rows are numbered, so company
     * heading rows do not advance the serial number.
     */
    public void LoadReportsTableRows(
            String companyName, float[] headerLeg, String[] headerData,
            String fromDate, String toDate,
            String prRefCode, String companySts, String reportType,
            Activity ctx,
            ArrayList<TransactionBeans> transactionBeansArrayList) {
        int pr_index = 1;
        // Clearing the shared list first keeps rows from an earlier load from piling up.
        if (partiesBeansRows.size() > 0)
            partiesBeansRows.clear();
        // In the heading row the S.No label goes to date, the name label to description, and the
        // debit and credit labels to Dr and Cr.
        partiesBeansRows.add(getTransaction(headerData[0], headerData[1], "", headerData[2],
                headerData[3], "", ""));
        // drAmt and crAmt add up only the income and expense values. For example, incomes of 100
        // and 50.5 give a debit total of 150.50.
        double drAmt = 0, crAmt = 0;
        for (int i = 0; i < transactionBeansArrayList.size(); i++) {
            TransactionBeans copyTransactionBeans = transactionBeansArrayList.get(i);
            String date = "";
            String sno = "", prName = "", prCode = "", drCell = "", incomeCell = "", crCell = "", expenseCell = "";
            DecimalFormat df = new DecimalFormat("0.00");
            // A null date is treated as empty, so the comparison below cannot throw.
            if (copyTransactionBeans.getDate() != null) {
                date = copyTransactionBeans.getDate();
            }
            // Report 2 inserts heading rows whose date is set from R.string.company_name
            // ("Company"), which this branch matches ignoring case.
            if (date.equalsIgnoreCase("company")) {
                // heading row keeps its date text in the first column
                sno = date;
                prName = copyTransactionBeans.getName();
            } else {
                sno = "" + pr_index;
                prName = copyTransactionBeans.getName();
                Double income = 0.0, drValue = 0.0;
                String deval = copyTransactionBeans.getIncome();
                // A null or non-numeric value makes parseDouble throw, which is swallowed, so the
                // amount stays 0 and its cell stays blank.
                try {
                    income = Double.parseDouble(deval);
                } catch (Exception e) {
                }
                deval = copyTransactionBeans.getDr();
                try {
                    drValue = Double.parseDouble(deval);
                } catch (Exception e) {
                }
                // Income goes to the debit cell and the debit total, while the Dr value goes to
                // the income cell. Only values above zero are printed, in two decimals; for
                // example "100" becomes "100.00".
                if (income > 0) {
                    drCell = df.format(income);
                    drAmt += income;
                }
                if (drValue > 0) {
                    incomeCell = df.format(drValue);
                }
                double expense = 0.0, crValue = 0.0;
                deval = copyTransactionBeans.getExpense();
                try {
                    expense = Double.parseDouble(deval);
                } catch (Exception e) {
                }
                deval = copyTransactionBeans.getCr();
                try {
                    crValue = Double.parseDouble(deval);
                } catch (Exception e) {
                }

                // Expense fills the credit cell and the credit total in the same way; the Cr value
                // goes to the expense cell.
                if (expense > 0) {
                    crCell = df.format(expense);
                    crAmt += expense;
                }
                if (crValue > 0) {
                    expenseCell = df.format(crValue);
                }
                pr_index++;
            }
            // The local prCode is always empty here, so tp is blank for every displayed row.
            partiesBeansRows.add(getTransaction(sno, prName, prCode, drCell, crCell, incomeCell, expenseCell));
        }
        DecimalFormat df = new DecimalFormat("0.00");
        // The total row has no serial number, uses the total label as its description, and shows
        // the two sums in two decimals.
        partiesBeansRows.add(getTransaction("", ctx.getResources().getString(R.string.total), "",
                df.format(drAmt), df.format(crAmt), "", ""));
        DailyTransactionReport(headerLeg, headerData, partiesBeansRows, companyName, fromDate, toDate);

    }

    /**
     * Helper that fills a TransactionBeans by position; the list rows reuse these fields with
     * other meanings, such as the serial number stored as date.
     */
    public TransactionBeans getTransaction(String date,
                                           String description, String tp,
                                           String dr, String cr,
                                           String income, String expense) {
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
     * Opens the "from" or "to" date picker at its last chosen date; any other type does nothing.
     */
    public void LoadDatePicker(String type) {
        if (type.equalsIgnoreCase("from")) {

            dateFromPickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    yearFrom = year;
                    monthFrom = month;
                    dayOfMonthFrom = dayOfMonth;
                    // DatePicker months count from zero, so 1 is added before formatting; choosing
                    // March gives month 2 and writes Utilities.getIndexZero(3).
                    fromDate_txt.setText(year + "-" + Utilities.getIndexZero(month + 1) + "-" + Utilities.getIndexZero(dayOfMonth));
                    // Every date that is set reloads the list straight away with the new range.
                    LoadReportByLists();
                }
            }, yearFrom, monthFrom, dayOfMonthFrom);
            dateFromPickerDialog.show();
        } else if (type.equalsIgnoreCase("to")) {

            dateToPickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    yearTo = year;
                    monthTo = month;
                    dayOfMonthTo = dayOfMonth;
                    toDate_txt.setText(year + "-" + Utilities.getIndexZero(month + 1) + "-" + Utilities.getIndexZero(dayOfMonth));
                    LoadReportByLists();
                }
            }, yearTo, monthTo, dayOfMonthTo);
            dateToPickerDialog.show();
        }

    }

    /**
     * The back key is routed to onBackPressed and reported as handled, so the default back
     * handling does not also run; other keys go to the superclass.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            onBackPressed();
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // System back leads to MoreActivity, not to MainActivity as the back button does.
        LoadMainActivity(new Intent(this, MoreActivity.class));
    }

    /**
     * Applies the saved language and opens the given activity.
     */
    public void LoadMainActivity(Intent inMain) {
        // With no saved settings this method neither starts the target nor finishes, so the user
        // stays on this screen.
        SettingBeans settings = settingDB.getSettings();
        if (settings != null) {
            String languge = settings.getLanguge();
            // The saved language code becomes the locale applied to the base context resources. On
            // API 17 and later the layout direction follows it as well, so right-to-left languages
            // mirror the layout.
            Locale locale = new Locale(languge);
            Configuration config = new Configuration(getResources().getConfiguration());
            config.locale = locale;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                config.setLayoutDirection(locale);
            }
            getBaseContext().getResources().updateConfiguration(config,
                    getBaseContext().getResources().getDisplayMetrics());
            startActivity(inMain);
            // Finishing removes this screen from the back stack after the target starts.
            finish();
        }
    }

    /**
     * Returns this activity, so the getActivity() calls throughout this class resolve to it.
     */
    public Activity getActivity() {
        return this;
    }

    private void LoadPdf() {
    }
}
