/*
 * Builds the dialog from the neo_uc_fg_content layout, collects its twelve dot views in order, and
 * picks the center image from SdkConfig. The constructor queues the first LoadingHandler message
 * for 200 ms later. showLoading queues it again when the dialog is shown once more. hideLoading
 * and dismiss remove every pending message, so the animation stops along with the dialog.
 */
package neo.sdk;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;

import neo.sdk.ResourceUtil;
import config.SdkConfig;

/**
 * Modal loading dialog with a center image and twelve dots. LoadingHandler drives the animation
 * through delayed messages.
 */
public final class LoadingDialog extends Dialog {

    public final LoadingHandler handler;
    /**
     * The twelve dot ImageViews, kept in the order loading_dot1 to loading_dot12 for
     * LoadingHandler.
     */
    public final ArrayList dots;

    public LoadingDialog(Context context) {
        // The DialogStyle theme and, below, the layout and views are looked up by name at run
        // time.
        super(context, ResourceUtil.getResourceHelper(context).getStyleId("DialogStyle"));

        // A transparent window background, so only the layout's own drawing shows around the
        // content.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        View contentView = LayoutInflater.from(context).inflate(ResourceUtil.getResourceHelper(context).getLayoutId("neo_uc_fg_content"),
                null, false);
        ConstraintLayout cl = (ConstraintLayout) ViewUtil.findViewByName(context, "cl", contentView);
        ImageView dotCenter = (ImageView) ViewUtil.findViewByName(context, "loading_center", contentView);
        ImageView dot1 = (ImageView) ViewUtil.findViewByName(context, "loading_dot1", contentView);
        ImageView dot2 = (ImageView) ViewUtil.findViewByName(context, "loading_dot2", contentView);
        ImageView dot3 = (ImageView) ViewUtil.findViewByName(context, "loading_dot3", contentView);
        ImageView dot4 = (ImageView) ViewUtil.findViewByName(context, "loading_dot4", contentView);
        ImageView dot5 = (ImageView) ViewUtil.findViewByName(context, "loading_dot5", contentView);
        ImageView dot6 = (ImageView) ViewUtil.findViewByName(context, "loading_dot6", contentView);
        ImageView dot7 = (ImageView) ViewUtil.findViewByName(context, "loading_dot7", contentView);
        ImageView dot8 = (ImageView) ViewUtil.findViewByName(context, "loading_dot8", contentView);
        ImageView dot9 = (ImageView) ViewUtil.findViewByName(context, "loading_dot9", contentView);
        ImageView dot10 = (ImageView) ViewUtil.findViewByName(context, "loading_dot10", contentView);
        ImageView dot11 = (ImageView) ViewUtil.findViewByName(context, "loading_dot11", contentView);
        ImageView dot12 = (ImageView) ViewUtil.findViewByName(context, "loading_dot12", contentView);

        this.dots = new ArrayList();
        this.dots.add(dot1);
        this.dots.add(dot2);
        this.dots.add(dot3);
        this.dots.add(dot4);
        this.dots.add(dot5);
        this.dots.add(dot6);
        this.dots.add(dot7);
        this.dots.add(dot8);
        this.dots.add(dot9);
        this.dots.add(dot10);
        this.dots.add(dot11);
        this.dots.add(dot12);

        SdkConfig config = SdkConfig.getInstance();
        // The center bitmap depends only on the isXCompute flag.
        if (config.isXCompute()) {
            dotCenter.setImageBitmap(ResourceUtil.getBitmap(getContext(), "fenlevo/img/xcompute_loading"));
        } else {
            dotCenter.setImageBitmap(ResourceUtil.getBitmap(getContext(), "fenlevo/img/neo_loading"));
        }

        setContentView(contentView);
        handler = new LoadingHandler(this);
        // This first message is queued before the dialog is shown, starting the animation as soon
        // as it is built.
        handler.sendEmptyMessageDelayed(0, 200);
    }

    /**
     * Stops the animation, then dismisses if showing; dismiss clears the handler again, which then
     * finds nothing pending.
     */
    public final void hideLoading() {
        if (this.handler != null) {
            // A null token removes every pending callback and message on this handler.
            this.handler.removeCallbacksAndMessages(null);
        }
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Does nothing while already showing, so repeated calls do not queue extra animation messages.
     */
    public final void showLoading() {
        if (!isShowing()) {
            show();
            this.handler.sendEmptyMessageDelayed(0, 200);
        }
    }

    @Override
    public final void dismiss() {
        super.dismiss();
        // Clearing here also covers dismissals that skip hideLoading, such as cancel from a back
        // press, which ends in dismiss.
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
    }
}
