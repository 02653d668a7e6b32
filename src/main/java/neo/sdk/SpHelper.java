/*
 * Reads flags from the SharedPreferences file SPHelper_sp_main. A null context gives null prefs,
 * and getBoolean then returns false, as it also does for a missing key.
 */
package neo.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.ref.SoftReference;

public abstract class SpHelper {
   public static SoftReference prefsRef;

   public static boolean getBoolean(Context context, String key) {
      SharedPreferences prefs = getPrefs(context);
      return prefs == null ? false : prefs.getBoolean(key, false);
   }

   public static SharedPreferences getPrefs(Context context) {
      if (context == null) {
         return null;
      } else {
         // Mode 0 is Context.MODE_PRIVATE.
         return context.getSharedPreferences("SPHelper_sp_main", 0);
      }
   }
}
