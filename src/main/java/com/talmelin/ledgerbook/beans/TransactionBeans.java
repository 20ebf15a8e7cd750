/*
 * Plain holder used for ledger entries and, by ModificationDB, for change-log rows. It has
 * eighteen string fields and an int position, and none of them is checked or converted when set.
 * Readers parse amounts themselves, so any string they sum must hold a number.
 */
package com.talmelin.ledgerbook.beans;

/**
 * Holds one ledger entry as read for the lists and reports. Amounts, ids and dates are kept as
 * strings; position is the row's place in the home list (-1 when it has none).
 */
public class TransactionBeans {

	private String id;
	private String cid;
	private String name;
	private String date;
	private String time;
	private String type;
	private String description;
	/**
	 * TransactionDetailsNewActivity sums income as debit and expense as credit with
	 * Double.parseDouble, so on that path both must be numeric text and never null.
	 */
	private String income;
	private String expense;
	private String balance;
	private String cashType;
	private String tp;
	private String dr;
	private String cr;
	private String month;
	private String opening;
	private String ads;
	/**
	 * ModificationDB sets this to the change's date and time joined by one space, while date there
	 * holds the entry's own date.
	 */
	private String mDate;
	/**
	 * Defaults to 0 when never set, like any int field.
	 */
	private int position;


	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getIncome() {
		return income;
	}

	public void setIncome(String income) {
		this.income = income;
	}

	public String getExpense() {
		return expense;
	}

	public void setExpense(String expense) {
		this.expense = expense;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getCashType() {
		return cashType;
	}

	public void setCashType(String cashType) {
		this.cashType = cashType;
	}

	public String getTp() {
		return tp;
	}

	public void setTp(String tp) {
		this.tp = tp;
	}

	public String getDr() {
		return dr;
	}

	public void setDr(String dr) {
		this.dr = dr;
	}

	public String getCr() {
		return cr;
	}

	public void setCr(String cr) {
		this.cr = cr;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public void setOpening(String opening) {
		this.opening = opening;
	}

	public String getAds() {
		return ads;
	}

	public void setAds(String ads) {
		this.ads = ads;
	}

	public String getmDate() {
		return mDate;
	}

	public void setmDate(String mDate) {
		this.mDate = mDate;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
