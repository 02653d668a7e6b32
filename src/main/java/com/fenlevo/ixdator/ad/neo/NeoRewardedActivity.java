/*
 * Shows a rewarded ad page from the IaaManager product in a WebView and lets the user close it
 * only after a countdown. onCreate reads the product's duration, close mode and URL and loads the
 * page. Each onPageFinished restarts the countdown through startCountdown, cancelTimer and
 * startTimer, whose callbacks update the close button and rewardState. onPause and onResume stop
 * the timer and restart it from remainingMillis. onDestroy reports orderId, customData,
 * rewardState, pageLoaded and the remaining time to IaaManager, however the activity ended.
 */
package com.fenlevo.ixdator.ad.neo;

import neo.sdk.UploadResult;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import iaa.IaaManager;

import neo.util.Logger;
import neo.sdk.ResourceUtil;

public class NeoRewardedActivity extends Activity {
    private Button closeButton;
    private CountDownTimer countDownTimer;
    /**
     * customData and orderId come from the launching intent's extras and are passed back in the
     * onDestroy report.
     */
    private String customData;
    /**
     * onCreate replaces this with product.count * 1000, so a count of 15 gives 15000 ms.
     */
    private long durationMillis = 30;
    /**
     * Only the first onPageFinished sets this; later page loads leave it true.
     */
    private boolean pageLoaded;
    private ProgressBar progressBar;
    private String url;
    private WebView webView;
    /**
     * Holds the last value from onTick, and onFinish sets it to 0. onResume restarts the timer
     * from it, and onDestroy reports it cast to int.
     */
    private long remainingMillis = 0;
    /**
     * onCreate overwrites this with product.limit; onFinish checks only for the value 1.
     */
    private int autoClose = 2;
    /**
     * While this is true, the close button does nothing and onPause/onResume pause and resume the
     * timer. onFinish sets it false unless the activity closes itself.
     */
    private boolean counting = true;
    private String orderId;

    /**
     * Each startTimer call sets this to 0, and it becomes 2 once a countdown reaches onFinish;
     * onDestroy sends it as it stands.
     */
    private int rewardState;


