package eu.velromex.library.utils.hmswrappers.maps.common

/**
 * Told when an animated camera change ends or is cut short.
 */
interface CancelableCallback {
    fun onFinish()
    fun onCancel()
}
