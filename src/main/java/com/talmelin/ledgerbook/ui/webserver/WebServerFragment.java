/*
 * Runs a small HTTP server on port 8080 inside a fragment so that ledger reports can be viewed
 * from a browser on the same local network. Pressing the start button shows the device's
 * site-local addresses and starts a thread that accepts connections until the server socket is
 * closed in onDestroy. Each connection is answered on its own thread, which builds a '#'-separated
 * payload of report names, parties and years. When the request has a query string, it also picks a
 * report, runs it against TransactionDB or PartiesDB and appends its rows, then hands the pieces
 * to TalmelinWebViewDiv to render HTML. The fragment also loads an interstitial ad and then a
 * banner.
 */
package com.talmelin.ledgerbook.ui.webserver;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.talmelin.ledgerbook.R;
import com.talmelin.ledgerbook.beans.PartiesBeans;
import com.talmelin.ledgerbook.beans.SettingBeans;
import com.talmelin.ledgerbook.beans.TransactionBeans;
import com.talmelin.ledgerbook.db.PartiesDB;
import com.talmelin.ledgerbook.db.SettingDB;
import com.talmelin.ledgerbook.db.TransactionDB;
import com.talmelin.ledgerbook.html.TalmelinWebViewDiv;
import com.talmelin.ledgerbook.utility.Utilities;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Enumeration;

/**
 * The database helpers, companyId and the name arrays are set in onCreateView, and response
 * threads read them later from other threads, so a request can only be answered once the view has
 * been created.
 */
