/*
 * Converts a FavouriteAddress to the flat FavouriteAddressDao storage record and back, splitting
 * the nested Address into four fields and then rebuilding it.
 */
@file:JvmName("FavouriteAddressKt")

package eu.velromex.library.repository.model.account

import eu.velromex.library.repository.model.order.Address
import eu.velromex.library.storage.dao.FavouriteAddressDao

fun FavouriteAddress.toFavouriteAddressDao() : FavouriteAddressDao {

    return FavouriteAddressDao(
        this.name,
        this.notes,
        this.address.address,
        this.address.establishment,
        this.address.lat,
        this.address.long
    )
}

fun FavouriteAddressDao.toFavouriteAddress() : FavouriteAddress {

    // The arguments are passed by position, so this call must follow the order of the Address
    // constructor's parameters.
    return FavouriteAddress(
        this.name,
        this.notes,
        Address(
            this.address,
            this.establishment,
            this.lat,
            this.long
        )
    )
}
