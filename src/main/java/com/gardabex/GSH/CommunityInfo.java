/*
 * Shows the details of one community entry: its image, its description and, when present, the
 * contributor, address, website and telephone. onCreate parses the storeId extra and reads the
 * first row of DatabaseControl.getCommunityInfo. For each non-empty optional field it adds a bold
 * label and a value TextView to the llInfo layout. The website and telephone values get click
 * handlers that open WebViewer or place a call; these capture final strings, so closing the cursor
 * and database afterwards does not affect them. Footer buttons forward the incoming pageTitle and
 * cityId to Grub, Stay or Store, and Back finishes.
 */
package com.gardabex.GSH;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CommunityInfo extends CustomWindow {
	private ImageButton buttonGrub;
	private ImageButton buttonShop;
	private ImageButton buttonStay;
	private ImageButton buttonBack;	
	private DatabaseControl dbControl;
	private String pageTitle;
	private String storeId;
	private String cityId;
	private int storeInt;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.community_info);
	    
		Intent newIntent = getIntent();
        pageTitle = newIntent.getStringExtra("pageTitle");	        
        storeId = newIntent.getStringExtra("storeId");
        cityId = newIntent.getStringExtra("cityId");
        // storeId must be a decimal integer string, otherwise Integer.parseInt throws
        // NumberFormatException.
        storeInt = Integer.parseInt(storeId);
        title.setText(pageTitle);  
        icon.setImageResource(R.drawable.home); 
        
        /**********************************************************************
    	 *	Fetching CommunityInfo data from database
    	 *******************************************************************/
        dbControl = new DatabaseControl(this);
        dbControl.open();
    	Cursor info = dbControl.getCommunityInfo(storeInt);
    	// Only the first row is read, so the query must return at least one row for this id;
    	// getString on an empty cursor throws.
    	info.moveToFirst();
		final String description = info.getString(info.getColumnIndex("description"));	
		final String storeName = info.getString(info.getColumnIndex("storeName"));
		// Replaces the title set from the pageTitle extra with the stored name; the pageTitle
		// field itself is unchanged and is what the footer buttons pass on.
		title.setText(storeName);
		final String by = info.getString(info.getColumnIndex("name"));
		final String address = info.getString(info.getColumnIndex("address"));
		final String website = info.getString(info.getColumnIndex("website"));
		final String telephone = info.getString(info.getColumnIndex("telNo"));
		byte[] img = info.getBlob(info.getColumnIndex("image"));
		Bitmap bImg = BitmapFactory.decodeByteArray(img, 0, img.length);
		((ImageView)findViewById(R.id.ivPRIMARY)).setImageBitmap(bImg);
		TextView viewDescription = ((TextView)findViewById(R.id.tvINFORMATION));
		viewDescription.setText(description);
		viewDescription.setGravity(7);
		LinearLayout ll = (LinearLayout)findViewById(R.id.llInfo);
		// This one LayoutParams object is given to every label, and setLayoutParams keeps the
		// reference, so each later setMargins call changes the margins of all labels already
		// added. With both an address and a website, for example, both labels end up with a top
		// margin of 10 at layout time.
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Each optional section is added only for a non-empty value, in the order contributor,
		// address, website, telephone, which is the order in which they stack under the
		// description.
		if (!by.contentEquals("")) {
			TextView tvLabelAddress = new TextView(this);
			tvLabelAddress.setText("Contributed By:");
			tvLabelAddress.setTypeface(null, Typeface.BOLD);
			tvLabelAddress.setPadding(10, 0, 10, 0);
			llp.setMargins(0, 20, 0, 5);
			tvLabelAddress.setLayoutParams(llp);
			tvLabelAddress.setTextColor(Color.BLACK);
			ll.addView(tvLabelAddress);	
			
			TextView tvAddress = new TextView(this);
			tvAddress.setText(by);
			tvAddress.setPadding(10, 0, 10, 0);			
			tvAddress.setTextColor(Color.BLACK);
			ll.addView(tvAddress);	
		}
		if (!address.contentEquals("")) {
			TextView tvLabelAddress = new TextView(this);
			tvLabelAddress.setText("Address:");
			tvLabelAddress.setTypeface(null, Typeface.BOLD);
			tvLabelAddress.setPadding(10, 0, 10, 0);
			llp.setMargins(0, 20, 0, 5);
			tvLabelAddress.setLayoutParams(llp);
			tvLabelAddress.setTextColor(Color.BLACK);
			ll.addView(tvLabelAddress);	
			
			TextView tvAddress = new TextView(this);
			tvAddress.setText(address);
			tvAddress.setPadding(10, 0, 10, 0);			
			tvAddress.setTextColor(Color.BLACK);
			ll.addView(tvAddress);	
		}
		if (!website.contentEquals("")) {
			TextView tvLabelWeb = new TextView(this);
			tvLabelWeb.setText("Web:");
			tvLabelWeb.setTypeface(null, Typeface.BOLD);
			tvLabelWeb.setPadding(10, 0, 10, 0);
			llp.setMargins(0, 10, 0, 5);
			tvLabelWeb.setLayoutParams(llp);
			tvLabelWeb.setTextColor(Color.BLACK);
			ll.addView(tvLabelWeb);	
			
			TextView tvWebsite = new TextView(this);
			SpannableString content = new SpannableString(website);
			// The underline covers the whole string, from 0 to its length, to mark the website as
			// tappable.
			content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
			tvWebsite.setText(content);
			tvWebsite.setPadding(10, 0, 10, 0);
			tvWebsite.setTextColor(Color.DKGRAY);
			tvWebsite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
     				String webUrl = website;
     				if (!website.contains("http://") && !website.contains("https://"))
     					webUrl = "http://" + website;
			  		Intent intent = new Intent();
                  	intent.setClass(CommunityInfo.this,WebViewer.class);
                  	intent.putExtra("webUrl", webUrl);
                  	startActivity(intent);
                }
            });
			ll.addView(tvWebsite);	
		}
		if (!telephone.contentEquals("")) {
			TextView tvLabel = new TextView(this);
			tvLabel.setText("Telephone:");
			tvLabel.setTypeface(null, Typeface.BOLD);
			tvLabel.setPadding(10, 0, 10, 0);
			llp.setMargins(0, 10, 0, 5);
			tvLabel.setLayoutParams(llp);
			tvLabel.setTextColor(Color.BLACK);
			ll.addView(tvLabel);	
			
			TextView tvTelNo = new TextView(this);
			tvTelNo.setText(telephone);
			tvTelNo.setPadding(10, 0, 10, 0);						
			tvTelNo.setTextColor(Color.BLACK);
			tvTelNo.setOnClickListener(new View.OnClickListener() {
                @Override
	                public void onClick(View v) {
		   				String telNo;
		   				// Only spaces are stripped, so "12 34" becomes the URI tel:1234; other
		   				// separators stay in the number.
		   				telNo = telephone.replace(" ", "");
		   				// ACTION_CALL places the call without showing the dialer first and needs
		   				// the CALL_PHONE permission.
		   				Intent sIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+telNo));
		                startActivity(sIntent);
	                }
             });
			ll.addView(tvTelNo);	
		}
		// Closed only after every column has been read; the listeners above use the captured
		// strings, not the cursor.
		info.close();
		dbControl.close();
		/**********************************************************************
		 *	Set Footers
		 *******************************************************************/
		buttonBack = (ImageButton)findViewById(R.id.ibBACK);	
		buttonGrub = (ImageButton)findViewById(R.id.ibGRUB);
		buttonStay = (ImageButton)findViewById(R.id.ibSTAY);
		buttonShop = (ImageButton)findViewById(R.id.ibSHOP);
		buttonGrub.setOnClickListener(new View.OnClickListener() {	
		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent();
			intent.setClass(CommunityInfo.this,Grub.class);
			// Passes the pageTitle extra this screen received, not the store name now shown in the
			// title bar.
			intent.putExtra("pageTitle", pageTitle);	
			intent.putExtra("cityId", cityId);
			startActivity(intent);
			overridePendingTransition(R.anim.in_animation, R.anim.out_animation);
		}
		});		
		buttonStay.setOnClickListener(new View.OnClickListener() {	
		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent();
			intent.setClass(CommunityInfo.this,Stay.class);
			intent.putExtra("pageTitle", pageTitle);	
			intent.putExtra("cityId", cityId);
			startActivity(intent);
			overridePendingTransition(R.anim.in_animation, R.anim.out_animation);
		}
		});		
		buttonShop.setOnClickListener(new View.OnClickListener() {	
		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent();
			intent.setClass(CommunityInfo.this,Store.class);
			intent.putExtra("pageTitle", pageTitle);	
			intent.putExtra("cityId", cityId);
			startActivity(intent);
			overridePendingTransition(R.anim.in_animation, R.anim.out_animation);
		}
		});	
		buttonBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
				overridePendingTransition(R.anim.in_animation, R.anim.out_animation);	
			}
		});	
	}
}
