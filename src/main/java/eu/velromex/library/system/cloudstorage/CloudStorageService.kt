package eu.velromex.library.system.cloudstorage

import android.net.Uri
import io.reactivex.Completable
import io.reactivex.Single

interface CloudStorageService {

    /**
     * Where a kind of file goes: its bucket and the folder inside it (empty for the bucket root).
     */
    enum class FileType(val bucket: String, val path: String) {
        ClientLog("logs", "client"),
        HotelLog("logs", "hotel"),
        DriverLog("logs", "driver"),
        EquinoxLog("logs", "equinox"),
        ClientProfilePicture("pictures", "client"),
        DriverProfilePicture("pictures", "driver"),
        DriverDocument("documents", "driver")
    }

    /**
     * Uploads a local file and emits its address; an http(s) address is emitted as it is and an
     * empty or invalid one gives "".
     */
    fun uploadFile(fileUri: Uri?, fileType: FileType, serverFileName: String? = null): Single<String>

    /** Uploads a local file to an address that carries its own authorization. */
    fun uploadFileToTargetUrl(fileUri: Uri?, targetUrl: String?): Completable

    /** A new object name for the file of this user, or null. */
    fun getFilePathFromUri(fileUri: Uri?, fileType: FileType, userId: Long): String?
}
