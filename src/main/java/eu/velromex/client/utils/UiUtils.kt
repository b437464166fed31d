/*
 * Provides Android UI helpers for sharing and invite links, toasts, app language, route and curve
 * drawing on a map that may be backed by Google or Huawei services, camera framing, haptics,
 * sounds and system notifications. The map helpers build PolylineOptions or camera positions, and
 * wherever geometry is needed they branch through Map.handleSpecific so that the matching
 * SphericalUtil computes headings, distances and offsets. The only field here is the cached
 * display metrics. Notification ids live in MessagingNotificationHelper.activeNotifications, which
 * showSystemNotification fills and cancelCancelableNotifications drains, so both must use the same
 * "cancelable" tag. The language choice is persisted under the "lang" preference key, which the
 * setters and getPrefLanguage share.
 */
package eu.velromex.client.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.app.PendingIntent
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.LocaleList
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Toast

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import com.google.firebase.Firebase
import com.google.firebase.dynamiclinks.dynamicLinks
import com.google.firebase.dynamiclinks.ktx.androidParameters
import com.google.firebase.dynamiclinks.ktx.iosParameters
import com.google.firebase.dynamiclinks.ktx.shortLinkAsync
import com.google.maps.android.SphericalUtil
import dev.supasintatiyanupanwong.libraries.android.huawei.maps.utils.SphericalUtil as SU

import eu.velromex.client.R
import eu.velromex.client.main.MainActivity
import eu.velromex.client.utils.background.messaging.MessagingNotificationHelper
import eu.velromex.client.utils.polyline.AnimatedPolyline
import eu.velromex.library.di.VelroMexLibrary
import eu.velromex.library.repository.model.navigation.geojson.utils.PolylineUtils
import eu.velromex.library.repository.model.navigation.v5.models.DirectionsResponse
import eu.velromex.library.repository.model.notification.Notification
import eu.velromex.library.repository.model.notification.isTransferNotification
import eu.velromex.library.repository.model.order.getBestRoutePoints
import eu.velromex.library.storage.sharedprefs.SharedPrefsKey
import eu.velromex.library.utils.SoundNotification
import eu.velromex.library.utils.SystemUtils
import eu.velromex.library.utils.hmswrappers.maps.common.CameraPosition
import eu.velromex.library.utils.hmswrappers.maps.common.CameraUpdate
import eu.velromex.library.utils.hmswrappers.maps.common.CameraUpdateFactory
import eu.velromex.library.utils.hmswrappers.maps.common.LatLng
import eu.velromex.library.utils.hmswrappers.maps.common.LatLngBounds
import eu.velromex.library.utils.hmswrappers.maps.common.Map
import eu.velromex.library.utils.hmswrappers.maps.common.PatternItem
import eu.velromex.library.utils.hmswrappers.maps.common.shape.Polyline
import eu.velromex.library.utils.hmswrappers.maps.common.shape.PolylineOptions
import eu.velromex.library.widget.adapter.PagingLoadStateAdapter

import java.util.Locale
import java.util.NoSuchElementException

import kotlin.math.min

import timber.log.Timber

/**
 * Declared as a Kotlin object, so the cached metrics below are shared by every caller in the
 * process.
 */
object UiUtils {

    /**
     * Filled on the first getMetrics call and never refreshed, so every later call returns the
     * values read that first time, whichever activity is passed.
     */
    private var metrics: DisplayMetrics? = null

    /**
     * The share text is the message, then a space, newline and space, then the URI. The chooser
     * has no title and is not started here, so the callback must launch the intent, for example
     * with startActivity.
     */
    fun shareUrl(uri: Uri, message: String, callback: (intent: Intent) -> Unit) {
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.putExtra(Intent.EXTRA_TEXT, "$message \n $uri")
        sendIntent.type = "text/plain"
        val shareIntent = Intent.createChooser(sendIntent, null)
        callback.invoke(shareIntent)
    }

