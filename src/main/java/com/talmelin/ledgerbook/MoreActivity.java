/*
 * Shows a menu screen whose rows open other screens of the app, share or rate the app, or bring up
 * a quit dialog. init wires the row listeners once from onCreate. Most listeners pass their intent
 * to LoadMoreActivity, which reapplies the saved language from SettingDB, starts the target and
 * finishes this screen when settings exist. Lock rows go through LoadLockActivity with a mode
 * string, and the quit row builds a new full-screen dialog on each tap. onStartCount is set in
 * onCreate and advanced in onStart, and it decides which slide animation plays.
 */
package com.talmelin.ledgerbook;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talmelin.ledgerbook.beans.SettingBeans;
import com.talmelin.ledgerbook.db.LockDB;
import com.talmelin.ledgerbook.db.PartiesDB;
import com.talmelin.ledgerbook.db.SettingDB;
import com.talmelin.ledgerbook.moreapp.MoreAppsForm;
import com.talmelin.ledgerbook.ui.backup.BackupRestoreActivity;
import com.talmelin.ledgerbook.ui.webserver.WebServerActivity;
import com.talmelin.ledgerbook.ui.contact.ContactUsActivity;
import com.talmelin.ledgerbook.ui.deactive.DeactiveCustomerActivity;
import com.talmelin.ledgerbook.ui.documents.DocumentsActivity;
import com.talmelin.ledgerbook.ui.modification.ModficationActivity;
import com.talmelin.ledgerbook.ui.report.ReportActivity;
import com.talmelin.ledgerbook.ui.transaction.TransactionActivity;
import com.talmelin.ledgerbook.utility.Utilities;

import java.util.Locale;

