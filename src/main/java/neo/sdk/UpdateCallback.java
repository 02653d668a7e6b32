/*
 * Handles a JavaScript callback whose first argument is a status: status 1 runs an UpdateEvent on
 * the TaskRunner and adds the ClientOrderStore instance to the lazily created TaskRegistry, while
 * any other value reports init failure 1901005. It always returns false.
 */
package neo.sdk;

import java.util.Map;
import neo.callback.JsCallback;
import neo.util.TaskRunner;

public final class UpdateCallback implements JsCallback {
   public final ThirdLoginManager updater;
   public final Map params;

   public UpdateCallback(ThirdLoginManager updater, Map params) {
      this.updater = updater;
      this.params = params;
   }

   public final boolean call(Object... args) {
      // A non-numeric first argument throws NumberFormatException, which this method does not
      // catch.
      int status = Integer.valueOf(args[0].toString()).intValue();
      if(status == 1) {
         UpdateEvent updateEvent = new UpdateEvent(updater, params);
         TaskRunner.execute(updateEvent);
         ClientOrderStore orderStore = ClientOrderStore.getInstance();
         TaskRegistry registry;
         synchronized (TaskRegistry.class) {
            if (TaskRegistry.instance == null) {
               TaskRegistry.instance = new TaskRegistry();
            }
            registry = TaskRegistry.instance;
         }
         registry.entries.add(orderStore);
      } else {
         this.updater.onInitFailed(1901005, "onUpdataOver error!");
      }

      return false;
   }
}
