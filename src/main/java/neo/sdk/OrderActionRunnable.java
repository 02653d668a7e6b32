/*
 * Acts on a client order result. Code 0 passes the payload's order id and extra to
 * NeoManager.onClientConsume, code 2 removes that order from ClientOrderStore for the current
 * activity, and any other code does nothing.
 */
package neo.sdk;

import android.app.Activity;

import neo.sdk3.NeoManager;

public final class OrderActionRunnable implements Runnable {
   public final ClientOrderStore store;
   public final ResultPair result;

   public OrderActionRunnable(ClientOrderStore store, ResultPair result) {
      this.store = store;
      this.result = result;
   }

   public final void run() {
      ResultPair pair = this.result;
      int code = pair.code;
      if (code == 0) {
         StringPair payload = pair.payload;
         String extra = payload.extra;
         NeoManager.getInstance().onClientConsume(payload.first, extra);
      } else if (code == 2) {
         Activity activity = NeoManager.getInstance().getActivityInstance();
         String orderId = this.result.payload.first;
         ClientOrderStore.removeOrder(activity, orderId);
      }

   }
}