public class MoreActivity extends Activity {
    /**
     * Menu rows looked up in init; several are hidden with GONE right after their listener is
     * attached.
     */
    LinearLayout share_btn,daily_transaction_btn,transaction_btn,backup_btn,
            language_btn, report_btn, contactUs_btn,deactive_customer_btn,howToPlay_btn,home_btn, documentation_btn, modification_btn
            ,feedback_btn,pinLock_btn,change_pin_btn,disable_pin_btn,moreApp_btn,quit_btn;
    ImageView back_btn;
    LockDB lockDB;
    PartiesDB partiesDB;
    SettingDB settingDB;
    /**
     * 0 before onCreate, 1 after a fresh create and 2 after a restore; onStart turns 1 into 2
     * without animating, and any onStart that sees a value above 1 plays the right-slide
     * transition.
     */
    int onStartCount = 0;
    Locale myLocale;
    /**
     * Reassigned by showDialogClose each time the quit dialog is built; the no and yes listeners
     * read this field when clicked, so they act on the most recently built dialog.
     */
    public Dialog dialog=null;
    public Button no_btn=null,yes_btn=null,secure_btn=null;
    String currentLang;LinearLayout expenseManagerBtn;LinearLayout notebookBtn;
    /**
     * currentLanguage starts as "en" and is overwritten by setLocale and setLocaleFirst with the
     * language they apply.
     */
    String currentLanguage = "en", prodName = "MEDICINA";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_new);
        settingDB=new SettingDB(this);
        partiesDB=new PartiesDB(this);
        // Assumes a fresh start; a restored instance is switched to 2 below, so it skips the entry
        // animation and its first onStart already counts as a return.
        onStartCount = 1;
        if (savedInstanceState == null) // 1st time
        {
            // The slide-in-from-left entry animation plays only when there is no saved state.
            this.overridePendingTransition(R.anim.anim_slide_in_left,
                    R.anim.anim_slide_out_left);

        } else
        {
            onStartCount = 2;
        }
        // settingDB and partiesDB are created first because listeners built in init read them at
        // click time.
        init();
    }
    public void init(){
        lockDB = new LockDB(this);

        home_btn = findViewById(R.id.Home_btn);
        // Home, the back arrow and the system back key all return to MainActivity through
        // LoadMoreActivity.
        home_btn.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {

                Intent mainIntent = new Intent(MoreActivity.this, MainActivity.class);
                LoadMoreActivity(mainIntent);
            }
        });

        back_btn = findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainIntent = new Intent(MoreActivity.this, MainActivity.class);
                LoadMoreActivity(mainIntent);
            }
        });

        daily_transaction_btn = findViewById(R.id.daily_transaction_btn);
        daily_transaction_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainIntent = new Intent(MoreActivity.this, DailyTransactionActivity.class);
                LoadMoreActivity(mainIntent);
            }
        });
            transaction_btn = findViewById(R.id.transaction_btn);
            transaction_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The transaction screen opens only when a settings row exists and the
                    // selected company has at least one party; with no settings the tap does
                    // nothing, and with zero parties a toast asks for a customer first.
                    SettingBeans sb = settingDB.getSettings();
                    if (sb != null) {
                        String companyId = sb.getCompanyId();
                        if (partiesDB.getPartiesRecords(companyId).size() > 0) {
                            Intent mainIntent = new Intent(MoreActivity.this, TransactionActivity.class);
                            LoadMoreActivity(mainIntent);
                        } else {
                            Toast.makeText(MoreActivity.this, "No Customer Record Found in selected Company\nfirst create customer", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });

            backup_btn = findViewById(R.id.backup_btn);
            backup_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent mainIntent = new Intent(MoreActivity.this, BackupRestoreActivity.class);
                    LoadMoreActivity(mainIntent);
                }
            });
            // This row is not kept in a field; the listener is attached directly to the looked-up
            // view.
            findViewById(R.id.webserver_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoadMoreActivity(new Intent(MoreActivity.this, WebServerActivity.class));
                }
            });

            language_btn = findViewById(R.id.language_btn);
            language_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent mainIntent = new Intent(MoreActivity.this, ChangeFromMainLangugeActivity.class);
                    LoadMoreActivity(mainIntent);

                }
            });

            report_btn = findViewById(R.id.report_btn);
            report_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent mainIntent = new Intent(MoreActivity.this, ReportActivity.class);
                    LoadMoreActivity(mainIntent);
                }
            });

            deactive_customer_btn = findViewById(R.id.deactive_customer_btn);
            deactive_customer_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent mainIntent = new Intent(MoreActivity.this, DeactiveCustomerActivity.class);
                    LoadMoreActivity(mainIntent);
                }
            });

            modification_btn = findViewById(R.id.modification_btn);
            modification_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent mainIntent = new Intent(MoreActivity.this, ModficationActivity.class);
                    LoadMoreActivity(mainIntent);
                }
            });
            documentation_btn = findViewById(R.id.documents_btn);
            documentation_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mainIntent = new Intent(MoreActivity.this, DocumentsActivity.class);
                    LoadMoreActivity(mainIntent);
                }
            });
            contactUs_btn = findViewById(R.id.contactus_btn);
            contactUs_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent mainIntent = new Intent(MoreActivity.this, ContactUsActivity.class);
                    LoadMoreActivity(mainIntent);
                }
            });
            // Wired but hidden, so the row takes no space in the layout and cannot be tapped.
            contactUs_btn.setVisibility(View.GONE);
            howToPlay_btn = findViewById(R.id.howtoplay_btn);
            howToPlay_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent mainIntent = new Intent(MoreActivity.this, YoutubeVideoLinkActivity.class);
                    LoadMoreActivity(mainIntent);
                }
            });
            // Also wired but hidden with GONE.
            howToPlay_btn.setVisibility(View.GONE);
            share_btn = findViewById(R.id.share_btn);
            share_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareApp();
                }
            });

            feedback_btn = findViewById(R.id.feedback_btn);
            feedback_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GotoReview();
                }
            });

            pinLock_btn = findViewById(R.id.pinlock_btn);
            pinLock_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each lock row passes its own mode string ("new", "change" or "delete") to
                    // LoadLockActivity.
                    LoadLockActivity("new");
                }
            });
            pinLock_btn.setVisibility(View.GONE);
            change_pin_btn = findViewById(R.id.change_pin_lock_btn);
            change_pin_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoadLockActivity("change");
                }
            });
            change_pin_btn.setVisibility(View.GONE);
            disable_pin_btn = findViewById(R.id.disable_pinlock_btn);
            disable_pin_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoadLockActivity("delete");
                }
            });
            disable_pin_btn.setVisibility(View.GONE);
            moreApp_btn = findViewById(R.id.moreapps_btn);
            moreApp_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mainIntent = new Intent(MoreActivity.this, MoreAppsForm.class);
                    LoadMoreActivity(mainIntent);
                }
            });

            quit_btn = findViewById(R.id.quit_btn);
            quit_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new dialog is built on every tap rather than reused.
                    showDialogClose();
                }
            });


            if (lockDB.getLock() != null) {                       //For Lock

                pinLock_btn.setVisibility(View.GONE);
                change_pin_btn.setVisibility(View.GONE);
                disable_pin_btn.setVisibility(View.GONE);
            } else {
                pinLock_btn.setVisibility(View.GONE);
                change_pin_btn.setVisibility(View.GONE);
                disable_pin_btn.setVisibility(View.GONE);
            }

            LoadBanner();
        }
    /**
     * Builds a full-screen dialog, wires its buttons and ad slot, then shows it.
     */
    public void showDialogClose() {
        dialog = new Dialog(this,android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.closedialog);
        // A transparent window background means only the layout's own drawing shows over the
        // full-screen theme.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);


        expenseManagerBtn = dialog.findViewById(R.id.expenseManager_btn);
        expenseManagerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        notebookBtn = dialog.findViewById(R.id.noteBook_btn);
        notebookBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        no_btn = dialog.findViewById(R.id.no_btn);
        no_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Yes does not finish the activity; it dismisses the dialog and launches the home screen
        // in a new task, which moves the app to the background.
        yes_btn = dialog.findViewById(R.id.yes_btn);
        yes_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startMain);

            }
        });

        secure_btn = dialog.findViewById(R.id.secure_No_btn);
        secure_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exports the database as a zip under the given file name and shares the returned
                // path; when the path is empty nothing is shared. The dialog is not dismissed in
                // either case.
                String backUpPath = Utilities.exportDBZipReturn(MoreActivity.this,"","SystemCreatedBackup.DB");
                if(!backUpPath.equalsIgnoreCase(""))
                    Utilities.ShareImageToWhatsappBackup(MoreActivity.this,backUpPath);

            }
        });

        FrameLayout flAdsPlaceholder = dialog.findViewById(R.id.fl_adplaceholder);

        // The ad slot inside the dialog is filled before the dialog is shown.
        Utilities.refreshAd(MoreActivity.this, flAdsPlaceholder);

    dialog.show();
    }
    /**
     * "change" first goes to OldPinCodeActivity to verify the current PIN, while "delete" and
     * "new" go straight to PinCodeActivity; the mode travels as the "lock" extra, and this screen
     * then finishes.
     */
    public void LoadLockActivity(String lock){
        Intent mainIntent = new Intent();
        if(lock.equalsIgnoreCase("change")) {
            mainIntent.setClass(MoreActivity.this, OldPinCodeActivity.class);
            mainIntent.putExtra("lock",lock);
        }
        else if(lock.equalsIgnoreCase("delete")||(lock.equalsIgnoreCase("new"))) {
            mainIntent.setClass(MoreActivity.this, PinCodeActivity.class);
            mainIntent.putExtra("lock",lock);
        }
        startActivity(mainIntent);
        finish();
    }

    // Share App As Text Using Whats App
    public void shareApp(){
        // Sends the store listing as plain text to one specific messaging package; if no activity
        // handles that, the catch branch opens the same listing with a generic view intent.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        String shareBody = "https://play.google.com/store/apps/details?id=com.talmelin.ledgerbook";
        sendIntent.setType("text/plain");
        sendIntent.setPackage("com.whatsapp");
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody );
        try{
            startActivity(sendIntent);
        }
        catch (android.content.ActivityNotFoundException ex) {
            startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=com.talmelin.ledgerbook")));
        }
    }
    /**
     * Navigates only when SettingDB returns settings: it applies the saved language, then starts
     * the target and finishes this activity. With no settings the intent is dropped and the screen
     * stays.
     */
    public void LoadMoreActivity(Intent mainIntent){
        SettingBeans settingBeans = settingDB.getSettings();
        if(settingBeans!=null) {
            String lang = settingBeans.getLanguge();
            myLocale = new Locale(lang);
            // A copy of the current configuration is edited, and its locale is set to the saved
            // language.
            Configuration config = new Configuration(getResources().getConfiguration());
            config.locale = myLocale;

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // On API 17 and up the layout direction follows the locale, so right-to-left
                // languages mirror the next screen's layout.
                config.setLayoutDirection(myLocale);
            }

            getBaseContext().getResources().updateConfiguration(config,
                    getBaseContext().getResources().getDisplayMetrics());
            startActivity(mainIntent);
            // Finishing means the target replaces this screen instead of stacking above it.
            finish();
        }
    }
    public void GotoReview() {

        // Opens the store app on this package's page through the market scheme; NO_HISTORY keeps
        // the store page out of the history, and NEW_DOCUMENT with MULTIPLE_TASK opens it in its
        // own task.
        Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // Without a store app, the web listing built from the same package name is opened
            // instead.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + this.getPackageName())));
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Example: fresh create gives 1, the first onStart raises it to 2 with no override, and
        // after the user returns from another screen onStart sees 2 and plays the right slide.
        if (onStartCount > 1)
        {
            this.overridePendingTransition(R.anim.anim_slide_in_right,
                    R.anim.anim_slide_out_right);

        }
        else if (onStartCount == 1)
        {
            onStartCount++;
        }

        // The flag stays true while this screen is started and is cleared again in onStop.
        Utilities.isLoadAdsWhenOpened = true;
    }
    @Override
    protected void onStop() {
        super.onStop();
        Utilities.isLoadAdsWhenOpened = false;
    }
    public void LoadBanner() {
    }
    /**
     * Applies lang to this activity's resources and records it in currentLanguage; unlike
     * LoadMoreActivity it edits the object returned by getConfiguration instead of a new
     * Configuration, and it sets no layout direction.
     */
    public void setLocale(String lang) {

        this.myLocale = new Locale(lang);
        this.currentLanguage = lang;
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
    }
    /**
     * Runs the same steps as setLocale.
     */
    public void setLocaleFirst(String lang) {

        this.myLocale = new Locale(lang);
        this.currentLanguage = lang;
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed to onBackPressed and reported as handled by returning true; other
        // keys fall through to default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
    @Override
    public void onBackPressed() {
        // Goes back to MainActivity with the saved language applied; if no settings exist, the
        // back press does nothing.
        Intent mainIntent = new Intent(MoreActivity.this, MainActivity.class);
        LoadMoreActivity(mainIntent);
    }
}
