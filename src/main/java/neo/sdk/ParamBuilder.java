/*
 * Builds request parameter maps and formats amounts. buildDeviceParams is the core set of app
 * signature, SDK config, server time, device id, login token, server id and push token;
 * buildUserParams layers user fields over it, while buildBaseParams and buildDataParams are
 * smaller sets without login data. Each call returns a fresh HashMap.
 */
package neo.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.login.LoginManager;
import app.login.UserInfo;
import clock.ClockUtil;
import neo.sdk2.NeoUtils;
import config.SdkConfig;
import neo.sdk3.NeoManager;
import neo.util.Logger;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;

public abstract class ParamBuilder {
    /**
     * Treats amount as hundredths: divides by 100 with HALF_UP to two places, then formats with
     * grouping. Example: 123456 gives 1234.56, shown as "1,234.56" in an English locale.
     */
    public static String formatMoney(double amount) {
        try {
            BigDecimal decimal = new BigDecimal(amount);
            BigDecimal result = decimal.divide(BigDecimal.valueOf(100L), 2, RoundingMode.HALF_UP);
            // The default locale decides separators, e.g. "1.234,56" under German.
            NumberFormat formatter = NumberFormat.getNumberInstance(Locale.getDefault());
            formatter.setMinimumFractionDigits(2);
            formatter.setMaximumFractionDigits(2);
            formatter.setGroupingUsed(true);
            return formatter.format(result);
        } catch (Exception e) {
            // Reached for NaN or infinite amounts, which BigDecimal rejects; the text is
            // unformatted, e.g. "NaN".
            return String.valueOf(amount / 100.0D);
        }
    }

    /**
     * Starts from buildDeviceParams, so token and account come along, then adds userName, using an
     * empty string when missing.
     */
    public static HashMap buildUserParams(Activity activity) {
        HashMap params = buildDeviceParams(activity);
        UserInfo user = LoginManager.getInstance().getUserInfo(activity);
        if (user != null) {
            params.put("userName", TextUtils.isEmpty(user.getUserName()) ? "" : user.getUserName());
            // Only users whose type is exactly "2" get userType and thirdOpenId; other types send
            // neither.
            if (!TextUtils.isEmpty(user.getType()) && TextUtils.equals(user.getType(), "2")) {
                String openId = ClockUtil.getOpenId();
                params.put("userType", user.getType());
                Logger.logDebug("get open id:" + openId);
                params.put("thirdOpenId", openId);
            }
        }

        return params;
    }

    public static HashMap buildDeviceParams(Context context) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("hashValue", AppSignatureUtils.getSignatureHash(context));
        params.put("md5Value", AppSignatureUtils.getSignatureMd5(context));
        params.put("opId", SdkConfig.getInstance().getOpId());
        params.put("gameId", SdkConfig.getInstance().getGameId());
        params.put("timestamp", NeoUtils.getServerTime(false));
        params.put("sdkVersion", SdkConfig.getInstance().getSdkVersion());
        params.put("sdkResourceVersion", SdkConfig.getInstance().getSdkResourceVersion());
        params.put("deviceId", NeoUtils.getDeviceId(context));
        params.put("version", ThirdLoginManager.getInstance().gameVersion);
        UserInfo user = LoginManager.getInstance().getUserInfo(context);
        // Without a logged-in user the token and account keys are absent, not empty.
        if (user != null) {
            params.put("token", user.getAccessToken());
            params.put("account", user.getAccount());
        }

        String serverId = NeoManager.getInstance().getServerId();
        // serverId is added only when non-empty.
        if (!TextUtils.isEmpty(serverId)) {
            params.put("serverId", serverId);
        }

        // Concatenating with "" turns a null push token into the text "null" instead of omitting
        // the key.
        params.put("firebaseId", "" + PushNotificationManager.getInstance().pushToken);
        return params;
    }

    /**
     * Takes no context and carries only config ids, versions and the given data.
     */
    public static HashMap buildDataParams(String data) {
        HashMap params = new HashMap();
        params.put("opId", SdkConfig.getInstance().getOpId());
        params.put("gameId", SdkConfig.getInstance().getGameId());
        params.put("data", data);
        params.put("sdkVersion", SdkConfig.getInstance().getSdkVersion());
        params.put("sdkResourceVersion", SdkConfig.getInstance().getSdkResourceVersion());
        return params;
    }

    /**
     * Same locale rules as formatMoney but without division by 100; NumberFormat rounds HALF_EVEN
     * by default. Example: 1234.5 gives "1,234.50" in an English locale.
     */
    public static String formatNumber(double amount) {
        NumberFormat formatter = NumberFormat.getNumberInstance(Locale.getDefault());
        formatter.setMinimumFractionDigits(2);
        formatter.setMaximumFractionDigits(2);
        formatter.setGroupingUsed(true);
        return formatter.format(amount);
    }

    public static HashMap buildBaseParams(Context context) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("hashValue", AppSignatureUtils.getSignatureHash(context));
        params.put("md5Value", AppSignatureUtils.getSignatureMd5(context));
        params.put("opId", SdkConfig.getInstance().getOpId());
        params.put("gameId", SdkConfig.getInstance().getGameId());
        params.put("sdkVersion", SdkConfig.getInstance().getSdkVersion());
        params.put("sdkResourceVersion", SdkConfig.getInstance().getSdkResourceVersion());
        params.put("deviceId", NeoUtils.getDeviceId(context));
        params.put("version", ThirdLoginManager.getInstance().gameVersion);
        params.put("firebaseId", "" + PushNotificationManager.getInstance().pushToken);
        return params;
    }
}
