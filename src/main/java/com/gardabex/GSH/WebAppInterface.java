package com.gardabex.GSH;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * The object that each ad banner's page is handed as "Android".
 */
public class WebAppInterface {
	Context context;

	public WebAppInterface(Context context) {
		this.context = context;
	}

	/**
	 * Keeps a page that holds this bridge on its own site: a link to another host opens in the
	 * browser instead, and true is returned so the view doesn't load it.
	 */
	static boolean opensOutside(Activity screen, String siteUrl, String url) {
		Uri target = Uri.parse(url);
		if (target.getHost() != null && target.getHost().equalsIgnoreCase(Uri.parse(siteUrl).getHost())) {
			return false;
		}
		try {
			screen.startActivity(new Intent(Intent.ACTION_VIEW, target));
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
		return true;
	}
}
