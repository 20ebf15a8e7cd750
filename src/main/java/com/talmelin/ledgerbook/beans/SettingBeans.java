package com.talmelin.ledgerbook.beans;

/**
 * Holds the settings row: currency, language, date and the chosen company's id, as strings.
 */
public class SettingBeans {

	private String currency;
	private String languge;
	/**
	 * Registration writes it as year-month-day.
	 */
	private String date;
	/**
	 * A string, passed as is to the entry queries in TransactionDetailsNewActivity.
	 */
	private String companyId;


	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getLanguge() {
		return languge;
	}

	public void setLanguge(String languge) {
		this.languge = languge;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}
}
