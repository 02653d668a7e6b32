/*
 * Handles the server reply to a common pay request and picks a pay route from the
 * ThirdLoginManager flags and SdkConfig. An error is logged and reported to NeoManager's pay
 * callback as a failure. On success the response body is ignored, and the checks run in this
 * order: review or restricted mode, then bindEnabled, then googlePay with webPay and the "pay"
 * permission. Anything else goes to GooglePayManager.
 */
package neo.sdk3;

import neo.sdk.ThirdLoginManager;
import neo.sdk2.NeoUtils;
import neo.util.Logger;
import neo.util.TaskRunner;
import config.SdkConfig;
import callback.PayCallback;
import neo.net.HttpClient;

import app.pay.GooglePayManager;
import app.pay.NeoPayView;

import java.util.Map;

/**
 * 通用支付流程回调。
 *
 * <p>服务端返回后决定走不同支付流程：</p>
 * <ul>
 *   <li>reviewMode 或 SdkConfig 受限 → GooglePayManager 支付</li>
 *   <li>bindEnabled → NeoManager.startProductPayFor</li>
 *   <li>googlePay + webPay + 允许 "pay" → NeoPayView</li>
 *   <li>其他情况 → GooglePayManager 支付</li>
 * </ul>
 */
public final class PayCommonCallback implements HttpClient.Callback {
    public final NeoManager sdk;
    public final Map params;

    /**
     * @param sdk 外部 NeoManager 引用
     * @param params 原始支付参数 Map
     */
    public PayCommonCallback(NeoManager sdk, Map params) {
        this.sdk = sdk;
        this.params = params;
    }

    @Override
    public final void onError(int code, String msg) {
        Logger.report("pay", "callCommon onError code:" + code + " , error:" + msg, "");
        // The pay callback is looked up only when the posted task runs; if it is null then, no
        // failure is reported, and the numeric code is passed as a string.
        TaskRunner.post(() -> {
            PayCallback payCallback = NeoManager.getPayCallback(sdk);
            if (payCallback != null) {
                payCallback.onPayFailed("" + code, msg);
            }
        });
    }

    @Override
    public final void onSuccess(String result) {
        NeoUtils.noopLog("dc_neo_sdk_pay_click", 0);
        boolean disabled = ThirdLoginManager.getInstance().reviewMode;
        Logger.debug("isReview" + disabled);
        // reviewMode 或 SdkConfig 受限 → GooglePayManager
        if (disabled || SdkConfig.getInstance().isRestricted()) {
            GooglePayManager.getInstance().startPay(NeoManager.getActivity(sdk), params, false, NeoManager.getPayCallback(sdk));
            return;
        }
        // bindEnabled 且未禁用 → startProductPayFor
        if (ThirdLoginManager.getInstance().bindEnabled && !ThirdLoginManager.getInstance().reviewMode && !SdkConfig.getInstance().isRestricted()) {
            NeoManager.startProductPayFor(sdk, params, true);
            return;
        }
        // googlePay + webPay + 允许 "pay" → NeoPayView
        if (ThirdLoginManager.getInstance().googlePay && ThirdLoginManager.getInstance().webPay && NeoUtils.isAllowed("pay")) {
            NeoPayView.getInstance().showPayView(NeoManager.getActivity(sdk), params, NeoManager.getPayCallback(sdk));
        } else {
            GooglePayManager.getInstance().startPay(NeoManager.getActivity(sdk), params, false, NeoManager.getPayCallback(sdk));
        }
    }
}
