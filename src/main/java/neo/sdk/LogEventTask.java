package neo.sdk;

import android.net.Uri;

import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import neo.sdk2.NeoUtils;
import neo.util.Logger;

/**
 * 日志上报任务
 * 将事件日志上报到日志服务
 */
public final class LogEventTask implements Runnable {

    // 事件参数
    public final Map params;

    public LogEventTask(Map eventParams) {
        this.params = eventParams;
    }

    @Override
    public final void run() {
        // 构建上报 URL (the content percent-encoded: a JSON's braces are not allowed in a URL)
        String reportUrl = StringUtils.concat(
            "https://tracking.example/logstores/game-log/track?APIVersion=0.6.0&content=",
            Uri.encode(NeoUtils.mapToJson(params).toString()));

        // The whole URL, including the event content, goes to the debug log.
        Logger.debug((new StringBuilder()).append("baLogEvent :").append(reportUrl).toString());

        // 发送 GET 请求
        OkHttpClient httpClient = new OkHttpClient();
        Request request = (new Request.Builder()).url(reportUrl).get().build();

        httpClient.newCall(request).enqueue(new LogCallback());
    }
}
