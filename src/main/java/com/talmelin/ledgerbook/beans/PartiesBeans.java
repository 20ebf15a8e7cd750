/*
 * Plain holder with thirteen string fields and their accessors, used for both party rows and
 * company rows. Every field is text, including debit, credit, date and active, so any parsing
 * happens in the code that reads them. Each field is null until set.
 */
package com.talmelin.ledgerbook.beans;

/**
 * Holds one party, or one company (id, name, address, contact, email), as plain strings.
 */
public class PartiesBeans {

	/**
	 * For company rows, this is the id that CompanyRegistrationActivity stores in the settings row
	 * as the current company.
	 */
	private String id;
	private String companyId;
	private String name;
	private String fname;
	private String contact;
	private String address;
	private String email;
	/**
	 * Debit and credit are kept as strings with no parsing or default, so an unset value reads
	 * back as null.
	 */
	private String debit;
	private String credit;
	private String type;
	private String date;
	private String active;
	private String ads;


	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setFname(String fname) {
		this.fname = fname;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getDebit() {
		return debit;
	}

	public void setDebit(String debit) {
		this.debit = debit;
	}

	public String getCredit() {
		return credit;
	}

	public void setCredit(String credit) {
		this.credit = credit;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setActive(String active) {
		this.active = active;
	}

	public String getAds() {
		return ads;
	}

	public void setAds(String ads) {
		this.ads = ads;
	}
}
