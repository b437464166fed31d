/*
 * A LinearLayout wraps a Mapbox MapView and drives it from outside calls: GPS fixes, preview
 * requests, route drawing, navigation and theme changes. Each fix given to setGpsPosition becomes
 * lastLocation. While navigation runs it is matched against the decoded route. It then moves the
 * puck and, unless a preview or a user pan stops it, the camera, with a zoom chosen from speed.
 * Drawing goes through getStyle callbacks that remove and re-add fixed-ID GeoJSON sources and
 * symbol, line and fill layers, so repeated calls replace markers rather than stack them.
 * Navigation progress, reroutes and completion go to the NavigationListener, and day/night style
 * reloads rebuild the layers and notify the DayNightThemeListener. Flags, the last route and its
 * points live in the companion object, so every instance shares them.
 */
package eu.velromex.library.widget.map.mapbox

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.location.Location
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.mapbox.android.gestures.MoveGestureDetector
import com.mapbox.core.constants.Constants
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraBoundsOptions
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.CoordinateBounds
import com.mapbox.maps.EdgeInsets
import com.mapbox.maps.MapView
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.Style
import com.mapbox.maps.extension.style.layers.addLayerAbove
import com.mapbox.maps.extension.style.layers.addLayerBelow
import com.mapbox.maps.extension.style.layers.generated.SymbolLayerDsl
import com.mapbox.maps.extension.style.layers.generated.fillLayer
import com.mapbox.maps.extension.style.layers.generated.lineLayer
import com.mapbox.maps.extension.style.layers.generated.symbolLayer
import com.mapbox.maps.extension.style.layers.properties.generated.IconAnchor
import com.mapbox.maps.extension.style.layers.properties.generated.LineCap
import com.mapbox.maps.extension.style.layers.properties.generated.SymbolPlacement
import com.mapbox.maps.extension.style.sources.addSource
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource
import com.mapbox.maps.extension.style.sources.generated.geoJsonSource
import com.mapbox.maps.extension.style.sources.getSourceAs
import com.mapbox.maps.plugin.LocationPuck2D
import com.mapbox.maps.plugin.animation.MapAnimationOptions
import com.mapbox.maps.plugin.animation.camera
import com.mapbox.maps.plugin.attribution.attribution
import com.mapbox.maps.plugin.compass.compass
import com.mapbox.maps.plugin.gestures.OnMoveListener
import com.mapbox.maps.plugin.gestures.gestures
import com.mapbox.maps.plugin.locationcomponent.location
import com.mapbox.maps.plugin.logo.logo
import com.mapbox.maps.plugin.scalebar.scalebar
import eu.velromex.library.R
import eu.velromex.library.repository.model.navigation.v5.models.DirectionsRoute
import eu.velromex.library.system.logging.Logger
import eu.velromex.library.utils.ServerTime
import eu.velromex.library.utils.theme.ThemeHelper
import eu.velromex.library.widget.map.DayNightThemeListener
import eu.velromex.library.widget.map.MapTheme
import eu.velromex.library.widget.map.NavigationListener
import eu.velromex.library.widget.map.SunriseSunsetCalculator
import kotlin.math.max
import kotlin.math.min

/**
 * Construction inflates R.layout.mapbox_map into this layout and, through init, starts loading the
 * map style at once, so the view is usable right after it is built from XML or code.
 */
