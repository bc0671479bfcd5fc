package com.gardabex.GSH;

import android.os.Bundle;

public class News extends CustomWindow {
	
	/** Called when the activity is first created. */
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news);
		
		// Header text and icon go on CustomWindow's fields after the layout is set.
		title.setText("NEWS");
		icon.setImageResource(R.drawable.home);
	}

}
