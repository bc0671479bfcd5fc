/*
 * Plain holder for a weather entry's title and image; neither constructor sets icon.
 */
package com.gardabex.GSH;

import android.graphics.Bitmap;

public class Weather{
	public String title;
	public Bitmap image;
	public int icon;
	public Weather(){
		super();
	}
	public Weather(String title, Bitmap image) {
		super();
		this.title = title;
		this.image = image;
	}
}
