/*
 * Builds an account panel inside a caller-supplied Dialog: the account ID with a copy icon, a
 * close button, an optional email row or bind-email button, a Google button, a divider and a
 * delete-account button. show sizes a white rounded RelativeLayout, attaches a renderer probe, and
 * runs addHeaderViews then addFooterViews. Only after that does it set the layout as the dialog's
 * content. Children are placed by fixed dp top margins, and the footer moves its lower rows up by
 * the same offset that shrinks the panel when the middle row is omitted.
 */
package neo.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;

import app.login.LoginManager;
import app.login.UserInfo;
import neo.sdk2.LocalizedStrings;
import neo.sdk2.NeoUtils;
import neo.sdk3.NeoManager;
import neo.util.Logger;
import neo.sdk.ResourceUtil;

public final class NeoLoginDialog2 {
    /**
     * Shared panel, created lazily by callers such as BindBackClickListener and then reused.
     */
    public static NeoLoginDialog2 instance;

    /**
     * Context for every view and resource lookup in this panel; it must be set before show is
     * called.
     */
    public Activity activity;
    public Dialog dialog;

    /**
     * Any exception while building is only logged. Because setContentView is the last step, the
     * dialog then keeps whatever content it had.
     */
    public final void show(Dialog dialog) {
        try {
            RelativeLayout layout = new RelativeLayout(this.activity);
            GradientDrawable drawable = NeoUtils.createRoundedDrawable(
                    Color.WHITE, -1, 0, 20);
            layout.setBackground((Drawable) drawable);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Without a bound email or the bind button, the dialog loses one row of height
            int offset = TextUtils.isEmpty((CharSequence) NeoManager.getInstance().getChannelName()) && !ThirdLoginManager.getInstance().googleBound ? 42 : 0;
            layoutParams.width = DpUtil.dpToPx(300);
            // Example: with offset 42 the panel is 298 dp tall instead of 340, and the footer's
            // lower rows move up by the same 42 dp.
            layoutParams.height = DpUtil.dpToPx(340 - offset);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

            // The detector is a lazily created shared instance, reused across shows.
            if (null == GlRendererDetector.instance) {
                GlRendererDetector.instance = new GlRendererDetector();
            }
            GlRendererDetector.instance.addRendererProbe(this.activity, layout);
            addHeaderViews(layout);
            RelativeLayout relativeLayout2 = layout;
            int offset2 = offset;
            addFooterViews(relativeLayout2, offset2);
            dialog.setContentView((View) layout, (ViewGroup.LayoutParams) layoutParams);
            return;
        }
        catch (Exception e) {
            Logger.logException("NeoLoginDialog:", e);
        }
    }

    /**
     * Builds the top block by absolute margins: a 260x66 dp framed box at 50 dp, the "Account ID:"
     * label at 60 dp, the account value at 88 dp, and a copy button on the right at 56 dp. The box
     * is centred in the 300 dp panel, so it starts at (300 - 260) / 2 = 20 dp. The 26 dp left
     * margins therefore put both texts 6 dp inside it.
     */
    public final void addHeaderViews(RelativeLayout layout) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.height = DpUtil.dpToPx(66.0f);
        layoutParams.width = DpUtil.dpToPx(260);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.topMargin = DpUtil.dpToPx(50.0f);

        // This text view never receives text; it only supplies the rounded grey frame behind the
        // label and value.
        TextView textView = new TextView(this.activity);
        textView.setPadding(0, 0, (int) DimensionUtil.dpToPixels(this.activity, 1, 20.0f), 0);
        // The unit is pixels, because dpToPx has already converted the size.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) DpUtil.dpToPx(12.0f));
        textView.setTextColor(Color.BLACK);
        textView.setPadding(5, 0, 0, 0);

        GradientDrawable drawable = NeoUtils.createRoundedDrawable(Color.parseColor("#eeeeee"), Color.parseColor("#cccccc"), 1, 10);
        textView.setBackground((Drawable) drawable);
        textView.setSingleLine();


        layout.addView((View) textView, (ViewGroup.LayoutParams) layoutParams);


        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2.height = DpUtil.dpToPx(42.0f);
        layoutParams2.width = DpUtil.dpToPx(170);
        layoutParams2.leftMargin = DpUtil.dpToPx(26.0f);
        layoutParams2.topMargin = DpUtil.dpToPx(60.0f);

