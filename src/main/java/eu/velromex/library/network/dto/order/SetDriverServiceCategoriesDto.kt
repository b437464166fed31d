/*
 * Request passed to BaseDto as "setServiceCategories", with a category name list and driver id.
 */
package eu.velromex.library.network.dto.order

import eu.velromex.library.network.dto.BaseDto

data class SetDriverServiceCategoriesDto(
    val categories: List<String>,
    val driverId: Long
) : BaseDto("setServiceCategories") {
    /**
     * userId repeats driverId.
     */
    val userId: Long = driverId
}
