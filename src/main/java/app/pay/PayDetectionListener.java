/*
 * Handles the product details query made for one order. On success it looks for the product whose
 * id equals the productId entry in the manager's payParams, then hands that product and the order
 * id to invokePayWithDetails. A nonzero response fails with 1903001. A null or empty list, or no
 * matching product, fails with 1903005. Each response ends in exactly one launch or one failure.
 */
package app.pay;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsResult;

import java.util.Iterator;

import neo.util.Logger;

public final class PayDetectionListener implements ProductDetailsResponseListener {

    private final GooglePayManager owner;

    private final String orderId;

    public PayDetectionListener(GooglePayManager owner, String orderId) {
        this.owner = owner;
        this.orderId = orderId;
    }

    @Override
    public final void onProductDetailsResponse(BillingResult result, QueryProductDetailsResult detailsResult) {
        int responseCode = result.getResponseCode();
        // The response code is checked first, so the product list is read only when the query
        // succeeded.
        if (responseCode != 0) {
            Logger.warn("googlePay", "Google payment environment detection error! code = " + responseCode, "");
            this.owner.onPayFail(
                    1903001,
                    "Google payment environment detection error! code:" + responseCode,
                    "",
                    ""
            );
            return;
        }

        if (detailsResult.getProductDetailsList() != null && !detailsResult.getProductDetailsList().isEmpty()) {
            ProductDetails skuDetails = null;
            Iterator iterator = detailsResult.getProductDetailsList().iterator();
            // The loop checks every product and never stops early, so if the same id came back
            // twice, the last one would be used.
            while (iterator.hasNext()) {
                ProductDetails productDetails = (ProductDetails) iterator.next();
                Logger.info("googlePay", "onSkuDetailsResponse skuDetails = ", productDetails.toString());
                Logger.info("googlePay", "onSkuDetailsResponse details.getProductId() = ", productDetails.getProductId());
                // The productId entry is read again on each pass and cast to String, then compared
                // against the returned id.
                if (((String) GooglePayManager.getPayParams(this.owner).get("productId")).equals(productDetails.getProductId())) {
                    skuDetails = productDetails;
                }
            }
            if (skuDetails != null) {
                // Launches for this.orderId with the product matched against payParams.
                GooglePayManager.invokePayWithDetails(this.owner, this.orderId, skuDetails);

            } else {
                // Products came back, but none had the requested id. responseCode is always 0 on
                // this path.
                Logger.warn("googlePay", "Google payment product detection error ! skuDetails is null.", "");
                this.owner.onPayFail(
                        1903005,
                        "Google payment product detection error! skuDetails is null. code:" + responseCode,
                        "",
                        ""
                );
            }
        } else {
            Logger.warn("googlePay", "Google Pay product list detection error! SkuDetails List.isEmpty !", "");
            // Uses the same code as an unmatched id, so 1903005 covers both an empty list and no
            // match.
            this.owner.onPayFail(
                    1903005,
                    "Google Pay product list detection error! SkuDetails List.isEmpty !  code:" + responseCode,
                    "",
                    ""
            );
        }
    }
}
