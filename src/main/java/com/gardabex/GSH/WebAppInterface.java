package com.gardabex.GSH;

import android.content.Context;

/**
 * The object that each ad banner's page is handed as "Android".
 */
public class WebAppInterface {
	Context context;

	public WebAppInterface(Context context) {
		this.context = context;
	}
}
