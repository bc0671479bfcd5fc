/*
 * Lists the editor's picks fetched from a remote JSON endpoint. onCreate shows a spinner and, 400
 * ms later, starts LongOperation. Its background step calls parseJson, which POSTs to postUrl,
 * fills weather_data, strArray and rowIds in the same index order, and downloads each row's image.
 * onPostExecute saves the last featuredCity to settings, binds a WeatherAdapter2 and makes each
 * row tap open Store with that row's title and city id. Failures leave an empty list and set
 * noInternetFlag. postToProvider repeats the fetch and the binding on the caller's thread.
 */
package com.gardabex.GSH;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditorsTop10 extends CustomWindow{

	private ProgressDialog pd;
	/**
	 * Stays null until parseJson gets a 200 response; the click handlers index it by list
	 * position, which matches weather_data.
	 */
	private String[] strArray = null;
	private String[] rowIds = null;
	private Handler mHandler = new Handler();
	private DatabaseControl dbControl;
	private String postUrl =
		"http://www.publisher.example/gsh/index.php/content/get_editors5";
	/**
	 * This default "1" is what gets saved when the fetch fails or returns an empty array, because
	 * parseJson only overwrites it inside its loop.
	 */
	private String featuredCity = "1";
	String result;
	Weather[] weather_data = null;
	Context context;
	CharSequence text;
	int duration;
	Toast toast;
	private boolean noInternetFlag = false;
	private ListView listView1;
	private ImageButton buttonCommunity, buttonBack;
	private String toastMessage;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.editors_top10);

		title.setText("EDITOR'S TOP 5");
		title.setTextSize(20);
		icon.setImageResource(R.drawable.home);

		// Indeterminate and not cancelable. It is dismissed in onPostExecute, or in onDestroy.
		pd = ProgressDialog.show(this, "", "Loading, please wait...", true, false, null);                    

		// onDestroy removes this callback, so leaving within the 400 ms means the task never
		// starts.
		mHandler.postDelayed(mUpdateTimeTask, 400);

		buttonBack = (ImageButton) findViewById(R.id.ibBACK);
		buttonCommunity = (ImageButton) findViewById(R.id.ibCOMMUNITY);

		buttonCommunity.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(EditorsTop10.this, Community.class);
				startActivity(intent);
				overridePendingTransition(R.anim.in_animation, R.anim.out_animation);				
			}			
		});

		buttonBack.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				finish();
				overridePendingTransition(R.anim.in_animation, R.anim.out_animation);
			}			
		});

	}

	private Runnable mUpdateTimeTask = new Runnable() {
		public void run() {
			new LongOperation().execute("");
		}
	};

	/** Leaving before the fetch ends: the fetch isn't started, and the spinner goes with the window. */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mHandler.removeCallbacks(mUpdateTimeTask);
		pd.dismiss();
	}

	/**
	 * Fetches synchronously on the calling thread, then binds the list with row layout
	 * listview_item_row2. Any caught exception empties weather_data and shows a toast: IOException
	 * gives "NO INTERNET CONNECTION", and every other exception gives "CONNECTION ERROR".
	 */
	protected void postToProvider() {

		try
		{
			parseJson(postUrl);
		}
		catch (ClientProtocolException e) {
			weather_data = new Weather[0];
			context = getApplicationContext();
			CharSequence text = "CONNECTION ERROR";
			duration = Toast.LENGTH_LONG;
			toast = Toast.makeText(context, text, duration);
			toast.show();
			e.printStackTrace();
		} catch (IOException e) {
			weather_data = new Weather[0];
			context = getApplicationContext();
			CharSequence text = "NO INTERNET CONNECTION";
			duration = Toast.LENGTH_LONG;
			toast = Toast.makeText(context, text, duration);
			toast.show();
			e.printStackTrace();
		} catch (JSONException e) {
			weather_data = new Weather[0];
			context = getApplicationContext();
			CharSequence text = "CONNECTION ERROR";
			duration = Toast.LENGTH_LONG;
			toast = Toast.makeText(context, text, duration);
			toast.show();
			e.printStackTrace();
		} catch (Exception e) {
			weather_data = new Weather[0];
			context = getApplicationContext();
			CharSequence text = "CONNECTION ERROR";
			duration = Toast.LENGTH_LONG;
			toast = Toast.makeText(context, text, duration);
			toast.show();
			e.printStackTrace();
		}

		dbControl = new DatabaseControl(this);
		dbControl.open();
		// Runs after a failure as well, saving whatever featuredCity holds at that point.
		dbControl.updateSetting("featuredCity", featuredCity);
		dbControl.close();

		WeatherAdapter2 adapter = new WeatherAdapter2(
				this,
				R.layout.listview_item_row2, weather_data);

		listView1 = (ListView)findViewById(R.id.lvEditors10);
		listView1.setAdapter(adapter);  

		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {

				Intent intent = new Intent();
				intent.putExtra("pageTitle", strArray[position]);
				intent.putExtra("cityId", rowIds[position]);
				intent.putExtra("onlineMode", true);
				intent.setClass(EditorsTop10.this, Store.class);
				startActivity(intent);	
				EditorsTop10.this.overridePendingTransition(R.anim.in_animation1, R.anim.out_animation1);
			}
		});           
	}

	/**
	 * Only a 200 status leads to parsing. The body must be a top-level array of objects that each
	 * have name, cityId, featuredCity and imageUrl, and a missing key throws JSONException, which
	 * ends the whole parse. For example, an array of 3 objects gives three arrays of length 3.
	 */
	public void parseJson(String url) throws ClientProtocolException, IOException, JSONException {
		HttpClient httpC = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(url);
		HttpResponse response = httpC.execute(httppost);
		final int statusRes = response.getStatusLine().getStatusCode();
		if(statusRes == HttpStatus.SC_OK){
			HttpEntity entity = response.getEntity();
			InputStream webs = entity.getContent();
			// Lines are decoded as ISO-8859-1 and joined without line breaks, which JSON text
			// allows; 8 is the reader's buffer size in chars.
			BufferedReader reader = new BufferedReader(new InputStreamReader(webs, "iso-8859-1"),8);
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			webs.close();
			result = sb.toString();
			JSONArray jarray = new JSONArray(result);
			Bitmap bitmap = null;
			weather_data = new Weather[jarray.length()];
			rowIds = new String[jarray.length()];
			strArray = new String[jarray.length()];
			for(int i=0;i < jarray.length();i++){
				JSONObject json_data = jarray.getJSONObject(i);
				String allText = json_data.getString("name");
				rowIds[i] = json_data.getString("cityId");
				strArray[i] = allText;
				// Overwritten on each pass, so the last object's value wins; with 3 objects, the
				// third one's featuredCity is saved.
				featuredCity = json_data.getString("featuredCity");
				URL aURL;
				bitmap = null; // each row its own image, or none
				// An image failure is caught here, so that row keeps a null bitmap and the loop
				// goes on; a failed JSON key, by contrast, ends the whole parse.
				try {
					aURL = new URL(json_data.getString("imageUrl"));
					URLConnection conn = aURL.openConnection();
					bitmap = BitmapFactory.decodeStream((InputStream) conn.getContent());
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				weather_data[i] = new Weather(
						allText,
						bitmap
				);
			}
		}else{
			// For a non-200 answer, the list is emptied and a toast is shown here, while
			// noInternetFlag stays false, so onPostExecute adds no second toast.
			weather_data = new Weather[0];
			context = getApplicationContext();
			CharSequence text = "CONNECTION ERROR";
			duration = Toast.LENGTH_LONG;
			toast = Toast.makeText(context, text, duration);
			toast.show();
		}
	}

	private class LongOperation extends AsyncTask<String, Void, String> {

		@Override    
		protected void onPreExecute() {                
			super.onPreExecute();
			// pd is already showing from onCreate, so this shows the same dialog again rather than
			// a new one.
			pd.show();
		}

		@Override
		protected String doInBackground(String... arg0) {
			// Every failure is caught, so each one ends as an empty list plus the flag; the
			// returned "DONE" is ignored by onPostExecute.
			try {
				parseJson(postUrl);
			} catch (ClientProtocolException e) {
				weather_data = new Weather[0];
				noInternetFlag = true;
				e.printStackTrace();
			} catch (IOException e) {
				weather_data = new Weather[0];
				noInternetFlag = true;
				e.printStackTrace();
			} catch (JSONException e) {
				weather_data = new Weather[0];
				noInternetFlag = true;
				e.printStackTrace();
			} catch (Exception e) {
				weather_data = new Weather[0];
				noInternetFlag = true;
				e.printStackTrace();
			}
			return "DONE";
		}

		@Override   
		protected void onPostExecute(String result) {

			// Runs on the main thread after doInBackground, which is why the settings write and
			// the list binding happen here.
			dbControl = new DatabaseControl(EditorsTop10.this);
			dbControl.open();
			dbControl.updateSetting("featuredCity", featuredCity);
			dbControl.close();

			// This path uses listview_item_row_from_web, unlike postToProvider, which uses
			// listview_item_row2.
			WeatherAdapter2 adapter = new WeatherAdapter2(
					EditorsTop10.this,
					R.layout.listview_item_row_from_web, weather_data);

			listView1 = (ListView)findViewById(R.id.lvEditors10);
			listView1.setAdapter(adapter);  

			listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> parent, final View view,
						int position, long id) {

					Intent intent = new Intent();
					intent.putExtra("pageTitle", strArray[position]);
					intent.putExtra("cityId", rowIds[position]);
					intent.putExtra("onlineMode", true);
					intent.setClass(EditorsTop10.this, Store.class);
					startActivity(intent);	
					EditorsTop10.this.overridePendingTransition(R.anim.in_animation1, R.anim.out_animation1);
				}
			});

			// The spinner is closed before the error toast, so the toast appears over the finished
			// list.
			pd.dismiss();
			if(noInternetFlag){
				context = getApplicationContext();
				duration = Toast.LENGTH_LONG;
				toast = Toast.makeText(context, "CONNECTION ERROR", duration);
				toast.show();
			}
		}

	}

}
