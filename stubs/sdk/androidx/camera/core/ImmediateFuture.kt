// Part of the CameraX stand-in: an already completed future with the addListener/get of the
// ListenableFuture that CameraX returns (Guava is not on the compile class path).
package androidx.camera.core

import java.util.concurrent.Executor
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit

class ImmediateFuture<V>(private val value: V) : Future<V> {
    fun addListener(listener: Runnable, executor: Executor) = executor.execute(listener)

    override fun cancel(mayInterruptIfRunning: Boolean) = false
    override fun isCancelled() = false
    override fun isDone() = true
    override fun get(): V = value
    override fun get(timeout: Long, unit: TimeUnit): V = value
}
