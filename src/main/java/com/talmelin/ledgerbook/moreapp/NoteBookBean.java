package com.talmelin.ledgerbook.moreapp;

/**
 * Holds one other app shown in the list: its title, description and image resource.
 */
public class NoteBookBean {

	private String title;
	private String description;
	/**
	 * A drawable resource id, passed to ImageView.setImageResource by the adapter. It is 0 until
	 * set.
	 */
	private int resImage;


	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getResImage() {
		return resImage;
	}

	public void setResImage(int resImage) {
		this.resImage = resImage;
	}
}
