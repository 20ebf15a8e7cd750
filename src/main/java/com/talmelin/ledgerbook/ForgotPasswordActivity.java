/*
 * Recovers the stored password by showing the security question saved in LockDB and checking the
 * user's answer, or their contact number when the answer field is empty. Both checks ignore case.
 * On a match the password is written into password_txt and shaken with an animation. Cancel
 * returns to PinCodeActivity in "old" mode.
 */
package com.talmelin.ledgerbook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.talmelin.ledgerbook.beans.LockBeans;
import com.talmelin.ledgerbook.db.LockDB;

public class ForgotPasswordActivity extends Activity {
	LockDB lockDB;

	TextView question_txt, password_txt;
	EditText answer_txt, contact_txt;
	Button save_btn, cancel_btn;
	/**
	 * Stays empty until an answer or contact matches; ShowPasswordAnimation displays it only when
	 * it is non-empty.
	 */
	String password = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_forgotpwd);

		lockDB = new LockDB(this);

		question_txt = findViewById(R.id.security_question_txt);
		LockBeans lockBean = lockDB.getLock();
		// When no lock row exists, the question text keeps its layout default.
		if (lockBean != null) {
			question_txt.setText(lockBean.getLock_question());
		}

		password_txt = findViewById(R.id.password_txt);
		answer_txt = findViewById(R.id.security_anser_txt);
		contact_txt = findViewById(R.id.contact_number_txt);

		save_btn = findViewById(R.id.save_btn);
		save_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ShowPasswordAnimation();
			}
		});

		cancel_btn = findViewById(R.id.cancel_btn);
		cancel_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				LoadNext();
			}
		});

		LoadBanner();
	}

	public void LoadBanner() {

		AdView adView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

	}

	// Animation Password show
	public void ShowPasswordAnimation() {
		String answer = answer_txt.getText().toString();
		String contact = contact_txt.getText().toString();
		LockBeans lockBean = lockDB.getLock();
		// The lock row is read again on each press, and every check is skipped when it is null.
		if (lockBean != null) {
			String stored_answer = lockBean.getLock_answer();
			String stored_contact = lockBean.getLock_contact();

			// The answer takes priority: a non-empty wrong answer stops with a toast even if the
			// contact is right, and the contact is checked only when the answer field is empty.
			if (!answer.equalsIgnoreCase("")) {
				if (!answer.equalsIgnoreCase(stored_answer)) {
					Toast.makeText(this, "Answer not have value or incorrect", Toast.LENGTH_LONG).show();
					return;
				}
				if (answer.equalsIgnoreCase(stored_answer)) {
					password = lockBean.getLock_password();
				}
			} else if (!contact.equalsIgnoreCase("")) {
				// A wrong contact shows no message, and password keeps whatever value it already
				// had.
				if (contact.equalsIgnoreCase(stored_contact)) {
					password = lockBean.getLock_password();
				}
			}

			// When both fields are empty, neither branch above runs, so this is where the prompt
			// appears.
			if (answer.equalsIgnoreCase("") && contact.equalsIgnoreCase("")) {
				Toast.makeText(this, "Enter Answer or Contact No. for Password Requry", Toast.LENGTH_LONG).show();
				return;
			}
			// Example: a stored answer of "Blue" typed as "blue" matches, so the password is
			// displayed and shaken.
			if (!password.equalsIgnoreCase("")) {
				password_txt.setText(password);
				Animation animShake = AnimationUtils.loadAnimation(this, R.anim.shake);
				password_txt.startAnimation(animShake);
			}
		}
	}

	public void LoadNext() {

		Intent in = new Intent();
		in.setClass(this, PinCodeActivity.class);
		// Returns to PIN entry in "old" mode and finishes, so Back does not reopen this screen.
		in.putExtra("lock", "old");
		startActivity(in);
		finish();
	}
}
