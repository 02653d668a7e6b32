/*
 * Wraps a ValueCallback2 so it can be posted as a Runnable, and running it passes an empty string
 * to onResult.
 */
package neo.sdk;

public final class CallbackRunnable3 implements Runnable {
   public final ValueCallback2 target;

   public CallbackRunnable3(ValueCallback2 target) {
      this.target = target;
   }

   public final void run() {
      this.target.onResult("");
   }
}
