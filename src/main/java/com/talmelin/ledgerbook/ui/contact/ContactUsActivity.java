/*
 * Contact screen: the send button builds an ACTION_SENDTO intent to a bare mailto: URI, with the
 * app name as subject and the typed text as body, and opens it through a chooser. The back button
 * and the system back both go to MoreActivity and finish this screen.
 */
package com.talmelin.ledgerbook.ui.contact;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.talmelin.ledgerbook.MoreActivity;
import com.talmelin.ledgerbook.R;

/**
 * Contact us: the typed message goes out through the user's mail app.
 */
public class ContactUsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        final EditText message = findViewById(R.id.contact_message_txt);
        findViewById(R.id.contact_send_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A mailto: URI with no address limits the chooser to apps that handle mailto:,
                // and leaves the recipient for the user to fill in.
                Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
                mail.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                mail.putExtra(Intent.EXTRA_TEXT, message.getText().toString());
                startActivity(Intent.createChooser(mail, getString(R.string.more_contact)));
            }
        });
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back starts MoreActivity rather than popping the stack, and finish() removes this
        // screen.
        startActivity(new Intent(this, MoreActivity.class));
        finish();
    }
}
