/*
 * A five-digit PIN keypad screen whose behaviour depends on the "lock" mode string obtained in
 * onCreate. Keypad presses fill five slot views from left to right, and the clear button empties
 * them from right to left. Filling the fifth slot calls LoadNext. In "old" mode it checks the PIN
 * with LockDB and opens MainActivity. In "delete" mode it checks the PIN, then removes the lock
 * record. Any other mode hands the PIN to ConfirmPinCodeActivity. Before navigating, the stored
 * language setting is applied to the base context's resources.
 */
package com.talmelin.ledgerbook;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talmelin.ledgerbook.beans.LockBeans;
import com.talmelin.ledgerbook.beans.SettingBeans;
import com.talmelin.ledgerbook.db.LockDB;
import com.talmelin.ledgerbook.db.SettingDB;
import com.talmelin.ledgerbook.utility.Utilities;

import java.util.Locale;

public class PinCodeActivity extends Activity {

	LockDB lockDB;
	SettingDB settingDB;
	/**
	 * The five pwd_*_txt views are the PIN slots, and their joined text is the entered PIN.
	 */
	TextView pwd_1_txt,pwd_2_txt,pwd_3_txt,pwd_4_txt,pwd_5_txt,password_hint_txt;
	LinearLayout no_1_txt,no_2_txt,no_3_txt,no_4_txt,no_5_txt,no_6_txt,no_7_txt,no_8_txt,no_9_txt,no_10_txt,clear_btn,linearLayout,password_hint_lay,forgotPassword_lay;
	Locale myLocale;
	/**
	 * Mode string set once in onCreate and read by LoadNext to choose between verifying, deleting
	 * or confirming.
	 */
	String lock="";
	String prodName="MEDICINA";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.activity_pin_lock_one);
		 
		 lockDB =new LockDB(this);
		 settingDB=new SettingDB(this);
		 linearLayout= findViewById(R.id.linear_bg);
		 password_hint_lay= findViewById(R.id.password_hint_lay);
		 password_hint_txt= findViewById(R.id.password_hint_txt);
		 forgotPassword_lay= findViewById(R.id.forgotPassword_btn);
				 
		 // If this returns null, the hint block stays as laid out, the forgot-password view gets
		 // no listener, and LoadNext later does nothing.
		 lock=Utilities.getValue(this, savedInstanceState, "lock");
		 
		 if(lock!=null)
		 {
			 // Setup and removal modes hide the hint, and the forgot-password view gets no click
			 // handler.
			 if(lock.equalsIgnoreCase("new") || lock.equalsIgnoreCase("change") || lock.equalsIgnoreCase("delete"))
			 {
				 password_hint_lay.setVisibility(View.GONE);
			 }
			 else
			 {
				 // Any other mode, such as "old", shows the stored hint and wires forgot-password
				 // only when a lock record exists.
				 LockBeans lockBean=lockDB.getLock();
				 if(lockBean!=null)
				 {
					String password_hint=lockBean.getLock_password_hint(); 
					if(!password_hint.equalsIgnoreCase(""))
					{
						password_hint_txt.setText(this.getString(R.string.password_hint)+" "+password_hint);
					}
					else
					{
						password_hint_txt.setText("");
					}
					
					
					forgotPassword_lay.setOnClickListener(new View.OnClickListener() {
			    		@Override
			    		 public void onClick(View v) {
			    			LoadForgotPassword();
			    		 }
			    		
			    	});
				 }
			 }
		 }
		 
		 // The keypad is wired after the mode handling, so all listeners exist before the first
		 // press.
		 init();
		 
	}
	
	public void init()
		 { 
		 pwd_1_txt= findViewById(R.id.pwd_1_txt);
		    pwd_2_txt= findViewById(R.id.pwd_2_txt);
		    pwd_3_txt= findViewById(R.id.pwd_3_txt);
		    pwd_4_txt= findViewById(R.id.pwd_4_txt);
		    pwd_5_txt= findViewById(R.id.pwd_5_txt);
		    
		    no_1_txt= findViewById(R.id.no_1_txt);
		    no_2_txt= findViewById(R.id.no_2_txt);
		    no_3_txt= findViewById(R.id.no_3_txt);
		    no_4_txt= findViewById(R.id.no_4_txt);
		    no_5_txt= findViewById(R.id.no_5_txt);
		    no_6_txt= findViewById(R.id.no_6_txt);
		    no_7_txt= findViewById(R.id.no_7_txt);
		    no_8_txt= findViewById(R.id.no_8_txt);
		    no_9_txt= findViewById(R.id.no_9_txt);
		    no_10_txt= findViewById(R.id.no_10_txt);
		    clear_btn= findViewById(R.id.clear_btn);
		    
		   
		    // Each button's value is captured in its listener: no_10_txt enters 0 and clear_btn
		    // gets -1, the clear marker checked in LoadEvent.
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
	public void LoadActivity(Intent intent)
	{
		SettingBeans setting=settingDB.getSettings();
		// The next screen starts only when a settings record exists. With no record this method
		// does nothing.
		if(setting!=null)
		{
			   String languge=setting.getLanguge();
		 
		 
				myLocale = new Locale(languge);
				// The current configuration is copied and changed, then pushed through
				// updateConfiguration so the base context's resources use the stored language.
				Configuration config = new Configuration(getResources().getConfiguration());
			    config.locale = myLocale;

			    // setLayoutDirection exists only from API 17, so older devices get the locale
			    // alone.
			    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
		            config.setLayoutDirection(myLocale);
		        }
			    getBaseContext().getResources().updateConfiguration(config, 
			            getBaseContext().getResources().getDisplayMetrics());
			    
			   
			    startActivity(intent); 
			    finish();
		}
	}
	
	public void LoadForgotPassword()
	{
		Intent intent=new Intent();
		intent.setClass(this,ForgotPasswordActivity.class);
		startActivity(intent); 
		finish();
	}
	
	 public void LoadEvent(LinearLayout btn,final int number){
		  
		  
			btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// -1 marks the clear button, anything else is a digit
					if(number!=-1)
					{
					LoadPassword(""+number);
					}
					else
					{
						clearPassword();
					}
				}
			});
		}
	 
	 /**
	  * Writes the digit into the first empty slot. For example, with slots "1","2","","","" a
	  * press of 7 fills slot 3. With all five slots full, the press is ignored.
	  */
	 public void LoadPassword(String PWD)
	 {
		 String pwd_1=pwd_1_txt.getText().toString();
		 String pwd_2=pwd_2_txt.getText().toString();
		 String pwd_3=pwd_3_txt.getText().toString();
		 String pwd_4=pwd_4_txt.getText().toString();
		 String pwd_5=pwd_5_txt.getText().toString();
		 
		 if(pwd_1.equalsIgnoreCase(""))
		 {
			 pwd_1_txt.setText(PWD);
		 }
		 else if(pwd_2.equalsIgnoreCase(""))
		 {
			 pwd_2_txt.setText(PWD);
		 }
		 else if(pwd_3.equalsIgnoreCase(""))
		 {
			 pwd_3_txt.setText(PWD);
		 }
		 else if(pwd_4.equalsIgnoreCase(""))
		 {
			 pwd_4_txt.setText(PWD);
		 }
		 else if(pwd_5.equalsIgnoreCase(""))
		 {
			 pwd_5_txt.setText(PWD);
			 // Filling the last slot submits the PIN at once, with no separate confirm button.
			 LoadNext();
		 }
		 
		 
	 }
	 
	 /**
	  * Joins the slots in order, so "1","2","3","4","5" gives "12345". Empty slots add nothing.
	  */
	 public String getPassword()
	 {
		 String pwd_1=pwd_1_txt.getText().toString();
		 String pwd_2=pwd_2_txt.getText().toString();
		 String pwd_3=pwd_3_txt.getText().toString();
		 String pwd_4=pwd_4_txt.getText().toString();
		 String pwd_5=pwd_5_txt.getText().toString();
		 

		 
		 return pwd_1+pwd_2+pwd_3+pwd_4+pwd_5;
		 
		 
	 }
	 
	public void LoadNext()
	{
		 Intent intent=new Intent();
		 
		 String password=getPassword();
		 
		 // With no mode nothing happens, and the five filled slots stay as they are.
		 if(lock==null)
		 {
			 return;
		 }
		 
		 if(lock.equalsIgnoreCase("old"))
		 {
			// On a wrong PIN the slots stay full, so further digits are ignored until clear
			// empties a slot.
			if(lockDB.loginAuthentication(password)!=null)
			{
			
				
				intent.putExtra("lock", "old");
				intent.setClass(this, MainActivity.class);
				
				
			}
			else
			{
				Toast.makeText(this, "Wrong password", Toast.LENGTH_LONG).show();
				return;
			}
		 }
		 else if(lock.equalsIgnoreCase("delete"))
		 {
			if(lockDB.loginAuthentication(password)!=null)
			{
				// The lock record is deleted only after the PIN has matched.
				lockDB.DeleteRecord();
			
				
				intent.putExtra("lock", "delete");
				intent.setClass(this, MainActivity.class);
				
				
			}
			else
			{
				Toast.makeText(this, "Wrong password", Toast.LENGTH_LONG).show();
				return;
			}
		 }
		 else 
		 {
			 // Modes such as "new" or "change" pass the unverified PIN and the mode on for a
			 // second entry.
			 intent.setClass(this, ConfirmPinCodeActivity.class);
			 intent.putExtra("password", password);
			 intent.putExtra("lock", lock);
			 
		 }
		 
		 SettingBeans setting=settingDB.getSettings();
		 // Unlike LoadActivity, this path starts the next screen even when no settings exist, in
		 // which case the locale is left unchanged.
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
		 }
		 
		 startActivity(intent); 
		 finish();
		
	}
	
	 /**
	  * Removes only the last filled digit. For example, "1","2","3","","" becomes
	  * "1","2","","","". With every slot empty, it does nothing.
	  */
	 public void clearPassword()
	 {
		 String pwd_1=pwd_1_txt.getText().toString();
		 String pwd_2=pwd_2_txt.getText().toString();
		 String pwd_3=pwd_3_txt.getText().toString();
		 String pwd_4=pwd_4_txt.getText().toString();
		 String pwd_5=pwd_5_txt.getText().toString();
		 
		if(!pwd_5.equalsIgnoreCase(""))
		{
			pwd_5_txt.setText("");
		}
		else if(!pwd_4.equalsIgnoreCase(""))
		{
			pwd_4_txt.setText("");
		}
		else if(!pwd_3.equalsIgnoreCase(""))
		{
			pwd_3_txt.setText("");
		}
		else if(!pwd_2.equalsIgnoreCase(""))
		{
			pwd_2_txt.setText("");
		}
		else if(!pwd_1.equalsIgnoreCase(""))
		{
			pwd_1_txt.setText("");
		}
		 
	 }
	 
	 @Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
	 		
				onBackPressed();
			
	 	    }
			// The Back key is reported as handled after onBackPressed runs. Other keys go to the
			// default handling.
			return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
		}
		
		public void onBackPressed() {
			
			// Back ends the whole process rather than returning to an earlier screen.
			System.exit(0);
	        
	    }
	    
	    /**
	     * Same locale step and start rule as LoadActivity, which starts nothing when no settings
	     * record exists.
	     */
	    public void LoadMoreActivity(Intent intent)
		{
	    	SettingBeans setting=settingDB.getSettings();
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
