/*
 * Process-wide holder for a DownloadCallback. getInstance builds the single instance on its first
 * call and returns the same one after that.
 */
package neo.sdk;

import callback.DownloadCallback;

public final class ConfigHolder {
   public DownloadCallback downloadCallback;
   public static ConfigHolder instance;

   public static ConfigHolder getInstance() {
      if (instance == null) {
         instance = new ConfigHolder();
      }

      return instance;
   }

}