public class WebServerFragment extends Fragment {
    View root;
    TextView ipServerTxt;
    Button startServerBen;
    ServerSocket httpServerSocket;
    /**
     * Position i in this array is offered to the browser as report id i + 1, and the same 1-based
     * id comes back in the "reports" query parameter.
     */
    String[] reportNames;
    String[] year;
    /**
     * The order matters: the yearly reports turn index i into month number i + 1 when they query
     * the database.
     */
    String[] monthNames = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    TransactionDB transactionDB;
    PartiesDB partiesDB;
    SettingDB settingDB;
    /**
     * Stays empty when no settings row exists, and is then passed as is to every database query.
     */
    String companyId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_webserver, container, false);
        ipServerTxt = root.findViewById(R.id.serverIp_txt);
        startServerBen = root.findViewById(R.id.serverStartBtn);

        // Each click writes the address list to the label and starts a new server thread, which
        // binds port 8080 and overwrites httpServerSocket.
        startServerBen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ipServerTxt.setText(getIpAddress() + ":" + HttpServerThread.HttpServerPORT + "\n");
                HttpServerThread httpServerThread = new HttpServerThread();
                httpServerThread.start();
            }
        });
        transactionDB = new TransactionDB(getActivity());
        partiesDB = new PartiesDB(getActivity());
        settingDB = new SettingDB(getActivity());

        // Settings are read once, so a company change made later is not seen by requests served
        // from this fragment instance.
        SettingBeans sb = settingDB.getSettings();
        if (sb != null)
            companyId = sb.getCompanyId();

        reportNames = getResources().getStringArray(R.array.report_arrays);
        year = getResources().getStringArray(R.array.year_arrays);

        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        AdRequest adRequest = new AdRequest.Builder().build();
        AdsInit();
        return root;

    }

    InterstitialAd mInterstitialAd;

    /**
     * Replaces the interstitial built in onCreateView with a fresh one, loads it, and shows it as
     * soon as it reports loaded; the banner is requested only after that.
     */
    public void AdsInit() {
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    LoadBanner();
                }
            }
        });
    }


    /**
     * Needs root to have been inflated, so it may only run after onCreateView.
     */
    public void LoadBanner() {
        AdView mAdView = root.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (httpServerSocket != null)
                httpServerSocket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts connections and passes each one to a new HttpResponseThread, so a slow client does
     * not block the next accept.
     */
    private class HttpServerThread extends Thread {

        static final int HttpServerPORT = 8080;

        @Override
        public void run() {
            Socket socket = null;

            try {
                httpServerSocket = new ServerSocket(HttpServerPORT);

                // The loop has no exit condition of its own and ends only when accept() or the
                // bind throws, for example after onDestroy closes the socket.
                while (true) {
                    socket = httpServerSocket.accept();
                    HttpResponseThread httpResponseThread = new HttpResponseThread(socket, "");
                    httpResponseThread.start();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Builds one "SiteLocalAddress: x" line for each site-local address on each interface, so a
     * device on both Wi-Fi and a hotspot lists several lines; returns an empty string when none
     * exist, or an error line if the interface list cannot be read.
     */
    private String getIpAddress() {
        String ip = "";
        try {
            Enumeration<NetworkInterface> enumNetworkInterfaces = NetworkInterface
                    .getNetworkInterfaces();
            while (enumNetworkInterfaces.hasMoreElements()) {
                NetworkInterface networkInterface = enumNetworkInterfaces
                        .nextElement();
                Enumeration<InetAddress> enumInetAddress = networkInterface
                        .getInetAddresses();
                while (enumInetAddress.hasMoreElements()) {
                    InetAddress inetAddress = enumInetAddress.nextElement();
                    if (inetAddress.isSiteLocalAddress()) {
                        ip += "SiteLocalAddress: "
                                + inetAddress.getHostAddress() + "\n";
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
            ip += "Something Wrong! " + e.toString() + "\n";
        }

        return ip;
    }

    /**
     * Serves exactly one request per connection and then closes the socket; h1 and msgLog belong
     * to that request alone.
     */
    private class HttpResponseThread extends Thread {

        Socket socket;
        String h1;
        String msgLog = "";

        HttpResponseThread(Socket socket, String h1) {
            this.socket = socket;
            this.h1 = h1;
        }

        @Override
        public void run() {
            TalmelinWebViewDiv talmelinWebViewDiv = new TalmelinWebViewDiv();
            BufferedReader is;
            PrintWriter os;
            String request = "";
            try {
                is = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                // Only the request line, for example "GET /?reports=3&Years=2021 HTTP/1.1", is
                // read; headers and any body are ignored.
                request = is.readLine();
                String responseData = "";
                // Builds three sections, each ended by '#': report entries "1|name&2|name&", party
                // entries "id|name|type&", and year entries "y|".
                for (int i = 0; i < reportNames.length; i++) {
                    responseData = responseData + (i + 1) + "|" + reportNames[i] + "&";
                }
                responseData = responseData + "#";
                ArrayList<PartiesBeans> partiesBeans = partiesDB.getPartiesRecords(companyId);
                for (int i = 0; i < partiesBeans.size(); i++) {
                    responseData = responseData + partiesBeans.get(i).getId() + "|" + partiesBeans.get(i).getName()+"|"+partiesBeans.get(i).getType() + "&";
                }
                responseData = responseData + "#";
                for (int i = 0; i < year.length; i++) {
                    responseData = responseData + year[i] + "|";
                }
                responseData = responseData + "#";
                String page = "";

                // When there are no parties the whole page becomes empty, which later yields the
                // "No Data Found" text even if a report was asked for.
                if (partiesBeans.size() < 1) {
                    page = "";
                } else {
                    page = responseData;
                }

                os = new PrintWriter(socket.getOutputStream(), true);

                try {
                    // Any exception in this block, such as a non-numeric or missing reports value
                    // or an out-of-range id, is swallowed and leaves page as the base payload.
                    if (request.equalsIgnoreCase("null")) {

                    } else if (request.contains("?")) {
                        // Taking token 1 of the request line gives the target
                        // "/?reports=3&Years=2021"; splitting at '?' separates the path from the
                        // query.
                        String[] reqArr = request.split(" ")[1].split("\\?");
                        String reportId = "";
                        String category = "";
                        String Year = "";
                        String formdate = "";
                        String todate = "";
                        if (reqArr.length > 1) {
                            String[] values = reqArr[1].split("&");
                            // Each pair is split at '='; a key without '=' gets an empty value.
                            // Key matching ignores case, and unknown keys are skipped.
                            for (String tmp : values) {
                                String[] valueTxt = tmp.split("=");
                                String key = URLDecoder.decode(valueTxt[0], "UTF-8");
                                String value = "";
                                if (valueTxt.length > 1) {
                                    value = URLDecoder.decode(valueTxt[1], "UTF-8");
                                }
                                if (key.equalsIgnoreCase("reports"))
                                    reportId = value;
                                else if (key.equalsIgnoreCase("category"))
                                    category = value;
                                else if (key.equalsIgnoreCase("Years"))
                                    Year = value;
                                else if (key.equalsIgnoreCase("fromDate"))
                                    formdate = value;
                                else if (key.equalsIgnoreCase("toDate"))
                                    todate = value;
                            }
                            // Converts the 1-based id back to an index: reports=3 selects
                            // reportNames[2].
                            int pos = Integer.parseInt(reportId);
                            String reportName = getReportName(pos - 1);
                            // Report text is "header#rows", so a page with a report has five
                            // '#'-separated sections; an empty report leaves three.
                            page = page + getReport(reportName, category, Year, formdate, todate);
                        }
                    }
                } catch (Exception e) {
                }


                // The status line and headers are always written, even when the body ends up
                // empty.
                os.print("HTTP/1.0 200" + "\r\n");
                os.print("Content-Type: text/html" + "\r\n");
                os.print("\r\n");

                if (page.equalsIgnoreCase("")) {
                    os.print("No Data Found First Maintain records");
                } else {
                    String value = "";
                    // String.split drops trailing empty strings, so "R#P#Y#" gives 3 parts and
                    // "R#P#Y#H#rows" gives 5. With one part nothing is printed after the headers.
                    if (page.split("\\#").length == 1) {
                        value = page.split("\\#")[0];
                    } else if (page.split("\\#").length == 3) {
                        value = page.split("\\#")[0];
                        // Without a report, the header and row arguments are passed as empty
                        // strings.
                        talmelinWebViewDiv.TalmelinWebViewLoad(page.split("\\#")[1], value, page.split("\\#")[2], "", "");
                        os.print(talmelinWebViewDiv.getHtmlCode());
                    } else {
                        try {
                            value = page.split("\\#")[0];
                            // Passes the report header as the fourth argument and the
                            // '$'-separated rows as the fifth; any failure here leaves the body
                            // empty.
                            talmelinWebViewDiv.TalmelinWebViewLoad(page.split("\\#")[1], value, page.split("\\#")[2], page.split("\\#")[3], page.split("\\#")[4]);
                            os.print(talmelinWebViewDiv.getHtmlCode());
                        } catch (Exception e) {

                        }
                    }
                }
                os.flush();
                socket.close();

                // Logs only this request, and the label shows the most recent one, replacing the
                // address list.
                msgLog += "Request of " + request
                        + " from " + socket.getInetAddress().toString() + "\n";

                try {
                    // Views may only be touched on the main thread. If the fragment is detached,
                    // getActivity() returns null and the exception is swallowed.
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            ipServerTxt.setText(msgLog);
                        }
                    });
                } catch (Exception e) {
                }

            } catch (IOException e) {
                e.printStackTrace();
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }

        }

    }

    /**
     * Returns "" only when the array is empty; an index outside the array throws, and the request
     * handler's catch absorbs it.
     */
    public String getReportName(int pos) {
        String reportName = "";
        if (reportNames.length > 0) {
            reportName = reportNames[pos];
        }
        return reportName;
    }

    /**
     * Matches the report name against string resources and fixed titles, ignoring case. An
     * unmatched name, or either budget report, returns "", so no report section is added.
     */
    public String getReport(String Type, String category, String Year, String formdate, String todate) {
        String reportData = "";

        if (Type.equalsIgnoreCase(getString(R.string.reports_company_detail))) {
            reportData = DailyTransactionReport(formdate, todate);
        } else if (Type.equalsIgnoreCase(getString(R.string.reports_party_balances))) {
            reportData = MonthlyTransactionReport(formdate, todate);
        } else if (Type.equalsIgnoreCase("Yearly Report")) {
            reportData = YearlyReport(Year);
        } else if (Type.equalsIgnoreCase("To dates Category Detail Report")) {
            reportData = LoadToDateCategoryReport("detail", formdate, todate, category);
        } else if (Type.equalsIgnoreCase(getString(R.string.reports_party_detail))) {
            reportData = LoadToDateCategoryReport("sum", formdate, todate, category);
        } else if (Type.equalsIgnoreCase("Yearly Category Report")) {
            reportData = YearlyCategoryReport(Year, category);
        } else if (Type.equalsIgnoreCase("Monthly Budget Report")) {
        } else if (Type.equalsIgnoreCase("Yearly Budget Report")) {
        }
        return reportData;
    }

    /**
     * Lists transactions between the two dates with a running balance. The header ends in '#',
     * cells are separated by '|', and each row ends in '$'.
     */
    public String DailyTransactionReport(String fromdate, String todate) {
        ArrayList<TransactionBeans> list = transactionDB.getTransactionRecordsToDates(companyId, fromdate, todate);
        ArrayList<TransactionBeans> list2 = new ArrayList<>();
        double openingbaltxn = transactionDB.getTransactionByOpeningBalance(fromdate, companyId);
        String csv = "";
        csv = csv + ("Descrption|");
        csv = csv + ("Date|");
        csv = csv + ("Opening|");
        csv = csv + ("Income|");
        csv = csv + ("Expense|");
        csv = csv + ("Balance#");

        // Example: an opening balance of 100, a first row of 50 income and 20 expense gives
        // opening 100.00 and balance 130.00; a next row of 0 income and 30 expense shows opening
        // 130.00 and balance 100.00.
        double bal = 0.0;
        double opbal = 0.0;
        for (int i = 0; i < list.size(); i++) {
            TransactionBeans beansPostData = list.get(i);
            double incomeExpense = Double.parseDouble(beansPostData.getIncome()) - Double.parseDouble(beansPostData.getExpense());
            // Only the first row adds the balance carried in from before fromdate; later rows
            // carry forward the previous row's closing balance in opbal.
            if (i == 0) {
                bal = bal + incomeExpense + openingbaltxn;

                csv = csv + (beansPostData.getDescription() + "|");
                csv = csv + (beansPostData.getDate()) + "|";
                csv = csv + (new DecimalFormat("0.00").format(openingbaltxn)) + "|";
                csv = csv + (beansPostData.getIncome() + "|");
                csv = csv + (beansPostData.getExpense() + "|");
                csv = csv + (new DecimalFormat("0.00").format(bal)) + "$";

                opbal = bal;
            } else {
                double cl = opbal + incomeExpense;

                csv = csv + (beansPostData.getDescription() + "|");
                csv = csv + (beansPostData.getDate()) + "|";
                csv = csv + (new DecimalFormat("0.00").format(opbal)) + "|";
                csv = csv + (beansPostData.getIncome() + "|");
                csv = csv + (beansPostData.getExpense() + "|");
                csv = csv + (new DecimalFormat("0.00").format(cl)) + "$";

                opbal = cl;
                bal = opbal;
            }
        }
        // An empty result returns "" rather than a lone header, so the page keeps three sections.
        if (list.size() > 0) {
            return csv;
        } else {
            return "";
        }
    }

    /**
     * Same running-balance layout and calculation as DailyTransactionReport, but rows come from
     * the summary query for the date range.
     */
    public String MonthlyTransactionReport(String fromdate, String todate) {

        ArrayList<TransactionBeans> list = transactionDB.getTransactionRecordsToDatesSummary(companyId, fromdate, todate);
        double openingbaltxn = transactionDB.getTransactionByOpeningBalance(fromdate, companyId);

        String csv = "";
        csv = csv + ("Description|");
        csv = csv + ("Date|");
        csv = csv + ("Opening|");
        csv = csv + ("Income|");
        csv = csv + ("Expense|");
        csv = csv + ("Balance#");

        double bal = 0.0;
        double opbal = 0.0;
        for (int i = 0; i < list.size(); i++) {
            TransactionBeans beansPostData = list.get(i);
            double incomeExpense = Double.parseDouble(beansPostData.getIncome()) - Double.parseDouble(beansPostData.getExpense());
            if (i == 0) {
                bal = bal + incomeExpense + openingbaltxn;

                csv = csv + (beansPostData.getDescription() + "|");
                csv = csv + (beansPostData.getDate()) + "|";
                csv = csv + (new DecimalFormat("0.00").format(openingbaltxn)) + "|";
                csv = csv + (beansPostData.getIncome() + "|");
                csv = csv + (beansPostData.getExpense() + "|");
                csv = csv + (new DecimalFormat("0.00").format(bal)) + "$";

                opbal = bal;
            } else {
                double cl = opbal + incomeExpense;

                csv = csv + (beansPostData.getDescription() + "|");
                csv = csv + (beansPostData.getDate()) + "|";
                csv = csv + (new DecimalFormat("0.00").format(opbal)) + "|";
                csv = csv + (beansPostData.getIncome() + "|");
                csv = csv + (beansPostData.getExpense() + "|");
                csv = csv + (new DecimalFormat("0.00").format(cl)) + "$";

                opbal = cl;
                bal = opbal;
            }
        }
        if (list.size() > 0) {
            return csv;
        } else {
            return "";
        }
    }

    /**
     * Always returns the header plus twelve rows, one per month, even when a month has no
     * transactions, so the report section is never empty.
     */
    public String YearlyReport(String year) {
        String csv = "";
        /* Heading */
        csv = csv + ("Month|");
        csv = csv + ("Income|");
        csv = csv + ("Expense|");
        csv = csv + ("Balance#");

        for (int i = 0; i < monthNames.length; i++) {
            String month = monthNames[i];
            // The month number i + 1 is passed through Utilities.getIndexZero before the query;
            // each row's label is "year,Mon".
            TransactionBeans transactionBeans = transactionDB.getTransactionRecordsYear(companyId, "" + Utilities.getIndexZero(i + 1), year);

            csv = csv + (year + "," + month + "|");
            csv = csv + (transactionBeans.getIncome() + "|");
            csv = csv + (transactionBeans.getExpense() + "|");
            csv = csv + (transactionBeans.getBalance() + "$");
        }

        return csv;
    }

    /**
     * type selects the detail query or the summary query; any other value leaves the list empty,
     * and the method returns "".
     */
    public String LoadToDateCategoryReport(String type, String fromdate, String todate, String category) {
        ArrayList<TransactionBeans> list = new ArrayList<>();
        if (type.equalsIgnoreCase("detail")) {
            list = transactionDB.getTransactionRecordsToDatesCategoryDetail(companyId, fromdate, todate, category);
        } else if (type.equalsIgnoreCase("sum")) {
            list = transactionDB.getTransactionRecordsToDatesCategorySummary(companyId, fromdate, todate, category);

        }
        String csv = "";
        /* Heading */
        csv = csv + ("Date|");
        csv = csv + ("Description|");
        csv = csv + ("Amount#");

        for (int i = 0; i < list.size(); i++) {
            TransactionBeans transactionBeans = list.get(i);

            csv = csv + (transactionBeans.getDate() + "|");
            csv = csv + (transactionBeans.getDescription() + "|");
            csv = csv + (transactionBeans.getBalance() + "$");
        }
        if (list.size() > 0) {
            return csv;
        } else {
            return "";
        }
    }

    /**
     * The category value is used as a party id. If no party is found, the result is "" and no
     * report section is shown; otherwise twelve monthly rows carry the party's name.
     */
    public String YearlyCategoryReport(String year, String category) {
        String csv = "";
        PartiesBeans partiesBeans = partiesDB.getPartiesRecordSingle(category);

        if (partiesBeans != null) {
            String Name = partiesBeans.getName();

            csv = csv + ("Month|");
            csv = csv + ("Description|");
            csv = csv + ("Amount#");

            for (int i = 0; i < monthNames.length; i++) {
                String month = monthNames[i];
                TransactionBeans transactionBeans = transactionDB.getTransactionRecordsYearCategory(companyId, "" + Utilities.getIndexZero(i + 1), year, category);
                csv = csv + (year + "," + month + "|");
                csv = csv + (Name + "|");
                csv = csv + (transactionBeans.getBalance() + "$");
            }
        }
        return csv;
    }
}
