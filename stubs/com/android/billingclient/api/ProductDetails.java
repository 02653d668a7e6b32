// Stand-in for Google Play Billing's ProductDetails (PBL 8 shape), built from one entry of the billing
// stand-in's catalogue: a one-time product has one purchase option, a subscription one base-plan offer.
package com.android.billingclient.api;

import org.json.JSONObject;

import java.util.Collections;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

public final class ProductDetails {

    private final JSONObject json;
    private final OneTimePurchaseOfferDetails oneTimeOffer;
    private final SubscriptionOfferDetails subscriptionOffer;

    ProductDetails(JSONObject json) {
        this.json = json;
        long micros = json.optLong("price_amount_micros");
        String currency = json.optString("price_currency_code", "USD");
        // Builds the price in US format, so 990000 micros in USD gives $0.99, where the real class
        // returns the price Play formats for the user's locale.
        String formatted = Currency.getInstance(currency).getSymbol(Locale.US) + String.format(Locale.US, "%.2f", micros / 1000000.0);
        // A made-up token built from the product id; real offer tokens are opaque strings from
        // Play.
        String offerToken = "offer-token-" + json.optString("productId");
        if (BillingClient.ProductType.SUBS.equals(json.optString("type"))) {
            oneTimeOffer = null;
            subscriptionOffer = new SubscriptionOfferDetails(json.optString("basePlanId", "base"), offerToken, formatted);
        } else {
            oneTimeOffer = new OneTimePurchaseOfferDetails(json.optString("purchaseOptionId", "base"), offerToken, formatted, micros, currency);
            subscriptionOffer = null;
        }
    }

    public String getProductId() {
        return json.optString("productId");
    }

    public String getProductType() {
        return json.optString("type");
    }

    public String getTitle() {
        return json.optString("title");
    }

    public String getDescription() {
        return json.optString("description");
    }

    /** The default one-time offer; null for a subscription. */
    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return oneTimeOffer;
    }

    /** Every purchase option of a one-time product; null for a subscription. */
    public List<OneTimePurchaseOfferDetails> getOneTimePurchaseOfferDetailsList() {
        return oneTimeOffer == null ? null : Collections.singletonList(oneTimeOffer);
    }

    /** The offers of a subscription; null for a one-time product. */
    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return subscriptionOffer == null ? null : Collections.singletonList(subscriptionOffer);
    }

    @Override
    public String toString() {
        return "ProductDetails{jsonString='" + json + "'}";
    }

    public static final class OneTimePurchaseOfferDetails {
        private final String purchaseOptionId;
        private final String offerToken;
        private final String formattedPrice;
        private final long priceAmountMicros;
        private final String priceCurrencyCode;

        OneTimePurchaseOfferDetails(String purchaseOptionId, String offerToken, String formattedPrice, long priceAmountMicros, String priceCurrencyCode) {
            this.purchaseOptionId = purchaseOptionId;
            this.offerToken = offerToken;
            this.formattedPrice = formattedPrice;
            this.priceAmountMicros = priceAmountMicros;
            this.priceCurrencyCode = priceCurrencyCode;
        }

        public String getPurchaseOptionId() {
            return purchaseOptionId;
        }

        public String getOfferToken() {
            return offerToken;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }

        public String getPriceCurrencyCode() {
            return priceCurrencyCode;
        }
    }

    public static final class SubscriptionOfferDetails {
        private final String basePlanId;
        private final String offerToken;
        private final PricingPhases pricingPhases;

        SubscriptionOfferDetails(String basePlanId, String offerToken, String formattedPrice) {
            this.basePlanId = basePlanId;
            this.offerToken = offerToken;
            this.pricingPhases = new PricingPhases(formattedPrice);
        }

        public String getBasePlanId() {
            return basePlanId;
        }

        /** A base-plan offer has no offer id. */
        public String getOfferId() {
            return null;
        }

        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return pricingPhases;
        }
    }

    /** The price phases of a subscription offer: here one recurring phase. */
    public static final class PricingPhases {
        private final String formattedPrice;

        PricingPhases(String formattedPrice) {
            // Holds only the formatted price and has no list of phases, unlike the real class.
            this.formattedPrice = formattedPrice;
        }

        @Override
        public String toString() {
            return "PricingPhases{" + formattedPrice + "/P1M}";
        }
    }
}
