// Stand-in for the Google Play store behind the billing library: it knows any subscription product
// asked for, with the base plans below; nothing is owned and no purchase completes unless a test's
// own call says so.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class BillingStore {
    private static final List<Purchase> sOwned = new ArrayList<>();
    private static boolean sUnavailable;
    private static BillingClient sFlowClient;
    private static BillingFlowParams sFlow;
    private static int sTokenCount;

    /** The account already owns this subscription (acknowledged: already bound to an account). */
    public static synchronized Purchase setOwnedPurchase(String productId, boolean acknowledged) {
        Purchase purchase = new Purchase(productId, nextToken(), acknowledged, new AccountIdentifiers(null, null));
        sOwned.clear();
        sOwned.add(purchase);
        return purchase;
    }

    /** The device has no usable billing service: connecting answers BILLING_UNAVAILABLE. */
    public static synchronized void setUnavailable(boolean unavailable) {
        sUnavailable = unavailable;
    }

    /** The purchase sheet last opened, or null. */
    public static synchronized BillingFlowParams getLaunchedFlow() {
        return sFlow;
    }

    /**
     * The user pays on the open purchase sheet: the purchase, carrying the order's account and
     * profile ids, goes to the client's listener and is owned from now on (not yet acknowledged).
     */
    public static Purchase completePurchase() {
        BillingClient client;
        Purchase purchase;
        synchronized (BillingStore.class) {
            if (sFlow == null) {
                throw new IllegalStateException("no purchase sheet is open");
            }
            String productId = sFlow.getProductDetailsParamsList().get(0).getProductDetails().getProductId();
            purchase = new Purchase(productId, nextToken(), false,
                    new AccountIdentifiers(sFlow.getObfuscatedAccountId(), sFlow.getObfuscatedProfileId()));
            sOwned.add(purchase);
            client = sFlowClient;
            sFlow = null;
            sFlowClient = null;
        }
        client.purchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.OK, ""), new ArrayList<>(Arrays.asList(purchase)));
        return purchase;
    }

    public static synchronized void reset() {
        sOwned.clear();
        sUnavailable = false;
        sFlow = null;
        sFlowClient = null;
    }

    static synchronized boolean isUnavailable() {
        return sUnavailable;
    }

    /**
     * Every subscription product has the base plan "monthly" (US$9.99) and "yearly" (US$99.99),
     * and "yearly" an offer "intro": US$49.99 the first year, then US$99.99.
     */
    static synchronized ProductDetails findProduct(String productId, String productType) {
        if (!BillingClient.ProductType.SUBS.equals(productType)) {
            return null;
        }
        return new ProductDetails(productId, productType, new ArrayList<>(Arrays.asList(
                offer(productId, "monthly", null, "US$9.99"),
                offer(productId, "yearly", null, "US$99.99"),
                offer(productId, "yearly", "intro", "US$49.99", "US$99.99"))));
    }

    /** offerId null is the base plan itself; each price is one pricing phase, in order. */
    private static ProductDetails.SubscriptionOfferDetails offer(String productId, String basePlanId, String offerId, String... formattedPrices) {
        List<ProductDetails.PricingPhase> phases = new ArrayList<>();
        for (String price : formattedPrices) {
            phases.add(new ProductDetails.PricingPhase(price));
        }
        String offerToken = productId + ":" + basePlanId + ":" + offerId;
        return new ProductDetails.SubscriptionOfferDetails(basePlanId, offerId, offerToken, new ProductDetails.PricingPhases(phases));
    }

    static synchronized List<Purchase> ownedPurchases(String productType) {
        return BillingClient.ProductType.SUBS.equals(productType) ? new ArrayList<>(sOwned) : new ArrayList<>();
    }

    static synchronized void launched(BillingClient client, BillingFlowParams params) {
        sFlowClient = client;
        sFlow = params;
    }

    private static String nextToken() {
        return "purchase-token-" + (++sTokenCount);
    }
}
