/*
 * Checks that editing a daily entry adds a row to the change log that ModficationActivity lists.
 * It also checks that refilling the log's adapter with a search term highlights the matching part
 * of a name. The company, party, idle and row-text helpers come from DailyListTest.
 */
package com.talmelin.ledgerbook;

import static com.talmelin.ledgerbook.DailyListTest.idle;
import static com.talmelin.ledgerbook.DailyListTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.talmelin.ledgerbook.ui.modification.ModficationActivity;
import com.talmelin.ledgerbook.ui.modification.PaginationModificationAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A 2000dp-high screen lets every list row be laid out, so holders exist for the positions read
 * below.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ModificationTest {

    @Test
    public void anEditedEntryIsListedInTheChangeLog() {
        String c = DailyListTest.company("Acme");
        DailyTransactionActivity a = Robolectric.buildActivity(DailyTransactionActivity.class).setup().get();
        DailyListTest.party(a, c, "Bina", "2024-01-05", "dr", "100");
        // Rebuilt after the party and its 100 debit are added, so the list shows that entry at
        // position 0.
        a = Robolectric.buildActivity(DailyTransactionActivity.class).setup().get();
        idle();
        RecyclerView list = a.findViewById(R.id.mRecyclerView);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.edit_btn).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.edit_amount_txt)).setText("150");
        ((EditText) edit.findViewById(R.id.edit_description_txt)).setText("corrected");
        ((RadioButton) edit.findViewById(R.id.edit_credit_rb)).setChecked(true);
        ((AlertDialog) edit).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the save posted by the positive button before the change log is opened.
        idle();

        ModficationActivity m = Robolectric.buildActivity(ModficationActivity.class).setup().get();
        assertEquals(List.of("BINA"), rows(m, R.id.name_txt));
        assertEquals(List.of("corrected"), rows(m, R.id.description_txt));
        assertEquals(List.of("2024-01-05"), rows(m, R.id.date_txt));
        // The entry was switched from debit to credit, so the logged debit is 0.0 and the credit
        // is the new 150. The name is logged in upper case, and the date is the entry's own date,
        // not the day of the edit.
        assertEquals(List.of("0.0"), rows(m, R.id.debit_txt));
        assertEquals(List.of("150"), rows(m, R.id.credit_txt));
        // Only the date part of the modification time is compared, as today's date in yyyy-MM-dd
        // form.
        assertTrue(rows(m, R.id.mod_date_txt).get(0).startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));

        // The shown list refilled with a lower-case search marks the matching part of the name.
        list = m.findViewById(R.id.mRecyclerView);
        PaginationModificationAdapter adapter = (PaginationModificationAdapter) list.getAdapter();
        // Passes a copy of the current results with the search term in lower case.
        adapter.addAll(new ArrayList<>(adapter.getResults()), "bi");
        assertEquals(List.of("BINA"), rows(m, R.id.name_txt));
        Spanned name = (Spanned) ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.name_txt)).getText();
        ForegroundColorSpan[] marked = name.getSpans(0, name.length(), ForegroundColorSpan.class);
        assertEquals(1, marked.length);
        // The single span covers the first two letters of the upper-case name, so the match
        // ignores case.
        assertEquals("BI", name.subSequence(name.getSpanStart(marked[0]), name.getSpanEnd(marked[0])).toString());
    }
}
