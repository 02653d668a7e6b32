/*
 * Fetches the game's product list from the server. It builds a JSON request with the op and game
 * ids, app signature hashes and server time, then AES-encrypts it. It RSA-encrypts the IV and key
 * together as a companion value and posts both. On code 0 the response data is AES-decrypted and
 * passed to onProductListSuccess. Codes 101 and 104 and any thrown exception go to
 * invokeRetryProduct, and every other code goes to onProductListFail. The payWithCoins and deliver
 * flags are only carried through to the success handler.
 */
package app.pay;

import neo.sdk.ApiLogReporter;
import neo.sdk.AppSignatureUtils;
import neo.sdk2.ApiUrls;
import neo.sdk2.NeoUtils;
import neo.util.Logger;
import neo.util.ToastHelper;
import neo.net.HttpClient;
import config.SdkConfig;

import java.net.SocketTimeoutException;
import java.util.HashMap;

import org.json.JSONObject;

public final class ProductHttpTask implements Runnable {
    public final boolean payWithCoins;
    public final boolean deliver;
    public final GooglePayManager owner;

    public ProductHttpTask(GooglePayManager owner_, boolean payWithCoins_, boolean deliver_) {
        owner = owner_;
        payWithCoins = payWithCoins_;
        deliver = deliver_;
    }

    @Override
    public final void run() {
        try {
            long serverTime = NeoUtils.getServerTime(true);
            HashMap requestParams = new HashMap();
            requestParams.put("opId", Integer.valueOf(SdkConfig.getInstance().getOpId()));
            requestParams.put("gameId", Integer.valueOf(SdkConfig.getInstance().getGameId()));
            requestParams.put("hashValue", AppSignatureUtils.getSignatureHash(GooglePayManager.getActivity(owner)));
            requestParams.put("md5Value", AppSignatureUtils.getSignatureMd5(GooglePayManager.getActivity(owner)));
            requestParams.put("timestamp", serverTime);
            String data = NeoUtils.mapToJsonString(requestParams);
            // Line breaks are stripped from the configured key and IV and from each encrypted or
            // decrypted string, so none carries CR or LF. For example, "abc\r\ndef" becomes
            // "abcdef".
            String aesKey = SdkConfig.getInstance().getAesKey().replaceAll("\r\n|\r|\n", "");
            String aesVector = SdkConfig.getInstance().getAesIv().replaceAll("\r\n|\r|\n", "");
            data = NeoUtils.encryptAesBase64Oneline(data, aesKey, aesVector).replaceAll("\r\n|\r|\n", "");
            // The RSA plaintext is the IV followed directly by the key, with no separator between
            // them.
            String charMark = NeoUtils.rsaEncrypt(aesVector + aesKey, SdkConfig.getInstance().getRsaPublicKey()).replaceAll("\r\n|\r|\n", "");
            // The form repeats opId and gameId in the clear alongside the encrypted data. The data
            // is also passed to postEncrypted separately, together with charMark.
            HashMap formParams = new HashMap();
            formParams.put("opId", Integer.valueOf(SdkConfig.getInstance().getOpId()));
            formParams.put("gameId", Integer.valueOf(SdkConfig.getInstance().getGameId()));
            formParams.put("data", data);
            String response = new HttpClient().postEncrypted(ApiUrls.getProductByGoogleUrl(), formParams, data, charMark);
            Logger.info("productHttp", "productHttp result:", response);
            // A response that is not JSON, or that lacks code or msg, throws JSONException and
            // takes the general exception path with code 1903011.
            JSONObject json = new JSONObject(response);
            int code = json.getInt("code");
            String msg = json.getString("msg");
            if (code == 0) {
                // Decrypted with the same key and IV that encrypted the request.
                String productJsonString = NeoUtils.decryptFromBase64(json.getString("data"), aesKey, aesVector).replaceAll("\r\n|\r|\n", "");
                Logger.info("productHttp", "productHttp result info:", productJsonString);
                if (GooglePayManager.isPaying(owner)) {
                    NeoUtils.trackEvent("neosdk_pay_product_list", 0);
                }
                owner.onProductListSuccess(productJsonString, payWithCoins, deliver);
            } else if (code == 101) {
                GooglePayManager.invokeRetryProduct(owner, code, "productHttp error code:" + code + " , msg" + msg, data, charMark);
            } else if (code == 104) {
                // Only code 104 requests the server time again before retrying. The retry still
                // receives the same encrypted data and charMark built earlier.
                NeoUtils.getServerTime(true);
                GooglePayManager.invokeRetryProduct(owner, code, "productHttp error code:" + code + " , msg" + msg, data, charMark);
            } else {
                // Other nonzero codes are not retried. The server's message is shown as a toast
                // only while the manager reports it is paying.
                owner.onProductListFail(code, msg, data, charMark);
                if (GooglePayManager.isPaying(owner)) {
                    ToastHelper.showToast(GooglePayManager.getActivity(owner), msg);
                }
            }
        } catch (SocketTimeoutException ex) {
            // This catch must come before the general one, because Java rejects a subclass catch
            // placed after its superclass. Both catch paths pass empty data and charMark to the
            // retry, unlike the 101 and 104 paths.
            Logger.logException("productHttp", "productHttp SocketTimeoutException:", ex);
            GooglePayManager.invokeRetryProduct(owner, 1900001, "productHttp SocketTimeoutException:" + ex.getMessage(), "", "");
        } catch (Exception ex2) {
            Logger.logException("productHttp", "productHttp Exception:", ex2);
            GooglePayManager.invokeRetryProduct(owner, 1903011, "productHttp Exception:" + ex2.getMessage(), "", "");
            // Only exceptions other than timeouts are also reported to ApiLogReporter, together
            // with the product URL.
            ApiLogReporter.reportException("pay", ApiUrls.getProductByGoogleUrl(), ex2);
        }
    }
}
