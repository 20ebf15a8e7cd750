/*
 * Tests the entry screen, where an amount is recorded against a party. setUp seeds a company and
 * two active parties, Bob and Ali, and opens the screen. pick() selects a party through the
 * autocomplete picker and enter() types an amount and taps a button. In the tests, save_btn stores
 * the amount as income and add_btn stores it as expense. The tests cover those two saves, the date
 * change that filters the listed day, validation of party and amount, and updating an entry loaded
 * for editing.
 */
package com.talmelin.ledgerbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.talmelin.custom.KhataAutoComplete;
import com.talmelin.ledgerbook.beans.PartiesBeans;
import com.talmelin.ledgerbook.beans.TransactionBeans;
import com.talmelin.ledgerbook.db.TransactionDB;
import com.talmelin.ledgerbook.ui.transaction.TransactionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class EntryTest {

    /**
     * Same yyyy-MM-dd form as the stored entry dates, so it can be compared with them directly.
     */
    private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    private TransactionActivity screen;
    /**
     * Id of the Ali party, used to read back only that party's entries.
     */
    private String ali;

    @Before
    public void setUp() {
        EntryTestData.seed();
        EntryTestData.party("Bob");
        ali = EntryTestData.party("Ali");
        screen = Robolectric.buildActivity(TransactionActivity.class).setup().get();
    }

    /** Touches the empty party picker, which lists every party, and picks the named one. */
    private void pick(String name) throws InterruptedException {
        KhataAutoComplete picker = screen.findViewById(R.id.category_spnr);
        long now = SystemClock.uptimeMillis();
        // A touch-down on the empty picker makes it fill its dropdown with every party.
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Filling happens asynchronously, so this polls up to 50 times at 20 ms (about one
        // second), idling the main looper each time, until both parties are listed.
        for (int i = 0; i < 50 && picker.getAdapter().getCount() < 2; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        // Exactly the two seeded parties, Bob and Ali, must be offered.
        assertEquals(2, picker.getAdapter().getCount());
        // A ListView wraps the picker's adapter to serve as the AdapterView parent that
        // onItemClick takes, and to read items by position.
        ListView rows = new ListView(screen);
        rows.setAdapter(picker.getAdapter());
        for (int i = 0; i < 2; i++) {
            if (((PartiesBeans) rows.getItemAtPosition(i)).getName().equals(name)) {
                // Calls the picker's listener directly, as choosing the row from the dropdown
                // would.
                picker.getOnItemClickListener().onItemClick(rows, null, i, i);
            }
        }
    }

    private void enter(String amount, int button) {
        ((EditText) screen.findViewById(R.id.txtBudgetAmount)).setText(amount);
        screen.findViewById(button).performClick();
    }

    @Test
    public void gaveAndGotSaveDebitAndCreditAndListTheDay() throws Exception {
        pick("Ali");
        enter("100", R.id.save_btn);
        // The party is picked again because the screen clears the choice after a save;
        // entryNeedsAPickedPartyAndAnAmount shows a second entry without a fresh pick is refused.
        pick("Ali");
        enter("40", R.id.add_btn);

        ArrayList<TransactionBeans> entries = new TransactionDB(screen).getTransactionRecordsDetail(EntryTestData.companyId, ali);
        assertEquals(2, entries.size());
        // Entries come back in the order saved, with amounts formatted to two decimals: 100 as
        // income from save_btn, then 40 as expense from add_btn.
        assertEquals("100.00", entries.get(0).getIncome());
        assertEquals("0.00", entries.get(0).getExpense());
        assertEquals("0.00", entries.get(1).getIncome());
        assertEquals("40.00", entries.get(1).getExpense());
        assertEquals(today, entries.get(0).getDate());
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());

        screen.findViewById(R.id.cander_btn).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 0 is January, so the date becomes 2020-01-05, and the list empties because both
        // entries are dated today.
        shadowOf(picker).getOnDateSetListenerCallback().onDateSet(null, 2020, 0, 5);
        assertEquals("2020-01-05", ((TextView) screen.findViewById(R.id.date_txt)).getText().toString());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void entryNeedsAPickedPartyAndAnAmount() throws Exception {
        enter("100", R.id.save_btn);
        // With no party picked, the save is refused with this toast.
        assertEquals("Accounts not created", ShadowToast.getTextOfLatestToast());
        pick("Ali");
        enter("", R.id.add_btn);
        // An empty amount is refused, and no entry reaches the database.
        assertEquals("Enter Amount greater then 0", ShadowToast.getTextOfLatestToast());
        assertTrue(new TransactionDB(screen).getTransactionRecordsDetail(EntryTestData.companyId, ali).isEmpty());
        enter("5", R.id.save_btn);
        enter("7", R.id.add_btn);
        // "5" is saved, but the following "7" is refused because saving cleared the picked party,
        // so the party still has one entry.
        assertEquals("Accounts not created", ShadowToast.getTextOfLatestToast());
        assertEquals(1, new TransactionDB(screen).getTransactionRecordsDetail(EntryTestData.companyId, ali).size());
    }

    @Test
    public void loadedEntryIsUpdatedForItsOwnParty() {
        TransactionDB db = new TransactionDB(screen);
        // An existing debit entry of 100 for Ali, stored as income.
        db.InsertRecord(EntryTestData.companyId, ali, "2024-01-02", "10:00:00 AM", "dr", "sale", "100", "0.0", "100", "");
        // Loads that entry into the screen for update, by its id.
        screen.ShowRecordOFBudgetForUpdate(db.getTransactionRecordsDetail(EntryTestData.companyId, ali).get(0).getId());
        // Tapping add_btn on a loaded entry asks for confirmation; confirming rewrites the entry
        // as a 60 expense rather than adding a second entry.
        enter("60", R.id.add_btn);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();

        ArrayList<TransactionBeans> entries = db.getTransactionRecordsDetail(EntryTestData.companyId, ali);
        assertEquals(1, entries.size());
        assertEquals("60.00", entries.get(0).getExpense());
    }
}