    /**
     * Requests the short link asynchronously, and each task completion fires one callback. The
     * success callback receives the short URI. The error callback receives the task failure, or a
     * NoSuchElementException when the result carries no short link.
     */
    fun createInviteLink(
        referralId: String,
        callbackSuccess: (uri: Uri) -> Unit,
        callbackError: (error: Throwable) -> Unit
    ) {
        val deepLinkUri = "https://invite.example/?clientinvitedby=$referralId"
        Firebase.dynamicLinks.shortLinkAsync {
            link = Uri.parse(deepLinkUri)
            domainUriPrefix = "https://links.example"
            androidParameters("eu.velromex.client") {
                minimumVersion = 235
            }
            iosParameters("eu.velromex.client") {
                appStoreId = "APP_STORE_ID"
                minimumVersion = "2.6.9"
            }
        }.addOnSuccessListener { shortDynamicLink ->
            shortDynamicLink.shortLink?.let {
                callbackSuccess.invoke(it)
            } ?: callbackError.invoke(NoSuchElementException())
        }.addOnFailureListener {
            callbackError.invoke(it)
        }
    }

    /**
     * ctx must be an Activity, because it is cast to post the toast on the UI thread; any other
     * Context throws ClassCastException. The resource string is resolved inside the UI-thread
     * block.
     */
    fun showToast(msgResId: Int, ctx: Context) {
        (ctx as Activity).runOnUiThread {
            Toast.makeText(ctx, ctx.getString(msgResId), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Has the same Activity requirement as the resource-ID variant, and a null msg is passed
     * straight to Toast.makeText.
     */
    fun showToast(msg: String?, ctx: Context) {
        (ctx as Activity).runOnUiThread {
            Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Stores the code first and then applies the locale, so a later getPrefLanguage returns the
     * same language that was applied here.
     */
    fun setAppLanguage(ctx: Context, language: Language) {
        SharedPrefsKey.storage.putString("lang", language.code)
        setLocale(ctx, language)
    }

    /**
     * Persists the language currently active in ctx's resources without changing any locale, so
     * the stored preference matches what is already shown.
     */
    fun setDefaultAppLanguage(ctx: Context) {
        val currentLanguage = getAppLanguage(ctx)
        SharedPrefsKey.storage.putString("lang", currentLanguage.code)
    }

    /**
     * Takes the primary locale from the LocaleList on Android N and later, and the deprecated
     * single locale before that. Only the language part reaches Language.fromString; the country
     * is ignored.
     */
    fun getAppLanguage(ctx: Context): Language {
        val locale: Locale =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                ctx.resources.configuration.locales.get(0)
            } else {
                @Suppress("DEPRECATION")
                ctx.resources.configuration.locale
            }
        return Language.fromString(locale.language)
    }

    /**
     * Sets both the JVM default locale and the configuration of this context's resources, so
     * resource lookups through this context use the new language; other contexts are not updated
     * here.
     */
    private fun setLocale(context: Context, language: Language) {
        val locale = Locale(language.code, language.country)
        Locale.setDefault(locale)

        val config =
            Configuration().apply {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    this.setLocales(LocaleList(locale))
                } else {
                    @Suppress("DEPRECATION")
                    this.setLocale(locale)
                }
            }
        context.resources.updateConfiguration(config, context.resources.displayMetrics)
        context.createConfigurationContext(config)
    }

    fun getPrefLanguage(): Language {
        // A missing "lang" entry becomes an empty string before parsing, so Language.fromString
        // never receives null.
        val prefLang = SharedPrefsKey.storage.getString("lang")
        return Language.fromString(prefLang ?: "")
    }

    /**
     * Only the first call reads the display of act; later calls return the cached object.
     */
    fun getMetrics(act: Activity): DisplayMetrics {
        if (metrics == null) {
            metrics = DisplayMetrics()
            act.windowManager.defaultDisplay.getMetrics(metrics)
        }
        return metrics!!
    }

    /**
     * The dialog ignores back presses and outside touches, so the caller is responsible for
     * dismissing it.
     */
    fun createWheelBar(ctx: Context?): ProgressDialog {
        return ProgressDialog(ctx, R.style.ProgressDialog).apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }
    }

    /**
     * Draws one dashed line made of pickup, then every decoded point of the first route, then
     * destination. An empty routes list makes first() throw NoSuchElementException, while a null
     * geometry or decode result leaves a straight two-point line.
     */
    fun drawRouteOnMap(
        ctx: Context,
        map: Map,
        pickup: LatLng,
        destination: LatLng,
        directionsResponse: DirectionsResponse
    ): Polyline {
        val polylineOptions = PolylineOptions()
        polylineOptions.add(pickup)
        directionsResponse.routes().first().geometry()?.run {
            PolylineUtils.decode(this, 6)?.run {
                for (point in this) {
                    polylineOptions.add(
                        LatLng(
                            point!!.latitude(),
                            point.longitude()
                        )
                    )
                }
            }
        }
        polylineOptions.add(destination)
        return map.addPolyline(
            polylineOptions.width(SystemUtils.convertDpToPixel(3f, ctx))
                .color(ContextCompat.getColor(ctx, R.color.bkg_dark))
                .geodesic(false)
                .pattern(listOf(PatternItem.Dash(3f)))
        )
    }

    fun drawRouteOnMapAnimated(
        ctx: Context,
        map: Map,
        pickup: LatLng,
        destination: LatLng,
        directionsResponse: DirectionsResponse
    ): AnimatedPolyline {
        // A null result from getBestRoutePoints becomes an empty list, so the course is then just
        // pickup followed by destination.
        val fullCourse = listOf(pickup) + (directionsResponse.getBestRoutePoints() ?: listOf()) + destination
        val duration: Long = 5000
        val widthPx = SystemUtils.convertDpToPixel(4f, ctx)
        // Declared as a nullable var before construction so that the end listener, which is built
        // inside the constructor call, can refer to this same instance.
        var myAnim: AnimatedPolyline? = null
        // The length interpolator is a quintic ease-in-out. For example, t=0.25 gives 0.015625,
        // t=0.5 takes the second branch with x-2=-1 and gives 0.5, and t=0.75 gives 0.984375.
        // colorAlphaInterpolator returns 0 for every t.
        myAnim = AnimatedPolyline(
            map = map,
            points = fullCourse,
            dynamicPolylineOptions = PolylineOptions().width(widthPx)
                .color(ContextCompat.getColor(ctx, R.color.white))
                .geodesic(false)
                .pattern(listOf(PatternItem.Dash(widthPx))),
            staticPolylineOptions = PolylineOptions().width(widthPx)
                .color(ContextCompat.getColor(ctx, R.color.bkg_dark))
                .geodesic(false)
                .pattern(listOf(PatternItem.Dash(widthPx))),
            duration = duration,
            lengthInterpolator = { t: Float ->
                val x: Float = 2 * t
                return@AnimatedPolyline if (t < 0.5f)
                    0.5f * x * x * x * x * x
                else
                    0.5f * (x - 2).let { it * it * it * it * it } + 1
            },

            colorAlphaInterpolator = { 0f },

            animatorListenerAdapter = object : AnimatorListenerAdapter() {
                // Restarts the same polyline whenever a run ends, so the 5000 ms animation repeats
                // back to back.
                override fun onAnimationEnd(animation: Animator) {
                    myAnim?.start()
                }
            }
        )

        // Starts the first run; every later run comes from the end listener.
        myAnim.start()
        return myAnim
    }

    /**
     * Draws a dashed 400-vertex arc between the two points. The points are computed in the
     * provider's own LatLng type and converted back with toChoiceLatLng before they are added.
     */
    fun drawCurveOnMap(ctx: Context, map: Map, pickup: LatLng, destination: LatLng): Polyline {
        val polylineOptions = PolylineOptions()
        Map.handleSpecific(map, { googleMap ->
            run {
                // Sanity input check
                var source = LatLng.toGmsLatLng(pickup)
                var dest = LatLng.toGmsLatLng(destination)
                // Swapping the points whenever the heading is negative keeps the source-to-dest
                // heading in the range 0 to 180. Because the centre is then always offset toward
                // heading+90, the arc's bulge does not depend on the order in which the points
                // were passed.
                if (SphericalUtil.computeHeading(source, dest) < 0)
                    source = dest.also { dest = source }

                // Calculate source-dest distance (we call it curve length)
                val heading = SphericalUtil.computeHeading(source, dest)
                val curveLength = SphericalUtil.computeDistanceBetween(source, dest)


                // Find location of point located 'curveLength*0.5' meters from source to dest
                val midPoint = SphericalUtil.computeOffset(source, curveLength * 0.5, heading)

                // Define properties of the ellipse we are going to approximate.
                // Assuming that the ellipse is tilted 90°
                val axisA = (1 - 0.5 * 0.5) * curveLength * 0.5 / (2 * 0.5)             // Minor axis // tilt factor = 0.5
                // With the 0.5 factor, axisA is 0.375 and axisB is 0.625 of the distance. For 1000
                // m, the centre sits 375 m off the midpoint, and since 0.375² + 0.5² = 0.625²,
                // both source and dest lie exactly axisB from the centre. The vertices below
                // therefore form a circle arc through both points.
                val axisB = (1 + 0.5 * 0.5) * curveLength * 0.5 / (2 * 0.5)             // Major axis
                val axisACurveStartOffset = heading + 90           // Tilted 90°

                // Trace an arc of the ellipse around its center.
                val ellipseCenter = SphericalUtil.computeOffset(midPoint, axisA, axisACurveStartOffset)
                val ellipseCenterStartHeading = SphericalUtil.computeHeading(ellipseCenter, source)
                // Splits the angle between the centre-to-source and centre-to-dest headings into
                // 400 equal steps.
                val ellipseStepHeading = (SphericalUtil.computeHeading(ellipseCenter, dest) - ellipseCenterStartHeading) / 400

                Timber.d("[drawCurveOnMap] step : $ellipseStepHeading")
                // i runs from 0 to 399, so the first vertex is the source and the last one stops
                // one step short of dest.
                for (i in 0..399) {
                    val offset = SphericalUtil.computeOffset(ellipseCenter, axisB, ellipseCenterStartHeading + ellipseStepHeading * i)
                    polylineOptions.add(LatLng.toChoiceLatLng(offset))
                }
            }
        }, { huaweiMap ->
            run {
                // Sanity input check
                var source = LatLng.toHmsLatLng(pickup)
                // Repeats the Google branch step for step with the Huawei SphericalUtil, so any
                // change to the geometry has to be made in both branches.
                var dest = LatLng.toHmsLatLng(destination)
                if (SU.computeHeading(source, dest) < 0)
                    source = dest.also { dest = source }

                // Calculate source-dest distance (we call it curve length)
                val heading = SU.computeHeading(source, dest)
                val curveLength = SU.computeDistanceBetween(source, dest)


                // Find location of point located 'curveLength*0.5' meters from source to dest
                val midPoint = SU.computeOffset(source, curveLength * 0.5, heading)

                // Define properties of the ellipse we are going to approximate.
                // Assuming that the ellipse is tilted 90°
                val axisA = (1 - 0.5 * 0.5) * curveLength * 0.5 / (2 * 0.5)             // Minor axis // tilt factor = 0.5
                val axisB = (1 + 0.5 * 0.5) * curveLength * 0.5 / (2 * 0.5)             // Major axis
                val axisACurveStartOffset = heading + 90           // Tilted 90°

                // Trace an arc of the ellipse around its center.
                val ellipseCenter = SU.computeOffset(midPoint, axisA, axisACurveStartOffset)
                val ellipseCenterStartHeading = SU.computeHeading(ellipseCenter, source)
                val ellipseStepHeading = (SU.computeHeading(ellipseCenter, dest) - ellipseCenterStartHeading) / 400

                Timber.d("[drawCurveOnMap] step : $ellipseStepHeading")
                for (i in 0..399) {
                    val offset = SU.computeOffset(ellipseCenter, axisB, ellipseCenterStartHeading + ellipseStepHeading * i)
                    polylineOptions.add(LatLng.toChoiceLatLng(offset))
                }
            }
        })
        // The arc is styled 2 dp wide in the dark colour with a 3-pixel dash.
        return map.addPolyline(
            polylineOptions.width(SystemUtils.convertDpToPixel(2f, ctx))
                .color(ContextCompat.getColor(ctx, R.color.bkg_dark))
                .geodesic(false)
                .pattern(listOf(PatternItem.Dash(3f)))
        )
    }

    /**
     * Builds a bounds update covering pickup, destination and any stops. Padding is chosen from
     * the screen shape and the pickup-to-destination heading, and it is returned alongside so the
     * caller can reuse the same value.
     */
    fun centerCameraUpdate(
        context: Context,
        map: Map,
        pickup: LatLng,
        destination: LatLng,
        stops: List<LatLng>? = null,
        smallMarkers: Boolean = false
    ): Pair<CameraUpdate, Int> {
        val builder = LatLngBounds.builder
        builder.include(destination)
        builder.include(pickup)
        stops?.run {
            for (stop in this) {
                builder.include(stop)
            }
        }

        val screenWidth = context.resources.displayMetrics.widthPixels
        val screenHeight = context.resources.displayMetrics.heightPixels
        val compass = min(screenWidth, screenHeight)
        // toInt truncates the density, so 2.75 becomes 2 and 0.75 becomes 0; a value of 0 turns
        // every padding below into 0.
        val densityHelper = context.resources.displayMetrics.density.toInt()
        var padding: Int

        var heading = 0.0
        Map.handleSpecific(map, {
            heading = SphericalUtil.computeHeading(LatLng.toGmsLatLng(pickup), LatLng.toGmsLatLng(destination))
        }, {
            heading = SU.computeHeading(LatLng.toHmsLatLng(pickup), LatLng.toHmsLatLng(destination))
        })
        // SphericalUtil headings lie between -180 and 180. Adding 360 to negative values maps them
        // into 0 to 360 for the checks below, where headings above 315, below 45, or between 135
        // and 225 count as mostly north-south movement.
        if (heading < 0)
            heading += 360

        if (!smallMarkers) {
            val aspect = screenWidth.toDouble() / screenHeight
            // Worked example: a 1080x2160 screen with density 3 and heading 10 gives aspect 0.5
            // and compass 1080. The first branch yields 1080/7 = 154 by integer division, times 3
            // = 462. Since 3*462 >= 1080, the cap below lowers the padding to 360.
            padding = when {
                aspect <= 0.75 && (heading > 315 || heading < 45 || (heading in 135.0..225.0)) -> {
                    // Up-down movement on a narrow screen
                    compass / (if (aspect > 0.75) 9 else 7) * densityHelper
                }
                aspect > 0.75 -> {
                    // Wide screen
                    compass / 15 * densityHelper
                }
                else -> {
                    // Left-right movement
                    compass / 10 * densityHelper
                }
            }

            // Caps the padding at a third of the shorter screen side, so the paddings on both
            // sides together never exceed two thirds of it.
            if (3 * padding >= compass)
                padding = (compass / 3)
        } else {
            // The small-marker branch has no cap. For example, compass 1080, density 3 and a
            // left-right heading give 1080/15*3 = 216.
            padding = (if (heading > 315 || heading < 45 || (heading in 135.0..225.0)) {
                // Up-down movement
                compass / 10
            } else {
                // Left-right movement
                compass / 15
            }) * densityHelper
        }

        val cameraUpdate = CameraUpdateFactory.get().newLatLngBounds(builder.build(), padding)
        return cameraUpdate to padding
    }

    /**
     * Centres on a copy of latLng at a fixed zoom of 16.5 with no bearing set.
     */
    fun centerCameraUpdate(latLng: LatLng): CameraUpdate {
        val cameraPosition = CameraPosition.Builder()
            .setTarget(LatLng(latLng.latitude, latLng.longitude)).setZoom(16.5f).build()

        return CameraUpdateFactory.get().newCameraPosition(cameraPosition)
    }

    /**
     * Targets the given point and zoom, and sets the bearing from the pickup-to-destination
     * heading computed by the provider's SphericalUtil.
     */
    fun centerCameraUpdateIncludingBearing(
        map: Map,
        pickup: LatLng,
        destination: LatLng,
        target: LatLng,
        zoom: Float
    ): CameraUpdate {
        var heading = 0.0
        Map.handleSpecific(map, {
            heading = SphericalUtil.computeHeading(LatLng.toGmsLatLng(pickup), LatLng.toGmsLatLng(destination))
        }, {
            heading = SU.computeHeading(LatLng.toHmsLatLng(pickup), LatLng.toHmsLatLng(destination)) * -1
        })

        val cameraPosition = CameraPosition.Builder().setBearing(heading.toFloat()).setTarget(target).setZoom(zoom)
            .build()

        return CameraUpdateFactory.get().newCameraPosition(cameraPosition)
    }

    /**
     * Gives a 30 ms one-shot vibration at default amplitude from API 26 onward, and a plain 30 ms
     * vibration before that.
     */
    fun vibrateClick(applicationContext: Context) {
        val vibrator = applicationContext.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(30, VibrationEffect.DEFAULT_AMPLITUDE))
        } else //deprecated in API 26
            vibrator.vibrate(30)
    }

