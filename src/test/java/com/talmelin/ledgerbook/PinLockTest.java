/*
 * Walks the PIN lock screens in order by pressing their on-screen digit keys, and checks both the
 * screen each step starts and what LockDB holds. Setting a PIN goes from PinCodeActivity to
 * ConfirmPinCodeActivity, then to the security question screen and home. Unlocking starts from
 * SplashActivity, and the forgotten-PIN screen reveals the PIN for the right answer or contact.
 * Changing the PIN needs the old one first, and removing it needs the current one. Each screen is
 * opened from the intent the previous one started, so the extras it added carry over.
 */
package com.talmelin.ledgerbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.talmelin.ledgerbook.beans.LockBeans;
import com.talmelin.ledgerbook.db.CompanyDB;
import com.talmelin.ledgerbook.db.LockDB;
import com.talmelin.ledgerbook.db.SettingDB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** PIN lock: set, unlock, forgotten PIN, change and remove, driven through the screens' digit keys. */
@RunWith(RobolectricTestRunner.class)
public class PinLockTest {

    /**
     * Built without setup only to give the databases a Context.
     */
    private Activity any;

    @Before
    public void settings() {
        any = Robolectric.buildActivity(Activity.class).get();
        // Every test gets a settings row, written before any screen opens.
        new SettingDB(any).InsertRecord("Rs", "en", "2024-01-01", "1");
    }

    private void seedLock() {
        // The stored PIN 12345, with its question, answer, hint and contact, is what most tests
        // type against.
        new LockDB(any).InsertRecord("12345", "First pet?", "rex", "dog", "555");
    }

    /**
     * Builds the screen with the given intent and runs its lifecycle through setup.
     */
    private static <T extends Activity> T open(Class<T> c, Intent in) {
        return Robolectric.buildActivity(c, in).setup().get();
    }

    /**
     * The lock extra selects the mode; the tests use new, old, change and delete.
     */
    private static Intent lock(Class<?> c, String lock) {
        return new Intent(RuntimeEnvironment.getApplication(), c).putExtra("lock", lock);
    }

    /** The intent More's (hidden) PIN rows start. */
    private static Intent fromMore(String lock, Class<?> expected) {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        // Calls the hub's own lock launcher, so the test gets the intent the hub would start, with
        // whatever extras it adds.
        more.LoadLockActivity(lock);
        return next(more, expected);
    }

