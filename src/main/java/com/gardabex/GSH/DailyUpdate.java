/*
 * Shows the newest update message from the server and stores its key in the local database.
 * onCreate reads the latest stored key through DatabaseControl and queues it as the
 * "latestUpdateKey" form field. After a short delay, it runs postToProvider through mHandler.
 * postToProvider calls parseJson, which POSTs that field and keeps the message and key of the last
 * array element. postToProvider then saves a non-empty key, turns "<br>" into line breaks and
 * shows the text with links. The database is opened and closed separately in onCreate and in
 * postToProvider.
 */
package com.gardabex.GSH;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.util.Linkify;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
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

public class DailyUpdate extends CustomWindow {
	
	private String message;
	private ProgressDialog pd;
	private Handler mHandler = new Handler();
	private String postUrl="http://www.gallery-app.example/gsh/index.php/content/get_updates";
	List<NameValuePair> nameValuePairs;
	String result;
	ImageButton buttonBack;
	Context context;
	int duration;
	CharSequence text;
	Toast toast;
	TextView updates;
	private String uKey;
	private String lineText;
	private DatabaseControl dbControl;
	
	/**
	 * Dismisses the dialog whatever the outcome, since every error path in postToProvider returns
	 * normally after writing its message.
	 */
	private Runnable mUpdateTimeTask = new Runnable() {
		
		public void run() {
			
			postToProvider();
			pd.dismiss();
			
		}
	
	};
		
		
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daily_updates);
		title.setText("UPDATE");
		title.setTextSize(20);
		icon.setImageResource(R.drawable.home);
		
		
		dbControl = new DatabaseControl(this);
		dbControl.open();
		
		pd = ProgressDialog.show(this, "", "Loading, please wait...", true, false,null);
		nameValuePairs = new ArrayList<NameValuePair>(2);
		
		// The 200 ms delay lets onCreate finish first, so latestUpdateKey is already in
		// nameValuePairs and updates is assigned before postToProvider reads them.
		mHandler.postDelayed(mUpdateTimeTask, 200);
		
		Cursor newUpdate=dbControl.getLatestUpdates();
		
		// With no stored update, the key sent is the empty string.
		if(newUpdate.getCount()>0){
			newUpdate.moveToFirst();
			lineText=newUpdate.getString(newUpdate.getColumnIndex("updateKey"));
		}
		else{
			lineText="";
		}
	
		// Closed here; postToProvider reopens the database for the write.
		newUpdate.close();
		dbControl.close();
		
		nameValuePairs.add(new BasicNameValuePair("latestUpdateKey",lineText));
				
		updates=(TextView) findViewById(R.id.tvRealUpdate);
	    updates.setBackgroundColor(Color.WHITE);
	    updates.setTextColor(Color.BLACK);
	    updates.setPadding(10, 20, 10, 10);
	    updates.setTextSize(16);
		Linkify.addLinks(updates, Linkify.ALL);
		updates.setText("");
		
		
		buttonBack=(ImageButton) findViewById(R.id.ibBACK);
		buttonBack.setOnClickListener(new View.OnClickListener(){
			    @Override
				public void onClick(View arg0) {
					finish();
					overridePendingTransition(R.anim.in_animation, R.anim.out_animation); 
				}
		});
		
}
		
	
	
	/**
	 * Reopens the database, fetches through parseJson and, on any exception, shows the error text,
	 * closes the database and returns without storing anything.
	 */
	protected void postToProvider() {
			
		dbControl.open();
		
		try {

			   parseJson(postUrl);
		
			} catch (ClientProtocolException e) {
			
			message="CONNECTION ERROR";
			updates.setText(message);
			
			e.printStackTrace();
			dbControl.close();
			return;
		
			} catch (IOException e) {
			
			message="NO INTERNET CONNECTION";
			updates.setText(message);
			
			e.printStackTrace();
			dbControl.close();
			return;
			
			} catch (JSONException e) {
			
			message="CONNECTION ERROR";
			updates.setText(message);
			
			e.printStackTrace();
			dbControl.close();
			return;
			
			}catch(Exception e){
				
			message="CONNECTION ERROR";
			updates.setText(message);
			
			e.printStackTrace();
			dbControl.close();
			
			e.printStackTrace();
			return;
				
			}
			
			// uKey holds the last element's key; a null or empty key is not passed to addUpdate.
			if (uKey != null && !uKey.contentEquals("")){
				dbControl.addUpdate(uKey);
			}
		    if (message != null) message=message.replace("<br>","\n"); // null when no update is newer than ours
		    updates.setText(message);
			// Links are found in the text present when addLinks runs, so it has to be applied
			// again after the new text is set.
			Linkify.addLinks(updates, Linkify.ALL);
			dbControl.close();

	}


	/**
	 * POSTs nameValuePairs and, on HTTP 200, reads the body as ISO-8859-1 and parses a JSON array
	 * of objects with "message" and "updateKey"; other statuses set message to CONNECTION ERROR.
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
				
				JSONArray jarray = new JSONArray(result);
				
				// Each element overwrites message and uKey, so only the last survives; e.g.
				// elements with keys k1 then k2 leave uKey as k2.
				for (int i = 0; i < jarray.length(); i++) {

					JSONObject json_data = jarray.getJSONObject(i);
					
					message = json_data.getString("message");
					uKey = json_data.getString("updateKey");
					
				}
				
			} else {
				
				// uKey is not assigned here, so postToProvider shows this text and stores no key.
				message="CONNECTION ERROR";
			}

		}
	}
