/*
 * Pairs a title with raw image bytes, as read from a database blob, for one list entry.
 */
package com.gardabex.GSH;

public class GSHList {

	public String title;
	public byte[] imageIcon;

	public GSHList(){
		super();
	}

	public GSHList(String title, byte[] imageIcon) {
		super();
		this.title = title;
		this.imageIcon = imageIcon;
	}

}
