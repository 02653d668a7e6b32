/*
 * Ignores taps that NeoUtils.isFastClick flags as too quick under the key "refreshImgCode".
 * Otherwise it runs RefreshCodeTask on a background thread with the owning dialog's activity.
 */
package neo.sdk;

import android.app.Activity;
import android.view.View;

import neo.sdk2.NeoUtils;
import neo.sdk3.NeoManager;
import neo.util.TaskRunner;

public final class RefreshCodeClickListener implements View.OnClickListener {

	public final NeoLoginDialog owner;

	public RefreshCodeClickListener(NeoLoginDialog dialog) {
		this.owner = dialog;
	}

	@Override
	public final void onClick(View view) {
		if (NeoUtils.isFastClick("refreshImgCode",
				NeoManager.getInstance().getActivityInstance(), true)) {
			return;
		}
		Activity activity = this.owner.activity;
		TaskRunner.execute(new RefreshCodeTask(activity, true));
	}
}
