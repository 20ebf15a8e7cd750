/*
 * Adds a WebServerFragment to android.R.id.content when the activity first starts.
 */
package com.talmelin.ledgerbook.ui.webserver;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * Hosts WebServerFragment as the whole screen.
 */
public class WebServerActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment itself, so adding it only
        // without saved state avoids a second copy.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new WebServerFragment()).commit();
    }
}
