/*
 * Shows shopping destinations read from the local database and opens the Cities screen for the
 * tapped one, under a web banner. onCreate copies every item row into three arrays kept in cursor
 * order: display rows with decoded images for WeatherAdapter2, names and row ids. A list position
 * therefore indexes all three. The banner WebView loads an ads page with a JavaScript bridge and
 * hides itself on a load error or a 404 title.
 */
package com.gardabex.GSH;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

public class ShoppingDestinations extends CustomWindow {
	private ImageButton buttonBack;
	private ImageButton buttonCommunity;
	
	private DatabaseControl dbControl;
	
	private ListView listView1;
	/**
	 * Filled alongside weather_data, so the position from a list tap indexes these too.
	 */
	private String[] strArray = null;
	private String[] rowIds = null;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopping_destinations);
		
		dbControl = new DatabaseControl(this);
		dbControl.open();
		
		Cursor result = dbControl.fetchAllItems();
		
		
		
		// All three arrays are sized from the row count, so an empty table gives an empty list.
		int total = result.getCount();
		        
		Weather[] weather_data = null;
		        
		weather_data = new Weather[total];
		strArray = new String[total];
		rowIds = new String[total];
		
		int i = 0;
		
		int iName = result.getColumnIndex("name"); 
		// The _id column is read as a string and later sent as regionId.
		int iId = result.getColumnIndex("_id");
		int iImage = result.getColumnIndex("image"); 
		
		result.moveToFirst();
		
		while( !result.isAfterLast() ){
			
			strArray[i] = result.getString(iName); 
			rowIds[i] = result.getString(iId);
			
        	byte[] image = result.getBlob(iImage);

            // decodeByteArray returns null for bytes that are not an image, and Weather then gets
            // a null bitmap.
            Bitmap image1 = BitmapFactory.decodeByteArray(image, 0, image.length);
        	
        	// i grows only here, once per row, keeping the three arrays aligned.
        	weather_data[i++] = new Weather(result.getString(iName), image1);
			
			result.moveToNext();
			
			
		}
		
		result.close();
		dbControl.close();
		
		title.setText("SHOPPING DESTINATIONS");
		title.setTextSize(20);
		icon.setImageResource(R.drawable.home);
	
		WeatherAdapter2 adapter = new WeatherAdapter2(this, R.layout.listview_item_row6,
                weather_data);
		
		
		WebView banner = (WebView)findViewById(R.id.wvBanner);
	     final String webUrl = "http://gsh.shop-guide.example/index.php/ads";
	    
	     banner.setBackgroundColor(Color.WHITE);
	     banner.loadUrl(webUrl);
	     banner.setScrollbarFadingEnabled(true);
	     // Pages in the banner can call WebAppInterface methods through the JavaScript name
	     // Android.
	     banner.addJavascriptInterface(new WebAppInterface(this), "Android");
	     
	     banner.setWebViewClient(new WebViewClient() {
	    	
	            @Override
	            public boolean shouldOverrideUrlLoading(WebView view, String url)
	            { 
	                // When opensOutside returns true, returning true keeps the banner from loading
	                // the link; otherwise the link loads inside the banner.
	                if (WebAppInterface.opensOutside(ShoppingDestinations.this, webUrl, url)) return true;
	                view.loadUrl(url);
	                return false;
	           }
	            
	            public void onPageFinished(WebView view, String url) {
	                super.onPageFinished(view, url);
	            }
	            
	            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
	            { 
	                
	            	Log.v("","error code:"+errorCode);
	            	
	            	// A failed load hides the banner instead of leaving an error page in it.
	            	view.setVisibility(View.GONE);
	            }
	            
	            
	            

	     });
	     
	     banner.setWebChromeClient(new WebChromeClient(){
	    	 public void onReceivedTitle(WebView view, String title){
	    		 Log.v("","Page title:"+title);
	    		 
	    		// A page whose title contains 404 is treated as missing and the banner is hidden.
	    		if(title.contains("404")) {
	    		     Log.v("","Page not found page my friend!");
	    		     view.setVisibility(View.GONE);
	    		}
	    	 }
	     });
	     
	     WebSettings webSettings = banner.getSettings();
	     // The Android bridge can only be called from page scripts with JavaScript enabled.
	     webSettings.setJavaScriptEnabled(true);
	     webSettings.setUseWideViewPort(true);
	     
		listView1 = (ListView)findViewById(R.id.listView2);
		listView1.setAdapter(adapter);	
		
		
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    @Override
		    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		    	
		    	Intent intent = new Intent();
		 	    intent.setClass(ShoppingDestinations.this, Cities.class);
		 	    // Passes the tapped row's name as the title and its _id as regionId.
		 	    intent.putExtra("pageTitle", strArray[position]);
		 	    intent.putExtra("regionId", rowIds[position]);
		 	    startActivity(intent);
		 	    overridePendingTransition(R.anim.in_animation1, R.anim.out_animation1);
		 	    
		 	    
		    				
		    }
		});
		
		
		
		buttonBack = (ImageButton) findViewById(R.id.ibBACK);
		buttonCommunity = (ImageButton) findViewById(R.id.ibCOMMUNITY);

		// INVISIBLE keeps the button's space in the layout, and a view in that state does not
		// receive taps, so the listener below is not reached while it stays hidden.
		buttonCommunity.setVisibility(View.INVISIBLE);

		buttonCommunity.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {

		    		Intent intent = new Intent();
		    	    intent.setClass(ShoppingDestinations.this, Community.class);
		    	    startActivity(intent);
		    	    overridePendingTransition(R.anim.in_animation, R.anim.out_animation);
		    	    
			}
		});

		
		
		buttonBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				ShoppingDestinations.this.finish();
				overridePendingTransition(R.anim.in_animation, R.anim.out_animation);
				
			}
		});
	
	
	}
	
	@Override
	public void onBackPressed(){
		ShoppingDestinations.this.finish();
		overridePendingTransition(R.anim.in_animation, R.anim.out_animation);
	}

}
