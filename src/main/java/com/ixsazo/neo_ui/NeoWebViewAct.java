/*
 * Shows one URL from the launching intent inside the web view that the parent activity builds,
 * either full screen or as a dialog-styled overlay. onCreate reads the intent extras and picks a
 * theme before calling the parent's onCreate. The parent's onCreate calls getLayoutId, so
 * direction must already be set when the orientation is decided there. After the parent has set up
 * the view, this class hides the header and buttons, chooses a cache mode by URL and loads the
 * page. Back presses walk the web history first.
 */
package com.ixsazo.neo_ui;

import neo.sdk.BackClickListener;
import neo.sdk.ScrollListener;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Button;

import com.ixsazo.neo_ui.widget.NeoUserHeadView;

import org.json.JSONException;

import neo.sdk.ResourceUtil;
import neo.util.Logger;

import config.SdkConfig;

@SuppressLint({ "NewApi", "SetJavaScriptEnabled" }) public class NeoWebViewAct extends TestWebviewActivity
{
   public String type;
  
   public int direction;
   public Button cancelButton;
	public static final int DEFAULT_VALUE = 0;
   
    @Override
        public final int getLayoutId()
        {
	    // Follow the configured orientation when the caller asks for it
	    if (direction == 1 && SdkConfig.getInstance().getConfig().has("isDirection"))
	    {
		try
		{
		    // Any stored value other than the string "0" counts as landscape, so "1" or "2" both
		    // lock landscape and only "0" locks portrait.
		    if (!SdkConfig.getInstance().getConfig().getString("isDirection").equals("0"))
		    {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		    } else
		    {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		    }
		}
		catch (JSONException e)
		{
		}
	    }
            // The same layout as the parent's default is returned whether or not the orientation
            // branch ran.
            return ResourceUtil.getInstance(this).getLayout("neo_test_web");
        } 


    @Override
    public final void onBackPressed() {
	// Back first steps through the page history, and the activity closes only once the web view
	// has nothing left to go back to.
	if (webView.canGoBack()) {
	    webView.goBack();
	    return;
	}
	super.onBackPressed();
    }
    
    @Override
	public final void onCreate(Bundle savedInstanceState) {
		url = getIntent().getStringExtra("url");
		type = getIntent().getStringExtra("type");
		direction = getIntent().getIntExtra("isDirection", 0);
		// The theme must be set before super.onCreate inflates the layout. Type "1" selects the
		// dialog theme, and anything else, including a missing extra, selects the full-screen one.
		if("1".equals(type)){
			setTheme(ResourceUtil.getInstance(NeoWebViewAct.this).getStyle("DialogTheme"));
		}else{
			setTheme(ResourceUtil.getInstance(NeoWebViewAct.this).getStyle("NeoUserActTheme"));
		}
		super.onCreate(savedInstanceState);
		NeoUserHeadView headView = (NeoUserHeadView) this.findViewById(ResourceUtil.getInstance(this).getId("headView"));

		if("1".equals(type)){
			// In dialog mode the header is hidden and the web view background made fully clear, so
			// the page shows over the dialog theme.
			headView.setVisibility(View.GONE);
			webView.setBackgroundColor(Color.TRANSPARENT);
			webView.getBackground().setAlpha(0);
		}
		
		Logger.d("url:" + url);
		// The url extra is required here. Pages under the SDK base URL may use the normal HTTP
		// cache, while any other URL is always fetched fresh.
		if (url.startsWith(SdkConfig.getInstance().getBaseUrl())) {
			webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		}
		webView.loadUrl(url);

		cancelButton = ((Button)findViewById(ResourceUtil.getInstance(this).getId("btn_cancel")));
		Button nextButton = ((Button)findViewById(ResourceUtil.getInstance(this).getId("btn_next")));
		nextButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
		// The header's left image acts as the back control for this screen.
		headView.setLeftOnclick(new BackClickListener(this));
		
		webView.setOnScrollChangeListener(new ScrollListener());
	}
	
    @Override
    public final void onDestroy() {
	super.onDestroy();

    }
}
