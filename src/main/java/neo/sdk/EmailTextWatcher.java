package neo.sdk;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.AutoCompleteTextView;

import java.util.ArrayList;

import neo.sdk.ResourceUtil;

public final class EmailTextWatcher implements TextWatcher {

    public final SignUpDialog owner;

    public EmailTextWatcher(SignUpDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void beforeTextChanged(CharSequence sequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence sequence, int i, int i2, int i3) {
        String text = sequence.toString();
        SignUpDialog dialog = this.owner;
        AutoCompleteTextView emailField = dialog.emailField;
        dialog.emailHistory.clear();
        int tick = dialog.countdownTick;
        if (tick > 0) {
            int count = dialog.sendCount;
            if (count > 0) {
                double frequency = (double) count * 1.0 / (double) tick;
                if (frequency < 2.2) {
                    if (text.indexOf("@") > 0) {
                        String[] parts = text.split("@");
                        String prefix = parts[0];
                        ArrayList suggestions = EmailDomains.buildEmails(prefix);
                        dialog.emailHistory.addAll(suggestions);
                    }
                    ResourceUtil.prepare(dialog.activity);
                    Activity activity = dialog.activity;
                    ItemArrayAdapter adapter = new ItemArrayAdapter(activity, dialog.emailHistory);
                    emailField.setAdapter(adapter);
                }
            }
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }
}
