// Stand-in: the smallest declaration of the parcelable entry that the fragment app.zenvitra.protocol.ParcelCreator builds from a parcel.
package app.zenvitra.protocol;

import android.os.Parcel;

public final class ParcelableEntry {
    ParcelableEntry(Parcel parcel, Object marker) {
    }
}
