/*
 * Handles a tap on one saved account in the dropdown: it closes the popup, fills the login
 * dialog's email field and, when a stored map exists, its password field for that account, and
 * moves the account to the front of the list.
 */
package neo.sdk;

import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public final class SpinnerItemClick implements View.OnClickListener {

    public final int position;
    public final AccountListAdapter adapter;

    public SpinnerItemClick(AccountListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        Callback2 listener = this.adapter.deleteListener;
        int pos = this.position;
        // The adapter's deleteListener must be a NeoLoginDialog, or this cast throws
        // ClassCastException.
        NeoLoginDialog dialog = (NeoLoginDialog) listener;
        dialog.popupWindow.dismiss();
        dialog.hideVerifyCode(true, pos);
        dialog.selectedIndex = pos;
        dialog.emailInput.setText((CharSequence) dialog.accountList.get(pos));
        HashMap storedMap = AccountInfoStore.getInstance().accountMap;
        Map map = null;
        // The password is filled only when AccountInfoStore holds an account map.
        if ((storedMap == null ? null : storedMap) != null) {
            TextView textView = dialog.passwordInput;
            Map currentMap = AccountInfoStore.getInstance().accountMap;
            if (currentMap != null) {
                map = currentMap;
            }
            Object value = map.get(dialog.accountList.get(pos));
            textView.setText(value.toString());
        }
        // swap logic
        String newItem = (String) dialog.accountList.get(pos);
        // Example: the list [a, b, c] with pos 2 picks c; at i 2 it swaps slots 0 and 2, giving
        // [c, b, a].
        if (dialog.accountList != null && dialog.accountList.size() > 0) {
            int len = dialog.accountList.size();
            for (int i = 0; i < len; ++i) {
                if (newItem.equals(dialog.accountList.get(i))) {
                    String swap = (String) dialog.accountList.get(0);
                    dialog.accountList.set(0, (String) dialog.accountList.get(i));
                    dialog.accountList.set(i, swap);
                }
            }
        }
    }
}
