package com.fenlevo.ixdator.module.login;

import neo.sdk.LoadingDialog;

import android.app.Activity;
import android.content.Intent;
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

    public String webUrl;

    public WebView webView;

    public TextView closeButton;

    public LoadingDialog loginPageHelper;

    public ValueCallback filePathCallback;

    public Boolean finishOnTouchOutside = false;

    // Immersive full screen: hides navigation and status bars
    public static void hideSystemUi(Window window) {
        window.getDecorView().setSystemUiVisibility(5894);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Uri data;
        if (requestCode == 2001) {
            return;
        }
        if (requestCode == 2005 && this.filePathCallback != null) {
            if (intent == null || resultCode != -1) {
                data = null;
            } else {
                data = intent.getData();
            }
            if (data != null) {
                this.filePathCallback.onReceiveValue(new Uri[]{data});
            } else {
                this.filePathCallback.onReceiveValue(new Uri[0]);
            }
            this.filePathCallback = null;
        }
    }

    @Override
    public final void onBackPressed() {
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
        getWindow().setFlags(1024, 1024);
        requestWindowFeature(1);
        getWindow().addFlags(134217728);
        setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
        RelativeLayout relativeLayout = new RelativeLayout(this);
        relativeLayout.setBackgroundColor(-1);
        relativeLayout.setFitsSystemWindows(true);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        relativeLayout.setLayoutParams(layoutParams);
        this.webView = new WebView(this);
        this.webView.setVisibility(8);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(-2, -2);
        closeParams.addRule(11, -1);
        closeParams.topMargin = (int) TypedValue.applyDimension(1, 0.0f, getResources().getDisplayMetrics());
        this.closeButton = new TextView(this);
        this.closeButton.setText("X");
        this.closeButton.setTextSize(30.0f);
        relativeLayout.addView(this.webView, layoutParams);
        relativeLayout.addView(this.closeButton, closeParams);
        setContentView(relativeLayout);
        this.loginPageHelper = new LoadingDialog(this);
        this.loginPageHelper.showLoading();
        setFinishOnTouchOutside(false);
        this.closeButton.setOnClickListener(new CloseClickListener(this));
        this.webView.getSettings().setBlockNetworkImage(true);
        this.webView.removeJavascriptInterface("searchBoxJavaBridge_");
        this.webView.removeJavascriptInterface("accessibility");
        this.webView.removeJavascriptInterface("accessibilityTraversal");
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.addJavascriptInterface(new JsBridge(this), "webview");
        WebSettings settings = this.webView.getSettings();
        this.webView.getSettings();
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
        if (!this.webUrl.startsWith(SdkConfig.getInstance().getBaseUrl())) {
            this.webView.getSettings().setCacheMode(2);
        } else {
            this.webView.getSettings().setCacheMode(-1);
        }
        this.webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.setWebViewClient(new LoginWebViewClient(this));
        this.webView.setWebChromeClient(new CustomWebChromeClient(this));
        if (showCloseView) {
            this.closeButton.setVisibility(0);
        } else {
            this.closeButton.setVisibility(8);
        }
        this.webView.loadUrl(this.webUrl);
        Window window = getWindow();
        hideSystemUi(window);
        window.getDecorView().setOnSystemUiVisibilityChangeListener(new SystemUiListener(this, window));
        Window window2 = getWindow();
        View decorView = window2.getDecorView();
        if (Build.VERSION.SDK_INT >= 30) {
            WindowInsetsControllerCompat windowInsetsController = new WindowInsetsControllerCompat(window2, decorView);
            windowInsetsController.hide(WindowInsetsCompat.Type.systemBars());
            windowInsetsController.setSystemBarsBehavior(2);
        } else {
            decorView.setSystemUiVisibility(1028);
        }
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams attributes = window2.getAttributes();
            com.applovin.adview.c_2.a(attributes, 1);
            window2.setAttributes(attributes);
            WindowCompat.setDecorFitsSystemWindows(window2, false);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (this.loginPageHelper != null) {
            this.loginPageHelper.cancel();
        }
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().removeAllCookie();
        if (this.webView != null) {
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
        ProgressDialogManager.getInstance().dismissProgressDialog();
    }
}
