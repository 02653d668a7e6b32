/*
 * Clickable text span for the sign-up dialog that opens the privacy address from ApiUrls through
 * LoginManager, with a debounce keyed "privacy" that drops rapid repeated taps.
 */
package neo.sdk;

import android.text.style.ClickableSpan;
import android.view.View;

import app.login.LoginManager;
import neo.sdk2.ApiUrls;
import neo.sdk2.NeoUtils;

/**
 * 隐私链接点击 Span
 * 处理隐私协议链接点击事件
 */
public final class PrivacyLinkSpan extends ClickableSpan {
    public final SignUpDialog target;

    public PrivacyLinkSpan(SignUpDialog source) {
        target = source;
    }

    @Override
    public final void onClick(View view) {
        if (!NeoUtils.isFastClick("privacy", target.activity, true)) {
            LoginManager.getInstance().openLink(ApiUrls.getPrivacyUrl());
        }
    }
}