    private static void type(Activity a, String digits) {
        for (char d : digits.toCharArray()) {
            // Keys are found by resource name, and zero is no_10_txt. For example, "105" presses
            // no_1_txt, no_10_txt and no_5_txt.
            String id = d == '0' ? "no_10_txt" : "no_" + d + "_txt";
            a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName())).performClick();
        }
    }

    private static void clear(Activity a) {
        // Five presses, matching the five digits typed, are made before a PIN is retyped.
        for (int i = 0; i < 5; i++) a.findViewById(R.id.clear_btn).performClick();
    }

    private static Intent next(Activity a, Class<?> expected) {
        Intent in = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), in.getComponent().getClassName());
        return in;
    }

    private static void set(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void setPinThenQuestionOpensHomeLocked() {
        PinCodeActivity pin = open(PinCodeActivity.class, fromMore("new", PinCodeActivity.class));
        type(pin, "12345");
        ConfirmPinCodeActivity confirm = open(ConfirmPinCodeActivity.class, next(pin, ConfirmPinCodeActivity.class));
        type(confirm, "12345");
        SecuriteQuestionAnserActivity q = open(SecuriteQuestionAnserActivity.class, next(confirm, SecuriteQuestionAnserActivity.class));
        set(q, R.id.security_question_txt, "First pet?");
        set(q, R.id.security_anser_txt, "rex");
        set(q, R.id.password_hint_txt, "dog");
        set(q, R.id.contact_number_txt, "555");
        q.findViewById(R.id.save_btn).performClick();
        // Once the question is saved, home opens with lock set to old.
        assertEquals("old", next(q, MainActivity.class).getStringExtra("lock"));
        LockBeans b = new LockDB(q).getLock();
        assertEquals("12345", b.getLock_password());
        assertEquals("First pet?", b.getLock_question());
        assertEquals("rex", b.getLock_answer());
        assertEquals("dog", b.getLock_password_hint());
        assertEquals("555", b.getLock_contact());
    }

    @Test
    public void mistypedConfirmationGoesBackToANewPinEntry() {
        PinCodeActivity pin = open(PinCodeActivity.class, lock(PinCodeActivity.class, "new"));
        type(pin, "12345");
        ConfirmPinCodeActivity confirm = open(ConfirmPinCodeActivity.class, next(pin, ConfirmPinCodeActivity.class));
        // A different confirmation shows a toast and leads back to a new PIN entry, whose next PIN
        // is passed to the confirm screen as the password extra.
        type(confirm, "54321");
        assertEquals("Enter Correct Password ", ShadowToast.getTextOfLatestToast());
        PinCodeActivity again = open(PinCodeActivity.class, next(confirm, PinCodeActivity.class));
        type(again, "11111");
        assertEquals("11111", next(again, ConfirmPinCodeActivity.class).getStringExtra("password"));
    }

    @Test
    public void unlockAtStartShowsHintAndRejectsWrongPin() throws Exception {
        seedLock();
        new CompanyDB(any).InsertRecord("Shop", "", "", "");
        // The splash start may happen later, so the loop sleeps and idles up to 150 times, about
        // 15 seconds, until the application records a start with a component.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent in = null;
        for (int i = 0; i < 150 && (in == null || in.getComponent() == null); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            in = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(PinCodeActivity.class.getName(), in.getComponent().getClassName());
        PinCodeActivity pin = open(PinCodeActivity.class, in);
        // The stored hint is shown before any key is pressed.
        assertEquals("Hint: dog", text(pin, R.id.password_hint_txt));
        type(pin, "11111");
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        // A wrong PIN shows a toast and starts nothing, and the entry is cleared before the right
        // PIN is typed.
        assertNull(shadowOf(pin).getNextStartedActivity());
        clear(pin);
        type(pin, "12345");
        next(pin, MainActivity.class);
    }

    @Test
    public void forgottenPinShownForRightAnswerOrContact() {
        seedLock();
        PinCodeActivity pin = open(PinCodeActivity.class, lock(PinCodeActivity.class, "old"));
        pin.findViewById(R.id.forgotPassword_btn).performClick();
        Intent in = next(pin, ForgotPasswordActivity.class);
        ForgotPasswordActivity f = open(ForgotPasswordActivity.class, in);
        assertEquals("First pet?", text(f, R.id.security_question_txt));
        set(f, R.id.security_anser_txt, "cat");
        f.findViewById(R.id.save_btn).performClick();
        // A wrong answer leaves the PIN field empty. The right answer typed with a capital letter
        // is still accepted against the stored lower-case one.
        assertEquals("", text(f, R.id.password_txt));
        set(f, R.id.security_anser_txt, "Rex");
        f.findViewById(R.id.save_btn).performClick();
        assertEquals("12345", text(f, R.id.password_txt));
        // A fresh screen is opened from the same intent, so only the contact number is filled in
        // this time.
        f = open(ForgotPasswordActivity.class, in);
        set(f, R.id.contact_number_txt, "555");
        f.findViewById(R.id.save_btn).performClick();
        assertEquals("12345", text(f, R.id.password_txt));
    }

    @Test
    public void changePinAfterOldPin() {
        seedLock();
        OldPinCodeActivity old = open(OldPinCodeActivity.class, fromMore("change", OldPinCodeActivity.class));
        type(old, "99999");
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        clear(old);
        type(old, "12345");
        PinCodeActivity pin = open(PinCodeActivity.class, next(old, PinCodeActivity.class));
        type(pin, "67890");
        ConfirmPinCodeActivity confirm = open(ConfirmPinCodeActivity.class, next(pin, ConfirmPinCodeActivity.class));
        type(confirm, "67890");
        next(confirm, MainActivity.class);
        // Changing replaces the PIN, so only the new one authenticates.
        assertNotNull(new LockDB(any).loginAuthentication("67890"));
        assertNull(new LockDB(any).loginAuthentication("12345"));
    }

    @Test
    public void removePinNeedsTheRightPin() {
        seedLock();
        PinCodeActivity pin = open(PinCodeActivity.class, fromMore("delete", PinCodeActivity.class));
        // Every zero goes through no_10_txt, and this wrong PIN must leave the lock stored.
        type(pin, "00000");
        assertNotNull(new LockDB(any).getLock());
        clear(pin);
        type(pin, "12345");
        // The right PIN sends the user home with lock set to delete and removes the stored lock.
        assertEquals("delete", next(pin, MainActivity.class).getStringExtra("lock"));
        assertNull(new LockDB(any).getLock());
    }
}
