/*
 * Reports a message through the shared callbackHolder's onError, with the fixed code 1903014
 * passed as its decimal string.
 */
package neo.sdk;

/**
 * 错误上报任务
 * 将错误信息上报到回调
 */
public final class ErrorReportTask implements Runnable {

    // 错误码
    public final int code;
    public final String message;

    public ErrorReportTask(String errorMessage) {
        this.code = 1903014;
        this.message = errorMessage;
    }

    @Override
    public final void run() {
        ActivityHolder.callbackHolder.onError("" + code, message);
    }
}
