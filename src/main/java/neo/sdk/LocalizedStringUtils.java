/*
 * Appends the localized string for key to msg in place and returns msg's full text.
 */
package neo.sdk;

import neo.sdk2.LocalizedStrings;

public abstract class LocalizedStringUtils {
    public static String appendLocalized(String key, StringBuilder msg) {
        msg.append(LocalizedStrings.getInstance().getString(key));
        return msg.toString();
    }
}
