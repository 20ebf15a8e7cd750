/*
 * Shows a screen whose button opens a YouTube search for the app's name followed by "how to use",
 * through a view intent that any app handling the link can take. Back leads to MoreActivity.
 */
package com.talmelin.ledgerbook;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

/**
 * How to use: opens the app's how-to videos on YouTube (app or browser).
 */
public class YoutubeVideoLinkActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_video_link);
        findViewById(R.id.video_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uri.encode escapes the spaces and any special characters in the app name, so the
                // whole text stays one search_query value.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://www.youtube.com/results?search_query=" + Uri.encode(getString(R.string.app_name) + " how to use"))));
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
        // Back always opens MoreActivity and finishes this screen instead of popping the stack.
        startActivity(new Intent(this, MoreActivity.class));
        finish();
    }
}
