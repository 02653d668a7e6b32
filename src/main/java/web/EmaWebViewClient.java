/*
 * Shares the activity's loadingDialog with it: both the end of a load and a load error cancel that
 * dialog. Only http and https URLs load inside the WebView. Every other scheme is handed to the
 * system as an ACTION_VIEW intent.
 */
package web;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixsazo.neo_ui.TestWebviewActivity;

import neo.util.Logger;

/**
 * Page events of TestWebviewActivity: a finished or failed load closes the loading dialog and lets
 * images load; web links stay in the view, other schemes (mailto:, market:, ...) open outside.
 */
public final class EmaWebViewClient extends WebViewClient {
    public final TestWebviewActivity activity;

    public EmaWebViewClient(TestWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The dialog can be null, so it is checked before being cancelled.
        if (activity.loadingDialog != null) {
            activity.loadingDialog.cancel();
        }
        // Turns network image loading back on once the page has finished.
        view.getSettings().setBlockNetworkImage(false);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Closes the same dialog on error, so a failed load does not leave it showing. Image
        // loading is not turned back on here.
        if (activity.loadingDialog != null) {
            activity.loadingDialog.cancel();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            // Returning false lets the WebView load the page itself.
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Needed to start an activity from outside the current task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // With no app to handle the scheme the link is only logged, and the method still
            // returns true.
            Logger.warn("No application found to open this link:" + url);
        }
        // True tells the WebView not to load the URL itself, whether or not an app opened it.
        return true;
    }
}
