/*
 * Shows the app's about screen inside the shared window frame, using the title and icon it
 * inherits, and routes its two buttons to the community screen or back to the previous one. It
 * also makes both text blocks clickable: one for links already in its text, the other by scanning
 * for link patterns.
 */
package com.gardabex.GSH;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public class About extends CustomWindow {
	private ImageButton buttonBack;
	private ImageButton buttonCommunity;
	private TextView tvAboutCatalog;
	private TextView tvAboutQuestions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);

		title.setText("ABOUT GSH APP");
		title.setTextSize(20);
		icon.setImageResource(R.drawable.home);

		buttonBack = (ImageButton) findViewById(R.id.ibBACK);
		buttonCommunity = (ImageButton) findViewById(R.id.ibCOMMUNITY);
		tvAboutCatalog = (TextView) findViewById(R.id.tvAboutCatalog);
		// LinkMovementMethod only makes links already present in the text respond to taps; it does
		// not find plain URLs.
		tvAboutCatalog.setMovementMethod(LinkMovementMethod.getInstance());
		tvAboutQuestions = (TextView) findViewById(R.id.tvAboutQuestions);
		// Linkify scans the plain text for web addresses, email addresses, phone numbers and map
		// addresses and turns each match into a clickable link.
		Linkify.addLinks(tvAboutQuestions, Linkify.ALL);

		buttonCommunity.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent screenIntent = new Intent();
				screenIntent.setClass(About.this, Community.class);
				startActivity(screenIntent);
				// The transition override takes effect only when it is called right after
				// startActivity.
				overridePendingTransition(R.anim.in_animation,
						R.anim.out_animation);

			}
		});

		buttonBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

	}

}
