package eu.velromex.library.system.telephony

/**
 * One cell the radio sees: its network type ("gsm", "wcdma", "lte", "nr"), ids and signal in dBm.
 */
data class CellInformation(
    val type: String,
    val mcc: String?,
    val mnc: String?,
    val areaCode: Int?,
    val cellId: Long?,
    val dbm: Int?,
    @get:JvmName("getRegistered")
    val isRegistered: Boolean
) {
    /** Whether the device is registered on (served by) this cell. */
    fun isRegistered() = isRegistered
}
