/*
 * Converts order-related models to and from their stored DAO forms, field by field, with no
 * checks.
 */
package eu.velromex.library.repository.model.order

import eu.velromex.library.storage.dao.AddressDao
import eu.velromex.library.storage.dao.BroadcastGroupDao
import eu.velromex.library.storage.dao.LocationUpdateDao
import eu.velromex.library.storage.dao.OrderDistanceRangeDao
import eu.velromex.library.storage.dao.WelcomeBannerDao

/**
 * Only the first seven fields are stored; distance, ts, duration and tariff are dropped, so they
 * come back null from toAddress.
 */
fun Address.toAddressDao() = AddressDao(address, establishment, lat, long, addressType, placeId, destinationTariffId)

fun AddressDao.toAddress() = Address(address, establishment, lat, long, addressType, placeId, destinationTariffId)

fun WelcomeBanner.toWelcomeBannerDao() = WelcomeBannerDao(ro, en)

fun WelcomeBannerDao.toWelcomeBanner() = WelcomeBanner(ro, en)

fun LocationUpdate.toLocationUpdateDao() = LocationUpdateDao(minDistance, minTime)

fun LocationUpdateDao.toLocationUpdate() = LocationUpdate(minDistance, minTime)

/**
 * Works on a whole list, while the reverse mapper takes one DAO at a time.
 */
fun List<BroadcastGroup>.toBroadcastGroupDao() = map { BroadcastGroupDao(it.name, it.group) }

fun BroadcastGroupDao.toBroadcastGroup() = BroadcastGroup(name, group)

fun OrderDistanceRange.toOrderDistanceRangeDao() = OrderDistanceRangeDao(current, min, max)

fun OrderDistanceRangeDao.toOrderDistanceRangeModel() = OrderDistanceRange(current, min, max)
