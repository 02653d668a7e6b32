/*
 * Builds the content of a full-screen notice dialog in code. The content has a background image or
 * a rounded colour fallback, an optional close button, a centred "Notice" title, and a scrolling
 * message taken from ThirdLoginManager.noticeContent. configureLayout is the entry point: it calls
 * addCloseButton, addTitle and addMessage on one root RelativeLayout, and each sizes its views
 * with DpUtil.scale and chooses positions by orientation. Images are looked up by loadBitmap in a
 * region folder first, and the static instance holds one shared helper.
 */
package neo.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.view.ViewGroup;

import neo.sdk.ActionListener;
import config.SdkConfig;
import neo.util.Logger;
import neo.sdk.ResourceUtil;
import neo.sdk2.NeoUtils;

public final class MaintenanceDialogHelper {
    /**
     * One shared helper; the shown callers create it on first use when it is null.
     */
    public static MaintenanceDialogHelper instance;

    /**
     * All views, resources and assets are reached through this activity, so it must be set before
     * configureLayout is called.
     */
    public Activity context;
    public Dialog dialog;

    /**
     * Looks in the region folder first, then in the shared folder. For region "188" and "x.png"
     * that is "fenlevo/img/maintenance188/x.png" and then "fenlevo/img/maintenance/x.png".
     * Returns null if neither path gives a bitmap.
     */
    public static Bitmap loadBitmap(Activity context, String fileName) {
        // Regions 204 and 174 share the maintenance images of region 188
        String regionCode = SdkConfig.getInstance().getRegionCode();
        // getRegionCode() must not return null here, since equals is called on its result.
        if (regionCode.equals("204") || regionCode.equals("174")) {
            regionCode = "188";
        }

        Bitmap bitmap = ResourceUtil.loadBitmap(context, "fenlevo/img/maintenance" + regionCode + "/" + fileName);
        if (bitmap == null) {
            bitmap = ResourceUtil.loadBitmap(context,"fenlevo/img/maintenance/" + fileName);
        }
        return bitmap;
    }

    /**
     * Makes the window match its parent and sets a content view of a fixed design size.
     * withCloseButton decides whether a close button is added. Any exception is logged and
     * swallowed, and the dialog may then be left without content.
     */
    public final void configureLayout(Dialog dialog, boolean withCloseButton, ActionListener actionListener) {
        try {
            // The window fills the screen, while the content view gets fixed design sizes: 1200 ×
            // 977 in landscape or 980 × 1200 in portrait.
            android.view.WindowManager.LayoutParams windowParams = dialog.getWindow().getAttributes();
            windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setAttributes(windowParams);

            RelativeLayout rootLayout = new RelativeLayout(context);
            // Orientation is read once here and passed to every helper, so all parts use the same
            // set of landscape or portrait sizes.
            boolean isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            Bitmap bgBitmap;

            // When the orientation's background image is missing, the colour named
            // "neo_count_down_background" is used as a rounded drawable with stroke width 0 and
            // radius 20.
            if (isLandscape) {
                bgBitmap = loadBitmap(context, "neo_count_down_landscape.png");
                if (bgBitmap != null) {
                    rootLayout.setBackground(new BitmapDrawable(context.getResources(), bgBitmap));
                } else {
                    int bgColor = NeoUtils.getColorByName(context, "neo_count_down_background");
                    Drawable drawable = NeoUtils.createRoundedDrawable(bgColor, bgColor, 0, 20);
                    rootLayout.setBackground(drawable);
                }
                // Sizes are in the units DpUtil.scale takes; the landscape panel is 1200 wide and
                // 977 high in those units.
                layoutParams2.height = DpUtil.scale(context, 977);
                layoutParams2.width = DpUtil.scale(context, 1200);
            } else {
                bgBitmap = loadBitmap(context, "neo_count_down_portrait.png");
                if (bgBitmap != null) {
                    rootLayout.setBackground(new BitmapDrawable(context.getResources(), bgBitmap));
                } else {
                    int bgColor = NeoUtils.getColorByName(context, "neo_count_down_background");
                    Drawable drawable = NeoUtils.createRoundedDrawable(bgColor, bgColor, 0, 20);
                    rootLayout.setBackground(drawable);
                }
                layoutParams2.height = DpUtil.scale(context, 1200);
                layoutParams2.width = DpUtil.scale(context, 980);
            }

            // Without withCloseButton the dialog has no close control from this helper.
            if (withCloseButton) {
                addCloseButton(rootLayout, dialog, isLandscape, actionListener);
            }

            addTitle(rootLayout, isLandscape);
            addMessage(rootLayout, isLandscape);

            dialog.setContentView(rootLayout, layoutParams2);
        } catch (Exception e) {
            Logger.info("Neo Ad addLoginView:", e);
        }
    }

