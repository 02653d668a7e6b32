/*
 * Drawable resource ids of the two platform edit-box backgrounds, kept as constants for the code
 * boxes to use.
 */
package res;

/**
 * Backgrounds of the MFA code boxes when the layout sets none: the plain edit box, and the
 * highlighted one for the box that has focus.
 */
public final class InputDefaults {
    public static final int inputBackground = android.R.drawable.editbox_background_normal;
    public static final int focusedBackground = android.R.drawable.editbox_background;
}
