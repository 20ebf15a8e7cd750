/*
 * Confirms a newly chosen PIN by asking the user to type it again on a keypad and comparing it
 * with the PIN passed in under "password". Key presses fill five digit slots from left to right,
 * and the clear key empties the rightmost filled slot. When the fifth slot fills, the concatenated
 * entry is compared with the expected PIN. LoadNext then routes by the "lock" mode: a match in
 * "new" mode goes to the security question screen, a match in "change" mode saves the PIN through
 * LockDB and opens the main screen, and a mismatch returns to PinCodeActivity with the same mode.
 */
package com.talmelin.ledgerbook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.talmelin.ledgerbook.db.LockDB;
import com.talmelin.ledgerbook.utility.Utilities;

public class ConfirmPinCodeActivity extends Activity {
	/**
	 * The ten digit keys are LinearLayouts; onCreate maps no_10_txt to digit 0 and clear_btn to
	 * the sentinel -1.
	 */
	LinearLayout no_1_txt, no_2_txt, no_3_txt, no_4_txt, no_5_txt, no_6_txt,
			no_7_txt, no_8_txt, no_9_txt, no_10_txt, clear_btn;
	/**
	 * An empty slot holds "" and slots fill in order, so getPassword's concatenation is the digits
	 * in the order they were typed.
	 */
	TextView pwd_1_txt, pwd_2_txt, pwd_3_txt, pwd_4_txt, pwd_5_txt;
	LinearLayout linearLayout;
	LockDB lockDB;
	LinearLayout password_hint_lay;
	TextView titleEnterCode;

