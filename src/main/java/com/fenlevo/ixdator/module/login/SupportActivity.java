/*
 * Hosts a full-screen WebView that loads the URL from the "webUrl" extra, with an optional "X"
 * close button controlled by the "showCloseView" extra. onCreate builds the layout in code and
 * configures the WebView. It attaches a JavaScript bridge named "webview" and a client and chrome
 * handler that each receive this activity, then starts loading while a loading dialog shows. Those
 * helpers get the activity, so the public fields are the state they share with it.
 * onActivityResult consumes filePathCallback, and onDestroy clears all cookies and tears the
 * WebView down.
 */
package com.fenlevo.ixdator.module.login;

import neo.sdk.LoadingDialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import neo.sdk2.ProgressDialogManager;

import neo.util.Logger;

import app.login.JsBridge;
import app.login.CloseClickListener;
import app.login.SystemUiListener;
import app.login.LoginWebViewClient;
import app.login.CustomWebChromeClient;

import config.SdkConfig;

public class SupportActivity extends Activity {

    /**
     * Set from the intent extra in onCreate and passed to startsWith before loading, so the extra
     * must be present.
     */
    public String webUrl;

    public WebView webView;

    public TextView closeButton;

    public LoadingDialog loadingDialog;

    /**
     * A pending file-chooser callback; onActivityResult answers it once for request code 2005 and
     * then clears it.
     */
    public ValueCallback filePathCallback;

    public Boolean loadFailed = false;

    // Immersive full screen: hides navigation and status bars
    public static void hideSystemUi(Window window) {
        // IMMERSIVE_STICKY makes bars that are swiped into view hide again on their own; the
        // LAYOUT_ flags lay content out as if the bars were absent, so it does not jump when they
        // appear.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Uri data;
        // Results for request code 2001 are ignored entirely.
        if (requestCode == 2001) {
            return;
        }
        if (requestCode == 2005 && this.filePathCallback != null) {
            // A cancelled or empty result still answers the callback, with an empty array rather
            // than null, so the page's chooser completes.
            if (intent == null || resultCode != RESULT_OK) {
                data = null;
            } else {
                data = intent.getData();
            }
            if (data != null) {
                this.filePathCallback.onReceiveValue(new Uri[]{data});
            } else {
                this.filePathCallback.onReceiveValue(new Uri[0]);
            }
            // Cleared so a later result cannot answer the same callback twice.
            this.filePathCallback = null;
        }
    }

    @Override
    public final void onBackPressed() {
        // Back walks the page history first; the activity closes only when there is nothing left
        // to go back to.
        if (this.webView.canGoBack()) {
            this.webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getIntent();
        this.webUrl = intent.getStringExtra("webUrl");
        Logger.e("webview", "webUrl:", this.webUrl);
        boolean showCloseView = intent.getBooleanExtra("showCloseView", false);
        // Window flags and requestWindowFeature must come before setContentView; requesting a
        // feature after content is set throws.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
        RelativeLayout relativeLayout = new RelativeLayout(this);
        relativeLayout.setBackgroundColor(Color.WHITE);
        relativeLayout.setFitsSystemWindows(true);
        // The same match-parent params object is reused for the WebView when it is added.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        relativeLayout.setLayoutParams(layoutParams);
        this.webView = new WebView(this);
        // Starts hidden; nothing in this class makes it visible again.
        this.webView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        closeParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.0f, getResources().getDisplayMetrics());
        this.closeButton = new TextView(this);
        this.closeButton.setText("X");
        this.closeButton.setTextSize(30.0f);
        // Children added later draw on top, so the close button sits above the WebView.
        relativeLayout.addView(this.webView, layoutParams);
        relativeLayout.addView(this.closeButton, closeParams);
        setContentView(relativeLayout);
        this.loadingDialog = new LoadingDialog(this);
        this.loadingDialog.showLoading();
        setFinishOnTouchOutside(false);
        this.closeButton.setOnClickListener(new CloseClickListener(this));
        this.webView.getSettings().setBlockNetworkImage(true);
        // Older WebView builds inject these interfaces by default; they are removed before the
        // custom bridge is added.
        this.webView.removeJavascriptInterface("searchBoxJavaBridge_");
        this.webView.removeJavascriptInterface("accessibility");
        this.webView.removeJavascriptInterface("accessibilityTraversal");
        this.webView.getSettings().setJavaScriptEnabled(true);
        // Page scripts reach JsBridge as window.webview; this needs the JavaScript setting enabled
        // just above.
        this.webView.addJavascriptInterface(new JsBridge(this), "webview");
        WebSettings settings = this.webView.getSettings();
        // The default user agent with a marker appended, so pages can tell they are in this
        // container.
        settings.setUserAgentString(WebSettings.getDefaultUserAgent(this) + " EMA_AGENT_SUPPORT");
        this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        this.webView.getSettings().setSupportZoom(true);
        this.webView.getSettings().setBuiltInZoomControls(true);
        this.webView.getSettings().setDisplayZoomControls(false);
        this.webView.getSettings().setUseWideViewPort(true);
        this.webView.getSettings().setLoadWithOverviewMode(true);
        this.webView.getSettings().setLoadsImagesAutomatically(true);
        this.webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        this.webView.getSettings().setAllowFileAccessFromFileURLs(false);
        // Pages under the SdkConfig base URL use normal caching; any other URL is always fetched
        // fresh.
        if (!this.webUrl.startsWith(SdkConfig.getInstance().getBaseUrl())) {
            this.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            this.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        }
        this.webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.setWebViewClient(new LoginWebViewClient(this));
        this.webView.setWebChromeClient(new CustomWebChromeClient(this));
        if (showCloseView) {
            this.closeButton.setVisibility(View.VISIBLE);
        } else {
            this.closeButton.setVisibility(View.GONE);
        }
        // Loading starts only after both clients are set, so the first page events reach them.
        this.webView.loadUrl(this.webUrl);
        Window window = getWindow();
        hideSystemUi(window);
        window.getDecorView().setOnSystemUiVisibilityChangeListener(new SystemUiListener(this, window));
        View decorView = window.getDecorView();
        // API 30 and later hide the bars through the insets controller. Older versions get only
        // these two legacy flags, which replace the full set that hideSystemUi applied just above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsControllerCompat windowInsetsController = new WindowInsetsControllerCompat(window, decorView);
            windowInsetsController.hide(WindowInsetsCompat.Type.systemBars());
            windowInsetsController.setSystemBarsBehavior(2);
        } else {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        // On API 28 and later the window extends into the display cutout on short edges, and the
        // decor stops fitting system windows, so content may draw under the bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            com.applovin.adview.c_2.a(attributes, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
            window.setAttributes(attributes);
            WindowCompat.setDecorFitsSystemWindows(window, false);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (this.loadingDialog != null) {
            this.loadingDialog.cancel();
        }
        // The CookieManager is process-wide, so this removes cookies for every WebView in the app,
        // not only this page.
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().removeAllCookie();
        if (this.webView != null) {
            // Blank content and cleared history come first, then the view is detached from its
            // parent before destroy() and the field is nulled.
            this.webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            this.webView.clearHistory();
            ((ViewGroup) this.webView.getParent()).removeView(this.webView);
            this.webView.destroy();
            this.webView = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // On every resume, dismisses whatever progress dialog the shared manager holds.
        ProgressDialogManager.getInstance().dismissProgressDialog();
    }
}
