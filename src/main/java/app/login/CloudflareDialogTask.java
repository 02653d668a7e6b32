/*
 * Opens a web dialog with the Cloudflare check page and builds that dialog, so it is posted to the
 * UI thread by LoginManager.showCloudflareDialog. The base URL is chosen by environment and given
 * a viewport flag for orientation and an optional language. The page is then loaded with caching
 * off in a fixed-size window.
 */
package app.login;

import neo.sdk.DensityConverter;
import neo.sdk.WebDialog2;
import neo.sdk2.ApiUrls;
import ixdator.IxdaTor;
import callback.SuccessListener;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.webkit.WebSettings;

public final class CloudflareDialogTask implements Runnable {
    public final Activity activity;
    /**
     * Listener for the check's outcome; it stays on this task, and run hands the task to
     * CloudflareCallback.
     */
    public final SuccessListener callback;

    public CloudflareDialogTask(Activity activity, SuccessListener callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void run() {
        WebDialog2 dialog = new WebDialog2(activity, new CloudflareCallback(this));
        dialog.show();
        String structUrl;
        if (ApiUrls.isStagingEnv()) {
            structUrl = "https://accounts-test.gamesdk.example/client/sdk-cloudflare";
        } else {
            structUrl = "https://accounts.gamesdk.example/client/sdk-cloudflare";
        }
        // Landscape adds viewport=0 and portrait adds viewport=1. In landscape with language "en",
        // the URL ends in ?viewport=0&lang=en.
        if (DensityConverter.isLandscape(dialog.context)) {
            dialog.url = structUrl + "?viewport=0";
        } else {
            dialog.url = structUrl + "?viewport=1";
        }
        String lang = IxdaTor.getInstance().getLanguage();
        if (!TextUtils.isEmpty(lang)) {
            dialog.url += ("&lang=" + lang);
        }
        dialog.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        dialog.webView.loadUrl(dialog.url);
        if (structUrl.contains("/sdk-cloudflare")) {
            dialog.getWindow().setLayout(DensityConverter.dpToPx(dialog.context, 380f), DensityConverter.dpToPx(dialog.context, 300f));
        }
        dialog.webView.setBackgroundColor(Color.WHITE);
    }
}
