package neo.sdk;

import android.view.View;

import neo.sdk3.NeoManager;

/**
 * Opens the recharge flow through NeoManager with the stored activity and cancelable flag, then
 * dismisses the holder's dialog.
 */
public final class ConfirmClick implements View.OnClickListener {

    public final RechargeDialogTask state;

    public ConfirmClick(RechargeDialogTask state) {
        this.state = state;
    }

    @Override
    public final void onClick(View view) {
        NeoManager manager = NeoManager.getInstance();
        RechargeDialogTask state = this.state;
        manager.openRecharge(state.activity, state.cancelable);
        this.state.holder.dialog.dismiss();
        // Drops the dismissed dialog so the holder no longer references it.
        this.state.holder.dialog = null;
    }
}
