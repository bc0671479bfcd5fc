/*
 * Fetches a city's shop listing from a server and then saves each store of that city into the
 * local database, one store per background task. On create, the uniqueIds of stores already saved
 * are joined into a form field, and LongOperation posts them with the cityId through parseJson.
 * parseJson fills update_data for the list and leaves the city's store ids in storeIds. Pressing
 * download starts a chain of LongOperation2 tasks: each sends the id picked by the shared indexer
 * to downloadData, which writes the store, its icon and its gallery images through
 * DatabaseControl. When the last id is done, the chain opens the Store screen, so the listing step
 * must finish before download is pressed.
 */
package com.gardabex.GSH;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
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

public class ShopDownload extends CustomWindow {
	/**
	 * Both handlers are created with the activity on the main thread, so the runnables they post
	 * run there; mHandler starts the listing task and mHandler2 chains the download tasks.
	 */
	private Handler mHandler = new Handler();
	private Handler mHandler2 = new Handler();
	
	private ImageButton buttonBack;
	private ImageButton buttonDownload;
	
	private String pageTitle;
	private String cityId;
	private int cityInt;
	String regionId;
	
	/**
	 * Listing endpoint: parseJson sends userStores and cityId and reads back an array of cities
	 * with name, total, totalSize, cityImage and storeIdsText.
	 */
	private String postUrl = "http://www.shop-guide.example/gsh/index.php/content/get_a_city";
	/**
	 * Store endpoint: downloadData sends one storeId and reads back an array of stores with their
	 * fields, an imageIcon URL and a gallery array.
	 */
	private String downloadUrl = "http://www.shop-guide.example/gsh/index.php/content/get_a_store";
	
	/**
	 * pd covers the listing step and pd2 the download chain; pd2 exists only once the download
	 * button has been pressed.
	 */
	private ProgressDialog pd;
	private ProgressDialog pd2;
	
	private ListView listView1;
	
	/**
	 * Form body for downloadData; LongOperation2 clears it and adds exactly one storeId before
	 * each request.
	 */
	List<NameValuePair> secondPairs;
	/**
	 * Form body for parseJson, filled once in onCreate with userStores and cityId.
	 */
	List<NameValuePair> nameValuePairs;
	Context context;
    CharSequence text;
    int duration;
	private DatabaseControl dbControl;
	
	/**
	 * Rows for the list adapter; every path through LongOperation assigns it, using an empty array
	 * on errors, so the adapter never receives null.
	 */
	private Updates[] update_data = null;
	/**
	 * parseJson overwrites this for each city in the response, so it ends up with the last city's
	 * storeIdsText; String.split drops trailing empty parts, so "4,9," gives two ids.
	 */
	private String storeIds; //split by comma
	
	/**
	 * Index into the split storeIds of the store being downloaded; it starts at 0, is shared by
	 * every chained LongOperation2 and is raised only in onPostExecute.
	 */
	private int indexer = 0;
	
	/**
	 * Set when parseJson throws inside LongOperation, so onPostExecute shows toastMessage and
	 * hides the download button.
	 */
	private boolean noInternetFlag = false;
	private String toastMessage;
	Toast toast;
	String result;
	
	private Runnable mUpdateTimeTask = new Runnable() {
	    public void run() {
	    	new LongOperation().execute("");
	    }
	};
	
	/**
	 * A fresh LongOperation2 is created on each run because an AsyncTask instance can be executed
	 * only once.
	 */
	private Runnable mUpdateTimeTask2 = new Runnable() {
	    public void run() {
	    	new LongOperation2().execute("");
	    }
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_download);
	
		
		Intent newIntent = getIntent();
		pageTitle = newIntent.getStringExtra("pageTitle");
		cityId = newIntent.getStringExtra("cityId");
		// parseInt throws NumberFormatException if the cityId extra is missing or not numeric,
		// which ends onCreate.
		cityInt = Integer.parseInt(cityId);
		
