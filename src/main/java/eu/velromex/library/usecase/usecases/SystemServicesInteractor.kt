/*
 * Each call returns exactly what SystemRepository produces, whether a Completable, a Single or a
 * plain value, so threading and errors come from the repository.
 */
package eu.velromex.library.usecase.usecases

import android.net.Uri

import eu.velromex.library.repository.model.payment.Company
import eu.velromex.library.repository.model.logging.LoggingPrefs
import eu.velromex.library.repository.repos.SystemRepository
import eu.velromex.library.system.cloudstorage.CloudStorageService

import io.reactivex.Completable
import io.reactivex.Single

import javax.inject.Inject

/**
 * Thin layer over SystemRepository for mail and the logging system. No call needs a login, so none
 * has a retry handler.
 */
class SystemServicesInteractor @Inject constructor(
    private val systemRepository: SystemRepository
) : SystemServicesUseCase {

    override fun sendMail(subject: String, body: String, recipients: String): Completable =
        systemRepository.sendMail(subject, body, recipients)

    /**
     * Returns the repository's whole LoggingPrefs, read synchronously, not only an upload status.
     */
    override fun getPeriodicLogsUploadStatus(): LoggingPrefs =
        systemRepository.getLoggingPrefs()

    /**
     * The interface gives each argument a default of null and declares no return value, so the
     * repository call here must itself return Unit; any nulls are passed through untouched.
     */
    override fun updateLoggingPrefs(periodicUpload: Boolean?, uploadInterval: Int?, minutesFromLastUpload: Int?) =
        systemRepository.updateLoggingPrefs(periodicUpload, uploadInterval, minutesFromLastUpload)

    override fun uploadLogsToStorage(fileUri: Uri, fileName: String, lookupUserId: Long, fileType: CloudStorageService.FileType): Completable =
        systemRepository.uploadLogsToStorage(fileUri, fileName, lookupUserId, fileType)

    /**
     * Needs a live Activity, which is handed to the repository as it is.
     */
    override fun requestAppReview(activity: android.app.Activity): Completable =
        systemRepository.requestAppReview(activity)

    override fun getCountries(): Single<List<String>> = systemRepository.getCountries()

    override fun getCounties(): Single<List<String>> = systemRepository.getCounties()

    /**
     * county is passed unchanged; getCountries and getCounties take no input.
     */
    override fun getCitiesByCounty(county: String): Single<List<String>> = systemRepository.getCitiesByCounty(county)

    /**
     * cui is the key sent to the repository to look up a Company.
     */
    override fun getCompanyInfo(cui: String): Single<Company> = systemRepository.getCompanyInfo(cui)
}
