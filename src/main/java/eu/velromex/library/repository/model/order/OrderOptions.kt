/*
 * Makes a list of OrderOption Parcelable, but writing and reading exchange one int, so a restored
 * instance always starts empty.
 */
package eu.velromex.library.repository.model.order

import android.os.Parcel
import android.os.Parcelable

class OrderOptions : ArrayList<OrderOption>(), Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    // Only a marker is written; the list entries are not parcelled.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<OrderOptions> {
        override fun createFromParcel(source: Parcel): OrderOptions {
            // Consumes the marker so the parcel read position matches what writeToParcel wrote.
            source.readInt()
            return OrderOptions()
        }

        override fun newArray(size: Int): Array<OrderOptions?> {
            return arrayOfNulls(size)
        }
    }
}
