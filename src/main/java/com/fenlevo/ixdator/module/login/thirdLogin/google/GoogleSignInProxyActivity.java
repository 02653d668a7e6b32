/*
 * Trampoline for Google sign-in. On creation it launches the shared helper's sign-in intent with
 * request code 9002. When any result returns, it forwards it unchanged to GoogleSignInManager and
 * finishes itself.
 */
package com.fenlevo.ixdator.module.login.thirdLogin.google;

import neo.sdk.GoogleSignInHelper;

import app.auth.GoogleSignInManager;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class GoogleSignInProxyActivity extends AppCompatActivity {

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GoogleSignInManager.getInstance().onActivityResult(requestCode, resultCode, data);
        finish();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        GoogleSignInHelper helper;
        // Lazily creates the shared sign-in helper
        synchronized (GoogleSignInHelper.class) {
            // Locking on the class object ensures concurrent callers all get the same helper.
            if (GoogleSignInHelper.instance == null) {
                GoogleSignInHelper.instance = new GoogleSignInHelper();
            }
            helper = GoogleSignInHelper.instance;
        }
        startActivityForResult(helper.signInClient.getSignInIntent(), 9002);
    }
}
