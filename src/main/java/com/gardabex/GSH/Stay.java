/*
 * Shows one city's list of type-3 entries, taken from the local database or, when none are stored
 * and online mode is on, fetched from a web service. onCreate looks up the city name, counts its
 * stored entries and picks one of three paths. With local data it lists them and allows long-click
 * deletion through mUpdateTimeTask. With no data and online mode it posts mUpdateTimeTask2, which
 * runs postToProvider and parseJson. With no data offline it shows one row that opens
 * ContentUpdate. Every path fills gshList_data, strArray and rowIds in step, so a list position
 * indexes all three, and the screen also carries an ad banner and tab buttons.
 */
package com.gardabex.GSH;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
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

public class Stay extends CustomWindow {
	/**
	 * Rows handed to the list adapter; each path replaces it with a new array sized to match
	 * strArray and rowIds, except the offline placeholder, which sets only this array.
	 */
	private GSHList[] gshList_data = null;
	List<NameValuePair> nameValuePairs;
	String result;
	Context context;
	CharSequence text;
	int duration;
	Toast toast;
	/**
	 * Per-position uniqueId values, sent as "storeId" to ArticleInfo and used to find a row for
	 * deletion.
	 */
	private String[] rowIds;
	private String[] strArray;
	private ListView listView1;
	private ImageButton buttonShop;
	private ImageButton buttonGrub;
	private ImageButton buttonStay;
	private ImageButton buttonCommunity;
	private ImageButton buttonBack;
	private DatabaseControl dbControl;
	/**
	 * uniqueId chosen in the delete dialog, read later by mUpdateTimeTask.
	 */
	String answer;
	AlertDialog.Builder builder;
	private ProgressDialog progressDialog;
	private int ansInt = 0;
	private String pageTitle;
	private String cityId;
	private int cityInt;
	/**
	 * Both handlers are created with the activity, so their posted runnables run on the UI thread.
	 */
	private Handler mHandler = new Handler();
	private Handler mHandler2 = new Handler();
	private String postUrl = "http://www.guide-content.example/gsh/index.php/content/get_stores_by_type";
	/**
	 * Set only for the offline placeholder row, so clicks open ContentUpdate instead of
	 * ArticleInfo.
	 */
	private boolean noContentFlag = false;
	/**
	 * Also passed on to the sibling tabs, so its value after onCreate decides which mode they
	 * start in.
	 */
	private boolean onlineMode = false;

	 @Override
     protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         setContentView(R.layout.store);
         Intent newIntent = getIntent();
         pageTitle = newIntent.getStringExtra("pageTitle");
         cityId = newIntent.getStringExtra("cityId");
         // The cityId extra must be a numeric string, or parseInt throws and onCreate fails here.
         cityInt = Integer.parseInt(cityId);
         try{
         	onlineMode = newIntent.getBooleanExtra("onlineMode", false);
         }
         catch(Exception e){
        	 e.printStackTrace();
         }
         title.setTextSize(20);
         icon.setImageResource(R.drawable.home);
         dbControl = new DatabaseControl(this);
 		// One dialog serves deleting and loading; its message is rewritten before each show.
 		progressDialog = new ProgressDialog(this);
     		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
     		progressDialog.setTitle("");
     		progressDialog.setMessage("Deleting, please wait...");
     		progressDialog.setCancelable(false);
     		progressDialog.setIndeterminate(false);
         // POST body for parseJson: the city id and the fixed type "3", matching the local query
         // at fetchStoresByCityType(cityInt, 3).
         nameValuePairs = new ArrayList<NameValuePair>(2);
         nameValuePairs.add(new BasicNameValuePair("cityId", cityId));
         nameValuePairs.add(new BasicNameValuePair("type", "3"));
         		dbControl.open();

         		Cursor cityInfo = dbControl.fetchCityById(cityInt);
         		// The city row must exist, because the result of moveToFirst is not checked before
         		// getString reads it.
         		cityInfo.moveToFirst();
         		// The title from the database replaces the pageTitle extra, and this value is what
         		// the tab buttons pass on.
         		pageTitle = cityInfo.getString(cityInfo.getColumnIndex("name"));
         		title.setText(pageTitle+" - STAY");
         		cityInfo.close();
         		
