/*
 * Supplies a Google Maps info window for one fixed destination, showing its address, distance in
 * km and duration in minutes. Numbers are truncated to whole values, and a null value shows as 0.
 */
package eu.velromex.client.utils.map

import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker

import eu.velromex.client.databinding.MarkerDestinationBinding
import eu.velromex.library.repository.model.order.Address

class DestinationInfoWindowAdapter(val activity: AppCompatActivity, val destination: Address) :
    GoogleMap.InfoWindowAdapter {
    /**
     * Inflated once at construction. Each getInfoWindow call refills and returns this same root
     * view, whatever marker is passed.
     */
    private var binding: MarkerDestinationBinding = MarkerDestinationBinding.inflate(activity.layoutInflater, null, false)

    override fun getInfoWindow(marker: Marker): View? {
        binding.apply {
            this.tvDestination.text = destination.address
            this.tvDistance.text = "${destination.distance?.toInt() ?: 0} km"
            this.tvEta.text = "${destination.duration?.toInt() ?: 0} min"
        }
        return binding.root
    }

    override fun getInfoContents(marker: Marker): View? {
        TODO("Not yet implemented")
    }
}
