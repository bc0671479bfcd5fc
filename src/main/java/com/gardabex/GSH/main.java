/*
 * Builds the app's home screen from the local database: a swipeable gallery of random store images
 * for the featured city with a label, a count of downloaded cities, a web ad banner, and tiles
 * that open other activities. When a network is connected and not roaming, a delayed runnable
 * posts the newest stored update key to a server and switches the update button's image if the
 * JSON reply's updateKey is "yes". Gesture callbacks move the flipper and keep activeImage and the
 * label in step, and onResume clears tile highlights and recounts cities.
 */
package com.gardabex.GSH;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for gestures itself so flings on the gallery or anywhere on the screen move the image
 * flipper.
 */
public class main extends CustomWindow implements GestureDetector.OnGestureListener {
	Toast toast;
	CharSequence text;
	int duration;
	Context context;

	private ViewFlipper flipgal;
	private TextView textNumberOfCities;
	private ImageButton buttonFav, buttonAbout, buttonUpdate, buttonDailyUpdate;
	private RelativeLayout rlShoppingMonth, rlShoppingDestinations, rlGlobalStreet, rlCommunity, rlGSS;
	
	//JSON variables
	List<NameValuePair> nameValuePairs;
	/**
	 * Raw response body from the last update check, kept after parsing.
	 */
	String result;
	/**
	 * Both are filled by parseJson from the reply; uKey stays null until a reply has been parsed.
	 */
	private String message, uKey;
	private String lineText;

	private TextView slideLabel;

	/**
	 * Defaults to city 1 when no "featuredCity" setting row exists.
	 */
	private int featuredCityId = 1;
	private String featureIdString = "1";
	private String featureCityString = "";
	/**
	 * One label per flipper child, in the same order the images were added.
	 */
	private String[] storeLabels;
	/**
	 * Index of the last gallery image, not the image count; it stays 0 when no images were added.
	 */
	private int totalImages = 0;
	/**
	 * Index of the flipper child being shown, used to pick its label from storeLabels.
	 */
	private int activeImage = 0;
	private DatabaseControl dbControl;
	private String cityNameString = "";

	/**
	 * Created on the main thread, so runnables posted to it run there too.
	 */
	private Handler mHandler = new Handler();

	private String postUrl = "http://www.shophaunts.example/gsh/index.php/content/check_updates";

