/*
 * Abstract dialog base that applies a theme looked up by resource name, stores the context and the
 * SettingsApi callback, then calls initView.
 */
package neo.sdk;

import android.app.Dialog;
import android.content.Context;

import app.login.SettingsApi;
import com.fenlevo.ixdator.module.login.mfa.NeoCodeInput;
import neo.sdk.ResourceUtil;

/**
 * Base of the SDK's code-entry dialogs. The subclass builds its views in initView, which runs
 * inside this constructor, so the subclass constructor can use them at once.
 */
public abstract class BaseSdkDialog extends Dialog {

    public final Context context;
    public NeoCodeInput codeInput;
    public SettingsApi callback;

    public BaseSdkDialog(Context context, SettingsApi settingsApi) {
        // The theme is looked up by name, like BaseDialog's "DialogStyle".
        super(context, ResourceUtil.getInstance(context).getStyleId("DialogStyle"));
        this.context = context;
        this.callback = settingsApi;
        // initView runs before the subclass's field initializers, so a subclass field with a
        // declared initializer overwrites whatever initView assigned to it.
        initView();
    }

    public abstract void initView();
}
