/*
 * Lists the community entries of one city and opens CommunityInfo for a tapped entry. onCreate
 * parses the cityId extra and queries DatabaseControl.getCommunity. It fills three arrays in step:
 * the name column, the id column and CommunityList rows for CommunityListAdapter. The cursor and
 * database are closed once the arrays are built, so the click handler reads only the arrays and
 * the cityId field. Footer buttons forward the incoming pageTitle and cityId to Store, Grub or
 * Stay with the platform fade animations, and Back finishes.
 */
package com.gardabex.GSH;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

public class CommunityStores extends CustomWindow {
	private CommunityList[] gshList_data = null;
	private ListView listView1;
	private ImageButton buttonBack;
	private ImageButton buttonGrub;
	private ImageButton buttonShop;
	private ImageButton buttonStay;
	private DatabaseControl dbControl;
	private String strArray[];
	private String rowIds[];
	private String pageTitle;
	private String cityId;
	private int cityInt;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.community_stores);	    
		Intent newIntent = getIntent();
        pageTitle = newIntent.getStringExtra("pageTitle");		        
		cityId = newIntent.getStringExtra("cityId");
		// cityId arrives as a string from the city list and must parse as an integer; the string
		// form is kept for passing on to later screens.
		cityInt = Integer.parseInt(cityId);
        title.setText("COMMUNITY - " + pageTitle);
        title.setTextSize(20);
        icon.setImageResource(R.drawable.home);
        /**********************************************************************
    	 *	Fetching gshList data from database
    	 *******************************************************************/
        dbControl = new DatabaseControl(CommunityStores.this);
        dbControl.open();
    	Cursor stores = dbControl.getCommunity(cityInt);
    	int totalStores = stores.getCount();
    	// The arrays are sized from getCount(), so the loop fills every slot; a city with no
    	// entries gives empty arrays and an empty list.
    	gshList_data = new CommunityList[totalStores];
    	String storeName;
    	String arrKey;
    	String arrVal;
		byte[] imageIcon;
        int i = 0;
        int iStoreName = stores.getColumnIndex("storeName");
        int iName = stores.getColumnIndex("name");
        int iImageIcon = stores.getColumnIndex("imageIcon");
        int iStoreId = stores.getColumnIndex("id");
        strArray = new String[totalStores];
        rowIds = new String[totalStores];
        for(stores.moveToFirst() ;!(stores.isAfterLast()); stores.moveToNext()) {
        	arrKey = stores.getString(iStoreId);
        	arrVal = stores.getString(iName);
        	storeName = stores.getString(iStoreName);
        	imageIcon = stores.getBlob(iImageIcon);
        	// strArray holds the name column, not storeName; it becomes CommunityInfo's pageTitle
        	// extra, and CommunityInfo then replaces its title with the storeName from its own
        	// query.
        	strArray[i] = arrVal;
        	rowIds[i] = arrKey;        	
        	// CommunityList takes storeName as title and the name column as byText; the image blob
        	// is kept as raw bytes rather than decoded here.
        	gshList_data[i++] = new CommunityList(storeName, arrVal, imageIcon);
        } 
        CommunityListAdapter adapter = new CommunityListAdapter(this, R.layout.listview_item_row4, gshList_data);
        stores.close();
        dbControl.close();
        // Access the ListView
        listView1 = (ListView)findViewById(R.id.listView4);
        //Bind to our new adapter.
        listView1.setAdapter(adapter);
        //Create the onClick listener
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                int position, long id) {
	       		
	       		Intent intent = new Intent();
	       		// Position n maps to strArray[n] and rowIds[n] because all three arrays were
	       		// filled with the same index. The city id travels on so that CommunityInfo's
	       		// footer can open Grub, Stay or Store for the same city.
	       		intent.putExtra("pageTitle", strArray[position]);	
	       		intent.putExtra("storeId", rowIds[position]);	
	       		intent.putExtra("cityId", cityId);
	       		intent.setClass(CommunityStores.this, CommunityInfo.class);
	       		startActivity(intent);

            }
        });
        /**********************************************************************
    	 *	Setup Footers
    	 *******************************************************************/
		buttonBack = (ImageButton)findViewById(R.id.ibBACK);	
		buttonGrub = (ImageButton)findViewById(R.id.ibGRUB);
		buttonStay = (ImageButton)findViewById(R.id.ibSTAY);
		buttonShop = (ImageButton)findViewById(R.id.ibSHOP);
		buttonShop.setOnClickListener(new View.OnClickListener() {	
		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent();
			intent.setClass(CommunityStores.this,Store.class);
			intent.putExtra("pageTitle", pageTitle);	
			intent.putExtra("cityId", cityId);
			startActivity(intent);
			// Uses the platform fade pair, while Back uses the app's own in and out animations.
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
		});			
		buttonGrub.setOnClickListener(new View.OnClickListener() {	
		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent();
			intent.setClass(CommunityStores.this,Grub.class);
			intent.putExtra("pageTitle", pageTitle);	
			intent.putExtra("cityId", cityId);
			startActivity(intent);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
		});			
		buttonStay.setOnClickListener(new View.OnClickListener() {	
		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent();
			intent.setClass(CommunityStores.this,Stay.class);
			intent.putExtra("pageTitle", pageTitle);	
			intent.putExtra("cityId", cityId);
			startActivity(intent);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
		});		

		buttonBack = (ImageButton)findViewById(R.id.ibBACK);
		buttonBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
				overridePendingTransition(R.anim.in_animation, R.anim.out_animation);	
			}
		});	
	}
}
