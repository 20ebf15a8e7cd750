/*
 * Exercises the single-party ledger screen, TransactionDetailsNewActivity, against a seeded
 * database. It checks the rows, the debit, credit and balance totals, the view, edit and delete
 * buttons on each row, and how rows look after being recycled while scrolling. setUp writes three
 * entries, two for the viewed party and one for another party, then opens the screen with the
 * viewed party's extras. The helpers lay out the RecyclerView so view holders exist, click a row's
 * button and return the newest dialog, and reread the party's entries from the database to check
 * what an action stored.
 */
package com.talmelin.ledgerbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.talmelin.ledgerbook.beans.TransactionBeans;
import com.talmelin.ledgerbook.db.TransactionDB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class LedgerTest {

    /**
     * Rebuilt by setUp before each test; ali holds the party id returned for the viewed party.
     */
    private TransactionDetailsNewActivity ledger;
    private String ali;

    /** Ali: opening debit 100 and a credit of 30; Bob: a debit of 7 that Ali's ledger leaves out. */
    @Before
    public void setUp() {
        EntryTestData.seed();
        ali = EntryTestData.party("Ali");
        String bob = EntryTestData.party("Bob");
        TransactionDB db = new TransactionDB(EntryTestData.host);
        db.InsertRecord(EntryTestData.companyId, ali, "2024-01-01", "10:00:00 AM", "dr", "Opening Balance", "100.00", "0.00", "0", "op");
        db.InsertRecord(EntryTestData.companyId, ali, "2024-01-03", "11:00:00 AM", "cr", "paid", "0.0", "30", "30", "");
        db.InsertRecord(EntryTestData.companyId, bob, "2024-01-02", "09:00:00 AM", "dr", "", "7", "0.0", "7", "");
        Intent intent = new Intent(EntryTestData.host, TransactionDetailsNewActivity.class)
                .putExtra("keycustomername", "Ali").putExtra("keycustomercontact", "03001234567")
                .putExtra("keycustomerid", ali).putExtra("keycustomerexpense", "0.00")
                .putExtra("keycustomerincome", "70.00").putExtra("companyName", "Shop").putExtra("tranAdded", "false");
        ledger = Robolectric.buildActivity(TransactionDetailsNewActivity.class, intent).setup().get();
    }

    private RecyclerView list() {
        RecyclerView list = ledger.findViewById(R.id.recyclerView);
        // A RecyclerView creates view holders only during layout, so without this fixed measure
        // and layout findViewHolderForAdapterPosition would have nothing to return.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    private String text(int id) {
        return ((TextView) ledger.findViewById(id)).getText().toString();
    }

    private AlertDialog clickRow(int position, int button) {
        list().findViewHolderForAdapterPosition(position).itemView.findViewById(button).performClick();
        // Returns whatever dialog the click opened, cast to the appcompat AlertDialog so its
        // buttons can be pressed.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private ArrayList<TransactionBeans> entries() {
        return new TransactionDB(ledger).getTransactionRecordsDetail(EntryTestData.companyId, ali);
    }

    @Test
    public void listsThePartysEntriesAndBalance() {
        assertEquals("Ali", text(R.id.customer_name_txt));
        assertEquals(2, list().getAdapter().getItemCount());
        // Totals come from the viewed party's two entries: debit 100, credit 30, and a balance of
        // 100 - 30 = 70.
        assertEquals("100.00", text(R.id.total_debit_txt));
        assertEquals("30.00", text(R.id.total_credit_txt));
        assertEquals("70.00", text(R.id.balance_txt));
        // Row 0 is the opening balance entry, and its edit button is expected to be hidden.
        assertEquals(View.GONE, list().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.edit_btn).getVisibility());
        AlertDialog voucher = clickRow(1, R.id.view_btn);
        assertTrue(((TextView) voucher.findViewById(android.R.id.message)).getText().toString().contains("paid"));
    }

    @Test
    public void scrolledRowsKeepEditOffTheOpeningRowAndBannersOnEveryFourth() {
        // Adds twenty credits on days 10 to 29, giving 22 rows, which is enough that a 400-pixel
        // list must recycle its holders.
        for (int i = 10; i < 30; i++) {
            new TransactionDB(ledger).InsertRecord(EntryTestData.companyId, ali, "2024-01-" + i, "11:00:00 AM", "cr", "paid", "0.0", "1", "1", "");
        }
        // Reloads so the adapter sees the rows written straight to the database.
        ledger.LoadTransactions();
        RecyclerView list = ledger.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 400);
        for (int step = 0; step < 60; step++) {
            // Scrolls thirty steps down and thirty back up, checking every bound row after each
            // step, so a holder reused from another position must set both views again.
            list.scrollBy(0, step < 30 ? 100 : -100);
            for (int c = 0; c < list.getChildCount(); c++) {
                View row = list.getChildAt(c);
                int p = list.getChildAdapterPosition(row);
                assertEquals(p == 0 ? View.GONE : View.VISIBLE, row.findViewById(R.id.edit_btn).getVisibility());
                // Banners are expected on positions 3, 7, 11, 15 and 19, where p % 4 is 3, and on
                // no other row.
                assertEquals(p % 4 == 3 ? View.VISIBLE : View.GONE, row.findViewById(R.id.adView_lay).getVisibility());
            }
        }
    }

    @Test
    public void deleteRemovesTheEntryAndTheBalanceFollows() {
        clickRow(1, R.id.delete_btn).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs any work the confirmation posted before the database and views are read.
        shadowOf(getMainLooper()).idle();

        assertEquals(1, entries().size());
        assertEquals(1, list().getAdapter().getItemCount());
        // With the 30 credit gone, the balance is just the opening 100.
        assertEquals("100.00", text(R.id.balance_txt));
    }

    @Test
    public void editChangesTheEntry() {
        AlertDialog dialog = clickRow(1, R.id.edit_btn);
        ((EditText) dialog.findViewById(R.id.edit_amount_txt)).setText("50");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();

        // Index 1 is the edited credit row. Its amount is read back with two decimals, and the
        // balance becomes 100 - 50 = 50.
        assertEquals("50.00", entries().get(1).getExpense());
        assertEquals("50.00", text(R.id.balance_txt));
    }
}
