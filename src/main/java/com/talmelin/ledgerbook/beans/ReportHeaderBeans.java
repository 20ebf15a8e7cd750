package com.talmelin.ledgerbook.beans;

/**
 * Holds one report cell or column heading: its text and column size.
 */
public class ReportHeaderBeans {

	private String name;
	/**
	 * The same type serves headings and, through ReportRowBeans, each cell.
	 */
	private float columnSize;


	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public float getColumnSize() {
		return columnSize;
	}

	public void setColumnSize(float columnSize) {
		this.columnSize = columnSize;
	}
}
