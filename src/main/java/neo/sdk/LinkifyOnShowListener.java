/*
 * When the NeoPayDialog appears, puts its content into contentView, enables link taps, and turns
 * email addresses in that text into links.
 */
package neo.sdk;

import android.content.DialogInterface;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;

public final class LinkifyOnShowListener implements DialogInterface.OnShowListener {

    public final NeoPayDialog owner;

    public LinkifyOnShowListener(NeoPayDialog payNoticeDialog) {
        this.owner = payNoticeDialog;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        this.owner.contentView.setText(this.owner.content);
        this.owner.contentView.setMovementMethod(LinkMovementMethod.getInstance());
        // Runs after setText, because it scans the text that is already set.
        Linkify.addLinks(this.owner.contentView, Linkify.EMAIL_ADDRESSES);
    }
}
