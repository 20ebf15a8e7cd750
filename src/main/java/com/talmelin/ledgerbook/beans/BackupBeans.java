package com.talmelin.ledgerbook.beans;

/**
 * Holds one backup file: name is its path, type the file name shown.
 */
public class BackupBeans {

	private String name;
	private String type;


	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
