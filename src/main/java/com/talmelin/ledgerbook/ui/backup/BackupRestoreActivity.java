package com.talmelin.ledgerbook.ui.backup;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.talmelin.ledgerbook.MoreActivity;
import com.talmelin.ledgerbook.utility.BackupDialog;

/**
 * The backup screen (More -> backup): BackupDialog lists the backups, each to share, delete or restore.
 * Closing the list goes back to More.
 */
public class BackupRestoreActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No layout is set: the dialog is the whole screen.
        BackupDialog backupDialog = new BackupDialog(this, null);
        backupDialog.LoadDialog();
        // However the list closes, this returns to More. finish keeps this empty activity off the
        // back stack.
        backupDialog.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                startActivity(new Intent(BackupRestoreActivity.this, MoreActivity.class));
                finish();
            }
        });
    }
}
