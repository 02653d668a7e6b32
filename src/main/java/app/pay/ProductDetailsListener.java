/*
 * Turns an OK product details response into the product list. Each product becomes a JSON string
 * with productId, type, price fields, title and description, appended to productList. Its
 * formatted price is also stored in the manager's purchase option map. When a pay callback exists,
 * the query time is recorded, the list is stored on the manager and NotifyPayTask runs on the UI
 * thread. An empty or null list sends ProductListLoadTask2 there instead.
 */
package app.pay;

import android.os.SystemClock;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsResult;

import java.util.ArrayList;

import org.json.JSONObject;

import callback.PayCallback;
import neo.util.Logger;

public final class ProductDetailsListener implements ProductDetailsResponseListener {

    final GooglePayManager owner;

    /**
     * Not used on success. It is only passed on to PayManager.loadProducts when the response is
     * not OK.
     */
    final boolean deliver;

    /**
     * Appended to, never cleared, so entries stay from any earlier use of the same list.
     */
    final ArrayList productList;

    public ProductDetailsListener(GooglePayManager owner, boolean deliver, ArrayList productList) {
        this.owner = owner;
        this.deliver = deliver;
        this.productList = productList;
    }

    @Override
    public final void onProductDetailsResponse(BillingResult result, QueryProductDetailsResult queryProductDetailsResult) {
        Logger.info("onProductDetailsResponse", "onSkuDetailsResponse:" + result.getResponseCode(), "");
        // Code 0 is OK. Every other response code reloads products through PayManager with the
        // same deliver flag.
        switch (result.getResponseCode()) {
            case 0:
                //请求商品成功
                if (queryProductDetailsResult.getProductDetailsList() != null && !queryProductDetailsResult.getProductDetailsList().isEmpty()) {
                    Logger.info("onProductDetailsResponse", "skuDetailsList:", queryProductDetailsResult.getProductDetailsList().toString());
                    for (ProductDetails details : queryProductDetailsResult.getProductDetailsList()) {
                        JSONObject object = new JSONObject();
                        try {
                            // Each product is read as a one-time product. If these details are
                            // null, as Play Billing gives for a subscription, the call throws and
                            // the catch below logs it.
                            ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails = details.getOneTimePurchaseOfferDetails();
                            String formattedPrice = oneTimePurchaseOfferDetails.getFormattedPrice();
                            long price_amount_micros = oneTimePurchaseOfferDetails.getPriceAmountMicros();
                            String price_currency_code = oneTimePurchaseOfferDetails.getPriceCurrencyCode();
                            // With two or more options, the one whose id equals the
                            // purchaseOptionIds entry replaces the default price, micros and
                            // currency. With no match, the defaults stay.
                            if(details.getOneTimePurchaseOfferDetailsList().size() >= 2){
                                Logger.info("onProductDetailsResponse", "getOneTimePurchaseOfferDetails:", "" + details.getOneTimePurchaseOfferDetailsList().size());
                                for (ProductDetails.OneTimePurchaseOfferDetails offerDetails : details.getOneTimePurchaseOfferDetailsList()){
                                    if(offerDetails.getPurchaseOptionId().equals(this.owner.purchaseOptionIds.get(details.getProductId()))){
                                        Logger.info("onProductDetailsResponse", "getOneTimePurchaseOfferDetails:", "" + offerDetails.getPurchaseOptionId());
                                        formattedPrice =  offerDetails.getFormattedPrice();
                                        price_amount_micros = offerDetails.getPriceAmountMicros();
                                        price_currency_code = offerDetails.getPriceCurrencyCode();
                                    }
                                }
                            }
                            object.put("productId", details.getProductId());
                            object.put("type", details.getProductType());
                            object.put("price", formattedPrice);
                            // Micros are the price times one million, e.g. 1990000 for 1.99.
                            object.put("price_amount_micros", price_amount_micros);
                            object.put("price_currency_code", price_currency_code);
                            object.put("title", details.getTitle());
                            object.put("description", details.getDescription());
                            // Keyed by product id, so a later product with the same id overwrites
                            // the earlier price.
                            GooglePayManager.getPurchaseOptionMap(this.owner).put(details.getProductId(), formattedPrice);
                        } catch (Exception e) {
                            Logger.error("onProductDetailsResponse", "getSkuDetail Exception:", e);
                        }
                        // Added even after an exception. A product that failed before any put adds
                        // "{}", and one that failed part way adds only the fields already put.
                        this.productList.add(object.toString());
                    }
                    //now to show google pay info.
                    PayCallback payCallback = GooglePayManager.getPayCallback(this.owner);
                    // Without a callback, the list is built but not stored on the manager, nothing
                    // is shown, and the query time stays unchanged.
                    if (payCallback != null) {
                        // Whole seconds since boot, e.g. 3725400 ms becomes 3725.
                        GooglePayManager.setLastQueryTimeFor(this.owner, SystemClock.elapsedRealtime() / 1000);
                        this.owner.setProductDetailsList(this.productList);
                        GooglePayManager.getActivity(this.owner).runOnUiThread(new NotifyPayTask(this));
                    }
                } else {
                    Logger.warn("onProductDetailsResponse", "onSkuDetailsResponse skuDetailsList.isEmpty()", "");
                    PayCallback payCallback = GooglePayManager.getPayCallback(this.owner);
                    if (payCallback != null) {
                        // An OK response with no products is not retried; it only hands over to
                        // ProductListLoadTask2 when a callback exists.
                        GooglePayManager.getActivity(this.owner).runOnUiThread(new ProductListLoadTask2(this));
                    }
                }
                break;
            default:
                Logger.warn("onProductDetailsResponse", "billingClient not has Product: onSkuDetailsResponse code = ", result.getResponseCode() + "");
                // The reload goes through PayManager, not this listener, and this method sets no
                // limit on how often it repeats.
                PayManager.getInstance().loadProducts(GooglePayManager.getActivity(this.owner), GooglePayManager.getPayCallback(this.owner), this.deliver);
                break;
        }

    }


}
