/*
 * Asks for the current five-digit PIN before the user may set a new one. LoadEvent binds each
 * keypad row either to a digit or to clear. LoadPassword writes digits into the first empty of
 * five slots, and when the fifth slot fills, LoadNext joins them and checks the result with
 * LockDB. A match opens PinCodeActivity in "change" mode and finishes this screen, while a
 * mismatch shows a toast and leaves the slots as typed. Back returns to MainActivity after
 * reapplying the saved language.
 */
package com.talmelin.ledgerbook;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talmelin.ledgerbook.beans.SettingBeans;
import com.talmelin.ledgerbook.db.LockDB;
import com.talmelin.ledgerbook.db.SettingDB;

import java.util.Locale;

public class OldPinCodeActivity extends Activity {
    /**
     * Keypad rows: no_1 to no_9 enter digits 1 to 9, and no_10 enters 0.
     */
    LinearLayout no_1_txt,no_2_txt,no_3_txt,no_4_txt,no_5_txt,no_6_txt,no_7_txt
            ,no_8_txt,no_9_txt,no_10_txt,clear_btn;LinearLayout password_hint_lay;
    /**
     * The five entry slots fill left to right; an empty slot holds the empty string.
     */
    TextView pwd_1_txt,pwd_2_txt,pwd_3_txt,pwd_4_txt,pwd_5_txt,titleText;
    LinearLayout linearLayout;
    LockDB lockDB;SettingDB settingDB;
    Locale myLocale;String prodName = "MEDICINA";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_lock_one);
        lockDB = new LockDB(this);
        settingDB=new SettingDB(this);
        linearLayout = findViewById(R.id.linear_bg);
        password_hint_lay = findViewById(R.id.password_hint_lay);
        password_hint_lay.setVisibility(View.GONE);
        titleText = findViewById(R.id.enter_pincode);
        // The PIN layout is shown with the old-PIN prompt and with the hint row hidden.
        titleText.setText(getString(R.string.enter_old_pin));
        SoftKeyboardHelper.hide(this,linearLayout);
        pwd_1_txt = findViewById(R.id.pwd_1_txt);
        pwd_2_txt = findViewById(R.id.pwd_2_txt);
        pwd_3_txt = findViewById(R.id.pwd_3_txt);
        pwd_4_txt = findViewById(R.id.pwd_4_txt);
        pwd_5_txt = findViewById(R.id.pwd_5_txt);
        no_1_txt = findViewById(R.id.no_1_txt);
        no_2_txt = findViewById(R.id.no_2_txt);
        no_3_txt = findViewById(R.id.no_3_txt);
        no_4_txt = findViewById(R.id.no_4_txt);
        no_5_txt = findViewById(R.id.no_5_txt);
        no_6_txt = findViewById(R.id.no_6_txt);
        no_7_txt = findViewById(R.id.no_7_txt);
        no_8_txt = findViewById(R.id.no_8_txt);
        no_9_txt = findViewById(R.id.no_9_txt);
        no_10_txt = findViewById(R.id.no_10_txt);
        clear_btn = findViewById(R.id.clear_btn);
        // -1 marks the clear key
        LoadEvent(no_1_txt,1);
        LoadEvent(no_2_txt,2);
        LoadEvent(no_3_txt,3);
        LoadEvent(no_4_txt,4);
        LoadEvent(no_5_txt,5);
        LoadEvent(no_6_txt,6);
        LoadEvent(no_7_txt,7);
        LoadEvent(no_8_txt,8);
        LoadEvent(no_9_txt,9);
        LoadEvent(no_10_txt,0);
        LoadEvent(clear_btn,-1);

    }
    /**
     * The listener captures number; -1 dispatches to clearPassword, and any other value is entered
     * as its decimal text.
     */
    public void LoadEvent(LinearLayout linearLayout, final int number) {
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 if(number!=-1) {
                     LoadPassword(""+number);
                 }else{
                     clearPassword();
                 }
            }
        });


    }
    /**
     * Puts the digit into the first empty slot from 1 to 5, and only filling slot 5 triggers
     * LoadNext. With all five full the digit is dropped, so after a wrong PIN one clear empties
     * slot 5, and the next digit refills it and checks again.
     */
    public void LoadPassword(String i){
        String pwd1_string = pwd_1_txt.getText().toString();
        String pwd2_string = pwd_2_txt.getText().toString();
        String pwd3_string = pwd_3_txt.getText().toString();
        String pwd4_string = pwd_4_txt.getText().toString();
        String pwd5_string = pwd_5_txt.getText().toString();
        if(pwd1_string.equalsIgnoreCase("")){
            pwd_1_txt.setText(i);
        }
        else if(pwd2_string.equalsIgnoreCase("")){
            pwd_2_txt.setText(i);
        }
        else if(pwd3_string.equalsIgnoreCase("")){
            pwd_3_txt.setText(i);
        }
        else if(pwd4_string.equalsIgnoreCase("")){
            pwd_4_txt.setText(i);
        }
        else if(pwd5_string.equalsIgnoreCase("")){
            pwd_5_txt.setText(i);
            this.LoadNext();
        }
    }
    /**
     * Joins the slots in order; for example, slots holding 4, 0, 7, 1 and 9 give "40719".
     */
    public String getPassword(){
        return pwd_1_txt.getText().toString()+
                pwd_2_txt.getText().toString()+
                pwd_3_txt.getText().toString()+
                pwd_4_txt.getText().toString()+
                pwd_5_txt.getText().toString();
    }
    public void LoadNext(){
        Intent i = new Intent();
        String pwd_string = getPassword();
        // A non-null result from loginAuthentication counts as a match, and only then does
        // "change" mode reach PinCodeActivity.
        if(lockDB.loginAuthentication(pwd_string)!=null){
                    i.putExtra("lock","change");
                    i.setClass(OldPinCodeActivity.this,PinCodeActivity.class);
                    startActivity(i);
                    finish();

        }else{
            // The slots are not cleared on failure.
            Toast.makeText(this, "Wrong password", Toast.LENGTH_LONG).show();
        }

    }
    /**
     * Empties the last filled slot, scanning from 5 back to 1; with all slots empty it does
     * nothing.
     */
    public void clearPassword(){
        String pwd1_string = pwd_1_txt.getText().toString();
        String pwd2_string = pwd_2_txt.getText().toString();
        String pwd3_string = pwd_3_txt.getText().toString();
        String pwd4_string = pwd_4_txt.getText().toString();
        String pwd5_string = pwd_5_txt.getText().toString();
        if(!pwd5_string.equalsIgnoreCase("")){
            pwd_5_txt.setText("");
        }
        else if(!pwd4_string.equalsIgnoreCase("")){
            pwd_4_txt.setText("");
        }
        else if(!pwd3_string.equalsIgnoreCase("")){
            pwd_3_txt.setText("");
        }
        else if(!pwd2_string.equalsIgnoreCase("")){
            pwd_2_txt.setText("");
        }
        else if(!pwd1_string.equalsIgnoreCase("")){
            pwd_1_txt.setText("");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key goes to onBackPressed and is reported as handled.
            onBackPressed();
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
    @Override
    public void onBackPressed() {
        Intent mainIntent = new Intent(OldPinCodeActivity.this, MainActivity.class);

        LoadMoreActivity(mainIntent);
    }
    /**
     * Applies the saved language to the base context's resources, then starts the target and
     * finishes; with no settings row nothing happens and the PIN screen stays.
     */
    public void LoadMoreActivity(Intent mainIntent){
        SettingBeans settingBeans = settingDB.getSettings();
        if(settingBeans!=null) {
            String lang = settingBeans.getLanguge();
            myLocale = new Locale(lang);
            Configuration config = new Configuration(getResources().getConfiguration());
            config.locale = myLocale;

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                config.setLayoutDirection(myLocale);
            }

            getBaseContext().getResources().updateConfiguration(config,
                    getBaseContext().getResources().getDisplayMetrics());
            startActivity(mainIntent);
            finish();
        }
    }
}
