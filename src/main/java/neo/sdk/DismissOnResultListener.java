/*
 * Handles a result by always hiding the shared progress dialog, and closes the owner's dialog only
 * when the code is 0, so a failure leaves that dialog open.
 */
package neo.sdk;

import neo.sdk2.ProgressDialogManager;

public final class DismissOnResultListener implements EventCallback {
	
	public final BindClickListener2 owner;
	   
	public DismissOnResultListener(BindClickListener2 owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onCallback(int code, String message, String data) {
		ProgressDialogManager.getInstance().dismissProgressDialog();
		if (code == 0)
			this.owner.dialog.dismiss();
	}
}
