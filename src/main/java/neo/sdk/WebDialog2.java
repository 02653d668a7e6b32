package neo.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.login.CloudflareCallback;
import callback.SuccessListener;
import neo.sdk.ResourceUtil;

/**
 * Full-screen, non-cancellable dialog hosting a WebView that has JavaScript on and a bridge object
 * exposed to page scripts as webview. It is built with a cloudflare callback. onCreate inflates
 * the layout, sizes the WebView to the display, configures its settings and attaches the page and
 * Chrome clients. url must be assigned before onCreate runs, since the user agent choice reads it
 * there. The support text starts hidden and dismisses the dialog when tapped.
 */
public final class WebDialog2 extends Dialog {
    public ProgressBar progressBar;
    public TextView supportText;
    public String url;
    public WebView webView;

    public final Context context;

    public final SuccessListener callback;

    /**
     * Starts as FALSE, and this class never changes it.
     */
    public Boolean finished = Boolean.FALSE;

    public WebDialog2(Activity activity, CloudflareCallback cloudflareCallback) {
        // The theme is looked up by name at runtime. The activity is kept as the context for later
        // inflation and system service lookups.
        super(activity, ResourceUtil.getInstance(activity).getIdentifier("WebDialogTheme", "style"));
        this.context = activity;
        this.callback = cloudflareCallback;
    }

    @Override
    public final void dismiss() {
        super.dismiss();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Back presses and outside taps will not close it. The support text's click listener is
        // the exit set up here.
        setCancelable(false);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.systemUiVisibility = 2050;
        window.setAttributes(attributes);
        // Transparent background, so only the layout content shows.
        window.setBackgroundDrawable(new ColorDrawable(0));
        // The layout and view ids are resolved by name, so renaming those resources means changing
        // these strings.
        View inflate = LayoutInflater.from(this.context).inflate(ResourceUtil.getInstance(this.context).getLayout("neo_cf_dialog_layout"), null);
        setContentView(inflate);
        this.webView = (WebView) findViewById(ResourceUtil.getInstance(this.context).getId("web_layout"));
        this.progressBar = (ProgressBar) findViewById(ResourceUtil.getInstance(this.context).getId("support_progressBar"));
        this.supportText = (TextView) findViewById(ResourceUtil.getInstance(this.context).getId("support_text"));
        this.webView.setBackgroundColor(0);
        this.supportText.setVisibility(View.GONE);
        this.supportText.setOnClickListener(new DismissDialogClickListener(this));
        ViewGroup.LayoutParams layoutParams = this.webView.getLayoutParams();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        // Display metrics are read twice, once for height and once for width, which sizes the
        // WebView to the full display, for example 1080 by 2400 px.
        layoutParams.height = displayMetrics.heightPixels;
        DisplayMetrics displayMetrics2 = new DisplayMetrics();
        ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics2);
        layoutParams.width = displayMetrics2.widthPixels;
        WebSettings settings = this.webView.getSettings();
        settings.setCacheMode(2);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setBlockNetworkImage(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        // HTTPS pages may not load HTTP subresources.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        settings.setJavaScriptEnabled(true);
        // Page scripts reach the bridge's methods through the global name webview.
        this.webView.addJavascriptInterface(new TurnstileBridge(this), "webview");
        // The extra user agent token is added only when url is set and is not a /sdk-cloudflare
        // page. A null url keeps the default agent.
        if (url != null && !this.url.contains("/sdk-cloudflare")) {
            settings.setUserAgentString(WebSettings.getDefaultUserAgent(context) + " EMA_AGENT_SUPPORT");
        }
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setDomStorageEnabled(true);
        // Both clients are given this dialog.
        this.webView.setWebViewClient(new DialogWebViewClient(this));
        this.webView.setWebChromeClient(new NeoWebChromeClient(this));
    }

    @Override
    public final void show() {
        super.show();
    }
}
