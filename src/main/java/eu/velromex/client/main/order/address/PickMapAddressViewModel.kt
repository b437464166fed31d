/*
 * Backs a screen where an address is picked on a map. On creation it loads the last known location
 * into locationData, and geocoding a map point replaces selectedAddress.
 */
package eu.velromex.client.main.order.address

import android.location.Location
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import eu.velromex.client.BaseViewModel
import eu.velromex.client.ClientApplication
import eu.velromex.client.utils.GooglePlacesHelper
import eu.velromex.library.di.VelroMexLibrary
import eu.velromex.library.repository.model.order.Address
import eu.velromex.library.utils.hmswrappers.maps.common.LatLng
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.plusAssign
import timber.log.Timber

class PickMapAddressViewModel : BaseViewModel() {

    val selectedAddress = MutableLiveData<Address?>()
    val locationData = MutableLiveData<Location>()

    init {
        // Runs once per view model. The result is set on the main thread, and a failure is only
        // logged, which leaves locationData empty.
        compositeDisposable += VelroMexLibrary.getClientOrderInteractor()
            .getLastKnownLocation(ClientApplication.instance)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ locationData.value = it }, { Timber.e(it) })
    }

    fun setIsSearching(text: String) {
        // Puts the given text into an otherwise empty address until geocoding posts a real one.
        selectedAddress.value = Address.emptyAddress().apply { address = text }
    }

    fun getGeocodeAddress(latLng: LatLng) =
        GooglePlacesHelper.getStreetAddress(ClientApplication.instance, viewModelScope, latLng.latitude, latLng.longitude) { text ->
            selectedAddress.postValue(Address(text, "", latLng.latitude, latLng.longitude))
        }
}
