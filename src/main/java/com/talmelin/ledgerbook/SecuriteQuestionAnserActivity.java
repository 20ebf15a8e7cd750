/*
 * Collects a security question, answer, password hint and contact number for the PIN received
 * under the key "password", and stores them through LockDB.InsertRecord when Save is pressed.
 * Save, Cancel and Back all lead to MainActivity through LoadMoreActivity, which applies the
 * stored language first. Only a successful insert marks the launch with lock="old".
 */
package com.talmelin.ledgerbook;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talmelin.ledgerbook.beans.SettingBeans;
import com.talmelin.ledgerbook.db.LockDB;
import com.talmelin.ledgerbook.db.SettingDB;
import com.talmelin.ledgerbook.utility.Utilities;

import java.util.Locale;

public class SecuriteQuestionAnserActivity extends Activity {

	LockDB lockDB;
	SettingDB settingDB;
	TextView question_txt;
	EditText answer_txt,passwordhint_txt,contact_txt;
	Button save_btn,cancel_btn;
	Locale myLocale;
	/**
	 * The PIN chosen on earlier screens, stored together with the answers on Save.
	 */
	String password="";
	String prodName="MEDICINA";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.activity_sec_que);
		 
		 lockDB=new LockDB(this);
		 settingDB=new SettingDB(this);
		 
		 password=Utilities.getValue(this, savedInstanceState, "password");
		 
		 question_txt= findViewById(R.id.security_question_txt);
		 answer_txt= findViewById(R.id.security_anser_txt);
		 passwordhint_txt= findViewById(R.id.password_hint_txt);
		 contact_txt= findViewById(R.id.contact_number_txt);
		 
		
		 
		 save_btn= findViewById(R.id.save_btn);
		 save_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LoadNext(true);
			}
		});
		 
		 cancel_btn= findViewById(R.id.cancel_btn);
		 cancel_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LoadNext(false);
			}
		});
		
		 
	}
	

	/**
	 * Only when value is true are the fields read and inserted. Cancel leaves result at 0.
	 */
	public void LoadNext(boolean value)
	{
		 Intent intent=new Intent();
		 
		 int result=0;
		 
		 if(value==true)
		 {
			String question=question_txt.getText().toString();
			String answer=answer_txt.getText().toString();
			String passwordhint=passwordhint_txt.getText().toString();
			String contactnumber=contact_txt.getText().toString();
			
			 result=lockDB.InsertRecord(password, question, answer, passwordhint, contactnumber);
		 }
		 
		 intent.setClass(this, MainActivity.class);
		 // For example, an insert returning 1 adds lock="old", while a result of 0 or a cancel
		 // leaves the extra off.
		 if(result>0)
		 {
			 intent.putExtra("lock", "old");
		 }
		 
		 LoadMoreActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
 		
			onBackPressed();
		
 	    }
		// The Back key is consumed here and routed to onBackPressed.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
	public void onBackPressed() {
		
    	// Back skips the insert and opens MainActivity with no lock extra.
    	Intent intent=new Intent();
		intent.setClass(this, MainActivity.class);
    	
		LoadMoreActivity(intent);
        
    }
	
	 public void LoadMoreActivity(Intent intent)
		{
		 SettingBeans setting=settingDB.getSettings();
			// Nothing starts and the screen stays open unless a settings record exists.
			if(setting!=null)
			{
				   String languge=setting.getLanguge();
			 
			 
					myLocale = new Locale(languge);
					Configuration config = new Configuration(getResources().getConfiguration());
				    config.locale = myLocale;

				    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			            config.setLayoutDirection(myLocale);
			        }
				    getBaseContext().getResources().updateConfiguration(config, 
				            getBaseContext().getResources().getDisplayMetrics());
				    
				   
				    startActivity(intent); 
				    finish();
			}
		}

}
