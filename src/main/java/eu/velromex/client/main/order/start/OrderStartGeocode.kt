package eu.velromex.client.main.order.start

import android.location.Geocoder
import eu.velromex.client.ClientApplication
import eu.velromex.library.repository.model.order.Address
import eu.velromex.library.repository.model.order.AddressType
import eu.velromex.library.utils.hmswrappers.maps.common.LatLng
import timber.log.Timber

@Suppress("DEPRECATION")
fun OrderStartViewModel.geocodeAddress(latLng: LatLng) {
    val found = runCatching {
        Geocoder(ClientApplication.instance).getFromLocation(latLng.latitude, latLng.longitude, 1)?.firstOrNull()
    }.onFailure { Timber.e(it) }.getOrNull()
    val text = found?.let {
        listOfNotNull(it.thoroughfare, it.subThoroughfare).joinToString(" ").ifBlank { it.getAddressLine(0).orEmpty() }
    }.orEmpty()
    mainViewModel.pickupAddress.postValue(Address(text, "", latLng.latitude, latLng.longitude, AddressType.PICKUP))
}
