/*
 * Strikethrough span that also recolours the struck text with a fixed ARGB colour, applied after
 * the parent's own styling.
 */
package app.pay;

import android.text.TextPaint;
import android.text.style.StrikethroughSpan;

class RedStrikethroughSpan extends StrikethroughSpan {
    public RedStrikethroughSpan() {
    }

    @Override
    public final void updateDrawState(TextPaint textPaint) {
        super.updateDrawState(textPaint);
        textPaint.setColor(-4505536);
        textPaint.setStrikeThruText(true);
    }
}
