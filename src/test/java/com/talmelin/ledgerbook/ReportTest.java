/*
 * Checks the report screens against a fixed set of entries in two companies. It covers the rows
 * each report type shows, the PDF the pdf button writes, the share intent that sends it, and the
 * report opened from one party's ledger. Tests drive the screen as a user would, choosing a type
 * from the spinner, a from date and a name from the autocomplete. They read rows by binding every
 * adapter position into a fresh holder and joining the visible texts. PDFs are found by name
 * prefix in the documents folder and turned back into text with iText so their figures can be
 * compared.
 */
package com.talmelin.ledgerbook;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.talmelin.custom.KhataAutoComplete;
import com.talmelin.ledgerbook.db.CompanyDB;
import com.talmelin.ledgerbook.db.PartiesDB;
import com.talmelin.ledgerbook.db.TransactionDB;
import com.talmelin.ledgerbook.ui.report.ReportActivity;
import com.talmelin.ledgerbook.ui.report.ReportActivityFromTransactionDetails;
import com.talmelin.ledgerbook.utility.Utilities;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    /**
     * Id of the first party, used again by the ledger report test.
     */
    String ali;

    /** Company Shop: Ali +500 (Jan 10) -200 (Feb 5), Babar -300 (Jan 15); company Depot: Chand +100. */
    @Before
    public void seed() {
        EntryTestData.seed();
        ali = EntryTestData.party("Ali");
        String babar = EntryTestData.party("Babar");
        TransactionDB db = new TransactionDB(EntryTestData.host);
        String shop = EntryTestData.companyId;
        db.InsertRecord(shop, ali, "2024-01-10", "10:00:00", "dr", "sale", "500", "0", "500", "");
        db.InsertRecord(shop, ali, "2024-02-05", "10:00:00", "cr", "paid", "0", "200", "200", "");
        db.InsertRecord(shop, babar, "2024-01-15", "10:00:00", "cr", "paid", "0", "300", "300", "");
        CompanyDB companyDB = new CompanyDB(EntryTestData.host);
        companyDB.InsertRecord("Depot", "", "", "");
        // Index 1 of the company list is taken as the company just inserted.
        String depot = companyDB.getAllCompanyRecord().get(1).getId();
        PartiesDB partiesDB = new PartiesDB(EntryTestData.host);
        partiesDB.InsertRecord(depot, "Chand", "2024-01-01", "", "", "", "", "", "", "", "true");
        // Chand's party id is the last id written to the parties table.
        db.InsertRecord(depot, "" + partiesDB.getLastId(), "2024-01-20", "10:00:00", "dr", "sale", "100", "0", "100", "");
        // This field is static, so it is reset before each test rather than carried over from an
        // earlier one.
        Utilities.viewReportOfCustomerByID = 0;
    }

    static void idle() {
        // Advances the main looper clock by 500 ms and runs the tasks that fall due within that
        // time.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The texts each row of the report list shows ("|" between cells), bound as the list binds them. */
    static List<String> rows(Activity a) {
        idle();
        RecyclerView list = a.findViewById(R.id.reportList);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position gets a new holder of view type 0 and is bound directly, so every row
            // is read whatever the screen height, with no recycling.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            StringBuilder row = new StringBuilder();
            texts(holder.itemView, row);
            rows.add(row.toString());
        }
        return rows;
    }

    private static void texts(View view, StringBuilder out) {
        // A view that is not visible adds nothing, and neither do its children. A visible but
        // empty TextView still adds its "|", which is why empty cells show as "||".
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) out.append(((TextView) view).getText()).append("|");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private void chooseType(Activity a, int position) {
        ((Spinner) a.findViewById(R.id.report_spr)).setSelection(position);
        // Idling lets the spinner's selection reach its listener before rows are read.
        idle();
    }

    /** Picks from the autocomplete as a user does: types, waits for the filtered list, taps its only entry. */
    private void pick(Activity a, String name) throws InterruptedException {
        KhataAutoComplete picker = a.findViewById(R.id.category_spr);
        picker.setText(name);
        // Filtering may finish later, so this waits up to 50 rounds of 20 ms for exactly one
        // suggestion.
        for (int i = 0; i < 50 && picker.getAdapter().getCount() != 1; i++) {
            Thread.sleep(20);
            idle();
        }
        // onItemClick needs a parent AdapterView, so a new ListView holding the autocomplete's
        // adapter is passed in; position 0 is the single match.
        ListView dropDown = new ListView(a);
        dropDown.setAdapter(picker.getAdapter());
        picker.getOnItemClickListener().onItemClick(dropDown, null, 0, 0);
        idle();
    }

    private void chooseFromDate(Activity a, int year, int month, int day) {
        a.findViewById(R.id.fromDate_btn).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are 1-based here and 0-based in DatePicker, so (2024, 2, 1) becomes
        // updateDate(2024, 1, 1), the 1st of February.
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static String pdfText(File file) throws Exception {
        PdfReader reader = new PdfReader(file.getAbsolutePath());
        StringBuilder text = new StringBuilder();
        // iText numbers pages from 1, and each page's text is followed by a newline.
        for (int page = 1; page <= reader.getNumberOfPages(); page++) {
            text.append(PdfTextExtractor.getTextFromPage(reader, page)).append("\n");
        }
        reader.close();
        return text.toString();
    }

    static File writtenPdf(String reportName) {
        // Returns the first match in whatever order listFiles gives, or null if no name fits.
        for (File file : Utilities.getDocumentsFolder().listFiles()) {
            if (file.getName().startsWith(reportName) && file.getName().endsWith(".pdf")) return file;
        }
        return null;
    }

    static void grantStorage() {
        // Grants both storage permissions on the shadow application before a PDF is written.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void eachReportTypeShowsTheChosenDatesAndParty() throws Exception {
        ReportActivity a = Robolectric.buildActivity(ReportActivity.class).setup().get();
        // 0: every party's balance up to the date (today)
        List<String> rows = rows(a);
        // Type 0 on today's date: Ali nets 500 - 200 = 300 on the debit side and Babar 300 on the
        // credit side, while Chand belongs to the other company. The total row shows extra visible
        // cells, ending in the difference 300 - 300 = 0.
        assertEquals("S.No|Party Name|Debit|Credit|", rows.get(0));
        assertEquals("1|Ali|300.00||", rows.get(1));
        assertEquals("2|Babar||300.00|", rows.get(2));
        assertEquals("|Total|300.00|300.00|300|300|0|", rows.get(3));
        // A holder that showed the white header text, reused for a party row, shows dark text.
        RecyclerView list = a.findViewById(R.id.reportList);
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, 0);
        // Binding the header and then row 1 into one holder checks that the row colours are set
        // again on each bind.
        list.getAdapter().bindViewHolder(holder, 1);
        assertEquals(a.getColor(R.color.colorBlack), ((TextView) holder.itemView.findViewById(R.id.date_txt)).getCurrentTextColor());
        assertEquals(a.getColor(R.color.colorBlack), ((TextView) holder.itemView.findViewById(R.id.txtDescription)).getCurrentTextColor());

        // 1: one party's entries between the dates
        chooseType(a, 1);
        // From 1 February, only Ali's 200 credit of 5 February is listed, which leaves a debit
        // total of 0.00.
        chooseFromDate(a, 2024, 2, 1);
        pick(a, "Ali");
        rows = rows(a);
        assertEquals("1|2024-02-05||200.00|", rows.get(1));
        assertEquals("|Total|0.00|200.00|", rows.get(2));

        // 2: every company's parties up to the from date, each company under its heading
        chooseType(a, 2);
        rows = rows(a);
        // Type 2 runs up to the from date, 1 February, so Ali counts only the 500 sale. Numbering
        // carries on across companies, which makes Chand number 3.
        assertEquals("Company(SHOP)|", rows.get(1));
        assertEquals("1|Ali|500.00||", rows.get(2));
        assertEquals("Company(DEPOT)|", rows.get(4));
        assertEquals("3|Chand|100.00||", rows.get(5));

        // 3: the chosen company's parties between the dates
        chooseType(a, 3);
        assertEquals(2, rows(a).size()); // no company picked yet: the party picked above is not taken for one
        pick(a, "Depot");
        // From 1 January, the one party of Depot shows its 100 debit, and the list has three rows
        // in all.
        chooseFromDate(a, 2024, 1, 1);
        rows = rows(a);
        assertEquals("1|Chand|100.00||", rows.get(1));
        assertEquals(3, rows.size());
    }

    @Test
    public void pdfButtonWritesTheShownReport() throws Exception {
        grantStorage();
        ReportActivity a = Robolectric.buildActivity(ReportActivity.class).setup().get();
        idle();
        a.findViewById(R.id.pdf_btn).performClick();
        // With nothing chosen, the PDF holds the type 0 report.
        assertEquals("Pdf Created...", ShadowToast.getTextOfLatestToast());
        String text = pdfText(writtenPdf("Parties balance on a date"));
        // PDF rows add a net column: Ali 300 and 300, Babar a 300 credit giving -300, and a total
        // net of 0.00.
        assertTrue(text, text.contains("Ali 300.00 300.00"));
        assertTrue(text, text.contains("Babar 300.00 -300.00"));
        assertTrue(text, text.contains("Total 300.00 300.00 0.00"));
        assertTrue(text, text.contains("Shop"));
    }

    @Test
    public void shareButtonSendsTheWrittenPdf() {
        grantStorage();
        ReportActivity a = Robolectric.buildActivity(ReportActivity.class).setup().get();
        idle();
        a.findViewById(R.id.share_btn).performClick();
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file name in the attached Uri begins with the report name, and a PDF with that
        // prefix exists in the documents folder.
        assertTrue(uri.toString(), uri.getLastPathSegment().startsWith("Parties balance on a date"));
        assertNotNull(writtenPdf("Parties balance on a date"));
    }

    @Test
    public void ledgerReportButtonShowsThatPartysEntries() throws Exception {
        grantStorage();
        Intent open = new Intent(EntryTestData.host, TransactionDetailsNewActivity.class)
                .putExtra("keycustomerid", ali).putExtra("keycustomername", "Ali");
        Activity ledger = Robolectric.buildActivity(TransactionDetailsNewActivity.class, open).setup().get();
        ledger.findViewById(R.id.report_btn).performClick();
        Intent next = shadowOf(ledger).getNextStartedActivity();
        // The report screen is built from the intent the ledger's button recorded, so it gets that
        // intent's extras.
        Activity a = Robolectric.buildActivity(ReportActivityFromTransactionDetails.class, next).setup().get();
        List<String> rows = rows(a);
        assertEquals("1|2024-01-10|500.00||", rows.get(1));
        assertEquals("2|2024-02-05||200.00|", rows.get(2));
        // Only Ali's entries are listed: debit 500, credit 200 and a balance of 500 - 200 = 300.
        // The lay_report view is not shown.
        assertEquals("|Total|500.00|200.00|500|200|300|", rows.get(3));
        assertFalse(a.findViewById(R.id.lay_report).isShown());

        a.findViewById(R.id.pdf_btn).performClick();
        assertEquals("Pdf Created...", ShadowToast.getTextOfLatestToast());
        String text = pdfText(writtenPdf("Parties balance on a date"));
        // The PDF adds a running balance of 500 after the sale and 500 - 200 = 300 after the
        // payment. The file keeps the balances report's name prefix, and no other party appears in
        // it.
        assertTrue(text, text.contains("1 2024-01-10 500.00 500.00"));
        assertTrue(text, text.contains("2 2024-02-05 200.00 300.00"));
        assertTrue(text, text.contains("Total 500.00 200.00 300.00"));
        assertFalse(text, text.contains("Babar"));
    }
}
