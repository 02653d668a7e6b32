/*
 * Runnable that shows the localized "Neo_Bind_Success" toast in the context held by the owning
 * BindThirdAccountTask.
 */
package app.login;

import neo.sdk2.LocalizedStrings;
import neo.util.ToastHelper;

public final class BindSuccessTask implements Runnable {
    public final BindThirdAccountTask owner;

    public BindSuccessTask(BindThirdAccountTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ToastHelper.show(owner.context, LocalizedStrings.getInstance().getString("Neo_Bind_Success"));
    }
}
