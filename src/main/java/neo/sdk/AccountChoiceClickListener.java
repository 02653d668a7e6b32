/*
 * Opens the saved-account dropdown under the login dialog's email input when clicked, provided at
 * least one account exists. It swaps the dropdown arrow to the up image, inflates the
 * neo_select_list layout, and fills its list with an AccountListAdapter over the owner's accounts.
 * It then shows the list layout in a new PopupWindow. The owning NeoLoginDialog receives the
 * adapter's select and delete events and the popup's dismiss event, and keeps the popup in its
 * popupWindow field.
 */
package neo.sdk;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import neo.util.Logger;
import neo.sdk.ResourceUtil;

public final class AccountChoiceClickListener implements View.OnClickListener {
    public final NeoLoginDialog owner;

    public AccountChoiceClickListener(NeoLoginDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // An empty account list makes the click do nothing: the arrow does not change and no popup
        // appears.
        if (this.owner.accountList.size() != 0) {
            this.owner.dropdownView.setBackground(new BitmapDrawable(this.owner.activity.getResources(), ResourceUtil.loadBitmap(this.owner.activity, "fenlevo/img/dropup")));
            ResourceUtil resources = ResourceUtil.getInstance(this.owner.activity);
            // The layout is inflated with a null root, and only the inner list layout becomes the
            // popup content.
            View contentView = this.owner.inflater.inflate(resources.getLayoutId("neo_select_list"), null);
            RelativeLayout listLayout = (RelativeLayout) contentView.findViewById(resources.getIdentifier("input_select_listlayout", "id"));
            ListView accountListView = (ListView) contentView.findViewById(resources.getIdentifier("input_select_list", "id"));
            accountListView.setDividerHeight(0);
            Logger.logTagged("showAccountChoiceWindow", "showAccountChoiceWindow mAccounts:", String.valueOf(this.owner.accountList.size()));
            AccountListAdapter adapter = new AccountListAdapter(this.owner.activity, this.owner.accountList);
            // The owner handles both picking an account and deleting one from the list.
            adapter.setSelectListener(this.owner);
            adapter.setDeleteListener(this.owner);
            accountListView.setAdapter(adapter);
            // The width matches the email input's measured width, the height wraps the content,
            // and true makes it focusable. Each click builds a new PopupWindow in place of the
            // previous one.
            this.owner.popupWindow = new PopupWindow(listLayout, this.owner.emailInput.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            this.owner.popupWindow.setOutsideTouchable(true);
            this.owner.popupWindow.setFocusable(true);
            this.owner.popupWindow.setOnDismissListener(this.owner);
            this.owner.popupWindow.showAsDropDown(this.owner.emailInput, 0, 0);
        }
    }
}
