// Stand-in for Google Play Billing's BillingClient (PBL 8 shape): connects at once, answers product
// details from a small catalogue it holds, and answers every launched purchase unpaid (USER_CANCELED).
// Only a test's own call (setNextPurchasePaid, addPaidPurchase) makes a purchase paid; consume removes it.
// Every result is delivered on the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class BillingClient {

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private ProductType() {
        }
    }

    private static final int SERVICE_DISCONNECTED = -1;
    private static final int OK = 0;
    private static final int USER_CANCELED = 1;
    private static final int ITEM_NOT_OWNED = 8;

    /** The products Play knows for this app, by product id (the catalogue the server stand-in names too). */
    private static final Map<String, ProductDetails> CATALOGUE = new LinkedHashMap<>();

    /** Purchases the user owns and has not consumed yet. */
    private static final List<Purchase> OWNED = new ArrayList<>();

    private static boolean nextPurchasePaid;

    /** The example game's products, the catalogue at start. */
    public static final String DEFAULT_CATALOGUE = "["
            + "{\"productId\":\"com.example.neogame.gems_60\",\"title\":\"60 Gems\",\"description\":\"A pouch of 60 gems\",\"price_amount_micros\":990000,\"price_currency_code\":\"USD\"},"
            + "{\"productId\":\"com.example.neogame.gems_300\",\"title\":\"300 Gems\",\"description\":\"A chest of 300 gems\",\"price_amount_micros\":4990000,\"price_currency_code\":\"USD\"},"
            + "{\"productId\":\"com.example.neogame.sub.monthly\",\"title\":\"Monthly Pass\",\"description\":\"Daily rewards for 30 days\",\"price_amount_micros\":9990000,\"price_currency_code\":\"USD\"}"
            + "]";

    static {
        setCatalogue(DEFAULT_CATALOGUE);
    }

    /**
     * Replaces the catalogue. json is an array of {productId, title, description, price_amount_micros,
     * price_currency_code[, type][, purchaseOptionId][, basePlanId]}; an id holding ".sub." is a subscription
     * unless type says otherwise.
     */
    public static synchronized void setCatalogue(String json) {
        try {
            JSONArray array = new JSONArray(json);
            CATALOGUE.clear();
            for (int i = 0; i < array.length(); i++) {
                JSONObject product = array.getJSONObject(i);
                String productId = product.getString("productId");
                if (!product.has("type")) {
                    product.put("type", productId.contains(".sub.") ? ProductType.SUBS : ProductType.INAPP);
                }
                CATALOGUE.put(productId, new ProductDetails(product));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException("bad catalogue: " + e.getMessage(), e);
        }
    }

    /** Used only by tests: the next launched purchase is paid instead of cancelled. */
    public static synchronized void setNextPurchasePaid(boolean paid) {
        nextPurchasePaid = paid;
    }

    /** Used only by tests: the user owns a paid, unconsumed purchase of productId (e.g. left by a crash). */
    public static synchronized Purchase addPaidPurchase(String productId, String obfuscatedAccountId, String obfuscatedProfileId) {
        Purchase purchase = newPurchase(productId, obfuscatedAccountId, obfuscatedProfileId);
        OWNED.add(purchase);
        return purchase;
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder enableAutoServiceReconnection() {
            // Ignored: this stub never drops its connection, so there is nothing to reconnect.
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            // The params are ignored and build never asks for them, unlike the real builder, which
            // throws when pending purchases are not enabled.
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(context, listener);
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    private final Context context;

    private final PurchasesUpdatedListener purchasesUpdatedListener;

    private boolean connected;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.purchasesUpdatedListener = listener;
    }

    public void startConnection(final BillingClientStateListener listener) {
        // Connects at once and always answers OK; the real client binds to the Play Store service
        // and can fail or disconnect.
        connected = true;
        post(() -> listener.onBillingSetupFinished(result(OK, "")));
    }

    public void endConnection() {
        connected = false;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener listener) {
        if (!connected) {
            post(() -> listener.onProductDetailsResponse(result(SERVICE_DISCONNECTED, "Service disconnected."), new QueryProductDetailsResult(new ArrayList<>())));
            return;
        }
        final List<ProductDetails> found = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (QueryProductDetailsParams.Product product : params.products) {
                ProductDetails details = CATALOGUE.get(product.productId);
                if (details != null && details.getProductType().equals(product.productType)) {
                    found.add(details);
                }
            }
        }
        post(() -> listener.onProductDetailsResponse(result(OK, ""), new QueryProductDetailsResult(found)));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!connected) {
            return result(SERVICE_DISCONNECTED, "Service disconnected.");
        }
        final boolean paid;
        final List<Purchase> bought = new ArrayList<>();
        synchronized (BillingClient.class) {
            // No purchase screen is shown and the activity and offer token are ignored; the result
            // is a cancel unless a test armed one paid purchase, and that arming is then reset.
            paid = nextPurchasePaid;
            nextPurchasePaid = false;
            if (paid) {
                for (BillingFlowParams.ProductDetailsParams item : params.productDetailsParamsList) {
                    Purchase purchase = newPurchase(item.productDetails.getProductId(), params.obfuscatedAccountId, params.obfuscatedProfileId);
                    // Owned purchases live only in this static list, shared by every client and
                    // lost when the process ends, unlike Play, which keeps them with the account.
                    OWNED.add(purchase);
                    bought.add(purchase);
                }
            }
        }
        if (paid) {
            post(() -> purchasesUpdatedListener.onPurchasesUpdated(result(OK, ""), bought));
        } else {
            post(() -> purchasesUpdatedListener.onPurchasesUpdated(result(USER_CANCELED, "User canceled."), null));
        }
        return result(OK, "");
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener listener) {
        if (!connected) {
            post(() -> listener.onQueryPurchasesResponse(result(SERVICE_DISCONNECTED, "Service disconnected."), new ArrayList<>()));
            return;
        }
        final List<Purchase> list = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (Purchase purchase : OWNED) {
                ProductDetails details = CATALOGUE.get(purchase.getProducts().get(0));
                String type = details != null ? details.getProductType() : ProductType.INAPP;
                if (type.equals(params.productType)) {
                    list.add(purchase);
                }
            }
        }
        post(() -> listener.onQueryPurchasesResponse(result(OK, ""), list));
    }

    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener listener) {
        final String token = params.purchaseToken;
        if (!connected) {
            post(() -> listener.onConsumeResponse(result(SERVICE_DISCONNECTED, "Service disconnected."), token));
            return;
        }
        boolean removed = false;
        synchronized (BillingClient.class) {
            for (int i = 0; i < OWNED.size(); i++) {
                if (OWNED.get(i).getPurchaseToken().equals(token)) {
                    OWNED.remove(i);
                    removed = true;
                    break;
                }
            }
        }
        final BillingResult result = removed ? result(OK, "") : result(ITEM_NOT_OWNED, "Item not owned.");
        post(() -> listener.onConsumeResponse(result, token));
    }

    private static Purchase newPurchase(String productId, String accountId, String profileId) {
        try {
            JSONObject json = new JSONObject();
            String id = UUID.randomUUID().toString().replace("-", "");
            json.put("orderId", "GPA." + id.substring(0, 4) + "-" + id.substring(4, 8) + "-" + id.substring(8, 12) + "-" + id.substring(12, 17));
            json.put("productId", productId);
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", 0);
            json.put("purchaseToken", UUID.randomUUID().toString() + "." + id);
            if (accountId != null) {
                json.put("obfuscatedAccountId", accountId);
            }
            if (profileId != null) {
                json.put("obfuscatedProfileId", profileId);
            }
            json.put("quantity", 1);
            json.put("acknowledged", false);
            String originalJson = json.toString();
            // The signature is a Base64 SHA-256 of the JSON, not a signature made by Google Play,
            // so it will not verify against the app's Play public key.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(originalJson.getBytes("UTF-8"));
            return new Purchase(originalJson, Base64.encodeToString(digest, Base64.NO_WRAP));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
