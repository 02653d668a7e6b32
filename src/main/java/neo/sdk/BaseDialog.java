/*
 * Abstract base for modal dialogs: the constructor applies the DialogStyle theme, inflates the
 * layout named by getLayoutId, finds the content, title, OK and cancel views by resource name, and
 * sets localized button labels. onCreate later sizes the window by screen orientation, and callers
 * attach button behavior through setButtonListeners.
 */
package neo.sdk;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import neo.sdk2.LocalizedStrings;
import neo.sdk.ResourceUtil;

/**
 * 自定义的dialog 基类
 */
public abstract class BaseDialog extends Dialog {

    public final Context context;
    // Second names that callers use: activity = context, confirmButton = okButton, messageView =
    // titleView.
    public final Context activity;
    public Button confirmButton;
    public TextView messageView;
    public Button cancelButton;
    public Button okButton;
    public TextView contentView;
    public TextView titleView;
    public View rootView;

    public BaseDialog(Context context, String content) {
        super(context, ResourceUtil.getInstance(context).getStyleId("DialogStyle"));
        this.context = context;
        this.activity = context;
        // initViews runs inside this constructor, so a subclass getLayoutId that reads its own
        // fields sees their default values.
        initViews(content);
    }


    public abstract int getLayoutId();

    public void setButtonListeners(View.OnClickListener positiveListener,
                            View.OnClickListener negativeListener) {
        // Needs the views found in initViews; a null listener clears the click handler on that
        // button.
        cancelButton.setOnClickListener(negativeListener);
        okButton.setOnClickListener(positiveListener);
    }


    public void initViews(String content) {
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        setContentView(rootView);
        // Touches outside do not close the dialog, but setCancelable(true) below still lets the
        // back key cancel it.
        setCanceledOnTouchOutside(false);
        contentView = (TextView) ViewUtil.findViewByName(context, "tv_content", rootView);
        titleView = (TextView) ViewUtil.findViewByName(context, "tv_title", rootView);
        cancelButton = findViewById(ResourceUtil.getInstance(context).getViewId("btn_cancel"));
        okButton = findViewById(ResourceUtil.getInstance(context).getViewId("btn_ok"));
        // These aliases are filled only after the lookups above, so they point to the same views.
        confirmButton = okButton;
        messageView = titleView;
        okButton.setText(LocalizedStrings.getInstance().getString("Neo_sure"));
        cancelButton.setText(LocalizedStrings.getInstance().getString("Neo_cancel"));
        contentView.setText(content);
        setCancelable(true);

    }

    public void setDismissListener(DialogInterface.OnDismissListener listener) { setOnDismissListener(listener); }

    /**
     * Final so subclasses cannot change how the dialog is shown.
     */
    @Override
    public final void show() {
        super.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is a fixed dp value converted to pixels: 420 dp in landscape, 330 dp otherwise;
        // height wraps the content.
        if(DensityConverter.isLandscape(getContext())){
            params.width = DensityConverter.dpToPx(getContext(), 420);
        }else{
            params.width = DensityConverter.dpToPx(getContext(), 330);
        }
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }
}
