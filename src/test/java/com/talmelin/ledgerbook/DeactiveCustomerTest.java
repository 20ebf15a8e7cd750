/*
 * Tests deactivating and reactivating parties through the screens, using the shared helpers in
 * DailyListTest to create the company and parties and to read rows. Three parties are saved, and
 * then the home screen is opened again so its list includes them. Two parties are deactivated from
 * their home rows. The deactivated-customers screen is then checked for sorting and search, and
 * one party is reactivated there. The tall-screen qualifier gives the lists room to bind every row
 * that the tests look up by adapter position.
 */
package com.talmelin.ledgerbook;

import static com.talmelin.ledgerbook.DailyListTest.idle;
import static com.talmelin.ledgerbook.DailyListTest.party;
import static com.talmelin.ledgerbook.DailyListTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.talmelin.ledgerbook.beans.TransactionBeans;
import com.talmelin.ledgerbook.ui.deactive.DeactiveCustomerActivity;
import com.talmelin.ledgerbook.ui.home.PaginationHomeClientListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class DeactiveCustomerTest {

    /**
     * Confirms the most recent AlertDialog through its positive button, then idles so the action
     * it starts has finished before the next assertion.
     */
    private static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Reads names from the adapter's result list rather than from views, so rows that are not laid
     * out still count. Entries whose name is null are skipped.
     */
    private static List<String> home(MainActivity main) {
        idle();
        RecyclerView list = main.findViewById(R.id.customerLadgerList);
        List<String> names = new ArrayList<>();
        for (TransactionBeans b : ((PaginationHomeClientListAdapter) list.getAdapter()).getResults()) {
            if (b.getName() != null) names.add(b.getName());
        }
        return names;
    }

    /** Taps the home row's Deactivate, which stands in place of Edit and Delete, and confirms. */
    private static void deactivate(MainActivity main, String name) {
        RecyclerView list = main.findViewById(R.id.customerLadgerList);
        // The name's index in home(main) is used as the adapter position. A name that is not
        // listed gives -1, no view holder, and a NullPointerException here.
        View row = list.findViewHolderForAdapterPosition(home(main).indexOf(name)).itemView;
        assertFalse(row.findViewById(R.id.edit_btn).isShown());
        assertFalse(row.findViewById(R.id.delete_btn).isShown());
        View button = row.findViewById(R.id.deactivateCustomer_btn);
        assertTrue(button.isShown());
        button.performClick();
        ok();
    }

    @Test
    public void deactivatedPartiesLeaveHomeAndComeBackWhenReactivated() {
        String c = DailyListTest.company("Acme");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        party(main, c, "Bina", "2024-01-05", "dr", "10");
        party(main, c, "Arun", "2024-01-06", "cr", "20");
        party(main, c, "Chand", "2024-01-07", "dr", "30");
        // A fresh MainActivity reloads the list; the instance built before the parties were saved
        // would not show them.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        deactivate(main, "Bina");
        deactivate(main, "Arun");
        // Deactivating Bina and Arun leaves only Chand on the home list.
        assertEquals(List.of("Chand"), home(main));

        // This screen shows names in upper case (ARUN, BINA), unlike the home list, which keeps
        // the case the parties were entered with.
        DeactiveCustomerActivity d = Robolectric.buildActivity(DeactiveCustomerActivity.class).setup().get();
        DailyListTest.popupItem(d.findViewById(R.id.sort_btn), "Name A-Z");
        assertEquals(List.of("ARUN", "BINA"), rows(d, R.id.name_txt));
        DailyListTest.popupItem(d.findViewById(R.id.sort_btn), "Name Z-A");
        assertEquals(List.of("BINA", "ARUN"), rows(d, R.id.name_txt));
        ((EditText) d.findViewById(R.id.searchView)).setText("Bi");
        // The search "Bi" narrows the two deactivated parties to BINA.
        assertEquals(List.of("BINA"), rows(d, R.id.name_txt));

        RecyclerView list = d.findViewById(R.id.mRecyclerView);
        // Position 0 is BINA, the only row left after the search; its button reactivates the party
        // once ok() confirms.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.deactive_customer_btn).performClick();
        ok();
        // The list that is reloaded after reactivation shows ARUN even though the search text "Bi"
        // is still set.
        assertEquals(List.of("ARUN"), rows(d, R.id.name_txt));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The names are sorted because only membership matters here: the reactivated Bina is back
        // beside Chand.
        assertEquals(List.of("Bina", "Chand"), home(main).stream().sorted().toList());
    }
}
