// Stand-in for androidx.paging:paging-rxjava2's Flowable bridges (not served): Pager.flowable and
// Flowable<PagingData>.cachedIn, built on the served paging-common and kotlinx-coroutines.
package androidx.paging.rxjava2

import androidx.paging.Pager
import androidx.paging.PagingData
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch
import androidx.paging.cachedIn as flowCachedIn

val <Key : Any, Value : Any> Pager<Key, Value>.flowable: Flowable<PagingData<Value>>
    get() = flow.toFlowable()

fun <T : Any> Flowable<PagingData<T>>.cachedIn(scope: CoroutineScope): Flowable<PagingData<T>> =
    toFlow().flowCachedIn(scope).toFlowable()

/**
 * With BackpressureStrategy.LATEST, a subscriber that requests more slowly than the flow emits
 * loses all but the newest pending PagingData, unlike paging-rxjava2, which holds back the flow
 * until items are requested.
 */
@OptIn(DelicateCoroutinesApi::class)
internal fun <T : Any> Flow<T>.toFlowable(): Flowable<T> = Flowable.create({ emitter ->
    val job = GlobalScope.launch(Dispatchers.Unconfined) {
        try {
            collect { emitter.onNext(it) }
            emitter.onComplete()
        } catch (e: CancellationException) {
            // the subscriber went away
        } catch (e: Throwable) {
            emitter.tryOnError(e)
        }
    }
    emitter.setCancellable { job.cancel() }
}, BackpressureStrategy.LATEST)

internal fun <T : Any> Flowable<T>.toFlow(): Flow<T> = callbackFlow {
    val disposable = subscribe({ trySend(it) }, { close(it) }, { close() })
    awaitClose { disposable.dispose() }
}.buffer(Channel.UNLIMITED)
