package eu.velromex.library.utils

import android.view.View

import androidx.databinding.BindingAdapter
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.paging.LoadState
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView

import com.facebook.shimmer.ShimmerFrameLayout

import eu.velromex.library.widget.FullPageError

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest

import timber.log.Timber

/**
 * Combines the latest value of two LiveData to create a new LiveData with the result of the [combiner].
 */
fun <T1, T2, R> combineLatest(
    liveData1: LiveData<T1>,
    liveData2: LiveData<T2>,
    combiner: (T1, T2) -> R,
): LiveData<R> = MediatorLiveData<R>().also { data ->

    var value1: T1? = null
    var value2: T2? = null

    // Runs the combiner only once both latest values are non-null. A source that emits null holds
    // the result until it emits non-null again. A result equal to the current value is not set
    // again, so observers see no repeat.
    fun updateValueIfNeeded() {
        val value1 = value1
        val value2 = value2
        if (value1 != null && value2 != null) {
            combiner(value1, value2)
                .takeIf { it != data.value }
                ?.let { data.value = it }
        }
    }

    data.addSource(liveData1) {
        value1 = it
        updateValueIfNeeded()
    }

    data.addSource(liveData2) {
        value2 = it
        updateValueIfNeeded()
    }

}

/**
 * Combines the latest value of three LiveData to create a new LiveData with the result of the [combiner].
 */
fun <T1, T2, T3, R> combineLatest(
    liveData1: LiveData<T1>,
    liveData2: LiveData<T2>,
    liveData3: LiveData<T3>,
    combiner: (T1, T2, T3) -> R,
): LiveData<R> = MediatorLiveData<R>().also { data ->

    var value1: T1? = null
    var value2: T2? = null
    var value3: T3? = null

    // Same rule as the two-source version: all three latest values must be non-null, and equal
    // results are dropped.
    fun updateValueIfNeeded() {
        val value1 = value1
        val value2 = value2
        val value3 = value3
        if (value1 != null && value2 != null && value3 != null) {
            combiner(value1, value2, value3)
                .takeIf { it != data.value }
                ?.let { data.value = it }
        }
    }

    data.addSource(liveData1) {
        value1 = it
        updateValueIfNeeded()
    }

    data.addSource(liveData2) {
        value2 = it
        updateValueIfNeeded()
    }

    data.addSource(liveData3) {
        value3 = it
        updateValueIfNeeded()
    }

}

/**
 * Combines the latest value of two LiveData to create a new LiveData with the result of the [combiner].
 * It only triggers the new LiveData when both LiveData have emitted a value.
 */
fun <T1, T2, R> zipLatest(
    liveData1: LiveData<T1>,
    liveData2: LiveData<T2>,
    combiner: (T1, T2) -> R,
): LiveData<R> = MediatorLiveData<R>().also { data ->

    var value1: T1? = null
    var value2: T2? = null
    var ready1 = false
    var ready2 = false

    // A value goes out only when both flags are set, and both sources must then emit again. If the
    // result equals the current value, the flags stay set, so the next emission from either source
    // can emit.
    fun updateValueIfNeeded() {
        if (!ready1 || !ready2) return
        combiner(value1 as T1, value2 as T2)
            .takeIf { ready1 && ready2 && it != data.value }
            ?.also {
                data.value = it
                // Resetea el estado para esperar nuevos valores
                ready1 = false
                ready2 = false
            }
    }

    data.addSource(liveData1) {
        value1 = it
        ready1 = true
        updateValueIfNeeded()
    }

    data.addSource(liveData2) {
        value2 = it
        ready2 = true
        updateValueIfNeeded()
    }

}

/**
 * Filters the emitted values of a LiveData
 */
fun <T> LiveData<T>.filter(filter: (T) -> Boolean): LiveData<T> = MediatorLiveData<T>().apply {
    // Rejected values are dropped, so the result keeps the last accepted value.
    addSource(this@filter) { value ->
        if (filter(value))
            this.value = value
    }
}

/**
 * This function provides a [MediatorLiveData] that ignores the first emission of the original [LiveData]
 *
 * @return A [MutableLiveData] that mirrors the original [LiveData] but ignores the first emitted value.
 */
fun <T> LiveData<T>.ignoreFirst(): MutableLiveData<T> {
    val data = MediatorLiveData<T>()
    // This is never reset, so only one emission is skipped for the life of the returned LiveData.
    // That can be a value the source already held when first observed.
    var firstEmission = true
    data.addSource(this) {
        if (firstEmission)
            firstEmission = false else data.value = it
    }
    return data
}

