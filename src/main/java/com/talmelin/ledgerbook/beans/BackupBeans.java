package com.talmelin.ledgerbook.beans;

/**
 * Holds one backup file: its path and the file name shown.
 */
public class BackupBeans {

	/**
	 * Where the file lies; fileName is only the label shown.
	 */
	private String path;
	private String fileName;


	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
