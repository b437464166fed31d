/*
 * Carries a category's ride commission in three forms, the network DTO, the read-only model and a
 * mutable stored copy, converting between them field by field.
 */
package eu.velromex.library.repository.model.commissions

import eu.velromex.library.network.dto.login.RideCommissionDto
import java.io.Serializable

/**
 * The commission taken on rides of a service category, in percent.
 */
data class RideCommission(
    val category: String?,
    val commission: Double?
) : Serializable

/**
 * Mutable and fully defaulted, so it can be built empty and filled in, unlike RideCommission.
 */
data class RideCommissionDao(
    var category: String? = null,
    var commission: Double? = null
) : Serializable

fun RideCommissionDto.toRideCommission() = RideCommission(category, commission)

fun RideCommissionDao.toRideCommission() = RideCommission(category, commission)

fun RideCommission.toRideCommissionDao() = RideCommissionDao(category, commission)
