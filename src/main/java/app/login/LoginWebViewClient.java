/*
 * Steers the support activity's WebView. When a page finishes, it closes the loading dialog, shows
 * the page with network images allowed and reveals the close button after a load error. It also
 * schedules PayCloseTask five seconds after the success page loads. Navigation to the configured
 * callback URL turns the text after "?code=" into a RESULT_OK code extra and finishes the
 * activity. URLs carrying the payment-app scheme marker are handed to an external viewer.
 */
package app.login;

import config.SdkConfig;
import neo.sdk.LoadingDialog;
import neo.sdk2.ApiUrls;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenlevo.ixdator.module.login.SupportActivity;

public final class LoginWebViewClient extends WebViewClient {
    public final SupportActivity activity;

    public LoginWebViewClient(SupportActivity supportActivity) {
        this.activity = supportActivity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        LoadingDialog loadingDialog = activity.loadingDialog;
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
        WebView webView = activity.webView;
        webView.setVisibility(View.VISIBLE);
        WebSettings settings = activity.webView.getSettings();
        settings.setBlockNetworkImage(false);

        // The close button appears only once onReceivedError has set loadFailed.
        if (activity.loadFailed) {
            activity.closeButton.setVisibility(View.VISIBLE);
        }
        String successPageUrl = ApiUrls.getSuccessPageUrl();
        if (url.equals(successPageUrl)) {
            // PayCloseTask runs 5000 ms later on the handler of the thread that created it, which
            // for this callback is the UI thread.
            Handler handler = new Handler();
            PayCloseTask timerTask = new PayCloseTask(this);
            handler.postDelayed(timerTask, 5000L);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap bitmap) {
        SdkConfig sdkConfig = SdkConfig.getInstance();
        String callbackDomain = sdkConfig.getCallbackUrl();
        if (url.startsWith(callbackDomain)) {
            Activity activity = this.activity;
            String codePrefix = SdkConfig.getInstance().getCallbackUrl() + "?code=";
            // replace removes every occurrence of the prefix: with callback URL C, the URL
            // C?code=abc yields abc, but a callback URL without ?code= is returned whole as the
            // code.
            String code = url.replace(codePrefix, "");
            Intent resultIntent = new Intent();
            resultIntent.putExtra("code", code);
            activity.setResult(Activity.RESULT_OK, resultIntent);
            activity.finish();
        }
    }

    @Override
    public final void onReceivedError(
            WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Only sets the flag; the close button appears at the next onPageFinished.
        activity.loadFailed = Boolean.TRUE;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.contains("alipays://platformapi")) {
            try {
                Intent alipayIntent = new Intent(Intent.ACTION_VIEW);
                alipayIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The original URL is percent-encoded into a scheme parameter of a web redirect
                // page opened in a new task; if starting that fails, the WebView loads the raw
                // URL.
                String encoded = Uri.encode(url);
                Uri alipayUri = Uri.parse("https://ds.alipay.com/?scheme=" + encoded);
                alipayIntent.setData(alipayUri);
                activity.startActivity(alipayIntent);
            } catch (Exception ex) {
                activity.webView.loadUrl(url);
            }
        } else {
            SdkConfig sdkConfig = SdkConfig.getInstance();
            String callbackDomain = sdkConfig.getCallbackUrl();
            if (url.startsWith(callbackDomain)) {
                Activity activity = this.activity;
                String codePrefix = SdkConfig.getInstance().getCallbackUrl() + "?code=";
                String code = url.replace(codePrefix, "");
                Intent resultIntent = new Intent();
                resultIntent.putExtra("code", code);
                activity.setResult(Activity.RESULT_OK, resultIntent);
                activity.finish();
            } else {
                WebView.HitTestResult hitTest = view.getHitTestResult();
                // Non-empty URLs with no hit-test result are loaded into the same view and
                // consumed; otherwise the default handling decides.
                if (!TextUtils.isEmpty(url) && hitTest == null) {
                    view.loadUrl(url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        }
        // Returning true for the scheme and callback branches keeps the WebView from loading those
        // URLs itself.
        return true;
    }
}
