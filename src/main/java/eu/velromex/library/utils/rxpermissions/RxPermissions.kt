package eu.velromex.library.utils.rxpermissions

import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.atomic.AtomicInteger

/**
 * Runtime permission requests as an Observable; it may be used at any point of the activity's
 * life, since it registers with the activity's result registry itself.
 */
class RxPermissions(private val activity: ComponentActivity) {

    /**
     * Emits one [Permission] per name (those already granted at once), then completes.
     */
    fun requestEach(vararg permissions: String): Observable<Permission> = Observable.create { emitter ->
        val pending = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        permissions.filterNot { it in pending }.forEach { emitter.onNext(Permission(it, true)) }
        if (pending.isEmpty()) {
            emitter.onComplete()
            return@create
        }
        lateinit var launcher: ActivityResultLauncher<Array<String>>
        launcher = activity.activityResultRegistry.register(
            "rx_permissions_${requests.incrementAndGet()}",
            ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            pending.forEach { emitter.onNext(Permission(it, result[it] == true)) }
            emitter.onComplete()
            launcher.unregister()
        }
        emitter.setCancellable { launcher.unregister() }
        launcher.launch(pending.toTypedArray())
    }

    private companion object {
        val requests = AtomicInteger()
    }
}