	/**
	 * The PIN to confirm against, read in onCreate under the same "password" key that LoadNext
	 * writes as an extra.
	 */
	String password = "";
	/**
	 * Mode passed through from the previous screen; on a match LoadNext acts only on "new" or
	 * "change", and on a mismatch it passes the mode back unchanged.
	 */
	String lock = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_pin_lock_one);

		lockDB = new LockDB(this);
		linearLayout = findViewById(R.id.linear_bg);

		password_hint_lay = findViewById(R.id.password_hint_lay);
		// The hint area is hidden on this confirm screen.
		password_hint_lay.setVisibility(View.GONE);

		password = Utilities.getValue(this, savedInstanceState, "password");
		lock = Utilities.getValue(this, savedInstanceState, "lock");
		
		SoftKeyboardHelper.hide(this, linearLayout);

		pwd_1_txt = findViewById(R.id.pwd_1_txt);
		pwd_2_txt = findViewById(R.id.pwd_2_txt);
		pwd_3_txt = findViewById(R.id.pwd_3_txt);
		pwd_4_txt = findViewById(R.id.pwd_4_txt);
		pwd_5_txt = findViewById(R.id.pwd_5_txt);

		titleEnterCode = findViewById(R.id.enter_pincode);
		titleEnterCode.setText(getString(R.string.confirm_pin));

		no_1_txt = findViewById(R.id.no_1_txt);
		no_2_txt = findViewById(R.id.no_2_txt);
		no_3_txt = findViewById(R.id.no_3_txt);
		no_4_txt = findViewById(R.id.no_4_txt);
		no_5_txt = findViewById(R.id.no_5_txt);
		no_6_txt = findViewById(R.id.no_6_txt);
		no_7_txt = findViewById(R.id.no_7_txt);
		no_8_txt = findViewById(R.id.no_8_txt);
		no_9_txt = findViewById(R.id.no_9_txt);
		no_10_txt = findViewById(R.id.no_10_txt);
		clear_btn = findViewById(R.id.clear_btn);

		LoadEvent(no_1_txt, 1);
		LoadEvent(no_2_txt, 2);
		LoadEvent(no_3_txt, 3);
		LoadEvent(no_4_txt, 4);
		LoadEvent(no_5_txt, 5);
		LoadEvent(no_6_txt, 6);
		LoadEvent(no_7_txt, 7);
		LoadEvent(no_8_txt, 8);
		LoadEvent(no_9_txt, 9);
		LoadEvent(no_10_txt, 0);
		LoadEvent(clear_btn, -1);

		LoadBanner();

	}

	// For AdMob
	public void LoadBanner() {

		AdView adView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

	}

	/**
	 * Any number other than -1 is appended as its decimal string, so 0 becomes "0"; -1 removes a
	 * digit instead.
	 */
	public void LoadEvent(final LinearLayout ele, final int number) {
		ele.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (number != -1) {
					LoadPassword(number + "");
				} else {
					clearPassword();
				}
			}
		});
	}

	// Load all input Password
	public void LoadPassword(String number) {
		String pwd_1 = pwd_1_txt.getText().toString();
		String pwd_2 = pwd_2_txt.getText().toString();
		String pwd_3 = pwd_3_txt.getText().toString();
		String pwd_4 = pwd_4_txt.getText().toString();
		String pwd_5 = pwd_5_txt.getText().toString();

		// The first empty slot takes the digit; once all five are filled, further presses change
		// nothing. Example: with slots "1","2","","","", pressing 7 sets slot 3 to "7".
		if (pwd_1.equalsIgnoreCase("")) {
			pwd_1_txt.setText(number);
		} else if (pwd_2.equalsIgnoreCase("")) {
			pwd_2_txt.setText(number);
		} else if (pwd_3.equalsIgnoreCase("")) {
			pwd_3_txt.setText(number);
		} else if (pwd_4.equalsIgnoreCase("")) {
			pwd_4_txt.setText(number);
		} else if (pwd_5.equalsIgnoreCase("")) {
			pwd_5_txt.setText(number);
			// The check runs only when the fifth slot fills. Example: password "12345" and keys
			// 1,2,3,4,5 give "12345", which is equal, so LoadNext(true) runs.
			String passwod_type = getPassword();
			if (!password.equalsIgnoreCase(passwod_type)) {
				Toast.makeText(this, "Enter Correct Password ", Toast.LENGTH_LONG).show();
				// The slots are not reset here because LoadNext finishes this activity and reopens
				// PIN entry.
				LoadNext(false);
			} else {
				LoadNext(true);
			}
		}
	}

	// Get Enter All input
	public String getPassword() {
		return pwd_1_txt.getText().toString()
				+ pwd_2_txt.getText().toString()
				+ pwd_3_txt.getText().toString()
				+ pwd_4_txt.getText().toString()
				+ pwd_5_txt.getText().toString();
	}

	// Clear Last input Password
	public void clearPassword() {
		String pwd_1 = pwd_1_txt.getText().toString();
		String pwd_2 = pwd_2_txt.getText().toString();
		String pwd_3 = pwd_3_txt.getText().toString();
		String pwd_4 = pwd_4_txt.getText().toString();
		String pwd_5 = pwd_5_txt.getText().toString();

		// Empties the rightmost filled slot, the reverse of LoadPassword's left-to-right fill;
		// when all slots are empty, nothing changes.
		if (!pwd_5.equalsIgnoreCase("")) {
			pwd_5_txt.setText("");
		} else if (!pwd_4.equalsIgnoreCase("")) {
			pwd_4_txt.setText("");
		} else if (!pwd_3.equalsIgnoreCase("")) {
			pwd_3_txt.setText("");
		} else if (!pwd_2.equalsIgnoreCase("")) {
			pwd_2_txt.setText("");
		} else if (!pwd_1.equalsIgnoreCase("")) {
			pwd_1_txt.setText("");
		}
	}

	public void LoadNext(boolean isCompare) {

		Intent in = new Intent();
		if (isCompare) {
			in.putExtra("password", password);
			if (lock != null) {
				if (lock.equalsIgnoreCase("new")) {
					in.setClass(this, SecuriteQuestionAnserActivity.class);
				} else if (lock.equalsIgnoreCase("change")) {
					in.putExtra("lock", "old");
					// Only the "change" path writes the PIN to the database here; the "new" path
					// passes it on to the next screen in the "password" extra.
					lockDB.UpdatePassword(password);
					in.setClass(this, MainActivity.class);
				}
			}
		} else {
			in.setClass(this, PinCodeActivity.class);
			in.putExtra("lock", lock);
		}

		startActivity(in);
		// Finishing the activity keeps it off the back stack, so Back does not return to a
		// half-filled confirm screen.
		finish();
	}

}
