/*
 * Shows the subscription offer screen and drives the purchase and restore flow through the shared
 * GooglePayUtils instance, with this activity as its callback. onCreate starts the billing
 * connection, begins the banner auto-scroll and shows a loading dialog, which onProductDetail or
 * onFail later hides. The buttons call queryPurchases with true for continue or false for restore;
 * results come back through the GoogleCallback methods, most of which post their UI work with
 * runOnUiThread, and end in a dialog, a retry or a finished screen. onDestroy stops the banner
 * timer and removes this callback from GooglePayUtils.
 */
package com.evralia.sdk.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.common.util.CollectionUtils;
import com.evralia.sdk.R;
import com.evralia.sdk.adapter.BannerAdapter;
import com.evralia.sdk.databinding.ActivityGoogleSubscriptionBinding;
import com.evralia.sdk.dialog.CommonSingleBtnDialog;
import com.evralia.sdk.dialog.CommonTowBtnDialog;
import com.evralia.sdk.dialog.GooglePendingDialog;
import com.evralia.sdk.pay.GooglePayUtils;
import com.evralia.sdk.utils.StaticData;
import com.evralia.sdk.utils.ToastUtils;
import com.welrarex.core.log.L;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class GoogleSubscriptionActivity extends BaseActivity implements View.OnClickListener, GooglePayUtils.GoogleCallback {
    public static final String TAG = "GoogleSubscriptionActivity";
    private ActivityGoogleSubscriptionBinding mBinding;
    /**
     * Current loading dialog; replaced by each showPendingDialog call and set to null by
     * hideLoading.
     */
    private GooglePendingDialog mGooglePendingDialog;
    /**
     * Full store-formatted price of the first pricing phase, kept so onReportSuccess can pass it
     * to the success screen; null until onProductDetail has run.
     */
    private String mFormattedPrice;
    /**
     * Both dialogs are created lazily on first use and then reused; each show call resets their
     * listeners.
     */
    private CommonTowBtnDialog mCommonTowBtnDialog;
    private CommonSingleBtnDialog mCommonSingleBtnDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivityGoogleSubscriptionBinding.inflate(LayoutInflater.from(this));
        setContentView(mBinding.getRoot());
        mBinding.setActivity(this);
        startGoogleConnect();
        L.i(TAG, "onCreate " + this);
        initBanner();
        showPendingDialog(R.string.loading);
    }

    /**
     * Fills the three-page banner and starts the auto-advance timer. Any page change, whether
     * swiped or set by mHandler, cancels the pending advance and schedules a new one, so at most
     * one advance is queued and a manual swipe restarts the 3000 ms wait.
     */
    private void initBanner() {

        BannerAdapter bannerAdapter = new BannerAdapter(this);
        List<Integer> imgs = Arrays.asList(R.mipmap.google_banner_1, R.mipmap.google_banner_2, R.mipmap.google_banner_3);
        bannerAdapter.setData(imgs);
        mBinding.banner.setAdapter(bannerAdapter);
        changeIndicatorState(0);
        mBinding.banner.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                changeIndicatorState(position);
                mHandler.removeMessages(MSG_CODE_AUTO_NEXT);
                mHandler.sendEmptyMessageDelayed(MSG_CODE_AUTO_NEXT, AUTO_NEXT_TIME);

            }
        });
        mHandler.sendEmptyMessageDelayed(MSG_CODE_AUTO_NEXT, AUTO_NEXT_TIME);

    }

    public static final int AUTO_NEXT_TIME = 3000;
    public static final int MSG_CODE_AUTO_NEXT = 1001;
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == MSG_CODE_AUTO_NEXT) {
                // Wraps after the last of the three pages: from item 2, (2 + 1) % 3 gives 0. The 3
                // must match the number of images set in initBanner.
                int nextIndex = (mBinding.banner.getCurrentItem() + 1) % 3;
                changeIndicatorState(nextIndex);
                mBinding.banner.setCurrentItem(nextIndex);
            }
        }
    };

    /**
     * Selects exactly one of the three dots for positions 0 to 2; any other value leaves all three
     * unselected.
     */
    private void changeIndicatorState(int selected) {
        mBinding.pageIndicator1.setSelected(selected == 0);
        mBinding.pageIndicator2.setSelected(selected == 1);
        mBinding.pageIndicator3.setSelected(selected == 2);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Continue and restore both query purchases; only the boolean differs, true from continue
        // and false from restore, and GooglePayUtils decides what follows through the callbacks.
        if (id == R.id.continue_btn) {
            GooglePayUtils.get().queryPurchases(true);
        } else if (id == R.id.terms_of_service) {
            // Terms and privacy pages open in WebViewActivity, which receives the address in the
            // url extra.
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url","https://www.vendor.example/mobile-terms-and-conditions.html");
            startActivity(intent);
        } else if (id == R.id.privacy) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url","https://www.vendor.example/mobile-privacy-policy.html");
            startActivity(intent);
        } else if (id == R.id.restore_purchase) {
            GooglePayUtils.get().queryPurchases(false);
        }
    }


    /**
     * init runs first with this activity, then createGoogleSubscription starts the subscription
     * setup; its results arrive through the GoogleCallback methods below.
     */
    private void startGoogleConnect() {
        GooglePayUtils.get().init(this);
        GooglePayUtils.get().createGoogleSubscription(this);
    }

    @Override
    public void onFail(int errorCode) {
        // Each known code hides the loading dialog and shows one message: codes 1 and 2 close the
        // screen once the user confirms, 3 to 5 keep it open, with 4 and 5 also showing a title,
        // and 6 offers a retry. Any other code only hides the loading dialog.
        runOnUiThread(() -> {
            L.i(TAG, "onFail code = " + errorCode);
            hideLoading();
            if (errorCode == 1) {
                showSingleBtnDialog(R.string.something_went_wrong_try_again, true);
            } else if (errorCode == 2) {
                showSingleBtnDialog(R.string.device_no_support, true);
            } else if (errorCode == 3) {
                showSingleBtnDialog(R.string.google_pay_already_have_plan, false);
            } else if (errorCode == 4) {
                showSingleBtnDialog(R.string.no_subscription_detected, R.string.unable_to_detect, false, null);
            } else if (errorCode == 5) {
                showSingleBtnDialog(R.string.restore_failed, R.string.subscription_already_binded, false, null);
            } else if (errorCode == 6) {
                // Retry re-shows the pending dialog and calls googlePaySuccess again rather than
                // starting a new purchase.
                showSingleBtnDialog(R.string.something_went_wrong_try_again, v -> {
                    L.i(TAG, "onRetry ");
                    showPendingDialog(R.string.pending);
                    GooglePayUtils.get().googlePaySuccess();
                });
            }

        });
    }

    /**
     * Always creates and stores a new dialog, so hideLoading reaches only the most recent one.
     */
    private void showPendingDialog(int msgId) {
        mGooglePendingDialog = new GooglePendingDialog(this);
        mGooglePendingDialog.show(msgId);
    }


    @Override
    public void onPurchasesSuccess() {
        runOnUiThread(() -> showPendingDialog(R.string.pending));
    }

    @Override
    public void onReportSuccess(Long aLong) {
        runOnUiThread(() -> {
            StaticData.isProUser=true;

            // aLong is treated as epoch milliseconds: dividing by 1000 drops the fraction, so 1500
            // ms becomes 1 s, and the time is shown in UTC as day, full English month name and
            // year.
            String formattedDate = LocalDateTime.ofEpochSecond(aLong / 1000, 0, ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("d MMMM yyyy").withLocale(Locale.ENGLISH));
            Intent intent = new Intent(mActivity, GooglePaySuccessActivity.class);
            intent.putExtra("date", formattedDate);
            intent.putExtra("price", mFormattedPrice);
            hideLoading();
            startActivity(intent);
            // finish follows startActivity so that Back from the success screen does not return to
            // the offer.
            finish();
            L.i(TAG, "onSuccess " + " formattedDate " + formattedDate + " mFormattedPrice " + mFormattedPrice);
        });
    }

    @Override
    public void onProductDetail(ProductDetails.PricingPhases pricingPhases) {
        // When no pricing phase arrives nothing is shown and the loading dialog stays up.
        if (pricingPhases == null || CollectionUtils.isEmpty(pricingPhases.getPricingPhaseList())) {
            L.i(TAG, "pricingPhases is null");
            return;
        }
        List<ProductDetails.PricingPhase> pricingPhaseList = pricingPhases.getPricingPhaseList();
        runOnUiThread(() -> {
            hideLoading();
            pricingPhaseList.forEach(pricingPhase -> L.i(TAG, "pricingPhase " + pricingPhase.getFormattedPrice()));
            // The first phase supplies the displayed price, split at its first digit: "$9.99"
            // gives unit "$" and price "9.99", while "9,99 €" gives an empty unit and the whole
            // string as price.
            ProductDetails.PricingPhase pricingPhase = pricingPhaseList.get(0);
            mFormattedPrice = pricingPhase.getFormattedPrice();
            int index = -1;

            for (int i = 0; i < mFormattedPrice.length(); i++) {
                if (Character.isDigit(mFormattedPrice.charAt(i))) {
                    index = i;
                    break;
                }
            }
            String unit = mFormattedPrice.substring(0, index);
            String price = mFormattedPrice.substring(index);
            L.i(TAG, "formattedPrice " + mFormattedPrice + " unit " + unit + " price " + price);
            mBinding.price.setText(price);
            mBinding.unit.setText(unit);
            mBinding.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // With several phases, such as an introductory price followed by the regular one, the
            // last phase is shown as the struck-through original price; with one phase that field
            // is left unchanged.
            if (pricingPhaseList.size() > 1) {
                ProductDetails.PricingPhase originalPricePhase = pricingPhaseList.get(pricingPhaseList.size() - 1);
                mBinding.originalPrice.setText(originalPricePhase.getFormattedPrice());
            }
        });
    }

    @Override
    public void onHavePurchase(Purchase purchase) {
        // Confirming restores exactly the purchase that was detected, through
        // GooglePayUtils.restorePurchase.
        runOnUiThread(() -> showCommonTowBtnDialog(v -> GooglePayUtils.get().restorePurchase(purchase), R.string.subscription_detected, R.string.subscription_detected_content));

    }

    @Override
    public void onRestoreSuccess() {
        // Sets the shared pro flag, as onReportSuccess does, before the toast and closing the
        // screen.
        StaticData.isProUser=true;
        ToastUtils.showToast(R.string.success_restore_purchase);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the pending advance stops mHandler from touching mBinding after the activity is
        // gone; removeCallback detaches this activity from GooglePayUtils.
        mHandler.removeMessages(MSG_CODE_AUTO_NEXT);
        GooglePayUtils.get().removeCallback(this);
    }

    /**
     * The confirm listener is replaced on each call, so a reused dialog does not run an earlier
     * purchase's restore.
     */
    private void showCommonTowBtnDialog(View.OnClickListener confirmClick, int title, int tips) {
        if (mCommonTowBtnDialog == null) {
            mCommonTowBtnDialog = new CommonTowBtnDialog(this);
        }
        mCommonTowBtnDialog.setCancelClickListener(null);
        mCommonTowBtnDialog.setConfirmClickListener(confirmClick);
        mCommonTowBtnDialog.show(title, tips);
    }

    /**
     * Setting the field to null makes repeat calls do nothing.
     */
    private void hideLoading() {
        if (mGooglePendingDialog != null) {
            mGooglePendingDialog.hide();
            mGooglePendingDialog = null;
        }
    }

    private void showSingleBtnDialog(int content, boolean finishPage) {
        // Title 0 is passed for messages that have content only.
        showSingleBtnDialog(0, content, finishPage, null);
    }

    private void showSingleBtnDialog(int content, View.OnClickListener clickListener) {
        showSingleBtnDialog(0, content, false, clickListener);
    }

    /**
     * The caller's listener runs first, then the screen closes if finishPage is set; both
     * overloads above lead into this one.
     */
    private void showSingleBtnDialog(int title, int content, boolean finishPage, View.OnClickListener clickListener) {
        if (mCommonSingleBtnDialog == null) {
            mCommonSingleBtnDialog = new CommonSingleBtnDialog(this);
        }

        mCommonSingleBtnDialog.setonConfirmClickListener(v -> {
            if (clickListener != null) {
                clickListener.onClick(v);
            }
            if (finishPage) {
                finish();
            }
        });
        mCommonSingleBtnDialog.show(title, content);
    }
}