        TextView text2 = new TextView(this.activity);
        text2.setPadding(0, 0, DpUtil.dpToPx(20.0f), 0);
        text2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) DpUtil.dpToPx(14.0f));
        text2.setTextColor(Color.parseColor("#888888"));
        text2.setPadding(5, 0, 0, 0);

        text2.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN);
        text2.setEllipsize(TextUtils.TruncateAt.END);
        text2.setLines(1);
        text2.setText((CharSequence) "Account ID:");


        layout.addView((View) text2, (ViewGroup.LayoutParams) layoutParams2);


        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams3.height = DpUtil.dpToPx(42.0f);
        layoutParams3.width = DpUtil.dpToPx(240);
        layoutParams3.leftMargin = DpUtil.dpToPx(26.0f);
        layoutParams3.topMargin = DpUtil.dpToPx(88.0f);

        TextView text3 = new TextView(this.activity);
        text3.setPadding(0, 0, DpUtil.dpToPx(20.0f), 0);
        text3.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) DpUtil.dpToPx(14.0f));
        text3.setTextColor(Color.parseColor("#666666"));
        text3.setPadding(5, 0, 0, 0);

        text3.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN);
        // Long account IDs are cut to one line with a trailing ellipsis inside the 240 dp width.
        text3.setEllipsize(TextUtils.TruncateAt.END);
        text3.setLines(1);

        // With no stored user info the value row stays empty. append adds to the empty text rather
        // than replacing anything.
        UserInfo info = LoginManager.getInstance().getUserInfo(this.activity);
        if (info != null) {
            text3.append((CharSequence) info.getAccount());
        }

        layout.addView((View) text3, (ViewGroup.LayoutParams) layoutParams3);




        // A 30 dp clickable container holds the 28 dp copy icon, 35 dp in from the right edge, so
        // the touch target is slightly larger than the image.
        RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams4.height = DpUtil.dpToPx(30.0f);
        layoutParams4.width = DpUtil.dpToPx(30.0f);
        layoutParams4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams4.topMargin = DpUtil.dpToPx(56.0f);
        layoutParams4.rightMargin = DpUtil.dpToPx(35.0f);

        LinearLayout linearLayout = new LinearLayout(this.activity);
        linearLayout.setClickable(true);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER);

        ImageView imageView = new ImageView(this.activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.height = DpUtil.dpToPx(28.0f);
        params.width = DpUtil.dpToPx(28.0f);

        Bitmap bitmap = ResourceUtil.getBitmap(this.activity, "fenlevo/img/neo_copy");
        imageView.setImageBitmap(bitmap);
        imageView.setLayoutParams(params);
        linearLayout.addView((View) imageView);

        // The copy listener receives this panel rather than the account text.
        linearLayout.setOnClickListener(new CopyClickListener(this));
        NeoUtils.setTouchFeedback((View) linearLayout);

        layout.addView((View) linearLayout, (ViewGroup.LayoutParams) layoutParams4);
    }

    /**
     * Adds the rest of the panel from top to bottom. offset is the same value show used, 0 or 42
     * dp, and it only shifts the rows below the optional middle row.
     */
    public final void addFooterViews(RelativeLayout layout, int offset) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.height = DpUtil.dpToPx(28.0f);
        layoutParams.width = DpUtil.dpToPx(28.0f);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // The close button sits 10 dp from the top and right edges, clear of the header block that
        // starts at 50 dp.
        layoutParams.topMargin = DpUtil.dpToPx(10.0f);
        layoutParams.rightMargin = DpUtil.dpToPx(10.0f);

        Button button = new Button(this.activity);
        BitmapDrawable drawable2 = new BitmapDrawable(this.activity.getResources(), ResourceUtil.getBitmap(this.activity, "fenlevo/img/icon_common_close_blue"));
        button.setBackground((Drawable) drawable2);
        button.setPadding(0, 0, 0, 0);
        button.setAllCaps(false);
        // Taps on the close button are handled by GuestLoginClick with this panel.
        button.setOnClickListener(new GuestLoginClick(this));

        NeoUtils.setTouchFeedback((View) button);
        layout.addView((View) button, (ViewGroup.LayoutParams) layoutParams);

        // The middle row sits at 140 dp, below the header box that ends at 50 + 66 = 116 dp. A
        // non-empty channel name shows as a plain text row; otherwise googleBound shows a
        // bind-email button. If neither holds, the row is omitted, which is the case offset
        // accounts for.
        if (!TextUtils.isEmpty((CharSequence) NeoManager.getInstance().getChannelName())) {
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams2.height = DpUtil.dpToPx(42);
            layoutParams2.width = DpUtil.dpToPx(260);
            layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams2.topMargin = DpUtil.dpToPx(140.0f);

            TextView button2 = new TextView(this.activity);
            button2.setPadding(0, 0, 0, 0);
            if(!TextUtils.isEmpty((CharSequence)NeoManager.getInstance().getChannelName())){
                button2.setText((CharSequence)NeoManager.getInstance().getChannelName());
            }
            else {
                button2.setText((CharSequence)"Email:" + LocalizedStrings.getInstance().getString("Neo_UC_UNSUPPORT_BIND"));
            }

            button2.setTextColor(Color.WHITE);
            button2.setAllCaps(false);
            button2.setGravity(Gravity.CENTER);
            button2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)DpUtil.dpToPx(14.0f));
            button2.setTextColor(Color.BLACK);

            GradientDrawable drawable4 = NeoUtils.createRoundedDrawable(Color.parseColor("#eeeeee"), Color.parseColor("#cccccc"), 1, 10);
            button2.setBackground((Drawable)drawable4);

            layout.addView((View)button2, (ViewGroup.LayoutParams)layoutParams2);
        }
        else if (ThirdLoginManager.getInstance().googleBound) {
            RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams3.height = DpUtil.dpToPx(42);
            layoutParams3.width = DpUtil.dpToPx(260);
            layoutParams3.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams3.topMargin = DpUtil.dpToPx(140.0f);

            Button button3 = new Button(this.activity);
            button3.setPadding(0, 0, 0, 0);
            button3.setText((CharSequence)("" + LocalizedStrings.getInstance().getString("Neo_UC_Bound_EMAIL")));
            button3.setTextColor(Color.WHITE);
            button3.setAllCaps(false);
            button3.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)DpUtil.dpToPx(14.0f));
            GradientDrawable drawable5 = NeoUtils.createRoundedDrawable(NeoUtils.getColorByName(this.activity, "colorMediumSeaGreen"), Color.WHITE, 0, 10);
            button3.setBackground((Drawable)drawable5);

            // The bind listener receives both this panel and its layout.
            button3.setOnClickListener(new NeoBindClickListener(this, layout));
            NeoUtils.setTouchFeedback((View)button3);
            layout.addView((View)button3, (ViewGroup.LayoutParams)layoutParams3);
        }




        RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams4.height = DpUtil.dpToPx(42.0f);
        layoutParams4.width = DpUtil.dpToPx(260.0f);
        layoutParams4.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The Google row sits at 200 dp, or 158 dp with offset 42, which closes the gap left by
        // the omitted middle row.
        layoutParams4.topMargin = DpUtil.dpToPx(200 - offset);

        LinearLayout linearLayout = new LinearLayout(this.activity);
        linearLayout.setClickable(true);
        GradientDrawable drawable6 = NeoUtils.createRoundedDrawable(NeoUtils.getColorByName(this.activity, "colorMediumSeaGreen"), Color.WHITE, 0, 10.0f);
        linearLayout.setBackground((Drawable)drawable6);
        // The whole row, icon and label together, is one click target handled by
        // GoogleBindClickListener.
        linearLayout.setOnClickListener(new GoogleBindClickListener(this));

        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER);

        ImageView imageView2 = new ImageView(this.activity);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.height = DpUtil.dpToPx(30.0f);
        params2.width = DpUtil.dpToPx(30.0f);
        imageView2.setImageBitmap(ResourceUtil.getBitmap(this.activity, "fenlevo/img/thrid-icon_2"));
        imageView2.setLayoutParams((ViewGroup.LayoutParams)params2);
        linearLayout.addView((View)imageView2);

        TextView mainText2 = new TextView(this.activity);
        mainText2.setText((CharSequence)"Google");
        mainText2.setTextColor(Color.WHITE);
        mainText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)DpUtil.dpToPx(14.0f));
        mainText2.setLines(1);
        mainText2.setAllCaps(false);

        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A 6 dp gap separates the label from the 30 dp icon.
        params3.leftMargin = DpUtil.dpToPx(6.0f);
        mainText2.setLayoutParams((ViewGroup.LayoutParams)params3);
        linearLayout.addView((View)mainText2);

        NeoUtils.setTouchFeedback((View)linearLayout);
        layout.addView((View)linearLayout, (ViewGroup.LayoutParams)layoutParams4);

        // A full-width 1 dp divider at 278 dp, or 236 dp with offset 42.
        RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams5.height = DpUtil.dpToPx(1.0f);
        layoutParams5.width = DpUtil.dpToPx(300);
        layoutParams5.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams5.topMargin = DpUtil.dpToPx(278 - offset);

        View view = new View(this.activity);
        view.setBackgroundColor(NeoUtils.getColorByName(this.activity, "neo_dark_color"));
        layout.addView(view, (ViewGroup.LayoutParams)layoutParams5);




        // The delete button at 288 dp ends at 288 + 42 = 330 dp, 10 dp above the 340 dp panel
        // bottom. With offset 42 both shift up, giving 246 to 288 dp in a 298 dp panel.
        RelativeLayout.LayoutParams layoutParams6 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams6.height = DpUtil.dpToPx(42.0f);
        layoutParams6.width = DpUtil.dpToPx(130.0f);
        layoutParams6.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams6.topMargin = DpUtil.dpToPx(288 - offset);

        Button button10 = new Button(this.activity);
        button10.setPadding(0, 0, 0, 0);
        button10.setText((CharSequence)("" + LocalizedStrings.getInstance().getString("Neo_DeleteTitle")));
        button10.setTextColor(Color.WHITE);
        button10.setAllCaps(false);
        button10.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)DpUtil.dpToPx(13.0f));
        GradientDrawable drawable10 = NeoUtils.createRoundedDrawable(NeoUtils.getColorByName(this.activity, "color_red"), Color.WHITE, 0, 10.0f);
        button10.setBackground((Drawable)drawable10);

        // Delete handling goes to DeleteAccountClickListener with this panel.
        button10.setOnClickListener((View.OnClickListener)new DeleteAccountClickListener(this));
        NeoUtils.setTouchFeedback((View)button10);
        layout.addView((View)button10, (ViewGroup.LayoutParams)layoutParams6);
    }
}
