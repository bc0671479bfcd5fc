/*
 * Shows one store's images in a ViewFlipper that the user pages through with horizontal flings,
 * along with an ad banner and a row of navigation buttons. The intent extras pageTitle, storeId,
 * cityId and onlineMode choose where the images come from. Offline, the store's row gives a
 * numeric id, and that id's image blobs are decoded from the local database. Online, a spinner is
 * shown and a delayed Runnable posts storeId to the server, parses a JSON array of image URLs and
 * downloads each one. Both paths add one ImageView per image and then attach a GestureDetector
 * whose onFling flips the view; the navigation buttons finish this screen and start another one,
 * passing the same extras on.
 */
package com.gardabex.GSH;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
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

public class ArticleGallery extends CustomWindow implements GestureDetector.OnGestureListener{
	/**
	 * Opened and closed around each use: once in onCreate and again in the add-favourite click.
	 */
	private DatabaseControl dbControl;
    private GestureDetector gesturedetector = null;
    private String pageTitle;
    private String cityId;
    /**
     * Chooses the image source and whether the add-favourite button can appear; stays false when
     * the extra is absent.
     */
    private boolean onlineMode = false;
    private String storeId;
    /**
     * Numeric store id read from the local store row; it is set only offline and is used to fetch
     * images and to check or add favourites.
     */
    private int storeInt;
    private ProgressDialog progressDialog;
	/**
	 * Created on the activity's thread, so tasks posted to it run on that thread.
	 */
	private Handler mHandler = new Handler();
	String result;
	Context context;
	CharSequence text;
	int duration;
	Toast toast;
	/**
	 * POST form body, filled in onCreate with storeId and sent by parseJson.
	 */
	List<NameValuePair> nameValuePairs;
	private String postUrl = "http://www.guide-server.example/gsh/index.php/content/get_store_images";
	
	private ImageButton buttonBack;
	private ImageButton buttonShare;
	private ImageButton buttonInfo;
	private ImageButton buttonGallery;
	private ImageButton buttonVideos;
	private ImageButton buttonAddFav;
	private ImageButton buttonGrub;
	private ImageButton buttonStay;
	private ImageButton buttonShop;
	private ImageButton buttonCommunity;
	
