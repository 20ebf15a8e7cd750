/*
 * Shows one company's transactions for a date range, with a search by name, sorting and filtering,
 * and shows the entry count, the debit and credit totals and the net balance. init connects the
 * views and listeners, then about 200 ms later loads the held list transactionBeansArrayList1 from
 * TransactionDB. Each later change of search text or date reloads that list and passes it to
 * loadFirstPage, which builds a new TransactionAdapter, and recomputes the totals through
 * getTotalValueOfEntries. Sorting reorders the held list in place, while the debit and credit
 * filters show a separate subset. Moving to another screen first applies the saved language.
 */
package com.talmelin.ledgerbook;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.talmelin.ledgerbook.adapter.PaginationDailyTransactionAdapter;
import com.talmelin.ledgerbook.adapter.TransactionAdapter;
import com.talmelin.ledgerbook.beans.SettingBeans;
import com.talmelin.ledgerbook.beans.TransactionBeans;
import com.talmelin.ledgerbook.db.SettingDB;
import com.talmelin.ledgerbook.db.TransactionDB;
import com.talmelin.ledgerbook.utility.Utilities;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Every handler here runs on the main thread and shares the held list, the company id and the
 * picker dates, so they act on whatever the last search, date pick or sort left behind.
 */
public class DailyTransactionActivity extends Activity
{
	/**
	 * Set to the running screen in init and returned by getInstance; it stays null until the first
	 * init.
	 */
	private static DailyTransactionActivity instance;
	ImageView back_btn,sort_btn;
	EditText searchView;
	TransactionAdapter transactionAdapter=null;
	ProgressBar progressBar;
	RecyclerView recyclerView = null;
	LinearLayoutManager linearLayoutManager;
	PaginationDailyTransactionAdapter dailyTransactionAdapter=null;
	/**
	 * The list that the totals, the sorts and the filters read. It is null until the delayed first
	 * load. Each search or date change replaces it with a new query result, while sorting reorders
	 * it in place.
	 */
	ArrayList<TransactionBeans> transactionBeansArrayList1 = null;
	SettingDB settingDB;
	TransactionDB transactionDB;
	String selectedCompanyId="";
	/**
	 * Position in the sort popup of the last chosen item, from 0 to 5. The popup checks the item
	 * at this position, so the numbers set below must follow the item order of
	 * R.menu.dailytransaction.
	 */
	public int lastSelectedMenuNo = 0;
	Calendar calendar = null;
	NestedScrollView nestedScrollView;
	TextView txt_total_entries,txt_amount_take,txt_amount_give,txt_net_amount,txt_entries,net_balance_txt;
	TextView fromDate_txt,toDate_txt;
	DatePickerDialog fromDatePickerDialog,toDatePickerDialog;
	/**
	 * Last date chosen in each picker, starting at today. Months are zero-based, as Calendar and
	 * DatePickerDialog use them, so March is held as 2.
	 */
	public int yearFrom,monthFrom,dayOfMonthFrom,yearTo,monthTo,dayOfMonthTo;

	LinearLayout dailyTransaction_btn,more_btn,Home_btn;
	LinearLayout date_lay;
	Locale myLocale;

