/*
 * Pairs a title with an already decoded Bitmap for one list entry; the default constructor leaves
 * both fields null.
 */
package com.gardabex.GSH;

import android.graphics.Bitmap;

public class GSHList2 {

	public String title;
	public Bitmap imageIcon;

	public GSHList2(){
		super();
	}

	public GSHList2(String title, Bitmap imageIcon) {
		super();
		this.title = title;
		this.imageIcon = imageIcon;
	}

}