class MapBoxMap @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Besides constants, the companion holds mutable state: navigation and preview flags, the last
     * route and the preview points. This state belongs to the class rather than to one view, so a
     * recreated view sees it as the previous view left it.
     */
    companion object {
        private const val DEFAULT_ZOOM_LEVEL = 18.0
        private const val DEFAULT_PITCH = 55.0
        private const val ROUTE_LINE_WIDTH = 14.0
        private const val TRANSITION_DURATION = 1000L
        /**
         * Minimum gap in milliseconds between automatic sun-height checks in setDayNightTheme.
         */
        private const val TEN_MINUTES = 10 * 60 * 1000L
        /**
         * Route-matching thresholds. A fix within 10 of the route is snapped to it, and one beyond
         * 30 counts as off route. A heading more than 45 degrees from the segment counts as wrong,
         * and 3 such fixes in a row trigger a reroute.
         */
        private const val POSITIONS_MATCH_TOLERANCE = 10
        private const val BAD_POSITIONS_DISTANCE_TOLERANCE = 30
        private const val BAD_POSITIONS_HEADING_TOLERANCE = 45.0f
        private const val BAD_POSITIONS_ALLOWED_BEFORE_REROUTING = 3

        /**
         * Fractions in top, left, bottom, right order, turned into pixels by getMapPadding.
         * Following pads the top by half the view height, so the tracked point sits in the lower
         * part of the screen.
         */
        private val FOLLOWING_PADDING_AS_PERCENTAGES = EdgeInsets(0.5, 0.0, 0.0, 0.0)
        private val OVERVIEW_PADDING_AS_PERCENTAGES = EdgeInsets(0.0, 0.0, 0.0, 0.0)
        private val LOCATION_PREVIEW_PADDING_AS_PERCENTAGES = EdgeInsets(0.0, 0.0, 0.2, 0.0) // bottom padding 20%
        /**
         * Camera limits applied by setMapBounds: longitudes 20 to 31 and latitudes 43 to 49, given
         * as southwest then northeast.
         */
        private val FOLLOWING_MAP_BOUNDS = CoordinateBounds(
            Point.fromLngLat(20.0, 43.0),
            Point.fromLngLat(31.0, 49.0),
            false
        )

        /**
         * Set by startNavigation and cleared by stopNavigation; while it is true, each GPS fix is
         * matched against lastRoute before it is drawn.
         */
        var navigationStarted = false
            private set
        /**
         * The route most recently passed to drawRoute. restartLastNavigation reuses it and
         * clearRoute nulls it, so after stopNavigation or hideLocationPreview there is nothing to
         * restart.
         */
        private var lastDirectionsRoute: DirectionsRoute? = null
        /**
         * While true, setNewLocationOnMap leaves the camera alone and showCurrentPositionFixed
         * refits the preview instead of following.
         */
        var locationPreviewStarted: Boolean = false
            private set
        /**
         * Set and cleared by the upcoming-preview calls. setNewLocationOnMap checks only
         * locationPreviewStarted, so following still moves the camera during an upcoming preview.
         */
        var upcomingLocationPreviewStarted: Boolean = false
            private set

        private val ROUTE_DEFAULT_COLOR = Color.parseColor("#56A8FB")

        private const val MAPBOX_DAY_STYLE = "mapbox://styles/example-user/day-style-id"
        private const val MAPBOX_NIGHT_STYLE = "mapbox://styles/example-user/night-style-id"
        private const val VELROMEX_DIRECTIONS_ROUTE_SOURCE_ID = "VELROMEX_DIRECTIONS_ROUTE_SOURCE_ID"
        private const val VELROMEX_DIRECTIONS_PICKUP_SOURCE_ID = "VELROMEX_DIRECTIONS_PICKUP_SOURCE_ID"
        private const val VELROMEX_DIRECTIONS_DESTINATION_SOURCE_ID =
            "VELROMEX_DIRECTIONS_DESTINATION_SOURCE_ID"
        private const val VELROMEX_DIRECTIONS_ROUTE_LAYER_ID = "VELROMEX_DIRECTIONS_ROUTE_LAYER_ID"
        private const val VELROMEX_DIRECTIONS_PICKUP_LAYER_ID = "VELROMEX_DIRECTIONS_PICKUP_LAYER_ID"
        private const val VELROMEX_DIRECTIONS_DESTINATION_LAYER_ID =
            "VELROMEX_DIRECTIONS_DESTINATION_LAYER_ID"
        private const val VELROMEX_DIRECTIONS_PICKUP_IMAGE_ID = "VELROMEX_DIRECTIONS_PICKUP_IMAGE_ID"
        private const val VELROMEX_DIRECTIONS_DESTINATION_IMAGE_ID =
            "VELROMEX_DIRECTIONS_DESTINATION_IMAGE_ID"
        private const val VELROMEX_LOCATION_PREVIEW_SOURCE_ID =
            "VELROMEX_LOCATION_PREVIEW_SOURCE_ID"
        private const val VELROMEX_LOCATION_PREVIEW_LAYER_ID =
            "VELROMEX_LOCATION_PREVIEW_LAYER_ID"
        private const val VELROMEX_LOCATION_PREVIEW_IMAGE_ID =
            "VELROMEX_LOCATION_PREVIEW_IMAGE_ID"
        private const val VELROMEX_UPCOMING_LOCATION_PREVIEW_SOURCE_ID =
            "VELROMEX_UPCOMING_LOCATION_PREVIEW_SOURCE_ID"
        private const val VELROMEX_UPCOMING_LOCATION_PREVIEW_LAYER_ID =
            "VELROMEX_UPCOMING_LOCATION_PREVIEW_LAYER_ID"
        private const val VELROMEX_UPCOMING_LOCATION_PREVIEW_IMAGE_ID =
            "VELROMEX_UPCOMING_LOCATION_PREVIEW_IMAGE_ID"
        private const val VELROMEX_CIRCLE_LAYER_ID = "VELROMEX_CIRCLE_LAYER_ID"
        private const val VELROMEX_CIRCLE_BORDER_LAYER_ID = "VELROMEX_CIRCLE_BORDER_LAYER_ID"
        private const val VELROMEX_CIRCLE_SOURCE_ID = "VELROMEX_CIRCLE_SOURCE_ID"
        /**
         * IDs of layers expected in the loaded style. The route line goes above the first. Markers
         * and circles go below the second, the location component's puck layer, so the puck draws
         * over them.
         */
        private const val VELROMEX_DIRECTIONS_ROUTE_ABOVE_LAYER_ID = "bridge-motorway-trunk"
        private const val VELROMEX_LOCATION_PREVIEW_BELOW_LAYER_ID = "mapbox-location-indicator-layer"

        /**
         * Points of the last preview camera fit, kept so showCurrentPositionFixed can refit. It
         * starts with two entries so indexes 0 and 1 exist before any preview.
         */
        private var lastLocationPreviewPoints: List<Location> = listOf(Location(""), Location(""))
        /**
         * Decoded coordinates of the drawn route, in order; navigation matching, snapping,
         * progress and the reroute target all index into it.
         */
        private val lastRoute: MutableList<Point> = mutableListOf()
    }

    private val inflater: LayoutInflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    var lifecycleOwner: LifecycleOwner? = null
    /**
     * Zoom used while following; setZoomLevelSpeed moves it between 16, 17 and 18.
     */
    private var currentZoomLevel = DEFAULT_ZOOM_LEVEL

    /**
     * Consecutive fixes too far from the route; reset to zero by any fix within tolerance and
     * after a reroute.
     */
    private var routeBadPositionsCount = 0
    /**
     * Consecutive matched fixes whose bearing disagrees with the route segment; updated only for
     * fixes within POSITIONS_MATCH_TOLERANCE.
     */
    private var routeBadHeadingCount = 0
    /**
     * Segment heading from the last matched fix, or null when that fix was too far from the route.
     */
    private var overrideHeading: Float? = null

    private var navigationListener: NavigationListener? = null
    private var dayNightThemeListener: DayNightThemeListener? = null
    /**
     * Server time of the last automatic day/night check. Starting at 0 makes the first fix in AUTO
     * mode run the check.
     */
    private var lastDayNightCalculation: Long = 0

    /**
     * Receives one debug line per navigation fix: distance to route, matched index, search time
     * and bad-position count.
     */
    private val testRouteString = MutableLiveData<String>()

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // Half a second after a configuration change, following turns back on and the camera jumps
        // without animation to lastLocation. It uses padding recomputed from the view size at that
        // moment.
        Handler(Looper.getMainLooper()).postDelayed({
            this.shouldFollowPosition = true
            setNewLocationOnMap(true)
        }, 500)
    }

    fun getMapBoxMap(): MapboxMap {
        return mapView.getMapboxMap()
    }

    fun setDayNightThemeListener(dayNightThemeListener: DayNightThemeListener) {
        this.dayNightThemeListener = dayNightThemeListener
    }

    /**
     * lastLocation becomes the caller's own Location object, so navigation matching later rewrites
     * that object's bearing, latitude and longitude in place.
     */
    fun setGpsPosition(location: Location) {
        // Read before the assignment. It is true only while lastLocation is still the initial
        // Location("none") or a fix from a "none" provider, and it makes this fix appear without
        // animation.
        val firstPosition = lastLocation.provider == "none"
        lastLocation = location

        // Matching runs before drawing so the puck and camera use the snapped position and the
        // route heading.
        if (navigationStarted) onNewNavigationLocation()

        setNewLocationOnMap(firstPosition)
    }

    /**
     * Refits the last preview when one is active. Otherwise it turns following on, re-adds the pan
     * listener, resets zoom and jumps the camera.
     */
    fun showCurrentPositionFixed() {
        if (locationPreviewStarted) {
            setPreviewCamera(lastLocationPreviewPoints[0], lastLocationPreviewPoints[1])
        } else {
            onCameraTrackingSet()
            // Speed 0 raises any zoom below DEFAULT_ZOOM_LEVEL back to 18 and leaves 18 unchanged.
            setZoomLevelSpeed(0f)
            setNewLocationOnMap(true)
        }
    }

    /**
     * Fits the camera to the current and pickup locations and draws the pickup marker, plus the
     * route without start or finish icons when one is given. The flag is set first so GPS fixes
     * stop moving the camera during the flight.
     */
    fun showLocationPreview(
        currentLocation: Location,
        pickupLocation: Location,
        route: DirectionsRoute? = null
    ) {
        locationPreviewStarted = true

        setPreviewCamera(currentLocation, pickupLocation)

        // Rebuilding inside the style callback makes a repeated preview replace the marker instead
        // of adding a second source with the same ID.
        mapView.getMapboxMap().getStyle {
            recreateLocationPreviewSourcesAndLayers(it)

            // add pickup point marker
            it.getSourceAs<GeoJsonSource>(VELROMEX_LOCATION_PREVIEW_SOURCE_ID)?.featureCollection(
                FeatureCollection.fromFeature(
                    Feature.fromGeometry(
                        pickupLocation.toPoint()
                    )
                )
            )
        }

        if (route != null) {
            drawRoute(route)
        }

    }

    /**
     * Fits the camera over three points: the last GPS fix, the destination and the upcoming
     * pickup. It then marks the pickup, and unlike showLocationPreview it leaves
     * locationPreviewStarted alone.
     */
    fun showUpcomingLocationPreview(
        destinationLocation: Location,
        upcomingPickupLocation: Location,
        route: DirectionsRoute? = null
    ) {
        upcomingLocationPreviewStarted = true

        setPreviewCamera(listOf(lastLocation, destinationLocation, upcomingPickupLocation))

        showUpcomingLocation(upcomingPickupLocation)

        if (route != null) {
            drawRoute(route)
        }
    }

    /**
     * Rebuilds the upcoming marker source and its red-tinted symbol layer, then places one point
     * feature at the pickup.
     */
    fun showUpcomingLocation(upcomingPickupLocation: Location) {
        mapView.getMapboxMap().getStyle {
            recreateUpcomingLocationPreviewSourcesAndLayers(it)

            // add pickup point marker
            it.getSourceAs<GeoJsonSource>(VELROMEX_UPCOMING_LOCATION_PREVIEW_SOURCE_ID)
                ?.featureCollection(
                    FeatureCollection.fromFeature(
                        Feature.fromGeometry(
                            upcomingPickupLocation.toPoint()
                        )
                    )
                )
        }
    }

    /**
     * Returns at once when no preview is active. The route is cleared right away, while the marker
     * removal and the flight back to following wait for the style callback.
     */
    fun hideLocationPreview() {
        if (!locationPreviewStarted) return
        locationPreviewStarted = false

        mapView.getMapboxMap().getStyle {
            clearLocationPreviewSourcesAndLayer(it)
            setFollowingCamera()
        }

        clearRoute()
    }

    /**
     * The upcoming marker stays on the map unless clearMarker is true; the camera always returns
     * to following.
     */
    fun hideUpcomingLocationPreview(clearMarker: Boolean = false) {
        upcomingLocationPreviewStarted = false

        mapView.getMapboxMap().getStyle {
            if (clearMarker)
                clearUpcomingLocationPreviewSourcesAndLayer(it)
            setFollowingCamera()
        }
    }

    /**
     * Draws the route with only a finish marker and reports its full distance and duration once
     * the style callback has filled the sources. navigationStarted turns true at once, but
     * lastRoute is filled only inside that callback. Fixes arriving earlier are matched against
     * whatever lastRoute held before.
     */
    fun startNavigation(route: DirectionsRoute, listener: NavigationListener? = null) {
        this.navigationListener = listener
        navigationStarted = true

        drawRoute(route, withFinishIcon = true, withStartIcon = false) {
            navigationListener?.onNavigationStarted(
                route.distance().toFloat(),
                route.duration()
            )
        }
    }

    /**
     * Does nothing when lastDirectionsRoute is null, which is the case after clearRoute.
     */
    fun restartLastNavigation(listener: NavigationListener? = null) {
        lastDirectionsRoute?.let {
            startNavigation(it, listener)
        }
    }

    /**
     * The listener hears onNavigationCompleted before it is dropped. The counters and the override
     * heading reset so the next navigation starts from zero.
     */
    fun stopNavigation() {
        navigationListener?.onNavigationCompleted()
        this.navigationListener = null
        navigationStarted = false
        overrideHeading = null
        routeBadPositionsCount = 0
        routeBadHeadingCount = 0
        clearRoute()
    }

    /**
     * Draws the line alone, with no start or finish marker, yet still replaces lastDirectionsRoute
     * and lastRoute.
     */
    fun drawPreviewRoute(route: DirectionsRoute) {
        drawRoute(route)
    }

    /**
     * Replaces every drawn circle with the given list, placing a fill layer and a dotted border
     * layer under the location puck layer.
     */
    fun addCircles(circles: List<CircleSpecs>) {
        val circlesFeatureCollection = MapBoxUtils.getCirclesFeatureCollection(circles)
        // Identity check: initLocationComponent passes circlesDrawn itself. Clearing it before
        // addAll would empty the very list being copied.
        if (circles !== circlesDrawn) {
            circlesDrawn.clear()
            circlesDrawn.addAll(circles)
        }
        mapView.getMapboxMap().getStyle { style ->

            removeAllCircles(style)

            // The old circle layers and source are removed just above, so the fixed IDs are free
            // to add again.
            style.addSource(geoJsonSource(VELROMEX_CIRCLE_SOURCE_ID) {
                featureCollection(circlesFeatureCollection)
            })

            style.addLayerBelow(fillLayer(VELROMEX_CIRCLE_LAYER_ID, VELROMEX_CIRCLE_SOURCE_ID) {
                fillColor(Color.GREEN)
                fillOpacity(0.1)
            }, VELROMEX_LOCATION_PREVIEW_BELOW_LAYER_ID)

            // Zero-length dashes with round caps and gaps of twice the line width draw the border
            // as dots.
            style.addLayerBelow(lineLayer(VELROMEX_CIRCLE_BORDER_LAYER_ID, VELROMEX_CIRCLE_SOURCE_ID) {
                lineCap(LineCap.ROUND)
                lineWidth(2.0)
                lineDasharray(listOf(0.0, 2.0))
            }, VELROMEX_LOCATION_PREVIEW_BELOW_LAYER_ID)

        }
    }

    //region internal methods, properties
    private fun onMapReady() {
        // Runs from init. Only after the style loads does it attach the puck and layers, centre
        // the following camera and jump to lastLocation. It passes isInit true, so the first load
        // reports no theme change.
        mapView.scalebar.enabled = false
        mapView.compass.enabled = false
        mapView.gestures.scrollEnabled = true
        // The starting style follows ThemeHelper's current theme; DAY and AUTO both map to the day
        // style.
        mapView.getMapboxMap().loadStyleUri(getMapStyleFromTheme(ThemeHelper.getCurrentTheme())) {
            initLocationComponent(it, true)
            setFollowingCamera()
            showCurrentPositionFixed()
        }
    }

    /**
     * Preview fit over just the two given points.
     */
    private fun setPreviewCamera(currentLocation: Location, pickupLocation: Location) {
        setPreviewCamera(listOf(currentLocation, pickupLocation))
    }

    /**
     * Stores the points for later refits and fits them with 20% bottom padding at the current
     * bearing and pitch. It then zooms one level out and turns to the last fix's bearing.
     */
    private fun setPreviewCamera(coordinatesList: List<Location>) {
        lastLocationPreviewPoints = coordinatesList

        val mapboxMap = mapView.getMapboxMap()

        val points = coordinatesList.map { it.toPoint() }

        val cameraOptions = mapboxMap.cameraForCoordinates(
            points,
            getMapPadding(LOCATION_PREVIEW_PADDING_AS_PERCENTAGES),
            mapView.getMapboxMap().cameraState.bearing,
            mapView.getMapboxMap().cameraState.pitch
        )

        // Capped at 18 before subtracting one. A fit of 15.3 flies to 14.3 and a fit of 19 flies
        // to 17. A missing zoom falls back to 18 and also gives 17.
        val zoomLeft = (cameraOptions.zoom ?: DEFAULT_ZOOM_LEVEL).coerceAtMost(18.0)

        val updatedOptions: CameraOptions =
            cameraOptions.toBuilder()
                .zoom(zoomLeft - 1)
                .bearing(lastLocation.bearing.toDouble())
                .build()
        mapView.camera.flyTo(updatedOptions)
    }

    /**
     * Sets the pan limits and flies to lastLocation at zoom 18 with half the view height as top
     * padding; bearing and pitch stay as they are.
     */
    private fun setFollowingCamera() {
        setMapBounds()

        val cameraPlugin = mapView.camera
        val updatedOptions: CameraOptions = CameraOptions.Builder()
            .center(lastLocation.toPoint())
            .zoom(DEFAULT_ZOOM_LEVEL)
            .padding(getMapPadding(FOLLOWING_PADDING_AS_PERCENTAGES))
            .build()
        cameraPlugin.flyTo(updatedOptions)
    }

    /**
     * Besides the area, minZoom 10 stops the user from zooming out past 10.
     */
    private fun setMapBounds(bounds: CoordinateBounds = FOLLOWING_MAP_BOUNDS) {
        val boundOptions = CameraBoundsOptions.Builder()
            .bounds(bounds)
            .minZoom(10.0)
            .build()
        val mapboxMap = mapView.getMapboxMap()
        mapboxMap.setBounds(boundOptions)
    }

    /**
     * Turns fractions into pixels from the MapView's current size: with top 0.5 and a 2000 px tall
     * view, the top padding is 1000 px. Before layout the size is 0, so every padding is 0.
     */
    private fun getMapPadding(percentages: EdgeInsets): EdgeInsets {
        val height = mapView.height
        val width = mapView.width
        Logger.d("height: $height, width: $width")
        val topPadding = height * percentages.top
        val leftPadding = width * percentages.left
        val bottomPadding = height * percentages.bottom
        val rightPadding = width * percentages.right

        return EdgeInsets(topPadding, leftPadding, bottomPadding, rightPadding)
    }

    /**
     * Puts the custom puck and the shared location provider on the map, then re-adds circles and
     * route layers, since a newly loaded style starts without them. The route sources come back
     * empty until drawRoute runs again, and preview markers are not rebuilt here.
     */
    private fun initLocationComponent(mapStyle: Style, isInit: Boolean = false) {
        val locationComponentPlugin = mapView.location
        // instead of default location puck, we use our own drawables
        locationComponentPlugin.setLocationPuck(LocationPuck2D(bearingImage = bearingPuckDevice))
        locationComponentPlugin.setLocationProvider(locationProvider)
        locationComponentPlugin.enabled = true

        addCircles(circlesDrawn) // add circles back if already set (style could change after showing circles on map)
        recreateDirectionsSourcesAndLayers(mapStyle)

        // The listener hears the theme only on style reloads, not on the first load. Any style URI
        // other than the day one is reported as NIGHT.
        if (!isInit) dayNightThemeListener?.onThemeChanged(
            if (mapStyle.styleURI == MAPBOX_DAY_STYLE) MapTheme.DAY else MapTheme.NIGHT
        )
    }

    /**
     * Draws lastLocation in five steps. It picks the puck image, updates zoom from speed, moves
     * the camera when following with no preview active, animates the puck, then runs the throttled
     * day/night check. firstPosition makes the camera and puck animations zero-length.
     */
    private fun setNewLocationOnMap(firstPosition: Boolean = false) {
        // locations from these providers are not drawn
        if (listOf("other", "none", "empty").contains(lastLocation.provider)) return
        // Location speed is in metres per second. Above 10 (36 km/h), following switches back on
        // even after the user panned away.
        if (lastLocation.speed > 10f) {
            shouldFollowPosition = true
        }
        // Fixes from the "nearest" provider use bearingPuckMatch; all others use
        // bearingPuckDevice.
        val drawable =
            if (lastLocation.provider == "nearest") bearingPuckMatch else bearingPuckDevice
        // Setting the puck only when its image changes avoids replacing it on every fix.
        if ((mapView.location.locationPuck as LocationPuck2D).bearingImage != drawable) {
            mapView.location.setLocationPuck(LocationPuck2D(bearingImage = drawable))
        }

        setZoomLevelSpeed(lastLocation.speed)

        if (!locationPreviewStarted) {
            if (shouldFollowPosition) {
                val animationPlugin = mapView.camera
                val updatedOptions: CameraOptions = CameraOptions.Builder()
                    .center(lastLocation.toPoint())
                    .bearing(lastLocation.bearing.toDouble())
                    .zoom(currentZoomLevel)
                    .pitch(DEFAULT_PITCH)
                    .padding(getMapPadding(FOLLOWING_PADDING_AS_PERCENTAGES))
                    .build()
                // Linear easing over TRANSITION_DURATION matches the puck's own animation below,
                // so camera and puck move together between fixes.
                animationPlugin.easeTo(
                    updatedOptions,
                    MapAnimationOptions.Builder()
                        .duration(if (firstPosition) 0 else TRANSITION_DURATION)
                        .interpolator(LinearInterpolator())
                        .build()
                )
            }
        }

        locationProvider.changePosition(
            lastLocation,
            locationPuckTransitionOptions = if (firstPosition) instantLocationPuckTransitionOptions else locationPuckTransitionOptions,
            bearingTransitionOptions = if (firstPosition) instantLocationPuckTransitionOptions else locationPuckTransitionOptions,
        )

        setDayNightTheme(lastLocation.latitude, lastLocation.longitude)
    }

    /**
     * Puck animator setup: 1000 ms between normal fixes, and instant for the first or a forced
     * one.
     */
    private val locationPuckTransitionOptions: (ValueAnimator.() -> Unit) = {
        duration = TRANSITION_DURATION
    }
    private val instantLocationPuckTransitionOptions: (ValueAnimator.() -> Unit) = {
        duration = 0
    }

    /**
     * Following turns on together with the move listener, so the next drag turns it off again.
     */
    private fun onCameraTrackingSet() {
        shouldFollowPosition = true
        mapView.gestures.addOnMoveListener(onMoveListener)
    }

    private fun onCameraTrackingDismissed() {
        shouldFollowPosition = false
        mapView.gestures.removeOnMoveListener(onMoveListener)
    }

    private var shouldFollowPosition = true

    /**
     * The first drag of a gesture dismisses following and removes this listener. onMove returns
     * false so the map still pans.
     */
    private val onMoveListener = object : OnMoveListener {
        override fun onMoveBegin(detector: MoveGestureDetector) {
            onCameraTrackingDismissed()
        }

        override fun onMove(detector: MoveGestureDetector): Boolean {
            return false
        }

        override fun onMoveEnd(detector: MoveGestureDetector) {
        }

    }

    /**
     * Provider "none" marks that no fix has arrived yet. setNewLocationOnMap ignores it, and
     * setGpsPosition treats the next fix as the first.
     */
    private var lastLocation = Location("none")
    /**
     * Feeds the location component; it is attached in initLocationComponent and moved in
     * setNewLocationOnMap.
     */
    private val locationProvider = MapBoxLocationProvider()

    /**
     * Speed is in metres per second, with hysteresis so zoom does not flip at one threshold. At
     * 18, speed 22 keeps 18 and 30 gives 17. From 17, getting back to 18 needs 10 or less. At 16,
     * 45 keeps 16 while 35 gives 17. At 60 or more, any zoom of 16 or above becomes 16, while 58
     * keeps the current zoom. Speeds above 10 and up to 20 never change it.
     */
    private fun setZoomLevelSpeed(speed: Float) {
        if (speed <= 20f) {
            currentZoomLevel =
                if (currentZoomLevel < DEFAULT_ZOOM_LEVEL && speed <= 10f) DEFAULT_ZOOM_LEVEL else currentZoomLevel
        } else if (speed <= 55f) {
            currentZoomLevel =
                if (currentZoomLevel <= 17.0 && speed <= 40f || currentZoomLevel >= 17.0 && speed >= 25f) 17.0 else currentZoomLevel
        } else {
            currentZoomLevel =
                if (currentZoomLevel >= 16.0 && speed >= 60f) 16.0 else currentZoomLevel
        }
    }


    /**
     * Keeps the route for restarts and decodes its geometry as a precision-6 polyline. The
     * geometry must be non-null or !! throws. Everything else, including filling lastRoute, waits
     * for the style callback.
     */
    private fun drawRoute(
        route: DirectionsRoute,
        withFinishIcon: Boolean = false,
        withStartIcon: Boolean = false,
        onDrawFinished: (() -> Unit)? = null
    ) {
        lastDirectionsRoute = route
        val lineString =
            LineString.fromPolyline(route.geometry()!!, Constants.PRECISION_6)

        val featureCollection = FeatureCollection.fromFeature(
            Feature.fromGeometry(
                lineString
            )
        )

        fillDirectionsSourcesWithData(
            lineData = featureCollection,
            withFinishIcon = withFinishIcon,
            withStartIcon = withStartIcon,
        ) {
            onDrawFinished?.invoke()
        }
    }

    /**
     * Rebuilds the route, pickup and destination sources empty. It then fills the line, copies its
     * points to lastRoute and sets the requested end markers before onFillReady runs. Only
     * lineData's first feature is read, and it must be a LineString for lastRoute and the markers
     * to update.
     */
    private fun fillDirectionsSourcesWithData(
        lineData: FeatureCollection, withFinishIcon: Boolean = false,
        withStartIcon: Boolean = false,
        onFillReady: (() -> Unit)? = null
    ) {
        mapView.getMapboxMap().getStyle { style ->
            recreateDirectionsSourcesAndLayers(style)

            // Retrieve and update the source designated for showing the directions route
            val routeLineSource = style.getSourceAs<GeoJsonSource>(
                VELROMEX_DIRECTIONS_ROUTE_SOURCE_ID
            )

            // Update the route line source data

            routeLineSource?.featureCollection(lineData)


            val lineString =
                lineData.features()?.first()?.geometry() as? LineString

            // save the full route
            lineString?.coordinates()?.let { points ->
                lastRoute.apply {
                    clear()
                    addAll(points)
                }
            }

            // add point markers to the start and the destination of the route
            if (withStartIcon) {

                lineString?.coordinates()?.first()?.let { firstPoint ->
                    Logger.d("Drawing first point: ${firstPoint.latitude()}, ${firstPoint.longitude()}")
                    // Update the source designated for showing the start marker
                    style.getSourceAs<GeoJsonSource>(
                        VELROMEX_DIRECTIONS_PICKUP_SOURCE_ID
                    )?.featureCollection(
                        FeatureCollection.fromFeature(
                            Feature.fromGeometry(
                                firstPoint
                            )
                        )
                    )
                }
            }

            // The destination source has a symbol layer from createDirectionsSourcesAndLayers, so
            // this shows the client icon at the route's last point.
            if (withFinishIcon) {

                lineString?.coordinates()?.last()?.let { lastPoint ->
                    Logger.d("Drawing last point: ${lastPoint.latitude()}, ${lastPoint.longitude()}")
                    // Update the source designated for showing the destination marker
                    style.getSourceAs<GeoJsonSource>(
                        VELROMEX_DIRECTIONS_DESTINATION_SOURCE_ID
                    )?.featureCollection(
                        FeatureCollection.fromFeature(
                            Feature.fromGeometry(
                                lastPoint
                            )
                        )
                    )
                }
            }

            // Runs after all sources are set; this is the moment startNavigation reports the route
            // start.
            onFillReady?.invoke()
        }
    }

    /**
     * Removes the route layers once the style is ready but empties lastRoute and
     * lastDirectionsRoute at once, so matching and restarts see no route immediately.
     */
    private fun clearRoute() {
        mapView.getMapboxMap().getStyle {
            clearDirectionsSourcesAndLayers(it)
        }
        lastRoute.clear()
        lastDirectionsRoute = null
    }

    /**
     * Matches lastLocation to lastRoute and, when a point is found, runs snapping, the reroute
     * check and progress in that order. Snapping comes first because a fix within
     * POSITIONS_MATCH_TOLERANCE gets distanceToRoute set to 0, so checkReroute counts it as on
     * route.
     */
    private fun onNewNavigationLocation() {
        val findClosestPointTime = System.currentTimeMillis()
        val closestPoint = MapBoxUtils.getRouteClosestPointFrom(lastLocation.toPoint(), lastRoute)
        val findClosestPointTimeFinished = System.currentTimeMillis() - findClosestPointTime

        // Index -1 means no match, which skips every navigation update for this fix.
        if (closestPoint.index != -1) {
            adjustHeadingAndLocationFromRoute(closestPoint)
            checkReroute(closestPoint)
            onNavigationProgress(closestPoint)
        }
        // Example output: "12.35m | 40 | 3 ms | bad: 1", using the distance after any snapping.
        testRouteString.postValue(
            String.format(
                "%.2f",
                closestPoint.distanceToRoute
            ) + "m | " + closestPoint.index + " | $findClosestPointTimeFinished ms" + " | bad: $routeBadPositionsCount"
        )
    }

    /**
     * Three fixes in a row beyond 30, for example 35, 40 and 31, ask the listener to reroute from
     * lastLocation to the route's last point. A fix at 20 in between resets the count. The heading
     * counter is tested only when distance did not trigger, and each trigger zeroes its own
     * counter.
     */
    private fun checkReroute(closestPoint: RouteClosestPoint) {
        if (closestPoint.distanceToRoute > BAD_POSITIONS_DISTANCE_TOLERANCE) {
            routeBadPositionsCount += 1
        } else {
            routeBadPositionsCount = 0
        }

        if (routeBadPositionsCount >= BAD_POSITIONS_ALLOWED_BEFORE_REROUTING) {
            routeBadPositionsCount = 0
            navigationListener?.onNavigationReroute(
                lastLocation,
                lastRoute.last().toLocation()
            )
            return
        }
        if (routeBadHeadingCount >= BAD_POSITIONS_ALLOWED_BEFORE_REROUTING) {
            routeBadHeadingCount = 0
            navigationListener?.onNavigationReroute(
                lastLocation,
                lastRoute.last().toLocation()
            )
            return
        }
    }

    /**
     * Needs the matched point and the next one to form a segment, so a match on the last route
     * point changes nothing. Within POSITIONS_MATCH_TOLERANCE the segment heading replaces the
     * bearing and the position snaps to the route. Farther away, both stay and the heading counter
     * is untouched.
     */
    private fun adjustHeadingAndLocationFromRoute(closestPoint: RouteClosestPoint) {
        val point1 = lastRoute.getOrNull(closestPoint.index) ?: return
        val point2 = lastRoute.getOrNull(closestPoint.index + 1) ?: return

        overrideHeading =
            if (closestPoint.distanceToRoute < POSITIONS_MATCH_TOLERANCE) MapBoxUtils.getSegmentHeading(
                point1,
                point2
            ).toFloat() else {
                null
            }

        overrideHeading?.let {
            // Angular gap between bearing and segment heading, folded to at most 180. 350 against
            // 10 gives 340, folded to 20, which is within 45. 90 against 180 gives 90 and counts
            // as bad.
            val difference =
                (max(lastLocation.bearing, overrideHeading ?: 0f) - min(
                    lastLocation.bearing, overrideHeading ?: 0f
                ))
            val truncatedDiff = if (difference > 180f) 360f - difference else difference
            if (truncatedDiff > BAD_POSITIONS_HEADING_TOLERANCE) {
                routeBadHeadingCount += 1
            } else {
                routeBadHeadingCount = 0
            }

            // On the third wrong-heading fix the device bearing is kept, and checkReroute then
            // reroutes and resets the counter.
            if (routeBadHeadingCount < BAD_POSITIONS_ALLOWED_BEFORE_REROUTING) {
                lastLocation.bearing = it
            }
        }

        if (closestPoint.distanceToRoute < POSITIONS_MATCH_TOLERANCE) {
            lastLocation.latitude = closestPoint.lat
            lastLocation.longitude = closestPoint.lon
            closestPoint.distanceToRoute = 0.0
        }
    }

    private fun onNavigationProgress(closestPoint: RouteClosestPoint) {
        // Progress is the share of route points still ahead. Example: index 50 on a 201-point
        // route gives 0.75, so a 4000 m route reports 3000 m left. When lastRoute has fewer than
        // two points, the index itself, at least 1, is the divisor.
        val progress: Float =
            1f - (closestPoint.index).toFloat() / ((lastRoute.size - 1).takeIf { it > 0 }
                ?: max(closestPoint.index, 1))

        // A match on the final point gives 0 (index 200 of 201 points) and reports completion.
        // This happens on every such fix while navigation stays on, and stopNavigation reports
        // completion as well.
        if (progress == 0f) {
            navigationListener?.onNavigationCompleted()
        } else {
            lastDirectionsRoute?.let { route ->
                navigationListener?.onNavigationUpdate(
                    (route.distance() * progress).toFloat(),
                    route.duration() * progress
                )
            }
        }
    }

    /**
     * Adds empty route, pickup and destination sources, the route line layer above
     * VELROMEX_DIRECTIONS_ROUTE_ABOVE_LAYER_ID, and the client-icon symbol layer for the
     * destination. The pickup source gets no layer here.
     */
    private fun createDirectionsSourcesAndLayers(
        mapStyle: Style
    ) {

        // Create an empty GeoJSON source for showing the route line
        mapStyle.addSource(geoJsonSource(VELROMEX_DIRECTIONS_ROUTE_SOURCE_ID))
        // Create an empty GeoJSON source for showing the START marker
        mapStyle.addSource(geoJsonSource(VELROMEX_DIRECTIONS_PICKUP_SOURCE_ID))
        // Create an empty GeoJSON source for showing the DESTINATION marker
        mapStyle.addSource(geoJsonSource(VELROMEX_DIRECTIONS_DESTINATION_SOURCE_ID))

        // Create and add the LineLayer to the map for showing the actual route line
        mapStyle.addLayerAbove(
            lineLayer(VELROMEX_DIRECTIONS_ROUTE_LAYER_ID, VELROMEX_DIRECTIONS_ROUTE_SOURCE_ID) {
                lineWidth(ROUTE_LINE_WIDTH)
                lineColor(ROUTE_DEFAULT_COLOR)
                lineCap(LineCap.ROUND)
            }, VELROMEX_DIRECTIONS_ROUTE_ABOVE_LAYER_ID
        )

        addImageLayer(
            mapStyle,
            getClientIconDrawable(),
            VELROMEX_DIRECTIONS_DESTINATION_IMAGE_ID,
            VELROMEX_DIRECTIONS_DESTINATION_LAYER_ID,
            VELROMEX_DIRECTIONS_DESTINATION_SOURCE_ID,
            clientSymbolLayerDsl
        )
    }

    /**
     * Clearing before creating leaves every ID free for the adds; it also empties any drawn route
     * and markers.
     */
    private fun recreateDirectionsSourcesAndLayers(mapStyle: Style) {
        clearDirectionsSourcesAndLayers(mapStyle)
        createDirectionsSourcesAndLayers(mapStyle)
    }

    /**
     * Layers go before sources because Mapbox will not remove a source that a layer still uses.
     */
    private fun clearDirectionsSourcesAndLayers(mapStyle: Style) {
        removeAllDirectionsLayers(mapStyle)
        removeAllDirectionsSources(mapStyle)
    }

    /**
     * Same order as the route clear: layer, image, then source.
     */
    private fun clearLocationPreviewSourcesAndLayer(mapStyle: Style) {
        removeLayerIfExists(mapStyle, VELROMEX_LOCATION_PREVIEW_LAYER_ID)
        removeStyleImageIfExists(mapStyle, VELROMEX_LOCATION_PREVIEW_IMAGE_ID)
        removeSourceIfExists(mapStyle, VELROMEX_LOCATION_PREVIEW_SOURCE_ID)
    }

    private fun clearUpcomingLocationPreviewSourcesAndLayer(mapStyle: Style) {
        removeLayerIfExists(mapStyle, VELROMEX_UPCOMING_LOCATION_PREVIEW_LAYER_ID)
        removeStyleImageIfExists(mapStyle, VELROMEX_UPCOMING_LOCATION_PREVIEW_IMAGE_ID)
        removeSourceIfExists(mapStyle, VELROMEX_UPCOMING_LOCATION_PREVIEW_SOURCE_ID)
    }

    /**
     * Rebuilds an empty pickup source and its symbol layer with the black or white client icon.
     */
    private fun recreateLocationPreviewSourcesAndLayers(mapStyle: Style) {
        clearLocationPreviewSourcesAndLayer(mapStyle)

        // Create an empty GeoJSON source for showing the pickup marker
        mapStyle.addSource(geoJsonSource(VELROMEX_LOCATION_PREVIEW_SOURCE_ID))

        addImageLayer(
            mapStyle,
            getClientIconDrawable(),
            VELROMEX_LOCATION_PREVIEW_IMAGE_ID,
            VELROMEX_LOCATION_PREVIEW_LAYER_ID,
            VELROMEX_LOCATION_PREVIEW_SOURCE_ID,
            clientSymbolLayerDsl
        )
    }

    private fun recreateUpcomingLocationPreviewSourcesAndLayers(mapStyle: Style) {
        clearUpcomingLocationPreviewSourcesAndLayer(mapStyle)

        // Create an empty GeoJSON source for showing the marker
        mapStyle.addSource(geoJsonSource(VELROMEX_UPCOMING_LOCATION_PREVIEW_SOURCE_ID))

        addImageLayer(
            mapStyle,
            getUpcomingClientIconDrawable(),
            VELROMEX_UPCOMING_LOCATION_PREVIEW_IMAGE_ID,
            VELROMEX_UPCOMING_LOCATION_PREVIEW_LAYER_ID,
            VELROMEX_UPCOMING_LOCATION_PREVIEW_SOURCE_ID,
            clientSymbolLayerDsl
        )
    }

    /**
     * Loads a fresh ic_client drawable and tints it white on the night style and black otherwise.
     * The tint is applied inside a style callback to the drawable that is returned.
     */
    private fun getClientIconDrawable(): Drawable? {
        val newDrawable = ContextCompat.getDrawable(context, R.drawable.ic_client)
        newDrawable?.let { nonNullDrawable ->
            mapView.getMapboxMap().getStyle { style ->
                if (style.styleURI == MAPBOX_NIGHT_STYLE) nonNullDrawable.setTint(
                    ContextCompat.getColor(
                        context,
                        R.color.white
                    )
                )
                else nonNullDrawable.setTint(ContextCompat.getColor(context, R.color.black))
            }
        }
        return newDrawable
    }

    /**
     * Same icon, always tinted with R.color.snackbar_red whatever the style.
     */
    private fun getUpcomingClientIconDrawable(): Drawable? {
        val newDrawable = ContextCompat.getDrawable(context, R.drawable.ic_client)
        newDrawable?.let { nonNullDrawable ->
            nonNullDrawable.setTint(
                ContextCompat.getColor(
                    context,
                    R.color.snackbar_red
                )
            )
        }
        return newDrawable
    }

    /**
     * Removes the route layers and the two marker images; the sources go separately in
     * removeAllDirectionsSources.
     */
    private fun removeAllDirectionsLayers(style: Style) {
        // Remove the layers if they already exist
        removeLayerIfExists(style, VELROMEX_DIRECTIONS_ROUTE_LAYER_ID)
        removeLayerIfExists(style, VELROMEX_DIRECTIONS_PICKUP_LAYER_ID)
        removeLayerIfExists(style, VELROMEX_DIRECTIONS_DESTINATION_LAYER_ID)
        removeStyleImageIfExists(style, VELROMEX_DIRECTIONS_DESTINATION_IMAGE_ID)
        removeStyleImageIfExists(style, VELROMEX_DIRECTIONS_PICKUP_IMAGE_ID)
    }

    private fun removeAllDirectionsSources(style: Style) {
        removeSourceIfExists(style, VELROMEX_DIRECTIONS_ROUTE_SOURCE_ID)
        removeSourceIfExists(style, VELROMEX_DIRECTIONS_PICKUP_SOURCE_ID)
        removeSourceIfExists(style, VELROMEX_DIRECTIONS_DESTINATION_SOURCE_ID)
    }

    // hide Mapbox attribution and logo
    private fun removeAttribution() {
        // Runs from init and turns off the attribution and logo plugins.
        mapView.attribution.updateSettings {
            enabled = false
        }
        mapView.logo.updateSettings {
            enabled = false
        }
    }

    /**
     * The existence check lets the clear helpers run on a style that never had these IDs, such as
     * a freshly loaded one.
     */
    private fun removeLayerIfExists(style: Style, layerId: String) {
        if (style.styleLayerExists(layerId)) style.removeStyleLayer(layerId)
    }

    /**
     * The fill and border layers go before their shared source.
     */
    private fun removeAllCircles(style: Style) {
        if (style.styleLayerExists(VELROMEX_CIRCLE_LAYER_ID)) style.removeStyleLayer(
            VELROMEX_CIRCLE_LAYER_ID
        )
        if (style.styleLayerExists(VELROMEX_CIRCLE_BORDER_LAYER_ID)) style.removeStyleLayer(
            VELROMEX_CIRCLE_BORDER_LAYER_ID
        )
        if (style.styleSourceExists(VELROMEX_CIRCLE_SOURCE_ID)) style.removeStyleSource(VELROMEX_CIRCLE_SOURCE_ID)
    }

    private fun removeSourceIfExists(style: Style, sourceId: String) {
        if (style.styleSourceExists(sourceId)) style.removeStyleSource(sourceId)
    }

    private fun removeStyleImageIfExists(style: Style, sourceId: String) {
        style.removeStyleImage(sourceId)
    }

    /**
     * Resolves a drawable resource and hands it to the Drawable overload.
     */
    private fun addImageLayer(
        style: Style, drawableRes: Int, imageId: String, layerId: String,
        sourceId: String,
        extraSymbolStyle: (SymbolLayerDsl.() -> Unit)? = null
    ) {
        addImageLayer(style,
            ContextCompat.getDrawable(context, drawableRes),
            imageId,
            layerId,
            sourceId,
            extraSymbolStyle)
    }

    /**
     * Registers the drawable's bitmap as a style image and adds a point symbol layer for it below
     * the puck layer. A null drawable or bitmap adds nothing. extraSymbolStyle runs last inside
     * the layer block, so it overrides the defaults set here.
     */
    private fun addImageLayer(
        style: Style, drawable: Drawable?, imageId: String, layerId: String,
                              sourceId: String,
                              extraSymbolStyle: (SymbolLayerDsl.() -> Unit)? = null
    ) {
        drawable?.let { nonNullDrawable ->
            nonNullDrawable.getBitmap()?.let { bitmap ->
                style.addImage(
                    imageId, bitmap
                )

                style.addLayerBelow(
                    symbolLayer(layerId, sourceId) {
                        iconImage(imageId)
                        iconAnchor(IconAnchor.BOTTOM_LEFT)
                        iconKeepUpright()
                        iconAllowOverlap(true)
                        symbolPlacement(SymbolPlacement.POINT)
                        extraSymbolStyle?.let { it() }
                    }, VELROMEX_LOCATION_PREVIEW_BELOW_LAYER_ID
                )
            }
        }
    }

    /**
     * Shared marker styling: icons at 70% size, anchored bottom-left and shifted 50 to the left.
     */
    private val clientSymbolLayerDsl: (SymbolLayerDsl.() -> Unit) = {
        iconSize(0.7)
        iconAnchor(IconAnchor.BOTTOM_LEFT)
        iconOffset(listOf(-50.0, 0.0))
    }

    /**
     * Recomputes the style from the sun's height at the fix, at most once every ten minutes in
     * AUTO mode, or at once when forced. A positive height picks DAY, and zero or below picks
     * NIGHT; either goes to setMapStyle.
     */
    private fun setDayNightTheme(lat: Double, lon: Double, force: Boolean = false) {
        if ((ThemeHelper.getThemeSetting() == ThemeHelper.ThemeMode.AUTO && ServerTime.currentTimeMillis() - lastDayNightCalculation >= TEN_MINUTES) || force) {
            lastDayNightCalculation = ServerTime.currentTimeMillis()
            val sunHeight = SunriseSunsetCalculator.calculateSunHeight(lat, lon)
            if (sunHeight > 0) setMapStyle(ThemeHelper.ThemeMode.DAY)
            else setMapStyle(ThemeHelper.ThemeMode.NIGHT)
        }
    }

    /**
     * AUTO forces a sun-height check, which calls back here with DAY or NIGHT, so the recursion
     * stops after one step. For DAY or NIGHT the style reloads only when its URI differs, and the
     * reload rebuilds the location component and layers. ThemeHelper.applyTheme runs every time.
     */
    fun setMapStyle(theme: ThemeHelper.ThemeMode) {
        if (theme == ThemeHelper.ThemeMode.AUTO) {
            setDayNightTheme(
                lastLocation.latitude,
                lastLocation.longitude,
                true
            )
            return
        }
        val currentStyle = getMapStyleFromTheme(theme)
        mapView.getMapboxMap().getStyle { mapStyle ->
            if (mapStyle.styleURI != currentStyle) mapView.getMapboxMap()
                .loadStyleUri(currentStyle) {
                    initLocationComponent(it)
                }
        }
        ThemeHelper.applyTheme(theme)
    }

    /**
     * NIGHT gives the night style; DAY and AUTO both give the day style.
     */
    private fun getMapStyleFromTheme(theme: ThemeHelper.ThemeMode): String {
        return when (theme) {
            ThemeHelper.ThemeMode.NIGHT -> MAPBOX_NIGHT_STYLE
            else -> MAPBOX_DAY_STYLE
        }
    }

    /**
     * Copy of the circles last given to addCircles, re-added after a style reload.
     */
    private val circlesDrawn: MutableList<CircleSpecs> = mutableListOf()

    /**
     * mapView and the pucks must stay declared before init, because property initializers and init
     * blocks run in source order and onMapReady uses them.
     */
    private var mapView: MapView = inflater.inflate(R.layout.mapbox_map, this).findViewById(R.id.mapBoxMapView)
    private val bearingPuckDevice = ContextCompat.getDrawable(context, R.drawable.mapbox_navigation_puck_icon_blue)
    private val bearingPuckMatch =
        ContextCompat.getDrawable(context, R.drawable.mapbox_navigation_puck_icon_yellow)

    /**
     * Starts style loading and hides attribution as soon as the view is built.
     */
    init {
        onMapReady()
        removeAttribution()
    }

    //endregion
}
