/*
 * Sends one completed Play purchase to the server through invokeNotify. It passes the profile id
 * and product id read from the purchase JSON, the JSON itself, and the Base64 of the signature.
 * First, when the purchase carries an account id and the pay_account preference read gives an
 * empty value, invokeSaveAccount is called with that id and the user's access token. An exception
 * anywhere ends the task with only a log entry.
 */
package app.pay;

import android.text.TextUtils;
import android.util.Base64;

import com.android.billingclient.api.Purchase;

import org.json.JSONObject;

import neo.util.Logger;
import app.login.LoginManager;
import app.login.UserInfo;
import neo.sdk.PreferenceUtil;

public final class NotifyPurchaseTask implements Runnable {

    private final Purchase purchase;

    private final GooglePayManager owner;

    public NotifyPurchaseTask(GooglePayManager owner, Purchase purchase) {
        this.owner = owner;
        this.purchase = purchase;
    }

    @Override
    public final void run() {
        try {
            JSONObject jsonPurchase = new JSONObject(this.purchase.getOriginalJson());
            String accountId;
            String gInfo = "";
            String externalId;

            try {
                gInfo = jsonPurchase.getString("productId");
                accountId = jsonPurchase.getString("obfuscatedProfileId");
                externalId = jsonPurchase.getString("obfuscatedAccountId");
            } catch (Exception e) {
                accountId = GooglePayManager.getPayChannel(this.owner);
                Logger.error("toNotify", "orderId is Exception:", e);
                externalId = "";
            }

            if (!TextUtils.isEmpty(externalId)) {
                // A non-empty value read here means the account was already saved, so the save is
                // skipped.
                String saveId = PreferenceUtil.readPreference(GooglePayManager.getActivity(this.owner), "pay_account", externalId);
                if (TextUtils.isEmpty(saveId)) {
                    UserInfo userInfo = LoginManager.getInstance().getUserInfo(GooglePayManager.getActivity(this.owner));
                    GooglePayManager.invokeSaveAccount(this.owner, GooglePayManager.getActivity(this.owner), externalId, userInfo.getAccessToken());
                } else {
                    Logger.debug("PreferencesUtils is has accountID" + externalId);
                }
            }

            Logger.info("toNotify", "purchase is getSignature:", purchase.getSignature());
            // The Base64 DEFAULT flag wraps long output with line breaks, and this wrapped form is
            // exactly what invokeNotify receives.
            Logger.info("toNotify", "purchase is getSignature Base64:" + Base64.encodeToString(purchase.getSignature().getBytes(), Base64.DEFAULT), "");
            GooglePayManager.invokeNotify(this.owner, accountId, this.purchase.getOriginalJson(),
                    Base64.encodeToString(purchase.getSignature().getBytes(), Base64.DEFAULT), gInfo);

        } catch (Exception e) {
            Logger.error("toNotify", "toNotify Exception:", e);
        }
    }
}
