/*
 * Plain holder with five string fields and their getters and setters; size and dateTime are stored
 * as text, not as numbers or dates, and every field stays null until its setter is called.
 */
package com.talmelin.ledgerbook.beans;

/**
 * Holds one document file of the documents list; ads marks an ad row.
 */
public class ImageBeans {

	private String title;
	private String path;
	private String size;
	private String dateTime;
	private String ads;


	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public String getAds() {
		return ads;
	}

	public void setAds(String ads) {
		this.ads = ads;
	}
}
