/*
 * Refreshes email-domain suggestions for an AutoCompleteTextView as the user types, for either a
 * SignUpDialog or a LoginDialog; whichever was passed to the constructor supplies the field,
 * suggestion list, activity and the two heights, and the other reference is null.
 */
package neo.sdk;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.AutoCompleteTextView;

import java.util.ArrayList;

import neo.sdk.ResourceUtil;

public final class EmailTextWatcher implements TextWatcher {

    public final SignUpDialog owner;
    public final LoginDialog form;

    public EmailTextWatcher(SignUpDialog owner) {
        this.owner = owner;
        this.form = null;
    }

    /**
     * For the sign-up card in LoginDialog, whose layout listener keeps the same two heights in
     * visibleHeight and decorHeight.
     */
    public EmailTextWatcher(LoginDialog form) {
        this.owner = null;
        this.form = form;
    }

    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
        String text = sequence.toString();
        SignUpDialog dialog = this.owner;
        AutoCompleteTextView emailField = dialog != null ? dialog.emailField : this.form.emailInput;
        ArrayList history = dialog != null ? dialog.emailHistory : this.form.emailHistory;
        Activity activity = dialog != null ? dialog.activity : this.form.activity;
        // The shared list is emptied on every change, even when the height check below skips
        // rebuilding the adapter.
        history.clear();
        int visibleHeight = dialog != null ? dialog.visibleHeight : this.form.visibleHeight;
        if (visibleHeight > 0) {
            int fullHeight = dialog != null ? dialog.decorHeight : this.form.decorHeight;
            if (fullHeight > 0) {
                double ratio = (double) fullHeight * 1.0 / (double) visibleHeight;
                // Example: decorHeight 1920 and visibleHeight 1000 give 1.92, so suggestions are
                // rebuilt; 1920 over 800 gives 2.4, so nothing is rebuilt.
                if (ratio < 2.2) {
                    // At least one character must come before the first @: "bob@g" yields prefix
                    // "bob", while "@g" adds no suggestions but still gets a fresh, empty adapter.
                    if (text.indexOf("@") > 0) {
                        String[] parts = text.split("@");
                        String prefix = parts[0];
                        ArrayList suggestions = EmailDomains.buildEmails(prefix);
                        history.addAll(suggestions);
                    }
                    ResourceUtil.prepare(activity);
                    ItemArrayAdapter adapter = new ItemArrayAdapter(activity, history);
                    emailField.setAdapter(adapter);
                }
            }
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }
}
