// Stand-in for play-services-maps' GoogleMapOptions: the lite mode and toolbar switches, parcelable.
package com.google.android.gms.maps

import android.os.Parcel
import android.os.Parcelable

class GoogleMapOptions() : Parcelable {
    var liteMode: Boolean? = null
        private set
    var mapToolbarEnabled: Boolean? = null
        private set

    fun liteMode(enabled: Boolean) = apply { liteMode = enabled }
    fun mapToolbarEnabled(enabled: Boolean) = apply { mapToolbarEnabled = enabled }

    override fun describeContents() = 0

    /**
     * Only these two values are parcelled; the library's options also carry camera, map type and
     * gesture settings.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(liteMode)
        dest.writeValue(mapToolbarEnabled)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GoogleMapOptions> {
            override fun createFromParcel(source: Parcel) = GoogleMapOptions().apply {
                liteMode = source.readValue(null) as Boolean?
                mapToolbarEnabled = source.readValue(null) as Boolean?
            }

            override fun newArray(size: Int) = arrayOfNulls<GoogleMapOptions>(size)
        }
    }
}
