/*
 * Converts exceptions from plain calls and Play Services Tasks into ResultWrapper values,
 * dispatches on those values, and emits a cold flow of ticks grouped into timed cycles.
 */
package eu.velromex.library.utils

import com.google.android.gms.tasks.Task
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.tasks.await
import kotlin.time.Duration

/**
 * Catches only Exception subclasses, so any Error still propagates.
 */
inline fun <T> safeCall(action: () -> ResultWrapper<T>): ResultWrapper<T> {
    return try {
        action()
    } catch (e: Exception) {
        ResultWrapper.Error(e)
    }
}

suspend fun <T> Task<T>.awaitResult() = try {
    ResultWrapper.Success(await())
} catch (e: Exception) {
    ResultWrapper.Error(e)
}

suspend inline fun <T, K> Task<T>.awaitResult(mapper: (T) -> K) = try {
    ResultWrapper.Success(mapper(await()))
} catch (e: Exception) {
    ResultWrapper.Error(e)
}

inline fun <T> ResultWrapper<T>.handle(onSuccess: (T) -> Unit, onError: (Exception) -> Unit) {
    when (this) {
        is ResultWrapper.Success -> onSuccess(this.value)
        is ResultWrapper.Error -> onError(this.error ?: Exception())
    }
}

fun cycleTickerFlow(
    tickDuration: Duration,
    cycleDuration: Duration,
    totalCycles: Int,
    startingTicks: Int = 0
): Flow<TickerStatus> = flow {


    // startingTicks resumes part-way through the first cycle only, since the counter resets to
    // zero after each CycleTick.
    var countedTickDurationInMillis: Duration = tickDuration * startingTicks
    var cyclesCounter = 0

    emit(TickerStatus.Start)
    while (cyclesCounter < totalCycles) {
        //delay dues to first tickDuration cycle
        delay(tickDuration)
        while (true) {
            // Example: with a 1 s tick and a 3 s cycle, the emissions are IntermediateTick(2s),
            // IntermediateTick(1s), then CycleTick.
            countedTickDurationInMillis += tickDuration
            //evaluate if monitoring cycle is reached
            if (countedTickDurationInMillis >= cycleDuration) {
                emit(TickerStatus.CycleTick) //tick
                countedTickDurationInMillis = Duration.ZERO
                cyclesCounter++
                break
            }
            val remainingTicks = cycleDuration - countedTickDurationInMillis
            //emit intermediate tick
            emit(TickerStatus.IntermediateTick(remaining = remainingTicks))
            //wait until next tick
            delay(tickDuration)
        }
    }
    // When totalCycles is zero or negative, only Start and End are emitted.
    emit(TickerStatus.End)
}
