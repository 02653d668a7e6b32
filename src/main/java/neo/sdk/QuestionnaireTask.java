/*
 * Opens the questionnaire web page for the current role. Account, role, device and SDK data are
 * gathered into a map, written as JSON, AES-encrypted with the app key and secret, and signed with
 * RSA. The data and the signature, with plain SDK fields and the language, make up the query
 * string of the URL that LoginManager loads in a web view. Any failure, such as a non-numeric id,
 * is logged and no page is opened.
 */
package neo.sdk;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import app.login.LoginManager;
import app.login.UserInfo;
import config.SdkConfig;
import neo.role.RoleInfo;
import neo.sdk2.ApiUrls;
import neo.sdk2.NeoUtils;
import neo.util.Logger;

public final class QuestionnaireTask implements Runnable {
    public final Activity activity;
    public final RoleInfo roleInfo;

    public QuestionnaireTask(Activity activity, RoleInfo roleInfo) {
        this.activity = activity;
        this.roleInfo = roleInfo;
    }

    @Override
    public final void run() {
        try {
            long now = NeoUtils.getServerTime(false);
            UserInfo userInfo = LoginManager.getInstance().getUserInfo(this.activity);

            // With no logged-in user, both account and token are empty strings.
            String account = userInfo == null ? "" : userInfo.getAccount();
            String token = userInfo == null ? "" : userInfo.getAccessToken();

            Map<String, Object> params = new HashMap<>();
            String hash = AppSignatureUtils.getSignatureHash(this.activity);
            params.put("hashValue", hash);

            String md5 = AppSignatureUtils.getSignatureMd5(this.activity);
            params.put("md5Value", md5);

            // Long.parseLong throws for a non-numeric value; that aborts the whole request through
            // the catch at the end.
            long sdkVersion = Long.parseLong(SdkConfig.getInstance().getSdkVersion());
            params.put("sdkVersion", sdkVersion);

            long sdkResourceVersion = Long.parseLong(SdkConfig.getInstance().getSdkResourceVersion());
            params.put("sdkResourceVersion", sdkResourceVersion);

            params.put("gameVersion", ThirdLoginManager.getInstance().gameVersion);

            long opId = Long.parseLong(SdkConfig.getInstance().getOpId());
            params.put("opId", opId);

            long gameId = Long.parseLong(SdkConfig.getInstance().getGameId());
            params.put("gameId", gameId);

            params.put("account", account);

            // An empty role id or name falls back to the account, for example "" with account "u1"
            // sends "u1" for both.
            String roleId = TextUtils.isEmpty(this.roleInfo.getRoleId()) ? account : this.roleInfo.getRoleId();
            String roleName = TextUtils.isEmpty(this.roleInfo.getRoleName()) ? account : this.roleInfo.getRoleName();

            params.put("roleId", roleId);
            params.put("roleName", roleName);

            // serverId must be numeric; a null or text id ends the request here.
            long serverId = Long.parseLong(this.roleInfo.getServerId());
            params.put("serverId", serverId);

            params.put("token", token);

            String deviceName = NeoUtils.getModel();
            params.put("deviceName", deviceName);

            String deviceOs = NeoUtils.getOsVersion();
            params.put("deviceOs", deviceOs);

            String deviceId = NeoUtils.getDeviceId(this.activity);
            params.put("deviceId", deviceId);

            params.put("timestamp", now);

            String clientIp = NeoUtils.getClientIp();
            params.put("ip", clientIp);

            String paramJson = NeoUtils.mapToJsonString(params);
            // Line breaks are removed from the key, the secret and the Base64 output, so each fits
            // on one line of the URL.
            String appKey = SdkConfig.getInstance().getAppKey().replaceAll("\r\n|\r|\n", "");
            String appSecret = SdkConfig.getInstance().getAppSecret().replaceAll("\r\n|\r|\n", "");
            String data = NeoUtils.encryptAesBase64Oneline(paramJson, appKey, appSecret).replaceAll("\r\n|\r|\n", "");
            // The signature is the RSA encryption of the secret followed by the key, not of the
            // data.
            String signSource = String.format("%s%s", appSecret, appKey);
            String publicKey = SdkConfig.getInstance().getPublicKey();
            String sign = NeoUtils.rsaEncrypt(signSource, publicKey).replaceAll("\r\n|\r|\n", "");

            Map<String, Object> query = new HashMap<>();
            query.put("sdkVersion", SdkConfig.getInstance().getSdkVersion());
            query.put("sdkResourceVersion", SdkConfig.getInstance().getSdkResourceVersion());
            query.put("opId", SdkConfig.getInstance().getOpId());
            query.put("gameId", SdkConfig.getInstance().getGameId());
            query.put("lang", LanguageUtils.getLanguage(this.activity));
            // Uri.encode escapes characters such as '+', '/' and '=' that Base64 output can
            // contain.
            query.put("sign", Uri.encode(sign));
            query.put("data", Uri.encode(data));

            String queryStr = LoginManager.buildQuery(query);
            String questionnaireUrl = ApiUrls.getQuestionnaireUrl();
            String finalUrl = questionnaireUrl + "?" + queryStr;
            LoginManager.getInstance().loadWebView(this.activity, finalUrl, false);
        } catch (Exception exception) {
            Logger.exceptionTag("callQuestionnaire", "Exception:", exception);
            exception.printStackTrace();
        }
    }
}
