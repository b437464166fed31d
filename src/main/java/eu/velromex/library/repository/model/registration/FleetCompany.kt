/*
 * Fleet company id, name and utr, mapped one to one from its DTO.
 */
package eu.velromex.library.repository.model.registration

import eu.velromex.library.network.dto.registration.FleetCompanyDto
import java.io.Serializable

data class FleetCompany(
    val id: Long?,
    val name: String?,
    val utr: String?
) : Serializable

fun FleetCompanyDto.toFleetCompany() = FleetCompany(id, name, utr)
