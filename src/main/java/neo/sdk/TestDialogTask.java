/*
 * Builds a non-cancelable NeoPayDialog titled "In Test" and wires its OK and Cancel buttons to
 * listeners that receive this task and the dialog. After show, it adds two views directly to the
 * window's decor view: a text button labelled 超登 at the top end and an image at the top centre.
 * Each extra view has its own click listener. The task keeps the callback and eventName so those
 * listeners can reach them through it.
 */
package neo.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import callback.PayCallback;
import neo.util.Logger;
import neo.sdk.ResourceUtil;

/**
 * 测试模式弹窗任务
 */
public final class TestDialogTask implements Runnable {

    public final Activity activity;
    public final String message;
    public final PayCallback callback;
    public final String eventName;

    public TestDialogTask(Activity activity, PayCallback callback, String message, String eventName) {
        this.activity = activity;
        this.message = message;
        this.callback = callback;
        this.eventName = eventName;
    }

    @Override
    public void run() {
        // The dialog is built before the activity check, so a finishing activity still gets a
        // dialog object that is simply never shown.
        NeoPayDialog dialog = new NeoPayDialog(activity, message);
        //2.设置点空白处 不消失
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // The local copy shadows the field; show is attempted only for a live, non-finishing
        // activity.
        Activity activity = this.activity;
        if (activity != null && !activity.isFinishing()) {
            try {
                //3. 显示内容
                dialog.titleView.setText("In Test");
                dialog.cancelButton.setText("Cancel");
                dialog.okButton.setText("OK");
                //4.监听
                dialog.setButtonListeners(new OkClickListener(this, dialog), new CancelClick(this, dialog));
                //5.手动添加 超登 和 去广告 按钮
                dialog.show();
                // The window is read after show; its decor view is cast to FrameLayout, so another
                // decor type throws into the catch below.
                final Window window = dialog.getWindow();
                if (window != null) {
                    FrameLayout rootView = (FrameLayout) window.getDecorView();
                    TextView tv = new TextView(activity);
                    tv.setText("超登");
                    tv.setTextSize(12);
                    tv.setBackground(new BitmapDrawable(activity.getResources(), ResourceUtil.loadBitmap(activity, "fenlevo/img/mini_super_login")));
                    tv.setTextColor(Color.BLACK);
                    tv.setGravity(Gravity.CENTER);
                    tv.setClickable(true);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                    // Sizes go through dp conversion, e.g. 59x22 dp at density 2.0 gives 118x44
                    // px, while the margins of 15 and 5 are raw pixels.
                    params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22,
                            activity.getResources().getDisplayMetrics());
                    params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 59,
                            activity.getResources().getDisplayMetrics());
                    params.gravity = Gravity.TOP | Gravity.END;
                    params.topMargin = 15;
                    params.rightMargin = 5;
                    tv.setOnClickListener(new ViewClickListener(this, dialog));
                    rootView.addView(tv, params);
                }
                // Same window check as above; both extra views go into the same decor view.
                if (window != null) {
                    FrameLayout rootView = (FrameLayout) window.getDecorView();
                    ImageView iv = new ImageView(activity);
                    iv.setBackground(new BitmapDrawable(activity.getResources(), ResourceUtil.loadBitmap(activity, "fenlevo/img/mini_no_ads")));
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                    // 22x22 dp; with centre-horizontal gravity, the 80 px leftMargin places the
                    // image 80 px right of centre.
                    params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22,
                            activity.getResources().getDisplayMetrics());
                    params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22,
                            activity.getResources().getDisplayMetrics());
                    params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    params.topMargin = 15;
                    params.leftMargin = 80;
                    iv.setOnClickListener(new DebugModeClickListener(this));
                    rootView.addView(iv, params);
                }
            } catch (Exception ex) {
                // Any failure is only logged, and views added before the failure stay in place.
                Logger.e("testDialog show error:", ex);
            }
        }
    }
}
