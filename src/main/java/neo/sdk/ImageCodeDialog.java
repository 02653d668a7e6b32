package neo.sdk;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import neo.sdk.ResourceUtil;
import neo.sdk2.LocalizedStrings;
import neo.sdk2.NeoUtils;

/**
 * Dialog that shows an image code and takes a numeric entry.
 */
public final class ImageCodeDialog extends Dialog {
    public final Context context;
    public EditText codeInput;
    public ImageView codeImageView;
    public TextView cancelButton;
    public TextView confirmButton;
    public View contentView;
    public StringCallback2 listener;

    public ImageCodeDialog(final Context context) {
        super(context, ResourceUtil.getResourceHelper(context).getStyleId("WebDialogTheme"));
        this.context = context;
    }

    /**
     * An empty s leaves the dialog unchanged. A null bitmap keeps the previous image but still
     * clears the input. An exception leaves both as they were.
     */
    public final void loadCodeImage(final String s) {
        if (!TextUtils.isEmpty((CharSequence)s)) {
            try {
                final Bitmap bitmapFromBase64 = QrCodeUtil.decodeBitmap(s);
                if (bitmapFromBase64 != null) {
                    this.codeImageView.setImageBitmap(bitmapFromBase64);
                }
                this.codeInput.setText((CharSequence)"");
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void setListener(final StringCallback2 listener) {
        this.listener = listener;
    }

    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // Back and outside touches do not dismiss it. The cancel button dismisses through its
        // listener.
        this.setCancelable(false);
        final Window window = this.getWindow();
        final WindowManager.LayoutParams attributes = window.getAttributes();
        // 2050 is SYSTEM_UI_FLAG_HIDE_NAVIGATION (2) plus SYSTEM_UI_FLAG_IMMERSIVE (2048). The
        // navigation bar stays hidden until the user swipes.
        attributes.systemUiVisibility = 2050;
        window.setAttributes(attributes);
        final LayoutInflater from = LayoutInflater.from(this.context);
        // Inflated without a parent, so the XML root's layout params are not applied.
        this.contentView = from.inflate(ResourceUtil.getResourceHelper(this.getContext()).getLayoutId("neo_img_code_dialog"), null);
        this.setContentView(this.contentView);
        ((ImageView)ViewUtil.findViewByName(this.context, "iv_top", this.contentView)).setImageBitmap(ResourceUtil.getBitmap(this.getContext(), "fenlevo/img/icon_popview_bg"));
        this.codeInput = (EditText)ViewUtil.findViewByName(this.context, "img_code_verify", this.contentView);
        this.codeInput.setPadding(0, 0, 0, 0);
        // Input type 2 is TYPE_CLASS_NUMBER, which shows the digit keypad.
        this.codeInput.setInputType(2);
        // Unit 0 is COMPLEX_UNIT_PX, because spToPx already returns pixels.
        this.codeInput.setTextSize(0, (float)DpUtil.spToPx(12.0f));
        // -16777216 is 0xFF000000, opaque black. -1 elsewhere is opaque white.
        this.codeInput.setTextColor(-16777216);
        this.codeInput.setHint("" + LocalizedStrings.getInstance().getString("Neo_verify_code"));
        // One 10 dp corner radius is shared by the input and both buttons.
        final int dpToPx = DensityConverter.dpToPx(this.context, 10.0f);
        this.codeInput.setBackground(NeoUtils.createRoundedDrawable(NeoUtils.getColorByName(this.context, "neo_backgroud_color"), -1, 0, (float)dpToPx));
        this.codeImageView = (ImageView)ViewUtil.findViewByName(this.context, "img_code_img", this.contentView);
        // Buttons are found by id on the dialog rather than through findViewByName on contentView.
        this.cancelButton = (TextView)this.findViewById(ResourceUtil.getResourceHelper(this.context).getViewId("prl_cancel"));
        this.confirmButton = (TextView)this.findViewById(ResourceUtil.getResourceHelper(this.context).getViewId("prl_ok"));
        this.confirmButton.setText((CharSequence)LocalizedStrings.getInstance().getString("Neo_sure"));
        this.confirmButton.setTextColor(-1);
        this.cancelButton.setText((CharSequence)LocalizedStrings.getInstance().getString("Neo_cancel"));
        this.cancelButton.setBackground(ResourceUtil.createRoundedDrawable(-1, Color.parseColor("#696969"), 1, (float)dpToPx));
        this.confirmButton.setBackground(ResourceUtil.createRoundedDrawable(ResourceUtil.getColor(this.context, "main_color"), Color.parseColor("#696969"), 1, (float)dpToPx));
        this.confirmButton.setOnClickListener(new SubmitClickListener(this));
        this.codeImageView.setOnClickListener(new ButtonClickListener(this));
        this.setOnShowListener(new DialogShowListener(this));
        this.cancelButton.setOnClickListener(new DismissClickListener2(this));
    }

    @Override
    public final void show() {
        super.show();
    }
}
