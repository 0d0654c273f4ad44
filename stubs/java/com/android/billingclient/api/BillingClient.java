// Stand-in for the Google Play Billing library (com.android.billingclient.api): only the members the app calls.
// The store behind it is BillingStore: it answers unpaid unless a test's own call says otherwise.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_ALREADY_OWNED = 7;
    }

    public static final class ProductType {
        public static final String SUBS = "subs";
    }

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = !BillingStore.isUnavailable();
        stateListener.onBillingSetupFinished(ready ? result(BillingResponseCode.OK)
                : new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE, "billing unavailable on this device"));
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    /** Subscriptions are the only feature this store has. */
    public BillingResult isFeatureSupported(String feature) {
        return "subscriptions".equals(feature) ? result(BillingResponseCode.OK)
                : new BillingResult(BillingResponseCode.FEATURE_NOT_SUPPORTED, feature);
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.getProductList()) {
            ProductDetails details = BillingStore.findProduct(product.getProductId(), product.getProductType());
            if (details != null) {
                found.add(details);
            }
        }
        responseListener.onProductDetailsResponse(result(BillingResponseCode.OK), found);
    }

    /** Opens the purchase sheet: the purchase waits there until BillingStore.completePurchase. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingStore.launched(this, params);
        return result(BillingResponseCode.OK);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        responseListener.onQueryPurchasesResponse(result(BillingResponseCode.OK), BillingStore.ownedPurchases(params.getProductType()));
    }

    void purchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        listener.onPurchasesUpdated(billingResult, purchases);
    }

    private static BillingResult result(int code) {
        return new BillingResult(code, "");
    }
}
