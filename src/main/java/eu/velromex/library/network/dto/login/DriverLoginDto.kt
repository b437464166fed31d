/*
 * Driver login request passed to BaseDto as "driverLogin"; signature, flavor, appVersion and
 * userId are required, upcomingOrdersEnabled defaults to true, and the rest default to null.
 */
package eu.velromex.library.network.dto.login

import eu.velromex.library.network.dto.BaseDto

data class DriverLoginDto(
    val signature: String,
    val flavor: String,
    val appVersion: Int,
    val userId: Long,
    val instanceId: String? = null,
    val token: String? = null,
    val mobileService: String? = null,
    val lang: String? = null,
    val termsCondsAccepted: Boolean? = null,
    val privacyPolicyAccepted: Boolean? = null,
    val upcomingOrdersEnabled: Boolean = true,
    var serviceCategories: List<String>? = null,
    val didPaymentSetup: Int? = null
) : BaseDto("driverLogin") {
    /**
     * identifier is copied from instanceId once at construction, so the payload carries the same
     * value under both names.
     */
    val identifier: String? = instanceId
}