	/**
	 * Returns the screen that init last stored, or null if no screen has been created yet.
	 */
	public static DailyTransactionActivity getInstance()
	{
	return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_daily_transaction_new);
	init();
	}

	public void init()
	{
	instance=this;
		// Both the from and the to fields start at today; the to fields are read from this same
		// Calendar further down.
		calendar= Calendar.getInstance();
		yearFrom=calendar.get(Calendar.YEAR);
		monthFrom=calendar.get(Calendar.MONTH);
		dayOfMonthFrom=calendar.get(Calendar.DAY_OF_MONTH);

		dailyTransaction_btn= findViewById(R.id.daily_transaction_btn);
		dailyTransaction_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{

			}
		});

		net_balance_txt= findViewById(R.id.net_balance_txt);
		net_balance_txt.setText(getResources().getText(R.string.net_balance));
		txt_entries= findViewById(R.id.txt_entries);
		txt_entries.setText(getResources().getText(R.string.entries));

		more_btn= findViewById(R.id.more_btn);
		more_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				LoadMoreActivity(new Intent(DailyTransactionActivity.this,MoreActivity.class));
			}
		});

		Home_btn= findViewById(R.id.Home_btn);
		Home_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				LoadMoreActivity(new Intent(DailyTransactionActivity.this, MainActivity.class));
			}
		});

		fromDate_txt= findViewById(R.id.fromDate_txt);
		txt_total_entries= findViewById(R.id.txt_total_entries);
		txt_amount_take= findViewById(R.id.txt_amount_take);
		txt_amount_give= findViewById(R.id.txt_amount_give);
		txt_net_amount= findViewById(R.id.txt_net_amount);

		yearTo=calendar.get(Calendar.YEAR);
		monthTo=calendar.get(Calendar.MONTH);
		dayOfMonthTo=calendar.get(Calendar.DAY_OF_MONTH);

		settingDB=new SettingDB(this);
		// Settings may be absent. In that case selectedCompanyId stays "" and every query below
		// runs with that value.
		SettingBeans settingBeans=settingDB.getSettings();
		if(settingBeans != null)
		{
			selectedCompanyId = settingBeans.getCompanyId();
		}

		transactionDB=new TransactionDB(this);

		back_btn= findViewById(R.id.back_btn);
		back_btn.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View view)
		{
		BackToMain();
		}
		});

		sort_btn = findViewById(R.id.sort_btn);
		sort_btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				PopupMenu popup = new PopupMenu(DailyTransactionActivity.this, sort_btn);
				popup.inflate(R.menu.dailytransaction);
				// A new PopupMenu is built on every tap, so this index is the only record of the
				// previous choice.
				popup.getMenu().getItem(lastSelectedMenuNo).setChecked(true);
				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
				{
					@Override
					public boolean onMenuItemClick(MenuItem item)
					{
						switch (item.getItemId())
						{
							case R.id.sort_atoz_menu:
								// The sort changes the held list itself, so the totals do not
								// change. A later search or date change replaces the list with a
								// fresh query result and its order.
								item.setChecked(!item.isChecked());
								// Ascending order by name. An entry with a null name throws
								// during the sort.
								Collections.sort(transactionBeansArrayList1, new Comparator<TransactionBeans>() {
									@Override
									public int compare(TransactionBeans custtransactionBeans1, TransactionBeans custtransactionBeans2)

									{
									return custtransactionBeans1.getName().compareTo(custtransactionBeans2.getName());
									}
								});
								lastSelectedMenuNo = 0;
								loadFirstPage(transactionBeansArrayList1,"");
								break;
							case R.id.sort_ztoa_menu:
							item.setChecked(!item.isChecked());
							// Descending order by name.
							Collections.sort(transactionBeansArrayList1, new Comparator<TransactionBeans>() {
								@Override
								public int compare(TransactionBeans custtransactionBeans1, TransactionBeans custtransactionBeans2)

								{
								return custtransactionBeans2.getName().compareTo(custtransactionBeans1.getName());
								}
							});
							lastSelectedMenuNo = 1;

							loadFirstPage(transactionBeansArrayList1,"");
							break;
							case R.id.sort_bydate_asc_menu:
							item.setChecked(!item.isChecked());
							// Ascending order by the date value. When the dates are "yyyy-MM-dd"
							// strings like the ones the pickers write, string order matches
							// calendar order.
							Collections.sort(transactionBeansArrayList1, new Comparator<TransactionBeans>() {
							@Override
							public int compare(TransactionBeans custtransactionBeans1, TransactionBeans custtransactionBeans2)

							{
							return custtransactionBeans1.getDate().compareTo(custtransactionBeans2.getDate());
							}
							});
							lastSelectedMenuNo = 2;
							loadFirstPage(transactionBeansArrayList1,"");
							break;
							case R.id.sort_bydate_desc_menu:
							item.setChecked(!item.isChecked());
							// Descending order by the date value.
							Collections.sort(transactionBeansArrayList1, new Comparator<TransactionBeans>() {
							@Override
							public int compare(TransactionBeans custtransactionBeans1, TransactionBeans custtransactionBeans2)

							{
							return custtransactionBeans2.getDate().compareTo(custtransactionBeans1.getDate());
							}
							});
							lastSelectedMenuNo = 3;
							loadFirstPage(transactionBeansArrayList1,"");
							break;
							// The filter cases build a subset from the current list and show it
							// through UpdateListBySortandSearch; the totals stay those of the
							// whole list.
							case R.id.debit_menu:
							item.setChecked(!item.isChecked());
								// The subset is not stored. Choosing a sort afterwards sorts and
								// shows the whole held list again.
								ArrayList<TransactionBeans> debitTransactionList=getTransactionDR_CR("dr");
								UpdateListBySortandSearch(debitTransactionList,"");
							lastSelectedMenuNo = 4;
							break;
							case R.id.credit_menu:
							item.setChecked(!item.isChecked());
							ArrayList<TransactionBeans> creditTransactionList=getTransactionDR_CR("cr");
							UpdateListBySortandSearch(creditTransactionList,"");
							lastSelectedMenuNo = 5;
							break;
						}
						return true;
					}
					});
					popup.show();
				}
				});

		searchView= findViewById(R.id.searchView);
		searchView.setHint(getResources().getText(R.string.customer_name));
		searchView.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {

				// The from field still showing "Start Date" (any case) means no start date was
				// picked, so an empty start is passed. The search text goes to the query as typed.
				if(fromDate_txt.getText().toString().equalsIgnoreCase("Start Date"))
				{
					transactionBeansArrayList1=transactionDB.getTransactionRecordsDateAllRecords(selectedCompanyId,searchView.getText().toString(),"",toDate_txt.getText().toString());

				}
				else {
					transactionBeansArrayList1=transactionDB.getTransactionRecordsDateAllRecords(selectedCompanyId,searchView.getText().toString(),fromDate_txt.getText().toString(),toDate_txt.getText().toString());
				}
				loadFirstPage(transactionBeansArrayList1,searchView.getText().toString().toUpperCase());
				// The count is joined straight to the entries string, with no space added by this
				// code.
				txt_total_entries.setText(transactionBeansArrayList1.size()+getResources().getString(R.string.entries));
				txt_amount_take.setText(getTotalValueOfEntries("dr"));
				txt_amount_give.setText(getTotalValueOfEntries("cr"));

				// Each call sums the list again. Example: a dr total of 150.0 and a cr total of
				// 40.0 give "Rs: 110.0" in green. Totals of 40.0 and 150.0 give -110.0, which is
				// made positive and shown in red. Equal totals show "Rs: 0.0" in red.
				if(Float.parseFloat(getTotalValueOfEntries("dr")) > Float.parseFloat(getTotalValueOfEntries("cr")))
				{

					float netValue=Float.parseFloat(getTotalValueOfEntries("dr"))-Float.parseFloat(getTotalValueOfEntries("cr"));
					if(netValue < 0)
					{
						netValue=netValue*(-1);
					}

					txt_net_amount.setText("Rs: "+netValue);
					txt_net_amount.setTextColor(getResources().getColor(R.color.colorGreen));
				}
				else
				{
					float netValue=Float.parseFloat(getTotalValueOfEntries("dr"))-Float.parseFloat(getTotalValueOfEntries("cr"));
					if(netValue < 0)
					{
						netValue=netValue*(-1);
					}
					txt_net_amount.setText("Rs: "+netValue);
					txt_net_amount.setTextColor(getResources().getColor(R.color.colorRed));
				}
			}
		});

		date_lay= findViewById(R.id.date_lay);

		// Both date fields open a picker that starts on the last date chosen for that field.
		fromDate_txt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				LoadDatePicker("from");
			}
		});

		toDate_txt= findViewById(R.id.toDate_txt);
		toDate_txt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
					LoadDatePicker("to");
			}
		});

		progressBar= findViewById(R.id.pro_bar);
		progressBar.setVisibility(View.GONE);

		recyclerView = findViewById(R.id.mRecyclerView);
		recyclerView.setHasFixedSize(true);
		linearLayoutManager = new LinearLayoutManager(this, LinearLayout.VERTICAL, false);
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());

		// transactionAdapter is still null at this point, so the list stays empty until the
		// delayed load sets an adapter.
		recyclerView.setAdapter(transactionAdapter);
		progressBar.setVisibility(View.GONE);
		Utilities.refreshAd(this,findViewById(R.id.fl_adplaceholder));

		// Runs on the main thread about 200 ms after init. The first load passes no start date and
		// uses the to field's text as the end. The sort handlers need the held list, which stays
		// null until this runs.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run()
			{

				transactionBeansArrayList1=transactionDB.getTransactionRecordsDateAllRecords(selectedCompanyId,"","",toDate_txt.getText().toString());
				loadFirstPage(transactionBeansArrayList1,"");
				txt_total_entries.setText(transactionBeansArrayList1.size()+" Entries");
				txt_amount_take.setText(getTotalValueOfEntries("dr"));
				txt_amount_give.setText(getTotalValueOfEntries("cr"));

				// Same net-balance rule as in the search listener: green when dr is greater, red
				// otherwise, and the shown amount is always the absolute difference.
				if(Float.parseFloat(getTotalValueOfEntries("dr")) > Float.parseFloat(getTotalValueOfEntries("cr")))
				{

					float netValue=Float.parseFloat(getTotalValueOfEntries("dr"))-Float.parseFloat(getTotalValueOfEntries("cr"));
					if(netValue < 0)
					{
						netValue=netValue*(-1);
					}

					txt_net_amount.setText("Rs: "+netValue);
					txt_net_amount.setTextColor(getResources().getColor(R.color.colorGreen));
				}
				else
				{
					float netValue=Float.parseFloat(getTotalValueOfEntries("dr"))-Float.parseFloat(getTotalValueOfEntries("cr"));
					if(netValue < 0)
					{
						netValue=netValue*(-1);
					}
					txt_net_amount.setText("Rs: "+netValue);
					txt_net_amount.setTextColor(getResources().getColor(R.color.colorRed));
				}
			}
		}, 200);
		LoadBanner();
	}

	/**
	 * Sums the expense values of the held list for "dr" or the income values for "cr" (any case),
	 * parsing each as a float, and returns the sum as text such as "150.0". Any other type, or an
	 * empty list, gives "0.0". A value that is not a number throws NumberFormatException.
	 */
	public String getTotalValueOfEntries(String type)
	{
		float totalEntriesValue=0;

		for(int a=0;a<=transactionBeansArrayList1.size()-1;a++)
		{
			if(type.equalsIgnoreCase("cr"))
			{
				totalEntriesValue = totalEntriesValue + Float.parseFloat(transactionBeansArrayList1.get(a).getIncome());
			}
				if(type.equalsIgnoreCase("dr"))
			{
				totalEntriesValue = totalEntriesValue + Float.parseFloat(transactionBeansArrayList1.get(a).getExpense());
			}
		}
		return String.valueOf(totalEntriesValue);
	}

	/**
	 * Asks for a banner with a default request in the adView of the layout.
	 */
	public void LoadBanner()
	{
		AdView mAdView;

		mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
	}

	/**
	 * Builds a new list from the held list and keeps the input order. "dr" keeps entries whose
	 * income is above zero, "cr" keeps those whose expense is above zero, and any other type
	 * returns an empty list. Example: entries (income 50, expense 0) and (income 0, expense 20)
	 * give the first for "dr" and the second for "cr". A value that is not a number throws
	 * NumberFormatException.
	 */
	public ArrayList<TransactionBeans> getTransactionDR_CR(String debit_credit_type)
	{
		ArrayList<TransactionBeans> transactionBeansArrayList=new ArrayList<>();
		for(int a=0;a<transactionBeansArrayList1.size();a++)
		{
			TransactionBeans transactionBeans= transactionBeansArrayList1.get(a);
			double incomeValue=Double.parseDouble(transactionBeans.getIncome());
			double expenseValue=Double.parseDouble(transactionBeans.getExpense());

			if(debit_credit_type.equalsIgnoreCase("dr"))
			{
				if(incomeValue > 0)
				{
					transactionBeansArrayList.add(transactionBeans);
				}
			}
			else if(debit_credit_type.equalsIgnoreCase("cr"))
			{
				if(expenseValue > 0)
				{
					transactionBeansArrayList.add(transactionBeans);
				}
			}
		}
		return transactionBeansArrayList;
	}

	/**
	 * Shows the given list on the UI thread, leaving the held list and the totals as they are.
	 */
	public void UpdateListBySortandSearch(final ArrayList<TransactionBeans> transactionBeansArrayList, final String search)
	{
		DailyTransactionActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run()
			{
				loadFirstPage(transactionBeansArrayList,search);
			}
		});
	}

	/**
	 * Reloads the held list for the current from and to texts with no search. It then sets the
	 * existing adapter again instead of building a new one through loadFirstPage, and leaves the
	 * totals and the count unchanged.
	 */
	public void UpdateListBySortandSearch()
	{
		transactionBeansArrayList1= transactionDB.getTransactionRecordsDateAllRecords(selectedCompanyId,"",fromDate_txt.getText().toString(),toDate_txt.getText().toString());
		recyclerView.setAdapter(transactionAdapter);
	}

	/**
	 * Opens MainActivity and closes this screen, the same as the back key in onKeyDown.
	 */
	public void BackToMain()
	{
	Intent intent=new Intent(DailyTransactionActivity.this,MainActivity.class);
	startActivity(intent);
	finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode== KeyEvent.KEYCODE_BACK)
		{
			Intent intent=new Intent(this,MainActivity.class);
			startActivity(intent);
			finish();
		}
		// Back always opens MainActivity and closes this screen; other keys get the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);

	}

	private void loadFirstPage(List<TransactionBeans> transactionBeansArrayList,String search)
	{
		// The progress bar is shown only when the list is empty and hidden otherwise.
		if(transactionBeansArrayList.size()>0)
		{
			progressBar.setVisibility(View.GONE);
		}
		else
		{
			progressBar.setVisibility(View.VISIBLE);
		}
		// Each call replaces the adapter with a new one over the given list, so the RecyclerView
		// redraws from these entries.
		transactionAdapter = new TransactionAdapter(DailyTransactionActivity.this,transactionBeansArrayList);
		recyclerView.setAdapter(transactionAdapter);
	}

	/**
	 * Only "from" and "to" (any case) open a picker; any other value does nothing.
	 */
	public void LoadDatePicker(String type)
	{
		if(type.equalsIgnoreCase("from"))
		{
			fromDatePickerDialog = new DatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year,
											  int monthOfYear, int dayOfMonth) {

							// Stored so that the next from dialog opens on this date.
							yearFrom=year;
							monthFrom=monthOfYear;
							dayOfMonthFrom=dayOfMonth;

							// DatePicker months are zero-based, hence the +1: a picked month of 2
							// is written as 3.
							fromDate_txt.setText((year)+"-"+Utilities.getIndexZero(monthOfYear+1)+"-"+Utilities.getIndexZero(dayOfMonth));

							// The held list is reloaded for the new range with an empty search, so
							// text left in the search box is not applied until it changes again.
							transactionBeansArrayList1= transactionDB.getTransactionRecordsDateAllRecords(selectedCompanyId,"",fromDate_txt.getText().toString(),toDate_txt.getText().toString());
							loadFirstPage(transactionBeansArrayList1,"");
							txt_total_entries.setText(transactionBeansArrayList1.size()+" Entries");
							txt_amount_take.setText(getTotalValueOfEntries("dr"));
							txt_amount_give.setText(getTotalValueOfEntries("cr"));

							if(Float.parseFloat(getTotalValueOfEntries("dr")) > Float.parseFloat(getTotalValueOfEntries("cr")))
							{

								float netValue=Float.parseFloat(getTotalValueOfEntries("dr"))-Float.parseFloat(getTotalValueOfEntries("cr"));
								if(netValue < 0)
								{
									netValue=netValue*(-1);
								}

								txt_net_amount.setText("Rs: "+netValue);
								txt_net_amount.setTextColor(getResources().getColor(R.color.colorGreen));
							}
							else
							{
								float netValue=Float.parseFloat(getTotalValueOfEntries("dr"))-Float.parseFloat(getTotalValueOfEntries("cr"));
								if(netValue < 0)
								{
									netValue=netValue*(-1);
								}
								txt_net_amount.setText("Rs: "+netValue);
								txt_net_amount.setTextColor(getResources().getColor(R.color.colorRed));
							}
						}
					}, yearFrom, monthFrom, dayOfMonthFrom);
			fromDatePickerDialog.show();
		}
		else if(type.equalsIgnoreCase("to"))
		{
			toDatePickerDialog = new DatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year,
											  int monthOfYear, int dayOfMonth) {

							// Stored so that the next to dialog opens on this date.
							yearTo=year;
							monthTo=monthOfYear;
							dayOfMonthTo=dayOfMonth;

							toDate_txt.setText((year)+"-"+Utilities.getIndexZero(monthOfYear+1)+"-"+Utilities.getIndexZero(dayOfMonth));

							// Reloaded the same way as after a from pick: the new range with an
							// empty search, then the count, the totals and the net balance are
							// recomputed.
							transactionBeansArrayList1= transactionDB.getTransactionRecordsDateAllRecords(selectedCompanyId,"",fromDate_txt.getText().toString(),toDate_txt.getText().toString());

							loadFirstPage(transactionBeansArrayList1,"");
							txt_total_entries.setText(transactionBeansArrayList1.size()+" Entries");
							txt_amount_take.setText(getTotalValueOfEntries("dr"));
							txt_amount_give.setText(getTotalValueOfEntries("cr"));

							if(Float.parseFloat(getTotalValueOfEntries("dr")) > Float.parseFloat(getTotalValueOfEntries("cr")))
							{

								float netValue=Float.parseFloat(getTotalValueOfEntries("dr"))-Float.parseFloat(getTotalValueOfEntries("cr"));
								if(netValue < 0)
								{
									netValue=netValue*(-1);
								}

								txt_net_amount.setText("Rs: "+netValue);
								txt_net_amount.setTextColor(getResources().getColor(R.color.colorGreen));
							}
							else
							{
								float netValue=Float.parseFloat(getTotalValueOfEntries("dr"))-Float.parseFloat(getTotalValueOfEntries("cr"));
								if(netValue < 0)
								{
									netValue=netValue*(-1);
								}
								txt_net_amount.setText("Rs: "+netValue);
								txt_net_amount.setTextColor(getResources().getColor(R.color.colorRed));
							}
						}
					}, yearTo, monthTo, dayOfMonthTo);
			toDatePickerDialog.show();
		}
	}

	/**
	 * Applies the language saved in settings to this context's resources, and on API 17 and above
	 * the matching layout direction. It then starts the given screen and finishes this one. If
	 * there is no settings record, nothing happens and the calling button does not navigate.
	 */
	public void LoadMoreActivity(Intent intent)
	{
		SettingBeans settingBeans2=settingDB.getSettings();
		if(settingBeans2 != null)
		{
			String selectedLang = settingBeans2.getLanguge();
			myLocale = new Locale(selectedLang);
			Configuration conf = new Configuration(getResources().getConfiguration());
			conf.locale = myLocale;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
			{
				conf.setLayoutDirection(myLocale);
			}
			getBaseContext().getResources().updateConfiguration(conf, getBaseContext().getResources().getDisplayMetrics());
			startActivity(intent);
			finish();
		}
	}
}
