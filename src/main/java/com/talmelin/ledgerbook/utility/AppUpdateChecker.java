package com.talmelin.ledgerbook.utility;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.talmelin.appstore.AppStore;
import com.talmelin.ledgerbook.R;

/**
 * Asks the app store for the latest published version of this app and, when it is newer than the
 * installed one, offers to open the store page.
 */
public class AppUpdateChecker {

    private final Activity activity;

    public AppUpdateChecker(Activity activity) {
        this.activity = activity;
    }

    /** Every caller passes false (the check on opening), which shows nothing when no newer version is out. */
    public void checkForUpdate(boolean manualCheck) {
        String installed;
        try {
            // Without the installed version there is nothing to compare, so no check is made.
            installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return;
        }
        // null means the store gave no version, and nothing is shown.
        String latest = AppStore.getLatestVersion(activity.getPackageName());
        if (latest != null && isNewer(latest, installed)) {
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.home_update_title)
                    .setMessage(activity.getString(R.string.home_update_message, latest))
                    .setPositiveButton(R.string.home_update_btn, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + activity.getPackageName())));
                        }
                    })
                    .setNegativeButton(R.string.home_update_later, null)
                    .show();
        }
    }

    /** Compares dotted versions part by part: "1.10" is newer than "1.9". */
    private static boolean isNewer(String latest, String installed) {
        // "1.10" against "1.9": the first parts are equal at 1, then 10 > 9, so it is newer.
        String[] a = latest.split("\\.");
        String[] b = installed == null ? new String[0] : installed.split("\\.");
        // Missing parts count as 0, so "1.2" equals "1.2.0".
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parse(a[i]) : 0;
            int y = i < b.length ? parse(b[i]) : 0;
            if (x != y) return x > y;
        }
        // Equal versions are not newer.
        return false;
    }

    private static int parse(String part) {
        try {
            // Non-digits are dropped, so "3-beta" reads as 3. A part with no digits, or one too
            // large for an int, reads as 0.
            return Integer.parseInt(part.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
