/*
 * Shows the details of one store. onCreate reads the store's saved row through DatabaseControl and
 * adds a label and value TextView pair to the llInfo layout for each non-empty field. One second
 * later a LongOperation task posts the store's uniqueId to a web service, parses the JSON reply
 * into the same activity fields, and writes them back with updateStore. onCreate, parseJson and
 * LongOperation pass data only through these shared fields, so parseJson must finish before
 * onPostExecute reads them. Most bottom-bar buttons finish this screen and open a sibling screen,
 * forwarding pageTitle, cityId and usually storeId and onlineMode.
 */
package com.gardabex.GSH;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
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

/**
 * Uses the title and icon views that it inherits from CustomWindow, and fills them in onCreate.
 */
public class ArticleInfo extends CustomWindow {
	
	/**
	 * Bottom-bar buttons. They are looked up in onCreate, and each gets a click listener there.
	 */
	private ImageButton buttonGallery;
	private ImageButton buttonShare;
	private ImageButton buttonVideos;
	private ImageButton buttonShop;
	private ImageButton buttonStay;
	private ImageButton buttonGrub;
	private ImageButton buttonCommunity;
	private ImageButton buttonInfo;
	private ImageButton buttonAddFav;
	private ImageButton buttonBack;
	
	/**
	 * Extras read from the launching Intent, forwarded unchanged to the screens these buttons
	 * open; pageTitle is first flattened to one line.
	 */
	private String pageTitle;
	private String storeId;
	private String cityId;
	/**
	 * Numeric id parsed from the local row's storeId column. It keeps its default 0 when the store
	 * has no row, and onPostExecute uses 0 to decide whether it must build the detail rows itself.
	 */
	private int storeInt;
	ImageView ivPrimary;
	
	private DatabaseControl dbControl;
	
	TextView viewDescription;
	/**
	 * Empty string means the row for that field is left out. Each value comes first from the local
	 * row, and parseJson may overwrite it.
	 */
	String description = "";
	String goFor = "";
	String wares = "";
	String rates = "";
	String priceRange = "";
	String address = "";
	String openingHours = "";
	String website = "";
	String telephone = "";
	
	/**
	 * Only read from the Intent and passed on to other screens; nothing here branches on it.
	 */
	private boolean onlineMode = false;
	/**
	 * Used by the connection-error toast in parseJson.
	 */
	Toast toast;
	int duration;
	CharSequence text;
	Context context;
	ProgressBar progressBar;
	/**
	 * Created when the activity is constructed, so the delayed mUpdateTimeTask runs on that
	 * thread's looper.
	 */
	private Handler mHandler = new Handler();
	
	/**
	 * Set only by parseJson and then passed to updateStore; type must hold an integer string for
	 * that save to happen.
	 */
	String uniqueId = "";
	String type = "";
	String name = "";
	
	/**
	 * Icon bytes, either the blob from the local row or a PNG re-encoding of the image parseJson
	 * downloaded. This is what updateStore saves.
	 */
	byte[] imageIcon = null;
	
	/**
	 * Main image that parseJson decoded, shown by onPostExecute when it is not null.
	 */
	Bitmap preview_bitmap;
	
	/**
	 * Service endpoint that parseJson posts the uniqueId form field to.
	 */
	private String postUrl = "http://www.publisher.example/gsh/index.php/content/get_a_store_by_uniqueId";
	
	/**
	 * Form body for the POST, built in onCreate, so parseJson depends on onCreate having run
	 * first.
	 */
	List<NameValuePair> nameValuePairs;
	/**
	 * Raw response text, set by parseJson before it is parsed as a JSON array.
	 */
	String result;
	
