/*
 * Lists the cities of one region and opens a city's community entries when a row is tapped.
 * onCreate reads the region id and title from the launching intent and pulls the region's cities
 * through DatabaseControl. It decodes each city's image blob to a Bitmap and fills three arrays in
 * step: names, city ids and Weather rows for WeatherAdapter2. The cursor and database are closed
 * once the arrays are built, so the list and its click handler work only from these arrays. Footer
 * buttons open CommunitySubmit or finish back to the previous screen.
 */
package com.gardabex.GSH;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

public class CommunityCities extends CustomWindow {
	private Weather[] weather_data = null;
	/**
	 * strArray, rowIds and weather_data are filled in the same loop with the same index, so row n
	 * of the list maps to name strArray[n] and city id rowIds[n].
	 */
	private String strArray[];
	private String rowIds[];
	private ListView listView1;
	private ImageButton buttonCommunitySubmit;
	private ImageButton buttonBack;
	
	private DatabaseControl dbControl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.community_cities);		
		Intent newIntent = getIntent();
        String pageTitle = newIntent.getStringExtra("pageTitle");
		String regionId =  newIntent.getStringExtra("regionId");
		// regionId must be a decimal integer string; Integer.parseInt throws NumberFormatException
		// for a null or non-numeric extra.
		int regionInt = Integer.parseInt(regionId);
        /**********************************************************************
         *  Update Title
         *******************************************************************/
        title.setText("COMMUNITY - " + pageTitle);
        title.setTextSize(20);  
        icon.setImageResource(R.drawable.home);
        
    /**********************************************************************
     *	Fetching COMMUNITY (CITY) data from database 
     ******************************************************************/
       dbControl = new DatabaseControl(CommunityCities.this);
       dbControl.open();
       Cursor c = dbControl.fetchCitiesByRegion(regionInt);
       int totalCities = c.getCount();
       // All three arrays are sized from getCount() before iterating, so the loop fills each slot
       // once; a region with no cities gives empty arrays and an empty list.
       weather_data = new Weather[totalCities];
       int i = 0;
       int iName = c.getColumnIndex("name");
       int iCityId = c.getColumnIndex("cityId");
       int iImage = c.getColumnIndex("image");
       Bitmap img;
       String arrKey;
       String arrVal;
       
       strArray = new String[totalCities];
       rowIds = new String[totalCities];
   	   for(c.moveToFirst() ;!(c.isAfterLast()); c.moveToNext()) {
   		   arrKey = c.getString(iCityId);
   		   arrVal = c.getString(iName);
   		   byte[] image = c.getBlob(iImage);
   		   // Decoding while the cursor is still open leaves the Weather rows holding Bitmaps
   		   // rather than cursor data, which is why the cursor can be closed right after the
   		   // adapter is built.
   		   img = BitmapFactory.decodeByteArray(image, 0, image.length);
   		   strArray[i] = arrVal;
   		   rowIds[i] = arrKey;
   		   weather_data[i++] = new Weather(arrVal, img);
   		} 
       WeatherAdapter2 adapter = new WeatherAdapter2(this, R.layout.listview_item_row2, weather_data);
       // Close the cursor and the database
       c.close();
       dbControl.close();
       
       // Access the ListView
       listView1 = (ListView)findViewById(R.id.listView3);
       //Bind to our new adapter.
       listView1.setAdapter(adapter);
       //Create the onClick listener
       listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
           @Override
           public void onItemClick(AdapterView<?> parent, final View view,
               int position, long id) {
        	   Intent intent = new Intent();
	       		// The position indexes the arrays built above; tapping the third row, for example,
	       		// sends strArray[2] as the title and rowIds[2] as cityId to CommunityStores, which
	       		// parses that id as an integer.
	       		intent.putExtra("pageTitle", strArray[position]);	
	       		intent.putExtra("cityId", rowIds[position]);
	       		intent.setClass(CommunityCities.this, CommunityStores.class);
	       		startActivity(intent);
           }
       });
      
   		/**********************************************************************
   		 *	Set Footer
   		 *******************************************************************/
   		buttonBack = (ImageButton)findViewById(R.id.ibBACK);
   		buttonCommunitySubmit = (ImageButton)findViewById(R.id.ibCommunitySubmit);
   		buttonCommunitySubmit.setOnClickListener(new View.OnClickListener() {
   			@Override
   			public void onClick(View v) {
   				Intent intent = new Intent();
   				intent.setClass(CommunityCities.this,CommunitySubmit.class);
   				startActivity(intent);		
   				// Called after startActivity so that the custom enter and exit animations apply to
   				// this transition.
   				overridePendingTransition(R.anim.in_animation1, R.anim.out_animation1);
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
