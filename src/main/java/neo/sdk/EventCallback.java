/*
 * Single-method callback carrying an integer code, a message and a data string.
 */
package neo.sdk;

/**
 * 事件回调接口
 */
public interface EventCallback {
    void onCallback(int code, String message, String data);
}
