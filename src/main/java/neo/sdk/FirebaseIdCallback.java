/*
 * Finishes an Adjust event once the Firebase app instance ID arrives. It attaches the ID as a
 * callback parameter, then reads the JSON string stored under "data" in the holder's params. That
 * JSON picks the callback ID and, for Purchase events, the revenue, and then the event is tracked.
 * A failure while reading the JSON is only printed, so the event is still tracked with whatever
 * was set before the failure.
 */
package neo.sdk;

import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.google.android.gms.tasks.OnSuccessListener;

import org.json.JSONObject;

import clock.ClockUtil;
import neo.util.Logger;

/**
 * Firebase 实例 ID 获取成功回调
 */
public final class FirebaseIdCallback implements OnSuccessListener<String> {

    public final AdjustEventRunnable eventHolder;

    public FirebaseIdCallback(AdjustEventRunnable eventHolder) {
        this.eventHolder = eventHolder;
    }

    @Override
    public void onSuccess(String firebaseInstandId) {
        // 在获取 Firebase App Instance ID 成功后进行事件上报
        // 将实例 ID 作为回调参数加入 Adjust 事件
        eventHolder.event.addCallbackParameter("firebase_app_instance_id", firebaseInstandId);
        Logger.d("adjustAdevent", "firebase_app_instance_id:" + firebaseInstandId, "");

        try {
            // 解析事件数据
            JSONObject jsonOrder = new JSONObject((String) this.eventHolder.params.get("data"));

            // getString throws when the key is absent, which jumps to the catch with no callback
            // ID set; an empty value falls back to the event name.
            if (TextUtils.isEmpty(jsonOrder.getString("neo_reserved_trigger"))) {
                // 未指定触发事件时使用事件名
                this.eventHolder.event.setCallbackId(this.eventHolder.name);
            } else {
                // 使用指定的触发事件
                Logger.v("result_callback：" + jsonOrder.getString("neo_reserved_trigger"));
                // A dc_enter_game trigger also resets ClockUtil before it becomes the callback ID.
                if ("dc_enter_game".equals(jsonOrder.getString("neo_reserved_trigger"))) {
                    ClockUtil.reset();
                }
                this.eventHolder.event.setCallbackId(jsonOrder.getString("neo_reserved_trigger"));
            }
            if ("Purchase".equals(this.eventHolder.name)) {
                // Revenue is set only when both fields are non-empty; e.g. price "4.99" with "USD"
                // gives setRevenue(4.99, "USD"), while a non-numeric price throws and leaves
                // revenue unset.
                if (!TextUtils.isEmpty(jsonOrder.getString("price"))
                        && !TextUtils.isEmpty(jsonOrder.getString("price_currency_code"))) {
                    this.eventHolder.event.setRevenue(Double.valueOf(jsonOrder.getString("price")),
                            jsonOrder.getString("price_currency_code"));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        Logger.i("firebase_app_instance_id:" + firebaseInstandId);
        // Reached on both the success and the failure path of the JSON handling.
        Adjust.trackEvent(this.eventHolder.event);
    }
}
