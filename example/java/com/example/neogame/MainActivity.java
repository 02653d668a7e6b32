/*
 * Shows how a game hosts the SDK. The activity is itself the PayCallback handed to
 * NeoManager.init, so every result the SDK reports lands in one of its callback methods. onCreate
 * initialises and then auto-logs in, and the lifecycle methods forward to NeoManager. Each
 * callback funnels through event(), which prints it and appends it to the bounded events list that
 * ExampleRun reads.
 */
package com.example.neogame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.login.LoginManager;
import callback.PayCallback;
import neo.sdk3.NeoManager;

/**
 * The game's one screen. It starts the SDK, logs in as a game does, hands the lifecycle on to
 * NeoManager, and prints every callback the SDK makes.
 */
public class MainActivity extends Activity implements PayCallback {

    /** The init key: the SDK sends it as the init request's "isTest" flag; "0" is a release build. */
    public static final String INIT_KEY = "0";

    /** How many of the last callbacks {@link #events} keeps. */
    private static final int KEPT = 100;

    /** The last callbacks, oldest first, each as "onXxx args" (tests read it). */
    public final List<String> events = new CopyOnWriteArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Init is called before autoLogin, and this serves as both the activity and the
        // PayCallback, so the results come back to this same instance.
        NeoManager.getInstance().init(this, INIT_KEY, this);
        LoginManager.getInstance().autoLogin(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        NeoManager.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        NeoManager.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        // The SDK is told before super.onDestroy, while the activity is still intact; the other
        // forwarding methods run after their super call.
        NeoManager.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so that the results of activities the SDK started from this activity reach it.
        NeoManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * synchronized keeps each add and its trim together in case callbacks come from several
     * threads, and CopyOnWriteArrayList lets tests read events meanwhile. Example: with KEPT at
     * 100, the 101st line removes the oldest, leaving 100.
     */
    private synchronized void event(String line) {
        System.out.println("[game] " + line);
        events.add(line);
        while (events.size() > KEPT) {
            events.remove(0);
        }
    }

    // ---- callback.PayCallback ----

    @Override
    public void onInitError(String code, String msg) {
        event("onInitError " + code + " " + msg);
    }

    @Override
    public void onResult(String json) {
        event("onResult " + json);
    }

    @Override
    public void onEvent(String eventName) {
        event("onEvent " + eventName);
    }

    @Override
    public void reload() {
        event("reload");
    }

    @Override
    public void handleLoginResult(String json) {
        event("handleLoginResult " + json);
    }

    @Override
    public void onConsume(String extra) {
        event("onConsume " + extra);
    }

    @Override
    public void onPaySuccess() {
        event("onPaySuccess");
    }

    @Override
    public void onPayFailed(String code, String msg) {
        event("onPayFailed " + code + " " + msg);
    }

    @Override
    public void onPayResult(String result) {
        event("onPayResult " + result);
    }

    @Override
    public void onPayClosed() {
        // Overriding this means the PayCallback default, which would turn it into onPayResult(""),
        // does not apply here; it is logged under its own name.
        event("onPayClosed");
    }

    @Override
    public void onProductList(List productList) {
        event("onProductList " + productList);
    }

    @Override
    public void onProductListFail(String code, String msg) {
        event("onProductListFail " + code + " " + msg);
    }

    // ---- listener.UpdateListener (saved-data and log uploads) ----

    @Override
    public void onSuccess(String result) {
        event("onSuccess " + result);
    }

    @Override
    public void onFailed(String code, String message) {
        event("onFailed " + code + " " + message);
    }
}
