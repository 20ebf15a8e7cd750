/*
 * Shows a splash layout and, on a background thread, waits startTime milliseconds before choosing
 * the next screen. With no company records it opens CompanyRegistrationActivity. With a company
 * and a stored lock record it opens PinCodeActivity in "old" mode. With a company and no lock
 * record it opens MainActivity with check="update". setLocale applies the chosen language to the
 * base context's resources before starting the screen and closing the splash.
 */
package com.talmelin.ledgerbook;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import com.talmelin.ledgerbook.beans.LockBeans;
import com.talmelin.ledgerbook.beans.SettingBeans;
import com.talmelin.ledgerbook.db.CompanyDB;
import com.talmelin.ledgerbook.db.LockDB;
import com.talmelin.ledgerbook.db.SettingDB;

import java.util.Locale;

public class SplashActivity extends Activity implements Runnable {

	/**
	 * Splash delay in milliseconds, passed to Thread.sleep in run.
	 */
	private int startTime = 2000;
	CompanyDB companyDB;
	SettingDB settingDB;
	LockDB lockDB;
	Locale myLocale;
	String currentLang,currentLanguage = "en";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.activity_splash_new);
		 
		
		 
		 companyDB=new CompanyDB(this);
		 settingDB=new SettingDB(this);
		 lockDB=new LockDB(this);
		 
		 
		 // The activity itself is the Runnable, so the wait and the database checks stay off the
		 // UI thread.
		 Thread thread = new Thread(this);
		 thread.start();
	     
	}
	 
	 
	 
	 	public void run()
	    {
	            try
	            {
	            	Thread.sleep(startTime);
	                 final Intent intent = new Intent();
	                 
	                 if(companyDB.getAllCompanyRecord().size()>0)
	                 {
	                SettingBeans setting=new SettingDB(this).getSettings();
	                
	                // Falls back to "en" when no settings record exists.
	                String languge="en";
	                
	                if(setting!=null)
	                {
	                	languge=setting.getLanguge();
	                }
	                
	                	// A stored lock record means the user must pass the PIN screen first.
	                	LockBeans lock=lockDB.getLock();
	                	if(lock!=null)
	                	{
	                		setLocale(languge,"pin");
	                	}
	                	else
	                	{
	                		setLocale(languge,"main");
	                	}
	                 }
	                 else
	                 {
	                	 setLocale("","new");
	                 }
	                 
	                 startActivity(intent);
					 finish();
					 
	                 
	            }
	            catch (Exception e)
	            {
	                  // Any exception from the wait or the queries is only printed, so no next
	                  // screen is launched.
	                  e.printStackTrace();
	            }
	            
	           
	      }


		/**
		 * Builds the target intent from a case-insensitive route name, so "main" matches "Main".
		 * It then applies the language through a copied Configuration and opens the target.
		 * setLayoutDirection is used only on API 17 and above, where it exists.
		 */
		public void setLocale(String lang,String value) {
		
			myLocale = new Locale(lang);
			 currentLanguage = lang;
			 Intent intent=new Intent();
			 if(value.equalsIgnoreCase("Main")){
					intent.putExtra("check", "update");
				 	intent.setClass(this, MainActivity.class);
				}
				else if(value.equalsIgnoreCase("pin"))
				{
					intent.putExtra("lock", "old");
					intent.setClass(this, PinCodeActivity.class);
					
				}
				else if(value.equalsIgnoreCase("new"))
				{
					intent.setClass(this, CompanyRegistrationActivity.class);
				}
				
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
		
		
	/**
	 * Checks the bidirectional class of the first character of the locale's display name. A Hebrew
	 * first letter gives RIGHT_TO_LEFT, and an Arabic one gives RIGHT_TO_LEFT_ARABIC.
	 * getDisplayName() is rendered in the default locale, so the result also depends on that
	 * locale's script. An empty display name makes charAt(0) throw.
	 */
	public static boolean isRTL(Locale locale) {
		byte directionality = Character.getDirectionality(locale.getDisplayName().charAt(0));
		return directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT || directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC;	
		 
	}
}
