/*
 * Shows a share page for one store, read from the launching intent's pageTitle, storeId, cityId
 * and onlineMode extras. In offline mode it looks the store up in the local database to get its
 * numeric id, and hides the add-favourite button if that id is already saved; in online mode the
 * button is hidden outright. A web banner with a JavaScript bridge loads at the top and is hidden
 * when loading fails or its title reports a 404. Two share buttons open a WebViewer on a Twitter
 * or Facebook share link built from the store id. Most navigation buttons close this screen and
 * start a sibling screen with the same extras.
 */
package com.gardabex.GSH;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.Toast;

import java.net.URI;
import java.net.URISyntaxException;

public class SocialShare extends CustomWindow{
	
	  private String pageTitle;
      private String storeId;
      private String cityId;
      /**
       * Copy of storeId, used as the last path segment of the shared entry link.
       */
      private String uniqueId;
      /**
       * Numeric store id read from the database; set only in offline mode, and used for both the
       * favourite check and the insert.
       */
      private int storeInt;
  	  private ImageButton buttonBack;
  	  private ImageButton buttonCommunity;
  	  private ImageButton buttonGrub;
  	  private ImageButton buttonStay;
  	  private ImageButton buttonShop;
  	  private ImageButton buttonGallery;
  	  private ImageButton buttonVideos;
  	  private ImageButton buttonInfo;
  	  private ImageButton buttonShare;
  	  private ImageButton buttonAddFav;
  	  /**
  	   * Created only in offline mode; the add-favourite handler reopens and closes it around each
  	   * insert.
  	   */
  	  private DatabaseControl dbControl;
  	  Context c;
  	  private ImageButton mFacebookBtn;
  	  private ImageButton buttonTwitter;
  	  
