package neo.sdk;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.view.View;

import neo.util.Logger;

public final class NeoWebViewClient2 extends WebViewClient {
   public final WebDialog owner;

   public NeoWebViewClient2(WebDialog owner) {
      this.owner = owner;
   }

   public void onPageFinished(WebView view, String url) {
      LoadingDialog loading = this.owner.progressHelper;
      if (loading != null) {
         loading.cancel();
      }

      this.owner.webView.setVisibility(View.VISIBLE);
      this.owner.webView.getSettings().setBlockNetworkImage(false);
   }

   public void onPageStarted(WebView view, String url, Bitmap favicon) {
      LoadingDialog loading = this.owner.progressHelper;
      if (loading != null) {
         loading.showLoading();
      }

   }

   public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      super.onReceivedError(view, errorCode, description, failingUrl);
   }

   /**
    * Returning true in every case means the WebView never loads a followed link on its own; neosdk
    * links load only through the explicit loadUrl.
    */
   public boolean shouldOverrideUrlLoading(WebView view, String url) {
      Logger.debug(url);
      if (url.startsWith("neosdk://")) {
         view.loadUrl(url.replace("neosdk://", "https://"));
      } else {
         Intent intent = new Intent("android.intent.action.VIEW");
         intent.setData(Uri.parse(url));
         try {
            this.owner.context.startActivity(intent);
         } catch (ActivityNotFoundException e) {
            // If no app can open the link it is only logged, and the web view stays on its current
            // page.
            Logger.warn("No application found to open this link:" + url);
         }
      }

      return true;
   }
}