/**
 * Debounces the emitted values of a LiveData
 */
fun <T> LiveData<T>.debounce(
    duration: Long,
    coroutineScope: CoroutineScope,
    skipDebounceWhen: ((current: T?, new: T?) -> Boolean)? = null,
): MediatorLiveData<T> = MediatorLiveData<T>().apply {
    var job: Job? = null
    this.addSource(this@debounce) {
        // Every source emission cancels the pending update, so a value is forwarded only after the
        // source stays quiet for duration ms.
        job?.cancel()
        job = when {
            // The predicate gets the current output and the new source value. True pushes the
            // value at once and leaves no pending job.
            skipDebounceWhen != null && skipDebounceWhen(this.value, this@debounce.value) -> {
                this.value = this@debounce.value
                null
            }

            else -> coroutineScope.launch {
                delay(duration)
                // Reads the source's value when the delay ends instead of capturing it. setValue
                // needs the main thread, so coroutineScope must run on it.
                this@apply.value = this@debounce.value
            }
        }
    }
}

/**
 * Wraps the current [LiveData] with a shimmer loading state.
 * This extension allows displaying a shimmer animation while
 * the actual data is loading.
 *
 * The function accepts a [LiveData] of type [Boolean] where the `true` value represents the loading state.
 * The shimmer is activated when the [LiveData] emits `true` and is deactivated after a `false` value is emitted.
 *
 * @param coroutineContext The coroutine context in which the resulting [LiveData] collects the flow.
 * @param shimmerStartThreshold The minimum time in milliseconds a loading state must be `true`
 *      before showing the shimmer effect.
 * @param minShimmerDuration The minimum time for which the shimmer will be displayed,
 *      even if the actual data has finished loading.
 *
 * @return A [LiveData] that combines the original boolean loading state with the shimmer
 *      effect and the minimum duration constraints.
 */
fun LiveData<Boolean>.withShimmerLoading(
    shimmerStartThreshold: Long,
    minShimmerDuration: Long,
    coroutineContext: CoroutineContext,
): LiveData<Boolean> = withShimmerLoadingFlow(shimmerStartThreshold, minShimmerDuration)
    .asLiveData(coroutineContext)

fun LiveData<Boolean>.withShimmerLoadingFlow(
    shimmerStartThreshold: Long,
    minShimmerDuration: Long,
): Flow<Boolean> = asFlow().withShimmerLoading(shimmerStartThreshold, minShimmerDuration)

/**
 * For a Boolean flow, true is the loading state.
 */
fun Flow<Boolean>.withShimmerLoading(shimmerStartThreshold: Long, minShimmerDuration: Long): Flow<Boolean> =
    withShimmerLoading(shimmerStartThreshold, minShimmerDuration) { isLoadingState -> isLoadingState }

/**
 * Wraps the current [Flow] with a shimmer loading state.
 * This extension allows displaying a shimmer animation while
 * the actual data is loading.
 *
 * @param shimmerStartThreshold The minimum time in milliseconds a loading state must be `true`
 *      before showing the shimmer effect.
 * @param minShimmerDuration The minimum time for which the shimmer will be displayed,
 *      even if the actual data has finished loading.
 * @param isLoadingState Returns whether the current item has the loading state.
 *
 * @return A [Flow] that combines the original boolean loading state with the shimmer
 *      effect and the minimum duration constraints.
 */
fun <T> Flow<T>.withShimmerLoading(
    shimmerStartThreshold: Long,
    minShimmerDuration: Long,
    isLoadingState: (T) -> Boolean,
): Flow<T> = transformLatest {
    // With threshold 200 and min 500: loading at 0 ms and loaded at 300 ms emit loading at 200 ms
    // and loaded at 700 ms. If loaded arrives before 200 ms, loading is never emitted. While the
    // shimmer is held, conflate keeps only the latest value. Errors are logged and end the flow
    // without a rethrow.
    emitAll(flow {
        // A loading state is held back until the threshold passes; a newer value cancels it
        if (isLoadingState(it)) delay(shimmerStartThreshold)
        emit(it)
    })
}
    .conflate()
    .let { conflated -> flow { conflated.collect(ShimmerLoadingCollector(this, isLoadingState, minShimmerDuration)) } }
    .catch { Timber.e("Error on shimmer flow: $it") }

/**
 * Initial loading and error flags change only while the adapter has no items, so a refresh of a
 * list already shown leaves them as they are. Values are set with setValue, so coroutineScope must
 * run on the main thread. Collection lasts until coroutineScope is cancelled.
 */
