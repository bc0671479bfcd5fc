/*
 * Plain data holder for one city update: name, store count and size as strings, plus an optional
 * icon.
 */
package com.gardabex.GSH;

import android.graphics.Bitmap;

public class Updates{
	public String city,totalStores,totalSize;
	public Bitmap icon;
	
	public Updates(){
		super();
	}
	
	public Updates(String city, String totalStores, String totalSize, Bitmap icon) {
		super();
		this.city = city;
		this.totalStores = totalStores;
		this.icon = icon;
		this.totalSize = totalSize;
	}
}
