/*
 * Shows the page named by the "webUrl" intent extra in a WebView under a custom title bar.
 * JavaScript, the wide viewport, overview mode and zoom controls are enabled. A spinner covers the
 * load until a page finishes, and the done button closes the screen with the in/out animation
 * pair.
 */
package com.gardabex.GSH;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

public class GalleryViewer extends Activity {

	private ImageView buttonDone;
	private ProgressDialog pd;
	private WebView wvViewer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView and setFeatureInt after it, or the
		// custom title layout is not applied.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.web_viewer);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.web_viewer_title);

		String webUrl = getIntent().getStringExtra("webUrl");
		wvViewer = (WebView)findViewById(R.id.wvViewer);

		wvViewer.setBackgroundColor(Color.WHITE);
		wvViewer.loadUrl(webUrl);
		wvViewer.setScrollbarFadingEnabled(true);

		wvViewer.setWebViewClient(new WebViewClient(){

			// Links that are tapped keep loading inside this WebView instead of being handed to
			// another app.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return false;
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// pd is assigned later in onCreate, but this callback arrives on the main thread
				// only after onCreate has returned; it runs on every finished page, including
				// redirects.
				pd.dismiss();
			}
		});


		final WebSettings webSettings = wvViewer.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setBuiltInZoomControls(true);

		pd = ProgressDialog.show(this, "", "Loading, please wait.", true, false, null);
		buttonDone = (ImageView) findViewById(R.id.buttonWebDone);
		buttonDone.setSoundEffectsEnabled(true);
		buttonDone.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				GalleryViewer.this.finish();
				GalleryViewer.this.overridePendingTransition(R.anim.in_animation, R.anim.out_animation);
			}			
		});
	}

}
