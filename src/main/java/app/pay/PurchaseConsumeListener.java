package app.pay;

import neo.sdk.ClientOrderStore;
import neo.util.Logger;

import android.text.TextUtils;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class PurchaseConsumeListener implements ConsumeResponseListener {
    public final String purchaseToken;
    public final JSONObject purchaseInfo;
    public final GooglePayManager owner;

    public PurchaseConsumeListener(GooglePayManager owner_, String token, JSONObject purchaseInfo_) {
        owner = owner_;
        purchaseToken = token;
        purchaseInfo = purchaseInfo_;
    }

    @Override
    public final void onConsumeResponse(BillingResult billingResult, String purchaseToken_) {
        Logger.info("consumePurchase", "onConsumeResponse" + billingResult.toString() + " , purchaseToken:" + purchaseToken_, "");
        // These steps run for every response code, so a failed consume takes the same path. They
        // use the token captured at construction, not the one passed to this method.
        GooglePayManager.invokeSavePrePay(owner, purchaseToken);
        try {
            GooglePayManager.invokeDeleteAccount(owner, GooglePayManager.getActivity(owner), purchaseInfo.getString("obfuscatedAccountId"));
        } catch (JSONException ex) {
            Logger.error("pay account deletAccount catch Exception:" + ex.getLocalizedMessage());
        }
        if (GooglePayManager.getPayCallback(owner) != null) {
            GooglePayManager.getActivity(owner).runOnUiThread(new PaySuccessNotifyTask(this));
        }
        String tmpOrderId = null;
        try {
            tmpOrderId = purchaseInfo.getString("obfuscatedProfileId");
        } catch (JSONException ex) {
            Logger.warn("google ipa consume:" + ex.getMessage());
        }
        if (!TextUtils.isEmpty(tmpOrderId)) {
            ClientOrderStore.getInstance().saveOrder(GooglePayManager.getActivity(owner), tmpOrderId, "1");
        } else {
            Logger.warn("google ipa consume order id is null");
        }
    }
}
