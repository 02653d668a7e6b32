/*
 * Click handler bound to one dropdown row position. It casts the adapter's deleteListener to
 * NeoLoginDialog and removes that row's account from the device store and from the dialog's list.
 * It then refreshes the adapter, hides the code row, clears the inputs if the deleted account is
 * the one typed in, and dismisses the popup once the list is empty.
 */
package neo.sdk;

import android.view.View;

/**
 * Delete button of a saved-account row: forgets the account on this device and drops it from the
 * dropdown. The login card is the adapter's delete listener, as SpinnerItemClick reads it.
 */
public final class AccountDeleteClick implements View.OnClickListener {

    public final AccountListAdapter adapter;
    public final int position;

    public AccountDeleteClick(AccountListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        NeoLoginDialog dialog = (NeoLoginDialog) this.adapter.deleteListener;
        String account = (String) dialog.accountList.get(this.position);
        AccountInfoStore.getInstance().deleteAccount(dialog.activity, account);
        // The adapter shows the card's own list, so removing it here updates the rows.
        dialog.accountList.remove(this.position);
        this.adapter.notifyDataSetChanged();
        // The code row belongs to the selected account, so it goes when that account is deleted.
        dialog.hideVerifyCode(false, this.position);
        if (account.equals(dialog.emailInput.getText().toString())) {
            dialog.emailInput.setText("");
            dialog.passwordInput.setText("");
        }
        // Deleting the last saved account empties the list, so the dropdown closes.
        if (dialog.accountList.size() == 0) {
            dialog.popupWindow.dismiss();
        }
    }
}
