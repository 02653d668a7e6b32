/*
 * Click listener that closes the given SupportActivity by calling finish on any click of the view
 * it is attached to.
 */
package app.login;

import android.view.View;

import com.fenlevo.ixdator.module.login.SupportActivity;

public final class CloseClickListener implements View.OnClickListener {
    public final SupportActivity activity;

    public CloseClickListener(SupportActivity supportActivity) {
        activity = supportActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
