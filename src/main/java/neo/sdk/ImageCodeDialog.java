/*
 * A non-cancelable image-code dialog. onCreate inflates the layout, styles the numeric input and
 * the two buttons, and wires each listener with this dialog: confirm to SubmitClickListener, the
 * image to ButtonClickListener, showing to DialogShowListener and cancel to DismissClickListener2.
 * loadCodeImage swaps in a new image and clears the typed code, while listener holds the
 * StringCallback2 given to setListener. The view fields stay null until onCreate, so an earlier
 * loadCodeImage call fails inside its try and changes nothing.
 */
package neo.sdk;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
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

public final class ImageCodeDialog extends Dialog {
    public final Context context;
    public EditText codeInput;
    public ImageView codeImageView;
    public TextView cancelButton;
    public TextView confirmButton;
    public View contentView;
    public StringCallback2 listener;

    public ImageCodeDialog(final Context context) {
        // The theme is looked up by its resource name through ResourceUtil rather than a compiled
        // R id.
        super(context, ResourceUtil.getResourceHelper(context).getStyleId("WebDialogTheme"));
        this.context = context;
    }

    /**
     * An empty codeImage leaves the dialog unchanged. A null bitmap keeps the previous image but still
     * clears the input. An exception leaves both as they were.
     */
    public final void loadCodeImage(final String codeImage) {
        if (!TextUtils.isEmpty(codeImage)) {
            try {
                final Bitmap bitmapFromBase64 = QrCodeUtil.decodeBitmap(codeImage);
                if (bitmapFromBase64 != null) {
                    this.codeImageView.setImageBitmap(bitmapFromBase64);
                }
                // The input is cleared after a new image arrives, so a code typed for the old
                // image is not kept.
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
        // Back presses and outside taps do not close the dialog, so the cancel button's listener
        // is the way out.
        this.setCancelable(false);
        final Window window = this.getWindow();
        final WindowManager.LayoutParams attributes = window.getAttributes();
        // The navigation bar stays hidden until the user swipes.
        attributes.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
        window.setAttributes(attributes);
        final LayoutInflater inflater = LayoutInflater.from(this.context);
        // Inflated with a null parent, then set as the content view. setContentView must come
        // before the findViewById calls further down.
        this.contentView = inflater.inflate(ResourceUtil.getResourceHelper(this.getContext()).getLayoutId("neo_img_code_dialog"), null);
        this.setContentView(this.contentView);
        ((ImageView)ViewUtil.findViewByName(this.context, "iv_top", this.contentView)).setImageBitmap(ResourceUtil.getBitmap(this.getContext(), "fenlevo/img/icon_popview_bg"));
        this.codeInput = (EditText)ViewUtil.findViewByName(this.context, "img_code_verify", this.contentView);
        this.codeInput.setPadding(0, 0, 0, 0);
        // A number input shows the digit keypad.
        this.codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        // In pixels, because spToPx already returns pixels.
        this.codeInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)DpUtil.spToPx(12.0f));
        this.codeInput.setTextColor(Color.BLACK);
        this.codeInput.setHint("" + LocalizedStrings.getInstance().getString("Neo_verify_code"));
        // A 10 dp radius converted to pixels for this screen, shared by the input and both
        // buttons.
        final int cornerRadius = DensityConverter.dpToPx(this.context, 10.0f);
        this.codeInput.setBackground(NeoUtils.createRoundedDrawable(NeoUtils.getColorByName(this.context, "neo_backgroud_color"), Color.WHITE, 0, cornerRadius));
        this.codeImageView = (ImageView)ViewUtil.findViewByName(this.context, "img_code_img", this.contentView);
        // The buttons are looked up on the dialog by resource id, which works only because
        // setContentView already ran.
        this.cancelButton = (TextView)this.findViewById(ResourceUtil.getResourceHelper(this.context).getViewId("prl_cancel"));
        this.confirmButton = (TextView)this.findViewById(ResourceUtil.getResourceHelper(this.context).getViewId("prl_ok"));
        this.confirmButton.setText(LocalizedStrings.getInstance().getString("Neo_sure"));
        this.confirmButton.setTextColor(Color.WHITE);
        this.cancelButton.setText(LocalizedStrings.getInstance().getString("Neo_cancel"));
        this.cancelButton.setBackground(ResourceUtil.createRoundedDrawable(Color.WHITE, Color.parseColor("#696969"), 1, cornerRadius));
        this.confirmButton.setBackground(ResourceUtil.createRoundedDrawable(ResourceUtil.getColor(this.context, "main_color"), Color.parseColor("#696969"), 1, cornerRadius));
        // Each listener receives this dialog, so it can read codeInput and listener or dismiss the
        // dialog.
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
