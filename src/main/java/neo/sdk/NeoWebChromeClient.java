/*
 * WebChromeClient for WebDialog2. It shows JavaScript alerts as native dialogs and drives the
 * host's progress bar from the page's load progress. It also sets the host's finished flag when a
 * page title contains "error" in any letter case.
 */
package neo.sdk;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.view.View;

public final class NeoWebChromeClient extends WebChromeClient {
   public final WebDialog2 host;

   public NeoWebChromeClient(WebDialog2 host) {
      this.host = host;
   }

   public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
      AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
      builder.setTitle("prompt").setMessage(message).setPositiveButton("ok", null);
      builder.setCancelable(false);
      builder.create().show();
      // The JsResult is confirmed at once rather than when ok is tapped, so the page's script
      // resumes while the dialog is still open. Returning true tells the WebView the alert has
      // been handled.
      result.confirm();
      return true;
   }

   public final void onProgressChanged(WebView view, int progress) {
      // At 100 the bar is hidden. Below 100 it is shown and its progress
      // is updated.
      if (progress == 100) {
         this.host.progressBar.setVisibility(View.GONE);
      } else {
         // 0 is View.VISIBLE, so visibility is changed only when the bar is currently hidden or
         // gone.
         if (this.host.progressBar.getVisibility() != 0) {
            this.host.progressBar.setVisibility(View.VISIBLE);
         }

         this.host.progressBar.setProgress(progress);
      }
   }

   public final void onReceivedTitle(WebView view, String title) {
      if (!TextUtils.isEmpty(title) && title.toLowerCase().contains("error")) {
         this.host.finished = true;
      }

   }
}