    /**
     * Places a 70 × 70 image from "neo_count_down_x.png" 40 units from the top, with a start
     * margin of 1080 in landscape or 860 in portrait. That leaves 50 units from the panel's end
     * edge in both cases (1200 − 1080 − 70 and 980 − 860 − 70). The click listener is on the
     * wrapping layout, not on the image, and DialogCancelListener receives this helper, the dialog
     * and the callback.
     */
    public final void addCloseButton(RelativeLayout rl, Dialog dialog, boolean isLandscape, ActionListener callback) {
        RelativeLayout layout = new RelativeLayout(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.height = DpUtil.scale(context, 70);
        params.width = DpUtil.scale(context, 70);
        if (isLandscape) {
            params.setMarginStart(DpUtil.scale(context, 1080));
            params.topMargin = DpUtil.scale(context, 40);
        } else {
            params.setMarginStart(DpUtil.scale(context, 860));
            params.topMargin = DpUtil.scale(context, 40);
        }

        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.height = DpUtil.scale(context, 70);
        params2.width = DpUtil.scale(context, 70);
        ImageView iv = new ImageView(context);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        Bitmap btnBitmap = loadBitmap(context, "neo_count_down_x.png");
        // With no image found, the close area is still placed and clickable but shows nothing.
        if (btnBitmap != null) {
            iv.setBackground(new BitmapDrawable(context.getResources(), btnBitmap));
        }

        NeoUtils.setTouchListener(iv, true);
        layout.setOnClickListener(new DialogCancelListener(this, dialog, callback));
        layout.addView(iv, params2);
        rl.addView(layout, params);
    }

    /**
     * Adds the scrolling notice text below the title. The scroll area is 1060 × 438 with start
     * margin 75 in landscape, or 900 × 500 with start margin 55 in portrait, and 130 units from
     * the top in both. Fading is turned off, so the scroll bar stays visible.
     */
    public final void addMessage(RelativeLayout rl, boolean isLandscape) {
        ScrollView scrollView = new ScrollView(context);
        scrollView.setPadding(0, 0, 0, 0);
        scrollView.setVerticalScrollBarEnabled(true);
        scrollView.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
        scrollView.setScrollbarFadingEnabled(false);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin;
        if (isLandscape) {
            layoutParams.height = DpUtil.scale(context, 438);
            layoutParams.width = DpUtil.scale(context, 1060);
            margin = DpUtil.scale(context, 75);
            layoutParams.setMarginStart(margin);
        } else {
            layoutParams.height = DpUtil.scale(context, 500);
            layoutParams.width = DpUtil.scale(context, 900);
            margin = DpUtil.scale(context, 55);
            layoutParams.setMarginStart(margin);
        }
        // The top margin is 130 for both orientations, so it is set once after the branch.
        margin = DpUtil.scale(context, 130);
        layoutParams.topMargin = margin;

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        margin = (int) DimensionUtil.dpToPixels(context, 1, (float) RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.height = margin;
        margin = (int) DimensionUtil.dpToPixels(context, 1, (float) RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.width = margin;
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        lp.addRule(RelativeLayout.END_OF, RelativeLayout.TRUE);

        TextView text = new TextView(context);
        // The text is copied from ThirdLoginManager when the view is built; a later change to
        // noticeContent does not reach a dialog that is already built.
        text.setText(ThirdLoginManager.getInstance().noticeContent);

        // Only region "201" switches to the bundled EUCommon.ttf font; addTitle makes the same
        // check.
        if ("201".equals(SdkConfig.getInstance().getRegionCode())) {
            Typeface tf = Typeface.createFromAsset(context.getAssets(), "EUCommon.ttf");
            if (tf != null) {
                text.setTypeface(tf);
            }
        }

        text.setGravity(Gravity.CENTER_VERTICAL);
        margin = NeoUtils.getColorByName(context, "neo_count_down_text");
        text.setTextColor(margin);
        // setLineSpacing adds 2 px and multiplies by 1.1; the padding is 15 px left and right and
        // 10 px top and bottom, in raw pixels, not scaled.
        text.setLineSpacing(2.0F, 1.1F);
        text.setPadding(15, 10, 15, 10);

        scrollView.addView(text);
        rl.addView(scrollView, layoutParams);
        // ScrollHeightSyncListener is handed the scroll view and its text, and is registered for
        // the global layout passes of the scroll view's tree.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollHeightSyncListener(scrollView, text));
    }

    /**
     * Adds the "Notice" title centred horizontally and 60 units high: 900 wide with top margin 40
     * in landscape, or 710 wide with top margin 45 in portrait.
     */
    public final void addTitle(RelativeLayout rl, boolean isLandscape) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = (int) DimensionUtil.dpToPixels(context, 1, 39.0F);
        layoutParams.height = margin;
        margin = (int) DimensionUtil.dpToPixels(context, 1, 320.0F);
        layoutParams.width = margin;
        margin = DpUtil.scale(context, 60);
        layoutParams.height = margin;
        if (isLandscape) {
            margin = DpUtil.scale(context, 900);
            layoutParams.width = margin;
            margin = DpUtil.scale(context, 40);
            layoutParams.topMargin = margin;
        } else {
            margin = DpUtil.scale(context, 710);
            layoutParams.width = margin;
            margin = DpUtil.scale(context, 45);
            layoutParams.topMargin = margin;
        }

        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        TextView title = new TextView(context);
        // Size 16 is in sp, the TextView default unit, unlike the scaled layout sizes around it.
        title.setTextSize(16.0F);
        title.setText("Notice");

        if ("201".equals(SdkConfig.getInstance().getRegionCode())) {
            Typeface tf = Typeface.createFromAsset(context.getAssets(), "EUCommon.ttf");
            if (tf != null) {
                title.setTypeface(tf);
            }
        }

        title.setGravity(Gravity.CENTER);
        // The colour is looked up by this exact name, so the colour resource must be spelled the
        // same way.
        margin = NeoUtils.getColorByName(context, "neo_count_down_tilte");
        title.setTextColor(margin);
        rl.addView(title, layoutParams);
    }
}
