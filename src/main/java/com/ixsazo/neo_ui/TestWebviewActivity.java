/*
 * Hosts a WebView. onCreate inflates the layout named by the overridable getLayoutId, finds the
 * view with id "test_web" and configures its settings. It then attaches a JavaScript bridge and a
 * custom client, and shows a loading dialog. Subclasses share the webView and url fields, setting
 * url and calling loadUrl after this onCreate returns. onDestroy cancels the dialog, clears all
 * WebView cookies and tears the view down, nulling the field.
 */
package com.ixsazo.neo_ui;

import neo.sdk.LoadingDialog;

import web.EmaWebViewClient;
import web.JsBridge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import neo.sdk.ResourceUtil;

@SuppressLint({ "SetJavaScriptEnabled", "NewApi" }) public class TestWebviewActivity extends Activity 
{
	// Shown at the end of onCreate; onDestroy cancels it if it is still set.
	public LoadingDialog loadingDialog;
	public WebView webView;
	public String url;

	@Override public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(getLayoutId());
		
		// The layout from getLayoutId must contain a WebView with this id, or every settings call
		// below fails.
		webView = (WebView) this.findViewById(ResourceUtil.getInstance(this).getId("test_web"));
		WebSettings webSettings = webView.getSettings();
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setDatabaseEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBlockNetworkImage(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		webView.setWebViewClient(new WebViewClient());

		// Drop the JavaScript interfaces that the system WebView may expose
		webView.removeJavascriptInterface("searchBoxJavaBridge_");
		webView.removeJavascriptInterface("accessibility");
		webView.removeJavascriptInterface("accessibilityTraversal");
		webView.getSettings().setJavaScriptEnabled(true);
		// Page scripts reach the JsBridge methods through the global object named "webview"; the
		// bridge is given this activity.
		webView.addJavascriptInterface(new JsBridge(this), "webview");
		// Keeps the device's default agent string and appends a fixed token, so servers see both.
		webView.getSettings().setUserAgentString(
				WebSettings.getDefaultUserAgent(this) + " EMA_AGENT_SUPPORT");

		webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);   // A secure page loads no plain-HTTP parts
		
		// web页面支持放大和缩小
		webView.getSettings().setSupportZoom(true);
		// Pinch zoom works through the built-in controls, while the on-screen zoom buttons stay
		// hidden.
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDisplayZoomControls(false);

		// Wide viewport plus overview mode lays pages out at their declared width and starts
		// zoomed out to fit the screen.
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
	
		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
		webView.getSettings().setAllowFileAccessFromFileURLs(false);
		webView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webView.getSettings().setDomStorageEnabled(true);

		// This replaces the plain client set earlier, because a WebView keeps only the last client
		// set.
		webView.setWebViewClient(new EmaWebViewClient(this));
		loadingDialog = new LoadingDialog(this);
		loadingDialog.showLoading();
	}
	
	 // Subclasses override this to choose the layout. It runs inside onCreate, before any subclass
	 // field assigned after super.onCreate holds its value.
	 public int getLayoutId() 
	 {
		 return ResourceUtil.getInstance(this).getLayout("neo_test_web");
	 }
	 
		@Override
		public void onDestroy() {
			super.onDestroy();
			if (loadingDialog != null) {
				loadingDialog.cancel();
			}
			CookieSyncManager.createInstance(this);
			// The CookieManager is a process-wide singleton, so removeAllCookie clears cookies for
			// every WebView in the app, not only this one.
			CookieManager cookieManager = CookieManager.getInstance();
		        cookieManager.removeAllCookie();
			
			if (webView != null) {
				// Loading an empty document before destroy replaces the current page and its
				// scripts.
				webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
				webView.clearHistory();
				webView.destroy();
				webView = null;
			}
		}
}
