/*
 * Shows the stores of type 2 for the city given by the "cityId" intent extra, read from the local
 * database through DatabaseControl. If that city has no stored rows at all, the screen either
 * fetches the list from a remote endpoint with an HTTP POST (when "onlineMode" is set) or shows
 * one placeholder row that opens the content update screen. The arrays gshList_data, strArray and
 * rowIds are filled together. Click handlers read them by list position. A long press deletes a
 * store through a delayed Runnable and then restarts the screen. An ad banner WebView and bottom
 * buttons for the sibling screens are set up as well.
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
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout.LayoutParams;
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

public class Grub extends CustomWindow {
	/**
	 * gshList_data, strArray and rowIds are parallel: index i in each describes the same list row,
	 * so every fill path must size and fill all three together.
	 */
	private GSHList gshList_data[] = null;
	private ListView listView1;
	private String[] strArray;
	private String[] rowIds;
	Context context;
	AlertDialog.Builder builder;
	private DatabaseControl dbControl;
	String answer;
    /**
     * Numeric storeId read from the database row whose uniqueId equals answer; it is used only for
     * the delete.
     */
    private int ansInt=0;
    CharSequence text;
    int duration; 
    private String cityId;
	private ImageButton buttonBack,buttonCommunity,buttonShop,buttonStay,buttonGrub;
    Toast toast;
    private Handler mHandler = new Handler();
    private Handler mHandler2 = new Handler();
    private String pageTitle;
    private ProgressDialog progressDialog;
    List<NameValuePair> nameValuePairs;
    /**
     * Target of the online fetch; the form fields posted to it come from nameValuePairs.
     */
    private String postUrl = "http://www.store-guide.example/gsh/index.php/content/get_stores_by_type";
    private int cityInt;
    /**
     * noContentFlag is true only when the single placeholder row is shown; onlineMode starts from
     * the intent extra and is cleared when local rows exist.
     */
    private boolean noContentFlag = false, onlineMode = false;
    String result;
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store);
        
        Intent newIntent = getIntent();
        pageTitle = newIntent.getStringExtra("pageTitle");
        cityId = newIntent.getStringExtra("cityId");
        // The "cityId" extra must be a decimal integer string; a missing or non-numeric value
        // makes parseInt throw and onCreate fails.
        cityInt=Integer.parseInt(cityId);
        
        try{
        onlineMode = newIntent.getBooleanExtra("onlineMode", false);
        } catch (Exception e){
    		e.printStackTrace();
    	}
        
        title.setTextSize(20);
        icon.setImageResource(R.drawable.home);
        //Instantiating and opening the database helper
        dbControl = new DatabaseControl(this);
        dbControl.open();
        
        progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle( ProgressDialog.STYLE_SPINNER );
		progressDialog.setTitle("");
		// The same dialog is reused: its message is replaced with a loading text before the online
		// fetch and with the store name before a delete.
		progressDialog.setMessage("Deleting, please wait...");
		progressDialog.setCancelable(false);
		progressDialog.setIndeterminate(false);
		
		// Form fields for the remote POST: the city id and type "2", the same type that
		// fetchStoresByCityType is given for local rows.
		nameValuePairs = new ArrayList<NameValuePair>(2);
		nameValuePairs.add(new BasicNameValuePair("cityId",cityId)); 
		nameValuePairs.add(new BasicNameValuePair("type","2")); 
        
        //Fetching the city name for the page title from database
        Cursor c = dbControl.fetchCityById(cityInt);
        // The result of moveToFirst is not checked, so a city row for cityInt must exist for
        // getString to succeed.
        c.moveToFirst();
        pageTitle = c.getString(c.getColumnIndex("name"));
        // pageTitle now holds the database city name, and this value is what the bottom buttons
        // pass on.
        title.setText(pageTitle+" - GRUB");
        
        c.close();
        
        Cursor c1 = dbControl.fetchStoresByCity(cityInt);
        // The branch is chosen on the count of all of the city's stores, not only type 2. For
        // example, a city with 3 stores of another type and none of type 2 takes the else branch
        // and shows an empty list.
        int nRows = c1.getCount();
        if (nRows == 0){
        	if (onlineMode){
        		c1.close();
        		progressDialog.setMessage("Loading, please wait...");
        		progressDialog.show();
        		// The Handler was created with the activity, so the task runs on the main looper
        		// 400 ms later, giving the dialog time to appear before postToProvider runs.
        		mHandler2.postDelayed(mUpdateTimeTask2, 400);
        	} else {
    	        // GSHList takes icon bytes, so the bundled drawable is encoded to PNG to build the
    	        // placeholder row.
    	        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.content_update_big);
    	        ByteArrayOutputStream stream = new ByteArrayOutputStream();
    	        bmp.compress(Bitmap.CompressFormat.PNG, 90, stream);
    	        byte[] imgIcon = stream.toByteArray();
    	        c1.close();
    	        gshList_data = new GSHList[1];
    	 		gshList_data[0] = new GSHList("Please tap here to check\nif content is available\nfor download.", imgIcon);
    	 		noContentFlag = true;
        	}
      	}
        else {
        	// Local rows take priority: clearing onlineMode means the sibling screens opened from
        	// here receive false.
        	onlineMode = false;
        	c1.close();
        	c1 = dbControl.fetchStoresByCityType(cityInt, 2);
            
            nRows = c1.getCount();
            builder = new AlertDialog.Builder(this);
            gshList_data = new GSHList[nRows];
    		int i=0;
    		
    		int nameCol = c1.getColumnIndex("name");
            int imageIconCol = c1.getColumnIndex("imageIcon");
            int idCol = c1.getColumnIndex("uniqueId");
            
            strArray = new String[nRows];
            rowIds = new String[nRows];
            
            // i advances together with the cursor, so row i of the cursor fills index i of all
            // three arrays.
            for (c1.moveToFirst(); !c1.isAfterLast(); c1.moveToNext(), i++) {
            	String arrKey = c1.getString(idCol);
            	String arrVal = c1.getString(nameCol);
            	byte[] imageIcon = c1.getBlob(imageIconCol);
            	strArray[i] = arrVal;
            	rowIds[i] = arrKey;
    			gshList_data[i] = new GSHList(arrVal, imageIcon);
            }
        }
        // In online mode the list is bound later by postToProvider, after the fetch.
        if (!onlineMode){
	        GSHListAdapter adapter = new GSHListAdapter(this, R.layout.listview_item_row3, gshList_data);
	    	listView1 = (ListView)findViewById(R.id.listView4);
	        listView1.setAdapter(adapter);
	        
	        // With only the placeholder row, a tap at any position opens the content update
	        // screen.
	        if (noContentFlag){
		        //setting up the action when item is tapped
		    	listView1.setOnItemClickListener(new OnItemClickListener() {
		    		@Override
		    		public void onItemClick(AdapterView<?> arg0, View arg1,
		    				int position, long arg3) {		    			
		    			//calling the content update page
		    			Intent intent = new Intent();
		    			intent.setClass(Grub.this, ContentUpdate.class);
		    			startActivity(intent);			
		    			overridePendingTransition(R.anim.in_animation1, R.anim.out_animation1);
		    		}
		    	});
	        } else {
	        	listView1.setOnItemClickListener(new OnItemClickListener() {
	        		@Override
	        		public void onItemClick(AdapterView<?> arg0, View arg1,
	        				int position, long arg3) {
	        			
	        			//calling the View article page
	        			Intent intent = new Intent();
	        			intent.putExtra("pageTitle", strArray[position]);
	        	    	intent.putExtra("storeId", rowIds[position]);
	        	    	intent.putExtra("cityId", cityId);
	        			intent.setClass(Grub.this, ArticleInfo.class);
	        			startActivity(intent);			
	        			overridePendingTransition(R.anim.in_animation1, R.anim.out_animation1);
	        		}
	        	});
	        	
	        	//Implementing the AlertDialog builder
	            listView1.setOnItemLongClickListener(new OnItemLongClickListener() {

	                // shopPos is final so the dialog's Yes handler can still read it after this
	                // method returns.
	                public boolean onItemLongClick(AdapterView<?> parent, View view, final int shopPos, long id) {                
	                    builder.setMessage("Are you sure you want to remove this?")
	                        .setCancelable(false)
	                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
	                                public void onClick(DialogInterface dialog, int id) {
		                        		// Records the row's uniqueId for mUpdateTimeTask, which
		                        		// looks the store up by it.
		                        		answer = rowIds[shopPos];
	                                    progressDialog.setMessage("Deleting "+strArray[shopPos]+", please wait...");
	                                    progressDialog.show();
	                                    // The list is disabled so no other row can be tapped or
	                                    // long-pressed while the delete is pending.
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
	    				return true;
	                }
	            });	
	        }
        }
        c1.close();
        // The database is closed once the list is built; mUpdateTimeTask opens it again before
        // deleting.
        dbControl.close();
        
        WebView advertisement = (WebView) findViewById(R.id.wvBanner);
        String url = "http://gsh.store-guide.example/index.php/ads";
        
        advertisement.setBackgroundColor(0xFFFFFFFF);
        advertisement.loadUrl(url);
        advertisement.setScrollbarFadingEnabled(true);
        // The WebAppInterface object is exposed to the banner page's JavaScript under the name
        // "Android".
        advertisement.addJavascriptInterface(
    			new WebAppInterface(this), "Android");
        final String adUrl = url;
        advertisement.setWebViewClient(new WebViewClient(){
        	@Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // If WebAppInterface.opensOutside returns true, the link is consumed here;
                // otherwise it is loaded inside the banner view.
                if (WebAppInterface.opensOutside(Grub.this, adUrl, url)) return true;
                view.loadUrl(url);
                return false; // then it is not handled by default action
          }
        	@Override
            public void onPageFinished(WebView view, String url) {
        		super.onPageFinished(view,url);
            }
        	@Override
  		  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
  		    Log.v("","error code:"+errorCode);
  		    
			// When the banner fails to load, it is hidden and the list is stretched to fill its
			// parent so no empty band remains.
			view.setVisibility(View.GONE);//hiding the advertisement webview
			LayoutParams lp = new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			lp.setMargins(0, 0, 0, 0);
			listView1.setLayoutParams(lp);//setting up the layout parameters of the listview to fit the parent height.
  		  }
        });
        advertisement.setWebChromeClient(new WebChromeClient(){
		  @Override
		  public void onReceivedTitle(WebView view, String title) {
			Log.v("","Page title:"+title);
			// A page title containing "404", such as "404 Not Found", is handled the same way as a
			// load error.
			if ( title.contains("404")) {
		      // Handle 404
		      Log.v("","Page not found page my friend!");
		      
		      view.setVisibility(View.GONE);//hiding the advertisement webview
		      LayoutParams lp = new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			  lp.setMargins(0, 0, 0, 0);
			  listView1.setLayoutParams(lp);//setting up the layout parameters of the listview to fit the parent height.
		    }
		   }
        });
        
        // Enable Javascript for the webview
        WebSettings webSettings = advertisement.getSettings();

		webSettings.setJavaScriptEnabled(true);
		
        
        //fit image to screen or webview
        webSettings.setUseWideViewPort(true);
        
        buttonBack = (ImageButton) findViewById(R.id.ibBACK);
        buttonCommunity = (ImageButton) findViewById(R.id.ibCOMMUNITY);
        buttonShop = (ImageButton) findViewById(R.id.ibSHOP);
        buttonStay = (ImageButton) findViewById(R.id.ibSTAY);
        buttonGrub = (ImageButton) findViewById(R.id.ibGRUB);
		//setting up the selected item
        buttonGrub.setImageResource(R.drawable.grub_active);
        
        // Each navigation button finishes this screen before starting the next one, so the screens
        // replace one another instead of stacking.
        buttonShop.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				finish();
				Intent intent = new Intent();
				intent.setClass(Grub.this, Store.class);
				intent.putExtra("pageTitle", pageTitle);
				intent.putExtra("cityId", cityId);
				intent.putExtra("onlineMode", onlineMode);
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
			
		});
        
        buttonStay.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				finish();
				Intent intent = new Intent();
				intent.setClass(Grub.this, Stay.class);
				intent.putExtra("pageTitle", pageTitle);
				intent.putExtra("cityId", cityId);
				intent.putExtra("onlineMode", onlineMode);
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);	
			}
			
		});
        
        // Unlike the Shop and Stay buttons, this one does not pass onlineMode, so the community
        // screen gets only the title and city.
        buttonCommunity.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				finish();
				Intent intent = new Intent();
				intent.setClass(Grub.this, CommunityStores.class);
				intent.putExtra("pageTitle", pageTitle);
				intent.putExtra("cityId", cityId);
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);	
			}
			
		});
        // Back closes the screen with the reverse animation, the same as onBackPressed.
        buttonBack.setOnClickListener(new OnClickListener(){

    			@Override
    			public void onClick(View arg0) {
    				finish();
    				overridePendingTransition(R.anim.in_animation, R.anim.out_animation);
    			}
    			
    		});
    }
    
    /**
     * Runs the remote fetch through parseJson. Any exception resets the three arrays to empty, so
     * the adapter shows an empty list instead of stale data. Connection and I/O failures also show
     * a toast, while JSON and other failures stay silent.
     */
    protected void postToProvider(){
		try{
			String myUrl = postUrl;
			parseJson(myUrl);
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
		
		// Runs on every path, including failures, so the list is always bound to the current
		// arrays.
		GSHListAdapter adapter = new GSHListAdapter(this, R.layout.listview_item_row3, gshList_data);
    	listView1 = (ListView)findViewById(R.id.listView4);
        listView1.setAdapter(adapter);
        
        //setting up the action when item is tapped
    	listView1.setOnItemClickListener(new OnItemClickListener() {
    		@Override
    		public void onItemClick(AdapterView<?> arg0, View arg1,
    				int position, long arg3) {
    			//calling the View article page
    			Intent intent = new Intent();
    			intent.putExtra("pageTitle", strArray[position]);
    	    	intent.putExtra("storeId", rowIds[position]);
    	    	intent.putExtra("cityId", cityId);
    	    	// Unlike the local-list handler, this one passes onlineMode on to the article
    	    	// screen.
    	    	intent.putExtra("onlineMode", onlineMode);
    			intent.setClass(Grub.this, ArticleInfo.class);
    			startActivity(intent);			
    			overridePendingTransition(R.anim.in_animation1, R.anim.out_animation1);
    		}
    	});
	}

    /**
     * Runs the fetch and then dismisses the loading dialog that onCreate showed before posting
     * this task.
     */
    private Runnable mUpdateTimeTask2 = new Runnable() {
        public void run() {
        	postToProvider();
        	progressDialog.dismiss();	     
      	}
    	
    };
    
    //Dealing with database here...
    private Runnable mUpdateTimeTask = new Runnable() {
        // Looks up the row whose uniqueId equals answer and deletes it by its numeric storeId
        // column. It then restarts this screen so the list is rebuilt from the database.
        public void run() {
		    try {
			    dbControl.open();
				Cursor c = dbControl.fetchStoresById(answer);
			    
		        // If no row matches answer, nothing is deleted, but the dialog is still dismissed
		        // and the screen reloaded.
		        if (c.getCount() > 0 ){
		        	c.moveToFirst();
		        	ansInt = Integer.parseInt(c.getString(c.getColumnIndex("storeId")));
		        	dbControl.deleteStore(ansInt);
		        }
		        
		        c.close();
				dbControl.close();
				
				progressDialog.dismiss();	     
		        //Reloading the page
		        try
				{	          
		    		// The reload finishes this instance and starts a new one. No onlineMode extra
		    		// is passed, so the new instance defaults to false.
		    		finish();
					Intent intent = new Intent();
					intent.setClass(Grub.this, Grub.class);
					intent.putExtra("pageTitle", pageTitle);
					intent.putExtra("cityId", cityId);
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);	      
				}
		        catch (Exception e)
				{
					e.printStackTrace();
				}		
			} catch (SQLiteException e) {
				e.printStackTrace();
				progressDialog.dismiss();
			}
      	}
    	
    };
    
    /**
     * Posts nameValuePairs to url, and on HTTP 200 parses the body as a JSON array of objects with
     * "name", "uniqueId" and "imageIcon" (an image URL). Each icon is downloaded and re-encoded as
     * JPEG at quality 90. A missing "name" or "uniqueId" key throws JSONException out to the
     * caller. A non-200 status resets the arrays to empty and shows a toast.
     */
    public void parseJson(String url) throws ClientProtocolException, IOException, JSONException{
    	HttpClient httpC = new DefaultHttpClient();
    	HttpPost httppost = new HttpPost(url);
      	httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
      	HttpResponse response = httpC.execute(httppost);
      	
      	int statusRes = response.getStatusLine().getStatusCode();
      	if (statusRes==HttpStatus.SC_OK){
      		HttpEntity entity = response.getEntity();
      		InputStream webs = entity.getContent();
      		// The body is decoded as ISO-8859-1 through a reader with an 8-character buffer.
      		BufferedReader reader = new BufferedReader(new InputStreamReader(webs,"iso-8859-1"),8);
        	StringBuilder sb = new StringBuilder();
      		String line = null;
  			while ((line = reader.readLine()) != null)
  			{
  				// readLine strips line terminators, so the lines are joined into one string with
  				// no line breaks.
  				sb.append(line);
  			}
  			webs.close();
      		result = sb.toString();
      		
      		JSONArray jarray = new JSONArray(result);//Named values as they come
      		
      		// The arrays are sized from the JSON array; for example, 3 objects give 3 rows,
      		// indexes 0 to 2.
      		gshList_data = new GSHList[jarray.length()];
        	rowIds = new String[jarray.length()];
        	strArray = new String[jarray.length()];
        	
      		byte[] imageIcon = null;
      		for(int i = 0; i < jarray.length(); i++){
      			  // Reset on each pass so a store whose icon fails never shows the previous
      			  // store's icon.
      			  imageIcon = null; // each store its own icon, or none
      			  JSONObject json_data = jarray.getJSONObject(i);
      			  String allText = json_data.getString("name");
      			  rowIds[i] = json_data.getString("uniqueId");
      			  strArray[i] = allText;
      			  try {
					Bitmap bmp;
					URL aURL = new URL(json_data.getString("imageIcon"));
					InputStream in = (InputStream) aURL.getContent();
					bmp = BitmapFactory.decodeStream(in);
					// decodeStream returns null for data it cannot decode. Throwing here sends
					// that case into the IOException handler, leaving the icon null.
					if (bmp == null) throw new IOException("not an image: " + aURL);
  					ByteArrayOutputStream stream = new ByteArrayOutputStream();
  					bmp.compress(Bitmap.CompressFormat.JPEG, 90, stream);
  					imageIcon = stream.toByteArray();
  				} catch (MalformedURLException e) {
  					e.printStackTrace();
  				} catch (IOException e) {
  					e.printStackTrace();
  				}
  				
	  			gshList_data[i] = new GSHList(allText, imageIcon);
      		}
      	} else {
      		// A non-200 status leaves all three arrays empty, so postToProvider binds an empty
      		// list.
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
     * The system back key behaves like the on-screen back button, with the same animation.
     */
    @Override
    public void onBackPressed(){
    	finish();
    	overridePendingTransition(R.anim.in_animation, R.anim.out_animation);
    }
}
