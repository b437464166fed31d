/*
 * Feeds positions and headings through an unbounded channel to one coroutine in the given scope.
 * That coroutine animates each entry in turn until the scope is cancelled, so additions never wait
 * and animations never overlap.
 */
package eu.velromex.library.widget.map

import eu.velromex.library.utils.hmswrappers.maps.common.LatLng
import eu.velromex.library.utils.hmswrappers.maps.common.Marker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Moves a marker through the queued positions one after another, sliding it and turning it the
 * short way round to each heading.
 */
class AnimationQueue(private val marker: Marker, scope: CoroutineScope) {

    private val queue = Channel<Pair<LatLng, Int>>(Channel.UNLIMITED)

    init {
        scope.launch {
            for ((position, heading) in queue) animateTo(position, heading.toFloat())
        }
    }

    fun addToQueue(latLng: LatLng, heading: Int) {
        queue.trySend(latLng to heading)
    }

    /**
     * Starts from wherever the marker is now. The turn maps the difference into -180 to 180: from
     * 350 to heading 10 it is (10 - 350 + 540) % 360 - 180 = 20 degrees, not -340.
     */
    private suspend fun animateTo(target: LatLng, heading: Float) {
        val start = marker.position
        val startRotation = marker.rotation
        val turn = (heading - startRotation + 540f) % 360f - 180f
        for (step in 1..STEPS) {
            val t = step.toFloat() / STEPS
            marker.position = LatLng(
                start.latitude + (target.latitude - start.latitude) * t,
                start.longitude + (target.longitude - start.longitude) * t
            )
            marker.rotation = (startRotation + turn * t + 360f) % 360f
            delay(DURATION_MS / STEPS)
        }
    }

    private companion object {
        const val STEPS = 20
        const val DURATION_MS = 1000L
    }
}
