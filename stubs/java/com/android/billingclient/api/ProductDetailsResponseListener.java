// Stand-in for the Google Play Billing library (com.android.billingclient.api): only the members the app calls.
package com.android.billingclient.api;

import java.util.List;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
