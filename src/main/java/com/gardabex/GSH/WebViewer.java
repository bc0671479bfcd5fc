/*
 * Shows the page whose address arrives in the "webUrl" intent extra in a WebView with JavaScript,
 * wide viewport, overview mode and zoom controls, under a custom title bar layout. A progress
 * dialog that the user cannot cancel is shown during setup and dismissed by the client's
 * onPageFinished, and the done image closes the activity.
 */
package com.gardabex.GSH;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

public class WebViewer extends Activity {
	
	private WebView	wvViewer;
	private ProgressDialog pd;
	private ImageView buttonDone;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature has to be requested before setContentView, and its layout is
		// only set after the content view exists.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.web_viewer);
		getWindow().setFeatureInt (Window.FEATURE_CUSTOM_TITLE, R.layout.web_viewer_title);
		
		Intent i1 = this.getIntent();
		String webUrl = i1.getStringExtra("webUrl");
		
		wvViewer = (WebView)findViewById(R.id.wvViewer);
		
		wvViewer.setBackgroundColor(Color.WHITE);
		wvViewer.loadUrl(webUrl);
		wvViewer.setScrollbarFadingEnabled(true);
		
		// Links tapped in the page are loaded into this same view instead of being handed to
		// another app.
		wvViewer.setWebViewClient(new WebViewClient() {
			   public boolean shouldOverrideUrlLoading(WebView view, String url)
			   {  
			     view.loadUrl(url);
			     return false;   
			   }
		
			    public void onPageFinished(WebView view, String url) {
			        super.onPageFinished(view, url);
			        // Runs on every finished page load, not only the first, so later link loads
			        // dismiss the same dialog again.
			        pd.dismiss();			       
			     }
			
			});
		
		WebSettings webSettings = wvViewer.getSettings();
		// Enable Java Script
		webSettings.setJavaScriptEnabled(true);
		// Wide viewport
		webSettings.setUseWideViewPort(true);
		// Display whole page
		webSettings.setLoadWithOverviewMode(true);

		// Enable zoom controls
		webSettings.setBuiltInZoomControls(true);
		
		// Indeterminate and not cancelable: the user cannot dismiss it, so it stays up until
		// onPageFinished fires.
		pd = ProgressDialog.show(this, "", "Loading, please wait.", true, false, null);
	
			
		buttonDone = (ImageView)findViewById(R.id.buttonWebDone);
		buttonDone.setSoundEffectsEnabled(true);
		buttonDone.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
