/*
 * Fetches a list of cities from a remote endpoint, shows them in a list with one image each, and
 * opens a per-city screen when a row is tapped. onCreate shows a progress dialog and posts a
 * Runnable that runs 400 ms later and starts an AsyncTask. The task's background step calls
 * parseJson, which fills three parallel arrays: display items, names and country ids.
 * onPostExecute then binds the display array to the ListView, routes row taps through the other
 * two arrays, dismisses the dialog, and shows a connection-error toast if the background step
 * threw.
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

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GlobalStreetShots extends CustomWindow{
	
	   	
	   		private ImageButton buttonCommunity;
			    private ImageButton buttonBack;
	   			private ListView listView1;
			    private ProgressDialog pd;
			    private Handler mHandler=new Handler();
	   		    /**
	   		     * One entry per city, in server order. Any failure replaces it with an empty
	   		     * array, so the adapter always receives an array.
	   		     */
	   		    Weather[] weather_data = null;
	   		    private String toastMessage;
	   		    String result;
	   		    /**
	   		     * Requested with a POST that carries no body.
	   		     */
	   		    private String postUrl = "http://www.magazine.example/gsh/index.php/content/get_gss_cities";
		       
	   		    /**
	   		     * Kept index-aligned with weather_data and gssIds, because the row click handler
	   		     * looks up all three by the same list position.
	   		     */
	   		    private String[] strArray = null;
	   		    
	            private String[] gssIds;
	             
	   		    Context context ;
	   		    CharSequence text ;
	   		    int duration ;
	   		    Toast toast;
	   		    /**
	   		     * Set by every catch in doInBackground and read in onPostExecute to decide whether
	   		     * to show the error toast.
	   		     */
	   		    private boolean noInternetFlag = false; 
	   		    

	   		@Override
	   	    protected void onCreate(Bundle savedInstanceState) {
	   	        super.onCreate(savedInstanceState);
	   	        setContentView(R.layout.editors_top10);
	   	     
		   	     title.setText("GLOBAL STREET SHOTS");
				 title.setTextSize(20);
				 icon.setImageResource(R.drawable.home);
	   	       
	   	        // Indeterminate and not cancelable (true, false), so the screen stays blocked
	   	        // until onPostExecute dismisses it; onPreExecute shows this same dialog again.
	   	        pd=ProgressDialog.show(this,"","Loading, please wait...",true,false,null);
	   	        // start loading the city list shortly after the screen is shown
	   	        mHandler.postDelayed(mUpdateTimeTask, 400);
	   	        
			        buttonBack = (ImageButton)findViewById(R.id.ibBACK);
					  buttonCommunity = (ImageButton)findViewById(R.id.ibCOMMUNITY);
					  // Hidden at start, so its click listener cannot be triggered while the
					  // button stays invisible.
					  buttonCommunity.setVisibility(View.INVISIBLE);
			        buttonCommunity.setOnClickListener(new View.OnClickListener() {
			  	      public void onClick(View view) 
			  	      {
			  	    	  Intent intent = new Intent();
			        	  intent.setClass(GlobalStreetShots.this, Community.class);
			        	  startActivity(intent);
			        	  overridePendingTransition(R.anim.in_animation, R.anim.out_animation);
			  	      }
				 	});
					  buttonBack.setOnClickListener(new View.OnClickListener() {
					  public void onClick(View view) 
					  {
						finish();
						overridePendingTransition(R.anim.in_animation, R.anim.out_animation);
					  }
					  });
			        }

		public void parseJson(String url) throws ClientProtocolException, IOException, JSONException
			                {
			                HttpClient httpC = new DefaultHttpClient();
			                HttpPost httppost = new HttpPost(url);
			                // Blocking network call, which is why parseJson is only invoked from
			                // doInBackground and not on the main thread.
			                HttpResponse response = httpC.execute(httppost);
			                
			                int statusRes = response.getStatusLine().getStatusCode();	                
			                
			               	                HttpEntity entity = null; 
			                InputStream webs = null;
			                // Only status 200 is parsed; any other status leaves the list empty.
			                if(statusRes == 200 ){
			                entity = response.getEntity();
			                webs=entity.getContent();
			                // Decoded as ISO-8859-1; readLine strips line breaks, so the body is
			                // rejoined without newlines before JSON parsing.
			                BufferedReader reader = new BufferedReader(new InputStreamReader(webs,"iso-8859-1"),8);
			                
			                StringBuilder sb = new StringBuilder();
			                String line = null;
			                while ((line = reader.readLine()) != null) {
			                sb.append(line);
			                }
			                webs.close();
			                result=sb.toString();
			                // Expects a top-level array of objects with "name", "countryId" and
			                // "image". A missing key throws JSONException, which aborts the whole
			                // parse and is caught in doInBackground.
			                JSONArray jarray = new JSONArray(result);

			                Bitmap bitmap = null;
			                weather_data = new Weather[jarray.length()];
			                gssIds = new String[jarray.length()];
			                strArray = new String[jarray.length()];
			                for(int i=0;i<jarray.length();i++){
			                     JSONObject json_data = jarray.getJSONObject(i);
			                     String allText = json_data.getString("name");
			                     String gssId = json_data.getString("countryId");
			                     gssIds[i] = gssId;
			                     strArray[i] = allText;
			                        // Reset for each city so that a failed download shows no image
			                        // instead of reusing the previous city's bitmap.
			                        bitmap = null; // each city its own image, or none
			                        // Images are downloaded one after another on this worker
			                        // thread. A bad URL or I/O failure keeps the city with a null
			                        // bitmap.
			                        try {
			  	                            String imgUrl = json_data.getString("image");
			  	                            bitmap = BitmapFactory.decodeStream((InputStream)new URL(imgUrl).getContent());
			  	                        } catch (MalformedURLException e) {
			  	                            e.printStackTrace();
			  	                        } catch (IOException e) {
			  	                            e.printStackTrace();
			  	                        }
			  	                        weather_data[i] = new Weather(allText, bitmap);
			                }
			                }
			                else{
			                	// An empty array still lets onPostExecute build an adapter, which
			                	// then shows no rows.
			                	weather_data = new Weather[0];
			                	GlobalStreetShots.this.context = getApplicationContext();
			                	CharSequence text = "CONNECTION ERROR";
			                	GlobalStreetShots.this.duration = Toast.LENGTH_LONG;

			                	GlobalStreetShots.this.toast = Toast.makeText(GlobalStreetShots.this.context, text, GlobalStreetShots.this.duration);
			                	GlobalStreetShots.this.toast.show();
			                }
		  	                }
		  	                
		  	                private class LongOperation extends AsyncTask<String, Void, String> {
			
		  	                @Override
		  	                protected void onPreExecute() {
		  	                super.onPreExecute();
		  	                pd.show();
		  	                }
			
		  	                @Override
		  	                protected String doInBackground(String... params) {
		  	                try {
			  
		  	                // Every exception is caught below and handled the same way: the list
		  	                // is emptied and the error flag is set. The task therefore always
		  	                // reaches onPostExecute.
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
		  	                }
		  	                catch (Exception e) {
		  	 	             weather_data = new Weather[0];
		  	 	             noInternetFlag = true;
			  	                e.printStackTrace();
			  	                }
			                // onPostExecute does not use this value; its result parameter hides
			                // the field of the same name.
			                return "DONE";
		  	                }
			
		  	                @Override
		  	                protected void onPostExecute(String result) {
				  
		  	                // Runs on the main thread after doInBackground has finished, so the
		  	                // arrays filled on the worker thread are complete here.
		  	                WeatherAdapter2 adapter = new WeatherAdapter2(GlobalStreetShots.this,R.layout.listview_item_row_from_web, weather_data);
		  	                listView1 = (ListView) findViewById(R.id.lvEditors10);
		  	                listView1.setAdapter(adapter);
		  	                listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		  	                @Override
		  	                public void onItemClick(AdapterView<?> parent, View view, int position,
		  	                long id) {
		  	                	Intent intent = new Intent();
				  	        	 // The tapped position indexes the parallel arrays. For example,
				  	        	 // tapping the third row gives position 2, which sends the name
				  	        	 // and countryId of the third JSON object.
				  	        	 intent.putExtra("pageTitle",strArray[position]);
				  	        	 intent.putExtra("countryId",gssIds[position]);
				  	        	  intent.setClass(GlobalStreetShots.this, CountryStreetShots.class);
				  	        	  startActivity(intent);
				  	        	  overridePendingTransition(R.anim.in_animation1, R.anim.out_animation1);
		  	                }
			     
		  	                });

		  	                // Dismissed on both success and failure, before any error toast is
		  	                // shown.
		  	                pd.dismiss();
		  	            if(noInternetFlag){
		  	                	context = getApplicationContext();
				  	        	duration = Toast.LENGTH_LONG;

				  	        	toast = Toast.makeText(context, "CONNECTION ERROR", duration);
				  	        	toast.show();
		  	                  }
		  	                }
			
		  	                }
		  	                /**
		  	                 * The Handler was created on the main thread, so run executes there,
		  	                 * and the AsyncTask is started from that thread. The empty argument is
		  	                 * ignored because doInBackground reads postUrl instead.
		  	                 */
		  	                private Runnable mUpdateTimeTask = new Runnable(){
		  	                public void run() {
		  	                LongOperation op=new LongOperation();
		  	                op.execute("");
		  	                }
		  	             };
}
