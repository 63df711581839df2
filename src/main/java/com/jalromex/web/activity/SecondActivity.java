/*
 * Displays the page named by the url extra in a full-window WebView with JavaScript, DOM storage
 * and app cache enabled and file access turned off, and delegates navigation and page-level events
 * to SecondWebViewClient and SecondWebChromeClient, each given this activity.
 */
package com.jalromex.web.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Window;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;

import com.ishow.ddppfw9.R;

@SuppressLint("NewApi")
public class   SecondActivity extends Activity {

	WebView webView;

	private static final int FILECHOOSER_RESULTCODE = 22;
	private ValueCallback mUploadMessage;

	ProgressDialog dialog;


	protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState); 
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_second);
		webView = findViewById(R.id.webView);
		
		if(getIntent()!=null){
            String weburl=getIntent().getStringExtra("url");
            webView.loadUrl(weburl);
	
		}


		// The horizontal progress dialog is created but not shown here; like webView it is
		// package-private.
		dialog = new ProgressDialog(this, ProgressDialog.STYLE_HORIZONTAL);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setMessage("loading.....");

		WebSettings settings = webView.getSettings();
		settings.setPluginState(PluginState.ON);
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setDomStorageEnabled(true);
		settings.setAppCacheEnabled(true);
		// File-scheme access, including from file URLs, is disabled, so loaded pages cannot read
		// local files through the WebView.
		settings.setAllowFileAccess(false);
		settings.setAllowFileAccessFromFileURLs(false);
		settings.setAllowUniversalAccessFromFileURLs(false);
		// The UTF-8 call that follows replaces this GBK setting, so UTF-8 is the default text
		// encoding in effect.
		settings.setDefaultTextEncodingName("GBK");
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.setSoundEffectsEnabled(true);
		webView.requestFocusFromTouch();

		webView.setWebViewClient(new SecondWebViewClient(this));

		webView.setWebChromeClient(new SecondWebChromeClient(this));

	}

 
}
