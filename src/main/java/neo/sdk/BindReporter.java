/*
 * onFinish passes an empty string to l on the shared Holder's "BIND" entry, which it fetches with
 * getOrCreate.
 */
package neo.sdk;

public final class BindReporter implements LoginCallback2 {
   public final void onFinish() {
      Holder.shared.getOrCreate("BIND").l("");
   }
}
