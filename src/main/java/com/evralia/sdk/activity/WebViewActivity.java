package com.evralia.sdk.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welrarex.core.event.EventBusBean;
import com.welrarex.core.log.L;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows the page given in the "url" extra (terms, privacy, or what Flutter opens with
 * gotoWebView); Flutter's closeWebView (EventBus flag -855639314) closes it.
 */
public class WebViewActivity extends BaseActivity {

    public static final String TAG = "WebViewActivity";
    public static final int FLAG_CLOSE_WEB_VIEW = -855639314;

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        // Links open inside this page rather than in a browser.
        mWebView.setWebViewClient(new WebViewClient());
        setContentView(mWebView);
        String url = getIntent().getStringExtra("url");
        L.i(TAG, "load " + url);
        mWebView.loadUrl(url);
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EventBusBean eventBusBean) {
        if (eventBusBean.flag == FLAG_CLOSE_WEB_VIEW) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        mWebView.destroy();
        super.onDestroy();
    }
}