    @Suppress("UNUSED")
    fun playOrderReceiveSound() {
        // Each sound helper plays through the SoundNotification instance obtained with the
        // library's application context.
        SoundNotification.getInstance(VelroMexLibrary.context)
            .playSound(SoundNotification.SoundType.OrderReceived)
    }

    @Suppress("UNUSED")
    fun playOrderCanceledSound() {
        SoundNotification.getInstance(VelroMexLibrary.context)
            .playSound(SoundNotification.SoundType.OrderCanceled)
    }

    fun playChatSound() {
        SoundNotification.getInstance(VelroMexLibrary.context)
            .playSound(SoundNotification.SoundType.Chat)
    }

    fun animateViewShake(view: View) {
        // The shake animation is loaded from resources again on every call.
        view.startAnimation(AnimationUtils.loadAnimation(view.context, R.anim.shake))
    }

    @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    fun getDrawableForCurrentFlavor() : Int {
        // Maps the build flavour name to its launcher mipmap, and any unlisted name falls back to
        // ic_launcher. The result serves as both the small icon and the source of the large icon.
        return when (BuildConfigHelper.flavor()) {
            "TaxiApolodor" -> R.mipmap.ic_launcher_apolodor
            "TaxiAs" -> R.mipmap.ic_launcher_astaxi
            "TaxiPlusSelect" -> R.mipmap.ic_launcher_taxiplus
            "VelroMex" -> R.mipmap.ic_launcher
            "TaxiDartex" -> R.mipmap.ic_launcher_dartex
            "TaxiForYou" -> R.mipmap.ic_launcher_taxiforyou_foreground
            "Cristaxi" -> R.mipmap.ic_launcher_cristaxi
            else -> R.mipmap.ic_launcher
        }
    }

