/*
 * Bundles one report for PDF output: the column headings as ReportHeaderBeans, the rows as
 * ReportRowBeans whose cells are again ReportHeaderBeans, and the ReportInfoBeans heading.
 */
package com.talmelin.ledgerbook.beans;

import java.util.ArrayList;

/**
 * Holds one report for the PDF: its headings, its rows and its information.
 */
public class ReportMasterBeans {

	private ArrayList<ReportHeaderBeans> headerBeansArrayList;
	private ArrayList<ReportRowBeans> listOfRow;
	private ReportInfoBeans reportInfoBeans;


	public ArrayList<ReportHeaderBeans> getHeaderBeansArrayList() {
		return headerBeansArrayList;
	}

	/**
	 * The setters keep the list reference they are given, so later changes made through that
	 * reference show here too.
	 */
	public void setHeaderBeansArrayList(ArrayList<ReportHeaderBeans> headerBeansArrayList) {
		this.headerBeansArrayList = headerBeansArrayList;
	}

	public ArrayList<ReportRowBeans> getListOfRow() {
		return listOfRow;
	}

	public void setListOfRow(ArrayList<ReportRowBeans> listOfRow) {
		this.listOfRow = listOfRow;
	}

	public ReportInfoBeans getReportInfoBeans() {
		return reportInfoBeans;
	}

	public void setReportInfoBeans(ReportInfoBeans reportInfoBeans) {
		this.reportInfoBeans = reportInfoBeans;
	}
}
