/*
 * Adapts a GoogleMapOptions to the common MapOptions interface by forwarding each getter and
 * setter straight to the wrapped object, and makes the wrapper Parcelable by writing that object
 * as a nested parcelable that Creator reads back.
 */
package eu.velromex.library.utils.hmswrappers.maps.gms

import android.os.Parcel
import android.os.Parcelable

import com.google.android.gms.maps.GoogleMapOptions

import eu.velromex.library.utils.hmswrappers.maps.common.MapOptions

class GmsMapOptions(private val mapOptions: GoogleMapOptions = GoogleMapOptions()) : MapOptions,
    Parcelable {

    override fun getLiteMode(): Boolean? = mapOptions.liteMode

    override fun getMapToolbarEnabled(): Boolean? = mapOptions.mapToolbarEnabled

    override fun liteMode(enable: Boolean) {
        mapOptions.liteMode(enable)
    }

    override fun mapToolbarEnabled(enable: Boolean) {
        mapOptions.mapToolbarEnabled(enable)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The wrapped options are the only state written, so createFromParcel reads exactly one
        // parcelable back.
        dest.writeParcelable(mapOptions, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GmsMapOptions> = Creator()
    }

    class Creator : Parcelable.Creator<GmsMapOptions> {
        override fun createFromParcel(parcel: Parcel): GmsMapOptions {
            return GmsMapOptions(
                parcel.readParcelable(GmsMapOptions::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<GmsMapOptions?> {
            return arrayOfNulls(size)
        }
    }
}
