/*
 * Turns the HTTP result of a pay call into follow-up tasks posted through TaskRunner: an error is
 * logged and becomes an EventReportTask carrying code and message, and a success becomes a
 * PayCheckTask. The success body itself is not used.
 */
package neo.sdk;

import neo.net.HttpClient;
import neo.util.Logger;
import neo.util.TaskRunner;

/**
 * 支付回调适配器
 * 处理支付公共调用的回调结果
 */
public final class PayCallbackAdapter implements HttpClient.Callback {

    public final PayTask owner;

    public PayCallbackAdapter(PayTask task) {
        owner = task;
    }

    @Override
    public final void onError(int code, String error) {
        Logger.report("pay", (new StringBuilder()).append("callCommon onError code:").append(code).append(" , error:").append(error).toString(), "");
        TaskRunner.post(new EventReportTask(this, code, error));
    }

    @Override
    public final void onSuccess(String result) {
        TaskRunner.post(new PayCheckTask(this));
    }
}