    /**
     * Nulling the field lets onPause see that no timer is running; with no timer the call does
     * nothing.
     */
    private void cancelTimer() {
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
            this.countDownTimer = null;
        }
    }

    private void loadUrl() {
        this.webView.loadUrl(this.url);
    }

    private void setupWebView() {
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.getSettings().setLoadWithOverviewMode(true);
        this.webView.getSettings().setUseWideViewPort(true);
        this.webView.setWebViewClient(new WebViewClient() {
            @Override // android.webkit.WebViewClient
            public void onPageFinished(WebView view, String pageUrl) {
                super.onPageFinished(view, pageUrl);
                Logger.d("neoAdAct onPageFinished:");
                if (!NeoRewardedActivity.this.pageLoaded) {
                    NeoRewardedActivity.this.pageLoaded = true;
                    NeoRewardedActivity.this.progressBar.setVisibility(View.GONE);
                }
                NeoRewardedActivity.this.startCountdown();
            }

            @Override // android.webkit.WebViewClient
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Logger.d("neoAdAct onReceivedError:");
                // Any load error ends the activity; onDestroy then reports whatever rewardState
                // and pageLoaded hold at that moment.
                NeoRewardedActivity.this.progressBar.setVisibility(View.GONE);
                NeoRewardedActivity.this.finish();
            }

            @Override // android.webkit.WebViewClient
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                Logger.d("shouldOverrideUrlLoading: " + link);
                if (link.startsWith("neosdk://")) {
                    view.loadUrl(link.replace("neosdk://", "https://"));
                } else {
                    // Any other link goes to whichever app handles ACTION_VIEW; if no app can
                    // handle it, the link is only logged.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(link));
                    try {
                        NeoRewardedActivity.this.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Logger.d("No application found to open this link:" + link);
                    }
                }
                // Returning true stops the WebView from loading the original link itself in both
                // branches.
                return true;
            }
        });
    }

    private void startTimer(long millis) {
        this.rewardState = 0;
        // Ticks about every second, and the button shows whole seconds left, rounded down by
        // integer division, so 14850 ms shows 14.
        this.countDownTimer = new CountDownTimer(millis, 1000L) {
            @Override // android.os.CountDownTimer
            public void onFinish() {
                NeoRewardedActivity.this.rewardState = 2;
                NeoRewardedActivity.this.remainingMillis = 0L;
                Logger.d("neoAdAct tick finish:");
                // An autoClose of 1 closes the activity as soon as the countdown ends; otherwise
                // the button turns into X.
                if (NeoRewardedActivity.this.autoClose == 1) {
                    if (!NeoRewardedActivity.this.isFinishing()) {
                        NeoRewardedActivity.this.finish();
                        return;
                    }
                    return;
                }
                // In any mode other than 1, the X label and counting=false let the close button
                // finish the activity.
                NeoRewardedActivity.this.closeButton.setText("X");
                NeoRewardedActivity.this.counting = false;
            }

            @Override // android.os.CountDownTimer
            public void onTick(long millisUntilFinished) {
                NeoRewardedActivity.this.remainingMillis = millisUntilFinished;
                Logger.d("neoAdAct tick :" + millisUntilFinished);
                NeoRewardedActivity.this.closeButton.setText(String.valueOf((int) (millisUntilFinished / 1000)));
            }
        };
        this.countDownTimer.start();
    }

    // Shows the close button with the countdown and restarts the timer from the full duration.
    private void startCountdown() {
        this.closeButton.setVisibility(View.VISIBLE);
        this.closeButton.setText(String.valueOf(this.durationMillis / 1000));
        // The close button only works once the countdown has ended.
        this.counting = true;
        // Cancelling first stops a timer from an earlier page load from running alongside the new
        // one.
        cancelTimer();
        startTimer(this.durationMillis);
    }

    public int getLayoutId() {
        return ResourceUtil.from(this).getLayoutId("neo_ad_activity");
    }

    /**
     * Left empty, so the back key does nothing while the ad is shown.
     */
    @Override // android.app.Activity
    public void onBackPressed() {
    }

    @Override // android.app.Activity
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(getLayoutId());
        // Views are looked up before the product check because onDestroy calls webView.destroy()
        // even when onCreate returns early.
        this.webView = (WebView) findViewById(ResourceUtil.from(this).getViewId("neo_ad_webView"));
        this.progressBar = (ProgressBar) findViewById(ResourceUtil.from(this).getViewId("neo_ad_progressBar"));
        this.closeButton = (Button) findViewById(ResourceUtil.from(this).getViewId("neo_ad_btnClose"));
        UploadResult product = IaaManager.getInstance().getProduct();
        // Without a product the activity ends at once. onDestroy still reports, with rewardState 0
        // and pageLoaded false.
        if (product == null) {
            finish();
            return;
        }
        Intent intent = getIntent();
        if (intent != null) {
            this.customData = intent.getStringExtra("iaa_customData");
            this.orderId = intent.getStringExtra("iaa_order");
        }
        this.closeButton.setBackground(new BitmapDrawable(getResources(), ResourceUtil.getBitmap(this, "fenlevo/img/mini_iaa_btn_bg")));
        this.durationMillis = product.count * 1000;
        this.autoClose = product.limit;
        this.url = product.message;
        setupWebView();
        // The countdown does not start here; it waits for onPageFinished.
        loadUrl();
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                // Taps during the countdown are ignored.
                if (!NeoRewardedActivity.this.counting) {
                    NeoRewardedActivity.this.finish();
                }
            }
        });
    }

    @Override // android.app.Activity
    public void onDestroy() {
        super.onDestroy();
        // Runs on every exit path, including the early finish in onCreate; the last two arguments
        // are fixed constants.
        IaaManager.getInstance().onRewardResult(this.orderId, this.customData, this.rewardState, this.pageLoaded, (int) this.remainingMillis, 2, 2);
        Logger.d("neoAdAct onDestroy finish:");
        cancelTimer();
        this.webView.destroy();
    }

    @Override // android.app.Activity
    public void onPause() {
        super.onPause();
        // There is nothing to pause when no timer is running or the countdown has already ended.
        if (this.countDownTimer == null || !this.counting) {
            return;
        }
        // The timer is dropped, but remainingMillis keeps the last onTick value for onResume.
        cancelTimer();
        this.countDownTimer = null;
        Logger.d("neoAdAct onPause: timer paused, remaining=" + this.remainingMillis);
    }

    @Override // android.app.Activity
    public void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
    }

    @Override // android.app.Activity
    public void onResume() {
        super.onResume();
        // Restarts only when a tick recorded positive time and the countdown has not finished; the
        // first onResume after onCreate sees remainingMillis 0 and does nothing.
        if (this.remainingMillis <= 0 || !this.counting) {
            return;
        }
        // Continues from the saved time, so a pause at 9200 ms gives a new 9200 ms timer;
        // startTimer also sets rewardState back to 0.
        startTimer(this.remainingMillis);
        Logger.d("neoAdAct onResume: timer resumed, remaining=" + this.remainingMillis);
    }

    @Override // android.app.Activity
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }
}
