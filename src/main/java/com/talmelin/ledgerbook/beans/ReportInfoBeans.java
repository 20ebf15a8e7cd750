/*
 * Plain holder for a report's heading details: the report, company and party names and the date
 * range, all as strings.
 */
package com.talmelin.ledgerbook.beans;

/**
 * Holds the information printed above a report's table.
 */
public class ReportInfoBeans {

	private String reportName;
	private String companyName;
	private String partyName;
	/**
	 * fromDate and toDate are kept as the text given; nothing here checks their format or that the
	 * start comes before the end.
	 */
	private String fromDate;
	private String toDate;


	public String getReportName() {
		return reportName;
	}

	public void setReportName(String reportName) {
		this.reportName = reportName;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getPartyName() {
		return partyName;
	}

	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}

	public String getFromDate() {
		return fromDate;
	}

	public void setFromDate(String fromDate) {
		this.fromDate = fromDate;
	}

	public String getToDate() {
		return toDate;
	}

	public void setToDate(String toDate) {
		this.toDate = toDate;
	}
}
