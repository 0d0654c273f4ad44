// Stand-in for the Google Play Billing library (com.android.billingclient.api): only the members the app calls.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingServiceDisconnected();

    void onBillingSetupFinished(BillingResult billingResult);
}