  /**
   * Builds the screen from local data first and schedules the network refresh in both branches.
   * The database stays open until all three cursors are read and is closed before the listeners
   * are set, so each listener that uses it opens it again.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
	    
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.article_info);
	    
	    Intent newIntent = getIntent();
	    pageTitle = newIntent.getStringExtra("pageTitle");
	    storeId = newIntent.getStringExtra("storeId");
	    cityId = newIntent.getStringExtra("cityId");
	    
	    try {
	    	onlineMode = newIntent.getBooleanExtra("onlineMode", false);
	    } catch (Exception e) { e.printStackTrace(); }
	    
	    // Keeps the title on one line; for example "Cafe\nRoma" becomes "Cafe Roma".
	    pageTitle = pageTitle.replace("\n", " ");
	    title.setText(pageTitle);
	    icon.setImageResource(R.drawable.home);
	    
	    progressBar = (ProgressBar)findViewById(R.id.progressBar1);
	    // Hidden until LongOperation.onPreExecute shows it, and set to GONE again in
	    // onPostExecute.
	    progressBar.setVisibility(View.INVISIBLE);
	    
	    // Holds one pair, the storeId as uniqueId; the capacity of 2 is only an initial size.
	    nameValuePairs = new ArrayList<NameValuePair>(2);
	    nameValuePairs.add(new BasicNameValuePair("uniqueId", storeId));
	    
	    //// check if data is existing in sqlite database
	    dbControl = new DatabaseControl(this);
	    dbControl.open();
	    
	    // Zero rows means the store is not saved locally. In that case none of the fields below
	    // are read and storeInt stays 0.
	    Cursor storeInfo = dbControl.fetchStoresById(storeId);
	    ivPrimary = (ImageView)findViewById(R.id.ivPRIMARY);
	    viewDescription = (TextView)findViewById(R.id.tvINFORMATION);
	    
	    buttonAddFav = (ImageButton)findViewById(R.id.ibADDFAVOURITES);
	    
	    if (storeInfo.getCount() == 0) {
	    	
	    	buttonAddFav.setVisibility(View.GONE); // a store not saved here can't be a favourite, as in SocialShare
	    	// After one second the Runnable starts a LongOperation, which refreshes from the
	    	// server.
	    	mHandler.postDelayed(mUpdateTimeTask, 1000);
	    	
	    } else {
	    	
	    	mHandler.postDelayed(mUpdateTimeTask, 1000);
	    	
	    	int iDescription = storeInfo.getColumnIndex("description");
	    	
	        storeInfo.moveToFirst();
	        
	        // storeInt is used to look up the primary image and the favourite flag, and the
	        // add-favourite listener saves it.
	        storeInt = Integer.parseInt(storeInfo.getString(storeInfo.getColumnIndex("storeId")));
	        description = storeInfo.getString(iDescription);
	        goFor = storeInfo.getString(storeInfo.getColumnIndex("goFor"));
	        wares = storeInfo.getString(storeInfo.getColumnIndex("wares"));
	        rates = storeInfo.getString(storeInfo.getColumnIndex("rates"));
	        priceRange = storeInfo.getString(storeInfo.getColumnIndex("priceRange"));
	        address = storeInfo.getString(storeInfo.getColumnIndex("address"));
	        openingHours = storeInfo.getString(storeInfo.getColumnIndex("openingHours"));
	        website = storeInfo.getString(storeInfo.getColumnIndex("website"));
	        telephone = storeInfo.getString(storeInfo.getColumnIndex("telephone"));
	        imageIcon = storeInfo.getBlob(storeInfo.getColumnIndex("imageIcon"));
	        
	        Cursor storeImage = dbControl.fetchStorePrimaryImage(storeInt);
		    // The primary image is optional; if there is no row, the layout's default image stays.
		    if (storeImage.getCount() > 0) {
		    	storeImage.moveToFirst();
		    	byte[] img = storeImage.getBlob(storeImage.getColumnIndex("image"));
			    Bitmap bImg = BitmapFactory.decodeByteArray(img, 0, img.length);
			    
			    ivPrimary.setImageBitmap(bImg);
		    }
		    storeImage.close();
	        
	        viewDescription.setText(description);
	        viewDescription.setGravity(Gravity.FILL_HORIZONTAL);
	        
	        LinearLayout ll = (LinearLayout)findViewById(R.id.llInfo);
	        // This one LayoutParams object is given to every label view, so each setMargins call
	        // below changes it for all of them. The top margin applied in the end is the last one
	        // set, for example 10 when a telephone row follows the 20 set for the address heading.
	        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	        
	        /// convert dips to pixels
	        float dips = 10f;
	        // Converts 10 dp to pixels for the side padding; at density 1.5 this gives
	        // Math.round(15.0) = 15 px.
	        float scale = getBaseContext().getResources().getDisplayMetrics().density;
	        int marginLeft = Math.round(dips*scale);
	        
	        int margins = 0, margine = 0;
	        
	        // Each field below follows the same pattern: it is skipped when empty, otherwise a
	        // bold black label is added, followed by the value in dark gray, or in black for
	        // address and telephone.
	        if (goFor.contentEquals("") == false)
	        {
	        	TextView tvLabelGo = new TextView(this);
	        	tvLabelGo.setText("Go For:");
	        	tvLabelGo.setTypeface(null, Typeface.BOLD);
	        	tvLabelGo.setPadding(marginLeft, 0, marginLeft, 0);
	        	llp.setMargins(margins, 10, margine, 5);
	        	tvLabelGo.setLayoutParams(llp);
	        	tvLabelGo.setTextColor(Color.BLACK);
	        	ll.addView(tvLabelGo);
	        	
	        	TextView tvGo = new TextView(this);
	        	tvGo.setText(goFor);
	        	tvGo.setPadding(marginLeft, 0, marginLeft, 0);
	        	tvGo.setTextColor(Color.DKGRAY);
	        	
	        	ll.addView(tvGo);
	        }
	        
	        if (wares.contentEquals("") == false)
	        {
	        	TextView tvLabelWares = new TextView(this);
	        	tvLabelWares.setText("Wares:");
	        	tvLabelWares.setTypeface(null, Typeface.BOLD);
	        	tvLabelWares.setPadding(marginLeft, 0, marginLeft, 0);
	        	llp.setMargins(margins, 10, margine, 5);
	        	tvLabelWares.setLayoutParams(llp);
	        	tvLabelWares.setTextColor(Color.BLACK);
	        	ll.addView(tvLabelWares);
	        	
	        	TextView tvWares = new TextView(this);
	        	tvWares.setText(wares);
	        	tvWares.setPadding(marginLeft, 0, marginLeft, 0);
	        	tvWares.setTextColor(Color.DKGRAY);
	        		        	
	        	ll.addView(tvWares);
	        }
	        
	        if (rates.contentEquals("") == false)
	        {
	        	TextView tvLabelRates = new TextView(this);
	        	tvLabelRates.setText("Rates:");
	        	tvLabelRates.setTypeface(null, Typeface.BOLD);
	        	tvLabelRates.setPadding(marginLeft, 0, marginLeft, 0);
	        	llp.setMargins(margins, 10, margine, 5);
	        	tvLabelRates.setLayoutParams(llp);
	        	tvLabelRates.setTextColor(Color.BLACK);
	        	ll.addView(tvLabelRates);
	        	
	        	TextView tvRates = new TextView(this);
	        	tvRates.setText(rates);
	        	// Padding here is 10 raw pixels rather than the converted marginLeft, so it
	        	// matches the others only at density 1.
	        	tvRates.setPadding(10, 0, 10, 0);
	        	tvRates.setTextColor(Color.DKGRAY);
	        		        	
	        	ll.addView(tvRates);
	        }
	        
	        if (priceRange.contentEquals("") == false)
	        {
	        	TextView tvPriceRange = new TextView(this);
	        	tvPriceRange.setText("Price Range:");
	        	tvPriceRange.setTypeface(null, Typeface.BOLD);
	        	tvPriceRange.setPadding(marginLeft, 0, marginLeft, 0);
	        	llp.setMargins(margins, 10, margine, 5);
	        	tvPriceRange.setLayoutParams(llp);
	        	tvPriceRange.setTextColor(Color.BLACK);
	        	ll.addView(tvPriceRange);
	        	
	        	TextView tvRange = new TextView(this);
	        	tvRange.setText(priceRange);
	        	tvRange.setPadding(marginLeft, 0, marginLeft, 0);
	        	tvRange.setTextColor(Color.DKGRAY);
	        		        	
	        	ll.addView(tvRange);
	        }
	        
	        if (address.contentEquals("") == false)
	        {
	        	TextView tvLabelAddress = new TextView(this);
	        	// The address value sits under a "CONTACT INFO" heading with a larger 20 px top
	        	// margin instead of 10.
	        	tvLabelAddress.setText("CONTACT INFO");
	        	tvLabelAddress.setTypeface(null, Typeface.BOLD);
	        	tvLabelAddress.setPadding(marginLeft, 0, marginLeft, 0);
	        	llp.setMargins(margins, 20, margine, 5);
	        	tvLabelAddress.setLayoutParams(llp);
	        	tvLabelAddress.setTextColor(Color.BLACK);
	        	ll.addView(tvLabelAddress);
	        	
	        	TextView tvAddress = new TextView(this);
	        	tvAddress.setText(address);
	        	tvAddress.setPadding(marginLeft, 0, marginLeft, 0);
	        	tvAddress.setTextColor(Color.BLACK);
	        	
	        	ll.addView(tvAddress);
	        }
	        
	        if (openingHours.contentEquals("") == false)
	        {
	        	TextView tvLabelOpen = new TextView(this);
	        	tvLabelOpen.setText("Opening Hours:");
	        	tvLabelOpen.setTypeface(null, Typeface.BOLD);
	        	tvLabelOpen.setPadding(marginLeft, 0, marginLeft, 0);
	        	llp.setMargins(margins, 10, margine, 5);
	        	tvLabelOpen.setLayoutParams(llp);
	        	tvLabelOpen.setTextColor(Color.BLACK);
	        	ll.addView(tvLabelOpen);
	        	
	        	TextView tvOpen = new TextView(this);
	        	tvOpen.setText(openingHours);
	        	tvOpen.setPadding(marginLeft, 0, marginLeft, 0);
	        	tvOpen.setTextColor(Color.DKGRAY);
	        		        	
	        	ll.addView(tvOpen);
	        }
	        
	        if (website.contentEquals("") == false)
	        {
	        	TextView tvLabelWeb = new TextView(this);
	        	tvLabelWeb.setText("Web:");
	        	tvLabelWeb.setTypeface(null, Typeface.BOLD);
	        	tvLabelWeb.setPadding(marginLeft, 0, marginLeft, 0);
	        	llp.setMargins(margins, 10, margine, 5);
	        	tvLabelWeb.setLayoutParams(llp);
	        	tvLabelWeb.setTextColor(Color.BLACK);
	        	ll.addView(tvLabelWeb);
	        	
	        	TextView tvWebsite = new TextView(this);
	        	SpannableString content = new SpannableString(website);
	        	// The underline marks the website text as tappable; the span covers the whole
	        	// string.
	        	content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
	        	tvWebsite.setText(content);
	        	tvWebsite.setPadding(marginLeft, 0, marginLeft, 0);
	        	tvWebsite.setTextColor(Color.DKGRAY);
	        	tvWebsite.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						
						String webUrl = website;
						
						if (website.contains("http://") == false && website.contains("https://") == false)
							webUrl = "http://" + website;
						
						// The chooser lets the user pick which installed app handles the VIEW
						// intent for the URL.
						startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, 
				                Uri.parse(webUrl)), "Open With:"));
						
					}
				});
	        		        	
	        	ll.addView(tvWebsite);
	        }
	        
	        if (telephone.contentEquals("") == false)
	        {
	        	TextView tvLabel = new TextView(this);
	        	tvLabel.setText("Telephone:");
	        	tvLabel.setTypeface(null, Typeface.BOLD);
	        	tvLabel.setPadding(marginLeft, 0, marginLeft, 0);
	        	llp.setMargins(margins, 10, margine, 5);
	        	tvLabel.setLayoutParams(llp);
	        	tvLabel.setTextColor(Color.BLACK);
	        	ll.addView(tvLabel);
	        	
	        	TextView tvTelNo = new TextView(this);
	        	tvTelNo.setText(telephone);
	        	tvTelNo.setPadding(marginLeft, 0, marginLeft, 0);
	        	tvTelNo.setTextColor(Color.BLACK);
	        	tvTelNo.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						
						// Spaces are removed before the number is used, so "021 555 1234" dials
						// "0215551234". ACTION_CALL places the call directly instead of opening
						// the dialer.
						String telNo = telephone.replace(" ", "");
						
						final Intent sIntent = new Intent(Intent.ACTION_CALL, 
				                Uri.parse("tel:" + telNo));
						
						startActivity(sIntent);
						
					}
				});
	        	
	        	ll.addView(tvTelNo);
	        }
	        
	        // A store already in favourites has its add button hidden, so addFavourite is reached
	        // only for stores that are not yet favourites.
	        Cursor favCursor = dbControl.checkFavExist(storeInt);
	        buttonAddFav = (ImageButton)findViewById(R.id.ibADDFAVOURITES);
	        
	        if (favCursor.getCount() > 0)
	        	buttonAddFav.setVisibility(View.GONE);
	        
	        favCursor.close();
	        
	        /// add a spacer at the bottom of the view
	        TextView tvSpacer = new TextView(this);
	        // A 60 dp blank view at the end of the list, for example 120 px at density 2, leaves
	        // space below the last row.
	        float dips2 = 60f;
	        float scale2 = getBaseContext().getResources().getDisplayMetrics().density;
	        int height = Math.round(dips2*scale2);
	        tvSpacer.setHeight(height);
	        ll.addView(tvSpacer);
	    }
	    
	    storeInfo.close();
	    	    
		// Closed here once every cursor is done; later database users open and close it
		// themselves.
		dbControl.close();
		
		buttonBack = (ImageButton)findViewById(R.id.ibBACK);
		buttonCommunity = (ImageButton)findViewById(R.id.ibCOMMUNITY);
		buttonGrub = (ImageButton)findViewById(R.id.ibGRUB);
		buttonStay = (ImageButton)findViewById(R.id.ibSTAY);
		buttonShop = (ImageButton)findViewById(R.id.ibSHOP);
		buttonGallery = (ImageButton)findViewById(R.id.ibGAL);
		buttonVideos = (ImageButton)findViewById(R.id.ibVIDEO);
		buttonInfo = (ImageButton)findViewById(R.id.ibINFO);
		buttonShare = (ImageButton)findViewById(R.id.ibSOCIALSHARE);
		
		// The videos button is hidden, but it still gets its listener below.
		buttonVideos.setVisibility(View.INVISIBLE);
		
		// Finishes this screen before opening SocialShare, so Back from there does not return
		// here.
		buttonShare.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				finish();
                Intent intent = new Intent();
                intent.setClass(ArticleInfo.this, SocialShare.class);
                intent.putExtra("pageTitle", pageTitle);
                intent.putExtra("storeId", storeId);
                intent.putExtra("cityId", cityId);
                intent.putExtra("onlineMode", onlineMode);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				
			}
		});
        
        // Opens the database around the single insert because it was closed at the end of
        // onCreate. It then hides the button and confirms with a long toast naming the store.
        buttonAddFav.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				dbControl.open();
				dbControl.addFavourite(storeInt);
				dbControl.close();
				
				buttonAddFav.setVisibility(View.GONE);
				
				Context context = getApplicationContext();
	    		CharSequence text = pageTitle + " is added to your list of favourites!";
	    		int duration = Toast.LENGTH_LONG;

	    		Toast toast = Toast.makeText(context, text, duration);
	    		toast.show();
				
			}
		});
	    
	    // The videos and gallery buttons forward the same four extras as share, with a fade
	    // transition.
	    buttonVideos.setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View v) {
                
                finish();
                    Intent intent = new Intent();
                    intent.setClass(ArticleInfo.this, ArticleVideos.class);
                    intent.putExtra("pageTitle", pageTitle);
                    intent.putExtra("storeId", storeId);
                    intent.putExtra("cityId", cityId);
                    intent.putExtra("onlineMode", onlineMode);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                
            }
        });
	    
	    buttonGallery.setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View v) {
                
                finish();
                    Intent intent = new Intent();
                    intent.setClass(ArticleInfo.this, ArticleGallery.class);
                    intent.putExtra("pageTitle", pageTitle);
                    intent.putExtra("storeId", storeId);
                    intent.putExtra("cityId", cityId);
                    intent.putExtra("onlineMode", onlineMode);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                
            }
        });
	    
	    // Grub, Stay and Store are category screens, so they get pageTitle, cityId and onlineMode
	    // but no storeId. They use the app's own slide animations.
	    buttonGrub.setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View v) {
                
                finish();
                    Intent intent = new Intent();
                    intent.setClass(ArticleInfo.this, Grub.class);
                    intent.putExtra("pageTitle", pageTitle);
                    intent.putExtra("cityId", cityId);
                    intent.putExtra("onlineMode", onlineMode);
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_animation, R.anim.out_animation);
                
            }
        });
	    
	    buttonStay.setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View v) {
                
                finish();
                    Intent intent = new Intent();
                    intent.setClass(ArticleInfo.this, Stay.class);
                    intent.putExtra("pageTitle", pageTitle);
                    intent.putExtra("cityId", cityId);
                    intent.putExtra("onlineMode", onlineMode);
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_animation, R.anim.out_animation);
                
            }
        });
	    
	    buttonShop.setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View v) {
                
                finish();
                    Intent intent = new Intent();
                    intent.setClass(ArticleInfo.this, Store.class);
                    intent.putExtra("pageTitle", pageTitle);
                    intent.putExtra("cityId", cityId);
                    intent.putExtra("onlineMode", onlineMode);
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_animation, R.anim.out_animation);
                
            }
        });
		
		// Uses the same exit animation as onBackPressed.
		buttonBack.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				finish();
				overridePendingTransition(R.anim.in_animation, R.anim.out_animation);
				
			}
		});
		
		buttonCommunity.setVisibility(View.INVISIBLE);
		// This button is invisible, and unlike the others its listener does not finish this screen
		// before starting CommunityStores.
		buttonCommunity.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				Intent intent = new Intent();
				intent.setClass(ArticleInfo.this, CommunityStores.class);
				intent.putExtra("pageTitle", pageTitle);
				intent.putExtra("cityId", cityId);
				startActivity(intent);
				overridePendingTransition(R.anim.in_animation, R.anim.out_animation);
			}
		});
 
	}
  
  /**
   * Called from LongOperation.doInBackground, so it blocks on the network. It posts nameValuePairs
   * to the given URL; on status 200 it reads the body, parses it as a JSON array and copies each
   * element's fields into the activity fields. With several elements, the values of the last one
   * are the ones that remain. Any other status shows a toast and returns normally, leaving the
   * fields unchanged.
   */
  public void parseJson(String url) throws ClientProtocolException, IOException, JSONException{
	  
	  ivPrimary = (ImageView)findViewById(R.id.ivPRIMARY);
	    
	    // create a httpclient obj
	    HttpClient httpC = new DefaultHttpClient();
	      
	      // create a new http post
	      // this URL leads to our json encoded file contained in our web server
	      HttpPost httppost = new HttpPost(url);
	      
	      // set our post data into the httppost key pair variable
	      httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
	      
	      // execute the post statement and collect our response
	      // then return the httpresponse to our variable holder response
	      HttpResponse response = httpC.execute(httppost);
	        // check the status of the response variable by getting the http status code
	         int statusRes = response.getStatusLine().getStatusCode();
	        
	        // if the http status code is 200 it means you're good to go on with the process
	         if (statusRes == 200) {
	        // get our json content using the httpresponse obj
	        HttpEntity entity = response.getEntity();
	                InputStream webs = entity.getContent();

	              BufferedReader reader = new BufferedReader(
	                  new InputStreamReader(webs, "iso-8859-1"), 8);
	              StringBuilder sb = new StringBuilder();
	                String line = null;
	                while ((line = reader.readLine()) != null) {
	                    sb.append(line);
	                }
	                webs.close();
	                  result = sb.toString();
	                  
	              // create a json array and pass the result json text
	              JSONArray jarray = new JSONArray(result);
	              
	              // Declared outside the loop, so if one element's image fails to load, bitmap
	              // still holds the previous element's image.
	              Bitmap bitmap = null;
	              
	              String bitString;
	                JSONObject json_data;
	                
	              // create a forloop to itemized a json file
	              for(int i=0;i<jarray.length();i++){
	                 json_data = jarray.getJSONObject(i);
	                 
	                 uniqueId = json_data.getString("uniqueId");
	                 type = json_data.getString("type");
	                 name = json_data.getString("name");
	                 description = json_data.getString("description");
	                 goFor = json_data.getString("goFor");
	                 wares = json_data.getString("wares");
	                 rates = json_data.getString("rates");
	                 priceRange = json_data.getString("priceRange");
	                 address = json_data.getString("address");
	                 openingHours = json_data.getString("openingHours");
	                 website = json_data.getString("website");
	                 telephone = json_data.getString("telephone");

	                 Log.v("", uniqueId + "=" + i);

	                 try {
	          	   		
		 					// image_main must be a full URL. Its content is fetched with a second,
		 					// separate request and decoded; failures are only printed.
		 					bitString = json_data.getString("image_main");
		 					URL src = new URL(bitString);
		 					InputStream input = (InputStream) src.getContent();
		 					
		 					bitmap = BitmapFactory.decodeStream(input);
		 					
		 				} catch (MalformedURLException e) {
		 					e.printStackTrace();
		 				} catch (IOException e) {
		 					e.printStackTrace();
		 				} catch (Exception e) {
		 					e.printStackTrace();
		 				}
	                 
	                 preview_bitmap = bitmap;
	                 if (bitmap == null) continue; // no main image: the store keeps its icon
	                 
	                 ByteArrayOutputStream cstream = new ByteArrayOutputStream();
		        		// PNG is lossless, so the quality argument 100 has no effect. The
		        		// re-encoded bytes replace the locally stored icon when updateStore runs.
		        		bitmap.compress(Bitmap.CompressFormat.PNG, 100, cstream);
		        		imageIcon = cstream.toByteArray();
	        		
	              }
	    }
	    else{
	    	// Toasts must be shown on the UI thread, so the error message is posted there.
	    	runOnUiThread(new Runnable() { public void run() { // this runs in doInBackground
	    	context = getApplicationContext();
            CharSequence text = "CONNECTION ERROR";
            duration = Toast.LENGTH_LONG;

            toast = Toast.makeText(context, text, duration);
            toast.show();
	    	}});
	    }
  }
  
