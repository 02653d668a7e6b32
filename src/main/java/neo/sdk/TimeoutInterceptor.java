/*
 * An OkHttp interceptor that sets connect, read and write timeouts for each call and overrides the
 * client's defaults only for that call. The URL table is rebuilt on every request from ApiUrls.
 */
package neo.sdk;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import neo.sdk2.ApiUrls;

public final class TimeoutInterceptor implements Interceptor {

	@Override
	public final Response intercept(Interceptor.Chain chain) throws IOException {
		Request request = chain.request();
		String url = request.url().toString();
		// Per-URL timeouts in seconds; every other URL uses 5 seconds.
		Map<String, Integer> map = new HashMap<>();
		map.put(ApiUrls.getSendCodeUrl(), 10);
		map.put(ApiUrls.getBindEmailUrl(), 10);
		map.put(ApiUrls.getUpgradeUrl(), 10);
		map.put(ApiUrls.getUploadLogUrl(), 30);
		int i = 0;
		// The lookup needs an exact match on the full URL string, so the same endpoint with an
		// added query string gets 5 s. The upload-log URL, for example, gets 30 s for all three
		// timeouts.
		if (map.containsKey(url)) {
			i = map.get(url);
		}
		if (i > 0) {
			return chain.withConnectTimeout(i, TimeUnit.SECONDS)
					.withReadTimeout(i, TimeUnit.SECONDS)
					.withWriteTimeout(i, TimeUnit.SECONDS).proceed(request);
		}
		return chain.withConnectTimeout(5, TimeUnit.SECONDS)
				.withReadTimeout(5, TimeUnit.SECONDS)
				.withWriteTimeout(5, TimeUnit.SECONDS).proceed(request);
	}
}
