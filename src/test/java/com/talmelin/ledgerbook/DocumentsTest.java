/*
 * Tests the documents screen against real files. Before each test, the company is seeded, two
 * one-paragraph PDFs are written with iText into the app's documents folder along with a text
 * file, and the screen is opened. Helpers read the listed titles from the adapter and drive a
 * row's popup menu the way a tap would: open the settings button's popup, locate its ListView,
 * click the item whose id matches. The tests check opening a PDF in OpenPdfActivity, sharing it,
 * and deleting it after confirmation.
 */
package com.talmelin.ledgerbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;
import com.talmelin.ledgerbook.beans.ImageBeans;
import com.talmelin.ledgerbook.ui.documents.DocumentsActivity;
import com.talmelin.ledgerbook.ui.documents.PaginationDocumentsListAdapter;
import com.talmelin.ledgerbook.utility.Utilities;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {
    /**
     * Rebuilt by open() before each test, so no test sees a screen left by another.
     */
    DocumentsActivity screen;

    /** Two PDFs and a note in the documents folder, then the documents screen. */
    @Before
    public void open() throws Exception {
        EntryTestData.seed();
        for (String name : new String[]{"April.pdf", "May.pdf"}) {
            Document document = new Document();
            PdfWriter.getInstance(document, new FileOutputStream(new File(Utilities.getDocumentsFolder(), name)));
            document.open();
            document.add(new Paragraph("Report " + name));
            document.close();
        }
        // The non-PDF file sits in the same folder so that the listing assertion, which expects
        // only the two PDFs, also covers leaving it out.
        new File(Utilities.getDocumentsFolder(), "notes.txt").createNewFile();
        screen = Robolectric.buildActivity(DocumentsActivity.class).setup().get();
        // Idles the main looper after setup so the list is filled before any test reads it.
        ReportTest.idle();
    }

    private RecyclerView list() {
        return screen.findViewById(R.id.mRecyclerView);
    }

    /**
     * Titles are sorted so that assertions do not depend on the order in which the folder is
     * listed. Entries with a null title are skipped.
     */
    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (ImageBeans beans : ((PaginationDocumentsListAdapter) list().getAdapter()).getResults()) {
            if (beans.getTitle() != null) titles.add(beans.getTitle());
        }
        Collections.sort(titles);
        return titles;
    }

    /** Opens the row's menu and taps the item, as a user does. */
    private void menu(String title, int itemId) {
        // Stays -1 when no row has the title, in which case the view-holder lookup below returns
        // null and the test fails with a NullPointerException. If titles repeat, the last match
        // wins.
        int row = -1;
        List<ImageBeans> documents = ((PaginationDocumentsListAdapter) list().getAdapter()).getResults();
        for (int i = 0; i < documents.size(); i++) if (title.equals(documents.get(i).getTitle())) row = i;
        list().findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.settings_btn).performClick();
        ReportTest.idle();
        // The popup's content view wraps its ListView in other views, so findList searches the
        // tree for it.
        ListView menu = findList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // The item is matched by menu id rather than by position, and both the position and
            // the row id passed are i.
            if (((MenuItem) menu.getAdapter().getItem(i)).getItemId() == itemId) menu.performItemClick(null, i, i);
        }
        ReportTest.idle();
    }

    /**
     * Depth-first search that returns the first ListView found under the view, including the view
     * itself, or null when there is none.
     */
    private ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = findList(((ViewGroup) view).getChildAt(i));
            if (list != null) return list;
        }
        return null;
    }

    @Test
    public void listsThePdfsAndOpensOne() {
        // notes.txt is absent from the list; only the two PDFs are shown.
        assertEquals("[April.pdf, May.pdf]", titles().toString());
        menu("May.pdf", R.id.open_menu);
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(OpenPdfActivity.class.getName(), open.getComponent().getClassName());
        // The viewer gets the PDF's absolute path in the "path" extra.
        assertEquals(new File(Utilities.getDocumentsFolder(), "May.pdf").getAbsolutePath(), open.getStringExtra("path"));
        // Opening a document also finishes the documents screen.
        assertTrue(screen.isFinishing());
        // The viewer is built from the same intent the screen started, so it reads the same path
        // extra.
        OpenPdfActivity viewer = Robolectric.buildActivity(OpenPdfActivity.class, open).setup().get();
        assertEquals("May.pdf", ((TextView) viewer.findViewById(R.id.pdf_name_txt)).getText().toString());
        ViewGroup pages = viewer.findViewById(R.id.pdf_pages);
        // The first child of pdf_pages shows the paragraph written in open() for May.pdf.
        assertEquals("Report May.pdf", ((TextView) pages.getChildAt(0)).getText().toString());
    }

    @Test
    public void shareSendsThePdf() {
        menu("April.pdf", R.id.open_share);
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared stream's last path segment is the file name, which ties the share to
        // April.pdf.
        assertEquals("April.pdf", ((android.net.Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
    }

    @Test
    public void deleteRemovesTheFileFromTheList() {
        menu("April.pdf", R.id.open_delete);
        // Deleting asks first; yes_btn confirms, and the idle that follows lets the file removal
        // and list refresh finish.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_btn).performClick();
        ReportTest.idle();
        // The file itself is gone from disk, not only its row from the list.
        assertFalse(new File(Utilities.getDocumentsFolder(), "April.pdf").exists());
        assertEquals("[May.pdf]", titles().toString());
    }
}
