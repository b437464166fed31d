/*
 * Reads the cells the TelephonyManager reports and maps each one to a CellInformation, dropping
 * any type that is not LTE, GSM, WCDMA or NR. The work runs inside Single.fromCallable, so it
 * starts on subscription and any exception becomes the Single's error.
 */
package eu.velromex.library.system.telephony

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.telephony.CellIdentityNr
import android.telephony.CellInfo
import android.telephony.CellInfoGsm
import android.telephony.CellInfoLte
import android.telephony.CellInfoNr
import android.telephony.CellInfoWcdma
import android.telephony.TelephonyManager
import io.reactivex.Single

class TelephonyInfoServiceImplementation(private val context: Context) : TelephonyInfoService {

    /**
     * The annotation only silences lint. Without the permission, allCellInfo throws
     * SecurityException, which surfaces as the Single's error.
     */
    @SuppressLint("MissingPermission")
    override fun getCellInformation(): Single<List<CellInformation>> = Single.fromCallable {
        val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // allCellInfo can return null, which becomes an empty list; mapNotNull drops cells that
        // toCellInformation turns into null.
        manager.allCellInfo.orEmpty().mapNotNull { it.toCellInformation() }
    }

    @Suppress("DEPRECATION")
    private fun CellInfo.toCellInformation(): CellInformation? = when {
        // LTE reports its area as tac, while GSM and WCDMA use lac; integer cell ids are widened
        // to Long to share a field with the NR id.
        this is CellInfoLte -> CellInformation(
            "lte", cellIdentity.mccString, cellIdentity.mncString, cellIdentity.tac,
            cellIdentity.ci.toLong(), cellSignalStrength.dbm, isRegistered
        )
        this is CellInfoGsm -> CellInformation(
            "gsm", cellIdentity.mccString, cellIdentity.mncString, cellIdentity.lac,
            cellIdentity.cid.toLong(), cellSignalStrength.dbm, isRegistered
        )
        this is CellInfoWcdma -> CellInformation(
            "wcdma", cellIdentity.mccString, cellIdentity.mncString, cellIdentity.lac,
            cellIdentity.cid.toLong(), cellSignalStrength.dbm, isRegistered
        )
        // The SDK check comes first, so CellInfoNr is only examined on Android 10 and later. Its
        // cellIdentity is typed as the base class, hence the cast; nci is already a Long.
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && this is CellInfoNr -> (cellIdentity as CellIdentityNr).let {
            CellInformation("nr", it.mccString, it.mncString, it.tac, it.nci, cellSignalStrength.dbm, isRegistered)
        }
        else -> null
    }
}
