/*
 * A singleton with no fields, passing only the name "connected" to BaseDto.
 */
package eu.velromex.library.network.dto.advertise

import eu.velromex.library.network.dto.BaseDto

object ConnectedDto : BaseDto("connected")
