/*
 * Runs in the background to store two scheduled push entries, one for a computed time and one a
 * week later, each as JSON under a fresh key. Nothing is stored when the server time comes back as
 * zero.
 */
package neo.sdk;

import neo.sdk2.NeoUtils;
import neo.util.Logger;

public final class PushDataSaver implements Runnable {
   public final PushNotificationManager store;
   public final int hourOffset;
   public final long baseTime;
   public final String payload;
   public final int type;
   public final String title;
   public final String msg;
   public final int saveMode;

   public PushDataSaver(PushNotificationManager store, int hourOffset, long baseTime, String payload, int type, String title, String msg, int saveMode) {
      this.store = store;
      this.hourOffset = hourOffset;
      this.baseTime = baseTime;
      this.payload = payload;
      this.type = type;
      this.title = title;
      this.msg = msg;
      this.saveMode = saveMode;
   }

   public final void run() {
      try {
         long serverTime = NeoUtils.getServerTime(false);
         if(serverTime != 0L) {
            for(int week = 0; week < 2; ++week) {
               long triggerTime = serverTime + this.hourOffset * 3600;
               // Times are in seconds: shifting by hourOffset, cutting to a day boundary and
               // shifting back gives that zone's midnight, then baseTime is added. With hourOffset
               // 8 and serverTime 100000: 128800 - 42400 - 28800 = 57600.
               triggerTime = triggerTime - triggerTime % 86400L - this.hourOffset * 3600 + this.baseTime;
               if(week != 0) {
                  // The second pass adds 604800 seconds, one week.
                  triggerTime += (long)week * 7L * 86400L;
               }

               String pushJson = PushNotificationManager.buildPushJson(this.payload, this.type, this.title, this.msg, triggerTime, this.saveMode);
               // Each entry is stored under a new key.
               SpProviderBridge.putValue(SpProviderBridge.newKey(), pushJson);
            }
         }
      } catch (Exception e) {
         Logger.logWarning("savePushData", "savePushData:Exception:", e.getLocalizedMessage());
      }

   }
}
