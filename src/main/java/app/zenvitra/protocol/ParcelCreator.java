/*
 * Parcelable.Creator that rebuilds ParcelableEntry objects from a parcel and allocates
 * ParcelableEntry arrays of the requested size.
 */
package app.zenvitra.protocol;

import android.os.Parcel;
import android.os.Parcelable;

final class ParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new ParcelableEntry(parcel, null);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ParcelableEntry[size];
    }
}
