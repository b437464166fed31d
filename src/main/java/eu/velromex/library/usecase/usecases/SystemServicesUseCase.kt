/*
 * Declares the system-service calls: sending mail, reading and updating logging preferences,
 * uploading log files to cloud storage, and asking for an app review. It also reads countries,
 * counties, cities by county and company info.
 */
package eu.velromex.library.usecase.usecases

import android.net.Uri

import eu.velromex.library.repository.model.payment.Company
import eu.velromex.library.repository.model.logging.LoggingPrefs
import eu.velromex.library.system.cloudstorage.CloudStorageService

import io.reactivex.Completable
import io.reactivex.Single

interface SystemServicesUseCase {

    fun sendMail(subject: String, body: String, recipients: String): Completable

    fun getPeriodicLogsUploadStatus(): LoggingPrefs

    /**
     * All three arguments default to null, so a caller can pass by name only the settings it wants
     * to change.
     */
    fun updateLoggingPrefs(periodicUpload: Boolean? = null, uploadInterval: Int? = null, minutesFromLastUpload: Int? = null)

    fun uploadLogsToStorage(fileUri: Uri, fileName: String, lookupUserId: Long, fileType: CloudStorageService.FileType): Completable

    fun requestAppReview(activity: android.app.Activity): Completable

    fun getCountries(): Single<List<String>>

    fun getCounties(): Single<List<String>>

    fun getCitiesByCounty(county: String): Single<List<String>>

    fun getCompanyInfo(cui: String): Single<Company>
}
