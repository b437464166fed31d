/*
 * Supplies fixed build values: flavor name, version strings, and debug and production flags.
 */
package eu.velromex.client.utils

object BuildConfigHelper {

    val velroMexFlavor: String
        get() = "VelroMex"

    fun String.isVelroMexFlavor() = this == velroMexFlavor

    fun isVelroMex() = "VelroMex".isVelroMexFlavor()

    /**
     * Dropping the dots turns "2.6.0" into "260", giving 260.
     */
    fun versionCode() = "2.6.0".replace(".", "").toInt()

    fun versionName() = "2.6.0"

    val isDebug: Boolean
        get() = false

    val isProduction: Boolean
        get() = true

    @JvmStatic
    fun flavor() = "VelroMex"
}
