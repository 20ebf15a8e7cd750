/*
 * Carries one modification record as thirteen String fields. Each field has a plain getter and
 * setter that store and return the value unchanged.
 */
package com.talmelin.ledgerbook.beans;

public class ModificationBeans {
	
	    /**
	     * Fields default to null, so a getter returns null for any value never set, and nothing
	     * here requires an id or any other field to be present.
	     */
	    private String modification_id;
	    private String modification_modi_tr_id;
	    /**
	     * Dates and times are kept as text with no format enforced, so sorting or comparing them
	     * depends on how callers write them.
	     */
	    private String modification_modi_date;
	    private String modification_modi_tr_date;
	    private String modification_date;
	    private String modification_time;
	    /**
	     * Customer and company references are held as String ids, not objects, so reaching the
	     * records they point to needs a separate lookup.
	     */
	    private String modification_customer_id;
	    private String modification_companyname_id;
	    private String modification_description;
	    /**
	     * Amounts, debit and credit are Strings, not numbers. Nothing checks that they parse, so
	     * callers must convert them before doing arithmetic and must handle empty or non-numeric
	     * text.
	     */
	    private String modification_last_amount;
	    private String modification_last_payment_type;
	    private String modification_debit;
	    private String modification_credit;
	    
	    
	
		public String getModification_id() {
			return modification_id;
		}
		/**
		 * Setters do no validation, so null or blank values are accepted and stored as given.
		 */
		public void setModification_id(String modification_id) {
			this.modification_id = modification_id;
		}
		public String getModification_modi_tr_id() {
			return modification_modi_tr_id;
		}
		public void setModification_modi_tr_id(String modification_modi_tr_id) {
			this.modification_modi_tr_id = modification_modi_tr_id;
		}
		public String getModification_modi_date() {
			return modification_modi_date;
		}
		public void setModification_modi_date(String modification_modi_date) {
			this.modification_modi_date = modification_modi_date;
		}
		public String getModification_modi_tr_date() {
			return modification_modi_tr_date;
		}
		public void setModification_modi_tr_date(String modification_modi_tr_date) {
			this.modification_modi_tr_date = modification_modi_tr_date;
		}
		public String getModification_date() {
			return modification_date;
		}
		public void setModification_date(String modification_date) {
			this.modification_date = modification_date;
		}
		public String getModification_time() {
			return modification_time;
		}
		public void setModification_time(String modification_time) {
			this.modification_time = modification_time;
		}
		public String getModification_customer_id() {
			return modification_customer_id;
		}
		public void setModification_customer_id(String modification_customer_id) {
			this.modification_customer_id = modification_customer_id;
		}
		public String getModification_companyname_id() {
			return modification_companyname_id;
		}
		public void setModification_companyname_id(
				String modification_companyname_id) {
			this.modification_companyname_id = modification_companyname_id;
		}
		public String getModification_description() {
			return modification_description;
		}
		public void setModification_description(String modification_description) {
			this.modification_description = modification_description;
		}
		public String getModification_last_amount() {
			return modification_last_amount;
		}
		public void setModification_last_amount(String modification_last_amount) {
			this.modification_last_amount = modification_last_amount;
		}
		public String getModification_last_payment_type() {
			return modification_last_payment_type;
		}
		public void setModification_last_payment_type(
				String modification_last_payment_type) {
			this.modification_last_payment_type = modification_last_payment_type;
		}
		public String getModification_debit() {
			return modification_debit;
		}
		public void setModification_debit(String modification_debit) {
			this.modification_debit = modification_debit;
		}
		public String getModification_credit() {
			return modification_credit;
		}
		public void setModification_credit(String modification_credit) {
			this.modification_credit = modification_credit;
		}
	    
		
}
