/*
 * Shows the update page and a sponsor banner in two WebViews, and separately fetches an update key
 * in the background and stores it in the local database. The screen posts a delayed runnable, and
 * that runnable starts an AsyncTask. The task opens the database on the UI thread, calls parseJson
 * on a worker thread, then stores the key and closes the database back on the UI thread. The task
 * passes its results through the shared fields uKey and message rather than through its return
 * value.
 */
package com.gardabex.GSH;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUpdate extends CustomWindow {

	private WebView wvViewer;
	CharSequence text;
	int duration;
	Toast toast;
	ImageButton buttonBack;
	Context context;
	ProgressBar progressBar;
	private DatabaseControl dbControl;

	/**
	 * Holds the form fields sent by parseJson; onCreate creates the list empty with an initial
	 * capacity of 2.
	 */
	List<NameValuePair> nameValuePairs;
	String result;
	private String message;
	private String uKey;
	private String lineText;
	private ProgressDialog pd;

	/**
	 * Created while the activity is being constructed, so it posts to the main thread, which is
	 * where AsyncTask.execute has to be called.
	 */
	private Handler mHandler = new Handler();
	private String postUrl = "http://www.publisher.example/gsh/index.php/content/get_updates";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_update);
		title.setText("UPDATE");
		title.setTextSize(20);
		icon.setImageResource(R.drawable.home);
		String webUpdateUrl = "http://gsh.publisher.example/index.php/app_update";

		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		dbControl = new DatabaseControl(this);
		nameValuePairs = new ArrayList<NameValuePair>(2);

		// fetch the update key shortly after the screen is shown
		mHandler.postDelayed(mUpdateTimeTask, 200);

		wvViewer = (WebView) findViewById(R.id.wvViewer);
		wvViewer.setBackgroundColor(Color.WHITE);
		wvViewer.loadUrl(webUpdateUrl);
		wvViewer.setScrollbarFadingEnabled(true);
		wvViewer.addJavascriptInterface(new WebAppInterface(this), "Android");
		wvViewer.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// If the helper reports true, the link counts as handled and this view skips it;
				// otherwise the URL loads in this same view.
				if (WebAppInterface.opensOutside(AppUpdate.this, webUpdateUrl, url)) return true;
				view.loadUrl(url);
				return false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				progressBar.setVisibility(View.GONE);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {

				// Replaces the failed page with a bundled error page and hides the spinner so it
				// does not keep spinning.
				view.loadUrl("file:///android_asset/errorpage.html");
				progressBar.setVisibility(View.GONE);

			}
		});

		WebSettings updateSettings = wvViewer.getSettings();
		updateSettings.setJavaScriptEnabled(true);
		updateSettings.setUseWideViewPort(true);

		WebView wvSpons = (WebView) findViewById(R.id.wvBanner);
		String webUrl = "http://gsh.publisher.example/index.php/ads";
		wvSpons.setBackgroundColor(Color.WHITE);
		wvSpons.loadUrl(webUrl);
		wvSpons.setScrollbarFadingEnabled(true);
		wvSpons.addJavascriptInterface(new WebAppInterface(this), "Android"); 
		wvSpons.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (WebAppInterface.opensOutside(AppUpdate.this, webUrl, url)) return true;
				view.loadUrl(url);
				return false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				Log.v("", "error code:" + errorCode);
				// Hides the banner on any load error so that a failed sponsor page leaves no empty
				// area.
				view.setVisibility(View.GONE);

			}
		});

		wvSpons.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				Log.v("", "Page title:" + title);
				// A server's 404 page still loads without a WebView error, so the title is
				// checked; for example, "404 Not Found" contains "404" and the banner is hidden.
				if (title.contains("404")) {
					Log.v("", "Page not found page my friend!");
					view.setVisibility(View.GONE);
				}
			}
		});
		WebSettings websettings = wvSpons.getSettings();
		websettings.setJavaScriptEnabled(true);
		websettings.setUseWideViewPort(true);

		buttonBack = (ImageButton) findViewById(R.id.ibBACK);
		buttonBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * POSTs the form to url and reads the body only when the status is 200, as ISO-8859-1. It
	 * joins the lines without separators and parses the result as a JSON array. Each element
	 * overwrites message and uKey, so only the last element's values remain. An empty array leaves
	 * both fields as they were. Any other status sets message but leaves uKey unchanged. Network
	 * and JSON exceptions are passed to the caller.
	 */
	public void parseJson(String url) throws ClientProtocolException,
	IOException, JSONException {
		HttpClient httpC = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(url);

		httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		HttpResponse response = httpC.execute(httppost);
		if (response.getStatusLine().getStatusCode() == 200) {
			HttpEntity entity = response.getEntity();
			InputStream webs = entity.getContent();

			BufferedReader reader = new BufferedReader(new InputStreamReader(
					webs, "iso-8859-1"), 8);
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				// Line breaks are dropped, which JSON tolerates because they only count as
				// whitespace between tokens.
				sb.append(line);
			}
			webs.close();
			result = sb.toString();
			JSONArray jarray = new JSONArray(result);
			for (int i = 0; i < jarray.length(); i++) {
				JSONObject json_data = jarray.getJSONObject(i);
				message = json_data.getString("message");
				uKey = json_data.getString("updateKey");
			}
		} else {
			message = "CONNECTION ERROR";
		}

	}

	private Runnable mUpdateTimeTask = new Runnable() {
		public void run() {
			LongOperation longOp = new LongOperation();
			longOp.execute("");
		}
	};

	private class LongOperation extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The database is opened here and closed in onPostExecute, so the two steps always run
			// as a pair around the background work.
			dbControl.open();
		}

		@Override
		protected String doInBackground(String... params) {

			// Every exception is caught and "DONE" is always returned, so onPostExecute still runs
			// after a failure, with uKey possibly null.
			try {
				parseJson(postUrl);

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return "DONE";
		}

		@Override
		protected void onPostExecute(String result) {
			Log.v("", "uKey:" + uKey);
			// Stores the key only if it is non-null and non-empty; for example,
			// [{"message":"ok","updateKey":"abc"}] leads to addUpdate("abc").
			if (uKey != null && !uKey.contentEquals("")) {
				dbControl.addUpdate(uKey);
			}
			dbControl.close();

		}

	}
}
