/*
 * Response built with BaseDto() and no fields of its own; it is a plain class because a data class
 * needs at least one constructor property.
 */
package eu.velromex.library.network.dto.registration

import eu.velromex.library.network.dto.BaseDto

class DriverRegisterResponseDto : BaseDto()
