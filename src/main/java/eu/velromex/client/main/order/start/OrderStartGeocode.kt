/*
 * Reverse-geocodes a map point on the view model's scope. The street text is posted as the shared
 * pickup address, typed PICKUP, with the point's coordinates. postValue lets the callback deliver
 * from a thread other than the main one.
 */
package eu.velromex.client.main.order.start

import androidx.lifecycle.viewModelScope
import eu.velromex.client.ClientApplication
import eu.velromex.client.utils.GooglePlacesHelper
import eu.velromex.library.repository.model.order.Address
import eu.velromex.library.repository.model.order.AddressType
import eu.velromex.library.utils.hmswrappers.maps.common.LatLng

fun OrderStartViewModel.geocodeAddress(latLng: LatLng) =
    GooglePlacesHelper.getStreetAddress(ClientApplication.instance, viewModelScope, latLng.latitude, latLng.longitude) { text ->
        mainViewModel.pickupAddress.postValue(Address(text, "", latLng.latitude, latLng.longitude, AddressType.PICKUP))
    }
