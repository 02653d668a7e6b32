/*
 * Picks an offer token for one ProductDetails and launches the Play Billing purchase flow with the
 * user's account and the given profile id. For subscriptions the token comes from the offer whose
 * base plan id equals the owner's purchaseOptionIds entry for the product. For one-time products
 * it comes from the option whose purchase option id matches that entry. When nothing matches, the
 * first subscription offer or the default one-time offer is used. Only the immediate launch result
 * is checked; a code other than 0 becomes failure 1903012.
 */
package app.pay;

import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.google.firebase.crashlytics.buildtools.reloc.com.google.common.collect.ImmutableList;

import neo.util.Logger;
import app.login.LoginManager;
import app.login.UserInfo;

public final class LaunchBillingFlowTask implements Runnable {

    private final GooglePayManager owner;

    private final ProductDetails iProductDetails;

    private final String profileId;

    public LaunchBillingFlowTask(GooglePayManager owner, ProductDetails iProductDetails, String profileId) {
        this.owner = owner;
        this.iProductDetails = iProductDetails;
        this.profileId = profileId;
    }

    @Override
    public final void run() {
        UserInfo userInfo = LoginManager.getInstance().getUserInfo(GooglePayManager.getActivity(this.owner));
        // Stays empty until an offer is chosen. The isEmpty checks below use that to switch to a
        // default offer.
        String token = "";
        if (this.iProductDetails.getProductType().equals(BillingClient.ProductType.SUBS)) {
            Logger.info("onProductDetailsResponse", "getSubscriptionOfferDetails:", "" + this.iProductDetails.getSubscriptionOfferDetails().size());
            // The loop has no break, so when several base plans match, the last matching offer's
            // token is kept.
            if(this.iProductDetails.getSubscriptionOfferDetails().size() >= 2){
                for(ProductDetails.SubscriptionOfferDetails subscriptionOfferDetails: this.iProductDetails.getSubscriptionOfferDetails() ){
                    Logger.debug("onProductDetailsResponse"+"  OptionId:"+subscriptionOfferDetails.getOfferToken());
                    Logger.debug("onProductDetailsResponse"+"  offerId:"+subscriptionOfferDetails.getOfferId());
                    Logger.verbose("onProductDetailsResponse"+"  getBasePlanId:"+subscriptionOfferDetails.getBasePlanId());
                    Logger.verbose("onProductDetailsResponse"+"  getProductId:"+this.owner.purchaseOptionIds.get(this.iProductDetails.getProductId()));

                    // A product with no purchaseOptionIds entry gives null, equals(null) is false,
                    // and no offer matches.
                    if(subscriptionOfferDetails.getBasePlanId().equals(this.owner.purchaseOptionIds.get(this.iProductDetails.getProductId()))){
                        token =subscriptionOfferDetails.getOfferToken();
                        Logger.debug("onProductDetailsResponse"+"  pay OptionId:"+subscriptionOfferDetails.getBasePlanId());
                        Logger.debug("onProductDetailsResponse"+"  pay offerId:"+subscriptionOfferDetails.getOfferId());
                        Logger.debug("onProductDetailsResponse"+"  pay Price:"+subscriptionOfferDetails.getPricingPhases());

                    }
                }
            }else if(this.iProductDetails.getSubscriptionOfferDetails().size() == 1){
                // A single offer is taken as it is, without comparing its base plan.
                ProductDetails.SubscriptionOfferDetails subscriptionOfferDetails = (ProductDetails.SubscriptionOfferDetails)this.iProductDetails.getSubscriptionOfferDetails().get(0);
                token = subscriptionOfferDetails.getOfferToken();
                Logger.info("onProductDetailsResponse", "getBasePlanId:", subscriptionOfferDetails.getBasePlanId());
                Logger.info("onProductDetailsResponse", "getOfferId:", subscriptionOfferDetails.getOfferId());
            }

            // Covers two or more offers with no match. get(0) needs at least one offer in the
            // list.
            if (TextUtils.isEmpty(token)) {
                token = ((ProductDetails.SubscriptionOfferDetails)this.iProductDetails.getSubscriptionOfferDetails().get(0)).getOfferToken();
            }
        } else {
            // Matching only runs with two or more purchase options. With one option, the default
            // offer below is used.
            if(this.iProductDetails.getOneTimePurchaseOfferDetailsList().size() >= 2){
                Logger.info("onProductDetailsResponse", "getOneTimePurchaseOfferDetails:", "" + this.iProductDetails.getOneTimePurchaseOfferDetailsList().size());
                for (ProductDetails.OneTimePurchaseOfferDetails offerDetails :this.iProductDetails.getOneTimePurchaseOfferDetailsList()){
                    Logger.debug("onProductDetailsResponse"+"  OptionId:"+offerDetails.getPurchaseOptionId());
                    // As with subscriptions, a missing map entry matches nothing, and the last
                    // match wins.
                    if(offerDetails.getPurchaseOptionId().equals(this.owner.purchaseOptionIds.get(this.iProductDetails.getProductId()))){
                        token =  offerDetails.getOfferToken();
                        Logger.debug("onProductDetailsResponse"+"  pay OptionId:"+offerDetails.getPurchaseOptionId());
                        Logger.debug("onProductDetailsResponse"+"  pay Price:"+offerDetails.getFormattedPrice());
                    }
                }
            }
            if (TextUtils.isEmpty(token)) {
                // Fallback when there were fewer than two options or none matched the wanted
                // purchase option id.
                token = this.iProductDetails.getOneTimePurchaseOfferDetails().getOfferToken();
                Logger.debug("onProductDetailsResponse"+"  pay OptionId:"+this.iProductDetails.getOneTimePurchaseOfferDetails().getPurchaseOptionId());
                Logger.debug("onProductDetailsResponse"+"  pay Price:"+this.iProductDetails.getOneTimePurchaseOfferDetails().getFormattedPrice());
            }
        }
        // Each flow carries exactly one product with its chosen offer token.
        ImmutableList productDetailsParamsList = ImmutableList.of(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(this.iProductDetails)
                        .setOfferToken(token)
                        .build()
        );
        // The account id is the user's account turned into text by string concatenation.
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .setIsOfferPersonalized(true)
                .setObfuscatedAccountId("" + userInfo.getAccount())
                .setObfuscatedProfileId(this.profileId)
                .build();
        // The flow opens on the manager's activity using the manager's billing client. The outcome
        // of the purchase itself is not handled here.
        BillingResult launchResult = GooglePayManager.getBillingClient(this.owner).launchBillingFlow(GooglePayManager.getActivity(this.owner), billingFlowParams);
        // 0 is the billing OK code. Any other code is put into the failure message.
        if (launchResult.getResponseCode() != 0) {
            this.owner.onPayFail(
                    1903012,
                    "Google payment page failed to open !code:" + launchResult.getResponseCode(),
                    "",
                    ""
            );
        }
    }
}
