/*
 * Lists the cities of one region from the local database and refreshes the city table from a
 * server in the background. onCreate builds a comma-separated string of every stored city id,
 * reads the region's cities into parallel name/id arrays and list rows, closes the database and
 * then starts LongOperation. LongOperation reopens the database, posts the id string through
 * parseJson, which downloads each returned city's image and stores it with addCity, and closes the
 * database when done. The list shown is built before the sync runs, so cities it adds appear only
 * the next time this screen is created. A web banner loads alongside the list and is hidden on a
 * load error or a "404" page title.
 */
package com.gardabex.GSH;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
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

public class Cities extends CustomWindow
{
	private ListView listView1; 
	private ImageButton buttonBack;
	private ImageButton buttonCommunity;

	/**
	 * One row object per city in the region, in the same order as strArray and rowIds.
	 */
	private Weather[] weather_data = null;
	
	private String pageTitle;
	private String regionId;
	/**
	 * strArray holds city names and rowIds their ids at matching indexes; the list click listener
	 * reads both.
	 */
	private String[] strArray = null;
	private String[] rowIds = null;
	private DatabaseControl dbControl;
	ProgressBar progressBar;	
	Context context;
	CharSequence text;
	int duration;
	Toast toast;
	
	// building postData
	List<NameValuePair> nameValuePairs;
	private String postUrl = "http://www.cityguide.example/gsh/index.php/content/get_cities";
	String result;
	/**
	 * Accumulates every stored city id, each followed by a comma; it starts empty, so the first
	 * append needs no separator.
	 */
	private String lineText="";
	private String cityName;
	private String imageUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.cities);
		
		Intent newIntent = getIntent();		
		pageTitle = newIntent.getStringExtra("pageTitle");		
		regionId = newIntent.getStringExtra("regionId");
		// regionId must be a numeric string, e.g. "5" gives 5; anything else throws
		// NumberFormatException.
		int regionInt = Integer.parseInt(regionId);

		title.setText(pageTitle);
		title.setTextSize(20);
		icon.setImageResource(R.drawable.home);
		
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		progressBar.setVisibility(View.INVISIBLE);
		
		nameValuePairs = new ArrayList<NameValuePair>(2);
		
		dbControl = new DatabaseControl(this);
		dbControl.open();
		
		Cursor allCities = dbControl.fetchCities();
	
		allCities.moveToFirst();
		
		while(!allCities.isAfterLast())
		{
			String temp = allCities.getString(allCities.getColumnIndex("cityId"));
			// Every id gets a trailing comma, so ids 3 and 7 give "3,7,".
			lineText += temp + ",";
			allCities.moveToNext();			
		}
		
        // parseJson later posts this string as the cityIds form field.
        nameValuePairs.add(new BasicNameValuePair("cityIds",lineText));
		
		Cursor cities = dbControl.fetchCitiesByRegion(regionInt);
		int totalCities = cities.getCount();
		
		listView1 = (ListView)findViewById(R.id.listView3);		
		weather_data = new Weather[totalCities];
		
		int iName = cities.getColumnIndex("name");
		int iCityId = cities.getColumnIndex("cityId");
		int iImage = cities.getColumnIndex("image");
		
		strArray = new String[totalCities];
		rowIds = new String[totalCities];
		
	
		int i = 0;
		cities.moveToFirst();
		while(!cities.isAfterLast())
		{
			String arrKey = cities.getString(iCityId);
			String arrVal = cities.getString(iName);
			
			byte[] image = cities.getBlob(iImage); 
			// Each row needs a non-null image blob; bytes that don't decode give a null bitmap for
			// that row.
			Bitmap img = BitmapFactory.decodeByteArray(image, 0, image.length);
			strArray[i] = arrVal;
			rowIds[i] = arrKey;
			weather_data[i++] = new Weather(arrVal, img);
			cities.moveToNext();
		}
		
        allCities.close();
		
		WeatherAdapter2 adapter = new WeatherAdapter2(
				this, R.layout.listview_item_row2, weather_data);
		cities.close();
		
		// The connection is closed before the sync starts; LongOperation.onPreExecute reopens it
		// and onPostExecute closes it again.
		dbControl.close();
		
		// adding banner from WebView
		WebView banner = (WebView) findViewById(R.id.wvBanner);
		String webUrl = "http://gsh.cityguide.example/index.php/ads";

		banner.setBackgroundColor(Color.WHITE);// set white background

		banner.loadUrl(webUrl);
		banner.setScrollbarFadingEnabled(true);
		// Exposes a WebAppInterface instance to the banner page's JavaScript under the name
		// Android.
		banner.addJavascriptInterface(new WebAppInterface(this), "Android");
		
		// WebViewClient allows you to handle 
		// onPageFinished and override Url loading.
		banner.setWebViewClient(new WebViewClient() 
		{
			public boolean shouldOverrideUrlLoading(WebView webView, String url)
			{
				// Returning true tells the WebView the link is handled, so the link is not loaded
				// in the banner; otherwise the url is loaded into the banner.
				if (WebAppInterface.opensOutside(Cities.this, webUrl, url)) return true;
				webView.loadUrl(url);
				return false;
			} 

			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);
			}


			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
			{
				Log.v("", "error code:" + errorCode);
				
				// hide the banner and let the list fill the screen
				view.setVisibility(View.GONE);
				// The new params replace the list's layout params, so any rules it had from the
				// layout are dropped.
				RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);		        
				layoutParams.setMargins(0, 0, 0, 0);
				
				listView1.setLayoutParams(layoutParams);
			} 
		});
		
		banner.setWebChromeClient(new WebChromeClient() 
		{
			public void onReceivedTitle(WebView view, String title) 
			{
				Log.v("", "Page title:" + title);
				// Any title containing "404" counts as a missing page and hides the banner in the
				// same way as a load error.
				if (title.contains("404")) 
				{
					Log.v("","Page not found page my friend!");
					
					view.setVisibility(View.GONE);
					RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);		        
					layoutParams.setMargins(0, 0, 0, 0);
					
					listView1.setLayoutParams(layoutParams);
				}
			}
		});

		WebSettings webSettings = banner.getSettings(); // let's get the settings
		// JavaScript is enabled so the banner page's scripts run, including calls to the Android
		// interface.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		
		// execute runs onPreExecute on this thread straight away, so the database is open again
		// before doInBackground starts.
		new LongOperation().execute("");


		listView1.setAdapter(adapter);

		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			public void onItemClick(AdapterView<?> parent, View v, int position, long id)
			{
				Intent intent = new Intent();				
				// position indexes strArray and rowIds, which were filled in the same order as the
				// adapter rows.
				intent.putExtra("pageTitle", strArray[position]);				
				intent.putExtra("cityId", rowIds[position]);
				intent.setClass(Cities.this,Store.class);				
				startActivity(intent);
				overridePendingTransition(R.anim.in_animation1,
						R.anim.out_animation1);
			}
		});

		buttonBack = (ImageButton)findViewById(R.id.ibBACK);
		buttonCommunity = (ImageButton)findViewById(R.id.ibCOMMUNITY);
	
		buttonCommunity.setOnClickListener(
				new ImageButton.OnClickListener() 
				{
					public void onClick(View arg0)									
					{
						
						Intent intent = new Intent();
						intent.setClass(Cities.this,CommunityCities.class);
						intent.putExtra("pageTitle", pageTitle);		
						intent.putExtra("regionId", regionId);
						startActivity(intent);
						overridePendingTransition(android.R.anim.fade_in,
								 android.R.anim.fade_out);						
					}
				}
		);

		buttonBack.setOnClickListener(
				new ImageButton.OnClickListener() 
				{
					public void onClick(View v)									
					{
						finish();
						overridePendingTransition(R.anim.in_animation,
								R.anim.out_animation);						
					}
				}
		);


	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		// Covers the case where the activity ends while LongOperation still holds the connection
		// open.
		if(dbControl != null)
		{
			dbControl.close();
		}
	}
	
	/**
	 * Runs on LongOperation's worker thread and expects dbControl to be open. It posts cityIds,
	 * reads the whole response body into one string, parses it as a JSON array of city objects,
	 * downloads each city's image and writes the city through addCity. Responses other than 200
	 * are ignored, and network or JSON errors go to the caller.
	 */
	public void parseJson(String url) throws ClientProtocolException, IOException, JSONException
	{
		
		HttpClient httpC = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(url);

		// adding app specific info
		httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

		// Making server call
		HttpResponse response = httpC.execute(httppost);

		int statusRes =response.getStatusLine().getStatusCode();
		// Only a 200 response is read; any other status returns without touching the database.
		if (statusRes == 200)
		{
			// Getting response
			HttpEntity entity = response.getEntity();
			InputStream webs=entity.getContent();
			// The body is decoded as ISO-8859-1, and readLine drops line breaks, so the string
			// built below is the whole body without newlines.
			BufferedReader reader = new BufferedReader(new InputStreamReader( webs,"iso-8859-1"), 8);

			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null)
			{
				sb.append(line);
			}

			webs.close();
			result=sb.toString();
			
			// The body must be a top-level JSON array; an element missing name, imageUrl, cityId
			// or regionId makes getString throw, which ends the sync, and cities already added
			// stay stored.
			JSONArray jarray = new JSONArray(result);
			Bitmap bitmap = null;
			for(int i=0;i < jarray.length();++i)
			{ 
				JSONObject json_data = jarray.getJSONObject(i);
				cityName = json_data.getString("name"); 
				imageUrl = json_data.getString("imageUrl"); 
				String sCityId = json_data.getString("cityId");
				String sRegionId = json_data.getString("regionId");
				bitmap = null; // each city gets its own image, or is left for the next sync
				try 
				{
					// A failed or undecodable download leaves bitmap null, and the check below
					// skips that city.
					bitmap = BitmapFactory.decodeStream((InputStream)new URL(imageUrl).getContent());
				} 
				catch(MalformedURLException e) 
				{
					e.printStackTrace();
				} 
				catch(IOException e) 
				{
					e.printStackTrace();
				} 

				if (bitmap == null) continue;
				ByteArrayOutputStream cstream = new ByteArrayOutputStream();
				// The image is re-encoded as PNG bytes for the blob column that onCreate decodes
				// with BitmapFactory.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, cstream);

				// add to Database 
				byte[] cityImage = cstream.toByteArray();
			
				Log.e("","cityName="+cityName);
				// cityId and regionId must be integer strings, e.g. "12" and "5"; a non-numeric id
				// throws NumberFormatException, which only the general catch in doInBackground
				// handles.
				dbControl.addCity(Integer.parseInt(sCityId), Integer.parseInt(sRegionId), cityName, cityImage);
			}
		}

	}
	
	/**
	 * Runs the server sync: the progress bar is shown and the database opened on the UI thread,
	 * parseJson runs on a worker thread, and afterwards the bar is hidden and the database closed.
	 */
	private class LongOperation extends AsyncTask<String, Void, String> 
	{
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
			// open database
			dbControl.open();
		}

		@Override
		protected String doInBackground(String... params) 
		{

			// Every failure is only logged, so the task always returns "DONE" and onPostExecute
			// still closes the database.
			try 
			{
				parseJson(postUrl);
			} 
			catch (ClientProtocolException e) 
			{
				e.printStackTrace();
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
			catch(Exception exp) 
			{
				exp.printStackTrace();
			}
			
			return "DONE";
		}


		@Override
		protected void onPostExecute(String result) 
		{			
			// Runs after success and failure alike, because doInBackground catches everything.
			dbControl.close();
			progressBar.setVisibility(View.GONE);			
		}
	}
	
	/**
	 * The back key acts like the back button: finish with the same animation.
	 */
	@Override
	public void onBackPressed() 
	{
		finish();
		overridePendingTransition(R.anim.in_animation, R.anim.out_animation);
	}
	
}
