package eu.velromex.library.system.telephony

import io.reactivex.Single

interface TelephonyInfoService {
    /**
     * The cells around the device; fails without the location permission.
     */
    fun getCellInformation(): Single<List<CellInformation>>
}
