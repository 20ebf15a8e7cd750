/*
 * Robolectric tests for the daily transactions screen: a date range, totals, search, and a popup
 * menu that both sorts and filters. daily() registers a company, adds three parties with one entry
 * each, then opens a fresh screen so it loads them. The static helpers register companies, add
 * entries, read list rows and tap popup items, and idle lets the screen's posted work finish
 * before any view is read.
 */
package com.talmelin.ledgerbook;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talmelin.ledgerbook.db.PartiesDB;
import com.talmelin.ledgerbook.db.SettingDB;
import com.talmelin.ledgerbook.db.TransactionDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A very tall screen lets every row be laid out, so findViewHolderForAdapterPosition finds each
 * one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class DailyListTest {

    static void idle() {
        // Two seconds of looper time lets delayed work posted by the screen run before rows or
        // totals are read.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Registers a company as a new user does; returns its id. */
    static String company(String name) {
        CompanyRegistrationActivity reg = Robolectric.buildActivity(CompanyRegistrationActivity.class).setup().get();
        ((EditText) reg.findViewById(R.id.txtCompanyName)).setText(name);
        reg.findViewById(R.id.save_btn).performClick();
        // Saving registration stores the new company in settings, so its id is read back from
        // there.
        return new SettingDB(reg).getSettings().getCompanyId();
    }

    /** A party with one entry (dr fills the debit column, cr the credit column); returns its id. */
    static String party(Activity a, String company, String name, String date, String type, String amount) {
        PartiesDB partiesDB = new PartiesDB(a);
        partiesDB.InsertRecord(company, name, date, "", "", "", "", "0", "0", "", "true");
        // getLastId gives the party just inserted, and that id ties the entry to it.
        String cid = partiesDB.getLastId() + "";
        new TransactionDB(a).InsertRecord(company, cid, date, "10:00:00 AM", type, "entry of " + name,
                type.equals("dr") ? amount : "0.0", type.equals("cr") ? amount : "0.0", amount, "");
        return cid;
    }

    /** The texts of view id in each row the list shows. */
    static List<String> rows(Activity a, int id) {
        idle();
        RecyclerView list = a.findViewById(R.id.mRecyclerView);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView t = list.findViewHolderForAdapterPosition(i).itemView.findViewById(id);
            // Rows that lack the view or show empty text are skipped, so the result can be shorter
            // than the item count.
            if (t != null && t.getText().length() > 0) texts.add(t.getText().toString());
        }
        return texts;
    }

    /** Taps the item with this title in the popup menu on screen. */
    static void popupItem(View anchor, String title) {
        anchor.performClick();
        idle();
        // Popup menus open in their own windows, so all root views are searched, not only the
        // activity's.
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            ListView list = listIn(windows.getRootView(name));
            if (list == null) continue;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (((MenuItem) list.getAdapter().getItem(i)).getTitle().toString().equals(title)) {
                    // Only the first matching title is tapped; if no window has it, the
                    // AssertionError below fails the test.
                    list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
                    idle();
                    return;
                }
            }
        }
        throw new AssertionError("no popup item " + title);
    }

    private static ListView listIn(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = listIn(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void pick(DailyTransactionActivity a, int id, int year, int month, int day) {
        a.findViewById(id).performClick();
        // The picker fields are read after the click, which is what opens them.
        DatePickerDialog d = id == R.id.fromDate_txt ? a.fromDatePickerDialog : a.toDatePickerDialog;
        // Months are 1-based here but 0-based in DatePickerDialog, so January is passed as 0.
        d.updateDate(year, month - 1, day);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private DailyTransactionActivity daily() {
        String c = company("Acme");
        DailyTransactionActivity a = Robolectric.buildActivity(DailyTransactionActivity.class).setup().get();
        // name order and date order differ
        party(a, c, "Arun", "2024-01-20", "dr", "100");
        party(a, c, "Bina", "2024-01-05", "cr", "40");
        party(a, c, "Chand", "2024-01-10", "dr", "30");
        // Entries were added after the first screen loaded, so a new instance is built to list
        // them.
        a = Robolectric.buildActivity(DailyTransactionActivity.class).setup().get();
        idle();
        return a;
    }

    @Test
    public void dailyListShowsADateRangeWithTotalsAndSearch() {
        DailyTransactionActivity a = daily();
        assertEquals(3, rows(a, R.id.name_txt).size());
        assertEquals("3 Entries", text(a, R.id.txt_total_entries));
        // Credit is Bina's 40; debit is 100 + 30 = 130; net is 130 - 40 = 90.
        assertEquals("40.0", text(a, R.id.txt_amount_take));
        assertEquals("130.0", text(a, R.id.txt_amount_give));
        assertEquals("Rs: 90.0", text(a, R.id.txt_net_amount));

        pick(a, R.id.fromDate_txt, 2024, 1, 1);
        pick(a, R.id.toDate_txt, 2024, 1, 12);
        // January 1 to 12 keeps Bina on the 5th and Chand on the 10th and drops Arun on the 20th.
        assertEquals(List.of("Bina", "Chand"), rows(a, R.id.name_txt));
        assertEquals("2 Entries", text(a, R.id.txt_total_entries));
        // Debit 30 minus credit 40 is -10; the label shows 10.0 and the colour check expects
        // green.
        assertEquals("Rs: 10.0", text(a, R.id.txt_net_amount));
        assertEquals(a.getResources().getColor(R.color.colorGreen), ((TextView) a.findViewById(R.id.txt_net_amount)).getCurrentTextColor());

        ((EditText) a.findViewById(R.id.searchView)).setText("bi");
        // Lower-case "bi" matches "Bina", so the search ignores case, and the entry count follows
        // the search.
        assertEquals(List.of("Bina"), rows(a, R.id.name_txt));
        assertEquals("1 Entries", text(a, R.id.txt_total_entries));
    }

    @Test
    public void sortsFollowTheirNamesAndFiltersShowTheirEntries() {
        DailyTransactionActivity a = daily();
        View sort = a.findViewById(R.id.sort_btn);
        popupItem(sort, "Name A-Z");
        assertEquals(List.of("Arun", "Bina", "Chand"), rows(a, R.id.name_txt));
        popupItem(sort, "Name Z-A");
        assertEquals(List.of("Chand", "Bina", "Arun"), rows(a, R.id.name_txt));
        popupItem(sort, "Date: oldest first");
        // Oldest first orders the dates 5, 10, 20; newest first reverses them.
        assertEquals(List.of("Bina", "Chand", "Arun"), rows(a, R.id.name_txt));
        popupItem(sort, "Date: newest first");
        assertEquals(List.of("Arun", "Chand", "Bina"), rows(a, R.id.name_txt));
        popupItem(sort, "Debit");
        // Debit and Credit keep only entries of that type: Arun and Chand are dr, Bina is cr.
        assertEquals(List.of("Arun", "Chand"), rows(a, R.id.name_txt));
        popupItem(sort, "Credit");
        assertEquals(List.of("Bina"), rows(a, R.id.name_txt));
    }

    @Test
    public void oneDateOnlyListsEveryEntryInPickerAndSearch() {
        DailyTransactionActivity a = daily();
        // January 8 falls before two of the entries, yet all three stay listed with only an end
        // date set.
        pick(a, R.id.toDate_txt, 2024, 1, 8);
        assertEquals(3, rows(a, R.id.name_txt).size());
        // A fresh screen is used so that only a start date is set; "a" appears in all three names.
        a = Robolectric.buildActivity(DailyTransactionActivity.class).setup().get();
        idle();
        pick(a, R.id.fromDate_txt, 2024, 1, 8);
        ((EditText) a.findViewById(R.id.searchView)).setText("a");
        assertEquals(3, rows(a, R.id.name_txt).size());
    }
}
