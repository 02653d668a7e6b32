/*
 * A full-screen purchase prompt built on BaseDialog from the "neo_ui_view_neo_discount_pay2"
 * layout. initViews runs the base setup, then finds the price, icon, button and close views by
 * name in rootView and styles them. setButtonListeners wires OK and cancel to those found views,
 * so it relies on initViews having run. setPriceText fills in one price or a normal and discount
 * pair, and setCloseListener reveals the close button. The window hides the navigation bar in
 * immersive mode and gets a transparent background in onCreate.
 */
package neo.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.pay.NeoPayView;
import neo.sdk.ResourceUtil;

public final class PayDialog extends BaseDialog {
    /**
     * Views found by name in initViews; each is null until then, or if the layout has no view with
     * that id.
     */
    public View okButton2;
    public TextView cancelButton2;
    public TextView normalPriceTextView;
    public TextView discountPriceTextView;
    public ImageView neoImageView;
    public ImageView discountLabelImageView;
    /**
     * Only this view is null-checked before use (in setCloseListener), so the layout may leave it
     * out.
     */
    public View closeButton;

    public PayDialog(Activity activity, String tip) {
        super(activity, tip);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Hides the navigation bar; with SYSTEM_UI_FLAG_IMMERSIVE it stays hidden while the user
        // interacts, until the user swipes from the screen edge.
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
        window.setAttributes(params);
    }

    @Override
    public final int getLayoutId() {
        return ResourceUtil.getInstance(activity).getLayoutId("neo_ui_view_neo_discount_pay2");
    }

    @Override
    public final void setButtonListeners(View.OnClickListener okButtonOnClickListener, android.view.View.OnClickListener cancelButtonOnClickListener) {
        cancelButton2.setOnClickListener(cancelButtonOnClickListener);
        okButton2.setOnClickListener(okButtonOnClickListener);
    }

    @Override
    public final void initViews(String tip) {
        super.initViews(tip);

        // The base setup runs first; cancelButton, rootView, titleView and contentView come from
        // BaseDialog and are read below.
        Context context = cancelButton.getContext();
        // PTSerifCaption.ttc must be present in the assets, because Typeface.createFromAsset
        // throws when the font file is not found.
        Typeface boldFont = Typeface.createFromAsset(context.getAssets(), "PTSerifCaption.ttc");

        okButton2 =  ViewUtil.findViewByName(activity, "prl_ok", rootView);
        cancelButton2 = (TextView) ViewUtil.findViewByName(activity, "prl_cancel", rootView);
        normalPriceTextView = (TextView) ViewUtil.findViewByName(activity, "tv_price1", rootView);
        discountPriceTextView = (TextView) ViewUtil.findViewByName(activity, "tv_price2", rootView);
        neoImageView = (ImageView) ViewUtil.findViewByName(activity, "iv_neoIcon", rootView);
        discountLabelImageView = (ImageView) ViewUtil.findViewByName(activity, "iv_neoIconDiscount", rootView);
        closeButton = ViewUtil.findViewByName(context, "iv_close", rootView);

        normalPriceTextView.setTextColor(Color.WHITE);
        normalPriceTextView.setTypeface(boldFont);

        discountPriceTextView.setTextColor(Color.WHITE);
        discountPriceTextView.setTypeface(boldFont);

        cancelButton2.setTextColor(Color.parseColor("#5d5b5e"));

        // Tablets get larger title and content text (22 and 20 sp) than phones (18 and 16); the
        // cancel text is 16 on both.
        if (DensityConverter.isTablet(getContext())) {
            titleView.setTextSize(22);
            cancelButton2.setTextSize(16);
            contentView.setTextSize(20);
        } else {
            titleView.setTextSize(18);
            cancelButton2.setTextSize(16);
            contentView.setTextSize(16);
        }

        titleView.setTypeface(boldFont);
        contentView.setTypeface(boldFont);

        float density = context.getResources().getDisplayMetrics().density;
        // The corner radius is 10 dp rounded to pixels; at density 2.75 that is (int)(27.5 + 0.5)
        // = 28.
        int radius = (int) (10 * density + 0.5f);
        // Both buttons share a grey 1-pixel border; cancel is filled white and OK is filled with
        // the "main_color" colour.
        cancelButton2.setBackground(ResourceUtil.createRoundRectBackground(
                Color.WHITE,
                Color.parseColor("#696969"),
                1,
                radius
        ));
        okButton2.setBackground(ResourceUtil.createRoundRectBackground(
                ResourceUtil.getColor(context, "main_color"),
                Color.parseColor("#696969"),
                1,
                radius
        ));

        // Lets the back key dismiss the prompt.
        setCancelable(true);
    }

    /**
     * With a discount both prices are shown, and the label image is picked by neoPayDiscount: 2 gives
     * "fenlevo/img/neo_discount_2". Without a discount the normal price view shows discountPrice,
     * and normalPrice is not used.
     */
    public final void setPriceText(String normalPrice, String discountPrice, boolean isDiscount) {
        // The price row stays hidden on prompts that show no price.
        ((View) normalPriceTextView.getParent()).setVisibility(View.VISIBLE);
        if (isDiscount) {
            discountPriceTextView.setVisibility(View.VISIBLE);
            normalPriceTextView.setText(normalPrice);
            String discountCode = discountPrice;
            NeoPayView.setStrikethroughText(discountPriceTextView, discountCode);

            // neoPayDiscount is read at call time. For 3 the label comes from
            // "fenlevo/img/neo_discount_3"; when no image exists for the value, the label keeps
            // whatever drawable it had and stays visible.
            int discountIndex = ThirdLoginManager.getInstance().neoPayDiscount;
            Drawable discountBg = ResourceUtil.loadDrawable(activity, "fenlevo/img/neo_discount_" + discountIndex);
            if (discountBg != null) {
                discountLabelImageView.setImageDrawable(discountBg);
            }
        } else {
            discountPriceTextView.setVisibility(View.GONE);
            discountLabelImageView.setVisibility(View.INVISIBLE);
            normalPriceTextView.setText(discountPrice);

            // The single price is moved to a top margin of 5 scaled units; the cast requires the
            // price view to sit in a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) normalPriceTextView.getLayoutParams();
            int marginTop = DpUtil.scale(activity, 5);
            layoutParams.topMargin = marginTop;
            normalPriceTextView.setLayoutParams(layoutParams);
        }

        // The neoIcon image is set in both branches; if it is missing, the view keeps its current
        // drawable.
        Drawable neoDrawable = ResourceUtil.loadDrawable(activity, "fenlevo/img/neoIcon");
        if (neoDrawable != null) {
            neoImageView.setImageDrawable(neoDrawable);
        }
    }

    /**
     * Shows the close button with the listener; a null listener or a missing close button makes
     * this a no-op, and the button stays hidden.
     */
    public void setCloseListener(View.OnClickListener listener) {
        if (listener != null && closeButton != null) {
            closeButton.setOnClickListener(listener);
            closeButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The window fills the screen with a fully transparent background (colour 0), so only the
        // layout's own panels show.
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setAttributes(layoutParams);
    }
}
