/*
 * Robolectric tests for the company screen: adding a company makes it current, tapping a row loads
 * it for editing, and deletion is refused for the only company and for one with entries. Each test
 * starts from EntryTestData.seed, which the checks show leaves one company named Shop, and reads
 * the current company from settings.
 */
package com.talmelin.ledgerbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.talmelin.ledgerbook.beans.PartiesBeans;
import com.talmelin.ledgerbook.db.CompanyDB;
import com.talmelin.ledgerbook.db.SettingDB;
import com.talmelin.ledgerbook.db.TransactionDB;
import com.talmelin.ledgerbook.ui.home.CompanyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CompanyTest {

    private CompanyActivity screen;

    @Before
    public void setUp() {
        // Seeding runs before each test, so every test starts with only the company Shop, whose id
        // is EntryTestData.companyId.
        EntryTestData.seed();
        screen = Robolectric.buildActivity(CompanyActivity.class).setup().get();
    }

    private String currentCompany() {
        return new SettingDB(screen).getSettings().getCompanyId();
    }

    private View row(int position, int id) {
        RecyclerView list = screen.findViewById(R.id.categoryList);
        // An explicit measure and layout make the list create view holders; without them
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        // An id of 0 asks for the whole row rather than a view inside it.
        return id == 0 ? item : item.findViewById(id);
    }

    private void save(String name) {
        ((EditText) screen.findViewById(R.id.txtCompanyName)).setText(name);
        // The same save click adds a company or updates the tapped one, as the two tests below
        // show.
        screen.findViewById(R.id.save_btn).performClick();
    }

    @Test
    public void addedCompanyBecomesCurrent() {
        save("Branch");

        ArrayList<PartiesBeans> companies = new CompanyDB(screen).getAllCompanyRecord();
        assertEquals(2, companies.size());
        // The new company comes second in the order getAllCompanyRecord returns.
        assertEquals("Branch", companies.get(1).getName());
        assertEquals(companies.get(1).getId(), currentCompany());
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tappingARowEditsThatCompany() {
        row(0, 0).performClick();
        assertEquals("Shop", ((EditText) screen.findViewById(R.id.txtCompanyName)).getText().toString());
        save("Main Shop");

        ArrayList<PartiesBeans> companies = new CompanyDB(screen).getAllCompanyRecord();
        assertEquals(1, companies.size());
        assertEquals("Main Shop", companies.get(0).getName());
    }

    @Test
    public void onlyACompanyWithoutEntriesAndNotTheLastCanBeDeleted() {
        // With Shop as the only company, delete is refused with a toast.
        row(0, R.id.deleteBtn).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("System not allowed"));

        new CompanyDB(screen).InsertRecord("Branch", "", "", "");
        // The entry is booked to Shop, and RefreshRecord reloads the list so Branch shows as the
        // second row.
        new TransactionDB(screen).InsertRecord(EntryTestData.companyId, "1", "2024-01-02", "", "dr", "", "5", "0", "5", "");
        screen.RefreshRecord();
        // Toasts are cleared so the next check sees a new toast, not the one from the first
        // refusal.
        ShadowToast.reset();
        row(0, R.id.deleteBtn).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("System not allowed"));

        // Branch has no entries and is not the last, so delete asks for confirmation, and its
        // positive button is pressed.
        row(1, R.id.deleteBtn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();

        ArrayList<PartiesBeans> companies = new CompanyDB(screen).getAllCompanyRecord();
        assertEquals(1, companies.size());
        assertEquals("Shop", companies.get(0).getName());
        // Deleting Branch leaves Shop as the current company.
        assertEquals(EntryTestData.companyId, currentCompany());
    }
}
