package neo.sdk;

import callback.DownloadCallback;

public final class ConfigHolder {
   public DownloadCallback config;
   public static ConfigHolder instance;

   /**
    * Creates one shared holder on the first call and returns that same holder afterwards.
    */
   public static ConfigHolder getInstance() {
      ConfigHolder holder;
      if (instance == null) {
         holder = new ConfigHolder();
         instance = holder;
      } else {
         holder = instance;
      }

      return holder;
   }

}
