/*
 * Keeps ClientApplication.appIsPaused in step with the observed lifecycle: it is false after start
 * and true after stop.
 */
package eu.velromex.client.utils.background

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import eu.velromex.client.ClientApplication

class ApplicationLifecycleObserver : DefaultLifecycleObserver {

    override fun onStart(owner: LifecycleOwner) {
        ClientApplication.appIsPaused = false
    }

    override fun onStop(owner: LifecycleOwner) {
        ClientApplication.appIsPaused = true
    }
}
