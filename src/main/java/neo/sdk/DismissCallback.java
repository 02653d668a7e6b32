/*
 * Dismisses the dialog of the owning GoogleBindClickListener's owner and ignores the code, message
 * and data it receives.
 */
package neo.sdk;

public final class DismissCallback implements EventCallback {
    public final GoogleBindClickListener owner;

    public DismissCallback(GoogleBindClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onCallback(int code, String message, String data) {
        this.owner.owner.dialog.dismiss();
    }
}
