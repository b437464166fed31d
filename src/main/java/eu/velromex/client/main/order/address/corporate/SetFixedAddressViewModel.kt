/*
 * Holds the addresses of a fixed address form. It starts with an empty pickup and an empty
 * destination, each typed as such, and no stops.
 */
package eu.velromex.client.main.order.address.corporate

import androidx.lifecycle.MutableLiveData
import eu.velromex.client.BaseViewModel
import eu.velromex.library.repository.model.order.Address
import eu.velromex.library.repository.model.order.AddressType

class SetFixedAddressViewModel : BaseViewModel() {
    val pickupAddress = MutableLiveData<Address?>(Address.emptyAddress(AddressType.PICKUP))
    val destinationAddress = MutableLiveData<Address?>(Address.emptyAddress(AddressType.DESTINATION))
    val stopsAddresses = MutableLiveData<List<Address>>(emptyList())
}
