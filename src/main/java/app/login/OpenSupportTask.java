/*
 * Builds an encrypted support request and opens it in SupportActivity. Account data, role info,
 * SDK config, device details and an integrity token go into a JSON payload, which is AES-encrypted
 * with the configured key and IV. The IV followed by the key is RSA-encrypted with the configured
 * public key. Both ciphertexts, URI-encoded, join plain identifiers in a query appended to the
 * home URL, and loadWebView opens that URL on the UI thread. Any exception before that point is
 * logged, and nothing opens.
 */
package app.login;

import neo.sdk.AppSignatureUtils;
import neo.sdk.LanguageUtils;
import neo.sdk.ThirdLoginManager;
import neo.sdk2.ApiUrls;
import neo.sdk2.NeoUtils;
import neo.util.Logger;
import config.SdkConfig;
import neo.role.RoleInfo;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class OpenSupportTask implements Runnable {
    public final LoginManager owner;
    public final Activity activity;
    public final RoleInfo roleInfo;

    public OpenSupportTask(LoginManager owner, Activity activity, RoleInfo roleInfo) {
        this.owner = owner;
        this.activity = activity;
        this.roleInfo = roleInfo;
    }

    @Override
    public final void run() {
        String openUrl = "";
        try {
            long timestamp = NeoUtils.getServerTime(false);
            // With no saved record, getUserInfo returns null and the next line throws, so nothing
            // opens.
            UserInfo userInfo = LoginManager.getInstance().getUserInfo(activity);
            String account = userInfo.getAccount();
            String userName = userInfo.getUserName();
            String token = userInfo.getAccessToken();
            Map<String, Object> dataMap = new HashMap<>();
            dataMap.put("sdkVersion", Long.valueOf(SdkConfig.getInstance().getSdkVersion()));
            dataMap.put("sdkResourceVersion", Long.valueOf(SdkConfig.getInstance().getSdkResourceVersion()));
            dataMap.put("opId", Long.valueOf(SdkConfig.getInstance().getOpId()));
            dataMap.put("gameId", Long.valueOf(SdkConfig.getInstance().getGameId()));
            String lang = LanguageUtils.getLanguage(activity);
            dataMap.put("lang", lang);
            dataMap.put("isMini", 1);
            dataMap.put("hashValue", AppSignatureUtils.getSignatureHash(activity));
            dataMap.put("md5Value", AppSignatureUtils.getSignatureMd5(activity));
            if (!TextUtils.isEmpty(account)) {
                dataMap.put("account", account);
                dataMap.put("token", token);
            } else {
                dataMap.put("account", "");
                dataMap.put("username", "");
                dataMap.put("token", "");
            }
            if (!TextUtils.isEmpty(userName)) {
                dataMap.put("username", userName);
            }
            // A non-empty serverId must be numeric, or Long.valueOf throws and nothing opens. An
            // empty serverId is sent as 0.
            if (!TextUtils.isEmpty(roleInfo.getServerId())) {
                dataMap.put("serverId", Long.valueOf(roleInfo.getServerId()));
            } else {
                dataMap.put("serverId", 0);
            }
            String roleId = roleInfo.getRoleId();
            // Role id and name fall back to the account, so an empty roleName with account u1
            // sends u1.
            if (TextUtils.isEmpty(roleId)) {
                roleId = account;
            }
            String roleName = roleInfo.getRoleName();
            if (TextUtils.isEmpty(roleName)) {
                roleName = account;
            }
            dataMap.put("roleId", roleId);
            dataMap.put("roleName", roleName);
            dataMap.put("deviceName", NeoUtils.getModel());
            dataMap.put("deviceId", NeoUtils.getDeviceId(activity));
            dataMap.put("token", token);
            dataMap.put("deviceOs", NeoUtils.getOsVersion());
            dataMap.put("timestamp", Long.valueOf(timestamp));
            dataMap.put("gameVersion", ThirdLoginManager.getInstance().gameVersion);
            dataMap.put("ip", NeoUtils.getClientIp());
            ThirdLoginManager thirdManager = ThirdLoginManager.getInstance();
            // The integrity request gets a hex digest of the device id's bytes. The manager's
            // integrityToken field is read on the next line, holding whatever value the manager
            // has at that moment.
            thirdManager.requestIntegrityToken(thirdManager.activity, AppSignatureUtils.digestHex(NeoUtils.getDeviceId(thirdManager.activity).getBytes()));
            dataMap.put("integtiryToken", thirdManager.integrityToken);
            String jsonStr = NeoUtils.mapToJsonString(dataMap);
            String aesKey = SdkConfig.getInstance().getAesKey();
            String aesIv = SdkConfig.getInstance().getAesIv();
            // Line breaks are stripped from the key, the IV and both ciphertexts, so a key read as
            // "ab\ncd" becomes "abcd" and no line break reaches the query.
            String key = aesKey.replaceAll("\r\n|\r|\n", "");
            String iv = aesIv.replaceAll("\r\n|\r|\n", "");
            String resultAes = NeoUtils.encryptAesBase64Oneline(jsonStr, key, iv);
            String resultAesFinal = resultAes.replaceAll("\r\n|\r|\n", "");
            // The RSA plaintext is the IV followed directly by the key, with no separator.
            String enKeyIv = iv + key;
            String resultRsa = NeoUtils.rsaEncrypt(enKeyIv, SdkConfig.getInstance().getRsaPublicKey());
            String resultRsaFinal = resultRsa.replaceAll("\r\n|\r|\n", "");
            Map<String, Object> paraMap = new HashMap<>();
            paraMap.put("sdkVersion", Long.valueOf(SdkConfig.getInstance().getSdkVersion()));
            paraMap.put("sdkResourceVersion", Long.valueOf(SdkConfig.getInstance().getSdkResourceVersion()));
            paraMap.put("opId", Long.valueOf(SdkConfig.getInstance().getOpId()));
            paraMap.put("gameId", Long.valueOf(SdkConfig.getInstance().getGameId()));
            paraMap.put("isMini", 1);
            if (!TextUtils.isEmpty(account)) {
                paraMap.put("account", account);
                // userName may be null here; buildQuery turns a null value into an empty one.
                paraMap.put("username", userName);
            } else {
                paraMap.put("account", "");
                paraMap.put("username", "");
            }
            paraMap.put("lang", LanguageUtils.getLanguage(activity));
            // Only sign and data are URI-encoded, because buildQuery encodes nothing and Base64
            // text can contain +, / and =. All other values go in as they are.
            paraMap.put("sign", Uri.encode(resultRsaFinal));
            paraMap.put("data", Uri.encode(resultAesFinal));
            String query = LoginManager.buildQuery(paraMap);
            String url = ApiUrls.getHomeUrl();
            openUrl = url + "?" + query;
            try {
                // Both paths load the same URL, so the result of this parse does not decide
                // whether the page opens.
                JSONObject jsonObject = new JSONObject(query);
                int code = jsonObject.getInt("code");
                String msg = jsonObject.getString("msg");
                owner.loadWebView(activity, openUrl, false);
            } catch (Exception e) {
                Logger.exception("openSupport", "JSONObject  error：", e);
                owner.loadWebView(activity, openUrl, false);
            }
        } catch (Exception e) {
            Logger.exception("openSupport", "Exception:", e);
            e.printStackTrace();
        }
    }
}