fun PagingDataAdapter<*, *>.setupStatesWithLiveData(
    coroutineScope: CoroutineScope,
    initialLoading: MutableLiveData<Boolean>? = null,
    initialError: MutableLiveData<Boolean>? = null,
    emptyLoadedPage: MutableLiveData<Boolean>? = null,
    infiniteLoadingOnError: Boolean = false,
) {
    coroutineScope.launch {
        loadStateFlow.onEach { loadState ->
            Timber.d("LoadStateFlow: $loadState")
            when (loadState.refresh) {
                is LoadState.NotLoading -> {
                    initialLoading?.value = false
                    initialError?.value = false
                    // Only a finished refresh with zero items counts as an empty page.
                    emptyLoadedPage?.value = itemCount == 0
                }

                is LoadState.Loading -> {
                    if (itemCount == 0) {
                        initialLoading?.value = true
                        initialError?.value = false
                    }
                    emptyLoadedPage?.value = false
                }

                is LoadState.Error -> {
                    if (itemCount == 0) {
                        // With infiniteLoadingOnError, a failed first load keeps showing loading
                        // instead of the error.
                        initialLoading?.value = infiniteLoadingOnError
                        initialError?.value = !infiniteLoadingOnError
                    }
                    emptyLoadedPage?.value = false
                }
            }
        }.collect()
    }
}

/**
 * Eagerly starts collecting at once in coroutineScope, and the state stays NotStarted until the
 * first load state passes through. With withShimmer, InitialLoading appears only after
 * shimmerStartThreshold ms and then lasts at least minShimmerDuration ms.
 */
fun PagingDataAdapter<*, *>.setupStatesWithStateFlow(
    coroutineScope: CoroutineScope,
    infiniteLoadingOnError: Boolean = false,
    withShimmer: Boolean = true,
    shimmerStartThreshold: Long = 200L,
    minShimmerDuration: Long = 500L,
): StateFlow<PagingLoadingState> = loadStateFlow
    .map { loadState ->
        when (loadState.refresh) {
            is LoadState.NotLoading -> when (loadState.append) {
                is LoadState.Loading -> PagingLoadingState.LoadingMoreContent
                is LoadState.Error -> PagingLoadingState.ErrorMoreContent
                is LoadState.NotLoading -> PagingLoadingState.Loaded
            }

            is LoadState.Loading ->
                if (itemCount == 0) PagingLoadingState.InitialLoading else PagingLoadingState.LoadingMoreContent

            is LoadState.Error -> when {
                // Items already shown turn a refresh failure into ErrorMoreContent, which takes
                // precedence over infiniteLoadingOnError.
                itemCount > 0 -> PagingLoadingState.ErrorMoreContent
                infiniteLoadingOnError -> PagingLoadingState.InitialLoading
                else -> PagingLoadingState.InitialError
            }
        }
    }
    .let { if (withShimmer) it.withShimmerLoading(shimmerStartThreshold, minShimmerDuration) { it == PagingLoadingState.InitialLoading } else it }
    .stateIn(coroutineScope, SharingStarted.Eagerly, PagingLoadingState.NotStarted)



/**
 * All three overloads share one attribute, and data binding picks the one that matches the view
 * type.
 */
@BindingAdapter("bind:pagerVisibility")
fun pagerVisibility(view: RecyclerView, pagingLoadingState: PagingLoadingState) {
    view.visibility = when (pagingLoadingState) {
        PagingLoadingState.Loaded,
        PagingLoadingState.LoadingMoreContent,
        -> View.VISIBLE

        else -> View.GONE
    }
}

@BindingAdapter("bind:pagerVisibility")
fun pagerVisibility(view: FullPageError, pagingLoadingState: PagingLoadingState) {
    view.visibility = when (pagingLoadingState) {
        PagingLoadingState.InitialError,
        PagingLoadingState.ErrorMoreContent,
        -> View.VISIBLE

        else -> View.GONE
    }
}

@BindingAdapter("bind:pagerVisibility")
fun pagerVisibility(shimmerLayout: ShimmerFrameLayout, pagingLoadingState: PagingLoadingState) {
    if (pagingLoadingState == PagingLoadingState.InitialLoading) {
        shimmerLayout.visibility = View.VISIBLE
        shimmerLayout.startShimmer()
    } else {
        shimmerLayout.visibility = View.GONE
        // Stopped when hidden so the animation does not keep running on a gone view.
        shimmerLayout.stopShimmer()
    }
}