  	/**
  	 * Defaults to false, so a launch without the extra takes the offline, database-backed path.
  	 */
  	private boolean onlineMode=false;

	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.social_share);
		 
		    Intent newIntent = getIntent();
			pageTitle = newIntent.getStringExtra("pageTitle");
			storeId = newIntent.getStringExtra("storeId");
			cityId = newIntent.getStringExtra("cityId");
			
			try{
				onlineMode=newIntent.getBooleanExtra("onlineMode",false);
				}catch(Exception e){
					e.printStackTrace();
				}
			
			
		 title.setText(pageTitle);
		 icon.setImageResource(R.drawable.home);
		 mFacebookBtn= (ImageButton) findViewById(R.id.ibFacebook);
		 
		 
		// Online mode skips the database entirely, so storeInt stays 0 and the favourite button is
		// always hidden.
		if(onlineMode){
			 buttonAddFav = (ImageButton) findViewById(R.id.ibADDFAVOURITES);
			 buttonAddFav.setVisibility(View.GONE);
			 
		}else{
			  dbControl=new DatabaseControl(this);
				  dbControl.open();
				  Cursor m = dbControl.fetchStoresById(storeId);
				  // The first row's storeId column is parsed to an int, which requires the query
				  // to return at least one row holding a numeric id.
				  m.moveToFirst();
				  storeInt = Integer.parseInt(m.getString(m.getColumnIndex("storeId")));
				  m.close();
				  // Any row returned means the store is already a favourite, so the button is
				  // hidden.
				  Cursor favCursor=dbControl.checkFavExist(storeInt);				 
				  buttonAddFav = (ImageButton) findViewById(R.id.ibADDFAVOURITES);
				 if(favCursor.getCount()>0)
							  buttonAddFav.setVisibility(View.GONE);
				 favCursor.close();
				 // The connection is closed here and reopened on each favourite click.
				 dbControl.close();
		}
		
		uniqueId=storeId;
		
		String webUrl = "http://gsh.magazine.example/index.php/ads";	
		WebView banner=(WebView)findViewById(R.id.wvBanner);
		banner.setBackgroundColor(Color.WHITE);
		banner.loadUrl(webUrl);
		banner.setScrollbarFadingEnabled(true);
		// Exposes a WebAppInterface object to the banner's JavaScript under the name Android.
		banner.addJavascriptInterface(new WebAppInterface(this), "Android");
		banner.setWebViewClient(new WebViewClient() {
			
			
			 @Override
			    public boolean shouldOverrideUrlLoading(WebView view, String url) {	         
			        // Links on the banner's own site open inside the banner view itself
			        if (WebAppInterface.opensOutside(SocialShare.this, webUrl, url)) return true;
			        // Returning false after loadUrl lets the WebView also handle the navigation in
			        // place.
			        view.loadUrl(url);
			        return false;
			    }
			
			
			@Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.v("","error code:"+errorCode);

                // A failed load removes the banner from the layout instead of leaving an error
                // page in it.
                view.setVisibility(View.GONE);
            }
        });

		banner.setWebChromeClient(new WebChromeClient() {
			public void onReceivedTitle(WebView view, String title) {
				Log.v("","Page title:"+title);


				// A server can answer a missing page with an ordinary error page; checking the
				// title for 404 catches that case, which the error callback above does not report.
				if(title.contains("404")) {
					Log.v("","Page not found page my friend!");
					view.setVisibility(View.GONE);
				}
				
			}
		});



		WebSettings webSettings = banner.getSettings();

		// JavaScript must be on for the banner's scripts and the Android bridge to run.
		webSettings.setJavaScriptEnabled(true);

		webSettings.setUseWideViewPort(true);
		
				
		
		
		 buttonBack = (ImageButton)findViewById(R.id.ibBACK);
		 buttonCommunity = (ImageButton)findViewById(R.id.ibCOMMUNITY);
		 buttonGrub = (ImageButton)findViewById(R.id.ibGRUB);
		 buttonStay = (ImageButton)findViewById(R.id.ibSTAY);
		 buttonShop = (ImageButton)findViewById(R.id.ibSHOP);
		 buttonGallery = (ImageButton)findViewById(R.id.ibGAL);
		 buttonVideos = (ImageButton)findViewById(R.id.ibVIDEO);
		 buttonInfo = (ImageButton)findViewById(R.id.ibINFO);
		 buttonShare = (ImageButton)findViewById(R.id.ibSOCIALSHARE);
		 // Invisible rather than gone, so the videos button still takes its space and the other
		 // buttons keep their places.
		 buttonVideos.setVisibility(View.INVISIBLE);
		 
		 buttonTwitter=(ImageButton)findViewById(R.id.ibTwitter);

			buttonTwitter.setOnClickListener(new View.OnClickListener(){
				public void onClick(View arg0) {
			
					URI uri=null;;
					try {		
					// The four-argument URI constructor quotes illegal characters in the path, so
					// a storeId of 12 gives a path ending in /page/entry/12.
					uri = new URI("http", "gsh.magazine.example", "/index.php/page/entry/"+uniqueId, null);
					} catch (URISyntaxException e) {
					
						e.printStackTrace();
					}
					// The entry link goes in the url parameter and the page title in text; the
					// share page then opens inside WebViewer.
					String website="https://twitter.com/intent/tweet?url="+uri.toString()+"&text="+pageTitle;
					String webUrl=website;
					Intent intent = new Intent();	    
					 intent.setClass(SocialShare.this, WebViewer.class);
					 intent.putExtra("webUrl",webUrl);
					 startActivity(intent);	
					 	
				  } 
				});        
		 
			mFacebookBtn.setOnClickListener(new View.OnClickListener(){
				public void onClick(View arg0) {
			
					URI uri=null;;
					try {
					uri = new URI("http", "gsh.magazine.example", "/index.php/page/entry/"+uniqueId, null);
					} catch (URISyntaxException e) {
					
						e.printStackTrace();
					}
					// The Facebook sharer takes only the entry link, passed as u.
					String website="https://www.facebook.com/sharer/sharer.php?u="+uri.toString();
					String webUrl=website;
					Intent intent = new Intent();	    
					 intent.setClass(SocialShare.this, WebViewer.class);
					 intent.putExtra("webUrl",webUrl);
					 startActivity(intent);	
					 	
				  } 
				});        
		 
		 
		 // Inserts the store by its numeric id, hides the button so it can't be pressed again on
		 // this screen, and confirms with a long toast.
		 buttonAddFav.setOnClickListener(new View.OnClickListener(){
				public void onClick(View arg0) {
				
					//Add Favourite
					dbControl.open();
					dbControl.addFavourite(storeInt);
					dbControl.close();
					buttonAddFav.setVisibility(View.GONE);
					Context context = getApplicationContext();
					CharSequence text = pageTitle+" is added to your list of favourites!";
					int duration = Toast.LENGTH_LONG;
					Toast toast = Toast.makeText(context, text, duration);
					toast.show();
					
				  } 
				});

			buttonGallery.setOnClickListener(new View.OnClickListener(){
				public void onClick(View arg0) {
					// Calling finish before startActivity replaces this screen instead of stacking
					// it; gallery, videos and info also get storeId so they show the same store.
					finish();
					   Intent intent = new Intent();	    
						 intent.setClass(SocialShare.this, ArticleGallery.class);
						 intent.putExtra("pageTitle",pageTitle);
						 intent.putExtra("storeId",storeId);
						 intent.putExtra("cityId",cityId);
						 intent.putExtra("onlineMode",onlineMode);						
						  startActivity(intent);		
						  overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);		
				  } 
				});
			
				buttonVideos.setOnClickListener(new View.OnClickListener(){
				public void onClick(View arg0) {
					   finish();
					   Intent intent = new Intent();	    
						 intent.setClass(SocialShare.this, ArticleVideos.class);
						 intent.putExtra("pageTitle",pageTitle);
						 intent.putExtra("storeId",storeId);
						 intent.putExtra("cityId",cityId);
						 intent.putExtra("onlineMode",onlineMode);
						 startActivity(intent);
						 overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				  } 
				});
			

				buttonInfo.setOnClickListener(new View.OnClickListener(){
				public void onClick(View arg0) {
					   finish();
					   Intent intent = new Intent();	    
						 intent.setClass(SocialShare.this, ArticleInfo.class);
						 intent.putExtra("pageTitle",pageTitle);
						 intent.putExtra("storeId",storeId);
						 intent.putExtra("cityId",cityId);
						 intent.putExtra("onlineMode",onlineMode);
						 startActivity(intent);
						 overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				  } 
				});
    		
			// Grub, Stay and Shop receive only the title, city and mode, not the store, and use
			// the custom animations instead of fades.
			buttonGrub.setOnClickListener(new View.OnClickListener(){
				public void onClick(View arg0) {
					   finish();
					   Intent intent = new Intent();	    
						 intent.setClass(SocialShare.this, Grub.class);
						 intent.putExtra("pageTitle",pageTitle);
						 intent.putExtra("cityId",cityId);
						 intent.putExtra("onlineMode",onlineMode);
						 startActivity(intent);
						 overridePendingTransition(R.anim.in_animation, R.anim.out_animation);	
				  } 
				});
			
			buttonStay.setOnClickListener(new View.OnClickListener(){
				public void onClick(View arg0) {
					   finish();
					   Intent intent = new Intent();	    
						 intent.setClass(SocialShare.this, Stay.class);
						 intent.putExtra("pageTitle",pageTitle);
						 intent.putExtra("cityId",cityId);
						 intent.putExtra("onlineMode",onlineMode);
						 startActivity(intent);
						 overridePendingTransition(R.anim.in_animation, R.anim.out_animation);				
				  } 
				});
			
			buttonShop.setOnClickListener(new View.OnClickListener(){
				public void onClick(View arg0) {
					   finish();
					   Intent intent = new Intent();	    
						 intent.setClass(SocialShare.this, Store.class);
						 intent.putExtra("pageTitle",pageTitle);
						 intent.putExtra("cityId",cityId);
						 intent.putExtra("onlineMode",onlineMode);
						 startActivity(intent);
						 overridePendingTransition(R.anim.in_animation, R.anim.out_animation);	
				  } 
				});
			

			buttonBack.setOnClickListener(new View.OnClickListener(){
				public void onClick(View arg0) {
					finish();
					overridePendingTransition(R.anim.in_animation, R.anim.out_animation);
					
				  } 
				});

			// Unlike the other navigation buttons, this one keeps the screen open and passes no
			// onlineMode extra, so the community screen opens above it in the back stack.
			buttonCommunity.setOnClickListener(new View.OnClickListener(){
				public void onClick(View arg0) {
					   Intent intent = new Intent();	    
						 intent.setClass(SocialShare.this, CommunityStores.class);
						 intent.putExtra("pageTitle",pageTitle);
						 intent.putExtra("cityId",cityId);
						 startActivity(intent);
						 overridePendingTransition(R.anim.in_animation, R.anim.out_animation);
				  } 
				});
	  }
       
	 @Override
		public void onBackPressed (){
			finish();
			overridePendingTransition(R.anim.in_animation, R.anim.out_animation);
		}
}
