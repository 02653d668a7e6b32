/*
 * Keeps the device's GL renderer name in memory, with the neo_renderer preference as a fallback.
 * When neither holds a value, addRendererProbe places a 1x1 dp RendererView, built with this
 * detector instance, into the given layout. getRenderer only reads the field and the preference
 * and never starts a probe itself, so it returns an empty value until one of them is filled.
 */
package neo.sdk;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import neo.sdk3.NeoManager;
import neo.util.Logger;

/**
 * 用于获取当前设备的 GL 渲染器名称。
 * 该类通过在界面中添加 RendererView 实例来检测 GL_RENDERER 类型。
 */
public final class GlRendererDetector {
    public String rendererName; // 用于存储检测到的渲染器名称
    public static GlRendererDetector instance; // 单例实例

    /**
     * 获取当前设备的渲染器名称。
     * @return 渲染器名称字符串
     */
    public String getRenderer() {
        // Memory is checked first, then the preference read through NeoManager's current activity;
        // a preference hit is copied into rendererName so later calls skip the read.
        if (!TextUtils.isEmpty(rendererName)) {
            return rendererName; // 如果已有渲染器名称则直接返回
        } else if (!TextUtils.isEmpty(PreferenceUtil
                .readPreference(NeoManager.getInstance().getActivityInstance(),
                        "neo_renderer", "neo_renderer"))) {
            // 如果本地存储中有渲染器信息，则从本地读取
            rendererName = PreferenceUtil
                    .readPreference(NeoManager.getInstance().getActivityInstance(),
                            "neo_renderer", "neo_renderer");
            return rendererName;
        } else {
            // Reached only when both the field and the preference are empty, so the result is null
            // or empty.
            return rendererName; // 返回已存储的渲染器名称
        }
    }

    /**
     * 向指定的父布局中添加渲染器检测视图。
     * @param activity 当前活动上下文
     * @param parentView 父布局容器
     */
    public void addRendererProbe(Activity activity, RelativeLayout parentView) {
        // Any exception here is only logged; no probe is added and nothing propagates to the
        // caller.
        try {
            // 检查是否已经获取到渲染器名称，如果没有则创建检测视图
            if (TextUtils.isEmpty(this.rendererName) &&
                    TextUtils.isEmpty(PreferenceUtil
                            .readPreference(NeoManager.getInstance().getActivityInstance(),
                                    "neo_renderer", "neo_renderer"))) {

                Logger.d("getRenderer", "#####GL_RENDERER renderer is null  ", "");

                // 创建一个新的 RendererView 来进行 GL_RENDERER 检测
                RendererView glView = new RendererView(this, activity);
                // The probe is 1x1 dp, centred horizontally with a zero top margin; e.g. at
                // density 3.0 that is 3x3 px, and a density below 1.0 truncates to 0 px.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);

                // 设置视图大小和位置
                params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        1, activity.getResources().getDisplayMetrics());
                params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        1, activity.getResources().getDisplayMetrics());
                params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                params.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        0, activity.getResources().getDisplayMetrics());

                // 将渲染器检测视图添加到父视图中
                parentView.addView(glView, params);
            } else {
                // Reached when a name is already known from memory or the preference, so no second
                // probe is added.
                Logger.d("getRenderer", "#####GL_RENDERER renderer is", "");
            }
        } catch (Exception e) {
            Logger.i("getRenderer #####GL_RENDERER renderer is Exception"
                    + e.getLocalizedMessage());
        }
    }
}