		title.setText(pageTitle);
		title.setTextSize(20);
		icon.setImageResource(R.drawable.home);
		
		// Indeterminate and not cancelable; LongOperation shows it again in onPreExecute and
		// dismisses it in onPostExecute.
		pd = ProgressDialog.show(this, "", "Calculating, please wait...", true,
                false, null);
		
		dbControl = new DatabaseControl(this);
		dbControl.open();
	
		Cursor cityInfo = dbControl.fetchCityById(cityInt);
		
		// moveToFirst is not checked, so this expects a city row for cityInt; getString on an
		// empty cursor throws.
		cityInfo.moveToFirst();
		regionId = cityInfo.getString(cityInfo.getColumnIndex("regionId"));
		cityInfo.close();
		
		Cursor result = dbControl.fetchUserStores();
		
		nameValuePairs = new ArrayList<NameValuePair>(2);
		secondPairs = new ArrayList<NameValuePair>(2);
        String lineText = "";
        
        int iName = result.getColumnIndex("uniqueId");
        
        result.moveToFirst();
        
        // Appends each saved uniqueId followed by a comma, e.g. ids A and B give "A,B,"; with no
        // saved stores the field is the empty string.
        while( !result.isAfterLast() ){
        	lineText += result.getString(iName) + ",";
        	result.moveToNext();
        }
	        
        nameValuePairs.add(new BasicNameValuePair("userStores", lineText));
        nameValuePairs.add(new BasicNameValuePair("cityId", cityId));
    	
        result.close();
		// Closed here; downloadData reopens the database for each request.
		dbControl.close();
		
		// Posting through mHandler means LongOperation starts only after onCreate returns and the
		// buttons are wired.
		mHandler.postDelayed(mUpdateTimeTask, 300);
		
		buttonDownload = (ImageButton) findViewById(R.id.ibDownloadShop);
		buttonDownload.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			
				// Its message is replaced by LongOperation2.onPreExecute with the download
				// counter.
				pd2 = ProgressDialog.show(ShopDownload.this, "", "Calculating, please wait...", true,
		                false, null);
				pd2.show();
				
				// The button stays disabled for the whole chain, so a second press cannot start
				// another chain sharing indexer and secondPairs.
				buttonDownload.setImageResource(R.drawable.download_inactive);
				buttonDownload.setClickable(false);
				buttonDownload.setEnabled(false);
				
