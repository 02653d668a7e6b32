/*
 * Listener whose three callbacks, onCode, onCancel and onRetry, only write a log line and do
 * nothing else.
 */
package neo.sdk;

import neo.util.Logger;

public final class IaaOrderListener implements VerificationCallback {
    @Override
    public final void onCode(String code) {
        Logger.log("client iaa order: onComplete do nothing");
    }

    @Override
    public final void onCancel() {
        Logger.log("client iaa order: onNext  do nothing");
    }

    @Override
    public final void onRetry() {
        Logger.log("client iaa order: onRemove  do nothing");
    }
}
