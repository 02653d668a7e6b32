/*
 * Every write reads the whole stored array, filters out the account's old entry and writes the
 * array back, so an account appears at most once. loadAccounts sorts the entries and rebuilds
 * accountMap. save and delete keep accountMap in step only after a load has created it. All public
 * methods are synchronized on the singleton, so their read-modify-write cycles do not interleave.
 */
package neo.sdk;

import android.app.Activity;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import neo.util.Logger;

/**
 * The accounts saved on this device for the login card's dropdown: account, password (empty when
 * it is not remembered) and the time of the last login, kept as a JSON list in private
 * preferences. accountMap maps each account to its password after loadAccounts.
 */
public final class AccountInfoStore {
    public static AccountInfoStore instance;

    public HashMap accountMap;

    public static synchronized AccountInfoStore getInstance() {
        if (instance == null) {
            instance = new AccountInfoStore();
        }
        return instance;
    }

    /**
     * Adds or replaces the account's entry. The newest login comes first when loaded.
     */
    public final synchronized void saveAccount(Activity activity, String account, String password, long time) {
        try {
            // Dropping the old entry first makes a repeat save replace that entry instead of
            // adding a duplicate. The new entry goes at the end; the order shown comes only from
            // sorting by time on load.
            JSONArray kept = without(read(activity), account);
            JSONObject entry = new JSONObject();
            entry.put("account", account);
            // A null password is stored, and mapped, as an empty string.
            entry.put("password", password == null ? "" : password);
            entry.put("time", time);
            kept.put(entry);
            PreferenceUtil.savePreference(activity, "neo_account_info", "accounts", kept.toString());
            if (this.accountMap != null) {
                this.accountMap.put(account, password == null ? "" : password);
            }
        } catch (Exception e) {
            Logger.error("saveAccount Exception:", e);
        }
    }

    /** The saved entries other than the account's. */
    private static JSONArray without(JSONArray saved, String account) throws JSONException {
        JSONArray kept = new JSONArray();
        for (int i = 0; i < saved.length(); i++) {
            JSONObject entry = saved.getJSONObject(i);
            if (!account.equals(entry.optString("account"))) {
                kept.put(entry);
            }
        }
        return kept;
    }

    /**
     * Adds the saved accounts to list, newest login first, fills accountMap and returns the list.
     */
    public final synchronized ArrayList loadAccounts(Activity activity, ArrayList list) {
        HashMap map = new HashMap();
        try {
            JSONArray saved = read(activity);
            ArrayList entries = new ArrayList();
            for (int i = 0; i < saved.length(); i++) {
                entries.add(saved.getJSONObject(i));
            }
            // Sorts descending by time, so entries with times 200, 500 and 300 come out as 500,
            // 300, 200. A missing time counts as 0, so such entries go last.
            Collections.sort(entries, (a, b) -> Long.compare(((JSONObject) b).optLong("time"), ((JSONObject) a).optLong("time")));
            for (Object o : entries) {
                JSONObject entry = (JSONObject) o;
                String account = entry.optString("account");
                // Entries without an account name are left out of both the list and the map.
                if (!TextUtils.isEmpty(account)) {
                    list.add(account);
                    map.put(account, entry.optString("password"));
                }
            }
        } catch (Exception e) {
            Logger.error("loadAccounts Exception:", e);
        }
        // A fresh map replaces accountMap even when reading fails, so after an error the map is
        // empty rather than stale.
        this.accountMap = map;
        return list;
    }

    /**
     * Removes the account's entry from the device and from accountMap.
     */
    public final synchronized void deleteAccount(Activity activity, String account) {
        try {
            JSONArray kept = without(read(activity), account);
            PreferenceUtil.savePreference(activity, "neo_account_info", "accounts", kept.toString());
            if (this.accountMap != null) {
                this.accountMap.remove(account);
            }
        } catch (Exception e) {
            Logger.error("deleteAccount Exception:", e);
        }
    }

    private JSONArray read(Activity activity) throws Exception {
        String saved = PreferenceUtil.readPreference(activity, "neo_account_info", "accounts");
        // No stored value gives an empty array, so the first save or load starts from nothing.
        // Malformed text throws to the caller's catch.
        return TextUtils.isEmpty(saved) ? new JSONArray() : new JSONArray(saved);
    }
}
