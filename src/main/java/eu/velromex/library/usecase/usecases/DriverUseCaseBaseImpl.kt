/*
 * Builds an RxJava retryWhen handler that, on MQTT configs or when TCP retry is forced, answers an
 * error accepted by shouldThrow with a single driver re-login, guarded by the shared
 * loginInProgress flag, followed by a last-known-location update. All other errors are passed on
 * unchanged. Subclasses get companion subjects that announce the driver id being logged out and
 * the DriverModel that was re-logged in.
 */
package eu.velromex.library.usecase.usecases

import eu.velromex.library.di.VelroMexConfig
import eu.velromex.library.network.exceptions.GenericException
import eu.velromex.library.network.exceptions.shouldThrow
import eu.velromex.library.repository.model.account.DriverModel
import eu.velromex.library.repository.model.account.LoginModel
import eu.velromex.library.repository.repos.DriverAccountRepository
import eu.velromex.library.repository.repos.DriverOrderRepository
import io.reactivex.Flowable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.subjects.PublishSubject
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * Base driver functionality is enclosed in this class, ready to be inherited.
 */
open class DriverUseCaseBaseImpl(
        private val velroMexConfig: VelroMexConfig,
        private val driverOrderRepository: DriverOrderRepository,
        private val driverAccountRepository: DriverAccountRepository) {

    companion object {
        private const val MAX_RETRY_WHEN_COUNT = Integer.MAX_VALUE

        /**
         * Companion subjects are shared by every instance, and a PublishSubject delivers only to
         * observers subscribed at the time of emission.
         */
        @JvmStatic
        protected val driverLoggedInForMissingInstanceSubject = PublishSubject.create<DriverModel>()
        @JvmStatic
        protected val driverLoggedOutMissingInstanceSubject= PublishSubject.create<Long>()

    }

    /**
     * An item emitted by the returned flowable makes the outer retryWhen resubscribe the failed
     * stream, and an error emitted by it terminates that stream.
     */
    protected fun getRetryWhenFunction(forceRetryForTcp: Boolean = false) = Function<Flowable<Throwable>, Flowable<*>> { errors: Flowable<Throwable> ->

        errors.flatMap {
            if (velroMexConfig.isMqtt() || forceRetryForTcp) {
                // Reading the flag and setting it true under the same lock means only a caller
                // that finds it false starts a login; concurrent callers fall through to
                // Flowable.error.
                if (shouldThrow(it) && synchronized(driverOrderRepository.loginInProgress) {
                            !driverOrderRepository.loginInProgress.value!!.also { _ -> driverOrderRepository.loginInProgress.onNext(true) } }) {
                    // On success the DriverModel is emitted, which triggers the outer
                    // resubscription.
                    return@flatMap driverAccountRepository.driverLogin(LoginModel(), true)
                            .delaySubscription(3, TimeUnit.SECONDS)
                            .doOnSubscribe {
                                // Announces the current driver id as logged out, if one is
                                // present.
                                driverAccountRepository.getDriverDetails().userId?.toLong()?.also { id ->
                                    driverLoggedOutMissingInstanceSubject.onNext(id)
                                }

                                // Sets the flag again on every attempt, because doFinally of the
                                // previous failed inner attempt has reset it to false.
                                driverOrderRepository.loginInProgress.onNext(true)
                            }
                            .flatMap {
                                // Maps the location result back to the login model so downstream
                                // still receives the DriverModel.
                                driverOrderRepository
                                        .sendLastKnownLocationUpdate(true)
                                        .map { _ -> it }
                            }
                            .doOnSuccess {
                                Timber.e("LOGGED IN FOR MISSING INSTANCE!")
                                driverLoggedInForMissingInstanceSubject.onNext(it)
                            }
                            .doFinally { driverOrderRepository.loginInProgress.onNext(false) }
                            .toFlowable()
                             .retryWhen{ errors ->
                            val counter = Flowable.range(1, Int.MAX_VALUE)

                            // Pairs each login failure with its attempt number, starting at 1.
                            errors.zipWith(counter, BiFunction<Throwable, Int, Pair<Throwable, Int>> { error, index -> Pair(error, index) })
                                    .flatMap {
                                        when {
                                            // The last attempt number from the range ends retrying
                                            // with that error.
                                            it.second == Int.MAX_VALUE -> Flowable.error(it.first)

                                            // A GenericException stops retrying at once; any other
                                            // error waits attempt-number seconds, e.g. the third
                                            // failure waits 3 s, plus the 3 s subscription delay.
                                            it.first is GenericException -> Flowable.error(it.first)
                                            else -> Flowable.timer(it.second.toLong(), TimeUnit.SECONDS)
                                        }
                                    }
                        }
                }
            }

            // Reached for unhandled errors or when another login is already running.
            Flowable.error(it)
        }
    }
}