	private GestureDetector gesturedetector = null;
	// For swiping effect
	int SWIPE_MIN_VELOCITY = 100;
	/**
	 * Both thresholds apply to the horizontal axis only: distance in pixels and velocity in pixels
	 * per second as reported to onFling.
	 */
	int SWIPE_MIN_DISTANCE = 100;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		title.setText("GLOBAL SHOPPING HAUNTS");
		title.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);

		slideLabel = (TextView) findViewById(R.id.tvSlideLabel);

		dbControl = new DatabaseControl(this);
		// The connection stays open for every query below and is closed near the end of onCreate,
		// then reopened in onResume.
		dbControl.open();

		// ============UPDATES DB=====================
		nameValuePairs = new ArrayList<NameValuePair>(2);
		
		// ---------------------------------------
		Cursor newUpdate = dbControl.getLatestUpdates();
		// Only the first row of the latest updates is used; with no rows the key sent is empty.
		if (newUpdate.getCount() > 0) {
			newUpdate.moveToFirst();

			lineText = newUpdate.getString(newUpdate.getColumnIndex("updateKey"));
		}
		else {
			lineText = "";
		}
		newUpdate.close();
		
	    // Sent as the single form field of the update-check POST.
	    nameValuePairs.add(new BasicNameValuePair("latestUpdateKey", lineText));	
	    
	    // CHECK CONNECTIVITY
	    if(haveInternet(this)){
	 	   // The check runs 700 ms later on the main thread, after onCreate has returned and the
	 	   // layout is built.
	 	   mHandler.postDelayed(mUpdateTimeTask, 700);
	    }
	    //=======================	    
	    
		Cursor settingCursor = dbControl.getSetting("featuredCity");
		if (settingCursor.getCount() > 0) {
			settingCursor.moveToFirst();
			featureIdString = settingCursor.getString(settingCursor.getColumnIndex("value"));
		}
		// The setting is stored as text, so it is parsed; the gallery query, city lookup and Store
		// tile all key on it.
		featuredCityId = Integer.parseInt(featureIdString);
		settingCursor.close();

		Cursor randomCursor = dbControl.getRandomStores(featuredCityId);
		Cursor cityInfo = dbControl.fetchCityById(featuredCityId);
		cityInfo.moveToFirst();
		featureCityString = cityInfo.getString(cityInfo.getColumnIndex("name"));
		cityInfo.close();
		// The label's city name starts as the featured city and is replaced only by the fallback
		// below.
		cityNameString = featureCityString;
		
		
		// ================================
		flipgal = (ViewFlipper) findViewById(R.id.vfGallery);
		int icount = 0;

		// Set default text and all
		storeLabels = new String[30];
		// Blank defaults keep the label from showing "null" for slots no store fills.
		for(int i=0; i< 30; i++){
			storeLabels[i] = "";
		}
		
		// With no stores for the featured city, the gallery falls back to city 1 and the label
		// says SINGAPORE, while the Store tile still opens the featured city.
		if (randomCursor.getCount() == 0) {
			randomCursor.close();
			randomCursor = dbControl.getRandomStores(1);
			cityNameString = "SINGAPORE";
		}

		randomCursor.moveToFirst();
		while (randomCursor.isAfterLast() == false) {
			ImageView img;
			// The id comes back as text and is parsed before looking up that store's images.
			int storeId = Integer.parseInt(randomCursor.getString(randomCursor.getColumnIndex("storeId")));
			Cursor storeCursor = dbControl.fetchStoreImages(storeId);
			int iImage = storeCursor.getColumnIndex("image");

			// Only the first image row of each store becomes a gallery slide.
			storeCursor.moveToFirst();
			byte[] image = storeCursor.getBlob(iImage);
			img = new ImageView(this);
			img.setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
			flipgal.addView(img);
			
			// --------------------------
			storeLabels[icount] = storeCursor.getString(storeCursor.getColumnIndex("name"));
			
			storeCursor.close();

			icount += 1;

			randomCursor.moveToNext();
		}
		randomCursor.close();

		if (icount > 0) {
			// For example, 5 stores give icount 5 and totalImages 4, the highest valid index.
			totalImages = icount - 1;
		}

		slideLabel.setText(storeLabels[0] + " :: " + cityNameString);

		// Display metrics
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		// ======================================================================================================================================
		Cursor numberOfCities = dbControl.getNumberOfDownloadedCities();
		// The row count is the number of downloaded cities shown on the home screen.
		int no_cities = numberOfCities.getCount();
		Log.v("", "Number of Cities: " + numberOfCities);

		textNumberOfCities = (TextView) findViewById(R.id.tvDNumberOfCities);
		textNumberOfCities.setTextSize(15);
		textNumberOfCities.setText("" + no_cities);
		textNumberOfCities.setTextColor(Color.WHITE);
		
		numberOfCities.close();

		// Add ad banner
		WebView webBanner = (WebView) this.findViewById(R.id.wvBanner);

		String webUrl = "http://gsh.shophaunts.example/index.php/ads";
		webBanner.setBackgroundColor(Color.WHITE);
		webBanner.loadUrl(webUrl);
		webBanner.setScrollbarFadingEnabled(true);

		// Exposes a WebAppInterface to the banner's JavaScript under the name "Android".
		webBanner.addJavascriptInterface(new WebAppInterface(this), "Android");
		webBanner.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// When opensOutside returns true the click is consumed and the banner does not
				// load the URL itself.
				if (WebAppInterface.opensOutside(main.this, webUrl, url)) return true;
				view.loadUrl(url);
				return false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {				
				Log.v("", "error code:" + errorCode);
				// A failed load hides both the banner and its holder so no empty space is left.
				view.setVisibility(View.GONE);

				RelativeLayout bannerHolder = (RelativeLayout) findViewById(R.id.rlBannerHolder);
				bannerHolder.setVisibility(View.GONE);
				
			}
		});

		
		webBanner.setWebChromeClient(new WebChromeClient(){ 
			@Override
			public void onReceivedTitle (WebView view, String title){
			Log.v("", "Page title:" + title);			
			
			// A page title containing "404" is treated as a missing ad and hides the banner the
			// same way as a load error.
			if(title.contains("404")){
				Log.v("", "Page not found page my friend!");	
				view.setVisibility(View.GONE);

				RelativeLayout bannerHolder = (RelativeLayout) findViewById(R.id.rlBannerHolder);
				bannerHolder.setVisibility(View.GONE);			
			}
			}		
		});
		
		
		WebSettings webSettings = webBanner.getSettings();
		// Enable Java Script
		webSettings.setJavaScriptEnabled(true);
		// Wide viewport
		webSettings.setUseWideViewPort(true);

		
		// ======================================
		rlShoppingMonth = (RelativeLayout) findViewById(R.id.rlShoppingMonth);
		rlShoppingDestinations = (RelativeLayout) findViewById(R.id.rlShoppingDestinations);
		rlGlobalStreet = (RelativeLayout) findViewById(R.id.rlGlobalStreet);
		rlCommunity = (RelativeLayout) findViewById(R.id.rlCommunity);
		rlGSS = (RelativeLayout) findViewById(R.id.rlGSS);

		ImageButton ibMonth = (ImageButton) findViewById(R.id.ibMonthDestination);
		ImageButton ibShoppingDestinations = (ImageButton) findViewById(R.id.ibShoppingDestinations);
		ImageButton ibGlobalStreet = (ImageButton) findViewById(R.id.ibGlobalStreet);
		ImageButton ibCommunity = (ImageButton) findViewById(R.id.ibCommunity);
		ImageButton ibGSS = (ImageButton) findViewById(R.id.ibGSS);		

		// Each tile and its image button do the same thing; the grey highlight they set is cleared
		// in onResume.
		rlCommunity.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				rlCommunity.setBackgroundColor(Color.rgb(238, 238, 238));
				Intent i = new Intent();
				i.setClass(main.this, Community.class);
				startActivity(i);
				overridePendingTransition(R.anim.in_animation1, R.anim.out_animation1);
			}
		});
		ibCommunity.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				rlCommunity.setBackgroundColor(Color.rgb(238, 238, 238));
				Intent i = new Intent();
				i.setClass(main.this, Community.class);
				startActivity(i);
				overridePendingTransition(R.anim.in_animation1, R.anim.out_animation1);
			}
		});

		rlGSS.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				rlGSS.setBackgroundColor(Color.rgb(238, 238, 238));
				Intent i = new Intent();
				i.setClass(main.this, GlobalStreetShots.class);
				startActivity(i);
				overridePendingTransition(R.anim.in_animation1, R.anim.out_animation1);
			}
		});
		ibGSS.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				rlGSS.setBackgroundColor(Color.rgb(238, 238, 238));
				Intent i = new Intent();
				i.setClass(main.this, GlobalStreetShots.class);
				startActivity(i);
				overridePendingTransition(R.anim.in_animation1, R.anim.out_animation1);
			}
		});		

		rlGlobalStreet.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				rlGlobalStreet.setBackgroundColor(Color.rgb(238, 238, 238));
				Intent i = new Intent();
				i.setClass(main.this, DownloadedCities.class);
				startActivity(i);
				overridePendingTransition(R.anim.in_animation1, R.anim.out_animation1);
			}
		});
		ibGlobalStreet.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				rlGlobalStreet.setBackgroundColor(Color.rgb(238, 238, 238));
				Intent i = new Intent();
				i.setClass(main.this, DownloadedCities.class);
				startActivity(i);
				overridePendingTransition(R.anim.in_animation1, R.anim.out_animation1);
			}
		});

		rlShoppingDestinations.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				rlShoppingDestinations.setBackgroundColor(Color.rgb(238, 238, 238));
				Intent i = new Intent();
				i.setClass(main.this, ShoppingDestinations.class);
				startActivity(i);
				overridePendingTransition(R.anim.in_animation1, R.anim.out_animation1);
			}
		});
		ibShoppingDestinations.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				rlShoppingDestinations.setBackgroundColor(Color.rgb(238, 238, 238));
				Intent i = new Intent();
				i.setClass(main.this, ShoppingDestinations.class);
				startActivity(i);
				overridePendingTransition(R.anim.in_animation1, R.anim.out_animation1);
			}
		});

		// ========================================================
		ibMonth.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				rlShoppingMonth.setBackgroundColor(Color.rgb(238, 238, 238));
				Intent i = new Intent();
				i.putExtra("pageTitle", featureCityString);
				i.putExtra("cityId", featureIdString);
				i.setClass(main.this, Store.class);
				startActivity(i);
				overridePendingTransition(R.anim.in_animation1, R.anim.out_animation1);
			}
		});	
		
		rlShoppingMonth.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				rlShoppingMonth.setBackgroundColor(Color.rgb(238, 238, 238));
				Intent i = new Intent();
				i.putExtra("pageTitle", featureCityString);
				i.putExtra("cityId", featureIdString);
				i.setClass(main.this, Store.class);
				startActivity(i);
				overridePendingTransition(R.anim.in_animation1, R.anim.out_animation1);
			}
		});

		// All cursors above are closed by this point; the listeners only start activities and need
		// no database.
		dbControl.close();

		buttonFav = (ImageButton) findViewById(R.id.ibFAV);
		buttonAbout = (ImageButton) findViewById(R.id.ibAbout);

		buttonUpdate = (ImageButton) findViewById(R.id.ibUpdate);		
		buttonDailyUpdate = (ImageButton) findViewById(R.id.ibUpdateText);
		

		// TAKES YOU TO THE FEATRE AND UPDATES SECTION OF THE APPS
		buttonUpdate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent();
				i.setClass(main.this, ContentUpdate.class);
				startActivity(i);
				overridePendingTransition(R.anim.in_animation1,
						R.anim.out_animation1);
			}
		});
		
		buttonDailyUpdate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {				
				Intent i = new Intent();
				i.setClass(main.this, AppUpdate.class);
				startActivity(i);
			}
		});		

		// =====================.
		buttonFav.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent();
				i.setClass(main.this, Favourites.class);
				startActivity(i);
			}
		});

		buttonAbout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent();
				i.setClass(main.this, About.class);
				startActivity(i);
			}
		});

		//=================
		gesturedetector = new GestureDetector(this, this);
		// Asks the flipper's ancestors not to intercept its touch events, so swipes reach the
		// gesture detector.
		flipgal.requestDisallowInterceptTouchEvent(true);
		flipgal.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gesturedetector.onTouchEvent(event);
			}
		});

	}	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		return (gesturedetector.onTouchEvent(event));

	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// find the distance traveled along the screen
		float ev1X = e1.getX();
		float ev2X = e2.getX();
		float xDistance = Math.abs(ev1X - ev2X);

		// find velocity in x direction
		float xVelocity = Math.abs(velocityX);
		// For example, a swipe from x 300 to x 100 at 500 px/s passes both limits of 100, and
		// since ev1X > ev2X it shows the previous image.
		if (xVelocity > SWIPE_MIN_VELOCITY && xDistance > SWIPE_MIN_DISTANCE) {
			if (ev1X > ev2X) // right to left
			{
				previousView();
			} else // left to right
			{
				nextView();
			}
		}
		// Returns false even when the flipper moved.
		return false;

	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	// previous screen func
	private void previousView() {
		flipgal.setInAnimation(this, R.anim.in_animation1);
		flipgal.setOutAnimation(this, R.anim.out_animation1);
		flipgal.showPrevious();
		
		activeImage--;
		// Wraps to the last index: with 5 images, going back from 0 gives -1 and then 4.
		if(activeImage < 0){
			activeImage = totalImages;
		}
		
		slideLabel.setText(storeLabels[activeImage] + " :: " + cityNameString);
	}

	// next screen func
	private void nextView() {
		flipgal.setInAnimation(this, R.anim.in_animation);
		flipgal.setOutAnimation(this, R.anim.out_animation);
		flipgal.showNext();
		
		activeImage++;
		// Wraps to the first index: with 5 images, going forward from 4 gives 5 and then 0.
		if(activeImage > totalImages){
			activeImage = 0;
		}		

		slideLabel.setText(storeLabels[activeImage] + " :: " + cityNameString);		
	}

	@Override
	public void onShowPress(MotionEvent e) {		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		super.dispatchTouchEvent(event);
		// Every touch on the activity is handed to the normal view dispatch and also fed to the
		// gesture detector, so a fling anywhere on screen can move the gallery; the detector's
		// result is what is returned.
		return gesturedetector.onTouchEvent(event);
	}
	
	
	//=======================JSON PARSE=================================
	   private Runnable mUpdateTimeTask = new Runnable() {
		      public void run() {
		    	  // Posted once from onCreate with a 700 ms delay and not reposted.
		    	  postToProvider();
		      }
		   };
	
	   protected void postToProvider() {					
	    	try{ 
			 		parseJson(postUrl);
					
			}catch(ClientProtocolException e) {
		        message = "CONNECTION ERROR";
		        e.printStackTrace();
		        return;
			} catch (IOException e) {
			    message = "NO INTERNET CONNECTION";
			    e.printStackTrace();
			    return;
			} catch ( JSONException e) {
				message = "CONNECTION ERROR";
				e.printStackTrace();
				return;
			} catch (Exception e) {
				message = "CONNECTION ERROR";
				e.printStackTrace();
				return;
			}
			
			// contentEquals is checked only after the null test, since uKey stays null when the
			// reply held no objects.
			if(uKey != null && uKey.contentEquals("yes")){
				buttonDailyUpdate.setImageResource(R.drawable.real_update_active);
			}				
    }
	   public void parseJson(String url) throws ClientProtocolException, IOException, JSONException {
	        HttpClient httpC = new DefaultHttpClient();
	        HttpPost httppost = new HttpPost(url);
	        // Sends the latestUpdateKey pair built in onCreate as a URL-encoded form body.
	        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpC.execute(httppost);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
	            InputStream webs = entity.getContent();

				
		        // The body is decoded as ISO-8859-1 and its lines are joined with no separator
		        // before parsing.
		        BufferedReader reader = new BufferedReader(new InputStreamReader(webs, "iso-8859-1"), 8);														
		        StringBuilder sb = new StringBuilder();
		        String line = null;
		        while ((line = reader.readLine()) != null) {
		            sb.append(line);
		        }
		        webs.close();
		        result = sb.toString();
			
			//Now parsing the JSON		
		        JSONArray jarray = new JSONArray(result);
		        // The reply must be a JSON array; each object overwrites message and uKey, so the
		        // last one wins, and any object without both keys throws JSONException.
		        for (int i=0;  i < jarray.length(); i++) {
		            JSONObject json_data = jarray.getJSONObject(i);
		      
		            //GET TRACK DATA
		            message = json_data.getString("message");
		            uKey = json_data.getString("updateKey");				            
		        }			
			}
			else{
				// A non-200 status leaves uKey as it was, so postToProvider still checks whatever
				// value it last held.
				message = "CONNECTION ERROR";
			}
	    }
	
	   public static boolean haveInternet(Context ctx) {
	       NetworkInfo info = ((ConnectivityManager) ctx
	               .getSystemService(Context.CONNECTIVITY_SERVICE))
	               .getActiveNetworkInfo();
	       // No active network, or one that is not connected, counts as offline.
	       if (info == null || !info.isConnected()) {
	           return false;
	       }
	       if (info.isRoaming()) {
	        // a roaming connection counts as no connection
	           return false;
	       }
	       return true;
	    }	   
	//=================================
	   
	    @Override public void onBackPressed()
		{
	    	// Closes with the reverse animation pair instead of the default back behavior.
	    	finish();
	    	overridePendingTransition (R.anim.in_animation, R.anim.out_animation);
	    	
	       // Don't call super here.            
		   return;
		}
	    @Override
		protected void onResume (){
	    	super.onResume();
	    	 
	    	// Clears the grey highlight a tile set before starting its activity.
	    	rlGlobalStreet.setBackgroundColor(Color.WHITE);
			rlShoppingMonth.setBackgroundColor(Color.WHITE);
			rlShoppingDestinations.setBackgroundColor(Color.WHITE);
			rlCommunity.setBackgroundColor(Color.WHITE);
			rlGSS.setBackgroundColor(Color.WHITE);							
			
			// Reopens the database only for the count and closes it again, so the number reflects
			// cities downloaded while another screen was open.
			dbControl.open();
			Cursor numberOfCities = dbControl.getNumberOfDownloadedCities();
			int no_cities = numberOfCities.getCount();
			Log.v("", "Number of Cities: " + numberOfCities);

			textNumberOfCities = (TextView) findViewById(R.id.tvDNumberOfCities);
			textNumberOfCities.setTextSize(15);
			textNumberOfCities.setText("" + no_cities);
			textNumberOfCities.setTextColor(Color.WHITE);
					
			numberOfCities.close();
			dbControl.close();
			
	    }


}
