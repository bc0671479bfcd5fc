/*
 * Holds one downloaded city for the adapter: its display title, its bitmap and its city id;
 * neither constructor sets icon.
 */
package com.gardabex.GSH;

import android.graphics.Bitmap;

public class DownloadedCitiesData {

	public String title;
	public int icon;
	public Bitmap image;
    public String cityId;

	public DownloadedCitiesData(){
		super();
	}

	public DownloadedCitiesData(String title, Bitmap image, String cityId) {
		super();
		this.title = title;		
		this.image = image;
		this.cityId = cityId;
	}

}
