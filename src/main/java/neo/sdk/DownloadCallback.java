/*
 * Reports the outcome of an ad-id download. Failures are logged and passed to
 * HttpClientHolder.notifyError. A success is handed to a SuccessCallbackTask run through
 * TaskRunner, then logged.
 */
package neo.sdk;

import callback.AdIdCallback;
import neo.util.Logger;
import neo.util.TaskRunner;

public final class DownloadCallback implements AdIdCallback {
   public final DownloadCallback2 owner;

   public DownloadCallback(DownloadCallback2 owner) {
      this.owner = owner;
   }

   @Override
   public final void onError(int resultCode, String error) {
      StringBuilder message = new StringBuilder();
      message.append("download failed resultCode:");
      message.append(resultCode);
      message.append(", error");
      message.append(error);
      Logger.log(message.toString());
      // The same result code and error text that were logged are passed on unchanged.
      HttpClientHolder.notifyError(resultCode, error);
   }

   @Override
   public final void onSuccess(String result) {
      // SuccessCallbackTask receives this callback, which carries the owner, and the raw result
      // string.
      TaskRunner.execute(new SuccessCallbackTask(this, result));
      StringBuilder message = new StringBuilder();
      message.append("download success ：");
      message.append(result);
      Logger.log(message.toString());
   }
}
