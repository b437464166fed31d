/*
 * Builds Google Maps info-window views for markers tagged "pickup" or "destination", filling them
 * from the addresses given at construction. Both getInfoWindow and getInfoContents delegate to
 * renderWindow, which inflates a fresh binding on each call. Other tags yield null from both, so
 * the map uses its default window. Only the pickup view wires clicks to clickListener.
 */
package eu.velromex.client.utils.map

import android.view.View

import androidx.fragment.app.FragmentActivity

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker

import eu.velromex.client.databinding.MarkerDestinationBinding
import eu.velromex.client.databinding.MarkerPickupBinding
import eu.velromex.library.repository.model.order.Address

class CustomInfoWindowAdapter(val activity: FragmentActivity, val pickup: Address, val destination: Address?, val clickListener: () -> Unit) :
    GoogleMap.InfoWindowAdapter {

    override fun getInfoWindow(marker: Marker): View? = renderWindow(marker)

    override fun getInfoContents(marker: Marker): View? = renderWindow(marker)

    private fun renderWindow(marker: Marker): View? {
        return when(marker.tag) {
            "pickup" -> {
                MarkerPickupBinding.inflate(activity.layoutInflater, null, false).apply {
                    // A null duration shows 0, and toInt truncates, so 4.7 shows "4".
                    tvEta.text = (pickup.duration?.toInt() ?: 0).toString()
                    tvPickup.text = pickup.address
                    arrowNext.setOnClickListener {
                        clickListener()
                    }
                    root.setOnClickListener {
                        clickListener()
                    }
                }.root
            }
            "destination" -> {
                // Destination may be null, in which case the address is left null and the distance
                // and ETA read "0 km" and "0 min".
                MarkerDestinationBinding.inflate(activity.layoutInflater, null, false)
                    .apply {
                        this.tvDestination.text = destination?.address
                        // Distance is truncated the same way, so 12.9 becomes "12 km".
                        this.tvDistance.text = "${destination?.distance?.toInt() ?: 0} km"
                        this.tvEta.text = "${destination?.duration?.toInt() ?: 0} min"
                    }.root
            }
            else -> null
        }
    }
}
