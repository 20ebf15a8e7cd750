/*
 * Tests the home screen and the screens around it. Each test registers a company through the
 * registration form and opens MainActivity with the intent the form starts. Parties and entries
 * are written straight to the database, and the home screen is rebuilt so its list reloads. The
 * tests cover the totals, search, filters and sorting, the ad banner position, splash routing, the
 * exit dialog, calling and sharing from a row, and the update prompt. Helpers idle the main looper
 * for three seconds so delayed work finishes before assertions.
 */
package com.talmelin.ledgerbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.talmelin.appstore.AppStore;
import com.talmelin.ledgerbook.beans.TransactionBeans;
import com.talmelin.ledgerbook.db.LockDB;
import com.talmelin.ledgerbook.db.PartiesDB;
import com.talmelin.ledgerbook.db.SettingDB;
import com.talmelin.ledgerbook.db.TransactionDB;
import com.talmelin.ledgerbook.ui.home.PaginationHomeClientListAdapter;
import com.talmelin.ledgerbook.utility.Utilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    /** Fills the registration form as a new user does; returns the intent it starts. */
    private Intent register(String name) {
        CompanyRegistrationActivity reg = Robolectric.buildActivity(CompanyRegistrationActivity.class).setup().get();
        ((EditText) reg.findViewById(R.id.txtCompanyName)).setText(name);
        reg.findViewById(R.id.save_btn).performClick();
        return shadowOf(reg).getNextStartedActivity();
    }

    private MainActivity home(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return main;
    }

    private void idle() {
        // Runs main-looper work posted up to three seconds ahead, not only work that is already
        // due.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** A party saved as PartiesActivity does, with an opening entry as TransactionActivity saves. */
    private void party(MainActivity a, String name, String contact, String dr, String cr) {
        PartiesDB partiesDB = new PartiesDB(a);
        // Company id "1" is the company that register() created first in the fresh database. The
        // dr and cr amounts are stored on the party and also as matching entries.
        partiesDB.InsertRecord("1", name, today, "", contact, "", "", dr, cr, "", "true");
        String cid = partiesDB.getLastId() + "";
        // An entry is written only for a non-zero amount: dr goes in the income column and cr in
        // the expense column.
        if (!dr.equals("0")) new TransactionDB(a).InsertRecord("1", cid, today, "10:00:00 AM", "dr", "sale", dr, "0.0", dr, "");
        if (!cr.equals("0")) new TransactionDB(a).InsertRecord("1", cid, today, "10:00:00 AM", "cr", "paid", "0.0", cr, cr, "");
    }

    private List<String> rows(MainActivity a) {
        RecyclerView list = a.findViewById(R.id.customerLadgerList);
        List<String> names = new ArrayList<>();
        for (TransactionBeans b : ((PaginationHomeClientListAdapter) list.getAdapter()).getResults()) {
            if (b.getName() != null) names.add(b.getName());
        }
        return names;
    }

    private String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void registrationRefusesEmptyNameThenSavesAndOpensHome() {
        CompanyRegistrationActivity reg = Robolectric.buildActivity(CompanyRegistrationActivity.class).setup().get();
        reg.findViewById(R.id.save_btn).performClick();
        assertEquals("Enter Company Name", ShadowToast.getTextOfLatestToast());
        // Refusing an empty name starts no activity.
        assertNull(shadowOf(reg).getNextStartedActivity());

        Intent next = register("Acme Traders");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = home(next);
        assertEquals("Acme Traders", text(main, R.id.txtCompanyName));
        // Registration stores today as the settings date.
        assertEquals(today, new SettingDB(main).getSettings().getDate());
    }

    @Test
    public void homeShowsPartyBalancesAndTotals() {
        MainActivity main = home(register("Acme"));
        party(main, "Ali", "", "500", "0");
        party(main, "Bilal", "", "0", "300");
        // Rebuilding the home screen makes it load the parties added after it was first opened.
        main = home(new Intent(main, MainActivity.class));
        // Two parties. The income total is Ali's 500 dr and the expense total is Bilal's 300 cr.
        assertEquals("2", text(main, R.id.total_customer_txt));
        assertEquals("500.00", text(main, R.id.income_txt));
        assertEquals("300.00", text(main, R.id.expense_txt));
        RecyclerView list = main.findViewById(R.id.customerLadgerList);
        View row = list.findViewHolderForAdapterPosition(rows(main).indexOf("Bilal")).itemView;
        assertEquals("300.00", ((TextView) row.findViewById(R.id.credit_txt)).getText().toString());
    }

    @Test
    public void searchFiltersAndSortNarrowAndOrderTheList() {
        MainActivity main = home(register("Acme"));
        party(main, "Ali", "", "500", "0");
        party(main, "Bilal", "", "0", "300");
        party(main, "Chand", "", "0", "0");
        main = home(new Intent(main, MainActivity.class));
        assertEquals(3, rows(main).size());

        ((EditText) main.findViewById(R.id.searchView)).setText("Bi");
        idle();
        assertEquals(List.of("Bilal"), rows(main));
        ((EditText) main.findViewById(R.id.searchView)).setText("");
        idle();

        // Filters pair with results by index: plus shows Ali (500 dr), minus shows Bilal (300 cr),
        // zero shows Chand (no entries), and all shows every party.
        int[] buttons = {R.id.plus_btn, R.id.minus_btn, R.id.zero_btn, R.id.all_btn};
        String[] expected = {"[Ali]", "[Bilal]", "[Chand]", "[Ali, Bilal, Chand]"};
        for (int i = 0; i < buttons.length; i++) {
            // The filter sheet is opened again for each button because picking an option closes
            // it.
            main.findViewById(R.id.btn_filter).performClick();
            ShadowDialog.getLatestDialog().findViewById(buttons[i]).performClick();
            idle();
            assertEquals(expected[i], rows(main).toString());
        }

        main.findViewById(R.id.btn_filter).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((RadioButton) sheet.findViewById(R.id.rdo_btn_by_name_ds)).setChecked(true);
        sheet.findViewById(R.id.btn_view_result).performClick();
        idle();
        // Sorting by name descending gives Chand, Bilal, Ali.
        assertEquals("[Chand, Bilal, Ali]", rows(main).toString());
    }

    @Test
    public void oldestFirstFollowsEntryOrderAndEveryFourthRowShowsABanner() {
        MainActivity main = home(register("Acme"));
        List<String> expected = new ArrayList<>();
        // 32 parties, P00 to P31, with no opening entries because both amounts are "0".
        for (int i = 0; i < 32; i++) party(main, String.format("P%02d", i), "", "0", "0");
        // entries go to the even parties first, then to the odd ones
        for (int i = 0; i < 64; i += 2) {
            // Even i below 32 gives p = 0, 2, …, 30; i from 32 to 62 gives p = i - 31 = 1, 3, …,
            // 31. So the oldest-first order is P00, P02, …, P30, P01, …, P31.
            int p = i < 32 ? i : i - 31;
            // Party ids start at 1 in insertion order, so party p has id p + 1.
            new TransactionDB(main).InsertRecord("1", (p + 1) + "", today, "10:00:00 AM", "dr", "sale", "5", "0.0", "5", "");
            expected.add(String.format("P%02d", p));
        }
        main = home(new Intent(main, MainActivity.class));
        main.findViewById(R.id.btn_filter).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((RadioButton) sheet.findViewById(R.id.rdo_btn_oldest)).setChecked(true);
        sheet.findViewById(R.id.btn_view_result).performClick();
        idle();
        Utilities.seletedSortedTxt = "all";
        assertEquals(expected, rows(main));

        RecyclerView list = main.findViewById(R.id.customerLadgerList);
        // Measuring and laying out at 1000 by 3000 binds view holders for the first four positions
        // so they can be inspected.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        for (int i = 0; i < 4; i++) {
            View banner = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.adView_lay);
            // Of the first four rows, only position 3 (the fourth row) shows the banner.
            assertEquals(i == 3 ? View.VISIBLE : View.GONE, banner.getVisibility());
        }
    }

    @Test
    public void splashRoutesToRegistrationHomeOrPin() throws Exception {
        // With no company saved, splash opens registration. Once a company exists it opens home,
        // and once a lock record exists it opens the PIN screen.
        assertEquals(CompanyRegistrationActivity.class.getName(), splashTarget());
        MainActivity main = home(register("Acme"));
        assertEquals(MainActivity.class.getName(), splashTarget());
        new LockDB(main).InsertRecord("1234", "q", "a", "h", "");
        assertEquals(PinCodeActivity.class.getName(), splashTarget());
    }

    private String splashTarget() throws InterruptedException {
        // Polls up to 100 times, sleeping 100 ms only when nothing has started, for about ten
        // seconds in all. It returns null if no routed intent appears.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int i = 0; i < 100; i++) {
            Intent next = shadowOf(splash).getNextStartedActivity();
            // Splash also starts an empty intent after the routed one: skip it.
            if (next != null && next.getComponent() != null) return next.getComponent().getClassName();
            if (next == null) Thread.sleep(100);
        }
        return null;
    }

    @Test
    public void backShowsExitDialogWhoseButtonsWork() {
        MainActivity main = home(register("Acme"));
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.no_btn).performClick();
        assertFalse(dialog.isShowing());

        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_btn).performClick();
        Intent home = shadowOf(main).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void callAndShareFromRowReachTheParty() {
        MainActivity main = home(register("Acme"));
        party(main, "Bilal", "+923001234567", "0", "300");
        main = home(new Intent(main, MainActivity.class));
        RecyclerView list = main.findViewById(R.id.customerLadgerList);
        View call = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.call_btn);
        assertEquals(View.VISIBLE, call.getVisibility());
        // Tapping call asks for the call permission. The test grants it and delivers the result
        // itself with request code 9, and the activity then starts the call.
        call.performClick();

        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        main.onRequestPermissionsResult(9, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        // The dial URI uses the party's stored contact unchanged.
        assertEquals("tel:+923001234567", dial.getData().toString());

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.share_btn).performClick();
        // Share starts a chooser; the real intent is inside EXTRA_INTENT, and its sms_body names
        // the party in upper case.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra("sms_body").contains("BILAL"));
    }

    @Test
    public void updateCheckOnOpenOffersOnlyANewerStoreVersion() {
        Intent first = register("Acme");
        // A copy of the registration intent, with check=update added, asks home to check the store
        // version. With no newer version set, no AlertDialog is shown.
        home(new Intent(first).putExtra("check", "update"));
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);

        // The store version is static, so the finally block resets it to null and later tests are
        // not affected.
        AppStore.setLatestVersion("2.0");
        try {
            home(new Intent(first).putExtra("check", "update"));
            AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(update.isShowing());
            // With version 2.0 set, the prompt is shown and its message names that version.
            assertTrue(((TextView) update.findViewById(android.R.id.message)).getText().toString().contains("2.0"));
        } finally {
            AppStore.setLatestVersion(null);
        }
    }
}
