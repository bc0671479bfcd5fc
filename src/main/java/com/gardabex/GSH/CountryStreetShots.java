/*
 * Shows a grid of street-shot thumbnails for the id passed in the intent extra "countryId", and
 * opens a gallery page for the tapped shot. onCreate shows a progress dialog and stores the id as
 * the "cityId" form field. It then posts a delayed Runnable that starts LongOperation. In the
 * background, parseJson POSTs that field, reads a JSON array and downloads one thumbnail per
 * element into imagesArr. onPostExecute then binds imagesArr to the grid and dismisses the dialog.
 * The background thread and the UI thread share imagesArr, pd and nameValuePairs.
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
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.Toast;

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

public class CountryStreetShots extends CustomWindow {

	private String	pageTitle;
	private String	countryId;
	private ImageButton buttonBack;
	private ImageButton buttonCommunity;
	/**
	 * context, duration and toast are overwritten by every error Toast that doInBackground posts,
	 * and result keeps the raw body of the last 200 response.
	 */
	GridView gridView;
	Context context;
	int duration;
	CharSequence text;
	Toast toast;
	List<NameValuePair> nameValuePairs;
	String result;
	/**
	 * imagesArr and imgIds are parallel: slot i holds the thumbnail and id of JSON element i, so
	 * after a 200 response both have totalImage entries; imagesArr is null until the task runs and
	 * an empty array after any failure.
	 */
	private Bitmap[] imagesArr=null;
	private String[] imgIds=null;
	private ProgressDialog pd;
	private int totalImage;
	
	private Handler mHandler = new Handler();
	private String postUrl="http://www.gallery-app.example/gsh/index.php/content/get_gss_city_images";
		
	/**
	 * Posted to mHandler, which the activity creates while being built, so the AsyncTask is
	 * created and executed on that thread as AsyncTask requires; the empty string argument is
	 * never read.
	 */
	private Runnable mUpdateTimeTask = new Runnable() {
		
		public void run() {
			
			(new LongOperation()).execute(new String[] { ""});
			
		}
		
	};
		
	protected void onCreate(Bundle savedInstanceState) {
			
			super.onCreate(savedInstanceState);
			setContentView(R.layout.country_street_shots);
			Intent newIntent=getIntent();
			pageTitle=newIntent.getStringExtra("pageTitle");
			countryId=newIntent.getStringExtra("countryId");
			title.setText("STREET SHOTS - "+pageTitle);
			title.setTextSize(20);
			icon.setImageResource(R.drawable.home);
			
			nameValuePairs = new ArrayList<NameValuePair>(2);
			
			pd = ProgressDialog.show(this, "", "Loading, please wait...", true, false,null);
			
			  // This pair must be in nameValuePairs before the delayed task runs, because
			  // parseJson encodes the list as the POST body; the task starts 400 ms after this
			  // post.
			  nameValuePairs.add(new BasicNameValuePair("cityId",countryId));
			  mHandler.postDelayed(mUpdateTimeTask, 400);	
			
			buttonBack=(ImageButton) findViewById(R.id.ibBACK);
			buttonCommunity=(ImageButton) findViewById(R.id.ibCOMMUNITY);
			buttonCommunity.setVisibility(View.INVISIBLE);
				
				
				buttonCommunity.setOnClickListener(new View.OnClickListener(){
				    @Override
					public void onClick(View arg0) {
				    	Intent intent=new Intent();
						intent.setClass(CountryStreetShots.this, Community.class);
						startActivity(intent);
						overridePendingTransition(R.anim.in_animation, R.anim.out_animation); 
					}
				});
			
						
			buttonBack.setOnClickListener(new View.OnClickListener(){
			    @Override
				public void onClick(View arg0) {
					finish();
					overridePendingTransition(R.anim.in_animation, R.anim.out_animation); 
				}
			});
			
			
		}
		
		

		/**
		 * POSTs the form to url; only on HTTP 200 it reads the whole body as ISO-8859-1, joining
		 * lines without separators, parses a JSON array and fills imagesArr and imgIds, while any
		 * other status leaves an empty array. Protocol, I/O and JSON errors propagate to
		 * doInBackground.
		 */
		public void parseJson(String url) throws ClientProtocolException, IOException,
				JSONException {

			InputStream webs;
			
			HttpClient httpC = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(url);

			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			// Execute HTTP Post Request
			HttpResponse response = httpC.execute(httppost);
			if (response.getStatusLine().getStatusCode() == 200) {
				
				HttpEntity entity = response.getEntity();
				webs = entity.getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(webs,"iso-8859-1"), 8);
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				webs.close();
				result = sb.toString();
				
				// Set before parsing so imagesArr is not left from an earlier state if the
				// JSONArray constructor throws on a malformed body.
				imagesArr = new Bitmap[0];
				
				JSONArray jarray = new JSONArray(result);
				Bitmap bitmap=null;
				totalImage=jarray.length();
				imagesArr = new Bitmap[totalImage];
				imgIds = new String[totalImage];

				// Example: [{"id":"7","imageIcon":"<valid image
				// URL>"},{"id":"9","imageIcon":"bad"}] gives imgIds {"7","9"} and imagesArr
				// {bitmap, null}, because "bad" raises a MalformedURLException that is caught
				// below; a missing "id" instead throws out of parseJson.
				for (int i = 0; i < jarray.length(); i++) {

					JSONObject json_data = jarray.getJSONObject(i);

					imgIds[i] =  json_data.getString("id");				
					bitmap = null; // each shot its own image, or none
					// Download errors, including a missing "imageIcon" key, are caught per
					// element, so one failed thumbnail leaves a null slot instead of aborting the
					// whole grid; decodeStream also yields null for bytes it cannot decode.
					try  {
						
						URL url2 = new URL(json_data.getString("imageIcon"));
		                InputStream is = (InputStream) url2.getContent();
		                bitmap = BitmapFactory.decodeStream(is);
						
					} catch (MalformedURLException e) {
						
						e.printStackTrace();
						
					} catch (IOException e) {
						
						e.printStackTrace();
						
					}catch(Exception e){
						
						e.printStackTrace();
						
					}

					imagesArr[i]=bitmap;
							
				}

			}
			else{
				
				imagesArr = new Bitmap[0];
				
			}

		}

		/**
		 * Runs parseJson off the UI thread and builds the grid on the UI thread afterwards; the
		 * dialog shown in onCreate stays up until onPostExecute dismisses it.
		 */
		private class LongOperation extends AsyncTask<String, Void, String> {

			protected void onPreExecute() {

				super.onPreExecute();
				pd.show();
				
			}

			protected String doInBackground(String... arg0) {

				// ClientProtocolException extends IOException, so it must be caught first; it
				// reports CONNECTION ERROR, while other I/O failures report NO INTERNET
				// CONNECTION. Each handler resets imagesArr to empty, so a partly filled array is
				// never bound to the grid.
				try {

					parseJson(postUrl);
				
				}catch (ClientProtocolException e) {
					
					imagesArr = new Bitmap[0];
					// The Toast is built and shown through runOnUiThread because this catch block
					// runs on the background thread.
					runOnUiThread(new Runnable() { public void run() { // this runs in doInBackground
					context=getApplicationContext();
					CharSequence text="CONNECTION ERROR";
					duration = Toast.LENGTH_LONG;
					toast = Toast.makeText(context, text, duration);
					toast.show();
					}});
					
					e.printStackTrace();
					
				} catch (IOException e) {
					
					imagesArr = new Bitmap[0];
					runOnUiThread(new Runnable() { public void run() { // this runs in doInBackground
					context=getApplicationContext();
					CharSequence text="NO INTERNET CONNECTION";
					duration = Toast.LENGTH_LONG;
					toast = Toast.makeText(context, text, duration);
					toast.show();
					}});
					
					e.printStackTrace();
					
				} catch (JSONException e) {
					
					imagesArr = new Bitmap[0];
					runOnUiThread(new Runnable() { public void run() { // this runs in doInBackground
					context=getApplicationContext();
					CharSequence text="CONNECTION ERROR";
					duration = Toast.LENGTH_LONG;
					toast = Toast.makeText(context, text, duration);
					toast.show();
					}});
				
					e.printStackTrace();
					
				}catch(Exception e){
					
					imagesArr = new Bitmap[0];
					runOnUiThread(new Runnable() { public void run() { // this runs in doInBackground
					context=getApplicationContext();
					CharSequence text="CONNECTION ERROR";
					duration = Toast.LENGTH_LONG;
					toast = Toast.makeText(context, text, duration);
					toast.show();
					}});
					
					e.printStackTrace();
					
				}
				
				return "DONE";

			}

			protected void onPostExecute(String result) {
				
				
				// Runs on the UI thread after doInBackground has returned, so imagesArr is
				// completely written; an empty array simply gives an empty grid.
				gridView = (GridView) findViewById(R.id.gridView2);
				gridView.setAdapter(new ImageAdapter(CountryStreetShots.this,imagesArr));
			    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			    	
			    	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			    		
			    		
			    		// The grid position equals the element's index in the JSON array. For
			    		// example, position 3 with countryId "12" gives a URL ending in /12/3,
			    		// which GalleryViewer receives as the "webUrl" extra.
			    		String webUrl="http://gsh.gallery-app.example/index.php/content/get_gss_city_images_by_url/"+countryId+"/"+position;
			    		
			    		Intent intent=new Intent();
			    		intent.setClass(CountryStreetShots.this, GalleryViewer.class);
			    		intent.putExtra("webUrl",webUrl);
			    		startActivity(intent);
			    		overridePendingTransition(R.anim.in_animation1, R.anim.out_animation1); 
			    		
					}
			    	
				});
			    
			    // Dismissed only after the adapter and the click listener are in place.
			    pd.dismiss();
				
				

			}

		}

		
	}
