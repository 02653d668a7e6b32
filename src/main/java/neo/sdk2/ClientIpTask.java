/*
 * Posts a form with client_ip=1 to the client-IP endpoint, parses the nested "data" JSON from the
 * reply, and caches its IP and type in NeoUtils. Failures are logged and reported. In every case
 * the server list is then loaded if it is still empty.
 */
package neo.sdk2;

import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONObject;

import config.SdkConfig;
import neo.sdk.ApiLogReporter;
import neo.sdk.HttpUtil;
import neo.util.Logger;

/**
 * Background lookup of the client IP for a getClientIp call made on the main thread. The reply's
 * IP and type are cached through NeoUtils.setClientIp / setClientIpType, so later calls return it.
 */
public final class ClientIpTask implements Runnable {

    @Override
    public final void run() {
        try {
            HashMap map = new HashMap<>();
            map.put("client_ip", "1");
            String ipUrlRsp = HttpUtil.postForm(ApiUrls.getClientIpUrl(), map);
            Logger.log("getClientIp  Str:" + ipUrlRsp);
            if (!TextUtils.isEmpty(ipUrlRsp)) {
                // The reply's "data" field is itself a JSON string, so it is parsed a second time.
                // The IP is stored before "type" is read, so a missing type throws into the catch
                // with the new IP already cached.
                JSONObject data = new JSONObject(new JSONObject(ipUrlRsp).getString("data"));
                NeoUtils.setClientIp(data.getString("client_ip"));
                NeoUtils.setClientIpType(data.getInt("type"));
            }
        } catch (Exception e) {
            Logger.error("getIP", "getClientIp Exception:", e);
            ApiLogReporter.reportException("server", ApiUrls.getClientIpUrl(), e);
        }
        // As in the direct lookup, the server list is loaded after the request either way.
        if (SdkConfig.getInstance().serverList.isEmpty()) {
            SdkConfig.getInstance().loadServerList();
        }
    }
}
