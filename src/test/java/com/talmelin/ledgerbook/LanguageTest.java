/*
 * Drives the language picker screen through Robolectric and checks that the picked language code
 * lands in the settings row and that the screens opened afterwards run in that locale. The first
 * test starts from an existing settings row and follows the flow into MoreActivity and on to
 * ReportActivity. The second starts with no row and checks that picking a language creates one.
 */
package com.talmelin.ledgerbook;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.widget.Button;

import com.talmelin.ledgerbook.beans.SettingBeans;
import com.talmelin.ledgerbook.db.SettingDB;
import com.talmelin.ledgerbook.ui.report.ReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    @Test
    public void pickedLanguageIsSavedAndUsedByTheNextScreens() {
        // Built without setup only to have a Context for the database. The row must exist before
        // onCreate runs, so that the rebuilt screen below can mark English, whose button text is
        // expected to be white.
        ChangeFromMainLangugeActivity screen = Robolectric.buildActivity(ChangeFromMainLangugeActivity.class).get();
        new SettingDB(screen).InsertRecord("USD", "en", "2024-03-09", "2");
        screen = Robolectric.buildActivity(ChangeFromMainLangugeActivity.class).setup().get();
        assertEquals(Color.WHITE, ((Button) screen.findViewById(R.id.english_btn)).getCurrentTextColor());

        screen.findViewById(R.id.hindi_btn).performClick();
        SettingBeans saved = new SettingDB(screen).getSettings();
        // Only the language changes; the currency and company id keep the values inserted above.
        assertEquals("hi", saved.getLanguge());
        assertEquals("USD", saved.getCurrency());
        assertEquals("2", saved.getCompanyId());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MoreActivity.class.getName(), next.getComponent().getClassName());

        MoreActivity more = Robolectric.buildActivity(MoreActivity.class, next).setup().get();
        assertEquals("hi", more.getResources().getConfiguration().locale.getLanguage());
        more.findViewById(R.id.report_btn).performClick();
        // Runs posted main-looper work so the report tap's start is recorded before it is read.
        shadowOf(getMainLooper()).idle();
        assertEquals(ReportActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
        // The base context is read after the report tap as well, so the picked locale is expected
        // to hold beyond the first screen's resources.
        assertEquals("hi", more.getBaseContext().getResources().getConfiguration().locale.getLanguage());
    }

    @Test
    public void withoutSettingsBackStaysAndPickCreatesTheRow() {
        ChangeFromMainLangugeActivity screen = Robolectric.buildActivity(ChangeFromMainLangugeActivity.class).setup().get();
        screen.findViewById(R.id.back_btn).performClick();
        // With no settings row, back neither starts a screen nor finishes this one.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());

        screen.findViewById(R.id.endi_btn).performClick();
        SettingBeans saved = new SettingDB(screen).getSettings();
        assertEquals("zh", saved.getLanguge());
        // With no prior row, the saved row is expected to carry currency Rs and company id 1
        // beside the picked code.
        assertEquals("Rs", saved.getCurrency());
        assertEquals("1", saved.getCompanyId());
        assertTrue(screen.isFinishing());
    }
}
