/*
 * Runs a Google Play subscription purchase for one activity at a time, with server calls going
 * through a Flutter bridge. The server's order reply fills the shared fields and starts a
 * BillingClient connection. Once connected, product details are queried and the offer token
 * matching the base plan is chosen. launchBillingFlow opens the Play purchase screen, and the
 * purchases listener then reports the token to the server. The server's reply delivers an expiry
 * date. Every outcome goes to the single GoogleCallback, and removeCallback clears it and ends the
 * connection.
 */
package com.evralia.sdk.pay;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.example.evralia_sdk_flutter.FlutterAndNativeHelper;
import com.google.android.gms.common.util.CollectionUtils;
import com.evralia.sdk.activity.GoogleSubscriptionActivity;
import com.welrarex.core.log.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GooglePayUtils {

    public static final String TAG = "GooglePayUtils";

    public static final String PAY_SUBSCRIPTION_NO = "paySubscriptionNo";
    public static final String PRODUCT_ID = "productId";
    public static final String SUBSCRIPTION_ID = "subscriptionId";
    public static final String BASE_PRODUCT_ID = "baseProductId";
    public static final String USER_ID = "userId";
    public static final String PRODUCT_NO = "productNo";
    public static final String EXT_CONN_NUM = "extConnNum";
    public static final String CYCLE_TYPE = "cycleType";
    public static final String PURCHASE_TOKEN = "purchaseToken";
    public static final String PACKAGE_NAME = "packageName";

    public static final int PRODUCT_NO_PREMIUM = 20;

    /**
     * One shared instance, so a call from a second activity overwrites the fields the first one
     * set.
     */
    private static final GooglePayUtils sGooglePayUtils = new GooglePayUtils();

    private GoogleCallback mGoogleCallback;

    private GoogleSubscriptionActivity mGoogleSubscriptionActivity;
    private String mPaySubscriptionNo;
    private ProductDetails mProductDetails;
    private BillingClient mBillingClient;

    private Integer mSubscriptionId;
    private String mUserId;
    private String mProductId;
    private String mBaseProductId;
    private String mOfferToken;
    private String mPurchaseToken;
    /**
     * Set when launchBillingFlow finds the client not ready. The product query callback then
     * relaunches the flow, and launchBillingFlow clears the flag once it proceeds.
     */
    private boolean mIsPurchasingNow;

    private BillingClientStateListener mBillingClientStateListener;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static final int ERROR_CODE_NETWORK_FINISH_PAGE = 1;
    public static final int ERROR_CODE_DEVICE_NO_SUPPORT = 2;
    public static final int ERROR_CODE_ALREADY_HAVE_PLAN = 3;
    public static final int ERROR_CODE_NO_PLAN = 4;
    public static final int ERROR_CODE_ALREADY_BIND = 5;
    public static final int ERROR_CODE_SERVICE_EXCEPTION = 6;
    public static final int ERROR_CODE_NETWORK = 6;


    public static GooglePayUtils get() {
        return sGooglePayUtils;
    }

    /**
     * Must run before server replies arrive, because createGoogleSubscriptionResponse ignores
     * replies while the callback is null.
     */
    public void init(GoogleCallback googleCallback) {
        mGoogleCallback = googleCallback;
    }

    public void createGoogleSubscription(GoogleSubscriptionActivity googleSubscriptionActivity) {
        L.i(TAG, "createGoogleSubscription");
        // The activity serves as the BillingClient context, hosts the purchase screen and supplies
        // the package name for later reports.
        mGoogleSubscriptionActivity = googleSubscriptionActivity;
        HashMap<String, Object> params = new HashMap<>();
        // Fixed order values: PRODUCT_NO 20, EXT_CONN_NUM 0 and CYCLE_TYPE 3. The reply comes back
        // through createGoogleSubscriptionResponse.
        params.put(PRODUCT_NO, 20);
        params.put(EXT_CONN_NUM, 0);
        params.put(CYCLE_TYPE, 3);
        FlutterAndNativeHelper.INSTANCE.createGoogleSubscription(params);
    }

    public void googleOfferPay() {
        // Called from the product query when the matching offer has an offer id. The reply is only
        // logged in googleOfferPayResponse.
        L.i(TAG, "googleOfferPay", mSubscriptionId);
        HashMap<String, Object> params = new HashMap<>();
        params.put(SUBSCRIPTION_ID, mSubscriptionId);
        FlutterAndNativeHelper.INSTANCE.googleOfferPay(params);
    }

    public void createGoogleSubscriptionResponse(Object data) {
        if (mGoogleCallback == null) {
            L.i(TAG, "createGoogleSubscriptionResponse mGoogleCallback is null");
            return;
        }
        L.i(TAG, "createGoogleSubscriptionResponse " + data);
        // A reply that is not a map, including null, is reported as code 1.
        if (!(data instanceof Map)) {
            if (mGoogleCallback != null) {
                mGoogleCallback.onFail(ERROR_CODE_NETWORK_FINISH_PAGE);
            }
            return;
        }
        Map<?, ?> datas = (Map<?, ?>) data;
        // Missing keys give null. A value of another type than String or Integer throws
        // ClassCastException.
        mPaySubscriptionNo = (String) datas.get(PAY_SUBSCRIPTION_NO);
        mProductId = (String) datas.get(PRODUCT_ID);
        mBaseProductId = (String) datas.get(BASE_PRODUCT_ID);
        mSubscriptionId = (Integer) datas.get(SUBSCRIPTION_ID);
        mUserId = (String) datas.get(USER_ID);
        // Only the order number is checked here, so the product and base plan ids may still be
        // null.
        if (TextUtils.isEmpty(mPaySubscriptionNo)) {
            if (mGoogleCallback != null) {
                mGoogleCallback.onFail(ERROR_CODE_NETWORK_FINISH_PAGE);
            }
            return;
        }
        startConnectGoogleService();
    }

    public void startConnectGoogleService() {
        L.i(TAG, "startConnectGoogleService");
        // Clears results from a previous run, so launchBillingFlow cannot use a stale offer while
        // the new query is pending.
        mProductDetails = null;
        mOfferToken = "";
        // Builds a new client on each call and does not end the previous one here.
        mBillingClient = BillingClient.newBuilder(mGoogleSubscriptionActivity)
                .setListener((billingResult1, list) -> {
                    L.i(TAG, "onPurchasesUpdated" + billingResult1);
                    // Cancelled and already-owned results end without any callback. Other non-OK
                    // codes fall through to the list check.
                    if (billingResult1.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                        return;
                    }
                    if (billingResult1.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                        return;
                    }
                    if (CollectionUtils.isEmpty(list)) {
                        L.i(TAG, "onPurchasesUpdated list is null");
                        if (mGoogleCallback != null) {
                            mGoogleCallback.onFail(ERROR_CODE_NETWORK_FINISH_PAGE);
                        }
                        return;
                    }
                    list.forEach(purchase -> {
                        L.i(TAG, "onPurchasesUpdated" + purchase + " PurchaseState " + purchase.getPurchaseState());
                        // Only purchases carrying an account id, which launchBillingFlow sets from
                        // the user id, count as successes. Each such purchase overwrites the token
                        // and sends its own server report.
                        if (purchase.getAccountIdentifiers() != null && !TextUtils.isEmpty(purchase.getAccountIdentifiers().getObfuscatedAccountId())) {
                            if (mGoogleCallback != null) {
                                mGoogleCallback.onPurchasesSuccess();
                            }
                            mPurchaseToken = purchase.getPurchaseToken();
                            googlePaySuccess();
                        } else {
                            L.i(TAG, "onPurchasesUpdated accountIdentifiers is null");
                        }
                    });
                }).enablePendingPurchases().build();

        mBillingClientStateListener = new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                L.i(TAG, "onBillingServiceDisconnected");
                // Reconnects with the same listener, so each successful reconnection reruns the
                // product query.
                mBillingClient.startConnection(mBillingClientStateListener);
            }

            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                L.i(TAG, "onBillingSetupFinished" + billingResult);
                // OK loads product details, BILLING_UNAVAILABLE reports code 2, and any other
                // setup code reports code 1.
                switch (billingResult.getResponseCode()) {
                    case BillingClient.BillingResponseCode.OK:
                        L.i(TAG, "featureSupported" + mBillingClient.isFeatureSupported("fff"));
                        queryProductDetailsParams();
                        break;
                    case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                        if (mGoogleCallback != null) {
                            mGoogleCallback.onFail(ERROR_CODE_DEVICE_NO_SUPPORT);
                        }
                        break;
                    default:
                        if (mGoogleCallback != null) {
                            mGoogleCallback.onFail(ERROR_CODE_NETWORK_FINISH_PAGE);
                        }
                }
            }
        };

        mBillingClient.startConnection(mBillingClientStateListener);
    }

    public void queryProductDetailsParams() {
        L.i(TAG, "queryProductDetailsParams");
        List<QueryProductDetailsParams.Product> productlist = new ArrayList<>();
        productlist.add(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(mProductId)
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build()
        );
        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(productlist)
                .build();

        mBillingClient.queryProductDetailsAsync(queryProductDetailsParams, (billingResult, list) -> {
            L.i(TAG, "queryProductDetailsAsync" + String.valueOf(billingResult));
            list.forEach(productDetails -> {
                L.i(TAG, "productDetails " + productDetails);
            });
            if (CollectionUtils.isEmpty(list)) {
                if (mGoogleCallback != null) {
                    mGoogleCallback.onFail(ERROR_CODE_NETWORK_FINISH_PAGE);
                }
                return;
            }
            // Only one product id was queried, so the first result is used.
            mProductDetails = list.get(0);
            List<ProductDetails.SubscriptionOfferDetails> offers = mProductDetails.getSubscriptionOfferDetails();
            if (CollectionUtils.isEmpty(offers)) {
                L.i(TAG, "launchBillingFlow error null subscriptionOfferDetails");
                if (mGoogleCallback != null) {
                    mGoogleCallback.onFail(ERROR_CODE_NETWORK_FINISH_PAGE);
                }
                return;
            }
            mOfferToken = "";
            offers.forEach(offer -> L.i(TAG, "product detail " + JSON.toJSONString(offer)));
            // Keeps offers whose base plan id equals the server's base plan. If that id is null,
            // nothing matches and code 1 follows. Each match overwrites the token and reports its
            // pricing phases. A match that has an offer id also notifies the server and ends the
            // loop, so its token wins. Otherwise the token of the last matching offer stays.
            for (ProductDetails.SubscriptionOfferDetails offer : offers) {
                if (!offer.getBasePlanId().equals(mBaseProductId)) {
                    continue;
                }
                mOfferToken = offer.getOfferToken();
                if (mGoogleCallback != null) {
                    mGoogleCallback.onProductDetail(offer.getPricingPhases());
                }
                if (!TextUtils.isEmpty(offer.getOfferId())) {
                    googleOfferPay();
                    break;
                }
            }
            if (TextUtils.isEmpty(mOfferToken)) {
                L.i(TAG, "queryProductDetailsParams error mOfferToken is null");
                if (mGoogleCallback != null) {
                    mGoogleCallback.onFail(ERROR_CODE_NETWORK_FINISH_PAGE);
                }
                return;
            }
            // Completes a launch that was deferred while the client was reconnecting, posting it
            // to the main looper.
            if (mIsPurchasingNow) {
                mHandler.post(this::launchBillingFlow);
            }
        });
    }

    public void launchBillingFlow() {
        // Null until startConnectGoogleService has run once.
        if (mBillingClient == null) {
            L.i(TAG, "launchBillingFlow error mBillingClient == null");
            if (mGoogleCallback != null) {
                mGoogleCallback.onFail(ERROR_CODE_NETWORK_FINISH_PAGE);
            }
            return;
        }
        L.i(TAG, "launchBillingFlow isReady" + mBillingClient.isReady() + mGoogleSubscriptionActivity);
        if (mProductDetails == null) {
            L.i(TAG, "launchBillingFlow error productDetails == null");
            if (mGoogleCallback != null) {
                mGoogleCallback.onFail(ERROR_CODE_NETWORK_FINISH_PAGE);
            }
            return;
        }
        // Reconnecting restarts the whole chain, from connection to query, and the flag makes the
        // end of that chain call this method again.
        if (!mBillingClient.isReady()) {
            startConnectGoogleService();
            mIsPurchasingNow = true;
            return;
        }
        mIsPurchasingNow = false;
        if (TextUtils.isEmpty(mOfferToken)) {
            L.i(TAG, "launchBillingFlow offerToken is empty");
            if (mGoogleCallback != null) {
                mGoogleCallback.onFail(ERROR_CODE_NETWORK_FINISH_PAGE);
            }
            return;
        }
        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                new ArrayList<>();
        // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
        BillingFlowParams.ProductDetailsParams productDetailsParams =
                BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(mProductDetails)
                        // For One-time products, "setOfferToken" method shouldn't be called.
                        // For subscriptions products, use the "subscriptionOfferDetails()" field to extract
                        // the desired offer token and call "setOfferToken" with that token.
                        .setOfferToken(mOfferToken)
                        .build();
        productDetailsParamsList.add(productDetailsParams);

        // The order number goes in as the profile id and the user id as the account id. The
        // purchases listener only accepts purchases whose account id is present.
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                          .setProductDetailsParamsList(productDetailsParamsList)
                                          .setObfuscatedProfileId(mPaySubscriptionNo)
                                          .setObfuscatedAccountId(mUserId)
                                          .build();
        // The result is only logged, so a screen that fails to open produces no callback.
        BillingResult billingResult = mBillingClient.launchBillingFlow(mGoogleSubscriptionActivity, billingFlowParams);
        L.i(TAG, "launchBillingFlow" + billingResult);
    }

    public void googlePaySuccess() {
        L.i(TAG, "googlePaySuccess mPurchaseToken " + mPurchaseToken);
        HashMap<String, Object> params = new HashMap<>();
        params.put(SUBSCRIPTION_ID, mSubscriptionId);
        params.put(PURCHASE_TOKEN, mPurchaseToken);
        params.put(PRODUCT_ID, mProductId);
        // Needs the activity set by createGoogleSubscription to read the package name.
        params.put(PACKAGE_NAME, mGoogleSubscriptionActivity.getPackageName());
        FlutterAndNativeHelper.INSTANCE.googlePaySuccess(params);
    }

    public void googlePaySuccessResponse(Object data) {
        L.i(TAG, "googlePaySuccessResponse " + data);
        if (!(data instanceof Map)) {
            if (mGoogleCallback != null) {
                mGoogleCallback.onFail(ERROR_CODE_SERVICE_EXCEPTION);
            }
            return;
        }
        Map<?, ?> datas = (Map<?, ?>) data;
        // The value must be a Long or absent. When absent, onReportSuccess receives null.
        Long expiresDate = (Long) datas.get("expiresDate");
        if (mGoogleCallback != null) {
            mGoogleCallback.onReportSuccess(expiresDate);
        }
    }

    public void removeCallback(GoogleSubscriptionActivity googleSubscriptionActivity) {
        L.i(TAG, "removeCallback" + googleSubscriptionActivity);
        mGoogleCallback = null;
        mGoogleSubscriptionActivity = null;
        // The client object is kept after this, so later calls on it find it not ready.
        if (mBillingClient != null) {
            mBillingClient.endConnection();
        }
    }

    /**
     * Needs the client built by startConnectGoogleService. The first purchased subscription
     * decides the result. If acknowledged, it gives code 3 when about to buy and code 4 otherwise.
     * If not acknowledged, it goes to onHavePurchase so the caller can restore it. With no
     * purchased entry, the method either opens the purchase screen or reports code 4.
     */
    public void queryPurchases(boolean launchBillingFlow) {
        L.i(TAG, "queryPurchases");
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.SUBS)
                .build();
        mBillingClient.queryPurchasesAsync(params, (billingResult, list) -> {
            for (Purchase purchase : list) {
                L.i(TAG, "queryPurchasesAsync" + purchase + " PurchaseState " + purchase.getPurchaseState());
                // Pending and unspecified purchases are skipped.
                if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                    continue;
                }
                if (purchase.isAcknowledged()) {
                    if (mGoogleCallback != null) {
                        mGoogleCallback.onFail(launchBillingFlow ? ERROR_CODE_ALREADY_HAVE_PLAN : ERROR_CODE_NO_PLAN);
                        return;
                    }
                }
                if (mGoogleCallback != null) {
                    mGoogleCallback.onHavePurchase(purchase);
                    return;
                }
            }
            L.i(TAG, "queryPurchasesAsync is no purchased");
            if (launchBillingFlow) {
                launchBillingFlow();
                return;
            }
            if (mGoogleCallback != null) {
                mGoogleCallback.onFail(ERROR_CODE_NO_PLAN);
            }
        });
    }

    public void restorePurchase(Purchase purchase) {
        L.i(TAG, "restorePurchase " + purchase + " PurchaseState " + purchase.getPurchaseState());
        HashMap<String, Object> params = new HashMap<>();
        params.put(PURCHASE_TOKEN, purchase.getPurchaseToken());
        // Sends only the purchase's first product id with its token. The reply arrives in
        // restoreGooglePaySuccessResponse.
        params.put(PRODUCT_ID, purchase.getProducts().get(0));
        params.put(PACKAGE_NAME, mGoogleSubscriptionActivity.getPackageName());
        FlutterAndNativeHelper.INSTANCE.restoreGooglePay(params);
    }

    public void restoreGooglePaySuccessResponse(Object data) {
        L.i(TAG, "restoreGooglePaySuccessResponse " + data);
        // Any map counts as a successful restore, since its contents are not read.
        if (!(data instanceof Map)) {
            if (mGoogleCallback != null) {
                mGoogleCallback.onFail(ERROR_CODE_SERVICE_EXCEPTION);
            }
            return;
        }
        if (mGoogleCallback != null) {
            mGoogleCallback.onRestoreSuccess();
        }
    }

    public void googleOfferPayResponse(Object data) {
        L.i(TAG, "googleOfferPayResponse " + data);
    }

    /**
     * onFail receives one of the ERROR_CODE constants. onProductDetail may fire once for each
     * offer matching the base plan.
     */
    public interface GoogleCallback {
        void onProductDetail(ProductDetails.PricingPhases pricingPhases);
        void onPurchasesSuccess();
        void onReportSuccess(Long expiresDate);
        void onFail(int errorCode);
        void onHavePurchase(Purchase purchase);
        void onRestoreSuccess();
    }
}
