package com.evralia.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingStore;
import com.android.billingclient.api.Purchase;
import com.evralia.sdk.FlutterCalls;
import com.evralia.sdk.R;
import com.evralia.sdk.dialog.GooglePendingDialog;
import com.evralia.sdk.utils.StaticData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GoogleSubscriptionTest {
    private final ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
    private final FlutterCalls flutter = new FlutterCalls(host.get());
    private ActivityController<GoogleSubscriptionActivity> page;

    @After
    public void tearDown() {
        page.destroy();
        host.destroy();
        BillingStore.reset();
        StaticData.isProUser = false;
    }

    /** Opens the page from Flutter and gives it Flutter's answer to its order, if any. */
    private GoogleSubscriptionActivity open(Object answer) {
        if (page != null) page.destroy();
        flutter.call("goGoogleSubscriptionPage", null);
        page = Robolectric.buildActivity(GoogleSubscriptionActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        if (answer != null) flutter.call("createGoogleSubscriptionResponse", answer);
        return page.get();
    }

    private static Map<String, Object> order(String basePlan) {
        return map("paySubscriptionNo", "P1", "productId", "premium", "baseProductId", basePlan, "subscriptionId", 7, "userId", "u1");
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }

    private String text(int id) {
        return ((TextView) page.get().findViewById(id)).getText().toString();
    }

    private void tap(int id) {
        page.get().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The showing dialog's "title|content" or message; "" for none. */
    private String dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) return "";
        TextView title = d.findViewById(R.id.dialog_title);
        if (title == null) return ((TextView) d.findViewById(R.id.msg)).getText().toString();
        return (title.getVisibility() == View.VISIBLE ? title.getText() + "|" : "")
                + ((TextView) d.findViewById(R.id.dialog_content)).getText();
    }

    private static String s(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void subscribesFromOrderToSuccessPage() {
        GoogleSubscriptionActivity activity = open(null);
        assertEquals(map("productNo", 20, "extConnNum", 0, "cycleType", 3), flutter.last("createGoogleSubscription"));
        assertEquals(s(R.string.loading), dialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.banner)).getCurrentItem());

        // yearly's intro offer: first phase shown, last one struck through
        flutter.call("createGoogleSubscriptionResponse", order("yearly"));
        assertEquals("", dialog());
        assertEquals("US$|49.99|US$99.99", text(R.id.unit) + "|" + text(R.id.price) + "|" + text(R.id.original_price));
        assertTrue((((TextView) activity.findViewById(R.id.original_price)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals(map("subscriptionId", 7), flutter.last("googleOfferPay"));

        tap(R.id.continue_btn);
        BillingFlowParams flow = BillingStore.getLaunchedFlow();
        assertEquals("premium:yearly:intro|P1|u1", flow.getProductDetailsParamsList().get(0).getOfferToken()
                + "|" + flow.getObfuscatedProfileId() + "|" + flow.getObfuscatedAccountId());
        Purchase purchase = BillingStore.completePurchase();
        assertEquals(map("subscriptionId", 7, "purchaseToken", purchase.getPurchaseToken(), "productId", "premium",
                "packageName", activity.getPackageName()), flutter.last("googlePaySuccess"));
        assertEquals(s(R.string.pending), dialog());

        flutter.call("googlePaySuccessResponse", map("expiresDate", 1714521600000L));
        android.content.Intent success = shadowOf(activity).getNextStartedActivity();
        assertEquals(GooglePaySuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("1 May 2024|US$49.99", success.getStringExtra("date") + "|" + success.getStringExtra("price"));
        assertTrue(activity.isFinishing() && StaticData.isProUser);
    }

    @Test
    public void restoresAnOwnedPurchase() {
        open(order("monthly"));
        assertEquals("US$|9.99|", text(R.id.unit) + "|" + text(R.id.price) + "|" + text(R.id.original_price));
        assertNull(flutter.last("googleOfferPay"));
        tap(R.id.restore_purchase);
        assertEquals(s(R.string.no_subscription_detected) + "|" + s(R.string.unable_to_detect), dialog());

        Purchase owned = BillingStore.setOwnedPurchase("premium", false);
        tap(R.id.restore_purchase);
        assertEquals(s(R.string.subscription_detected) + "|" + s(R.string.subscription_detected_content), dialog());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        assertEquals(map("purchaseToken", owned.getPurchaseToken(), "productId", "premium",
                "packageName", page.get().getPackageName()), flutter.last("restoreGooglePay"));
        flutter.call("restorePaySuccessResponse", map());
        assertEquals(s(R.string.success_restore_purchase), ShadowToast.getTextOfLatestToast());
        assertTrue(page.get().isFinishing() && StaticData.isProUser);
    }

    @Test
    public void failuresShowTheirDialog() {
        BillingStore.setUnavailable(true);
        open(order("monthly"));
        assertEquals(s(R.string.device_no_support), dialog());
        BillingStore.setUnavailable(false);
        open(42);
        assertEquals(s(R.string.something_went_wrong_try_again), dialog());
        Map<String, Object> noOrderNo = order("monthly");
        noOrderNo.remove("paySubscriptionNo");
        open(noOrderNo);
        assertEquals(s(R.string.something_went_wrong_try_again), dialog());
        // OK closes the page
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        assertTrue(page.get().isFinishing());

        // an acknowledged purchase: the plan is already active, no purchase sheet opens
        BillingStore.setOwnedPurchase("premium", true);
        open(order("monthly"));
        tap(R.id.continue_btn);
        assertEquals(s(R.string.google_pay_already_have_plan), dialog());
        assertNull(BillingStore.getLaunchedFlow());
    }

    @Test
    public void loadingDialogOutlivesARecreateAndASecondShow() {
        open(null);
        // the device turns: the restored dialog closes, the new page shows its own until the answer
        page.recreate();
        assertEquals(s(R.string.loading), dialog());
        flutter.call("createGoogleSubscriptionResponse", order("monthly"));
        assertEquals("", dialog());
        assertTrue(page.get().getSupportFragmentManager().getFragments().isEmpty());

        GooglePendingDialog pending = new GooglePendingDialog(page.get());
        pending.show(R.string.loading);
        pending.show(R.string.pending);
        assertEquals(s(R.string.loading), dialog());
        assertEquals(1, page.get().getSupportFragmentManager().getFragments().size());
    }
}
