/*
 * Fetches an OAuth page address from the SDK account service and opens it in a browser.
 * openSdkOauthUrl gathers device parameters and turns them into encrypted JSON. It signs the key
 * material, sends the bundle through HttpUtil.request, and starts a VIEW intent on the returned
 * address. Failures reach an optional ValueCallback2 through TaskRunner: a timeout gets
 * EmptyCallbackTask and anything else gets ErrorCallbackTask. openSdkOauthAsync runs the same call
 * as a submitted task with no callback.
 */
package neo.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.HashMap;

import app.login.LoginManager;
import app.login.UserInfo;
import config.SdkConfig;
import neo.sdk2.ApiUrls;
import neo.sdk2.NeoUtils;
import neo.sdk3.NeoManager;
import neo.util.Logger;
import neo.util.TaskRunner;

public final class SdkOauthLauncher {
   public static SdkOauthLauncher instance;

   public final void openSdkOauthUrl(Context context, int urlType, String isGame, boolean checkSwitch, ValueCallback2 callback) {
      String url;
      try {
         if (false) {
            throw (SocketTimeoutException) null;
         }
         HashMap params = ParamBuilder.buildDeviceParams(context);
         params.put("urlInt", urlType);
         params.put("isGame", isGame);
         // The flag is inverted: checkSwitch true sends ignoreSwitch "0", and false sends "1".
         params.put("ignoreSwitch", checkSwitch ? "0" : "1");
         UserInfo user = LoginManager.getInstance().getUserInfo(context);
         // username is added only when a user is logged in; otherwise the key is absent.
         if (user != null) {
            params.put("username", user.getUserName());
         }
         // The parameters are encrypted and signed before the request.
         String data = NeoUtils.toJsonString(params);
         // Line breaks are stripped from key, IV, ciphertext and signature, so wrapped encoder
         // output becomes one token before URL encoding.
         String encryptKey = SdkConfig.getInstance().getEncryptKey().replaceAll("\r\n|\r|\n", "");
         String encryptIv = SdkConfig.getInstance().getEncryptIv().replaceAll("\r\n|\r|\n", "");
         String encryptedData = NeoUtils.encrypt(data, encryptKey, encryptIv).replaceAll("\r\n|\r|\n", "");
         // The signature covers the IV followed by the key, not the payload, and uses the
         // configured sign key.
         String sign = NeoUtils.sign(encryptIv + encryptKey, SdkConfig.getInstance().getSignKey()).replaceAll("\r\n|\r|\n", "");
         HashMap requestParams = new HashMap<>();
         requestParams.put("opId", Integer.valueOf(SdkConfig.getInstance().getOpId()));
         requestParams.put("gameId", Integer.valueOf(SdkConfig.getInstance().getGameId()));
         // Only data and sign are URL-encoded, with the platform default charset; the other fields
         // are sent as they are.
         requestParams.put("data", URLEncoder.encode(encryptedData));
         requestParams.put("sdkVersion", SdkConfig.getInstance().getSdkVersion());
         requestParams.put("sdkResourceVersion", SdkConfig.getInstance().getSdkResourceVersion());
         requestParams.put("sign", URLEncoder.encode(sign));
         requestParams.put("lang", NeoManager.getInstance().getLanguage());
         url = HttpUtil.request(ApiUrls.isStagingEnv() ? "https://accounts-test.sdk-host.example/client/sdk-oauth-url"
                 : "https://accounts.sdk-host.example/client/sdk-oauth-url", requestParams);
         Logger.logNotice("sdkOauthUrl", "sdkOauthUrl url", url);
         // An empty response ends quietly: no intent is started and the callback is not invoked.
         if (TextUtils.isEmpty(url)) {
            return;
         }
      } catch (SocketTimeoutException e) {
         Logger.logError("sdkOauthUrl", "sdkOauthUrl SocketTimeoutException:", e);
         if (callback != null) {
            TaskRunner.execute(new EmptyCallbackTask(callback));
         }
         return;
      } catch (Exception e) {
         Logger.logError("sdkOauthUrl", "sdkOauthUrl Exception:", e);
         if (callback != null) {
            TaskRunner.execute(new ErrorCallbackTask(callback));
         }
         return;
      }
      try {
         Intent intent = new Intent("android.intent.action.VIEW");
         intent.addFlags(268435456);
         intent.setData(Uri.parse(url));
         // If no activity can open the address, startActivity throws and the callback gets
         // ErrorCallbackTask.
         context.startActivity(intent);
      } catch (Exception e) {
         Logger.logError("sdkOauthUrl", "sdkOauthUrl startActivity Exception:", e);
         if (callback != null) {
            TaskRunner.execute(new ErrorCallbackTask(callback));
         }
      }
   }

   public final void openSdkOauthAsync(Context context, boolean checkSwitch) {
      // The task fixes urlType to 1 and isGame to "1". With no callback, any failure is only
      // logged.
      TaskRunner.submit(() -> {
         openSdkOauthUrl(context, 1, "1", checkSwitch, null);
      });
   }
}
