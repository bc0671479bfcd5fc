/*
 * Lists the shops of one city and lets the user open or delete them. onCreate reads the city id,
 * titles the screen from the city's database row, then fills the list from local stores of type 1.
 * A city with no stored stores instead loads its list from the remote endpoint through
 * postToProvider and parseJson when online, or hands off to ShopDownload when offline.
 * gshList_data, strArray and rowIds are parallel arrays indexed by list position and shared by the
 * adapter and the tap handlers. A long press queues mUpdateTimeTask, which deletes the row and
 * restarts this activity to redraw the list.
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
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

public class Store extends CustomWindow{
	
	/**
	 * Rows handed to GSHListAdapter; strArray holds the same names and rowIds the matching
	 * uniqueId values at the same index.
	 */
	private GSHList[] gshList_data = null;
	private ListView listView1;
	private ImageButton buttonBack,buttonCommunity,buttonGrub,buttonShop,buttonStay;
	private DatabaseControl dbControl;
	private String pageTitle, cityId;
	private String[] strArray, rowIds;
	AlertDialog.Builder builder;
	private int ansInt = 0,cityInt;
	/**
	 * The three handlers are created with the activity, so their delayed runnables run on the UI
	 * thread.
	 */
	private Handler mHandler = new Handler();
	private Handler mHandler2 = new Handler();
	private Handler mHandler3 = new Handler();
	private ProgressDialog progressDialog;
	List<NameValuePair> nameValuePairs;
	/**
	 * Endpoint that parseJson posts nameValuePairs to.
	 */
	private String postUrl = "http://www.citydirectory.example/gsh/index.php/content/get_stores_by_type";
	private boolean noContentFlag = false,onlineMode=false;
	CharSequence text;
	int duration;
	Toast toast;
	Context context;
	String result,answer;
	
	/**
	 * Offline path for a city with no stored shops: closes this screen and opens ShopDownload with
	 * the same title and city id.
	 */
	private Runnable mUpdateTimeTask3 = new Runnable() {
		public void run() {
			
			
			progressDialog.dismiss();
			finish();
			Intent intent = new Intent();
			intent.setClass(Store.this, ShopDownload.class);
			intent.putExtra("pageTitle", pageTitle);
			intent.putExtra("cityId", cityId);
			
			startActivity(intent);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			
		}
	};
	
	/**
	 * Online path for a city with no stored shops: builds the list from the server, then hides the
	 * loading dialog.
	 */
	private Runnable mUpdateTimeTask2 = new Runnable() {
		public void run() {
			
			
			postToProvider();
			
			progressDialog.dismiss();
	
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.store);
		
		Intent newIntent = getIntent();
		pageTitle = newIntent.getStringExtra("pageTitle");
		cityId = newIntent.getStringExtra("cityId");
		// cityId must be a decimal string; parseInt throws on null or other text before anything
		// is drawn.
		cityInt = Integer.parseInt(cityId);
		
		try{
		onlineMode = newIntent.getBooleanExtra("onlineMode", false);
		} catch(Exception e){e.printStackTrace();}
		
		title.setTextSize(20);
		icon.setImageResource(R.drawable.home);
		
		dbControl = new DatabaseControl(this);
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle("");
		progressDialog.setMessage("Deleting, please wait...");
		progressDialog.setCancelable(false);
		progressDialog.setIndeterminate(false);
		
		// Form fields for the POST in parseJson; type 1 is the same shop type passed to
		// fetchStoresByCityType below.
		nameValuePairs = new ArrayList<NameValuePair>(2);
		nameValuePairs.add(new BasicNameValuePair("cityId", cityId));
		nameValuePairs.add(new BasicNameValuePair("type", "1"));//1 = shop
		
		
		//fetch details of city by id
		dbControl.open();
		Cursor cityInfo = dbControl.fetchCityById(cityInt);
		// Assumes the city row exists; on an empty cursor moveToFirst fails and getString throws.
		cityInfo.moveToFirst();
		// The intent's pageTitle is replaced by the database name, so that name is what later
		// intents pass on.
		pageTitle = cityInfo.getString(cityInfo
				.getColumnIndex("name"));
		
		title.setText(pageTitle + " - SHOP");
		
		cityInfo.close();
		
		//fetch details of shops using cityInt
		
		Cursor stores = dbControl.fetchStoresByCity(cityInt);
		int totalStores = stores.getCount();
		
		// The choice uses the count of all the city's stores, so a city with stores but none of
		// type 1 takes the local branch and shows an empty list.
		if(totalStores ==0){
			if(onlineMode==true){
				//fetch from provider
				stores.close();
				progressDialog.setMessage("Loading, please wait...");
				progressDialog.show();
				// After 400 ms mUpdateTimeTask2 runs postToProvider on the UI thread, so in this
				// case the list is built there rather than in the block below.
				mHandler2.postDelayed(mUpdateTimeTask2, 400);
			}
			else{					
				//set up download content
				stores.close();
				gshList_data = new GSHList[0];
				// With noContentFlag set, the block below sends taps to ContentUpdate instead of
				// ArticleInfo, while mUpdateTimeTask3 leaves for ShopDownload 100 ms later.
				noContentFlag = true;
				mHandler3.postDelayed(mUpdateTimeTask3, 100);
			}
		}
		else{
			// Local data wins over the online flag, so the list is built below and the category
			// buttons pass onlineMode false onward.
			onlineMode = false;
			stores.close();
			stores = dbControl.fetchStoresByCityType(cityInt, 1);
			int totalStores1 = stores.getCount();
			builder = new AlertDialog.Builder(this);
			
			gshList_data = new GSHList[totalStores1];
			
			int i = 0;
			int iName = stores.getColumnIndex("name"),iImageIcon;
			iImageIcon = stores.getColumnIndex("imageIcon");
			int iStoreId = stores.getColumnIndex("uniqueId");
			strArray = new String[totalStores1]; rowIds = new String[totalStores1];
			stores.moveToFirst();
			// Copies each row into the three arrays at the same index; for example the third row
			// fills strArray[2], rowIds[2] and gshList_data[2].
			while (stores.isAfterLast() == false) {
				String arrKey = stores.getString(iStoreId);
				String arrVal = stores.getString(iName);
				byte[] imageIcon = stores.getBlob(iImageIcon);
				strArray[i] = arrVal;
				rowIds[i] = arrKey;
				gshList_data[i++] = new GSHList(arrVal, imageIcon);
				stores.moveToNext();
			}
		}
		
		// In online mode the list is left unset here; postToProvider sets its adapter and tap
		// handler once the download ends.
		if(onlineMode!=true){
			GSHListAdapter adapter = new GSHListAdapter(this,
					R.layout.listview_item_row3, gshList_data);
	
			listView1 = (ListView) findViewById(R.id.listView4);
			listView1.setAdapter(adapter);
	
			if (noContentFlag == true) {
				listView1.setOnItemClickListener(new OnItemClickListener() {
			        public void onItemClick(AdapterView<?> parent, final View view,
			            int position, long id) {
			    		Intent intent = new Intent();
	        			intent.setClass(Store.this, ContentUpdate.class);
	        			startActivity(intent);
	        			overridePendingTransition(R.anim.in_animation1, R.anim.out_animation1);
			        }
				});
			} else {
				listView1.setOnItemClickListener(new OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, final View view,
							int position, long id) {
						Intent intent = new Intent();
						// position comes from the adapter over gshList_data, so it indexes
						// strArray and rowIds directly.
						intent.putExtra("pageTitle", strArray[position]);
						intent.putExtra("storeId", rowIds[position]);
						intent.putExtra("cityId", cityId);
	
						intent.setClass(Store.this, ArticleInfo.class);
						startActivity(intent);
						overridePendingTransition(R.anim.in_animation1, R.anim.out_animation1);
	
					}
				});
				
				listView1.setOnItemLongClickListener(new OnItemLongClickListener() {
					// shopPos is final so the Yes callback can still read it after this method
					// returns.
					public boolean onItemLongClick(AdapterView<?> parent, final View view, final int shopPos, long id) {
						builder.setMessage("Are you sure you want to remove this?")
		    			.setCancelable(false)
		    			.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
		    				public void onClick(DialogInterface dialog, int id) {
		    						// answer hands the uniqueId to mUpdateTimeTask; the list is
		    						// disabled so no other row can be tapped while the delete
		    						// waits 400 ms.
		    						answer = rowIds[shopPos];
		    						progressDialog.setMessage("Deleting " + strArray[shopPos]+ ", please wait...");
									progressDialog.show();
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
		stores.close();
		dbControl.close();
		//display webview banner
		WebView banner = (WebView) findViewById(R.id.wvBanner);
		final String webUrl = "http://gsh.citydirectory.example/index.php/ads";
		banner.setBackgroundColor(Color.WHITE);
		banner.loadUrl(webUrl);
		banner.setScrollbarFadingEnabled(true);
		// Scripts in the banner page can call WebAppInterface methods through the JavaScript name
		// Android.
		banner.addJavascriptInterface(new com.gardabex.GSH.WebAppInterface(this), "Android");

		banner.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				//links leaving the banner site open in the browser
				if (WebAppInterface.opensOutside(Store.this, webUrl, url)) return true;
				// Links that stay on the banner site load inside the banner itself.
				view.loadUrl(url);
				return false;
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				Log.v("", "error code:" + errorCode);
				// A failed banner load hides the WebView and gives the list full-size layout
				// params with zero margins, replacing its layout rules so it takes the banner's
				// space.
				view.setVisibility(WebView.GONE);
				//move listview up to fill empty space
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				         RelativeLayout.LayoutParams.FILL_PARENT,
				         RelativeLayout.LayoutParams.FILL_PARENT);
				      params.setMargins(0, 0, 0, 0);
				listView1.setLayoutParams(params);
			}
		});
		banner.setWebChromeClient(new WebChromeClient() {
			public void onReceivedTitle(WebView view, String title) {
				Log.v("", "Page title:" + title); 
				// A page whose title contains 404 is handled the same way as a load error.
				if(title.contains("404")){
					Log.v("","Page not found page my friend!");
					view.setVisibility(WebView.GONE);
					//move listview up to fill empty space
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					         RelativeLayout.LayoutParams.FILL_PARENT,
					         RelativeLayout.LayoutParams.FILL_PARENT);
					      params.setMargins(0, 0, 0, 0);
					listView1.setLayoutParams(params);
				}
			}
		});
		WebSettings webSettings = banner.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		
		//initialise buttons
		buttonBack = (ImageButton) findViewById(R.id.ibBACK);
		buttonCommunity = (ImageButton) findViewById(R.id.ibCOMMUNITY);
		buttonGrub = (ImageButton) findViewById(R.id.ibGRUB);
		buttonStay = (ImageButton) findViewById(R.id.ibSTAY);
		buttonShop = (ImageButton) findViewById(R.id.ibSHOP);
		
		buttonShop.setImageResource(R.drawable.shop_active);

		// Each category button finishes this screen before starting the next, so switching
		// categories does not stack activities; Grub and Stay also forward onlineMode.
		buttonGrub.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
				Intent intent = new Intent();
				intent.setClass(Store.this, Grub.class);
				intent.putExtra("pageTitle", pageTitle);
				intent.putExtra("cityId", cityId);
				intent.putExtra("onlineMode", onlineMode);
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
			}
		});
		
		buttonStay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
				Intent intent = new Intent();
				intent.setClass(Store.this, Stay.class);

				intent.putExtra("pageTitle", pageTitle);
				intent.putExtra("cityId", cityId);
				intent.putExtra("onlineMode", onlineMode);
				
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
			}
		});
		
		// Unlike Grub and Stay, no onlineMode extra reaches CommunityStores.
		buttonCommunity.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
				Intent intent = new Intent();
				intent.setClass(Store.this, CommunityStores.class);

				intent.putExtra("pageTitle", pageTitle);
				intent.putExtra("cityId", cityId);
				
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
			}
		});

		buttonBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
				overridePendingTransition(R.anim.in_animation,
						R.anim.out_animation);
			}
		});
	}
	
	/**
	 * Fills the list from the server, falling back to three empty arrays on any exception so the
	 * adapter and the tap handler see matching lengths.
	 */
	protected void postToProvider() {

		try {
			parseJson(postUrl);
		} catch (ClientProtocolException e) {
			// ClientProtocolException is a subclass of IOException, so it has to be caught first
			// to get its own message; JSON and other failures show no toast.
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

		GSHListAdapter adapter = new GSHListAdapter(this,
				R.layout.listview_item_row3, gshList_data);

		listView1 = (ListView) findViewById(R.id.listView4);
		listView1.setAdapter(adapter);

		// Unlike the local list, taps here pass onlineMode on to ArticleInfo, and server rows get
		// no long-press delete.
		listView1.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("pageTitle", strArray[position]);
				intent.putExtra("storeId", rowIds[position]);
				intent.putExtra("cityId", cityId);
				intent.putExtra("onlineMode", onlineMode);

				intent.setClass(Store.this, ArticleInfo.class);
				startActivity(intent);
				overridePendingTransition(R.anim.in_animation1,
						R.anim.out_animation1);
			}
		});

	}

	/**
	 * POSTs the city and type fields and, on HTTP 200, rebuilds the three arrays from a JSON array
	 * of objects with name, uniqueId and imageIcon; any other status empties them. For example one
	 * object with name "A" and uniqueId "7" gives strArray[0] "A" and rowIds[0] "7". A missing
	 * name or uniqueId throws JSONException out of the whole call.
	 */
	public void parseJson(String url) throws ClientProtocolException,
			IOException, JSONException {

		HttpClient httpC = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(url);
		httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

		// Making HTTP Request
		HttpResponse response = httpC.execute(httppost);

		int statusRes = response.getStatusLine().getStatusCode();
		// check for response
		if (statusRes == 200) {

			HttpEntity entity = response.getEntity();
			InputStream webs = entity.getContent();
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(webs, "iso-8859-1"), 8);
			// Lines are joined without separators, which the JSON parser does not need.
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			webs.close();
			result = sb.toString();

			JSONArray jarray = new JSONArray(result);

			// All three arrays are sized before the loop, so an exception mid-loop leaves later
			// slots null until postToProvider replaces them.
			gshList_data = new GSHList[jarray.length()];

			rowIds = new String[jarray.length()];
			strArray = new String[jarray.length()];

			for (int i = 0; i < jarray.length(); i++) {
				byte[] imageIcon = null;

				JSONObject json_data = jarray.getJSONObject(i);

				String allText = json_data.getString("name");

				rowIds[i] = json_data.getString("uniqueId");
				strArray[i] = allText;

				try {

					// Each icon is fetched from its own URL, decoded and re-encoded as JPEG at
					// quality 90; a missing imageIcon key throws JSONException, which these
					// catches do not handle.
					Bitmap bitmap = BitmapFactory.decodeStream((InputStream) new URL(json_data.getString("imageIcon"))
							.getContent());
					// A body that does not decode as an image becomes an IOException, so the row
					// keeps a null icon like any failed fetch.
					if (bitmap == null) throw new IOException("not an image");
					ByteArrayOutputStream rstream = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.JPEG, 90, rstream);
					imageIcon = rstream.toByteArray();
				} catch (MalformedURLException e1) {
					e1.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				gshList_data[i] = new GSHList(allText, imageIcon);
			}
		} else {
			gshList_data = new GSHList[0];
			strArray = new String[0];
			rowIds = new String[0];
		}
	}
	
	/**
	 * Deletes the store whose uniqueId is in answer, then restarts Store with the same title and
	 * city id to rebuild the list from the database.
	 */
	private Runnable mUpdateTimeTask = new Runnable() {
		public void run() {
			try {
				dbControl.open();
				Cursor storeInfo = dbControl
						.fetchStoresById(answer);
				// An unknown uniqueId deletes nothing, but the page is still refreshed.
				if (storeInfo.getCount() > 0) {
					storeInfo.moveToFirst();
					// The row's storeId column, parsed as an integer, is the key deleteStore
					// takes.
					ansInt = Integer.parseInt(storeInfo.getString(storeInfo
							.getColumnIndex("storeId")));

					dbControl.deleteStore(ansInt);
				}

				storeInfo.close();
				dbControl.close();
				progressDialog.dismiss();

				try {
					//refresh page
					finish();
					Intent intent = new Intent();
					intent.setClass(Store.this, Store.class);

					// No onlineMode extra is passed, so the reopened screen reads it as false.
					intent.putExtra("pageTitle", pageTitle);
					intent.putExtra("cityId", cityId);
					
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);

				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (SQLiteException e) {
				e.printStackTrace();
				progressDialog.dismiss();
			}
		}
	};
	
	/**
	 * Back finishes the screen with the same slide animation as the on-screen back button.
	 */
	public void onBackPressed() {
	    //do upon back button
		finish();
		overridePendingTransition(R.anim.in_animation, R.anim.out_animation);
	}
}
