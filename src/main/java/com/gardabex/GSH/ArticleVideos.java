/*
 * Shows a store's videos as a grid of icons and lets the user play one, add the store to
 * favourites or jump to the store's other pages. onCreate resolves the "storeId" extra to the
 * store's numeric id, loads that store's videos into three parallel arrays (icon, url, title) and
 * then closes the database. A grid tap passes the title and url at the tapped position to
 * VideoPlayer. Most navigation buttons finish this screen before starting the next one, forwarding
 * pageTitle and cityId, plus storeId for the store-specific pages.
 */
package com.gardabex.GSH;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.Toast;

public class ArticleVideos extends CustomWindow {
	private ImageButton buttonShop;
	private ImageButton buttonGallery;
	private ImageButton buttonAddFav;	
	private ImageButton buttonGrub;
	private ImageButton buttonCommunity;
	private ImageButton buttonInfo;
	/**
	 * pageTitle, storeId and cityId are kept as fields so the click listeners can forward them to
	 * the next screen.
	 */
	private String pageTitle;
	private String storeId;
	GridView gridView;
	private Bitmap[] videoImages = null;
	private String[] urls=null;
	private String[] videoTitles=null;
	private ImageButton buttonVideos;
	private ImageButton buttonStay;
	private DatabaseControl dbControl;
	private ImageButton buttonBack;
	private String cityId;
	private ImageButton buttonShare;
	/**
	 * Numeric store id read from the store row; the video query and both favourite calls use it,
	 * while storeId stays the string key taken from the intent.
	 */
	private int storeInt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.article_videos);		
		
		Intent newIntent = getIntent();
		pageTitle = newIntent.getStringExtra("pageTitle");
		
		storeId = newIntent.getStringExtra("storeId");
		cityId = newIntent.getStringExtra("cityId");
		
		// Newlines become spaces so a multi-line title shows on one line, e.g. "Old\nMill" becomes
		// "Old Mill"; the extra must be present, since calling replace on null throws.
		pageTitle=pageTitle.replace("\n", " ");		
		title.setText(pageTitle);
		icon.setImageResource(R.drawable.home);
		dbControl = new DatabaseControl(this);
		dbControl.open();
		// storeId is the store's uniqueId, as for ArticleInfo and ArticleGallery
		Cursor m = dbControl.fetchStoresById(storeId);
		// Only the first matching row is read; if no store matches, reading from the empty cursor
		// fails, so storeId must name an existing store.
		m.moveToFirst();
		// The row's "storeId" column holds the numeric id as text, parsed here, e.g. "42" gives
		// 42.
		storeInt = Integer.parseInt(m.getString(m.getColumnIndex("storeId")));
		m.close();
		
		Cursor venues = dbControl.fetchStoreVideos(storeInt);
		int totalVideos = venues.getCount();
		// All three arrays are sized from the cursor count and filled at the same index, so grid
		// position i maps to the same video's url and title.
		videoImages =new Bitmap[totalVideos];			
		urls=new String[totalVideos];
		videoTitles=new String[totalVideos];
		
		
		int iImage = venues.getColumnIndex("videoIcon");
		int iStoreId = venues.getColumnIndex("storeId");
		int iVideoTitle = venues.getColumnIndex("name");
		int iUrl = venues.getColumnIndex("url");

		int i = 0;
		venues.moveToFirst();
		while(!venues.isAfterLast())
		{
			String arrKey = venues.getString(iStoreId);
			String vUrl = venues.getString(iUrl);
			String vTitle = venues.getString(iVideoTitle);
			byte[] image = venues.getBlob(iImage); 
			// Each row needs a non-null icon blob; bytes that don't decode make decodeByteArray
			// return null, leaving a null entry at that grid slot.
			Bitmap img = BitmapFactory.decodeByteArray(image, 0, image.length);
			videoImages[i] = img;
			urls[i] = vUrl;
			videoTitles[i++] = vTitle;
			venues.moveToNext();
		}

	    gridView = (GridView) findViewById(R.id.gridView1);
	    // The adapter gets only the icons; titles and urls stay in this activity for the click
	    // listener.
	    gridView.setAdapter(new ImageAdapter(this, videoImages));
	    
	    // check if favourite entry exists
  		Cursor favCursor = dbControl.checkFavExist(storeInt);
  		buttonAddFav = (ImageButton) this.findViewById(R.id.ibADDFAVOURITES);
  		// An existing favourite row hides the add button, so the store can't be added twice from
  		// this screen.
  		if(favCursor.getCount() > 0)
  			buttonAddFav.setVisibility(View.GONE);
  		
  		favCursor.close();
  		
		venues.close();
		
		// The connection is closed once setup is done; the add-favourite listener reopens it for
		// its single write.
		dbControl.close();
	    
	    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        public void onItemClick(AdapterView<?> parent, View v,
	                int position, long id) {
		    	// position indexes the parallel arrays filled above, so the title and url belong
		    	// to the tapped icon.
		    	Intent intent = new Intent();
		    	intent.putExtra("title",videoTitles[position]);
		    	intent.putExtra("url",urls[position]);
		        intent.setClass(ArticleVideos.this,VideoPlayer.class);
	            startActivity(intent);
	            
	        }
	    });
	    
	    buttonBack = (ImageButton)findViewById(R.id.ibBACK);
		
		buttonCommunity = (ImageButton)findViewById(R.id.ibCOMMUNITY);
		buttonGrub = (ImageButton)findViewById(R.id.ibGRUB);
		buttonStay = (ImageButton)findViewById(R.id.ibSTAY);
		buttonShop = (ImageButton)findViewById(R.id.ibSHOP);
		buttonGallery = (ImageButton)findViewById(R.id.ibGAL);
		buttonVideos = (ImageButton)findViewById(R.id.ibVIDEO);
		buttonInfo = (ImageButton)findViewById(R.id.ibINFO);
		
		buttonShare = (ImageButton)findViewById(R.id.ibSOCIALSHARE);
		
		// The videos button is hidden because this screen already shows the videos.
		buttonVideos.setVisibility(View.INVISIBLE);
		
		
		buttonShare.setOnClickListener(
				new ImageButton.OnClickListener() 
				{
					public void onClick(View v)									
					{
						// finish() runs first so this screen leaves the back stack and back from
						// the next screen does not return here.
						finish();
						
						Intent intent = new Intent();
						intent.setClass(ArticleVideos.this,SocialShare.class);
						intent.putExtra("pageTitle", pageTitle);
						intent.putExtra("storeId", storeId);
						intent.putExtra("cityId", cityId);
						startActivity(intent);
						overridePendingTransition(android.R.anim.fade_in,
								 android.R.anim.fade_out);						
					}
				}
		);	
		
		buttonAddFav.setOnClickListener(new View.OnClickListener() { 
			public void onClick(View arg0) { 
				// The connection must be reopened here because onCreate closed it after setup.
				dbControl.open();
				dbControl.addFavourite(storeInt);
				dbControl.close();
				// Hiding the button right after the insert keeps the screen in line with the check
				// made in onCreate.
				buttonAddFav.setVisibility(View.GONE);
				Context context = getApplicationContext();
				CharSequence text = pageTitle + " is added to your list of favourites!";
				int duration = Toast.LENGTH_LONG;

				Toast toast = Toast.makeText(context, text, duration);
				toast.show();
			} 
		}); 
		
		
		buttonGallery.setOnClickListener(
				new ImageButton.OnClickListener() 
				{
					public void onClick(View v)									
					{
						finish();
						
						Intent intent = new Intent();
						intent.setClass(ArticleVideos.this,ArticleGallery.class);
						intent.putExtra("pageTitle", pageTitle);
						intent.putExtra("storeId", storeId);
						intent.putExtra("cityId", cityId);
						startActivity(intent);
						overridePendingTransition(android.R.anim.fade_in,
								 android.R.anim.fade_out);						
					}
				}
		);		

		buttonGrub.setOnClickListener(new ImageButton.OnClickListener() { 
			public void onClick(View arg0) { 

				finish();
				
				// Only pageTitle and cityId go to Grub, unlike the Info, Gallery and Share pages,
				// which also get storeId.
				Intent intent = new Intent();
				intent.setClass(ArticleVideos.this,Grub.class);
				intent.putExtra("pageTitle", pageTitle);
				intent.putExtra("cityId", cityId);
				startActivity(intent);
				overridePendingTransition(R.anim.in_animation,
						R.anim.out_animation);
			}
		});
		
		buttonInfo.setOnClickListener(
				new ImageButton.OnClickListener() 
				{
					public void onClick(View v)									
					{
						finish();
						
						Intent intent = new Intent();
						intent.setClass(ArticleVideos.this,ArticleInfo.class);
						intent.putExtra("pageTitle", pageTitle);
						intent.putExtra("storeId", storeId);
						intent.putExtra("cityId", cityId);
						startActivity(intent);
						overridePendingTransition(android.R.anim.fade_in,
								 android.R.anim.fade_out);						
					}
				}
		);
		
		buttonStay.setOnClickListener(new ImageButton.OnClickListener() { 
			public void onClick(View arg0) { 
				finish();
				
				Intent intent = new Intent();
				intent.setClass(ArticleVideos.this,Stay.class);
				intent.putExtra("pageTitle", pageTitle);
				intent.putExtra("cityId", cityId);
				startActivity(intent);
				overridePendingTransition(R.anim.in_animation,
						R.anim.out_animation);
			}
		});
		
		buttonShop.setOnClickListener(new ImageButton.OnClickListener() { 
			public void onClick(View arg0) { 
				finish();
				
				Intent intent = new Intent();
				intent.setClass(ArticleVideos.this,Store.class);
				intent.putExtra("pageTitle", pageTitle);
				intent.putExtra("cityId", cityId);
				startActivity(intent);
				overridePendingTransition(R.anim.in_animation,
						R.anim.out_animation);
			}
		});

		buttonBack.setOnClickListener(new ImageButton.OnClickListener() {
			public void onClick(View arg0) {
				// Back only finishes this screen, playing the same in/out animation as the other
				// screen changes.
				finish();
				overridePendingTransition(R.anim.in_animation,
						R.anim.out_animation);
			}
		});
		
		// The community button is hidden, but its listener stays set; unlike the other buttons it
		// does not finish this screen.
		buttonCommunity.setVisibility(View.INVISIBLE);
		buttonCommunity.setOnClickListener(
				new ImageButton.OnClickListener() 
				{
					public void onClick(View v)									
					{					
						Intent intent = new Intent();
						intent.setClass(ArticleVideos.this,CommunityStores.class);
						intent.putExtra("pageTitle", pageTitle);
						intent.putExtra("cityId", cityId);
						startActivity(intent);
						overridePendingTransition(R.anim.in_animation,
								 R.anim.out_animation);						
					}
				}
		);
		

		
	}

}