    @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    fun getBitmapFromDrawable(drawable: Drawable): Bitmap {
        // Renders at the drawable's intrinsic size. A drawable without one reports -1, which makes
        // createBitmap throw IllegalArgumentException.
        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth,
            drawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )

        val canvas = Canvas(bitmap)
        // The bounds must match the canvas, or the drawable would paint at whatever bounds it had
        // before.
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)

        return bitmap
    }

    /**
     * The notification's hashCode serves as both the PendingIntent request code and the
     * notification id. Two notifications with equal hashes therefore replace each other, and
     * FLAG_UPDATE_CURRENT refreshes the shared intent's extras.
     */
    fun showSystemNotification(context: Context, notification: Notification, shouldIncludeExtra : Boolean = false) {
        // A running MainActivity is reused through SINGLE_TOP. Otherwise the package launch intent
        // starts the app, and a null launch intent throws at the assertion.
        val intent = if (MainActivity.isRunning) {
            Intent(context, MainActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP) // Reuse main activity if it is the case
        } else {
            context.packageManager.getLaunchIntentForPackage(context.packageName)!!.setPackage(null) // Create new instance of main activity
        }
        if (shouldIncludeExtra)
            intent.putExtra("notification_message", notification)
        // FLAG_IMMUTABLE is added from Android 12, where every PendingIntent must declare its
        // mutability.
        val pendingIntent = PendingIntent.getActivity(
            context, notification.hashCode(),
            intent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            else
                PendingIntent.FLAG_UPDATE_CURRENT
        )

        // Transfer notifications get an empty tag and are never recorded, so
        // cancelCancelableNotifications leaves them in place. All other notifications use the
        // "cancelable" tag.
        val isCancelable = !notification.isTransferNotification()
        val channelId = "VELROMEX_CH_CLIENT"
        val tag = if (isCancelable) "cancelable" else ""

        val drawable = ContextCompat.getDrawable(context, getDrawableForCurrentFlavor())
        // A null drawable for the flavour icon throws at this assertion.
        val bitmap = getBitmapFromDrawable(drawable!!)

        // The large icon is the launcher bitmap scaled to 128x128 px without filtering.
        val builder = NotificationCompat.Builder(context, channelId)
            .setContentTitle(notification.title)
            .setTicker(notification.title)
            .setContentText(notification.message)
            .setSmallIcon(getDrawableForCurrentFlavor())
            .setLargeIcon(Bitmap.createScaledBitmap(bitmap, 128, 128, false))
            .setColor(Color.TRANSPARENT)
            .setLights(-0x100, 500, 1000)
            .setStyle(NotificationCompat.BigTextStyle())
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(pendingIntent)
            .setDefaults(NotificationCompat.DEFAULT_ALL)
            .setAutoCancel(true)
        val id = notification.hashCode()
        NotificationManagerCompat.from(context).apply {
            notify(tag, id, builder.build())
        }

        if (isCancelable)
            // Records the id so cancelCancelableNotifications can later cancel it under the same
            // tag.
            MessagingNotificationHelper.activeNotifications.add(id)
    }

    /**
     * Cancels every recorded id under the "cancelable" tag and then empties the set, so the same
     * ids are not cancelled again.
     */
    fun cancelCancelableNotifications(context: Context) {
        NotificationManagerCompat.from(context).apply {
            for (id in MessagingNotificationHelper.activeNotifications) {
                cancel("cancelable", id)
            }
        }
        MessagingNotificationHelper.activeNotifications.clear()
    }

    /**
     * Measures with UNSPECIFIED so the view takes its preferred size, then lays it out so width
     * and height are set before drawing. A view that measures zero in either dimension makes
     * createBitmap throw.
     */
    fun Context.viewToDrawable(view: View): BitmapDrawable {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        return BitmapDrawable(resources, bitmap)
    }

    /**
     * Attaches a load-state footer that inflates the given shimmer binding and calls retry on this
     * adapter. withLoadStateFooter returns a ConcatAdapter, and that returned adapter is the one
     * to set on the RecyclerView.
     */
    fun <T: Any, V: RecyclerView.ViewHolder, K: ViewBinding> PagingDataAdapter<T, V>.withReloadPage(shimmerBindingInflater: (LayoutInflater, ViewGroup, Boolean) -> K) =
        withLoadStateFooter(PagingLoadStateAdapter(shimmerBindingInflater, { this.retry() }))

    /**
     * Adds the same footer with a null shimmer inflater.
     */
    fun <T: Any, V: RecyclerView.ViewHolder> PagingDataAdapter<T, V>.withReloadPage() =
        withLoadStateFooter(PagingLoadStateAdapter(null, { this.retry() }))

    fun styleMap(map: Map, ctx: Context) {
    }
}
