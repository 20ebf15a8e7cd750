package com.talmelin.ledgerbook;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/** Keeps the soft keyboard away from the PIN screens, which have their own digit keys. */
public class SoftKeyboardHelper {

	/**
	 * The window mode keeps the keyboard from opening later; the hide call closes it now. view
	 * only supplies the window token.
	 */
	public static void hide(Activity activity, View view) {
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
