/*
 * Resolves display strings by key through a lazily created singleton holding two replaceable maps,
 * a primary one and a fallback one. A lookup prefers the key with the SdkConfig language suffix
 * appended and treats empty text or the literal "null" as missing.
 */
package neo.sdk2;

import android.text.TextUtils;

import config.SdkConfig;
import neo.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class LocalizedStrings {
   private static LocalizedStrings INSTANCE;
   /**
    * Raw maps whose values are cast to String on read. A non-String value makes getString land in
    * a catch and return the empty default.
    */
   private Map strings = new HashMap();
   private Map fallbackStrings = new HashMap();

   private LocalizedStrings() {
   }

   public static final LocalizedStrings getInstance() {
      if (INSTANCE == null) {
         INSTANCE = new LocalizedStrings();
      }

      return INSTANCE;
   }

   private Map getStrings() {
      return this.strings;
   }

   public boolean hasString(String key) {
      return this.getStrings().containsKey(key);
   }

   public Map getFallbackStrings() {
      return this.fallbackStrings;
   }

   // Prefers the key with the configured suffix, then the plain key; each falls back to the second map.
   public String getString(String key) {
      // Example with suffix "_en": if "title_en" holds "Hi", "Hi" is returned. If it is empty, the
      // fallback map's "title_en" is returned, which may be null. Plain "title" is tried only when
      // the primary map lacks "title_en".
      boolean hasSuffixedKey = this.hasString(key + SdkConfig.getInstance().getLanguageSuffix());
      String value = "";
      if (hasSuffixedKey) {
         try {
            value = (String)getInstance().getStrings().get(key + SdkConfig.getInstance().getLanguageSuffix());
            if (!TextUtils.isEmpty(value) && !"null".equals(value)) {
               return value;
            }

            return (String)getInstance().getFallbackStrings().get(key + SdkConfig.getInstance().getLanguageSuffix());
         } catch (Exception e) {
            e.printStackTrace();
            return value;
         }
      }

      try {
         value = (String)getInstance().getStrings().get(key);
         if (!TextUtils.isEmpty(value) && !"null".equals(value)) {
            return value;
         }

         return (String)getInstance().getFallbackStrings().get(key);
      } catch (Exception e) {
         Logger.logError("NeoLanguageData getString error:" + key);
         return value;
      }
   }

   public void setFallbackStrings(Map fallbackStrings) {
      this.fallbackStrings = fallbackStrings;
   }

   public void setStrings(Map strings) {
      this.strings = strings;
   }
}
