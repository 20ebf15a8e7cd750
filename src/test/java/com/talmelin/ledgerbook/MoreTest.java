/*
 * Checks the navigation hub MoreActivity: the screen each visible button opens, the refusal to add
 * an entry when the company has no party, the share and feedback intents, and the exit dialog. The
 * other-apps grid and the contact and video screens are checked the same way. Each test builds its
 * screen and clicks through tap, which idles the main looper and returns the next recorded start
 * or null. The tests then assert on that Intent rather than on a running target screen.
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

import androidx.recyclerview.widget.RecyclerView;

import com.talmelin.ledgerbook.db.PartiesDB;
import com.talmelin.ledgerbook.db.SettingDB;
import com.talmelin.ledgerbook.moreapp.MoreAppsForm;
import com.talmelin.ledgerbook.ui.backup.BackupRestoreActivity;
import com.talmelin.ledgerbook.ui.contact.ContactUsActivity;
import com.talmelin.ledgerbook.ui.webserver.WebServerActivity;
import com.talmelin.ledgerbook.ui.deactive.DeactiveCustomerActivity;
import com.talmelin.ledgerbook.ui.documents.DocumentsActivity;
import com.talmelin.ledgerbook.ui.modification.ModficationActivity;
import com.talmelin.ledgerbook.ui.report.ReportActivity;
import com.talmelin.ledgerbook.ui.transaction.TransactionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreTest {

    /**
     * Inserts a settings row for company 1 and, optionally, one active party there. The rows are
     * added after setup, so onCreate has already run without them.
     */
    private MoreActivity more(boolean withParty) {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        new SettingDB(more).InsertRecord("Rs", "en", "2024-03-09", "1");
        if (withParty)
            new PartiesDB(more).InsertRecord("1", "Asha", "2024-03-09", "", "", "", "", "0", "0", "", "true");
        return more;
    }

    private Intent tap(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void eachVisibleRowOpensItsScreen() {
        // Pairs each button id with the screen class its click is expected to start; all are
        // tapped in this order on one screen.
        Object[][] rows = {{R.id.Home_btn, MainActivity.class}, {R.id.back_btn, MainActivity.class},
                {R.id.daily_transaction_btn, DailyTransactionActivity.class}, {R.id.transaction_btn, TransactionActivity.class},
                {R.id.backup_btn, BackupRestoreActivity.class}, {R.id.language_btn, ChangeFromMainLangugeActivity.class},
                {R.id.report_btn, ReportActivity.class}, {R.id.deactive_customer_btn, DeactiveCustomerActivity.class},
                {R.id.modification_btn, ModficationActivity.class}, {R.id.documents_btn, DocumentsActivity.class},
                {R.id.webserver_btn, WebServerActivity.class},
                {R.id.moreapps_btn, MoreAppsForm.class}};
        MoreActivity more = more(true);
        for (Object[] row : rows)
            assertEquals(((Class<?>) row[1]).getName(), tap(more, (Integer) row[0]).getComponent().getClassName());
        // After all the taps, the hub is expected to be finishing.
        assertTrue(more.isFinishing());
    }

    @Test
    public void addEntryWithoutPartyToastsAndStays() {
        MoreActivity more = more(false);
        // With no party in company 1, no screen starts and a toast gives the reason.
        assertNull(tap(more, R.id.transaction_btn));
        assertEquals("No Customer Record Found in selected Company\nfirst create customer", ShadowToast.getTextOfLatestToast());
        assertFalse(more.isFinishing());
    }

    @Test
    public void shareAndFeedbackSendTheirIntents() {
        MoreActivity more = more(false);
        Intent share = tap(more, R.id.share_btn);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share intent is aimed at one package and carries the app's store link as its text.
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals("https://play.google.com/store/apps/details?id=com.talmelin.ledgerbook", share.getStringExtra(Intent.EXTRA_TEXT));
        Intent review = tap(more, R.id.feedback_btn);
        assertEquals(Intent.ACTION_VIEW, review.getAction());
        assertEquals("market://details?id=com.talmelin.ledgerbook", review.getDataString());
    }

    @Test
    public void quitShowsExitDialogAndYesGoesHome() {
        MoreActivity more = more(false);
        // Quit opens a dialog instead of starting a screen.
        assertNull(tap(more, R.id.quit_btn));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.yes_btn).performClick();
        Intent home = shadowOf(more).getNextStartedActivity();
        // Yes starts the home category and dismisses the dialog.
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void otherAppsGridTapOpensStorePage() {
        MoreAppsForm form = Robolectric.buildActivity(MoreAppsForm.class).setup().get();
        RecyclerView grid = form.findViewById(R.id.gridView);
        grid.measure(0, 0);
        // Laid out so that holders exist; the grid is expected to list two apps, and tapping the
        // second opens its store page.
        grid.layout(0, 0, 1000, 1000);
        assertEquals(2, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent store = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=notebook.com.notebook", store.getDataString());
    }

    @Test
    public void hiddenContactAndVideoScreensSendTheirIntents() {
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        ((android.widget.EditText) contact.findViewById(R.id.contact_message_txt)).setText("Hello");
        Intent chooser = tap(contact, R.id.contact_send_btn);
        // The send button starts a chooser, and the SENDTO intent it wraps carries the typed
        // message.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("Hello", mail.getStringExtra(Intent.EXTRA_TEXT));
        YoutubeVideoLinkActivity video = Robolectric.buildActivity(YoutubeVideoLinkActivity.class).setup().get();
        assertTrue(tap(video, R.id.video_btn).getDataString().startsWith("https://www.youtube.com/"));
    }
}
