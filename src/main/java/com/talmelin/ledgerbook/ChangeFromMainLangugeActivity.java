/*
 * Lets the user pick the app's display language from a set of buttons, saves the choice in
 * SettingDB and returns to MoreActivity with the new locale applied. On creation, init wires one
 * click listener per language button, reads the saved settings and highlights the button whose
 * code matches the stored language. Each language listener calls setLocale, which writes the code
 * into the settings record (updating the loaded row or inserting a new one), sets the locale on
 * the activity's Resources configuration, starts MoreActivity and finishes this screen. The back
 * arrow, the hardware back key and onBackPressed all go through LoadMoreActivity, which reapplies
 * the stored language before leaving. The beans field, loaded in init, decides in setLocale
 * whether an update or an insert is made, so init must run before any language button is handled.
 */
package com.talmelin.ledgerbook;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.talmelin.ledgerbook.beans.SettingBeans;
import com.talmelin.ledgerbook.db.LockDB;
import com.talmelin.ledgerbook.db.SettingDB;
import com.talmelin.ledgerbook.utility.Utilities;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ChangeFromMainLangugeActivity extends Activity{
    ImageView  back_btn;
    /**
     * Each button that init binds maps to one fixed two-letter locale code, which its listener
     * passes to setLocale.
     */
    Button english_btn, chinese_btn, hindi_btn, urdu_btn, arabic_btn, spanish_btn, bangla_btn, portguese_btn, franch_btn, indonesian_btn;
    /**
     * Language code read from the saved settings in init; it stays "en" when no settings row
     * exists, and it only decides which button is highlighted.
     */
    String languge = "en";
    LockDB lockDB;
    SettingDB settingDB;
    /**
     * Settings row loaded once in init; null means nothing has been saved yet, and that makes
     * setLocale insert a record instead of updating one.
     */
    SettingBeans beans=null;
    /**
     * currentLanguage is set to the code last passed to setLocale; it starts as "en".
     */
    String currentLang, currentLanguage="en";
    /**
     * Locale built from the chosen or stored code and written into the Resources configuration by
     * setLocale and LoadMoreActivity.
     */
    Locale myLocale;
    String prodName = "MEDICINA";

    /**
     * The dialog and its three buttons are assigned only inside showDialogClose, so they hold null
     * until that method has run.
     */
    public Dialog dialog = null;
    public Button no_btn = null;
    public Button yes_btn = null;
    public Button secure_btn = null;

    /**
     * Rows in the close dialog that open store listings when tapped.
     */
    LinearLayout expenseManagerBtn,notebookBtn;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before init, because init finds every button with findViewById
        // and would get null for each one without it.
        setContentView(R.layout.activity_change_languges_new);
        init(savedInstanceState);
    }

    /**
     * Binds the back arrow and the language buttons, highlights the stored language and fills the
     * ad placeholder; the savedInstanceState argument is not read.
     */
    public void init(Bundle savedInstanceState) {
        // SettingDB is created first because the highlight step below and every later setLocale or
        // LoadMoreActivity call read from it.
        settingDB = new SettingDB(this);

        back_btn = findViewById(R.id.back_btn);
        // The back arrow does not finish the screen itself; LoadMoreActivity leaves only when a
        // settings row exists.
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ChangeFromMainLangugeActivity.this, MoreActivity.class);
                LoadMoreActivity(i);
            }
        });
        english_btn = findViewById(R.id.english_btn);
        // Each language listener builds a fresh intent to MoreActivity and hands it to setLocale
        // with its code; for example, a tap here stores "en" and reopens MoreActivity in English.
        english_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ChangeFromMainLangugeActivity.this, MoreActivity.class);
                setLocale("en",i);
            }
        });
        // The Chinese button is looked up by the id endi_btn and passes "zh".
        chinese_btn = findViewById(R.id.endi_btn);
        chinese_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ChangeFromMainLangugeActivity.this, MoreActivity.class);
                setLocale("zh",i);
            }
        });
        hindi_btn = findViewById(R.id.hindi_btn);
        hindi_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ChangeFromMainLangugeActivity.this, MoreActivity.class);
                setLocale("hi",i);
            }
        });
        urdu_btn = findViewById(R.id.urdu_btn);
        urdu_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ChangeFromMainLangugeActivity.this, MoreActivity.class);
                setLocale("ur",i);
            }
        });
        arabic_btn = findViewById(R.id.arabic_btn);
        arabic_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ChangeFromMainLangugeActivity.this, MoreActivity.class);
                setLocale("ar",i);
            }
        });
        spanish_btn = findViewById(R.id.spanish_btn);
        spanish_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ChangeFromMainLangugeActivity.this, MoreActivity.class);
                setLocale("es",i);
            }
        });
        bangla_btn = findViewById(R.id.bangla_btn);
        bangla_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ChangeFromMainLangugeActivity.this, MoreActivity.class);
                setLocale("bn",i);
            }
        });
        portguese_btn = findViewById(R.id.portuguese_btn);
        portguese_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ChangeFromMainLangugeActivity.this, MoreActivity.class);
                setLocale("pt",i);
            }
        });
        indonesian_btn = findViewById(R.id.indonesian_btn);
        // Indonesian passes "in", the code Java's Locale has long used for that language, and the
        // highlight branch below compares against the same "in", so the two must stay in step.
        indonesian_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ChangeFromMainLangugeActivity.this, MoreActivity.class);
                setLocale("in",i);
            }
        });
        // When getSettings returns null the whole highlight block is skipped, and every button
        // keeps the styling given by the layout, with none marked as selected.
        beans = settingDB.getSettings();
        if(beans!=null) {
            languge = beans.getLanguge();
            // Comparison ignores case. Each branch gives the matching button the
            // filter_menu_bottom_btn_gradient background and white text, and resets every other
            // bound button to select_language_btn with "#5251AF" text. For example, a stored "hi"
            // reaches the Hindi branch, where Hindi turns white on the gradient and the other
            // eight get the "#5251AF" text.
            if (languge.equalsIgnoreCase("en")) {
                english_btn.setBackground(this.getResources().getDrawable(R.drawable.filter_menu_bottom_btn_gradient));
                english_btn.setTextColor(Color.WHITE);
                chinese_btn.setBackground(this.getResources().getDrawable(R.drawable.select_language_btn));
                chinese_btn.setTextColor(Color.parseColor("#5251AF"));
                hindi_btn.setBackground(this.getResources().getDrawable(R.drawable.select_language_btn));
                hindi_btn.setTextColor(Color.parseColor("#5251AF"));
                urdu_btn.setBackground(this.getResources().getDrawable(R.drawable.select_language_btn));
                urdu_btn.setTextColor(Color.parseColor("#5251AF"));
                arabic_btn.setBackground(this.getResources().getDrawable(R.drawable.select_language_btn));
                arabic_btn.setTextColor(Color.parseColor("#5251AF"));
                spanish_btn.setBackground(this.getResources().getDrawable(R.drawable.select_language_btn));
                spanish_btn.setTextColor(Color.parseColor("#5251AF"));
                bangla_btn.setBackground(this.getResources().getDrawable(R.drawable.select_language_btn));
                bangla_btn.setTextColor(Color.parseColor("#5251AF"));
                portguese_btn.setBackground(this.getResources().getDrawable(R.drawable.select_language_btn));
                portguese_btn.setTextColor(Color.parseColor("#5251AF"));
                indonesian_btn.setBackground(this.getResources().getDrawable(R.drawable.select_language_btn));
                indonesian_btn.setTextColor(Color.parseColor("#5251AF"));
            } else if (languge.equalsIgnoreCase("zh")) {
                english_btn.setBackground(this.getResources().getDrawable(R.drawable.select_language_btn));
                english_btn.setTextColor(Color.parseColor("#5251AF"));
                chinese_btn.setBackground(this.getResources().getDrawable(R.drawable.filter_menu_bottom_btn_gradient));
                chinese_btn.setTextColor(Color.WHITE);
                hindi_btn.setBackground(this.getResources().getDrawable(R.drawable.select_language_btn));
                hindi_btn.setTextColor(Color.parseColor("#5251AF"));
                urdu_btn.setBackground(this.getResources().getDrawable(R.drawable.select_language_btn));
                urdu_btn.setTextColor(Color.parseColor("#5251AF"));
                arabic_btn.setBackground(this.getResources().getDrawable(R.drawable.select_language_btn));
                arabic_btn.setTextColor(Color.parseColor("#5251AF"));
                spanish_btn.setBackground(this.getResources().getDrawable(R.drawable.select_language_btn));
                spanish_btn.setTextColor(Color.parseColor("#5251AF"));
                bangla_btn.setBackground(this.getResources().getDrawable(R.drawable.select_language_btn));
                bangla_btn.setTextColor(Color.parseColor("#5251AF"));
                portguese_btn.setBackground(this.getResources().getDrawable(R.drawable.select_language_btn));
                portguese_btn.setTextColor(Color.parseColor("#5251AF"));
                indonesian_btn.setBackground(this.getResources().getDrawable(R.drawable.select_language_btn));
                indonesian_btn.setTextColor(Color.parseColor("#5251AF"));
            } else if (languge.equalsIgnoreCase("hi")) {
                english_btn.setBackground(this.getResources().getDrawable(R.drawable.select_language_btn));
                english_btn.setTextColor(Color.parseColor("#5251AF"));
                chinese_btn.setBackground(this.getResources().getDrawable(R.drawable.select_language_btn));
                chinese_btn.setTextColor(Color.parseColor("#5251AF"));
                hindi_btn.setBackground(this.getResources().getDrawable(R.drawable.filter_menu_bottom_btn_gradient));
                hindi_btn.setTextColor(Color.WHITE);
                urdu_btn.setBackground(this.getResources().getDrawable(R.drawable.select_language_btn));
                urdu_btn.setTextColor(Color.parseColor("#5251AF"));
                arabic_btn.setBackground(this.getResources().getDrawable(R.drawable.select_language_btn));
                arabic_btn.setTextColor(Color.parseColor("#5251AF"));
                spanish_btn.setBackground(this.getResources().getDrawable(R.drawable.select_language_btn));
                spanish_btn.setTextColor(Color.parseColor("#5251AF"));
                bangla_btn.setBackground(this.getResources().getDrawable(R.drawable.select_language_btn));
                bangla_btn.setTextColor(Color.parseColor("#5251AF"));
                portguese_btn.setBackground(this.getResources().getDrawable(R.drawable.select_language_btn));
                portguese_btn.setTextColor(Color.parseColor("#5251AF"));
                indonesian_btn.setBackground(this.getResources().getDrawable(R.drawable.select_language_btn));
                indonesian_btn.setTextColor(Color.parseColor("#5251AF"));
            } else if (languge.equalsIgnoreCase("ur")) {
                english_btn.setBackground(this.getResources().getDrawable(R.drawable.select_language_btn));
                english_btn.setTextColor(Color.parseColor("#5251AF"));
                chinese_btn.setBackground(this.getResources().getDrawable(R.drawable.select_language_btn));
                chinese_btn.setTextColor(Color.parseColor("#5251AF"));
                hindi_btn.setBackground(this.getResources().getDrawable(R.drawable.select_language_btn));
                hindi_btn.setTextColor(Color.parseColor("#5251AF"));
                urdu_btn.setBackground(this.getResources().getDrawable(R.drawable.filter_menu_bottom_btn_gradient));
                urdu_btn.setTextColor(Color.WHITE);
                arabic_btn.setBackground(this.getResources().getDrawable(R.drawable.select_language_btn));
                arabic_btn.setTextColor(Color.parseColor("#5251AF"));
                spanish_btn.setBackground(this.getResources().getDrawable(R.drawable.select_language_btn));
                spanish_btn.setTextColor(Color.parseColor("#5251AF"));
                bangla_btn.setBackground(this.getResources().getDrawable(R.drawable.select_language_btn));
                bangla_btn.setTextColor(Color.parseColor("#5251AF"));
                portguese_btn.setBackground(this.getResources().getDrawable(R.drawable.select_language_btn));
                portguese_btn.setTextColor(Color.parseColor("#5251AF"));
                indonesian_btn.setBackground(this.getResources().getDrawable(R.drawable.select_language_btn));
                indonesian_btn.setTextColor(Color.parseColor("#5251AF"));
            } else if (languge.equalsIgnoreCase("ar")) {
                english_btn.setBackground(this.getResources().getDrawable(R.drawable.select_language_btn));
                english_btn.setTextColor(Color.parseColor("#5251AF"));
                chinese_btn.setBackground(this.getResources().getDrawable(R.drawable.select_language_btn));
                chinese_btn.setTextColor(Color.parseColor("#5251AF"));
                hindi_btn.setBackground(this.getResources().getDrawable(R.drawable.select_language_btn));
                hindi_btn.setTextColor(Color.parseColor("#5251AF"));
                urdu_btn.setBackground(this.getResources().getDrawable(R.drawable.select_language_btn));
                urdu_btn.setTextColor(Color.parseColor("#5251AF"));
                arabic_btn.setBackground(this.getResources().getDrawable(R.drawable.filter_menu_bottom_btn_gradient));
                arabic_btn.setTextColor(Color.WHITE);
                spanish_btn.setBackground(this.getResources().getDrawable(R.drawable.select_language_btn));
                spanish_btn.setTextColor(Color.parseColor("#5251AF"));
                bangla_btn.setBackground(this.getResources().getDrawable(R.drawable.select_language_btn));
                bangla_btn.setTextColor(Color.parseColor("#5251AF"));
                portguese_btn.setBackground(this.getResources().getDrawable(R.drawable.select_language_btn));
                portguese_btn.setTextColor(Color.parseColor("#5251AF"));
                indonesian_btn.setBackground(this.getResources().getDrawable(R.drawable.select_language_btn));
                indonesian_btn.setTextColor(Color.parseColor("#5251AF"));
            } else if (languge.equalsIgnoreCase("es")) {
                english_btn.setBackground(this.getResources().getDrawable(R.drawable.select_language_btn));
                english_btn.setTextColor(Color.parseColor("#5251AF"));
                chinese_btn.setBackground(this.getResources().getDrawable(R.drawable.select_language_btn));
                chinese_btn.setTextColor(Color.parseColor("#5251AF"));
                hindi_btn.setBackground(this.getResources().getDrawable(R.drawable.select_language_btn));
                hindi_btn.setTextColor(Color.parseColor("#5251AF"));
                urdu_btn.setBackground(this.getResources().getDrawable(R.drawable.select_language_btn));
                urdu_btn.setTextColor(Color.parseColor("#5251AF"));
                arabic_btn.setBackground(this.getResources().getDrawable(R.drawable.select_language_btn));
                arabic_btn.setTextColor(Color.parseColor("#5251AF"));
                spanish_btn.setBackground(this.getResources().getDrawable(R.drawable.filter_menu_bottom_btn_gradient));
                spanish_btn.setTextColor(Color.WHITE);
                bangla_btn.setBackground(this.getResources().getDrawable(R.drawable.select_language_btn));
                bangla_btn.setTextColor(Color.parseColor("#5251AF"));
                portguese_btn.setBackground(this.getResources().getDrawable(R.drawable.select_language_btn));
                portguese_btn.setTextColor(Color.parseColor("#5251AF"));
                indonesian_btn.setBackground(this.getResources().getDrawable(R.drawable.select_language_btn));
                indonesian_btn.setTextColor(Color.parseColor("#5251AF"));
            } else if (languge.equalsIgnoreCase("fr")) {
                english_btn.setBackground(this.getResources().getDrawable(R.drawable.select_language_btn));
                english_btn.setTextColor(Color.parseColor("#5251AF"));
                chinese_btn.setBackground(this.getResources().getDrawable(R.drawable.select_language_btn));
                chinese_btn.setTextColor(Color.parseColor("#5251AF"));
                hindi_btn.setBackground(this.getResources().getDrawable(R.drawable.select_language_btn));
                hindi_btn.setTextColor(Color.parseColor("#5251AF"));
                urdu_btn.setBackground(this.getResources().getDrawable(R.drawable.select_language_btn));
                urdu_btn.setTextColor(Color.parseColor("#5251AF"));
                arabic_btn.setBackground(this.getResources().getDrawable(R.drawable.select_language_btn));
                arabic_btn.setTextColor(Color.parseColor("#5251AF"));
                spanish_btn.setBackground(this.getResources().getDrawable(R.drawable.select_language_btn));
                spanish_btn.setTextColor(Color.parseColor("#5251AF"));
                bangla_btn.setBackground(this.getResources().getDrawable(R.drawable.select_language_btn));
                bangla_btn.setTextColor(Color.parseColor("#5251AF"));
                portguese_btn.setBackground(this.getResources().getDrawable(R.drawable.select_language_btn));
                portguese_btn.setTextColor(Color.parseColor("#5251AF"));
                indonesian_btn.setBackground(this.getResources().getDrawable(R.drawable.select_language_btn));
                indonesian_btn.setTextColor(Color.parseColor("#5251AF"));
            } else if (languge.equalsIgnoreCase("bn")) {
                english_btn.setBackground(this.getResources().getDrawable(R.drawable.select_language_btn));
                english_btn.setTextColor(Color.parseColor("#5251AF"));
                chinese_btn.setBackground(this.getResources().getDrawable(R.drawable.select_language_btn));
                chinese_btn.setTextColor(Color.parseColor("#5251AF"));
                hindi_btn.setBackground(this.getResources().getDrawable(R.drawable.select_language_btn));
                hindi_btn.setTextColor(Color.parseColor("#5251AF"));
                urdu_btn.setBackground(this.getResources().getDrawable(R.drawable.select_language_btn));
                urdu_btn.setTextColor(Color.parseColor("#5251AF"));
                arabic_btn.setBackground(this.getResources().getDrawable(R.drawable.select_language_btn));
                arabic_btn.setTextColor(Color.parseColor("#5251AF"));
                spanish_btn.setBackground(this.getResources().getDrawable(R.drawable.select_language_btn));
                spanish_btn.setTextColor(Color.parseColor("#5251AF"));
                bangla_btn.setBackground(this.getResources().getDrawable(R.drawable.filter_menu_bottom_btn_gradient));
                bangla_btn.setTextColor(Color.WHITE);
                portguese_btn.setBackground(this.getResources().getDrawable(R.drawable.select_language_btn));
                portguese_btn.setTextColor(Color.parseColor("#5251AF"));
                indonesian_btn.setBackground(this.getResources().getDrawable(R.drawable.select_language_btn));
                indonesian_btn.setTextColor(Color.parseColor("#5251AF"));
            } else if (languge.equalsIgnoreCase("pt")) {
                english_btn.setBackground(this.getResources().getDrawable(R.drawable.select_language_btn));
                english_btn.setTextColor(Color.parseColor("#5251AF"));
                chinese_btn.setBackground(this.getResources().getDrawable(R.drawable.select_language_btn));
                chinese_btn.setTextColor(Color.parseColor("#5251AF"));
                hindi_btn.setBackground(this.getResources().getDrawable(R.drawable.select_language_btn));
                hindi_btn.setTextColor(Color.parseColor("#5251AF"));
                urdu_btn.setBackground(this.getResources().getDrawable(R.drawable.select_language_btn));
                urdu_btn.setTextColor(Color.parseColor("#5251AF"));
                arabic_btn.setBackground(this.getResources().getDrawable(R.drawable.select_language_btn));
                arabic_btn.setTextColor(Color.parseColor("#5251AF"));
                spanish_btn.setBackground(this.getResources().getDrawable(R.drawable.select_language_btn));
                spanish_btn.setTextColor(Color.parseColor("#5251AF"));
                bangla_btn.setBackground(this.getResources().getDrawable(R.drawable.select_language_btn));
                bangla_btn.setTextColor(Color.parseColor("#5251AF"));
                portguese_btn.setBackground(this.getResources().getDrawable(R.drawable.filter_menu_bottom_btn_gradient));
                portguese_btn.setTextColor(Color.WHITE);
                indonesian_btn.setBackground(this.getResources().getDrawable(R.drawable.select_language_btn));
                indonesian_btn.setTextColor(Color.parseColor("#5251AF"));
            } else if (languge.equalsIgnoreCase("in")) {
                english_btn.setBackground(this.getResources().getDrawable(R.drawable.select_language_btn));
                english_btn.setTextColor(Color.parseColor("#5251AF"));
                chinese_btn.setBackground(this.getResources().getDrawable(R.drawable.select_language_btn));
                chinese_btn.setTextColor(Color.parseColor("#5251AF"));
                hindi_btn.setBackground(this.getResources().getDrawable(R.drawable.select_language_btn));
                hindi_btn.setTextColor(Color.parseColor("#5251AF"));
                urdu_btn.setBackground(this.getResources().getDrawable(R.drawable.select_language_btn));
                urdu_btn.setTextColor(Color.parseColor("#5251AF"));
                arabic_btn.setBackground(this.getResources().getDrawable(R.drawable.select_language_btn));
                arabic_btn.setTextColor(Color.parseColor("#5251AF"));
                spanish_btn.setBackground(this.getResources().getDrawable(R.drawable.select_language_btn));
                spanish_btn.setTextColor(Color.parseColor("#5251AF"));
                bangla_btn.setBackground(this.getResources().getDrawable(R.drawable.select_language_btn));
                bangla_btn.setTextColor(Color.parseColor("#5251AF"));
                portguese_btn.setBackground(this.getResources().getDrawable(R.drawable.select_language_btn));
                portguese_btn.setTextColor(Color.parseColor("#5251AF"));
                indonesian_btn.setBackground(this.getResources().getDrawable(R.drawable.filter_menu_bottom_btn_gradient));
                indonesian_btn.setTextColor(Color.WHITE);
            }
        }

        // The ad container is looked up in this screen's layout and filled through
        // Utilities.refreshAd each time the screen is created.
        FrameLayout fl_ads_place_holder_global = findViewById(R.id.fl_adplaceholder);
        Utilities.refreshAd(this,fl_ads_place_holder_global);

        AdsInit();
    }
    public void AdsInit() {
        LoadBanner();
    }

    public void LoadBanner() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The shared Utilities flag is set to true here and back to false in onStop, so it tracks
        // whether this screen is between start and stop.
        Utilities.isLoadAdsWhenOpened = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        Utilities.isLoadAdsWhenOpened = false;
    }

    /**
     * Saves lang as the app language, applies it to this activity's resources, launches intent i
     * and finishes the screen. settingDB must already exist, so init has to have run; beans, also
     * from init, chooses update or insert.
     */
    public void setLocale(String lang,Intent i) {
        myLocale = new Locale(lang);
        currentLanguage = lang;
        Resources res = getResources();
        // An update keeps the currency, date and company id from the loaded row and changes only
        // the language. Without a row, a record is inserted with "Rs", lang, today's date
        // formatted as yyyy-MM-dd and company id "1". For example, choosing Spanish on a first run
        // inserts ("Rs", "es", today's date, "1").
        if(beans!=null)
            settingDB.UpdateRecord(beans.getCurrency(), lang,beans.getDate(),beans.getCompanyId());
        else
            settingDB.InsertRecord("Rs", lang,new SimpleDateFormat("yyyy-MM-dd").format(new Date()),"1");
        // Configuration.locale is the older, deprecated field; updateConfiguration pushes the
        // changed configuration into this Resources object together with the current display
        // metrics.
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        // startActivity only requests the launch, and the configuration update and finish below
        // run in the same call. Finishing removes this screen, so pressing back in MoreActivity
        // does not come back here.
        startActivity(i);
        res.updateConfiguration(conf, dm);
        this.finish();
    }

    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event  )  {
        // The back key is sent to onBackPressed, and returning true for it consumes the event so
        // the platform's default back handling does not run as well; every other key goes to
        // super.
        if( keyCode == KeyEvent.KEYCODE_BACK )  {
            onBackPressed();
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent(ChangeFromMainLangugeActivity.this, MoreActivity.class);
        LoadMoreActivity(i);
    }

    /**
     * Reads the stored language again, applies it to the Resources configuration, launches intent
     * i and finishes, in the same order as setLocale. When no settings row exists nothing happens:
     * the screen stays open, and both the back key and the back arrow appear to do nothing.
     */
    public void LoadMoreActivity(Intent i) {
        SettingBeans settings = settingDB.getSettings();
        if(settings!=null){
            String lang = settings.getLanguge();
            myLocale = new Locale(lang);
            Resources res = getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            conf.locale = myLocale;
            startActivity(i);
            res.updateConfiguration(conf, dm);
            finish();
        }
    }
    /**
     * Both buttons share one listener, and the listener's which argument
     * (DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE) is the only way to tell OK from Cancel.
     * The message is shown as given.
     */
    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", okListener)
                .create()
                .show();
    }

    public void showDialogClose() {
        // Each call builds a new full-screen Dialog and replaces the dialog field. The transparent
        // window background lets the closedialog layout show over the screen without a default
        // frame.
        dialog = new Dialog(this,android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.closedialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        expenseManagerBtn = dialog.findViewById(R.id.expenseManager_btn);
        expenseManagerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+"com.talmelin.dailyexampenseapp")));
            }
        });

        notebookBtn = dialog.findViewById(R.id.noteBook_btn);
        notebookBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+"notebook.com.notebook")));
            }
        });

        no_btn = dialog.findViewById(R.id.no_btn);
        // No only closes the dialog and leaves the app running.
        no_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        yes_btn = dialog.findViewById(R.id.yes_btn);
        // System.exit(0) ends the process at once, so the app closes without the usual activity
        // finish steps.
        yes_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.exit(0);
                dialog.dismiss();
            }
        });
        secure_btn = dialog.findViewById(R.id.secure_No_btn);
        secure_btn.setOnClickListener(new View.OnClickListener() {
            // Exports the database to a zip named SystemCreatedBackup.DB, passing an empty second
            // argument, and shares the file only when a non-empty file name comes back. The dialog
            // closes either way.
            @Override
            public void onClick(View v) {
                String filename = Utilities.exportDBZipReturn(ChangeFromMainLangugeActivity.this,"","SystemCreatedBackup.DB");
                if(!filename.equalsIgnoreCase("")) {
                    Utilities.ShareImageToWhatsappBackup(ChangeFromMainLangugeActivity.this,filename);
                }
                dialog.dismiss();
            }
        });


        // The dialog has its own ad container, found in the dialog's view and not the activity's,
        // and it is filled before the dialog is shown.
        FrameLayout fl_ads_place_holder_global = dialog.findViewById(R.id.fl_adplaceholder);
        Utilities.refreshAd(this,fl_ads_place_holder_global);

        dialog.show();
    }
    /**
     * Returns this activity, for code that expects a getActivity() method the way a fragment
     * provides one.
     */
    public Activity getActivity(){
        return this;
    }
}
