/*
 * Lists the cities held in the local database and opens the store for a tapped city. onCreate
 * copies each cursor row into parallel arrays and binds them to listView1 through
 * DownloadedCitiesAdapter. A row supplies its name, its cityId and an image decoded from a blob. A
 * WebView banner loads an ads page with JavaScript and a "Android" script interface. If the banner
 * fails to load or its title contains "404", it is hidden and the list is resized to fill its
 * parent.
 */
package com.gardabex.GSH;

import android.content.Context;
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
import android.widget.RelativeLayout;
import android.widget.Toast;

public class DownloadedCities extends CustomWindow {

	private ListView listView1;
	private ImageButton buttonBack;
	private ImageButton buttonCommunity;
	Context context;
	int duration;
	CharSequence text;
	Toast toast;
	private String pageTitle;
	/**
	 * weather_data, strArray and rowIds are parallel: index i holds the adapter item, the name and
	 * the cityId of cursor row i, so a list position indexes all three.
	 */
	private DownloadedCitiesData[] weather_data=null;
	private DatabaseControl dbControl;
	private String[] strArray;
	private String[] rowIds;
	
protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.downloaded_cities);
		pageTitle="DOWNLOADED CITIES";
		title.setText(pageTitle);
		title.setTextSize(20);
		icon.setImageResource(R.drawable.home);
		
		
		dbControl = new DatabaseControl(this);
		dbControl.open();
		
		Cursor cities=dbControl.getDownloadedCities();

		int totalCities=cities.getCount();
		// Sized from the cursor count so each row fills exactly one slot as index advances.
		this.weather_data = new DownloadedCitiesData[totalCities];
		
		int index=0;
		String arrKey="";
		String arrVal="";
		Bitmap img = null;
		byte[] image;
		int iName=cities.getColumnIndex("name");
		int iCityId=cities.getColumnIndex("cityId");
		int iImage=cities.getColumnIndex("image");		
		
		strArray = new String [totalCities];
		rowIds = new String [totalCities];		
		
		
		for(cities.moveToFirst();!cities.isAfterLast();cities.moveToNext()){
				
				arrKey=cities.getString(iCityId);
				arrVal=cities.getString(iName);
				image=cities.getBlob(iImage);
				// decodeByteArray returns null when the bytes are not a decodable image, and that
				// null is passed on as the row's image.
				img = BitmapFactory.decodeByteArray(image, 0, image.length);
				
				strArray[index]=arrVal;
				rowIds[index]=arrKey;
				
				this.weather_data[index] = new DownloadedCitiesData(arrVal, img,arrKey);
				index+=1;
		
		}
		
		
		DownloadedCitiesAdapter adapter=new DownloadedCitiesAdapter(this,R.layout.listview_item_row_download_cities,weather_data);
		// Closing the cursor here is possible because every value was already copied into the
		// arrays the adapter holds.
		cities.close();	
		dbControl.close();
			
		final WebView banner=(WebView) findViewById(R.id.wvBanner);
		String webUrl="http://gsh.gallery-app.example/index.php/ads";
		
	    banner.setBackgroundColor(Color.WHITE);
		banner.loadUrl(webUrl);
		banner.setScrollbarFadingEnabled(true);
		banner.addJavascriptInterface(new WebAppInterface(this), "Android");	
	
		banner.setWebViewClient(new WebViewClient(){
		    
			// Returning true when WebAppInterface.opensOutside accepts the URL stops the WebView
			// from loading it; otherwise the URL is loaded inside the banner.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
		        if (WebAppInterface.opensOutside(DownloadedCities.this, webUrl, url)) return true;
		        view.loadUrl(url);
		        return false;
		   }
			
			public void onPageFinished(WebView view, String url) {
		        super.onPageFinished(view, url);
			}
			
			// On a load error the banner is hidden and the list gets full-parent size with zero
			// margins, taking over its space; listView1 is assigned later in onCreate, before
			// WebView callbacks arrive.
			public void onReceivedError (WebView view, int errorCode, String description, String failingUrl) { 
			    Log.v("","error code:"+ errorCode);
			    view.setVisibility(View.GONE);
			    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);
				params.setMargins(0, 0, 0, 0);
				listView1.setLayoutParams(params);
			}
				
		});
		
		banner.setWebChromeClient(new WebChromeClient() {
		    public void onReceivedTitle(WebView view, String title) {
		        Log.v("","Page title:"+ title);
		        // A page whose title contains "404" is treated like a load error and collapsed the
		        // same way.
		        if (title.contains("404")) {
		        	Log.v("","Page not found page my friend!");
		            view.setVisibility(View.GONE);
		            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);
		    		params.setMargins(0, 0, 0, 0);
		    		listView1.setLayoutParams(params);
		            }
		        }

		});
		WebSettings webSettings = banner.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		
				
		listView1= (ListView) findViewById(R.id.listView3);
		listView1.setAdapter(adapter);
		
		
		  listView1.setOnItemClickListener(new AdapterView.OnItemClickListener(){
		    	
			  // position indexes strArray and rowIds, so Store receives the name and cityId of the
			  // row read at that cursor position.
			  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		    
				  	Intent intent = new Intent();
				  	intent.putExtra("pageTitle",strArray[position]);
				  	intent.putExtra("cityId",rowIds[position]);
				  	intent.setClass(DownloadedCities.this, Store.class);
					startActivity(intent);
					overridePendingTransition(R.anim.in_animation1, R.anim.out_animation1); 
				  
				  }
		    	
			});
			
		buttonBack=(ImageButton) findViewById(R.id.ibBACK);
				
		buttonBack.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View arg0) {
						finish();
						overridePendingTransition(R.anim.in_animation, R.anim.out_animation); 
					}
		});	
				
	}

/**
 * The hardware back key finishes with the same animation as the on-screen back button.
 */
public void onBackPressed ()    { 
	finish();
	overridePendingTransition(R.anim.in_animation, R.anim.out_animation);      
  }
}
