package neo.sdk;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import neo.util.Logger;

/**
 * Bridges the dialog's WebView to its WebDialog2: shows the page when loading ends and decides
 * where clicked links open.
 */
public final class DialogWebViewClient extends WebViewClient {

    public final WebDialog2 host;

    public DialogWebViewClient(WebDialog2 webDialogHost) {
        this.host = webDialogHost;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        this.host.webView.setVisibility(View.VISIBLE);
        this.host.webView.getSettings().setBlockNetworkImage(false);
        // Pages that load without any error stop here, leaving the support text hidden.
        if (!this.host.finished) {
            return;
        }
        this.host.supportText.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onReceivedError(WebView view, int errCode, String description, String failingUrl) {
        super.onReceivedError(view, errCode, description, failingUrl);
        this.host.finished = Boolean.TRUE;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.info(url);
        if (url.startsWith("neosdk://")) {
            view.loadUrl(url.replace("neosdk://", "https://"));
            return true;
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // Clearing component and selector leaves the choice of app to the system's browsable
            // handlers for the URI.
            intent.setComponent(null);
            intent.setSelector(null);
            intent.setData(Uri.parse(url));
            try {
                this.host.context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Logger.warn("No application found to open this link:" + url);
            }
            // True in both branches, so the WebView never follows a clicked link by itself.
            return true;
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }
}
