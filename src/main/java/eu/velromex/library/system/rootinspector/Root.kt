/*
 * Gathers root signals from several independent sources: build tags and system properties, su and
 * related binaries on disk, installed package lists, running process names, writable system
 * mounts, shell command output, and existence checks made through system calls. Each check is its
 * own public method, so a caller can run and report them one at a time. Their numbering lines up
 * with the name lists in RootInspectorService. Checks that start commands, read /proc/mounts,
 * query packages or call Os.access turn a failure into false rather than throwing.
 */
package eu.velromex.library.system.rootinspector

import android.app.ActivityManager
import android.content.pm.PackageManager
import android.os.Build
import android.system.Os
import android.system.OsConstants
import java.io.File

/**
 * The root checks of [RootInspectorServiceImplementation]; each returns true when it finds root.
 * The "native" checks ask the kernel through system calls rather than java.io.
 */
class Root(
    private val packageManager: PackageManager,
    private val activityManager: ActivityManager
) {
    /**
     * nativeSuPaths is the one public member here. RootInspectorService builds check names from
     * it, so its order must stay aligned with checkRootMethodNative0 to 12.
     */
    companion object {
        /**
         * Every entry ends in a slash because binaryExists and nativeSuPaths append the file name
         * directly.
         */
        private val binPaths = listOf(
            "/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/", "/system/bin/failsafe/",
            "/data/local/xbin/", "/data/local/bin/", "/data/local/", "/su/bin/", "/system/app/",
            "/vendor/bin/", "/odm/bin/", "/product/bin/"
        )
        /**
         * Thirteen paths, each directory above plus "su". Index 0 is /system/bin/su and index 12
         * is /product/bin/su, the range accessible() is called with.
         */
        val nativeSuPaths = binPaths.map { it + "su" }

        /**
         * Package names looked up through PackageManager; any one installed makes its check true.
         */
        private val rootManagers = listOf(
            "com.topjohnwu.magisk", "eu.chainfire.supersu", "com.koushikdutta.superuser",
            "com.noshufou.android.su", "com.noshufou.android.su.elite", "com.thirdparty.superuser",
            "com.yellowes.su", "com.kingroot.kinguser", "com.kingo.root", "com.smedialink.oneclickroot"
        )
        private val dangerousApps = listOf(
            "com.koushikdutta.rommanager", "com.koushikdutta.rommanager.license",
            "com.dimonvideo.luckypatcher", "com.chelpus.lackypatch", "com.ramdroid.appquarantine",
            "com.ramdroid.appquarantinepro", "com.android.vending.billing.InAppBillingService.COIN"
        )
        private val cloakingApps = listOf(
            "com.devadvance.rootcloak", "com.devadvance.rootcloakplus", "de.robv.android.xposed.installer",
            "com.saurik.substrate", "com.zachspong.temprootremovejb", "com.amphoras.hidemyroot",
            "com.formyhm.hideroot", "com.formyhm.hiderootPremium", "com.amphoras.hidemyrootadfree"
        )
        /**
         * These are compared exactly with the mount point field of /proc/mounts, so they carry no
         * trailing slash.
         */
        private val systemPaths = listOf("/system", "/system/bin", "/system/sbin", "/system/xbin", "/vendor/bin", "/sbin", "/etc")
    }

    /**
     * True when the name exists in any of the thirteen directories; for example, busybox in
     * /system/xbin/ alone is enough.
     */
    private fun binaryExists(name: String) = binPaths.any { File(it + name).exists() }

    /**
     * getPackageInfo throws when the package is not installed, and runCatching turns that into a
     * failure, so only a package that resolves counts.
     */
    private fun anyInstalled(packages: List<String>) = packages.any {
        runCatching { packageManager.getPackageInfo(it, 0) }.isSuccess
    }

    /**
     * Reads standard output to the end, then destroys the process. A command that cannot start or
     * fails while reading yields an empty string, which every caller below treats as not found.
     */
    private fun run(vararg command: String): String =
        runCatching {
            val process = Runtime.getRuntime().exec(command)
            process.inputStream.bufferedReader().use { it.readText() }.also { process.destroy() }
        }.getOrDefault("")

    /**
     * trim strips the trailing newline, so the output "1\n" compares equal to "1".
     */
    private fun prop(name: String) = run("getprop", name).trim()

    /**
     * Build.TAGS may be null; comparing with true turns null into false.
     */
    fun checkRootMethod0() = Build.TAGS?.contains("test-keys") == true
    fun checkRootMethod1() = binaryExists("su")
    fun checkRootMethod2() = run("which", "su").isNotBlank()
    fun checkRootMethod3() = anyInstalled(rootManagers)
    fun checkRootMethod4() = anyInstalled(dangerousApps)
    fun checkRootMethod5() = anyInstalled(cloakingApps)

    /** A system path mounted read-write. */
    fun checkRootMethod6() = runCatching {
        // Each line is device, mount point, type, options. For example, "/dev/block/dm-0 /system
        // ext4 rw,seclabel 0 0" matches, while "ro,seclabel" does not. The size check guards the
        // options index, and an unreadable file yields false.
        File("/proc/mounts").readLines().any { line ->
            val parts = line.split(" ")
            parts.size > 3 && parts[1] in systemPaths && parts[3].split(",").contains("rw")
        }
    }.getOrDefault(false)

    /**
     * Starts at most two getprop processes; the second runs only when ro.debuggable is not "1".
     */
    fun checkRootMethod7() = prop("ro.debuggable") == "1" || prop("ro.secure") == "0"
    fun checkRootMethod8() = binaryExists("busybox")
    fun checkRootMethod9() = binaryExists("magisk")
    fun checkRootMethod10() = File("/system/app/Superuser.apk").exists() || File("/system/app/SuperSU.apk").exists()
    /**
     * runningAppProcesses may be null, hence orEmpty. A name matches either exactly or by its
     * ":su" suffix.
     */
    fun checkRootMethod11() = activityManager.runningAppProcesses.orEmpty().any {
        it.processName == "daemonsu" || it.processName == "magiskd" || it.processName.endsWith(":su")
    }
    /**
     * Looks for "uid=0" anywhere in the output of id, run as this app's process.
     */
    fun checkRootMethod12() = run("id").contains("uid=0")
    fun checkRootMethod13() = runCatching { Class.forName("de.robv.android.xposed.XposedBridge") }.isSuccess
    fun checkRootMethod14() = binaryExists("daemonsu")
    fun checkRootMethod15() = Build.TYPE == "eng" || Build.TYPE == "userdebug"
    fun checkRootMethod16() = prop("service.adb.root") == "1"

    /**
     * Os.access throws ErrnoException when the path is missing, so success means the kernel found
     * the file. Any exception, including an index outside 0 to 12, yields false.
     */
    private fun accessible(index: Int) =
        runCatching { Os.access(nativeSuPaths[index], OsConstants.F_OK) }.getOrDefault(false)

    /**
     * checkRootMethodNativeN tests nativeSuPaths[N], so Native0 tests /system/bin/su.
     */
    fun checkRootMethodNative0() = accessible(0)
    fun checkRootMethodNative1() = accessible(1)
    fun checkRootMethodNative2() = accessible(2)
    fun checkRootMethodNative3() = accessible(3)
    fun checkRootMethodNative4() = accessible(4)
    fun checkRootMethodNative5() = accessible(5)
    fun checkRootMethodNative6() = accessible(6)
    fun checkRootMethodNative7() = accessible(7)
    fun checkRootMethodNative8() = accessible(8)
    fun checkRootMethodNative9() = accessible(9)
    fun checkRootMethodNative10() = accessible(10)
    fun checkRootMethodNative11() = accessible(11)
    fun checkRootMethodNative12() = accessible(12)
}
