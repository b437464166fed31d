package eu.velromex.library.system.rootinspector

import io.reactivex.Single

interface RootInspectorService {
    fun checkRootPresent(magiskPresent: Boolean): Single<Boolean>
    fun checkRootPresentSync(): Boolean

    companion object {
        /** The result of the last check, shared by every instance. */
        var isRooted: Boolean
            get() = eu.velromex.library.system.rootinspector.isRooted
            set(value) {
                eu.velromex.library.system.rootinspector.isRooted = value
            }
    }
}

@Volatile
internal var isRooted: Boolean = false

/** Names of the Java checks, by index of Root.checkRootMethodN. */
internal val javaDetectionMethods = listOf(
    "Build test-keys", "su binary", "which su", "root manager apps", "dangerous apps",
    "root cloaking apps", "writable system paths", "dangerous properties", "busybox binary",
    "magisk binary", "superuser apk", "su process", "root shell", "xposed framework",
    "supersu daemon", "debuggable build", "adb as root"
)

/** Names of the checks through system calls, by index of Root.checkRootMethodNativeN. */
internal val nativeDetectionMethods = Root.nativeSuPaths.map { "access $it" }
