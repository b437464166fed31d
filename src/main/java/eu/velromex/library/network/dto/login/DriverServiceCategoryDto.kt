/*
 * Serializable service category name with a selected flag that defaults to false.
 */
package eu.velromex.library.network.dto.login

import java.io.Serializable

data class DriverServiceCategoryDto(
    val name: String,
    val selected: Boolean = false
) : Serializable
