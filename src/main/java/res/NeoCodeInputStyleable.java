/*
 * Maps the NeoCodeInput styleable from the SDK's generated R class to short names. A reader
 * obtains the attributes with attrs and then reads each value at its index constant.
 */
package res;

import neo.sdk.R;

/**
 * The XML attributes of NeoCodeInput (declare-styleable NeoCodeInput in res/values/attrs.xml): the
 * array to read them with and each one's index in it.
 */
public final class NeoCodeInputStyleable {
    /**
     * The index constants below are positions in this array, so they only have meaning with it,
     * for example when passed to obtainStyledAttributes.
     */
    public static final int[] attrs = R.styleable.NeoCodeInput;
    public static final int codeLength = R.styleable.NeoCodeInput_codeLength;
    public static final int textColor = R.styleable.NeoCodeInput_textColor;
    public static final int textSize = R.styleable.NeoCodeInput_textSize;
    public static final int itemWidth = R.styleable.NeoCodeInput_itemWidth;
    public static final int itemHeight = R.styleable.NeoCodeInput_itemHeight;
    public static final int itemSpacing = R.styleable.NeoCodeInput_itemSpacing;
    public static final int inputBackground = R.styleable.NeoCodeInput_inputBackground;
    public static final int focusedBackground = R.styleable.NeoCodeInput_focusedBackground;
}
