/*
 * Holds one mutable static field initialized to a drawable resource id.
 */
package app.ids;

public abstract class ResourceIds
{
    public static int signInIconRes = R.drawable.ic_google_free_right;
}