	@Override
	public void onBackPressed() {
			
			finish();
			overridePendingTransition(R.anim.in_animation, R.anim.out_animation);
	}
  
  /**
   * Posted with a one-second delay from onCreate; it runs on the handler's thread, where
   * AsyncTask.execute must be called.
   */
  private Runnable mUpdateTimeTask = new Runnable() 
    {
            public void run()
            {
                    new LongOperation().execute("");

            }
    };
    
    /**
     * Shows the progress bar, fetches and saves in the background, then redraws on the UI thread.
     * The string parameter and result carry no data; everything passes through the activity's
     * fields.
     */
    private class LongOperation  extends AsyncTask<String, Void, String>{
         
        @Override
        protected void onPreExecute() {
           
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            
     }
         
        @Override
        protected String doInBackground(String... params) {
             
        	try
   	    {
   	    	// The local row is updated only if parseJson returns without throwing. After a non-200
   	    	// reply type is still "", so Integer.parseInt("") throws NumberFormatException, the
   	    	// last catch takes it, and nothing is saved.
   	    	parseJson(postUrl);
   	    	
   	    	// open the db to save data
			dbControl.open();
			
			// cityId and type must parse as integers. "<br>" is turned into a newline only in
			// name, description, goFor and wares; the other fields are saved as received.
			dbControl.updateStore(uniqueId, Integer.parseInt(cityId), Integer.parseInt(type), name.replace("<br>","\n"), description.replace("<br>","\n"), goFor.replace("<br>","\n"), wares.replace("<br>","\n"), rates, priceRange, address, openingHours, website, telephone, imageIcon);
			
			dbControl.close();
   	    	
   	    }
   	    catch (ClientProtocolException e) {
   		    e.printStackTrace();
   	    } catch (IOException e) {
   		    e.printStackTrace();
   	    } 
   	    catch (JSONException e) {
   		    e.printStackTrace();
   	    }
        catch (Exception e) {
        	e.printStackTrace();
	    }

        
            // The returned value is ignored, and onPostExecute's parameter hides the result field.
            return "DONE";
        }

