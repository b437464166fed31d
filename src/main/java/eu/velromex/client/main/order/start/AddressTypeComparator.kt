package eu.velromex.client.main.order.start

import eu.velromex.library.repository.model.order.Address

// Orders addresses by their address type
class AddressTypeComparator : Comparator<Address> {
    /**
     * compareValues sorts a null type before any non-null one.
     */
    override fun compare(o1: Address, o2: Address) = compareValues(o1.addressType, o2.addressType)
}
