/*
 * Loads the product list from the game server for PayManager. It encrypts the device parameters
 * with the app key and secret, signs the request, posts it and, on code 0, decrypts the reply into
 * a JSON array. Each product's price and discountPrice go into the manager's price and name maps.
 * A JSON string shaped like a Play product entry goes into a new list that then replaces the
 * manager's list. Code 147 is reported as a pay error, and 104 refreshes server time and schedules
 * a retry. Exceptions either report or retry, depending on retryCount.
 */
package app.pay;

import android.app.Activity;
import android.os.SystemClock;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import callback.PayCallback;
import config.SdkConfig;
import neo.util.Logger;
import neo.sdk.ApiLogReporter;
import neo.net.HttpClient;
import neo.sdk.ParamBuilder;
import neo.sdk2.ApiUrls;
import neo.sdk2.NeoUtils;

public final class ProductListLoadTask implements Runnable {

    private final PayManager owner;

    private final Activity activity;

    private final boolean deliver;

    private final PayCallback callback;

    public ProductListLoadTask(PayManager owner, Activity activity, boolean deliver, PayCallback callback) {
        this.owner = owner;
        this.activity = activity;
        this.deliver = deliver;
        this.callback = callback;
    }

    public final void run() {
        try {
            // Emptied first, so during the request, and after any code or failure that does not
            // reach the publish step, the manager holds an empty list.
            PayManager.setProductList(this.owner, new ArrayList());
            String deviceParam = NeoUtils.mapToJsonString(ParamBuilder.buildDeviceParams(this.activity));
            String appKey = SdkConfig.getInstance().getAppKey().replaceAll("\r\n|\r|\n", "");
            // The same pattern strips CRLF, CR and LF from the key, secret, encrypted data and
            // signature.
            String appSecret = SdkConfig.getInstance().getAppSecret().replaceAll("\r\n|\r|\n", "");
            String data = NeoUtils.encryptAesBase64Oneline(deviceParam, appKey, appSecret).replaceAll("\r\n|\r|\n", "");
            // The signature covers appSecret followed by appKey, encrypted with the RSA sign key.
            // It does not depend on the request data.
            String sign = NeoUtils.rsaEncrypt(appSecret + appKey, SdkConfig.getInstance().getSignKey()).replaceAll("\r\n|\r|\n", "");

            Map httpParams = new HashMap();
            httpParams.put("opId", SdkConfig.getInstance().getOpId());
            httpParams.put("gameId", SdkConfig.getInstance().getGameId());
            httpParams.put("data", data);

            // The encrypted data is sent both as a form parameter and as its own argument,
            // together with the signature.
            String result = new HttpClient().post(ApiUrls.getProductListByGoogleUrl(), httpParams, data, sign);
            Logger.info("getProductList", "result:", result);

            JSONObject jsonResult = new JSONObject(result);
            int code = jsonResult.getInt("code");
            // Codes other than 0, 147 and 104 fall through with no report and no retry, leaving
            // the list empty.
            if (code == 0) {
                result = jsonResult.getString("data");
                // The reply is decrypted with the same key and secret used to encrypt the request.
                result = NeoUtils.decryptFromBase64(result, appKey, appSecret).replaceAll("\r\n|\r|\n", "");
                JSONArray jsonArray = new JSONArray(result);
                // Filled here and published whole, so loads that run at once don't add to each other's list.
                ArrayList products = new ArrayList();

                for (int i = 0; i < jsonArray.length(); ++i) {
                    JSONObject jsonObject = new JSONObject(jsonArray.getString(i));
                    Logger.debug("getProductList：" + jsonObject.toString());

                    try {
                        // The price put runs first. So a product with price but no discountPrice
                        // still updates the price map, while its name entry is skipped.
                        PayManager.getPriceMap(this.owner).put(jsonObject.getString("product_id"), jsonObject.getDouble("price"));
                        PayManager.getNameMap(this.owner).put(jsonObject.getString("product_id"), jsonObject.getString("discountPrice"));
                    } catch (Exception e2) {
                        // ignore
                    }

                    //model
                    try {
                        jsonObject.put("productId", jsonObject.getString("product_id"));
                        jsonObject.put("type", "inapp");
                        // Reads the numeric price before the next line overwrites it. For example,
                        // 1.99 gives about 1990000.0 micros.
                        jsonObject.put("price_amount_micros", jsonObject.getDouble("price") * 1e6);
                        // Replaces price with text, e.g. "USD1.99". Once it is text, getDouble on
                        // price would throw, so this line has to come after the micros line.
                        jsonObject.put("price", "USD" + jsonObject.getDouble("price"));
                        jsonObject.put("price_currency_code", "USD");
                        jsonObject.put("title", "");
                        jsonObject.put("description", "");
                    } catch (Exception e) {
                        Logger.error("getProductList", "JSONObject Exception:", e);
                    }
                    // Added even when reshaping failed, holding whichever keys were set before the
                    // error.
                    products.add(jsonObject.toString());
                }
                PayManager.setProductList(this.owner, products);
                // The list is published only when deliver is set and a callback exists.
                if (this.deliver && this.callback != null) {
                    GooglePayManager.getInstance().setLastQueryTime(SystemClock.elapsedRealtime() / 1000);
                    GooglePayManager.getInstance().setProductDetailsList(products);
                    PayManager.reportProductList(this.owner, products, this.deliver);
                }
            } else if (code == 147) {
                String resultMsg = jsonResult.getString("msg");
                // The server's msg text is reported together with code 147.
                PayManager.reportPayError(this.owner, code, resultMsg);
            } else if (code == 104) {
                //时间戳无效
                NeoUtils.getServerTime(true);
                PayManager.retryScheduling(this.owner, this.deliver);
            }
        } catch (SocketTimeoutException e) {
            Logger.error("getProductList", "SocketTimeoutException:", e);
            // A timeout reports 1900001 at once and schedules no retry.
            PayManager.reportPayError(this.owner, 1900001, e.getMessage());
        } catch (Exception e) {
            Logger.error("getProductList", "Exception:", e);
            // Other exceptions, JSON errors included, schedule a retry until retryCount equals 2,
            // then report 1903005. This task only reads retryCount.
            if (this.owner.retryCount == 2) {
                PayManager.reportPayError(this.owner, 1903005, "Exception:" + e.getLocalizedMessage());
            } else {
                PayManager.retryScheduling(this.owner, this.deliver);
            }
            e.printStackTrace();
            // Every general exception is reported with the product list URL, whether or not a
            // retry was scheduled.
            ApiLogReporter.reportException("pay", ApiUrls.getProductListByGoogleUrl(), e);
        }

    }
}
