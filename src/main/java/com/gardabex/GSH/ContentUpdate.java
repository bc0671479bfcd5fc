/*
 * Lists downloadable city content and saves the stores of the cities the user picks into the local
 * database. onCreate collects the uniqueIds of stores already saved and posts them as "userStores"
 * through LongOperation, which starts 400 ms later via mHandler. parseJson fills the parallel
 * arrays update_data, cityIds, cityNames, storeIds and checkIds, all indexed by list position. Row
 * taps set checkIds entries to 0 or 1, allowing at most five at once. After the user confirms, the
 * download button starts LongOperation2, which calls downOne for each checked city; downloadData
 * then writes stores and gallery images through dbControl, and the activity restarts itself to
 * reload the list.
 */
package com.gardabex.GSH;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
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

/**
 * Uses the title and icon views inherited from CustomWindow for its header, and keeps the shared
 * state that the tasks, listeners and request methods below all read and write.
 */
public class ContentUpdate extends CustomWindow 
{
	/**
	 * postUrl takes the form list of owned store ids and answers with a JSON array of cities.
	 * downloadUrl takes one storeId per request and answers with a JSON array of store records.
	 */
	private String postUrl = "http://www.storeguide.example/gsh/index.php/content/process";
	private String downloadUrl = "http://www.storeguide.example/gsh/index.php/content/get_a_store";
	private ProgressDialog pd;
	private ProgressDialog pd2;
	private ListView listView1;
	private ImageView ref;
	/**
	 * totalItem is the city count from the last successful parseJson. totalSelected counts the
	 * rows whose checkIds entry is 1, and the row click listener caps it at five.
	 */
	int totalItem = 0;
	int totalSelected = 0;
	int indexer = 0;
	/**
	 * These arrays always share one length and one index per list row. In checkIds, 0 means
	 * unchecked and 1 means checked; a row holding any other value ignores taps.
	 */
	private Updates[] update_data = null;
	private String[] cityIds, cityNames, storeIds;
	private int[] checkIds;
	/**
	 * Each handler delays an AsyncTask start by 400 ms. mHandler starts the city list load and
	 * mHandler2 starts the download.
	 */
	private Handler mHandler = new Handler();
	private Handler mHandler2 = new Handler();
	UpdateAdapter adapter = null;
	private ImageButton buttonBack;
	private ImageButton buttonDownload;
	AlertDialog.Builder builder;
	private DatabaseControl dbControl;
	/**
	 * nameValuePairs carries only the userStores field for the list request. downOne clears
	 * secondPairs and refills it with one storeId before every downloadData call, so downloadData
	 * relies on that step having run first.
	 */
	List<NameValuePair> nameValuePairs;
	List<NameValuePair> secondPairs;
	/**
	 * Set only by LongOperation's catch blocks. onPostExecute reads it to show the error toast and
	 * hide the download button.
	 */
	private boolean noInternetFlag = false;
	/**
	 * Raw response body of the most recent request, written by both parseJson and downloadData.
	 */
	String result;
	Context context;
	CharSequence text;
	int duration;
	Toast toast;
	private String toastMessage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_update);
		title.setText("CONTENT DOWNLOAD");
		title.setTextSize(20);
		icon.setImageResource(R.drawable.home);
		// The dialog cannot be cancelled, so the user waits until LongOperation.onPostExecute
		// dismisses it; onPreExecute calls show again on this same instance.
		pd = ProgressDialog.show(this, "", "Loading, please wait...", true, false, null);
		dbControl = new DatabaseControl(this);
		dbControl.open();
		
		String lineText = "";
		
		// Builds a comma-terminated id list. For example, stores 12 and 40 give "12,40,", and with
		// no stores nothing is appended.
		Cursor result = dbControl.fetchUserStores();
		nameValuePairs = new ArrayList<NameValuePair>(2);
		secondPairs = new ArrayList<NameValuePair>(2);
		int iName = result.getColumnIndex("uniqueId");
		
		 for(result.moveToFirst(); !result.isAfterLast(); result.moveToNext() ) 
		 {
			 lineText += result.getString(iName) + ",";
		 }
		
		listView1 = (ListView)findViewById(R.id.listView3);
		nameValuePairs.add(new BasicNameValuePair("userStores", lineText)); // Send the ids of the stores the user already has.
		// The cursor and database are closed before any network work; downloadData opens the
		// database again for each request it makes.
		result.close();
		dbControl.close();
		
		builder = new AlertDialog.Builder(this);
		
		// The connectivity check only decides whether to show the 3G notice. The list load at the
		// scheduling call below runs either way, and failures show up through noInternetFlag.
		if(haveInternet(this)) // If user has internet connection.
		{
			ConnectivityManager conMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			
			//for 3g
		    NetworkInfo.State mobile = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) == null ? NetworkInfo.State.DISCONNECTED : conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState(); // null without a mobile radio
		    //for Wi-Fi
		    NetworkInfo.State wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI) == null ? NetworkInfo.State.DISCONNECTED : conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
	
		    // Mobile data wins: when both mobile and Wi-Fi report connected, only the 3G toast
		    // appears.
		    if (mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING)
		    {
		    	Context context = getApplicationContext();
		    	CharSequence text = "You are using 3G Internet connection. You can switch to WIFI internet connection for faster update.";
		    	int duration = Toast.LENGTH_LONG;

		    	Toast toast = Toast.makeText(context, text, duration);
		    	toast.show();
		    }
		    else
		    {
		        if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) 
		        {
		        	// Wi-Fi needs no notice.
		        }
		    }
		}
		
        // The Handler was created with the activity, so the task starts on the main thread, which
        // AsyncTask.execute requires.
        mHandler.postDelayed(mUpdateTimeTask, 400);
        
        buttonBack = (ImageButton)findViewById(R.id.ibBACK);
        buttonBack.setOnClickListener(new View.OnClickListener() 
        {
            public void onClick(View arg0) 
            {
                finish();
                overridePendingTransition(R.anim.in_animation, R.anim.out_animation);
            }
        });
	}
	
	/**
	 * Returns true only when an active network exists, is connected and is not roaming.
	 */
	public static boolean haveInternet(Context ctx) 
	{
	    NetworkInfo info = ((ConnectivityManager) ctx
	        .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();

	    if (info == null || !info.isConnected()) 
	    {
	        return false;
	    }
	    if (info.isRoaming()) 
	    {
	        // Treat roaming as no connection.
	        return false;
	    }
	    return true;
	}
	
	/**
	 * Loads the city list. doInBackground calls parseJson, and onPostExecute, on the UI thread,
	 * builds the adapter and attaches the row and download listeners from the filled arrays.
	 */
	private class LongOperation extends AsyncTask<String, Void, String> 
	{ 
		@Override   
			protected void onPreExecute()   
			{ 
				super.onPreExecute();       
				pd.show();     
			} 
		/**
		 * If the task is cancelled, the dialog is dismissed and the activity closes instead of
		 * showing the list.
		 */
		@Override 
			protected void onCancelled() 
			{ 
				pd.dismiss(); 
				finish();
			} 
		@Override 
			protected String doInBackground(String... arg0) 
			{
				// Every catch leaves the same state, an empty update_data with noInternetFlag set,
				// so onPostExecute still builds an empty list and then shows the error.
				try 
				{
					parseJson(postUrl);
				} 
				catch (ClientProtocolException e) 
				{
					update_data = new Updates[0];
					noInternetFlag = true;
					e.printStackTrace();
				} 
				catch (IOException e) 
				{
					update_data = new Updates[0];
					noInternetFlag = true;
					e.printStackTrace();
				} 
				catch (JSONException e) 
				{
					update_data = new Updates[0];
					noInternetFlag = true;
					e.printStackTrace();
				}
				catch (Exception e) 
				{
					update_data = new Updates[0];
					noInternetFlag = true;
					e.printStackTrace();
				}
				return "DONE";
			}
		@Override 
			protected void onPostExecute(String result) 
			{
				pd.dismiss();
				
				adapter = new UpdateAdapter(ContentUpdate.this, R.layout.listview_item_row5, update_data, totalItem);
				listView1.setAdapter(adapter);
				listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		    	{
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
					{
						// The row's arrow view is what the user sees as the check mark; checkIds
						// and the adapter's checked item hold the stored state and must change
						// together with it.
						ref = (ImageView)view.findViewById(R.id.ivGreaterThan);
						
						// Worked example: with four rows checked, tapping a fifth raises
						// totalSelected to 5. Tapping a sixth finds totalSelected >= 5 and shows
						// the alert without checking the row.
						if(checkIds[position] != 2)
						{
							if(ref.getVisibility() == View.VISIBLE)
							{
								ref.setVisibility(View.INVISIBLE);
								listView1.setItemChecked(position, false);
								checkIds[position] = 0; // mark unchecked.
								adapter.setCheckedItem(position, 0);
								totalSelected--;
							}
							else
							{
								if(totalSelected >= 5)
								{
									builder.setMessage("You can only download five cities at a time.")
									.setCancelable(false)
									.setNegativeButton("OK", new DialogInterface.OnClickListener() 
									{
										public void onClick(DialogInterface dialog, int id) 
										{
											dialog.cancel();
								    	}
									});
									AlertDialog alert = builder.create();
									alert.show();
								}
								else
								{
									listView1.setItemChecked(position, true);
									ref.setVisibility(View.VISIBLE);
									checkIds[position] = 1; // mark checked.
									adapter.setCheckedItem(position, 1);
									totalSelected++;
								}
							}
							Log.v("", "Total selected:" + totalSelected);
						}
					}
		    	});

				buttonDownload = (ImageButton)findViewById(R.id.ibDownloadShop);
				buttonDownload.setOnClickListener(new View.OnClickListener() 
				{
			        public void onClick(View arg0) 
			        {
			        	boolean okDl = false;
			        	
			        	// okDl becomes true as soon as one checked row is found. With no rows
			        	// checked, the tap does nothing and no dialog appears.
			        	for(int y = 0; y < totalItem; y++)
			        	{
			        		if(checkIds[y] == 1)
			        		{
			        			okDl = true;
			        			break;
			        		}
			        	}

			        	if(okDl == true)
			        	{
			        		builder.setMessage("Are you sure you want to download?")
			        		.setCancelable(false)
			        		.setPositiveButton("Yes", new DialogInterface.OnClickListener() 
			        		{
			        			public void onClick(DialogInterface dialog, int id) 
			        			{
			        				// Disabling the button stops a second LongOperation2 from
			        				// being queued while one is pending or running.
			        				// LongOperation2.onPostExecute turns it back on.
			        				buttonDownload.setImageResource(R.drawable.download_inactive);
			        				buttonDownload.setClickable(false);
			        				buttonDownload.setEnabled(false);
			        				mHandler2.postDelayed(mUpdateTimeTask2, 400);
			    			    }
			        		})
			        		.setNegativeButton("No", new DialogInterface.OnClickListener() 
			        		{
			        			public void onClick(DialogInterface dialog, int id) 
			        			{
			        				dialog.cancel();
			        			}
			        		});
			        		AlertDialog alert = builder.create();
			        		alert.show();
			        	}
			        }
			    });
				
				// This runs after the listeners are attached, so on failure the button is hidden
				// even though its listener exists.
				if(noInternetFlag == true)
				{
					context = getApplicationContext();
			    	duration = Toast.LENGTH_LONG;

			    	toast = Toast.makeText(context, "CONNECTION ERROR", duration);
			    	toast.show();
			    	buttonDownload.setVisibility(View.GONE);
				}
			}
	}
	
	/**
	 * Downloads every checked city in list order and shows each city's name and running count in
	 * pd2.
	 */
	private class LongOperation2 extends AsyncTask<String, String, String> 
	{ 
		@Override   
			protected void onPreExecute()   
			{ 
				super.onPreExecute();
				// A new progress dialog is created for each download run and dismissed in
				// onPostExecute.
				pd2 = ProgressDialog.show(ContentUpdate.this, "", "Downloading, please wait...", true, false, null);       
				pd2.show();
			}
		@Override 
		protected void onProgressUpdate(String... values) 
		{
			pd2.setMessage(values[0]);
		}
		@Override 
			protected String doInBackground(String... arg0) 
			{
			// temp is the number shown for the current city, and it advances only when downOne
			// returns normally. For example, with checked rows at positions 1 and 4 and
			// totalSelected 2, the messages read (1/2) and then (2/2).
			int temp = 1;
			
			for(int p = 0; p < totalItem; p++)
			{
				Log.v("", "p:" + p);
				if(checkIds[p] == 1)
				{
					Log.v("", "Downloading: " + cityNames[p]);
					publishProgress("Downloading " + cityNames[p] + " (" + temp + "/" + totalSelected + "), please wait...");
					try
					{
						// An exception escaping downOne is logged, and the loop moves on to the
						// next checked city.
						downOne(p);
						temp++;
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
		        	
				}
			}
			
			return "DONE";
		}
		@Override 
		protected void onPostExecute(String result) 
		{
			pd2.dismiss();
			buttonDownload.setImageResource(R.drawable.download);
			buttonDownload.setClickable(true);
			buttonDownload.setEnabled(true);
			// The activity finishes and starts a fresh instance, so the list is requested again
			// with the updated set of saved store ids.
			finish();
			
			Intent intent = new Intent();
			intent.setClass(ContentUpdate.this, ContentUpdate.class);
			startActivity(intent);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}

	/**
	 * Each run creates a new task because an AsyncTask instance can execute only once.
	 */
	private Runnable mUpdateTimeTask2 = new Runnable() 
	{ 
		public void run() 
		{
			new LongOperation2().execute(""); 
		}
	};
	 
	private Runnable mUpdateTimeTask = new Runnable() 
	{ 
		public void run() 
		{
			new LongOperation().execute(""); 
		}
	};
	
	/**
	 * Posts nameValuePairs and expects a JSON array whose elements each carry name, cityId,
	 * storeIdsText, cityImage, total and totalSize. A missing key throws JSONException to
	 * LongOperation, which then shows an empty list.
	 */
	public void parseJson(String url) throws ClientProtocolException, IOException, JSONException 
	{
		HttpClient httpC = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(url);
        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
        HttpResponse response = httpC.execute(httppost);
        
        int statusRes = response.getStatusLine().getStatusCode();
        
        if(statusRes == 200)
        {
	        HttpEntity entity = response.getEntity();
          
	        InputStream is = entity.getContent();     
	        // readLine drops line terminators, so a body sent over several lines is joined with no
	        // separator before it is parsed.
	        BufferedReader reader = new BufferedReader(new InputStreamReader(is,"iso-8859-1"), 8);
	        StringBuilder sb = new StringBuilder();
	        String line = null;  
	        while ((line = reader.readLine()) != null) 
	        {  
	        	sb.append(line);
	        }

	        is.close();    
	        result=sb.toString();

	        JSONArray jarray = new JSONArray(result);
	        Bitmap bitmap = null;
	        update_data = new Updates[jarray.length()];
	        cityIds = new String[jarray.length()];
	        cityNames = new String[jarray.length()];
	        storeIds = new String[jarray.length()];
	        checkIds = new int[jarray.length()];
	        
	        for(int x = 0; x < checkIds.length; x++)
	        {
	        	checkIds[x] = 0; // mark not checked.
	        }
	        
	        totalItem = jarray.length();
	        
	        for(int i=0; i < jarray.length(); i++)
	        {   
	        	JSONObject json_data = jarray.getJSONObject(i);
	        	String allText = json_data.getString("name");
	        	cityIds[i] = json_data.getString("cityId");
	        	cityNames[i] = allText;
	        	storeIds[i] = json_data.getString("storeIdsText");
	        	
	        	try
				{
					// A failed city image fetch is logged and does not stop the list from loading.
					bitmap = BitmapFactory.decodeStream((InputStream)new URL(json_data.getString("cityImage")).getContent());
				} catch (MalformedURLException e)
				{
					e.printStackTrace();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
	       
		        // The Updates entry holds display data only; downloads use cityNames and storeIds
		        // at the same index.
		        update_data[i] = new Updates(json_data.getString("name"),
		        		json_data.getString("total"),
		        		json_data.getString("totalSize"),
		        		bitmap
		        		);
	        }
        }
        else
        {
        	// For a non-200 status the list is emptied and the toast is posted to the UI thread
        	// because this runs in doInBackground. noInternetFlag stays false here, so the
        	// download button remains visible.
        	update_data = new Updates[0];
        	
        	runOnUiThread(new Runnable() { public void run() { // this runs in doInBackground
	        context = getApplicationContext();
	    	CharSequence text = "CONNECTION ERROR";
	    	duration = Toast.LENGTH_LONG;

	    	toast = Toast.makeText(context, text, duration);
	    	toast.show();
        	}});
        }
	}
	
	// downOne runs in doInBackground, so its catch blocks hand the button to the UI thread
	private Runnable disableDownload = new Runnable()
	{
		// Runs on the UI thread through runOnUiThread. LongOperation2.onPostExecute enables the
		// button again before the activity restarts.
		public void run()
		{
			buttonDownload.setClickable(false);
			buttonDownload.setEnabled(false);
			buttonDownload.setImageResource(R.drawable.download);
		}
	};
	
	/**
	 * storeIds[pos] is a comma-separated id list, and each id gets its own request. For example,
	 * "7,9," sends storeId=7 and then storeId=9, because split drops trailing empty strings.
	 */
	private void downOne(int pos)
	{
		String[] breakIds = storeIds[pos].split(",");
		
        for(int j = 0; j < breakIds.length; j++)
        {
        	// secondPairs is a shared field, so clearing it keeps each request to exactly one
        	// storeId instead of piling up earlier ones.
        	secondPairs.clear();
        	secondPairs.add(new BasicNameValuePair("storeId", breakIds[j]));
	        // Failures are caught per id, so the city's remaining store ids are still downloaded.
	        try 
	        {
				downloadData(downloadUrl);
	        }
	        catch(NullPointerException e2)
	        {
	        	e2.printStackTrace();
	        }
			catch (ClientProtocolException e)
			{			
				runOnUiThread(disableDownload);
				e.printStackTrace();
			}
			catch (IOException e)
			{
				runOnUiThread(disableDownload);
				e.printStackTrace();
			}
			catch (JSONException e)
			{
				runOnUiThread(disableDownload);
				e.printStackTrace();
			}
	        catch(Exception e)
	        {
	        	runOnUiThread(disableDownload);
				e.printStackTrace();
	        }
        }
	}
	
	/**
	 * Posts secondPairs and, for each store in the returned array, stores its fields and icon with
	 * addStore and then its gallery images under the returned row id. The database is opened at
	 * the start and closed at the end.
	 */
	public void downloadData(String url) throws ClientProtocolException, IOException, JSONException 
	{
		Bitmap bitmap = null;
		byte[] storeImageFull = null;
		dbControl.open();
		HttpClient httpC = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(url);
        httppost.setEntity(new UrlEncodedFormEntity(secondPairs));
        HttpResponse response = httpC.execute(httppost);
        int statusRes = response.getStatusLine().getStatusCode();
        
        if(statusRes == 200)
        {
	        HttpEntity entity = response.getEntity();
          
	        InputStream is = entity.getContent();        
	        BufferedReader reader = new BufferedReader(new InputStreamReader(is,"iso-8859-1"), 8);
	        StringBuilder sb = new StringBuilder();
	        String line = null;
	        
	        while ((line = reader.readLine()) != null) 
	        {  
	        	sb.append(line);
	        }

	        is.close();    
	        result = sb.toString();
	        JSONArray jarray = new JSONArray(result);

	        for(int i=0; i < jarray.length(); i++)
	        {   
	        	JSONObject json_data = jarray.getJSONObject(i);
	        	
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
	        	String imageStr1 = json_data.getString("imageIcon");
	        	
	        	// The marker "no_file" means the store has no icon, and it is saved with a null
	        	// image.
	        	if(imageStr1.contentEquals("no_file"))
	        	{
	        		storeImageFull = null;
	        	}
	        	else
	        	{
					try
					{
						// The icon is re-encoded as JPEG at quality 90. If decodeStream returns
						// null, compress throws NullPointerException, which the generic catch
						// turns into a null icon.
						bitmap = BitmapFactory.decodeStream((InputStream)new URL(imageStr1).getContent());
				        ByteArrayOutputStream stream = new ByteArrayOutputStream();
				        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
				        storeImageFull = stream.toByteArray();
					}
					catch (MalformedURLException e)
					{
						storeImageFull = null;
						e.printStackTrace();
					}
					catch (IOException e)
					{
						storeImageFull = null;
						e.printStackTrace();
					}
	        		catch (Exception e)
	        		{
	        			storeImageFull = null;
	        			e.printStackTrace();
	        		}
	        	}
	        	
        		// Only name, description, goFor and wares have their <br> turned into newlines;
        		// the other fields are stored as received. If the row id does not fit in an int,
        		// safeLongToInt throws, the rest of this response is skipped, and downOne catches
        		// the exception.
        		int storeId = safeLongToInt(dbControl.addStore(uniqueId, cityId, type, name.replace("<br>", "\n"), description.replace("<br>", "\n"), goFor.replace("<br>", "\n"), 
        				wares.replace("<br>", "\n"), rates, priceRange, address, openingHours, website, telephone, storeImageFull));
	        	
	        	JSONArray json_images = json_data.getJSONArray("gallery");
	        	
	        	for(int j=0; j < json_images.length(); j++)
	        	{   
	        		JSONObject json_image_data = json_images.getJSONObject(j);
	        		String galleryImage = json_image_data.getString("image");
	        		int primaryImage = json_image_data.getInt("primaryImage");
	        		
	        		if(!galleryImage.contentEquals("no_file"))
	        		{
	        			byte[] bigImage = null;
	        			
	        			try
						{
							bitmap = BitmapFactory.decodeStream((InputStream)new URL(galleryImage).getContent());
							// The null check turns undecodable data into an IOException, so the
							// image is skipped the same way as a failed download.
							if (bitmap == null) throw new IOException("not an image: " + galleryImage);
	        				ByteArrayOutputStream stream = new ByteArrayOutputStream();
	        				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
	        				bigImage = stream.toByteArray();

						} catch (MalformedURLException e)
						{
							bigImage = null;
							e.printStackTrace();
						}
						catch (IOException e)
						{
							bigImage = null;
							e.printStackTrace();
						}
						
	        			if (bigImage != null) // a row without an image would break the store's pages
	        			dbControl.addStoreImage(storeId, primaryImage, bigImage);
	        		}
	        	}
	        }
        }
        else
        {
        	// As in parseJson, the error toast is posted to the UI thread because this runs in
        	// doInBackground.
        	runOnUiThread(new Runnable() { public void run() { // this runs in doInBackground
        	context = getApplicationContext();
	    	CharSequence text = "CONNECTION ERROR";
	    	duration = Toast.LENGTH_LONG;

	    	toast = Toast.makeText(context, text, duration);
	    	toast.show();
        	}});
        }
		dbControl.close();
	}
	
	/**
	 * Casts to int and checks that the value survives the round trip. For example, 42L returns 42,
	 * while 3000000000L casts to -1294967296, does not match, and throws IllegalArgumentException.
	 */
	public static int safeLongToInt(long l) 
	{
	    int i = (int)l;
	    if ((long)i != l) {
	        throw new IllegalArgumentException
	            (l + " cannot be cast to int without changing its value.");
	    }
	    return i;
	}
}
