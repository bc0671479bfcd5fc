package com.gardabex.GSH;

import android.os.Bundle;

public class Info extends CustomWindow {
	
	/** Called when the activity is first created. */
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info);
		
		// title and icon are fields from CustomWindow; this screen only sets its layout and
		// header.
		title.setText("INFO");
		icon.setImageResource(R.drawable.home);
	}

}
