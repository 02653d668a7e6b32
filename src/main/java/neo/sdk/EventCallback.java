package neo.sdk;

/**
 * 事件回调接口
 */
public interface EventCallback {
    void onCallback(int eventStatus, String message, String price);
}
