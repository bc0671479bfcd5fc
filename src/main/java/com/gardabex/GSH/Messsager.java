/*
 * Shows the submission confirmation screen inside the CustomWindow frame, setting its title and
 * home icon, and wires the back button to return to Community.
 */
package com.gardabex.GSH;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;

public class Messsager extends CustomWindow {
	
	ImageButton buttonBack;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.messager);
		
		title.setText("ENTRY SUBMITTED");
		title.setTextSize(20);
		icon.setImageResource(R.drawable.home);
		
		buttonBack = (ImageButton)findViewById(R.id.ibBACK);
		buttonBack.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent();
		    	// With CLEAR_TOP, if Community is already in the task, the activities above it,
		    	// this one included, are finished and that Community is brought forward.
		    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        	intent.setClass(Messsager.this, Community.class);
	        	startActivity(intent); 
	        	// This must follow startActivity to replace the default transition.
	        	Messsager.this.overridePendingTransition(R.anim.in_animation,R.anim.out_animation);
			}
		});
 	}
}
