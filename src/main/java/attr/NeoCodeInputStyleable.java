/*
 * Constants for reading the NeoWidget attributes: ATTRS goes to obtainStyledAttributes, and TEXT
 * and IMAGE_SRC index the TypedArray it returns.
 */
package attr;

import neo.sdk.R;

/**
 * The XML attributes of the neo_ui widgets (declare-styleable NeoWidget in res/values/attrs.xml):
 * text, a LocalizedStrings key (NeoButton, NeoTextView), and imageSrc, an image path under the
 * assets (NeoImageView).
 */
public final class NeoCodeInputStyleable {
    public static final int[] ATTRS = R.styleable.NeoWidget;
    public static final int TEXT = R.styleable.NeoWidget_text;
    public static final int IMAGE_SRC = R.styleable.NeoWidget_imageSrc;
}