        @Override
        protected void onPostExecute(String result) {
        	
        	// Runs on the UI thread after the save attempt and shows whichever description the
        	// fields now hold, whether from the local row or from the server.
        	viewDescription.setText(description);
	        viewDescription.setGravity(Gravity.FILL_HORIZONTAL);
	        
	        LinearLayout ll = (LinearLayout)findViewById(R.id.llInfo);
	        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	        
	        if (preview_bitmap != null)
	        	ivPrimary.setImageBitmap(preview_bitmap);
	        
	        // A saved store already has its rows from onCreate, so rows are built here only when
	        // storeInt is 0. The labels and values arrays must stay in the same order.
	        if (storeInt == 0) {
	        	// a store not saved here shows the details just fetched
	        	String[] labels = {"Go For:", "Wares:", "Rates:", "Price Range:", "CONTACT INFO", "Opening Hours:", "Web:", "Telephone:"};
	        	String[] values = {goFor, wares, rates, priceRange, address, openingHours, website, telephone};
	        	// These rows use 10 raw pixels of padding and the default zero margins, unlike the
	        	// dp-based padding and set margins in onCreate.
	        	for (int i = 0; i < labels.length; i++) {
	        		if (values[i].contentEquals("") == false) {
	        			TextView tvLabel = new TextView(ArticleInfo.this);
	        			tvLabel.setText(labels[i]);
	        			tvLabel.setTypeface(null, Typeface.BOLD);
	        			tvLabel.setPadding(10, 0, 10, 0);
	        			tvLabel.setLayoutParams(llp);
	        			tvLabel.setTextColor(Color.BLACK);
	        			ll.addView(tvLabel);
	        			
	        			TextView tvValue = new TextView(ArticleInfo.this);
	        			tvValue.setText(values[i]);
	        			tvValue.setPadding(10, 0, 10, 0);
	        			tvValue.setTextColor(Color.DKGRAY);
	        			ll.addView(tvValue);
	        		}
	        	}
	        }
	        
	        ll.invalidate();
            // GONE also frees the space the progress bar held, which INVISIBLE in onCreate kept.
            progressBar.setVisibility(View.GONE);
         
        }
     }

}
