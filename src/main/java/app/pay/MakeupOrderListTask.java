/*
 * Fetches, from a background thread, the order list returned by the makeup-order endpoint and
 * passes each order to NeoManager.onClientConsume. Only device parameters are sent, encrypted and
 * signed like the other gateway calls. The reply's data field is decrypted into a JSON array of
 * order objects.
 */
package app.pay;

import android.app.Activity;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import neo.sdk.ApiLogReporter;
import neo.sdk.HttpUtil;
import neo.sdk.ParamBuilder;
import config.SdkConfig;
import neo.util.Logger;
import neo.util.ToastHelper;
import neo.sdk2.ApiUrls;
import neo.sdk2.NeoUtils;
import neo.sdk3.NeoManager;

/**
 * Background task that fetches and replays orders that need to be repaired.
 */
public final class MakeupOrderListTask implements Runnable {
    public final Activity activity;

    public MakeupOrderListTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // Device parameters come from NeoManager's activity instance, not from the activity
            // field, which is used only for the toast.
            Map<String, Object> deviceParams = ParamBuilder.buildDeviceParams(NeoManager.getInstance().getActivityInstance());
            String paramsJson = NeoUtils.mapToJsonString(deviceParams);
            String key = SdkConfig.getInstance().getAesKey().replaceAll("\r\n|\r|\n", "");
            String iv = SdkConfig.getInstance().getAesIv().replaceAll("\r\n|\r|\n", "");
            String requestData = NeoUtils.encryptAesBase64Oneline(paramsJson, key, iv).replaceAll("\r\n|\r|\n", "");
            String sign = NeoUtils.rsaEncrypt(iv + key, SdkConfig.getInstance().getRsaPublicKey()).replaceAll("\r\n|\r|\n", "");

            Map<String, Object> params = ParamBuilder.buildDataParams(requestData);
            String response = HttpUtil.postFormSigned(ApiUrls.getMakeupOrderListUrl(), params, requestData, sign);

            JSONObject outerJson = new JSONObject(response);
            int code = outerJson.getInt("code");
            String msg = outerJson.getString("msg");
            if (code == 0) {
                String decodeData = outerJson.getString("data");
                decodeData = NeoUtils.decryptFromBase64(decodeData, key, iv).replaceAll("\r\n|\r|\n", "");
                // The gateway's msg is shown as a toast on every success, even when the array is
                // empty.
                ToastHelper.showToast(activity, msg);
                JSONArray orders = new JSONArray(decodeData);
                if (orders.length() > 0) {
                    // Each order's orderId and its full JSON text go to onClientConsume; an order
                    // without orderId throws and ends the loop, so the orders after it are
                    // skipped.
                    for (int i = 0; i < orders.length(); i++) {
                        JSONObject orderJson = new JSONObject(orders.getString(i));
                        String orderId = orderJson.getString("orderId");
                        NeoManager.getInstance().onClientConsume(orderId, orderJson.toString());
                    }
                }
            } else {
                Logger.warn("pay makeupOrderList code:" + code + ", msg：" + msg);
            }
        } catch (Exception e) {
            Logger.error("pay", "makeupOrderList:", e);
            ApiLogReporter.reportException("pay", ApiUrls.getPaymentGatewayUrl(), e);
        }
    }
}
