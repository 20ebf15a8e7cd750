/*
 * Binds backup file entries to list rows and gives each row a popup menu offering delete, share
 * and restore. Delete and share are routed to whichever BackupDialog instance was loaded last, and
 * restore goes to Utilities.importDB with the entry's full path. Each action is skipped when no
 * BackupDialog instance exists.
 */
package com.talmelin.ledgerbook.utility;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.talmelin.ledgerbook.CompanyRegistrationActivity;
import com.talmelin.ledgerbook.R;
import com.talmelin.ledgerbook.beans.BackupBeans;

import java.io.File;
import java.util.List;

public class BackupDialogAdapter extends RecyclerView.Adapter<BackupDialogAdapter.ViewHolder> {
    private List<BackupBeans> items;
    private Activity activity;
    CompanyRegistrationActivity companyRegistrationActivity;
    public BackupDialogAdapter(Activity activity, List<BackupBeans> backups,
                               CompanyRegistrationActivity companyRegistrationActivity) {
        this.activity = activity;
        // The list is stored as given; getItemCount and the click handlers read it directly.
        this.items = backups;
        this.companyRegistrationActivity =  companyRegistrationActivity;
    }

    @Override
    public BackupDialogAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v = activity.getLayoutInflater().inflate(R.layout.backuprestorelist, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final BackupDialogAdapter.ViewHolder viewHolder, int i) {
        BackupBeans backup = items.get(i);
        viewHolder.txtName.setText(backup.getFileName());
        // The tag carries the entry's full path, but the menu handler reads the entry again from
        // items.
        viewHolder.view_btn.setTag(backup.getPath());
        viewHolder.view_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(activity, viewHolder.view_btn);
                popup.inflate(R.menu.settings);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // The position is read when the menu item is chosen rather than taken from
                        // the bind-time i, so the entry matches the row's current place in the
                        // list.
                        BackupBeans selectedBackup = items.get(viewHolder.getAdapterPosition());
                        switch (item.getItemId()) {
                            // Delete and share go to the last loaded BackupDialog even when a
                            // DailyTransactionDialog created this adapter.
                            case R.id.menu_delete:
                                File file = new File(selectedBackup.getPath());
                                if (BackupDialog.getInstance()!=null)
                                BackupDialog.getInstance().DeleteFile(file);
                                break;
                            case R.id.menu_share:
                                if (BackupDialog.getInstance()!=null)
                                BackupDialog.getInstance().ShareImageToWhatsapp(selectedBackup.getFileName());
                                break;
                            // Restore requires a BackupDialog instance to exist, although the
                            // import itself runs through Utilities with the activity and the full
                            // path.
                            case R.id.menu_restore:
                                if (BackupDialog.getInstance()!=null)
                                Utilities.importDB(activity,selectedBackup.getPath());
                                break;
                        }
                        // Returning false reports the menu click as not consumed.
                        return false;
                    }
                });

                popup.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Caches the name label and the layout that serves both as click target and as popup anchor.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtName;
        private TextView textType;
        private LinearLayout view_btn;

        public ViewHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.backup_txt);
            view_btn = itemView.findViewById(R.id.view_btn);
        }
    }
}
