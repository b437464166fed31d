/*
 * Navigates at once when the lifecycle is at least RESUMED, and otherwise defers the navigation
 * until the next ON_RESUME event. The two overloads behave the same; one takes a destination id
 * and the other NavDirections.
 */
package eu.velromex.client.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.navigation.NavController
import androidx.navigation.NavDirections

fun NavController.navigateWhenResumed(lifecycle: Lifecycle, destination: Int) {
    if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
        this.navigate(destination)
    } else {
        lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun onResume() {
                // Removing the observer first makes it fire only once. If the lifecycle is
                // destroyed before resuming, the deferred navigation never happens.
                lifecycle.removeObserver(this)
                navigate(destination)
            }
        })
    }
}

fun NavController.navigateWhenResumed(lifecycle: Lifecycle, navDirection: NavDirections) {
    if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
        this.navigate(navDirection)
    } else {
        lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun onResume() {
                lifecycle.removeObserver(this)
                navigate(navDirection)
            }
        })
    }
}
