// Stand-in for the Google Play Billing library (com.android.billingclient.api): only the members the app calls.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {
    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }

    private final String productId;
    private final String purchaseToken;
    private final boolean acknowledged;
    private final AccountIdentifiers accountIdentifiers;

    Purchase(String productId, String purchaseToken, boolean acknowledged, AccountIdentifiers accountIdentifiers) {
        this.productId = productId;
        this.purchaseToken = purchaseToken;
        this.acknowledged = acknowledged;
        this.accountIdentifiers = accountIdentifiers;
    }

    /** This store knows only completed purchases. */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public AccountIdentifiers getAccountIdentifiers() {
        return accountIdentifiers;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    @Override
    public String toString() {
        return "Purchase{" + productId + ", token " + purchaseToken + ", acknowledged " + acknowledged + "}";
    }
}
