/*
 * Attach an optional callbacks holder to a Single or Completable; with a null holder the source is
 * returned unchanged.
 */
package eu.velromex.library.utils

import io.reactivex.Completable
import io.reactivex.Single

fun <T> Single<T>.doOn(singleCallbacks: SingleCallbacks<T>?): Single<T> {

    singleCallbacks?.let {
        // Each callback slot may be null and is then skipped; doFinally runs after success, error
        // or disposal.
        return this.doOnSubscribe { singleCallbacks.onSubscribe?.invoke() }
            .doFinally { singleCallbacks.onFinally?.invoke() }
            .doOnSuccess { singleCallbacks.onSuccess?.invoke(it) }
            .doOnError { singleCallbacks.onError?.invoke(it) }
    } ?: run {
        return this
    }
}

fun Completable.doOn(completableCallbacks: CompletableCallbacks?): Completable {

    completableCallbacks?.let {
        return this.doOnSubscribe { completableCallbacks.onSubscribe?.invoke() }
            .doFinally { completableCallbacks.onFinally?.invoke() }
            .doOnComplete { completableCallbacks.onSuccess?.invoke() }
            .doOnError { completableCallbacks.onError?.invoke(it) }
    } ?: run {
        return this
    }
}
