/*
 * After a successful result, starts a signed request task that gets the result string and a target
 * path; on failure it reports the code and the string and stops. The shared HttpClientHolder
 * client is built here only while it is still unset, using NeoDns with 5 s connect and write
 * timeouts and an 8 s read timeout.
 */
package neo.sdk;

import android.app.Activity;
import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import neo.util.Logger;
import neo.util.TaskRunner;

public final class DownloadCallback3 implements ResultCallback {

	public final Context context;

	public final String path;

	public DownloadCallback3(Activity activity, String path) {
		this.context = activity;
		this.path = path;
	}

	@Override
	public final void onResult(int resultCode, Object result) {
		// The result must be a String, or this cast throws.
		String jsonResult = (String) result;
		if (resultCode != 0) {
			HttpClientHolder.notifyError(resultCode, jsonResult);
			Logger.log("download", "RecordList is null");
			return;
		}
		if (HttpClientHolder.client == null) {
			OkHttpClient.Builder builder = new OkHttpClient.Builder()
					.dns(new NeoDns());
			HttpClientHolder.client = builder.connectTimeout(5L, TimeUnit.SECONDS)
					.writeTimeout(5L, TimeUnit.SECONDS)
					.readTimeout(8L, TimeUnit.SECONDS).build();
		}
		Logger.log("download", "download file");
		try {
			TaskRunner.execute(new SignedRequestTask(this.context, jsonResult, this.path));
		} catch (Exception exception) {
			exception.printStackTrace();
			// A failure to start the task is reported with code -301 and the exception message.
			HttpClientHolder.notifyError(-301, exception.getMessage());
		}
	}
}
