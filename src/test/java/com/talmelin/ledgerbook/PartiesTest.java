/*
 * Drives the party form, PartiesActivity, through its fields and save button, then checks the
 * parties and entries tables. A new party with an opening debit also gets an opening entry, and
 * editing that debit rewrites or removes the entry. An empty name, a name already active and a
 * name held by a deactivated party are each refused with their own toast.
 */
package com.talmelin.ledgerbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.talmelin.ledgerbook.beans.PartiesBeans;
import com.talmelin.ledgerbook.beans.TransactionBeans;
import com.talmelin.ledgerbook.db.PartiesDB;
import com.talmelin.ledgerbook.db.TransactionDB;
import com.talmelin.ledgerbook.ui.parties.PartiesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PartiesTest {

    @Before
    public void setUp() {
        EntryTestData.seed();
    }

    /**
     * Opens a fresh form, types the four fields and saves. The contact is always the same; only
     * the name, debit and credit vary.
     */
    private PartiesActivity fill(String name, String debit, String credit) {
        PartiesActivity form = Robolectric.buildActivity(PartiesActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.txtCustomerName)).setText(name);
        ((EditText) form.findViewById(R.id.txtContact)).setText("03001234567");
        ((EditText) form.findViewById(R.id.txtdebit)).setText(debit);
        ((EditText) form.findViewById(R.id.txtcredit)).setText(credit);
        form.findViewById(R.id.save_btn).performClick();
        return form;
    }

    @Test
    public void addPartyWithOpeningBalanceThenHome() {
        PartiesActivity form = fill("Ali", "250", "");

        ArrayList<PartiesBeans> parties = new PartiesDB(form).getPartiesRecords(EntryTestData.companyId);
        assertEquals(1, parties.size());
        assertEquals("Ali", parties.get(0).getName());
        ArrayList<TransactionBeans> entries = new TransactionDB(form).getTransactionRecordsDetail(EntryTestData.companyId, parties.get(0).getId());
        assertEquals(1, entries.size());
        // The typed debit of 250 becomes one entry of cash type op, read back with two decimals
        // through getIncome.
        assertEquals("op", entries.get(0).getCashType());
        assertEquals("250.00", entries.get(0).getIncome());
        Intent next = shadowOf(form).getNextStartedActivity();
        // A successful save goes on to MainActivity.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void partyWithoutOpeningBalanceHasNoEntry() {
        PartiesActivity form = fill("Ali", "", "");
        String id = new PartiesDB(form).getPartiesRecords(EntryTestData.companyId).get(0).getId();
        assertTrue(new TransactionDB(form).getTransactionRecordsDetail(EntryTestData.companyId, id).isEmpty());
    }

    /** Edits Ali's opening debit in the form and confirms; Bob makes Ali's id differ from the entry's. */
    @Test
    public void editingTheOpeningBalanceRewritesItsEntryOrDropsIt() {
        EntryTestData.party("Bob");
        fill("Ali", "250", "");
        // The party just saved is taken as the last id in the parties table.
        String ali = String.valueOf(new PartiesDB(EntryTestData.host).getLastId());
        // Each pair holds the debit to type and the opening amounts expected after confirming. The
        // second edit acts on the entry the first one rewrote, so the order matters.
        String[][] edits = {{"300", "[300.00]"}, {"0", "[]"}};
        for (String[] edit : edits) {
            PartiesActivity form = Robolectric.buildActivity(PartiesActivity.class).setup().get();
            // Loads the stored party into the fresh form before its debit is overwritten.
            form.ShowRecordOfCategory(ali);
            ((EditText) form.findViewById(R.id.txtdebit)).setText(edit[0]);
            form.findViewById(R.id.save_btn).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            DailyListTest.idle();
            ArrayList<String> opening = new ArrayList<>();
            for (TransactionBeans t : new TransactionDB(form).getTransactionRecordsDetail(EntryTestData.companyId, ali)) {
                opening.add(t.getIncome());
            }
            assertEquals(edit[1], opening.toString());
        }
    }

    @Test
    public void emptyAndDuplicateNamesAreRefused() {
        EntryTestData.party("Ali");
        String bob = EntryTestData.party("Bob");
        // Deactivates the second party, so its name is refused with the deactivated-list message
        // rather than the duplicate one.
        new PartiesDB(EntryTestData.host).UpdateCustomer(bob, "false");

        String[] names = {"", "Ali", "Bob"};
        int[] messages = {R.string.enter_customer, R.string.customer_name_already_exist,
                R.string.customer_name_already_exist_in_deactive_list};
        // Each refused save shows its own message and starts no screen.
        for (int i = 0; i < names.length; i++) {
            PartiesActivity form = fill(names[i], "10", "");
            assertEquals(form.getString(messages[i]), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(form).getNextStartedActivity());
        }
        // After the three refusals, exactly one party is expected in the listing for the company.
        assertEquals(1, new PartiesDB(EntryTestData.host).getPartiesRecords(EntryTestData.companyId).size());
    }
}
