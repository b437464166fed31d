/*
 * Decides whether the device is rooted and keeps the answer for synchronous reads. A Magisk flag
 * from the caller makes the result true at once. Otherwise, on subscription, the Java-side checks
 * run one by one by index, and the native checks run the same way only if the Java pass reports
 * exactly false. Each single check builds a fresh Root helper from the application's package and
 * activity managers and picks the check by index. The asynchronous check and both loops write
 * isRooted, which checkRootPresentSync reads back.
 */
package eu.velromex.library.system.rootinspector

import android.app.ActivityManager
import android.content.Context
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class RootInspectorServiceImplementation(
    private val context: Context
) : RootInspectorService {
    /**
     * Runs the Java detection methods first and, if none of them detects root, the native detection methods.
     * The result is also stored in isRooted.
     *
     * @param magiskPresent is passed with value true if magisk detector has detected magisk root
     * @return rx single emitting value if root is present or not
     */
    override fun checkRootPresent(magiskPresent: Boolean): Single<Boolean> {
        // The Magisk branch sets isRooted at call time, before anyone subscribes. The other branch
        // updates it only once the Single is subscribed and its checks finish.
        return if (magiskPresent) {
            isRooted = true
            Single.just(true)
        } else {
            // Single.create defers the checks until subscription, and subscribeOn below moves them
            // onto the computation scheduler, including the per-method system-service lookups.
            Single.create { emitter ->
                var rootDetection = checkRootJava()
                // Native checks are skipped when the Java pass returns detected true, and run only
                // when it is exactly false.
                if (rootDetection.detected == false) rootDetection = checkRootNative()

                // Overwrites any earlier stored result with this run's combined outcome, so
                // checkRootPresentSync matches the value emitted on the next line.
                isRooted = rootDetection.detected == true

                emitter.onSuccess(rootDetection.detected == true)
            }
        }.subscribeOn(Schedulers.computation())
    }

    /**
     * Returns the result stored by the last root check.
     */
    override fun checkRootPresentSync(): Boolean {
        // Until the Single from checkRootPresent has been subscribed and has finished, this still
        // holds the outcome of any earlier run. In the Magisk case it is already true when
        // checkRootPresent returns.
        return isRooted
    }

    /**
     * Runs the Java detection methods until one of them detects root.
     */
    private fun checkRootJava(): RootMethodModel {
        // Stops at the first index whose check reports true, so later methods are not run. A
        // method that throws counts as not detected, because checkRootUsingMethodJava swallows the
        // exception.
        for (method in javaDetectionMethods.indices) {
            if (checkRootUsingMethodJava(method).detected == true) {
                isRooted = true
                break
            }
        }

        // The returned model carries no method name, and its detected flag is copied from isRooted
        // as it stands after the loop.
        return RootMethodModel("", isRooted)
    }

    private fun checkRootUsingMethodJava(jm: Int): RootMethodModel {
        val emptyResultIndication = "Invalid method."

        // Starts as not detected with a placeholder name, so an index with no matching branch, or
        // any exception below, yields detected false.
        val result = RootMethodModel(emptyResultIndication, false)

        try {
            // The managers come from the application context, and a new Root helper is built for
            // every single check.
            val packageManager = context.applicationContext.packageManager

            val activityManager =
                context.applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

            val rootCheck = Root(packageManager, activityManager)

            // The name is set before the check runs, so if the check throws, the result keeps this
            // name but detected stays false.
            result.method = javaDetectionMethods[jm]

            //This is where switching on method id and actual tests are.
            when (jm) {
                // Indices 0 to 16 each map to one check. Any other index matches no branch and
                // leaves detected false.
                0 -> {
                    result.detected = rootCheck.checkRootMethod0()
                }
                1 -> {
                    result.detected = rootCheck.checkRootMethod1()
                }
                2 -> {
                    result.detected = rootCheck.checkRootMethod2()
                }
                3 -> {
                    result.detected = rootCheck.checkRootMethod3()
                }
                4 -> {
                    result.detected = rootCheck.checkRootMethod4()
                }
                5 -> {
                    result.detected = rootCheck.checkRootMethod5()
                }
                6 -> {
                    result.detected = rootCheck.checkRootMethod6()
                }
                7 -> {
                    result.detected = rootCheck.checkRootMethod7()
                }
                8 -> {
                    result.detected = rootCheck.checkRootMethod8()
                }
                9 -> {
                    result.detected = rootCheck.checkRootMethod9()
                }
                10 -> {
                    result.detected = rootCheck.checkRootMethod10()
                }
                11 -> {
                    result.detected = rootCheck.checkRootMethod11()
                }
                12 -> {
                    result.detected = rootCheck.checkRootMethod12()
                }
                13 -> {
                    result.detected = rootCheck.checkRootMethod13()
                }
                14 -> {
                    result.detected = rootCheck.checkRootMethod14()
                }
                15 -> {
                    result.detected = rootCheck.checkRootMethod15()
                }
                16 -> {
                    result.detected = rootCheck.checkRootMethod16()
                }
            }

        } catch (ex: Exception) {
        }

        return result
    }

    /**
     * Runs the native detection methods until one of them detects root.
     */
    private fun checkRootNative(): RootMethodModel {
        // Same first-hit loop as checkRootJava, over the native list. It stops at the first index
        // that reports true.
        for (method in nativeDetectionMethods.indices) {
            if (checkRootUsingMethodNative(method).detected == true) {
                isRooted = true
                break
            }
        }

        return RootMethodModel("", isRooted)
    }

    private fun checkRootUsingMethodNative(nm: Int): RootMethodModel {
        val emptyResultIndication = "Invalid method."

        val result = RootMethodModel(emptyResultIndication, false)

        try {
            val packageManager = context.applicationContext.packageManager

            val activityManager =
                context.applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

            val rootCheck = Root(packageManager, activityManager)

            // Mirrors checkRootUsingMethodJava: the name is set before the check, exceptions are
            // swallowed, and detected is false by default.
            result.method = nativeDetectionMethods[nm]

            //This is where switching on method id and actual tests are.
            when (nm) {
                // Only indices 0 to 12 have a branch, so any further entries in
                // nativeDetectionMethods would report false.
                0 -> {
                    result.detected = rootCheck.checkRootMethodNative0()
                }
                1 -> {
                    result.detected = rootCheck.checkRootMethodNative1()
                }
                2 -> {
                    result.detected = rootCheck.checkRootMethodNative2()
                }
                3 -> {
                    result.detected = rootCheck.checkRootMethodNative3()
                }
                4 -> {
                    result.detected = rootCheck.checkRootMethodNative4()
                }
                5 -> {
                    result.detected = rootCheck.checkRootMethodNative5()
                }
                6 -> {
                    result.detected = rootCheck.checkRootMethodNative6()
                }
                7 -> {
                    result.detected = rootCheck.checkRootMethodNative7()
                }
                8 -> {
                    result.detected = rootCheck.checkRootMethodNative8()
                }
                9 -> {
                    result.detected = rootCheck.checkRootMethodNative9()
                }
                10 -> {
                    result.detected = rootCheck.checkRootMethodNative10()
                }
                11 -> {
                    result.detected = rootCheck.checkRootMethodNative11()
                }
                12 -> {
                    result.detected = rootCheck.checkRootMethodNative12()
                }
            }

        } catch (ex: Exception) {
        }

        return result
    }
}
