/*
 * Uploads the remote printer's log file to cloud storage, either once on demand or after an
 * interval ticker marks an upload as pending. Progress goes out on two shared flows, upload status
 * and internal status, and mergeAllStatusFlows combines them for callers. Each flow re-announces
 * pending work to every new subscriber. An upload runs in lifecycleScope and is retried after 30
 * seconds up to three times; if the last try fails, the log file is cached so that
 * tryUploadCachedLogs can send it later. init must run before any upload because logType is
 * lateinit and uploadToCloud reads it.
 */
package eu.velromex.library.system.logging

import android.net.Uri
import eu.velromex.library.di.VelroMexLibrary
import eu.velromex.library.system.cloudstorage.CloudStorageService
import eu.velromex.library.system.logging.printer.FilePrinter
import eu.velromex.library.system.logging.printer.RemotePrinter
import eu.velromex.library.usecase.usecases.ClientAccountUseCase
import eu.velromex.library.usecase.usecases.DriverAccountUseCase
import eu.velromex.library.usecase.usecases.SystemServicesUseCase
import eu.velromex.library.utils.cycleTickerFlow
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.JvmStatic
import kotlin.reflect.KClass
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.flattenMerge
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onSubscription
import timber.log.Timber

/**
 * Manages the upload of log files, either once or at a periodic interval, and reports the upload status.
 */
object LoggingManager {

    const val InternalTag = "LOGGING_INTERNAL"
    private const val IntervalTag = "[INTERVAL]"
    private const val OneTimeTag = "[ONE-TIME]"

    /**
     * Set only by init. If an upload runs before init, reading it throws inside the upload
     * worker's try block, so the failure takes the normal retry path.
     */
    private lateinit var logType: CloudStorageService.FileType

    /**
     * These are resolved lazily, but systemInteractor is still forced when the object initializes,
     * because the initializer of minutesFromLastUpload calls it.
     */
    private val clientAccountInteractor: ClientAccountUseCase by lazy { VelroMexLibrary.clientAccountInteractor }
    private val driverAccountInteractor: DriverAccountUseCase by lazy { VelroMexLibrary.driverAccountInteractor }
    private val systemInteractor: SystemServicesUseCase by lazy { VelroMexLibrary.systemServicesInteractor }

    /**
     * True while a cached log file is waiting to be uploaded. logFileDeletedAndCached sets it and
     * tryUploadCachedLogs clears it, both with compareAndSet, so a repeated notice emits nothing
     * and two callers cannot both start the cached upload.
     */
    private val pendingCachedLogsUpload = AtomicBoolean(false)
    /**
     * True from an interval cycle tick until tryIntervalUpload claims it or any upload succeeds. A
     * second cycle tick while it is still true is treated as an upload nobody acted on.
     */
    internal val pendingIntervalLogsUpload = AtomicBoolean(false)

    private var intervalJob: Job? = null
    /**
     * Falls back to MainScope when reading the library config throws or gives null. init replaces
     * it.
     */
    private var lifecycleScope: CoroutineScope = runCatching { VelroMexLibrary.config.applicationScope }.getOrNull() ?: MainScope()

    // A new value is stored and persisted, but the interval in use is always 60 minutes.
    private var uploadInterval: Duration = 60.minutes
        get() = 60.minutes
        set(value) {
            // The setter persists the value in whole minutes, so for example 2 hours is stored as
            // 120.
            field = value
            systemInteractor.updateLoggingPrefs(uploadInterval = value.inWholeMinutes.toInt())
        }

    var periodicUpload: Boolean = true
        private set(value) {
            // The public can read this but only the manager can change it. The pref is written
            // before the field.
            systemInteractor.updateLoggingPrefs(periodicUpload = value)
            field = value
        }
    /**
     * Starts from the persisted status, so a new process continues the count. Every assignment,
     * including the ++ in handleIntervalTick and the reset after a successful upload, is written
     * back.
     */
    internal var minutesFromLastUpload: Int = systemInteractor.getPeriodicLogsUploadStatus().minutesFromLastUpload
        set(value) {
            systemInteractor.updateLoggingPrefs(minutesFromLastUpload = value)
            field = value
        }

