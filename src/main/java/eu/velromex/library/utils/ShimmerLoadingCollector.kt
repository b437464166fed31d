/*
 * Forwards every value to the wrapped collector; after a loading value it suspends for
 * minShimmerDuration before returning, so the next value reaches downstream no sooner than that.
 */
package eu.velromex.library.utils

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

/**
 * FlowCollector to manage the loading animation
 */
internal class ShimmerLoadingCollector<T> constructor(
    private val collector: FlowCollector<T>,
    private val isLoadingState: (T) -> Boolean,
    private val minShimmerDuration: Long,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        when {
            // Non-loading values pass straight through with no added delay.
            !isLoadingState(value) -> collector.emit(value)
            else -> {
                (value)
                    .also { collector.emit(it) }
                    .also { delay(minShimmerDuration) }
            }
        }
    }
}
