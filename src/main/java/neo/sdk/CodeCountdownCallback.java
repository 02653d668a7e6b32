package neo.sdk;

import neo.util.Logger;

public final class CodeCountdownCallback implements ResultCallback {
   public final SignUpDialog owner;
   public final ImageCodeDialog codeDialog;
   public final String message;

   public CodeCountdownCallback(SignUpDialog owner, ImageCodeDialog codeDialog, String message) {
      this.owner = owner;
      this.codeDialog = codeDialog;
      this.message = message;
   }

   /**
    * Code 0 means the code was sent: close the image dialog and start the countdown. Any other
    * code (127) reloads the image with the new one the reply carries.
    */
   public final void onResult(int code, Object value) {
      if(code == 0) {
         if(this.codeDialog != null) {
             this.codeDialog.dismiss();
         }

         try {
            // Set before the timer because the timer length comes from it: 120 s × 1000 = 120000
            // ms.
            this.owner.countdownSeconds = 120;
            (new CountdownTimer(this, this.owner.countdownSeconds * 1000)).start();
         } catch (Exception e) {
            Logger.logError("neo bind is Exception:", e);
         }
      } else {
         try {
            if(this.codeDialog != null) {
                this.codeDialog.loadCodeImage((String) value);
            }
         } catch (Exception e) {
             e.printStackTrace();
         }
      }

   }
}
