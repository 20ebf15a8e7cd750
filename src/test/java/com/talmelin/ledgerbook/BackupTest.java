/*
 * Robolectric tests that drive backup and restore through the screens a user would touch, checking
 * the zip files on shared storage and the parties table before and after. homeWith builds the
 * starting state, and each test then reaches the backup list from the backup screen, the first-run
 * screen, the exit dialog or the daily dialog. The tests share the backup folder, the BackupDialog
 * singleton whose dialog holds the list, and the paused main looper that idle advances so posted
 * work runs before any check.
 */
package com.talmelin.ledgerbook;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talmelin.ledgerbook.beans.PartiesBeans;
import com.talmelin.ledgerbook.db.PartiesDB;
import com.talmelin.ledgerbook.ui.backup.BackupRestoreActivity;
import com.talmelin.ledgerbook.utility.BackupDialog;
import com.talmelin.ledgerbook.utility.DailyTransactionDialog;
import com.talmelin.ledgerbook.utility.Utilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BackupTest {

    /** Registers "Acme" with the parties given, then opens home, which writes a backup. */
    private MainActivity homeWith(String... parties) {
        // Saving the registration form is what starts the home screen, so its intent is taken from
        // this activity afterwards.
        CompanyRegistrationActivity reg = Robolectric.buildActivity(CompanyRegistrationActivity.class).setup().get();
        ((EditText) reg.findViewById(R.id.txtCompanyName)).setText("Acme");
        reg.findViewById(R.id.save_btn).performClick();
        for (String name : parties) {
            // Parties go under company id "1", the same id the parties helper reads, so the
            // registered company is taken to get that id.
            new PartiesDB(reg).InsertRecord("1", name, "2024-01-01", "", "", "", "", "0", "0", "", "true");
        }
        // The intent the save click started is used to open home, so home sees the same extras a
        // real launch would.
        return home(shadowOf(reg).getNextStartedActivity());
    }

    private MainActivity home(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Without this, work the home screen posted to the main looper may not have run when
        // callers count zips or read views.
        idle();
        return main;
    }

    private void idle() {
        // idleFor moves the looper clock forward one second, so messages delayed within that
        // window run too; a plain idle would run only those already due.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private List<String> parties(Activity a) {
        List<String> names = new ArrayList<>();
        // Names keep the order getPartiesRecords returns, and tests compare them against ordered
        // lists.
        for (PartiesBeans b : new PartiesDB(a).getPartiesRecords("1")) names.add(b.getName());
        return names;
    }

    private File[] zips() {
        // listFiles returns null when the folder does not exist, which is mapped to an empty array
        // so a missing folder counts as zero backups.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "hrptechledgerbook");
        File[] files = dir.listFiles((d, name) -> name.endsWith(".zip"));
        return files == null ? new File[0] : files;
    }

    private RecyclerView backupList() {
        idle();
        // This reads the dialog field of the shared BackupDialog instance, so a backup dialog must
        // already have been shown on this run.
        return BackupDialog.getInstance().dialog.findViewById(R.id.backupList);
    }

    /** Opens the row's menu in the backup list and picks the item, as a user taps it. */
    private void pick(int row, int itemId) {
        // findViewHolderForAdapterPosition gives null for rows that are not laid out, so the row
        // must be bound; its view button opens the popup menu.
        backupList().findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.view_btn).performClick();
        idle();
        // The popup's content view is searched rather than cast, because the menu ListView may sit
        // inside wrapper views.
        ListView menu = findList(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Every item with the matching id is clicked; if none matches, nothing happens and
            // only the test's later checks reveal it.
            if (((MenuItem) menu.getAdapter().getItem(i)).getItemId() == itemId) menu.performItemClick(null, i, i);
        }
        idle();
    }

    private ListView findList(View view) {
        // Depth-first search that returns the first ListView met, or null when the tree holds
        // none.
        if (view instanceof ListView) return (ListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void restoreOnBackupScreenBringsBackTheOldData() {
        MainActivity main = homeWith("Ali");
        assertEquals(1, zips().length);
        // Bilal is added after the backup was written, so a working restore must drop him again.
        new PartiesDB(main).InsertRecord("1", "Bilal", "2024-01-02", "", "", "", "", "0", "0", "", "true");
        assertEquals(List.of("Ali", "Bilal"), parties(main));

        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        more.findViewById(R.id.backup_btn).performClick();
        Intent next = shadowOf(more).getNextStartedActivity();
        assertEquals(BackupRestoreActivity.class.getName(), next.getComponent().getClassName());
        BackupRestoreActivity screen = Robolectric.buildActivity(BackupRestoreActivity.class, next).setup().get();
        // One zip on storage means exactly one row in the list.
        assertEquals(1, backupList().getAdapter().getItemCount());
        pick(0, R.id.menu_restore);

        next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Home is rebuilt from the intent the restore started, so it reads the restored database.
        main = home(next);
        assertEquals(List.of("Ali"), parties(main));
        // The customer total is checked as well, so the home screen's count reflects the restored
        // table, not the two-party one.
        assertEquals("1", ((TextView) main.findViewById(R.id.total_customer_txt)).getText().toString());
    }

    @Test
    public void firstRunScreenRestoresABackup() {
        MainActivity main = homeWith("Ali");
        // Dropping the database acts like a fresh install while the zip stays on shared storage.
        main.deleteDatabase(Utilities.DBNAME);
        CompanyRegistrationActivity reg = Robolectric.buildActivity(CompanyRegistrationActivity.class).setup().get();
        // The restore button opens the same backup dialog that pick works on.
        reg.findViewById(R.id.restore_btn).performClick();
        pick(0, R.id.menu_restore);
        main = home(shadowOf(reg).getNextStartedActivity());
        assertEquals("Acme", ((TextView) main.findViewById(R.id.txtCompanyName)).getText().toString());
        assertEquals(List.of("Ali"), parties(main));
    }

    @Test
    public void backupListSharesDeletesAndCloses() {
        homeWith();
        // Each call writes one more zip, so two exist before the screen opens.
        homeWith();
        File[] before = zips();
        assertEquals(2, before.length);
        BackupRestoreActivity screen = Robolectric.buildActivity(BackupRestoreActivity.class).setup().get();

        pick(0, R.id.menu_share);
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The stream extra's path must name a real file, not just be present.
        assertTrue(new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).isFile());

        pick(0, R.id.menu_delete);
        // Delete removes both the file on storage and its row in the list.
        assertEquals(1, zips().length);
        assertEquals(1, backupList().getAdapter().getItemCount());

        Dialog dialog = BackupDialog.getInstance().dialog;
        // Back closes the dialog and also starts the More screen, as the two checks below show.
        dialog.findViewById(R.id.back_btn).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(MoreActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exitDialogSharesAFreshBackup() {
        MainActivity main = homeWith("Ali");
        // Back on home shows the exit dialog, and its No button is what shares a backup.
        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.secure_No_btn).performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        File zip = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(zip.isFile());
        assertEquals(3, zips().length); // written by home, the exit dialog and its button
    }

    @Test
    public void dailyBackupDialogSharesTheListedBackup() {
        MainActivity main = homeWith("Ali");
        // The dialog is built directly on the home activity, and LoadDialog is called before its
        // dialog field is read.
        DailyTransactionDialog daily = new DailyTransactionDialog(main, null);
        daily.LoadDialog();
        daily.dialog.findViewById(R.id.save_btn).performClick();
        idle();
        RecyclerView list = daily.dialog.findViewById(R.id.backupList);
        // In this list the view button's tag holds the backup's path as a String.
        String path = (String) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.view_btn).getTag();
        daily.ShareImageToWhatsapp(path);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared URI must point at the very file the row listed.
        assertEquals(path, ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
    }

    @Test
    public void brokenBackupKeepsTheData() throws Exception {
        MainActivity main = homeWith("Ali");
        // The folder is taken from an existing zip before all zips are deleted, so broken.zip
        // lands in the backup folder as its only entry.
        File broken = new File(zips()[0].getParentFile(), "broken.zip");
        for (File zip : zips()) zip.delete();
        try (FileOutputStream out = new FileOutputStream(broken)) {
            // Plain text bytes, so the file ends in .zip but is not a zip archive.
            out.write("not a zip".getBytes());
        }
        BackupRestoreActivity screen = Robolectric.buildActivity(BackupRestoreActivity.class).setup().get();
        pick(0, R.id.menu_restore);
        assertEquals("This backup could not be restored", ShadowToast.getTextOfLatestToast());
        // A failed restore shows a toast, starts no activity and leaves Ali in place.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(List.of("Ali"), parties(main));
    }
}