				// Starts with the store at the current indexer, which is 0 on the first press.
				new LongOperation2().execute("");
				
			}
		});
		
		buttonBack = (ImageButton) findViewById(R.id.ibBACK);
		buttonBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				ShopDownload.this.finish();
				overridePendingTransition(R.anim.in_animation, R.anim.out_animation);
				
			}
		});
	}
	
	/**
	 * Posts secondPairs to the store endpoint and writes every store in the reply, then its
	 * gallery images, into the database. LongOperation2 calls it from doInBackground, so network,
	 * protocol and JSON errors go to that task's catches, while a failed single image is only
	 * logged and its store is still saved.
	 */
	public void downloadData(String url) throws ClientProtocolException, IOException, JSONException{
		
        dbControl.open();
        
        HttpClient httpC = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(url);
        
        
        // Encodes the pairs as a form body, e.g. storeId=17.
        httppost.setEntity(new UrlEncodedFormEntity(secondPairs));
        
        HttpResponse response = httpC.execute(httppost);
        // Only status 200 is parsed; any other code shows a toast and writes nothing.
        int statusRes = response.getStatusLine().getStatusCode();
        
        
        //VERIFY IF CONNECTION IS SUCCESSFUL
       
        
        
        if(statusRes == 200){
         
	        HttpEntity entity = response.getEntity();
	        InputStream webs = entity.getContent();
	        
	        
	        // The body is read as ISO-8859-1 with an 8-char buffer, and lines are joined without
	        // their line breaks.
	        BufferedReader reader = new BufferedReader(new InputStreamReader(webs,"iso-8859-1"),8);
	        StringBuilder sb = new StringBuilder();
	        String line = null;
	        
	        
	        while ((line = reader.readLine()) != null){
	        	sb.append(line);
	        	
	        }
	        webs.close();
	        
	        result = sb.toString();
	        
	        
	        // The reply must be a top-level JSON array; anything else raises JSONException to the
	        // caller.
	        JSONArray jarray = new JSONArray(result);
	        
	        for(int i =0; i < jarray.length(); i++){
	        	JSONObject json_data = jarray.getJSONObject(i);
	        	
	        	
	        	// A missing key throws JSONException and stops the loop, leaving stores written so
	        	// far in the database.
	        	String name = json_data.getString("name");
	        	String uniqueId = json_data.getString("uniqueId");
	        	int cityId = json_data.getInt("cityId");
	        	int type = json_data.getInt("type");
	        	String description = json_data.getString("description");
	        	String goFor = json_data.getString("goFor");
	        	String wares = json_data.getString("wares");
	        	String rates = json_data.getString("rates");
	        	String priceRange = json_data.getString("priceRange");
	        	String address = json_data.getString("address");
	        	String openingHours = json_data.getString("openingHours");
	        	String website = json_data.getString("website");
	        	String telephone = json_data.getString("telephone");
	        	// Stays null when the icon URL is malformed, unreachable or not an image; the
	        	// store is then added without an icon.
	        	byte[] imageIcon = null;
	        	
	        	try {
					// decodeStream returns null for data that is not an image; that case is turned
					// into an IOException so it shares the catch below.
					Bitmap bitmap = BitmapFactory.decodeStream((InputStream) new URL(json_data.getString("imageIcon")).getContent());
					if (bitmap == null) throw new IOException("not an image");
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					// Every icon is re-encoded as JPEG at quality 90, whatever its source format.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
					imageIcon = stream.toByteArray();
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
	        	
	        	
	        	// addStore returns the new row id as a long; safeLongToInt narrows it for
	        	// addStoreImage and throws if it does not fit an int.
	        	int storeId = safeLongToInt(dbControl.addStore(uniqueId, cityId, type, name,
	        	                        description, goFor, wares, rates, 
	        	                        priceRange, address, openingHours, website, telephone,
	        	                        imageIcon));
	        	
	        	
	        	//INSERCION DE IMAGENES
	        	
	        	JSONArray json_images = json_data.getJSONArray("gallery");
	        	
	        	// Each gallery entry gives an image URL and a primaryImage int, stored as given
	        	// against storeId.
	        	for(int j =0; j < json_images.length(); j++){
	        		JSONObject json_image_data = json_images.getJSONObject(j);
	        		String galleryImage = json_image_data.getString("image");
	        		int primaryImage = json_image_data.getInt("primaryImage");
	        		
	        		byte[] bigImage = null;
	        		
		        	
		        	try {
						Bitmap bitmap = BitmapFactory.decodeStream((InputStream) new URL(galleryImage).getContent());
						if (bitmap == null) throw new IOException("not an image: " + galleryImage);
						
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);

		        		bigImage = stream.toByteArray();
		        		
		        		
					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
	        		
		        	
		        	if (bigImage != null) // a row without an image would break the store's pages
		        	dbControl.addStoreImage(storeId, primaryImage, bigImage);
		        	
	        		
	        	}
	        }
	        
	        
	        
        }else{
        	runOnUiThread(new Runnable() { public void run() { // this runs in doInBackground
        	context = getApplicationContext();
        	CharSequence text = "CONNECTION ERROR";
            duration = Toast.LENGTH_LONG;
            toast = 
               Toast.makeText(context, text, duration);
            toast.show();
        	}});
        }
		dbControl.close();
	}

/**
 * Posts nameValuePairs to the listing endpoint and turns the reply into update_data, one Updates
 * row per city, saving each city's storeIdsText in storeIds on the way. LongOperation calls it
 * from doInBackground, so the non-200 branch reaches the screen through runOnUiThread and
 * exceptions go to that task's catches.
 */
public void parseJson(String url) throws ClientProtocolException, IOException, JSONException{
        
        HttpClient httpC = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(url);
        
        
        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
        
        HttpResponse response = httpC.execute(httppost);
        int statusRes = response.getStatusLine().getStatusCode();
        
        
        //VERIFY IF CONNECTION IS SUCCESSFUL
        
        
        if(statusRes == 200){
	        HttpEntity entity = response.getEntity();
	        InputStream webs = entity.getContent();
	        
	        BufferedReader reader = new BufferedReader(new InputStreamReader(webs,"iso-8859-1"),8);
	        StringBuilder sb = new StringBuilder();
	        String line = null;
	        
	        while ((line = reader.readLine()) != null){
	        	sb.append(line);
	        	
	        }
	        webs.close();
	        
	        result = sb.toString();
	        
	        JSONArray jarray = new JSONArray(result);
	        
	        Bitmap bitmap = null;
	        
	        // One slot per city in the reply; an empty array gives an empty list.
	        update_data = new Updates[jarray.length()];
	        
	        for(int i =0; i < jarray.length(); i++){
	        	JSONObject json_data = jarray.getJSONObject(i);
	        	
	        	//guardando la url de la imagen y la respectiva imagen
	        	
	        	json_data.getString("name");
	        	
	        	// Overwritten on each element, so after the loop storeIds belongs to the last city
	        	// in the reply.
	        	storeIds = json_data.getString("storeIdsText");
	        	

	    		
   				
		        bitmap = null; // each city its own image
		        try {
					// Whatever decodeStream returns is kept, including null for data that is not
					// an image, and Updates then gets null.
					Bitmap raw = BitmapFactory.decodeStream((InputStream) new URL(json_data.getString("cityImage")).getContent());
		        	bitmap = raw;
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
    		
		        
	        	
	        	update_data[i] = new Updates(json_data.getString("name"), json_data.getString("total"),
	        			json_data.getString("totalSize"), bitmap);
	        	
	        }
	   
       }else{
           	
       	   // Emptied before the toast so LongOperation.onPostExecute shows an empty list; storeIds
       	   // keeps any earlier value.
       	   update_data = new Updates[0];
       	
           runOnUiThread(new Runnable() { public void run() { // this runs in doInBackground
           context = getApplicationContext();
           CharSequence text = "CONNECTION ERROR";
           duration = Toast.LENGTH_LONG;
           toast = 
              Toast.makeText(context, text, duration);
           toast.show();
           buttonDownload.setVisibility(View.GONE); // there is nothing to download
           }});
       }
     
	}
	
	/**
	 * Narrows a long to an int only when no value is lost. E.g. 42L returns 42, while 5000000000L
	 * casts to 705032704, which differs from the input and throws IllegalArgumentException.
	 */
	public static int safeLongToInt(long l) {
	    int i = (int)l;
	    if ((long)i != l) {
	        throw new IllegalArgumentException
	        (l + " cannot be cast to int without changing its value.");
	    }
	    return i;
	}
	
	/**
	 * Listing task: runs parseJson off the main thread, then fills listView4 with update_data.
	 */
	private class LongOperation extends AsyncTask<String, Void, String> {

	    @Override
	    protected void onPreExecute() {
	        super.onPreExecute();
	        pd.show();
	    }

	    @Override
	    protected String doInBackground(String... arg0) {
	    	// ClientProtocolException is caught before its superclass IOException so it gets its
	    	// own message; every path returns DONE with update_data set.
	    	try {
				parseJson(postUrl);
			} catch (ClientProtocolException e) {
				update_data = new Updates[0];
				noInternetFlag = true;
				toastMessage = "CONNECTION ERROR";
				e.printStackTrace();
			} catch (IOException e) {
				update_data = new Updates[0];
				noInternetFlag = true;
				toastMessage = "NO INTERNET CONNECTION";
				e.printStackTrace();
			} catch (JSONException e) {
				update_data = new Updates[0];
				noInternetFlag = true;
				toastMessage = "NO INTERNET CONNECTION";
				e.printStackTrace();
			} catch (Exception e) {
				update_data = new Updates[0];
				noInternetFlag = true;
				toastMessage = "NO INTERNET CONNECTION";
				e.printStackTrace();
			}
			return "DONE";
	    }

	    @Override
	    protected void onPostExecute(String result) {
	    	// Runs on the main thread, so the list, toast and button can be touched here.
	    	pd.dismiss();
	    	
	    	UpdateAdapter adapter = new UpdateAdapter(ShopDownload.this, R.layout.listview_item_row5, update_data, 1);
	    	
			listView1 = (ListView)findViewById(R.id.listView4);
			listView1.setAdapter(adapter);
			
			if( noInternetFlag == true ){
				context = getApplicationContext();
		    	
		        duration = Toast.LENGTH_LONG;
		        toast = 
		           Toast.makeText(context, toastMessage, duration);
		        toast.show();
		        
		        // Hidden because a failed listing leaves no store ids to download.
		        buttonDownload.setVisibility(View.GONE);
		        
			}
	    	
			
	       
	    }

	 
	}
	
	/**
	 * Downloads every id in storeIds in one loop on the calling thread. secondPairs is not cleared
	 * here, so the request for index j carries every storeId from 0 to j.
	 */
	private void downOne(){
		String[] breakIds = storeIds.split(",");
		for(int j =0; j < breakIds.length; j++){
			
			secondPairs.add(new BasicNameValuePair("storeId", breakIds[j]));
			
			try {
				downloadData(downloadUrl);
				// getChildAt returns null for a row that is not laid out; the resulting
				// NullPointerException is caught below and only logged.
				listView1.getChildAt(j).setVisibility(View.GONE);
			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				update_data = new Updates[0];
	        	
		        context = getApplicationContext();
		        CharSequence text = "CONNECTION ERROR";
		        duration = Toast.LENGTH_LONG;
		        toast = 
		           Toast.makeText(context, text, duration);
		        toast.show();
		        buttonDownload.setClickable(false);
		    	buttonDownload.setEnabled(false);
		    	
		    	buttonDownload.setImageResource(R.drawable.download);
				e.printStackTrace();
			} catch (IOException e) {
				update_data = new Updates[0];
	        	
				context = getApplicationContext();
		        CharSequence text = "NO INTERNET CONNECTION";
		        duration = Toast.LENGTH_LONG;
		        toast = 
		           Toast.makeText(context, text, duration);
		        toast.show();
		        buttonDownload.setClickable(false);
		    	buttonDownload.setEnabled(false);
		    	
		    	buttonDownload.setImageResource(R.drawable.download);
        	
				e.printStackTrace();
			} catch (JSONException e) {
				update_data = new Updates[0];
				e.printStackTrace();
			} catch (Exception e) {
				update_data = new Updates[0];
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Downloads one store per run, at position indexer, and chains to the next run until the last
	 * id.
	 */
	private class LongOperation2 extends AsyncTask<String, Void, String> {

		

		@Override
	    protected void onPreExecute() {
	        super.onPreExecute();
	        
	        
	    	// E.g. with storeIds "4,9" and indexer 0 the dialog reads Downloading 1/2.
	    	String[] breakIds = storeIds.split(",");
	    	
	    	
	    	pd2.setMessage("Downloading "+ (indexer + 1) +"/"+ breakIds.length +", please wait...");
	    	
	    }

	    @Override
	    protected String doInBackground(String... arg0) {
	    	String[] breakIds = storeIds.split(",");
				
			// Cleared first so each request carries exactly one storeId.
			secondPairs.clear();
			secondPairs.add(new BasicNameValuePair("storeId", breakIds[indexer]));
			
			Log.e("","Downloading:"+ indexer);
			
			
			try {
				// Each catch below returns DONE as well, so onPostExecute moves on to the next id
				// even after a failure.
				downloadData(downloadUrl);
			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				update_data = new Updates[0];
	        	
		        runOnUiThread(new Runnable() { public void run() { // this runs in doInBackground
		        context = getApplicationContext();
		        CharSequence text = "CONNECTION ERROR";
		        duration = Toast.LENGTH_LONG;
		        toast = 
		           Toast.makeText(context, text, duration);
		        toast.show();
		        buttonDownload.setClickable(false);
		    	buttonDownload.setEnabled(false);
		    	
		    	buttonDownload.setImageResource(R.drawable.download);
		    	}});
				e.printStackTrace();
			} catch (IOException e) {
				update_data = new Updates[0];
	        	
				runOnUiThread(new Runnable() { public void run() { // this runs in doInBackground
				context = getApplicationContext();
		        CharSequence text = "NO INTERNET CONNECTION";
		        duration = Toast.LENGTH_LONG;
		        toast = 
		           Toast.makeText(context, text, duration);
		        toast.show();
		        buttonDownload.setClickable(false);
		    	buttonDownload.setEnabled(false);
		    	
		    	buttonDownload.setImageResource(R.drawable.download);
		    	}});
        	
				e.printStackTrace();
			} catch (JSONException e) {
				update_data = new Updates[0];
				
				runOnUiThread(new Runnable() { public void run() { // this runs in doInBackground
				context = getApplicationContext();
		        CharSequence text = "NO INTERNET CONNECTION";
		        duration = Toast.LENGTH_LONG;
		        toast = 
		           Toast.makeText(context, text, duration);
		        toast.show();
		        buttonDownload.setClickable(false);
		    	buttonDownload.setEnabled(false);
		    	
		    	buttonDownload.setImageResource(R.drawable.download);
		    	}});
				e.printStackTrace();
			}catch (Exception e) {
				update_data = new Updates[0];
				
				runOnUiThread(new Runnable() { public void run() { // this runs in doInBackground
				context = getApplicationContext();
		        CharSequence text = "NO INTERNET CONNECTION";
		        duration = Toast.LENGTH_LONG;
		        toast = 
		           Toast.makeText(context, text, duration);
		        toast.show();
		        buttonDownload.setClickable(false);
		    	buttonDownload.setEnabled(false);
		    	
		    	buttonDownload.setImageResource(R.drawable.download);
		    	}});
				e.printStackTrace();
			}
	    
			return "DONE";
	    }

	    @Override
	    protected void onPostExecute(String result) {
	    	String[] breakIds = storeIds.split(",");
	    	
	    	// With n ids the run for index n-1 ends the chain; e.g. n=3 downloads 0, 1 and 2 with
	    	// 400 ms pauses between them.
	    	if(indexer < breakIds.length-1){
	    		indexer++;
	    		mHandler2.postDelayed(mUpdateTimeTask2, 400);
	    	}else{
	    		pd2.dismiss();
	    		
	    		context = getApplicationContext();
	    	    CharSequence text = pageTitle+" downloaded!";
	    	    duration = Toast.LENGTH_SHORT;
	    	    toast = 
	    	       Toast.makeText(context, text, duration);
	    	    toast.show();
	    	    
	    	    // This screen is finished and the Store screen opened with the same pageTitle and
	    	    // cityId.
	    	    ShopDownload.this.finish();
	    	    
	    	    Intent intent = new Intent();
	    	    intent.setClass(ShopDownload.this, Store.class);
	    	    intent.putExtra("pageTitle", pageTitle);
	    		intent.putExtra("cityId", cityId);
	    	    startActivity(intent);
	    	    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

	    	}
	    	
	       
	    }

	 
	}

	
}
