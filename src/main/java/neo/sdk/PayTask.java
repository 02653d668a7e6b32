/*
 * Deducts in-app coins for one order by blocking on a signed, AES-encrypted form post, so it must
 * run off the main thread. Code 0 closes the pay view, posts a reload to the payer's UI thread and
 * hands the order to ClientOrderStore as type "1". Code 778 starts either a pay precheck or a
 * recharge dialog. Any other code or exception hides the progress dialog, resets
 * GooglePayManager's paying state and posts an error message. UI work is posted only while
 * ActivityHolder.callbackHolder is set.
 */
package neo.sdk;

import android.app.Activity;

import java.util.Map;

import org.json.JSONObject;

import app.pay.GooglePayManager;
import app.pay.NeoPayView;
import neo.sdk2.ApiUrls;
import neo.sdk2.NeoUtils;
import neo.sdk2.ProgressDialogManager;
import neo.util.Logger;
import neo.util.TaskRunner;
import callback.PayCallback;
import config.SdkConfig;
import app.login.LoginManager;
import app.login.UserInfo;
import precheck.PayPrecheck;

public final class PayTask implements Runnable {

	public final Activity activity;

	public final PayCallback callback;

	public final String orderId;

	/**
	 * The only constructor sets this to false, so a 778 response takes the PayPrecheck branch.
	 */
	public final boolean retryOnFail;

	public final ActivityHolder payer;

	public PayTask(ActivityHolder activityHolder, Activity activity,
			String orderId, PayCallback callback) {
		this.payer = activityHolder;
		this.activity = activity;
		this.orderId = orderId;
		this.retryOnFail = false;
		this.callback = callback;
	}

	@Override
	public final void run() {
		try {
			Map<String, Object> deviceParams = ParamBuilder
					.buildDeviceParams(this.activity);
			// The order id is sent both inside the encrypted payload and as a plain form field.
			deviceParams.put("orderId", this.orderId);
			String sortParams = NeoUtils.mapToJsonString(deviceParams);
			String neoKey = SdkConfig.getInstance().getAppKey()
					.replaceAll("\r\n|\r|\n", "");
			String neoSecret = SdkConfig.getInstance().getAppSecret()
					.replaceAll("\r\n|\r|\n", "");
			String encryptParams = NeoUtils
					.encryptAesBase64Oneline(sortParams, neoKey, neoSecret)
					.replaceAll("\r\n|\r|\n", "");
			String rsaData = neoSecret + neoKey;
			String rsaSecret = NeoUtils.rsaEncrypt(rsaData, SdkConfig.getInstance().getPublicKey())
					.replaceAll("\r\n|\r|\n", "");
			Map<String, Object> dataParams = ParamBuilder.buildDataParams(encryptParams);
			UserInfo userInfo = LoginManager.getInstance().getUserInfo(this.activity);
			dataParams.put("orderId", this.orderId);
			if (userInfo != null)
				dataParams.put("account", userInfo.getAccount());
			String responseData = HttpUtil.postFormSigned(
					ApiUrls.getDeductNeoCoinUrl(), dataParams, encryptParams,
					rsaSecret);
			JSONObject jsonObject = new JSONObject(responseData);
			int code = jsonObject.getInt("code");
			if (code == 0) {
				NeoPayView.getInstance().dismiss();
				NeoUtils.trackEvent("neosdk_pay_success", 0);
				// ReloadTask runs on the payer's activity through runOnUiThread, and only while
				// the static callbackHolder is non-null.
				if (ActivityHolder.callbackHolder != null) {
					this.payer.activity.runOnUiThread(new ReloadTask());
				}
				// Type "1" is not "2", so saveOrder goes on to its pay-mode check and starts
				// polling only in client pay mode.
				ClientOrderStore.getInstance().saveOrder(this.activity, this.orderId, "1");
				return;
			}
			// 778: payment could not be completed, retry or offer a recharge
			if (code == 778) {
				NeoUtils.trackEvent("neosdk_pay_fail", 0);
				ProgressDialogManager.getInstance().dismissProgressDialog();
				if (!this.retryOnFail) {
					PayPrecheck.getInstance().check(this.activity, new PayCallbackAdapter(this));
				} else {
					TaskRunner.executeAsync(new RechargeDialogTask(this.payer, this.activity));
				}
				GooglePayManager.getInstance().resetPaying();
				return;
			}
			ProgressDialogManager.getInstance().dismissProgressDialog();
			GooglePayManager.getInstance().resetPaying();
			// A missing type or repeat key is caught here, so the error report below still runs.
			try {
				int type = jsonObject.getInt("type");
				int repeat = jsonObject.getInt("repeat");
				if (type == 1) {
					String channelMessage = jsonObject.getString("code");
					String sdkMessage = jsonObject.getString("msg");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The message carries the numeric code; for example, code 500 gives "payment to pay
			// Exception:500".
			String errorMessage = "payment to pay Exception:" + code;
			NeoUtils.trackEvent("neosdk_pay_fail", 0);
			if (ActivityHolder.callbackHolder != null) {
				this.payer.activity.runOnUiThread(new ErrorReportTask(errorMessage));
			}
			return;
		} catch (Exception exception) {
			ProgressDialogManager.getInstance().dismissProgressDialog();
			GooglePayManager.getInstance().resetPaying();
			Logger.error("pay", "neob Pay to pay Exception:", exception);
			String errorMessage = "payment to pay Exception:" + exception.getLocalizedMessage();
			NeoUtils.trackEvent("neosdk_pay_fail", 0);
			if (ActivityHolder.callbackHolder != null) {
				this.payer.activity.runOnUiThread(new ErrorReportTask(errorMessage));
			}
            ApiLogReporter.reportException("pay", ApiUrls.getDeductNeoCoinUrl(), exception);
            return;
		}
	}
}