         		Cursor stores = dbControl.fetchStoresByCity(cityInt);
         		int totalStores = stores.getCount();
         		// The zero test counts all of the city's stored rows, not only type 3, so a city
         		// with other types stored takes the local branch even with no type-3 rows and
         		// shows an empty list.
         		if (totalStores==0){
         			//no data
         			if(onlineMode)
         			{
     	    			stores.close();
     	    			progressDialog.setMessage("Loading, please wait...");
     	    			progressDialog.show();
     	    			// The 400 ms delay lets the dialog draw before the network work runs on
     	    			// the same UI thread.
     	    			mHandler2.postDelayed(mUpdateTimeTask2, 400);
         			}
         			else{
         			Bitmap iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.content_update_big);
         			ByteArrayOutputStream bos = new ByteArrayOutputStream();
         			// The adapter takes icons as byte arrays, so the bundled drawable is turned
         			// into PNG bytes; PNG ignores the quality value 90.
         			iconBitmap.compress(Bitmap.CompressFormat.PNG, 90, bos); 
         			byte[] updateIcon = bos.toByteArray();
         			stores.close();
         			gshList_data = new GSHList[1];
     	    			gshList_data[0] = new GSHList("Please tap here to check\nif content is available\nfor download.", updateIcon);
     	    			noContentFlag = true;
         			}
             	}
             	else{
                 	// Local data wins over online mode, so sibling tabs opened from here are sent
                 	// false.
                 	onlineMode = false;
             		stores.close();
             		// The arrays are sized by the type-3 count, which can be smaller than
             		// totalStores.
             		stores = dbControl.fetchStoresByCityType(cityInt, 3);
             		int typeStoreCount = stores.getCount();
             		// The builder exists only on this branch, which is also the only one that
             		// installs the long-click listener.
             		builder = new AlertDialog.Builder(this);
             			gshList_data = new GSHList[typeStoreCount];
                         int i=0;
             			int iName = stores.getColumnIndex("name");
             			int iImageIcon = stores.getColumnIndex("imageIcon");
             			int iStoreId = stores.getColumnIndex("uniqueId");
         		        strArray = new String[typeStoreCount];
         		        rowIds = new String[typeStoreCount];

             	// Rows are stored in cursor order, so list position i always matches strArray[i]
             	// and rowIds[i].
             	for(stores.moveToFirst(); !stores.isAfterLast(); stores.moveToNext()){
             		String arrKey = stores.getString(iStoreId);
             		String arrVal = stores.getString(iName);
             		byte[] imageIcon = stores.getBlob(iImageIcon);
         		      strArray[i] = arrVal;
         		      rowIds[i] = arrKey;
         		      gshList_data[i] = new GSHList(arrVal,imageIcon );
         		      i++;
             	}
             } 
            
         // In online mode the list is built later by postToProvider, after the fetch.
         if(!onlineMode){
 		GSHListAdapter adapter = new GSHListAdapter(Stay.this, 
 		R.layout.listview_item_row3, gshList_data);
 		listView1 = (ListView)findViewById(R.id.listView4);
 		listView1.setAdapter(adapter);
 		if (noContentFlag){
 		  listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() 
 		     {
 		        public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
 		        {
 		        	Intent intent = new Intent();
 	             	intent.setClass(Stay.this, ContentUpdate.class);
 	                startActivity(intent); 
 	               overridePendingTransition(R.anim.in_animation1, R.anim.out_animation1); 
 		        }
 		     });  
 		}
 		else{
 		  listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() 
 	     {
 	        public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
 	        {
 	        	Intent intent = new Intent();
 	        	intent.putExtra("pageTitle", strArray[position]);
 	            intent.putExtra("storeId", rowIds[position]);
 	            intent.putExtra("cityId", cityId);
 	            intent.setClass(Stay.this, ArticleInfo.class);
 	           startActivity(intent);
 	           overridePendingTransition(R.anim.in_animation1, R.anim.out_animation1);
 	        }
 	     });
 	  listView1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
 
 		  public boolean onItemLongClick(AdapterView<?> parent, View view,
 				  final int shopPos, long id) {
 			  // The shared builder is given its message and buttons again on each long click.
 			  builder.setMessage("Are you sure you want to remove this?")
 			  .setCancelable(false)
 			  .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
 				  public void onClick(DialogInterface dialog, int id) {
 					  // The chosen id goes into a field because the delayed runnable cannot see
 					  // shopPos.
 					  answer = rowIds[shopPos];
 		              progressDialog.setMessage("Deleting " + strArray[shopPos] + ", please wait...");
 		              progressDialog.show();
 		              // Disabling the list blocks further taps while the delete runs and the
 		              // activity restarts.
 		              listView1.setEnabled(false);
 		              mHandler.postDelayed(mUpdateTimeTask, 400); 
 				  }
 			  })
 			  .setNegativeButton("No", new DialogInterface.OnClickListener() {
 				  public void onClick(DialogInterface dialog, int id) {
 					  dialog.cancel();
 				  }
 			  });
 			  AlertDialog alert = builder.create();
 			  alert.show();
 				// Returning true consumes the long press, so the normal item click does not also
 				// fire.
 				return true;
 		  }        
 	});	
 	}
     }
        	      // Runs on every path; the cursor and database are not used again in onCreate.
        	      stores.close();
        	      dbControl.close();
    
 	WebView banner = (WebView) findViewById(R.id.wvBanner);
 	String webUrl = "http://gsh.guide-content.example/index.php/ads";
 	banner.setBackgroundColor(Color.WHITE);
 	banner.loadUrl(webUrl);
 	  banner.setScrollbarFadingEnabled(true); 
 	  // Page scripts can call the WebAppInterface object under the name "Android".
 	  banner.addJavascriptInterface(new WebAppInterface(this), "Android");	
 	banner.setWebViewClient( new WebViewClient() {
 	    @Override
 	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
 	        // When the helper returns true the navigation counts as handled and nothing loads;
 	        // otherwise the url loads inside the banner.
 	        if (WebAppInterface.opensOutside(Stay.this, webUrl, url)) return true;
 	        view.loadUrl(url);
 	        return false;
 	    }
 	    
 	    public void onPageFinished(WebView view, String url){
 	        super.onPageFinished(view, url);
 	    }

 	    // On a load error the banner is hidden and the list gets fill-parent layout params with
 	    // zero margins, replacing its earlier layout params.
 	    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
 	        Log.v("", "error code:"+errorCode);
 	        view.setVisibility(View.GONE);
 	        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
 	        params.setMargins(0, 0, 0, 0);
 	        listView1.setLayoutParams(params);
 	    }
 	});
 
 	banner.setWebChromeClient(new WebChromeClient() {
 	    public void onReceivedTitle(WebView view, String title) {
 	      Log.v("", "Page title:"+title);
 	      // A page title containing "404" gets the same handling as a load error.
 	      if(title.contains("404")) {
 	        Log.v("", "Page not found page my friend!");
 	            view.setVisibility(View.GONE);           
 	            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
 	            params.setMargins(0, 0, 0, 0);
 	            listView1.setLayoutParams(params);
 	      }
 	    }
 	  });
 	WebSettings webSettings = banner.getSettings();
 	webSettings.setJavaScriptEnabled(true);
 	webSettings.setUseWideViewPort(true);
     buttonBack = (ImageButton)findViewById(R.id.ibBACK);
     buttonCommunity=(ImageButton)findViewById(R.id.ibCOMMUNITY);
     buttonShop=(ImageButton)findViewById(R.id.ibSHOP);
     buttonGrub = (ImageButton)findViewById(R.id.ibGRUB);
     buttonStay = (ImageButton)findViewById(R.id.ibSTAY);
     // Marks this tab as the active one.
     buttonStay.setImageResource(R.drawable.stay_active);
     buttonShop.setOnClickListener(new View.OnClickListener() {
			// The current screen finishes before the sibling tab starts, so back does not return
			// here.
			public void onClick(View arg0) {
		    	  finish();
		          Intent intent = new Intent();
		          intent.setClass(Stay.this, Store.class);
		    	  intent.putExtra("pageTitle", pageTitle);
		          intent.putExtra("cityId", cityId);
		          intent.putExtra("onlineMode", onlineMode);
		  		  startActivity(intent);
		  		  overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
	      });
     
     buttonGrub.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
		    	  finish();
		          Intent intent = new Intent();
		          intent.setClass(Stay.this, Grub.class);
		    	  intent.putExtra("pageTitle", pageTitle);
		          intent.putExtra("cityId", cityId);
		          intent.putExtra("onlineMode", onlineMode);
		  		  startActivity(intent);
		  		  overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
	      });
     
     // Unlike Shop and Grub, this does not finish the activity and does not pass onlineMode.
     buttonCommunity.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
		          Intent intent = new Intent();
		          intent.setClass(Stay.this, CommunityStores.class);
		    	  intent.putExtra("pageTitle", pageTitle);
		          intent.putExtra("cityId", cityId);
		  		  startActivity(intent);
		  		  overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
	      });
     buttonBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
		    	  finish();
	    		  overridePendingTransition(R.anim.in_animation, R.anim.out_animation);
			}
	      });
     

 }
	
	/**
	 * Fetches, rebuilds the list, then dismisses the loading dialog shown in onCreate.
	 */
	private Runnable mUpdateTimeTask2 = new Runnable() {
		   public void run() {
    			postToProvider();
    			progressDialog.dismiss();
		   }
	};
	
    /**
     * Deletes the chosen entry and restarts this activity so the list is rebuilt from the
     * database. The restart intent carries no onlineMode, so it reads false.
     */
    private Runnable mUpdateTimeTask = new Runnable() {
    public void run() {
          try{
     		dbControl.open();
        	Cursor storeInfo = dbControl.fetchStoresById(answer);
        	if(storeInfo.getCount()>0){
        		storeInfo.moveToFirst();
        		// Deletion uses the row's numeric storeId column, not the uniqueId kept in rowIds;
        		// a non-numeric value throws NumberFormatException, which the SQLiteException
        		// catch does not handle.
        		ansInt = Integer.parseInt(storeInfo.getString(storeInfo.getColumnIndex("storeId")));
        		dbControl.deleteStore(ansInt);
        	}
        	storeInfo.close();
        dbControl.close();
        progressDialog.dismiss();
        	try{
        		finish();
                Intent intent = new Intent();
                intent.setClass(Stay.this, Stay.class);
                intent.putExtra("pageTitle", pageTitle);
                intent.putExtra("cityId", cityId);
                startActivity(intent);
    		  	overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        	}
        	catch(Exception e){
        		e.printStackTrace();
        	}
     	}
     	catch(SQLiteException exception){
     		exception.printStackTrace();
     		progressDialog.dismiss();
     	}
}
     };

 	/**
 	 * Every failure resets the three arrays to length zero, so the adapter below shows an empty
 	 * list. IO errors give a "NO INTERNET CONNECTION" toast, protocol errors "CONNECTION ERROR",
 	 * and JSON or other errors no message.
 	 */
 	protected void postToProvider() {
 		try {
            parseJson(postUrl);
        } catch (ClientProtocolException e) {
      	  gshList_data = new GSHList[0];
            strArray = new String[0];
            rowIds = new String[0]; 
    		context = getApplicationContext();
    		CharSequence text = "CONNECTION ERROR";
    		duration = Toast.LENGTH_LONG;
    		toast = Toast.makeText(context, text, duration);
    		toast.show();
            e.printStackTrace();
        } catch (IOException e) {
      	  gshList_data = new GSHList[0];
            strArray = new String[0];
            rowIds = new String[0]; 
    		context = getApplicationContext();
    		CharSequence text = "NO INTERNET CONNECTION";
    		duration = Toast.LENGTH_LONG;
    		toast = Toast.makeText(context, text, duration);
    		toast.show();
            e.printStackTrace();
        } catch (JSONException e) {
      	  gshList_data = new GSHList[0];
            strArray = new String[0];
            rowIds = new String[0]; 
            e.printStackTrace();
        } catch (Exception e) {
      	  gshList_data = new GSHList[0];
            strArray = new String[0];
            rowIds = new String[0]; 
            e.printStackTrace();
        }	
 		
 		
 		// This runs after every outcome, including failures, so the list is always replaced.
 		GSHListAdapter adapter = new GSHListAdapter(Stay.this, 
 				R.layout.listview_item_row3, gshList_data);
 				listView1 = (ListView)findViewById(R.id.listView4);
 				listView1.setAdapter(adapter);
 				listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() 
 				{
 					public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
 					{
 						Intent intent = new Intent();
 						intent.putExtra("pageTitle", strArray[position]);
 						intent.putExtra("storeId", rowIds[position]);
 						intent.putExtra("cityId", cityId);
 						// Unlike the local path, this passes onlineMode (true here) on to
 						// ArticleInfo.
 						intent.putExtra("onlineMode", onlineMode);
 						intent.setClass(Stay.this, ArticleInfo.class);
 						startActivity(intent);
 						overridePendingTransition(R.anim.in_animation1, R.anim.out_animation1);
 					}
 				});
 	}
 
     /**
      * POSTs nameValuePairs form-encoded and, on status 200, expects a JSON array of objects with
      * name, uniqueId and imageIcon. Any other status empties the arrays and shows a toast without
      * throwing.
      */
     public void parseJson(String url) throws ClientProtocolException, IOException, JSONException{
  		HttpClient httpC = new DefaultHttpClient();
  		
  		HttpPost httppost = new HttpPost(url);
  		httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
  		HttpResponse response = httpC.execute(httppost);
  		int statusRes = response.getStatusLine().getStatusCode();
  		if(statusRes==200){
  		HttpEntity entity = response.getEntity();	
  		InputStream webs = entity.getContent();
  		// ISO-8859-1 maps each byte to one char; 8 is the reader's buffer size in chars.
  		BufferedReader reader = new BufferedReader(new InputStreamReader(webs,"iso-8859-1"),8);
  		StringBuilder sb = new StringBuilder();
  		          String line = null;

  		          // readLine drops line endings, so the lines are joined with no separator.
  		          while ((line = reader.readLine()) != null)
  		          {
  		                    sb.append(line);
  		          }
  		          webs.close();
  		    result=sb.toString();	
          	JSONArray jarray = new JSONArray(result);

          	// All three arrays share the JSON array's length, keeping indexes in step.
          	gshList_data = new GSHList[jarray.length()];
          	rowIds = new String[jarray.length()];
          	strArray = new String[jarray.length()];
          	String allText;
          	byte[] imageIcon = null;
          	for(int i=0; i < jarray.length(); i++){  
          		imageIcon = null; // each store its own icon, or none
          		JSONObject json_data = jarray.getJSONObject(i); 
              	// A missing name, uniqueId or imageIcon throws JSONException out of the loop, and
              	// postToProvider then empties the whole list. With three objects and the second
              	// lacking uniqueId, no rows are shown at all.
              	allText = json_data.getString("name");
              	rowIds[i] = json_data.getString("uniqueId");
              	strArray[i] = allText;
              	// Icon failures (bad URL, network error, data that is not an image) are caught
              	// here, leaving imageIcon null so the row is still added.
              	try{
              		URL imageUrl = new URL(json_data.getString("imageIcon"));
              		InputStream is = (InputStream)imageUrl.getContent(); 
              		Bitmap iconBit= BitmapFactory.decodeStream(is); 
              		// decodeStream returns null for data it cannot decode; raising IOException
              		// routes that to the same catch.
              		if (iconBit == null) throw new IOException("not an image: " + imageUrl);
              		ByteArrayOutputStream bos = new ByteArrayOutputStream();
              		// Downloaded icons are stored as JPEG bytes at quality 90, unlike the PNG
              		// placeholder.
              		iconBit.compress(Bitmap.CompressFormat.JPEG, 90, bos); 
              		imageIcon= bos.toByteArray(); 
              	}
              	catch(MalformedURLException e)
              	{ 
              		e.printStackTrace();
              	}catch(IOException e)
              	{ 
              		e.printStackTrace();
              	}							
                 gshList_data[i] = new GSHList(allText,
                		 imageIcon);
           }
  		}
  		else{
    	  gshList_data = new GSHList[0];
          strArray = new String[0];
          rowIds = new String[0]; 
  		context = getApplicationContext();
  		CharSequence text = "CONNECTION ERROR";
  		duration = Toast.LENGTH_LONG;
  		toast = Toast.makeText(context, text, duration);
  		toast.show();
  		}
   }
 	/**
 	 * Back closes this screen with the same animation as the back button.
 	 */
 	public void onBackPressed() {
 		finish();
		overridePendingTransition(R.anim.in_animation, R.anim.out_animation);
	}
}