	/**
	 * Holds one ImageView per image, in the same order as the cursor rows or the JSON array.
	 */
	private ViewFlipper flipArticle;
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.article_gallery);
        Intent newIntent = getIntent(); 
        // pageTitle must be present, because the replace call below dereferences it.
        pageTitle = newIntent.getStringExtra("pageTitle");
        storeId = newIntent.getStringExtra("storeId");
        try{
        	onlineMode = newIntent.getBooleanExtra("onlineMode", false);
        }
        catch(Exception e){
        	e.printStackTrace();
        }
        cityId = newIntent.getStringExtra("cityId");
        
		// Shows the title on one line, e.g. "Shop\nName" becomes "Shop Name".
		pageTitle = pageTitle.replace("\n", " ");
     	title.setText(pageTitle);
     	icon.setImageResource(R.drawable.home);
     	
        // One dialog serves this screen; its message is changed to the loading text before it is
        // shown in online mode.
        progressDialog = new ProgressDialog(this);		
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setTitle("");
        progressDialog.setMessage("Deleting, please wait...");
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(false);
        
      //define post data
     	nameValuePairs = new ArrayList<NameValuePair>(2);
     	// Sent as the single form field uniqueId=storeId.
     	nameValuePairs.add(new BasicNameValuePair("uniqueId", storeId));
      	
     	dbControl = new DatabaseControl(ArticleGallery.this);
        dbControl.open();		
		
		Cursor c;
		flipArticle = (ViewFlipper) findViewById(R.id.vfArticle);
		if (!onlineMode)
		{
			// Offline, the first row matching storeId supplies the integer storeId column used for
			// the image and favourite queries.
			Cursor m = dbControl.fetchStoresById(storeId);
			m.moveToFirst();	
			storeInt = Integer.parseInt(m.getString(m.getColumnIndex("storeId")));
			c = dbControl.fetchStoreImages(storeInt);
			// Column indexes are looked up once, outside the loop.
			int index1 = c.getColumnIndex("image");
			int index2 = c.getColumnIndex("storeId");
	
			// One ImageView is added per row; an empty cursor leaves the flipper with no children.
			for( c.moveToFirst(); !c.isAfterLast(); c.moveToNext() ) {				
				c.getString( index2);
									
				byte[] blobD=c.getBlob(index1);
	
				ImageView img = new ImageView(this);
				// decodeByteArray returns null for bytes it cannot decode, which leaves that page
				// blank.
				img.setImageBitmap(BitmapFactory.decodeByteArray(blobD, 0,
						blobD.length));
	
				flipArticle.addView(img);
	
			}
			// Attached after the images are added; touches on the flipper are forwarded to this
			// activity's gesture callbacks.
			gesturedetector = new GestureDetector(ArticleGallery.this, this);
			flipArticle.setOnTouchListener(new View.OnTouchListener() {
	    		public boolean onTouch(View v, MotionEvent event) {
	    			return gesturedetector.onTouchEvent(event);
	    		}
	    	});
			// Both cursors are closed before dbControl.close below.
			c.close();
			m.close();
		}
		else
		{
			progressDialog.setMessage("Loading, please wait...");
            progressDialog.show();
            
            // The 400 ms delay lets onCreate return and the dialog appear before mUpdateTimeTask
            // starts loading.
            mHandler.postDelayed(mUpdateTimeTask, 400);
		}
		
		// Online the numeric store id is never read, so the favourite button is hidden.
		if (onlineMode) {
			buttonAddFav = (ImageButton) findViewById(R.id.ibADDFAVOURITES);
			buttonAddFav.setVisibility(View.GONE);
		}
		else{
			Cursor b;
			b = dbControl.checkFavExist(storeInt);
			
			buttonAddFav = (ImageButton) findViewById(R.id.ibADDFAVOURITES);

			// A non-empty result means the store is already a favourite, so the button is hidden.
			if (b.getCount() > 0)
			{
				buttonAddFav.setVisibility(View.GONE);
			}
			b.close();
		}
		dbControl.close();		

		
       
        //ADVERTISEMENT
    	WebView ads = (WebView) this.findViewById(R.id.wvBanner);    	
    	String url = "http://gsh.guide-server.example/index.php/ads";
    	// Final copy of the URL so the anonymous WebViewClient can use it.
    	final String adsUrl = url;
    	
    	// -1 as an ARGB int is 0xFFFFFFFF, opaque white.
    	ads.setBackgroundColor(-1);
    	ads.loadUrl(url);
    	ads.setScrollbarFadingEnabled(true);
    	// Exposes a WebAppInterface to the banner page's JavaScript under the name "Android".
    	ads.addJavascriptInterface(new WebAppInterface(this), "Android");
    	
    	ads.setWebViewClient(new WebViewClient() {
    		@Override
    		public boolean shouldOverrideUrlLoading(WebView view, String url){
    			// Returning true keeps the WebView from loading the link itself; the decision is
    			// delegated to WebAppInterface.opensOutside.
    			return WebAppInterface.opensOutside(ArticleGallery.this, adsUrl, url);
    		}
    		@Override
    		public void onPageFinished(WebView view, String url){
				super.onPageFinished(view, url);
    		}

    		// Matches WebViewClient's four-argument error callback, so a failed load hides the
    		// banner.
    		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl){
    			Log.v("", "error code:" + errorCode);
    			view.setVisibility(View.GONE);
    		}
    	});
    	ads.setWebChromeClient(new WebChromeClient() {
    		public void onReceivedTitle (WebView view, String title){
    			Log.v("", "Page title:" + title);
    			// A page whose title contains "404" is treated as missing, and the banner is
    			// hidden.
    			if(title.contains("404")){
    				Log.v("", "Page not found page my friend!"); 
    				view.setVisibility(View.GONE);
    			}
    		}
    	});
    	WebSettings webSettings = ads.getSettings();
    	// JavaScript is enabled so the banner page's scripts, and the interface added above, can
    	// run.
    	webSettings.setJavaScriptEnabled(true);
    	webSettings.setUseWideViewPort(true);
        
        buttonBack = (ImageButton) this.findViewById(R.id.ibBACK);
		buttonCommunity = (ImageButton) this.findViewById(R.id.ibCOMMUNITY);
		buttonGrub = (ImageButton) this.findViewById(R.id.ibGRUB);
		buttonStay = (ImageButton) this.findViewById(R.id.ibSTAY);
		buttonShop = (ImageButton) this.findViewById(R.id.ibSHOP);
		buttonGallery = (ImageButton) this.findViewById(R.id.ibGAL);
		buttonVideos = (ImageButton) this.findViewById(R.id.ibVIDEO);
		buttonInfo = (ImageButton) this.findViewById(R.id.ibINFO);
		buttonShare = (ImageButton) this.findViewById(R.id.ibSOCIALSHARE);
		
		// INVISIBLE keeps the button's space in the layout; its click listener below is still set.
		buttonVideos.setVisibility(View.INVISIBLE);
		
		buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Each of these handlers finishes this screen before starting the next one, so
            	// this screen does not stay on the back stack.
            	ArticleGallery.this.finish();
            	Intent intent = new Intent();
        		intent.setClass(ArticleGallery.this, SocialShare.class);
        		intent.putExtra("pageTitle", pageTitle);
        		intent.putExtra("storeId", storeId);
        		intent.putExtra("cityId", cityId);
        		intent.putExtra("onlineMode", onlineMode);
        		startActivity(intent); 
        		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);                           	
            }
        });

		// buttonAddFav is looked up in both branches above, so it is set here; in online mode it
		// is GONE and cannot be clicked.
		buttonAddFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	dbControl.open();		
        		dbControl.addFavourite(storeInt);
        		dbControl.close();
        		
        		// Hiding the button stops the same store from being added twice from this screen.
        		buttonAddFav.setVisibility(View.GONE);
        		Context context = getApplicationContext();
            	CharSequence text = pageTitle + " is added to your list of favourites!";
            	int duration = Toast.LENGTH_LONG;
            	Toast toast = Toast.makeText(context, text, duration);
            	toast.show();  
            	
            }
        });
		
		buttonVideos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArticleGallery.this.finish();
				Intent intent = new Intent();
				intent.setClass(ArticleGallery.this, ArticleVideos.class);
				intent.putExtra("pageTitle", pageTitle);
				intent.putExtra("storeId", storeId);
				intent.putExtra("cityId", cityId);
				intent.putExtra("onlineMode", onlineMode);
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out); 
			}
		});
		buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	ArticleGallery.this.finish();
            	Intent intent = new Intent();
        		intent.setClass(ArticleGallery.this, ArticleInfo.class);
        		intent.putExtra("pageTitle", pageTitle);
        		intent.putExtra("storeId", storeId);
        		intent.putExtra("cityId", cityId);
        		intent.putExtra("onlineMode", onlineMode);
        		startActivity(intent); 
        		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);                           	
            }
        });
		// The Grub, Stay and Shop screens get only the title, city and mode, not storeId.
		buttonGrub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	ArticleGallery.this.finish();
            	Intent intent = new Intent();
        		intent.setClass(ArticleGallery.this, Grub.class);
        		intent.putExtra("pageTitle", pageTitle);
        		intent.putExtra("cityId", cityId);
        		intent.putExtra("onlineMode", onlineMode);
        		startActivity(intent);
        		overridePendingTransition(R.anim.in_animation, R.anim.out_animation);
            }
        });
		buttonStay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	ArticleGallery.this.finish();
            	Intent intent = new Intent();
        		intent.setClass(ArticleGallery.this, Stay.class);
        		intent.putExtra("pageTitle", pageTitle);
        		intent.putExtra("cityId", cityId);
        		intent.putExtra("onlineMode", onlineMode);
        		startActivity(intent);
        		overridePendingTransition(R.anim.in_animation, R.anim.out_animation);
            }
        });
		buttonShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	ArticleGallery.this.finish();
            	Intent intent = new Intent();
        		intent.setClass(ArticleGallery.this, Store.class);
        		intent.putExtra("pageTitle", pageTitle);
        		intent.putExtra("cityId", cityId);
        		intent.putExtra("onlineMode", onlineMode);
        		startActivity(intent);
        		overridePendingTransition(R.anim.in_animation, R.anim.out_animation);
            }
        });
		buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	ArticleGallery.this.finish();
            	overridePendingTransition(R.anim.in_animation, R.anim.out_animation);
            }
        });
		
		// Unlike the other handlers, this one does not finish this screen, so it stays under
		// CommunityStores.
		buttonCommunity.setVisibility(View.INVISIBLE);		
		buttonCommunity.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) {
    			Intent intent = new Intent();
    			intent.setClass(ArticleGallery.this, CommunityStores.class);
    			intent.putExtra("pageTitle", pageTitle);
    			intent.putExtra("cityId", cityId);
    			startActivity(intent);
    		}
		});
    }
    /**
     * Runs parseJson and reports failures. ClientProtocolException is caught before IOException
     * because it is a subclass of it. Protocol errors show "CONNECTION ERROR", other IO errors
     * show "NO INTERNET CONNECTION", and JSON or other errors are only logged.
     */
    protected void postToProvider() {
		try {
			parseJson(postUrl);
		} catch (ClientProtocolException e) {
			context = getApplicationContext();
			CharSequence text = "CONNECTION ERROR";
			duration = Toast.LENGTH_LONG;
			toast = Toast.makeText(context, text, duration);
			toast.show();
			e.printStackTrace();
		} catch (IOException e) {
			context = getApplicationContext();
			CharSequence text = "NO INTERNET CONNECTION";
			duration = Toast.LENGTH_LONG;
			toast = Toast.makeText(context, text, duration);
			toast.show();
			e.printStackTrace();
		}catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		// Attached whether or not loading succeeded, so the user can swipe through whatever views
		// were added.
		gesturedetector = new GestureDetector(ArticleGallery.this, this);
		flipArticle.setOnTouchListener(new View.OnTouchListener() {
    		public boolean onTouch(View v, MotionEvent event) {
    			return gesturedetector.onTouchEvent(event);
    		}
    	}); 
	}
	/**
	 * Posts nameValuePairs to url. On status 200 it reads the body, parses it as a JSON array of
	 * objects with an "image" URL, downloads each image and adds it to the flipper. Any other
	 * status shows a toast and adds nothing.
	 */
	public void parseJson(String url) throws ClientProtocolException, IOException, JSONException			
	{
	    HttpClient httpC = new DefaultHttpClient();
	    HttpPost httppost = new HttpPost(url);			    
	    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
	    HttpResponse response = httpC.execute(httppost);
	    
	    int statusRes = response.getStatusLine().getStatusCode();		    
	    
	    if (statusRes == 200)
	    {
	    	HttpEntity entity = response.getEntity();
		    InputStream webs = entity.getContent();				    		
		    
		    // Reads the body as ISO-8859-1 through an 8-character buffer.
		    BufferedReader reader = new BufferedReader(new InputStreamReader(webs, "iso-8859-1"), 8);
		    StringBuilder sb = new StringBuilder();
		    
		    String line = null;		    
		    // readLine strips line terminators, so the lines are joined with no breaks; JSON does
		    // not need the whitespace between tokens.
		    while ((line = reader.readLine())!= null)
		    {
		     sb.append(line);
		    }
		    webs.close();			    
		    result=sb.toString();
		    
		    // The body must be a top-level array; otherwise JSONException propagates to
		    // postToProvider, which only logs it.
		    JSONArray jarray = new JSONArray(result);	    
		    URL serverUrl;
		    Bitmap bitmap = null;
		    for (int i=0; i < jarray.length(); i++)
		    {
		    	JSONObject json_data = jarray.getJSONObject(i);
		    	bitmap = null; // each image its own, or none
		    	try {
		    		
				    // An entry without "image" throws JSONException, which is not caught here and
				    // ends the loop, so the images after it are skipped.
				    serverUrl = new URL(json_data.getString("image"));
				    // decodeStream returns null when the stream is not a decodable image.
				    bitmap = BitmapFactory.decodeStream((InputStream) serverUrl.getContent());
				    
				} catch (MalformedURLException e) {
				    e.printStackTrace();
				} catch (IOException e) {
				    e.printStackTrace();
				}
		    	
			    // The view is added even when bitmap is null, so a failed download leaves a blank
			    // page in its place.
			    ImageView img = new ImageView(this);
				img.setImageBitmap(bitmap);
				flipArticle.addView(img);
		    }
	    }
	    else
	    {
	    	// A status other than 200, e.g. 404 or 500, gives this toast and an empty flipper.
	    	context = getApplicationContext();
			CharSequence text = "CONNECTION ERROR";
			duration = Toast.LENGTH_LONG;
			toast = Toast.makeText(context, text, duration);
			toast.show();
	    }
	}
    @Override
	public boolean onTouchEvent(MotionEvent me) {
		super.onTouchEvent(me);
		return gesturedetector.onTouchEvent(me);
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Only horizontal motion counts. For example, start x=500, end x=300 and velocityX=-800
		// give a distance of 200 and a speed of 800; both exceed 100, and ev1X > ev2X, so
		// previousView runs. A 80-pixel swipe is ignored.
		float ev1X = e1.getX();
		float ev2X = e2.getX();
		
		float xdistance = Math.abs(ev1X - ev2X);
		
		float xvelocity = Math.abs(velocityX);
		
		if (xvelocity > SWIPE_MIN_VELOCITY && xdistance > SWIPE_MIN_DISTANCE){
			if (ev1X > ev2X) {
				previousView();
			}
			else {
				nextView();
			}
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {
		
	}

	@Override
	public boolean onScroll(MotionEvent ev1, MotionEvent ev2, float arg2,
			float arg3) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}
	
	/**
	 * Fling thresholds: velocity in pixels per second and distance in pixels, as MotionEvent and
	 * GestureDetector report them.
	 */
	int SWIPE_MIN_VELOCITY = 100;
	int SWIPE_MIN_DISTANCE = 100;
	
	private void previousView() {
        // The animations are set before every flip because nextView installs a different pair;
        // showPrevious wraps from the first child to the last.
        flipArticle.setInAnimation(this, R.anim.in_animation1);
        flipArticle.setOutAnimation(this, R.anim.out_animation1);
        flipArticle.showPrevious();
}

	private void nextView() {
        // showNext wraps from the last child back to the first.
        flipArticle.setInAnimation(this, R.anim.in_animation);
        flipArticle.setOutAnimation(this, R.anim.out_animation);
        flipArticle.showNext();

}
	
	/**
	 * The system back key behaves like the on-screen back button, with the same transition.
	 */
	public void onBackPressed() {
			ArticleGallery.this.finish();
		overridePendingTransition(R.anim.in_animation, R.anim.out_animation);
 }
	/**
	 * Built as a field initializer, so it already exists when onCreate posts it. The dialog is
	 * dismissed only after postToProvider returns, so it stays up for the whole load.
	 */
	private Runnable mUpdateTimeTask = new Runnable() {
		public void run() {
			ArticleGallery.this.postToProvider();
			     
			progressDialog.dismiss();
		}
	};

}
