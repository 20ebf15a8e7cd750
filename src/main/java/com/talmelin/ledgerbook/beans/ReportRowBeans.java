package com.talmelin.ledgerbook.beans;

import java.util.ArrayList;

/**
 * Holds one report row as its list of cells.
 */
public class ReportRowBeans {

	/**
	 * Each cell is a ReportHeaderBeans, the type the headings use.
	 */
	private ArrayList<ReportHeaderBeans> listOfStr;


	public ArrayList<ReportHeaderBeans> getListOfStr() {
		return listOfStr;
	}

	public void setListOfStr(ArrayList<ReportHeaderBeans> listOfStr) {
		this.listOfStr = listOfStr;
	}
}