    /**
     * Sets the log type used for uploads and the scope in which the upload jobs are launched.
     */
    @JvmStatic
    fun init(
        logType: CloudStorageService.FileType,
        lifecycleScope: CoroutineScope,
    ) {
        this.logType = logType
        this.lifecycleScope = lifecycleScope
    }

    /**
     * With no replay, 128 extra slots and DROP_OLDEST, tryEmit never suspends and never fails.
     * When nobody is subscribed the event is lost, which is why onSubscription re-emits the
     * pending state.
     */
    internal val _uploadStatus = MutableSharedFlow<UploadStatus>(replay = 0, extraBufferCapacity = 128, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    private val uploadStatus = _uploadStatus
        .asSharedFlow()
        .onSubscription {
            Timber.i("[$InternalTag] New subscription on uploadStatus.")

            if (pendingIntervalLogsUpload.get()) {
                Timber.i("[$InternalTag] Got pendingIntervalLogsUpload on true. Notify about this firstly...")
                // This is emitted into the shared flow, so every current subscriber sees it again,
                // not only the new one.
                _uploadStatus.tryEmit(UploadStatus.Interval.PendingUpload())
            }
        }

    private val _internalStatus = MutableSharedFlow<InternalStatus>(replay = 0, extraBufferCapacity = 128, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    private val internalStatus = _internalStatus
        .asSharedFlow()
        .onSubscription {
            Timber.i("[$InternalTag] New subscription on internalStatus.")

            // The check is short-circuited, so the printer is asked only while the flag is false.
            // If a cached file is found, checkForCachedLogsFile also sets the flag through
            // logFileDeletedAndCached.
            if (pendingCachedLogsUpload.get() || checkForCachedLogsFile()) {
                Timber.i("[$InternalTag] Detected a pending cached logs to be uploaded. Notify about this firstly...")
                _internalStatus.tryEmit(InternalStatus.LogFileDeletedAndCached())
            }
        }

    internal fun logFileDeletedAndCached(reason: FilePrinter.Companion.DeleteReasons) {
        // Only the call that flips the flag from false to true emits. Later calls do nothing until
        // tryUploadCachedLogs clears the flag.
        if (pendingCachedLogsUpload.compareAndSet(false, true)) {
            Timber.e("[$InternalTag] The log file is about to be deleted... Notify every new observer from now on.")
            _internalStatus.tryEmit(InternalStatus.LogFileDeletedAndCached(reason))
        }
    }

    private fun checkForCachedLogsFile(): Boolean {
        // The cast is safe, so a missing printer, or one of another type, gives false.
        val remotePrinter = Logger.getPrinter(RemotePrinter::class) as? RemotePrinter

        if (remotePrinter?.getCachedLogsFileUri() != null) {
            logFileDeletedAndCached(FilePrinter.Companion.DeleteReasons.UPLOAD_FAILED)
            return true
        }

        return false
    }

    /**
     * Merges the upload and internal status flows into a single flow of [GenericLoggerStatus].
     */
    fun mergeAllStatusFlows(): Flow<GenericLoggerStatus> {
        // flattenMerge collects both flows at once, so events arrive interleaved in emission
        // order, and each collector triggers both onSubscription blocks. The merged element type
        // is their common supertype, so the else branch is needed, but these two sources never
        // reach it.
        val flow = flowOf(uploadStatus, internalStatus).flattenMerge()

        return flow.map {
            when (it) {
                is UploadStatus -> GenericLoggerStatus.Upload(it)
                is InternalStatus -> GenericLoggerStatus.Internal(it)
                else -> GenericLoggerStatus.Unknown(it)
            }
        }
    }

    @Synchronized
    fun startIntervalUploading() {
        // This returns only when periodic mode is on and the job is still running. A finished or
        // cancelled job is relaunched. This method does not cancel an old job itself;
        // silentRestartPeriodicUploadingIfAny stops it first.
        if (periodicUpload && intervalJob?.isActive == true) {
            Timber.i("[$InternalTag] Upload interval already started... Will ignore.")
            return
        }

        periodicUpload = true

        Timber.i("[$InternalTag] Upload interval scheduled to start...")

        // minutesFromLastUpload is passed in so the ticker can resume from the persisted count, as
        // the Start log in handleIntervalTick reports.
        val ticker = cycleTickerFlow(1.minutes, uploadInterval, Int.MAX_VALUE, minutesFromLastUpload)
        // Collection lives in lifecycleScope, so cancelling that scope also ends the ticker.
        intervalJob = lifecycleScope.launch { ticker.collect { it.handleIntervalTick() } }
    }

    @Synchronized
    fun stopIntervalUploading(silent: Boolean = false) {
        // The cancellation message tells a silent restart ("stop_silent") apart from an explicit
        // stop ("stop").
        intervalJob?.cancel(if (silent) CancellationException("stop_silent") else CancellationException("stop"))
        periodicUpload = false
    }

    fun tryUploadCachedLogs() {
        // The pending flag is claimed atomically before uploading. The true argument makes the
        // worker read the cached file instead of the main log.
        if (pendingCachedLogsUpload.compareAndSet(true, false)) {
            internalUpload("${RemotePrinter.publicFileName}_cached.zip", true, UploadStatus.OneTime::class)
        }
    }

    /**
     * Upload log file manually commanded.
     * @param triggeredByServer adds a "_server" suffix to the uploaded file name
     */
    fun oneTimeUpload(triggeredByServer: Boolean = false) {
        // For example, triggeredByServer = true gives "<publicFileName>_one_time_server.zip".
        val serverTag = if (triggeredByServer) "_server" else ""
        //One time upload doesn't use the cached file.
        val fileName = "${RemotePrinter.publicFileName}_one_time$serverTag.zip"

        internalUpload(fileName, false, UploadStatus.OneTime::class)
    }

    fun tryIntervalUpload() {
        if (pendingIntervalLogsUpload.compareAndSet(true, false)) {
            // Duration.toString of 60 minutes is "1h", which gives
            // "<publicFileName>_period_1h.zip".
            internalUpload("${RemotePrinter.publicFileName}_period_${uploadInterval.toString()}.zip", false, UploadStatus.Interval::class)
        }
    }

    fun changeIntervalPeriod(periodAsString: String) {
        // Any parse failure falls back to 60 minutes. For example, "2 hours" becomes 2h, which is
        // 120 minutes.
        val period = kotlin.runCatching { periodAsString.getDurationFromSelection() }.getOrDefault(60.minutes)

        // The getter always returns 60 minutes, so "60 minutes" or unparsable input changes
        // nothing. Any other period is persisted and the ticker is restarted.
        if (uploadInterval != period) {
            uploadInterval = period

            silentRestartPeriodicUploadingIfAny()
        }
    }

    private fun internalUpload(fileName: String, useCachedLogsFile: Boolean, uploadType: KClass<out UploadStatus>) {
        val remotePrinter = Logger.getPrinter(RemotePrinter::class) as? RemotePrinter

        if (remotePrinter == null) {
            // Without a remote printer, both statuses are emitted and the method returns with no
            // retry and no file recovery.
            _internalStatus.tryEmit(InternalStatus.NoRemotePrinter())
            _uploadStatus.tryEmit(UploadStatus.makeFail(uploadType, "No remote printer defined!"))
            return
        }

        val retryDelay = 30.seconds
        // This counter is shared by the closures below, so it counts across every launched attempt
        // of this one upload.
        var retryNo = 0
        //Recovery function needed in order to handle logs recovery.
        val recoverLogFile = {
            if (useCachedLogsFile) {
                Timber.i("[$InternalTag] Log file was a cached one. Re notify the event to every observer.")
                // tryUploadCachedLogs has already cleared the flag, so this sets it again and
                // re-notifies subscribers that the cached file still waits.
                logFileDeletedAndCached(FilePrinter.Companion.DeleteReasons.UPLOAD_FAILED)
            } else {
                Timber.i("[$InternalTag] Log file was a main one. Cache it and notify all observers that the file has been cached and deleted.")
                // The main log is moved into the cache and cleared, so the next try goes through
                // the cached-file path.
                cacheAndDeleteLogFile()
            }
        }
        //Uploads worker to be invoked. If any failure happen, an error handler will intervene and invoke it recursively with a delay.
        lateinit var uploadWorker: (Int) -> Unit
        //Error handler. Restarts the uploading after a delay, up to 3 times.
        //When all retries are consumed, a failed status is emitted and the log file is recovered.
        val errorHandler = { error: Throwable? ->
            error?.printStackTrace()
            val message = "Error while uploading: ${error?.message}"

            Timber.e("[$InternalTag] $message")

            if (retryNo < 3) {
                // The counter goes up before each retry. Attempts therefore run with 0, 1, 2 and
                // 3: four tries in total, and the fourth failure emits Failed.
                retryNo++
                Timber.e("[$InternalTag] File upload didn't succeed. Retry no: $retryNo!")

                // Each retry launches a new coroutine. Its argument is above zero, so it waits 30
                // seconds first.
                uploadWorker(retryNo)
            } else {
                Timber.e("[$InternalTag] File upload didn't succeed. All retries consumed.")

                // error?.message can be null, in which case Failed carries no details.
                _uploadStatus.tryEmit(UploadStatus.makeFail(uploadType, error?.message))
                recoverLogFile()
            }
        }
        // uploadWorker and errorHandler call each other, so the worker is declared lateinit and
        // assigned only after errorHandler exists.
        uploadWorker = { it ->
            lifecycleScope.launch {
                // The first attempt, with argument 0, starts at once.
                if (it > 0) delay(retryDelay)

                try {
                    val fileUri = if (useCachedLogsFile) {
                        remotePrinter.getCachedLogsFileUri(true) ?: throw Throwable("Couldn't get Uri of cached log file")
                    } else remotePrinter.getLogsFileUriForUpload(true)

                    // uploadToCloud returns as soon as it subscribes, and its callbacks later run
                    // on an IO thread outside this coroutine. Any successful upload, cached or
                    // one-time ones included, resets minutesFromLastUpload to 0, restarts the
                    // ticker if periodic mode is on, and clears the pending interval flag.
                    uploadToCloud(
                        onStart = {
                            _uploadStatus.tryEmit(UploadStatus.makeLoading(uploadType))
                        },
                        onSuccess = {
                            _uploadStatus.tryEmit(UploadStatus.makeSuccess(uploadType))

                            if (useCachedLogsFile) {
                                //If this cached file has been uploaded successfully then it must be deleted from internal storage.
                                Timber.e("[$InternalTag] Cached file has been uploaded!")
                                // If deletion fails, an internal LogFileDeletedAndCached is
                                // emitted so subscribers retry.
                                tryDeleteCachedLogFile()
                            } else {
                                //Clear log history.
                                remotePrinter.clearLogs()

                                Timber.e("[$InternalTag] One time upload done.")
                            }

                            minutesFromLastUpload = 0

                            silentRestartPeriodicUploadingIfAny()
                            pendingIntervalLogsUpload.set(false)
                        },
                        onError = errorHandler,
                        internalFileUri = fileUri,
                        publicFileName = fileName
                    )
                } catch (error: Throwable) {
                    // Failures before the upload task is subscribed, such as a null cached Uri or
                    // a printer exception, take the same retry path.
                    errorHandler(error)
                }
            }
        }

        uploadWorker(0)
    }

    private fun cacheAndDeleteLogFile() {
        // A missing printer makes the unchecked cast throw, and runCatching turns that into the
        // failure branch.
        val res = runCatching {
            (Logger.getPrinter(RemotePrinter::class) as RemotePrinter).apply {
                cacheLogFile()
                clearLogs()
            }
        }

        if (res.isFailure) {
            Timber.e("[$InternalTag] Main log file couldn't be deleted... It's still persisted on device disk! Notify all status subscribers to retry...")
            // On failure the event is emitted directly and the pending-cached flag is left
            // untouched.
            _internalStatus.tryEmit(InternalStatus.LogFileDeletedAndCached())
        }

        if (res.isSuccess) {
            Timber.e("[$InternalTag] Main log file has been successfully cached and deleted from disk!")
            // On success the event goes through the flag, so it is emitted only if no cached
            // upload was already pending.
            logFileDeletedAndCached(FilePrinter.Companion.DeleteReasons.UPLOAD_FAILED)
        }
    }

    internal fun tryDeleteCachedLogFile() {
        val res = runCatching { (Logger.getPrinter(RemotePrinter::class) as RemotePrinter).deleteCachedLogs() }

        if (res.isFailure) {
            Timber.e("[$InternalTag] Cached file couldn't be deleted... It's still persisted on device disk! Notify all status subscribers to retry...")
            _internalStatus.tryEmit(InternalStatus.LogFileDeletedAndCached())
        }

        if (res.isSuccess) {
            Timber.e("[$InternalTag] Cached file has been successfully deleted from disk!")
        }
    }

    internal fun intervalUploadTick() {
        // The first cycle tick raises PendingUpload. If the flag is still set at the next cycle
        // tick, nobody uploaded, so the main log is cached and the flag is reset; the tick after
        // that raises PendingUpload again.
        if (pendingIntervalLogsUpload.compareAndSet(false, true)) {
            _uploadStatus.tryEmit(UploadStatus.Interval.PendingUpload())
        } else {
            val message = "An upload interval ticked, but the last one failed to be observed (no_upload)."
            Timber.e("[$InternalTag] $message Try to cache it and notify all observers that the file has been cached and deleted.")
            cacheAndDeleteLogFile()

            pendingIntervalLogsUpload.set(false)
        }
    }

    @Synchronized
    internal fun silentRestartPeriodicUploadingIfAny() {
        // When periodic mode is off this does nothing, so a successful one-time upload does not
        // start the ticker.
        if (!periodicUpload) return

        // cancel makes the job inactive at once, so the following start check does not return
        // early and a fresh ticker is launched.
        stopIntervalUploading(true)
        startIntervalUploading()

        val message = "Upload interval restarted. New interval duration: ${uploadInterval.toString()} ; Minutes remaining from last interval: $minutesFromLastUpload"
        Timber.e("[$InternalTag] $message")
    }

    internal fun uploadToCloud(
        onStart: (() -> Unit)? = null,
        onSuccess: (() -> Unit)? = null,
        onError: ((Throwable) -> Unit)? = null,
        internalFileUri: Uri,
        publicFileName: String
    ) {
        // Runs on every attempt, so each retry emits Loading again.
        onStart?.invoke()

        // The lookup user comes from the client or the driver account depending on logType. A null
        // userId is sent as 0.
        val task: Completable = when (logType) {
            CloudStorageService.FileType.ClientLog, CloudStorageService.FileType.HotelLog -> systemInteractor.uploadLogsToStorage(
                fileUri = internalFileUri,
                fileName = publicFileName,
                lookupUserId = clientAccountInteractor.getClientDetails().userId ?: 0,
                fileType = logType
            )

            CloudStorageService.FileType.DriverLog, CloudStorageService.FileType.EquinoxLog -> systemInteractor.uploadLogsToStorage(
                fileUri = internalFileUri,
                fileName = publicFileName,
                lookupUserId = driverAccountInteractor.getDriverDetails().userId ?: 0,
                fileType = logType
            )

            else -> {
                // Any other file type gets an already completed task, so onSuccess runs with no
                // transfer.
                Completable.complete()
            }
        }

        // Both subscription and callbacks run on RxJava's IO scheduler.
        task.subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(
                { onSuccess?.invoke() },
                {
                    onError?.invoke(it)
                }
            )
    }

    /**
     * Wraps both status kinds so that callers of mergeAllStatusFlows handle a single type.
     */
    sealed interface GenericLoggerStatus {
        class Upload(val uploadStatus: UploadStatus) : GenericLoggerStatus
        class Internal(val internalStatus: InternalStatus) : GenericLoggerStatus
        class Unknown(val data: Any? = null) : GenericLoggerStatus
    }

    sealed interface InternalStatus {
        class NoRemotePrinter(val reasaon: String? = null) : InternalStatus
        class LogFileDeletedAndCached(val reason: FilePrinter.Companion.DeleteReasons? = null) : InternalStatus
    }

    sealed interface UploadStatus {
        sealed interface OneTime : UploadStatus {
            data class Succeeded(val details: String? = null) : OneTime
            data class Loading(val details: String? = null) : OneTime
            data class Failed(val details: String? = null) : OneTime
        }

        sealed interface Interval : UploadStatus {
            data class PeriodChanged(val period: Duration) : Interval
            data class TurnedOn(val period: Duration) : Interval
            data class PendingUpload(val details: String? = null) : Interval
            data class TurnedOff(val details: String? = null) : Interval
            data class Succeeded(val details: String? = null) : Interval
            data class Loading(val details: String? = null) : Interval
            data class Failed(val details: String? = null) : Interval
            data class Exception(val crashMessage: String?) : Interval
        }

        companion object {
            /**
             * Only OneTime::class selects a OneTime status. Any other class, such as
             * Interval::class or UploadStatus::class, gives the Interval variant.
             */
            fun makeSuccess(uploadType: KClass<out UploadStatus>, details: String? = null): UploadStatus {
                return if (uploadType == OneTime::class) OneTime.Succeeded(details) else Interval.Succeeded(details)
            }

            fun makeFail(uploadType: KClass<out UploadStatus>, details: String? = null): UploadStatus {
                return if (uploadType == OneTime::class) OneTime.Failed(details) else Interval.Failed(details)
            }

            fun makeLoading(uploadType: KClass<out UploadStatus>, details: String? = null): UploadStatus {
                return if (uploadType == OneTime::class) OneTime.Loading(details) else Interval.Loading(details)
            }
        }
    }

    /**
     * Maps each status to its user-facing text, then prefixes the type tag. For example,
     * OneTime.Failed with includeTag = true gives "[ONE-TIME] " followed by its text.
     */
    fun UploadStatus.convertToMessage(includeTag: Boolean = true): String {
        val message = when (this) {
            //One time log upload messages.
            is UploadStatus.OneTime.Succeeded -> "Fișier de jurnal încărcat cu succes!"
            is UploadStatus.OneTime.Loading -> "Se încarcă fișierul de jurnal..."
            is UploadStatus.OneTime.Failed -> "Încărcarea fișierului de jurnal a eșuat!"
            //Periodically log upload messages.
            is UploadStatus.Interval.PeriodChanged -> "Încărcarea automată la ${this.period} este pornită!"
            is UploadStatus.Interval.TurnedOn -> "Încărcarea automată la ${this.period} a a fost pornită!"
            is UploadStatus.Interval.TurnedOff -> "Încărcarea automată este acum oprită!"
            is UploadStatus.Interval.Succeeded -> "Fișier de jurnal încărcat cu succes!"
            is UploadStatus.Interval.Loading -> "Se încarcă fișierul de jurnal..."
            is UploadStatus.Interval.Failed -> "Încărcarea fișierului de jurnal a eșuat!"
            is UploadStatus.Interval.PendingUpload -> "Este disponibil un nou fișier de jurnal. Vă rugăm să îl transmiteți!"
            is UploadStatus.Interval.Exception -> "Încărcarea automată a fost oprită deoarece a intervenit o problemă!"
        }

        return message.makeMessage(this, includeTag)
    }

    private fun String.makeMessage(status: UploadStatus, includeTag: Boolean = true): String {
        val tag = when (status) {
            is UploadStatus.OneTime -> OneTimeTag
            is UploadStatus.Interval -> IntervalTag
        }

        if (!includeTag || tag.isBlank()) return this

        return "$tag $this"
    }

    private fun String.getDurationFromSelection(): Duration {
        // For example, "30 minutes" becomes "30m" and "2 hours" becomes "2h". Any other wording
        // leaves Duration.parse to throw.
        val period = this.replace(" minutes", "m").replace(" hours", "h")

        return Duration.parse(period)
    }

    fun Duration.toSelectionString(): String {
        // For example, 90 minutes gives hours = 1 and minutes = 30, so the result is "1 hours" and
        // the remainder is dropped. 45 minutes gives "45 minutes". The output is the form
        // getDurationFromSelection reads back.
        val hours = this.inWholeMinutes / 60
        val minutes = this.inWholeMinutes - (hours * 60)

        return if (hours > 0) "$hours hours" else "$minutes minutes"
    }
}
