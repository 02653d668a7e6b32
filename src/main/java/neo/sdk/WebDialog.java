/*
 * Shows a full-screen dialog around a WebView. onCreate inflates the layout, sizes the WebView to
 * the display in pixels, sets up the WebView settings, exposes a bridge object to page scripts,
 * installs NeoWebViewClient2 and shows a LoadingDialog. dismiss later cancels that loading dialog
 * and tells the listener. pageUrl is never read in this class.
 */
package neo.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import neo.sdk.ActionListener;
import neo.sdk.ResourceUtil;

public final class WebDialog extends Dialog {
   public final Context context;
   /**
    * Set only in onCreate, so it is null if the dialog is dismissed before creation; dismiss
    * checks for that.
    */
   public LoadingDialog progressHelper;
   public String pageUrl;
   public WebView webView;
   public final ActionListener listener;

   public WebDialog(Activity activity, ActionListener listener) {
      super(activity, ResourceUtil.getInstance(activity).getStyleId("WebDialogTheme"));
      this.context = activity;
      this.listener = listener;
   }

   /**
    * The listener hears action 1 on every dismiss, after the window and loading dialog are gone.
    */
   public final void dismiss() {
      super.dismiss();
      if(this.progressHelper != null) {
         this.progressHelper.cancel();
      }

      if(this.listener != null) {
         this.listener.onAction(1);
      }

   }

   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The back key cannot cancel the dialog; it closes only through dismiss.
      this.setCancelable(false);
      Window window = this.getWindow();
      WindowManager.LayoutParams attributes = window.getAttributes();
      attributes.systemUiVisibility = 2050;
      window.setAttributes(attributes);
      LayoutInflater inflater = LayoutInflater.from(this.context);
      ResourceUtil resources = ResourceUtil.getInstance(this.context);
      View contentView = inflater.inflate(resources.getLayoutId("neo_ui_dialog_web"), (ViewGroup) null);
      this.setContentView(contentView);
      WebView web = (WebView)this.findViewById(ResourceUtil.getInstance(this.context).getViewId("neo_web"));
      this.webView = web;
      web.setBackgroundColor(0);
      ViewGroup.LayoutParams layoutParams = this.webView.getLayoutParams();
      WindowManager windowManager = (WindowManager)this.context.getSystemService("window");
      DisplayMetrics metrics = new DisplayMetrics();
      Display display = windowManager.getDefaultDisplay();
      display.getMetrics(metrics);
      // The layout params are changed in place, so the WebView takes the full display height here
      // and the full width below.
      layoutParams.height = metrics.heightPixels;
      windowManager = (WindowManager)this.context.getSystemService("window");
      metrics = new DisplayMetrics();
      windowManager.getDefaultDisplay().getMetrics(metrics);
      layoutParams.width = metrics.widthPixels;
      WebSettings settings = this.webView.getSettings();
      settings.setCacheMode(2);
      boolean enabled = true;
      settings.setDatabaseEnabled(enabled);
      settings.setDomStorageEnabled(enabled);
      // Network images are blocked from the start of loading.
      settings.setBlockNetworkImage(enabled);
      WebSettings.PluginState pluginState = WebSettings.PluginState.ON;
      settings.setPluginState(pluginState);
      // Pages loaded over HTTPS will not load any HTTP subresources.
      settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
      settings.setJavaScriptEnabled(enabled);
      WebViewBridge bridge = new WebViewBridge(this);
      // Page scripts see the bridge as the global object "webview".
      this.webView.addJavascriptInterface(bridge, "webview");
      String defaultAgent = WebSettings.getDefaultUserAgent(this.context);
      // Pages receive the default agent followed by a space and "EMA_AGENT_SUPPORT".
      String userAgent = defaultAgent + " " + "EMA_AGENT_SUPPORT";
      settings.setUserAgentString(userAgent);
      settings.setSupportZoom(enabled);
      settings.setBuiltInZoomControls(enabled);
      settings.setDisplayZoomControls(false);
      settings.setUseWideViewPort(enabled);
      settings.setLoadWithOverviewMode(enabled);
      settings.setLoadsImagesAutomatically(enabled);
      // Scripts in file URLs may not read other files or other origins.
      settings.setAllowUniversalAccessFromFileURLs(false);
      settings.setAllowFileAccessFromFileURLs(false);
      WebSettings.LayoutAlgorithm layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS;
      settings.setLayoutAlgorithm(layoutAlgorithm);
      settings.setDomStorageEnabled(enabled);
      NeoWebViewClient2 webViewClient = new NeoWebViewClient2(this);
      this.webView.setWebViewClient(webViewClient);
      // The loading dialog is shown last and stays up until it is cancelled, as dismiss does.
      LoadingDialog loadingDialog = new LoadingDialog(this.context);
      this.progressHelper = loadingDialog;
      loadingDialog.showLoading();
   }

   public final void show() {
      super.show();
   }
}
