/*
 * Acts as the client's navigation shell: a drawer menu, a toolbar and a NavHostFragment, plus the
 * routing of incoming events into navigation, dialogs and top snackbars. onCreate runs in a fixed
 * order. It inflates the binding, then calls setupNavigationMenu, which sets navController and
 * builds the drawer menu. Only then does it attach the MainViewModel observers, the local
 * notification receiver and the Rx and LiveData listeners. Notifications from the receiver or the
 * launch intent, server events and main events all end in onClientEventClick or in a
 * SnackbarManager snackbar, filtered by what getVisibleChildFragments reports as on screen. Unread
 * counts flow from the view model's badge container into a lazily built
 * DrawerNavigationBadgeManager, which customizeNavigationView re-notifies each time it rebuilds
 * the menu.
 */
package eu.velromex.client.main

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.Insets
import androidx.core.os.bundleOf
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsCompat.Type.ime
import androidx.core.view.WindowInsetsCompat.Type.navigationBars
import androidx.core.view.WindowInsetsCompat.Type.statusBars
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.isOnBackstack
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.FloatingWindow
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.navigation.NavigationView
import com.google.android.material.snackbar.Snackbar
import dev.chrisbanes.insetter.Insetter
import dev.chrisbanes.insetter.applyInsetter
import eu.velromex.client.R
import eu.velromex.client.databinding.ActivityMainBinding
import eu.velromex.client.main.order.trip.OrderTripFragment
import eu.velromex.client.main.transfer.TransferHostFragment
import eu.velromex.client.main.transfer.TransferViewModel
import eu.velromex.client.main.transfer.transferHostFragment
import eu.velromex.client.main.transfer.isTransferItemFragment
import eu.velromex.client.utils.BuildConfigHelper
import eu.velromex.client.utils.UiUtils
import eu.velromex.client.utils.background.ForegroundService
import eu.velromex.client.utils.getOrderChatSnackbarColors
import eu.velromex.client.utils.getSnackbarColors
import eu.velromex.client.widget.dialog.DialogUtil
import eu.velromex.client.widget.dialog.WaitDialogFragment
import eu.velromex.library.repository.model.account.CallInfoModel
import eu.velromex.library.repository.model.events.ClientEvent
import eu.velromex.library.repository.model.events.ClientTransferEventType
import eu.velromex.library.repository.model.notification.Notification
import eu.velromex.library.repository.model.notification.toClientEvent
import eu.velromex.library.system.logging.Logger
import eu.velromex.library.utils.BaseFullScreenActivity
import eu.velromex.library.utils.ClickHelper
import eu.velromex.library.utils.DrawerNavigationBadgeManager
import eu.velromex.library.utils.OnBackPressed
import eu.velromex.library.utils.SingleCallbacks
import eu.velromex.library.utils.SnackbarManager
import eu.velromex.library.utils.SystemUtils
import eu.velromex.library.utils.TimeUtils
import eu.velromex.library.widget.monthpicker.ResolutionHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlin.math.abs
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Every view is reached through the nullable binding with !!, so no method that touches views may
 * run before onCreate has inflated it.
 */
class MainActivity : BaseFullScreenActivity() {

    private var binding: ActivityMainBinding? = null

    private var navigationView: NavigationView? = null
    /**
     * Assigned in setupNavigationMenu; back handling walks its childFragmentManager to find
     * fragments that want the back press.
     */
    private lateinit var navHostFragment: NavHostFragment

    private var appBarConfiguration: AppBarConfiguration? = null
    /**
     * Kept so the inset listener below can call back into the same Insetter with rewritten insets.
     */
    private var insetter: Insetter? = null

    private val badgesCompositeDisposable = CompositeDisposable()
    /**
     * One manager holds every top snackbar; the tags given to it let all chat snackbars of one
     * kind be dismissed together.
     */
    private val topNotificationsManager = SnackbarManager()
    private var nextOrderSnackbar: Snackbar? = null
    /**
     * Read and set only in showNextTransferSnackBar; nothing here resets it to false.
     */
    private var nextOrderStartShown = false

    /**
     * Root screens: they show the drawer and menu button and have no up arrow, and
     * popBackStackToRoot pops back to one of them.
     */
    private val topLevelDestinations = setOf(
        R.id.orderStartFragment,
        R.id.orderTripFragment,
    )

    /**
     * Built on first access, which needs navigationView, binding and navController to be set
     * already; the first access is the notifyMenuHierarchyChanged call at the end of
     * customizeNavigationView during setupNavigationMenu. For clientProfileTv the badge anchor is
     * looked up in the drawer header; any other id resolves to the menu_item_text in that item's
     * action view, or null if the item was removed from the menu.
     */
    private val navigationBadgeManager by lazy {
        DrawerNavigationBadgeManager(
            this,
            navController,
            navigationView!!,
            sectionBadgeOptions = DrawerNavigationBadgeManager.SectionBadgeOptions(
                anchorViewGetter = { id ->
                    if (id == R.id.clientProfileTv) navigationView!!.getHeaderView(0).findViewById(id)
                    else navigationView!!.menu.findItem(id)?.actionView?.findViewById<TextView>(R.id.menu_item_text)
                },
                badgeOptions = {
                    it.horizontalOffset = ResolutionHelper.transformDpToPx(2, this)
                    it.verticalOffset = ResolutionHelper.transformDpToPx(4, this)
                }
            ),
            menuBadgeOptions = DrawerNavigationBadgeManager.MenuBadgeOptions(
                anchorView = binding!!.appBarMain.menuBtn,
                badgeOptions = {
                    it.verticalOffset = ResolutionHelper.transformDpToPx(6, this)
                    it.horizontalOffset = ResolutionHelper.transformDpToPx(6, this)
                }
            ),
            topLevelDestinations
        )
    }

    /**
     * Values such as activeOrderDetails, referralCampaign and clientModel are read synchronously
     * from here, so they reflect whatever the view model holds at the moment of reading.
     */
    val viewModel: MainViewModel by viewModels()
    private val serverEventsDisposable = CompositeDisposable()
    private val mainEventsDisposable = CompositeDisposable()

    /**
     * Registered as not exported in onCreate, so it only sees broadcasts from this app with action
     * "NotificationMessage"; intents without a Notification extra are dropped.
     */
    private val notificationsBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null) {
                // The typed overload exists from API 33; older versions use the untyped call,
                // where the safe cast turns a value of another type into null.
                val serializable = if (Build.VERSION.SDK_INT >= 33) {
                    intent.getSerializableExtra("notification_message", Notification::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    intent.getSerializableExtra("notification_message") as? Notification
                }
                if (serializable != null) {
                    Timber.d("Broadcast notification received: $serializable")
                    onNotificationReceived(serializable)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Shared flag that is true from here until onDestroy of this instance.
        isRunning = true
        Timber.d("MainActivity onCreate")
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        // The screen stays on while this window is visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // The activity is now shown, so a running foreground service is stopped and cancelable
        // notifications are cleared.
        stopServiceIntent()
        setSupportActionBar(binding!!.appBarMain.toolbar)
        setupNavigationMenu()
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        supportActionBar?.setIcon(null)
        // The default drawer or up icon is removed; the drawer opens only through menuBtn.
        binding!!.appBarMain.toolbar.navigationIcon = null
        binding!!.appBarMain.menuBtn.setOnClickListener {
            binding!!.drawerLayout.open()
        }
        // The menu is rebuilt once campaigns are loaded, so the referral entry and button follow
        // the result.
        viewModel.getActiveCampaigns {
            customizeNavigationView()
        }
        // Each change of the side-menu flag rebuilds the menu; when the flag is false, the payment
        // entries are removed.
        viewModel.liveSideMenuActionsEnabled.observe(this) { customizeNavigationView() }
        ContextCompat.registerReceiver(
            this,
            notificationsBroadcastReceiver,
            IntentFilter("NotificationMessage"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        // Handles a notification carried by the launching intent, in the same way as a broadcast
        // one.
        checkReceivedNotification()
        startListenForServerEvents()
        startListenForMainEvents()
        startListenForNextOrderStart()
        startListenForLiveBadges()
    }

    override fun onApplyFullScreen() {
        super.onApplyFullScreen()
        setStatusBarAndNavigationColor(true, true)

        // The bar colours are switched while the drawer is open and switched back when it closes.
        binding!!.drawerLayout.addDrawerListener(object : DrawerLayout.DrawerListener{
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) { }

            override fun onDrawerOpened(drawerView: View) {
                setStatusBarAndNavigationColor(false, false)
            }

            override fun onDrawerClosed(drawerView: View) {
                setStatusBarAndNavigationColor(true, true)
            }

            override fun onDrawerStateChanged(newState: Int) { }
        })

        // Gives the toolbar a top margin equal to the status bar height, so it sits below the
        // status bar.
        binding!!.appBarMain.toolbar.applyInsetter {
            type(statusBars = true) {
                margin()
            }
        }

        // The nav host is padded for the navigation bar, status bar and IME. The listener reads
        // the current destination each time insets are dispatched and may replace the insets
        // before applying them.
        insetter = Insetter.builder()
            .padding(navigationBars())
            .padding(statusBars())
            .padding(ime())
            .setOnApplyInsetsListener { view, insets, initialState ->
                val navDest = navController.currentDestination
                val navDestId = navDest?.id
                when {
                    // The two order screens get all three inset types zeroed, so the nav host gets
                    // no padding and they draw edge to edge.
                    navDestId in listOf(
                        R.id.orderStartFragment,
                        R.id.orderTripFragment
                    ) -> {
                        val customInsets = WindowInsetsCompat.Builder()
                            .setInsets(statusBars(), Insets.NONE)
                            .setInsets(navigationBars(), Insets.NONE)
                            .setInsets(ime(), Insets.NONE)
                            .build()
                        insetter?.applyInsetsToView(view, customInsets, initialState)
                    }
                    navDestId in listOf(
                        R.id.nav_terms_conds,
                        R.id.nav_privacy_policy
                    ) -> {
                        // Terms and privacy keep the bar insets but drop the IME inset, so the
                        // keyboard adds no padding.
                        val customInsets = WindowInsetsCompat.Builder(insets)
                            .setInsets(ime(), Insets.NONE)
                            .build()
                        insetter?.applyInsetsToView(view, customInsets, initialState)
                    }
                    else -> {
                        insetter?.applyInsetsToView(view, insets, initialState)
                    }
                }
            }
            .applyToView(binding!!.appBarMain.contentMain.navHostFragment)
    }

    override fun onSupportNavigateUp(): Boolean {
        // With the drawer set as the openable layout, navigateUp on a top-level destination opens
        // the drawer. The fallback listener returns false, so when navigateUp fails the call falls
        // through to super.
        return navController.navigateUp(appBarConfiguration!!) || super.onSupportNavigateUp()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Fragments that implement OnBackPressed get the press first, deepest and most recently
        // added first, then the nav controller tries to go up. Only when neither handles it is the
        // user marked offline and the activity finished.
        if (!recursivelyDispatchOnBackPressed(navHostFragment.childFragmentManager) && !navController.navigateUp()) {
            stopActivity()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            // On root screens the home item keeps its default handling; anywhere else it acts as
            // back.
            if (topLevelDestinations.contains(navController.currentDestination?.id)) {
                super.onOptionsItemSelected(item)
            } else {
                onBackPressed()
                true
            }
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    fun showCommunicationError() {
        UiUtils.showToast(getString(R.string.communication_error), this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent, so checkReceivedNotification reads the extras of the new
        // one.
        setIntent(intent)
        Timber.d("New intent: $intent")
        checkReceivedNotification()
    }

    override fun onDestroy() {
        super.onDestroy()
        isRunning = false
        // Disposing ends the Rx subscriptions; a disposed CompositeDisposable disposes anything
        // added later immediately.
        serverEventsDisposable.dispose()
        badgesCompositeDisposable.dispose()
        mainEventsDisposable.dispose()
        try {
            // An exception from unregistering is printed and ignored, so destruction carries on.
            unregisterReceiver(notificationsBroadcastReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    
    fun getToolbar() = binding!!.appBarMain.toolbar

    /**
     * Also runs on every change to a top-level destination. It refetches and checks client data,
     * then redraws the drawer header from the current clientModel.
     */
    fun clientAccountUpdated() {
        viewModel.getClientData()
        viewModel.checkClientData()
        updateClientInfoInNavHeader()
    }

    private fun startListenForLiveBadges() {
        // Clearing first lets the error handler call this again without stacking subscriptions.
        badgesCompositeDisposable.clear()
        badgesCompositeDisposable.add(viewModel.notificationsBadgeContainer.allBadges
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ badgesMap ->
                var orderChatUnreadCount = 0
                var transferChatUnreadCount = 0
                var corporateTransferChatUnreadCount = 0
                // Example: a map of 100 to 2, 101 to 1, 55 to 3 and 77 to 4 with no active order
                // gives an order count of 2, a corporate count of 1 and a transfer count of 7. If
                // the active order id were 55, that entry would be skipped and the transfer count
                // would be 4.
                badgesMap.forEach { (id, unreadCount) ->
                    val detailsId = viewModel.activeOrderDetails.value?.id
                    if (detailsId != null && id == detailsId) {
                        // Ignore order chat notifications when order details are loaded
                        return@forEach
                    }
                    // Key 100 feeds the profile-header badge and key 101 the business-trips badge;
                    // any other key adds to the transfers badge.
                    when (id) {
                        100L -> orderChatUnreadCount += unreadCount
                        101L -> corporateTransferChatUnreadCount += unreadCount
                        else -> transferChatUnreadCount += unreadCount
                    }
                }
                // A zero total removes the badge and any other total shows it; only the transfers
                // badge shows the actual number.
                if (transferChatUnreadCount == 0) {
                    navigationBadgeManager.removeSectionBadge(R.id.nav_my_transfers)
                } else {
                    navigationBadgeManager.addSectionBadge(R.id.nav_my_transfers) { it.number = transferChatUnreadCount }
                }
                if (orderChatUnreadCount == 0) {
                    navigationBadgeManager.removeSectionBadge(R.id.clientProfileTv)
                } else {
                    navigationBadgeManager.addSectionBadge(R.id.clientProfileTv) { it.number = 1 }
                }
                if (corporateTransferChatUnreadCount == 0) {
                    navigationBadgeManager.removeSectionBadge(R.id.nav_business_trips)
                } else {
                    navigationBadgeManager.addSectionBadge(R.id.nav_business_trips) { it.number = 1 }
                }
            }) {
                // On error the failure is logged and the listener subscribes again from scratch.
                Logger.e(it)
                startListenForLiveBadges()
            })
    }

    /**
     * The title is cleared at once when it should be hidden. Toolbar visibility and title display
     * change 300 ms later on the main looper, so quick destination changes each queue their own
     * delayed update.
     */
    private fun showTitleEnabled(showToolbar: Boolean, showTitle: Boolean) {
        Timber.d("Set title enabled: $showTitle; showToolbar: $showToolbar")
        if(!showTitle) binding!!.appBarMain.toolbar.title = ""
        Handler(Looper.getMainLooper()).postDelayed({
            if (showToolbar) showToolbar() else hideToolbar()
            supportActionBar?.setDisplayShowTitleEnabled(showToolbar && showTitle)
        }, 300)
    }

    private fun showToolbar() {
        binding!!.appBarMain.toolbar.visibility = View.VISIBLE
    }

    private fun hideToolbar() {
        binding!!.appBarMain.toolbar.visibility = View.GONE
    }

    /**
     * A locked drawer stays closed and cannot be swiped open; hideMenu separately removes the menu
     * button.
     */
    private fun lockDrawerLayout(lock: Boolean, hideMenu: Boolean = false){
        if (lock){
            binding!!.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        } else {
            binding!!.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        }
        binding!!.appBarMain.menuBtn.visibility = if (hideMenu) View.GONE else View.VISIBLE
    }

    /**
     * Returns true only when the notification converts to a ClientEvent and handling it navigated.
     * Other notifications get a dialog and a sound and return false.
     */
    private fun onNotificationReceived(notification: Notification): Boolean {
        val clientEvent = notification.toClientEvent()
        return if (clientEvent != null) {
            processClientEventNotification(clientEvent)
        } else {
            DialogUtil.showNotificationDialog(notification, supportFragmentManager)
            UiUtils.playOrderReceiveSound()
            false
        }
    }

    /**
     * The Notification extra is read from the current intent with the same API 33 split as the
     * receiver. It returns false when there is no such extra.
     */
    private fun checkReceivedNotification(): Boolean {
        val serializable = intent?.extras?.let { extras ->
            if (Build.VERSION.SDK_INT >= 33) {
                extras.getSerializable("notification_message", Notification::class.java)
            } else {
                @Suppress("DEPRECATION")
                extras.getSerializable("notification_message") as? Notification
            }
        }
        return if (serializable != null) {
            // The extra is removed before handling, so a later call with the same intent does not
            // handle the notification twice.
            intent?.removeExtra("notification_message")
            onNotificationReceived(serializable)
        } else false
    }

    private fun processClientEventNotification(clientEvent: ClientEvent): Boolean =
        onClientEventClick(event = clientEvent, fromSystemNotification = true)

    private fun showTopNotificationSnackBar(
        message: String,
        colors: Pair<Int, Int>,
        tag: String? = null,
        clickAction: () -> Unit
    ) {
        // The anchor is passed as a function reference, not as a view, so the anchor is looked up
        // by the snackbar helper rather than fixed here.
        topNotificationsManager.show(
            eu.velromex.library.utils.UiUtils.createTopNotificationSnackBar(
                this,
                ::getSnackbarAnchor,
                message,
                colors.first,
                colors.second,
                clickAction
            ),
            tag
        )
    }

    fun showTransferChatNotificationSnackbar(
        colors: Pair<Int, Int>,
        clickAction: () -> Unit
    ) {
        // All transfer chat snackbars share the NextChatMessage class name as their tag. A click
        // dismisses every one of them before running the caller's action.
        showTopNotificationSnackBar(
            message = getString(R.string.new_chat_message),
            colors = colors,
            tag = ClientEvent.Chat.NextChatMessage::class.simpleName,
        ) {
            clearAllTransferChatNotifications()
            clickAction.invoke()
        }
    }

    fun showOrderChatNotificationSnackbar(
        clickAction: () -> Unit
    ) {
        // Order chat snackbars use their own fixed tag, so a click clears only order chat
        // snackbars.
        showTopNotificationSnackBar(
            message = getString(R.string.new_chat_message),
            colors = getOrderChatSnackbarColors(),
            tag = "order_chat_message",
        ) {
            clearAllOrderChatNotifications()
            clickAction.invoke()
        }
    }

    private fun clearAllTransferChatNotifications() {
        // simpleName is nullable in Kotlin; if it is null, nothing is dismissed.
        topNotificationsManager.dismissByTag(ClientEvent.Chat.NextChatMessage::class.simpleName ?: return)
    }

    private fun clearAllOrderChatNotifications() {
        topNotificationsManager.dismissByTag("order_chat_message")
    }

    private fun hideNextTransferSnackBar() {
        // Dismisses only the snackbar kept in nextOrderSnackbar; nextOrderStartShown stays as it
        // is.
        nextOrderSnackbar?.let { topNotificationsManager.dismiss(it) }
    }

    private fun showNextTransferSnackBar(nextTransfer: ClientEvent.Order.NextOrderStart) {
        // After the first snackbar is shown, later calls return here, so a changed start time does
        // not replace the message.
        if (!nextOrderStartShown) {
            // Without an offset nothing is shown and the flag stays false, so a later value with
            // an offset can still be shown.
            val offset = nextTransfer.offset ?: return
            // A non-negative offset picks the "remaining" text and a negative one the "since"
            // text; both format the absolute minutes. For example, 75 is formatted as 75 minutes
            // remaining and -20 as 20 minutes since.
            val message = String.format(
                getString(
                    if (offset >= 0) R.string.next_order_start_remaining
                    else R.string.next_order_start_since
                ),
                TimeUtils.formatTimeShort(
                    minutes = abs(offset),
                    showHours = true,
                    showMinutes = true,
                )
            )
            val colors = nextTransfer.getSnackbarColors(this)
            nextOrderSnackbar = eu.velromex.library.utils.UiUtils.createTopNotificationSnackBar(
                this,
                ::getSnackbarAnchor,
                message,
                colors.first,
                colors.second,
            )
            topNotificationsManager.show(nextOrderSnackbar!!)
            nextOrderStartShown = true
        }
    }

    internal fun getSnackbarAnchor(): View =
        getVisibleChildFragments().filterIsInstance<DialogFragment>().lastOrNull()
            ?.view?.rootView?.findViewWithTag<CoordinatorLayout?>("snackbar_anchor")
            ?: binding!!.appBarMain.snackbarNotificationRoot

    private fun popBackStackToRoot() {
        // The root is the trip screen while an order is active and the start screen otherwise. The
        // pop is not inclusive, so that root stays on the stack.
        val destinationId = if (viewModel.activeOrderDetails.value == null)
            R.id.orderStartFragment else R.id.orderTripFragment
        navController.popBackStack(destinationId, false)
    }

    private fun navigateToTransfer(transferId: Long, clientEvent: ClientEvent? = null) {
        // This does nothing outside VelroMex builds.
        if (!BuildConfigHelper.isVelroMex()) return
        // The stack is popped to the root first, so the transfers screen opens directly above it.
        // The extras tell that screen which transfer and event to jump to.
        popBackStackToRoot()
        navController.navigate(
            R.id.nav_my_transfers,
            bundleOf(
                "jumpToTransferId" to transferId,
                "jumpWithClientEvent" to clientEvent,
            )
        )
    }

    /**
     * Returns true only when the event led straight to a transfer screen. Dialog-only paths and
     * ignored events return false.
     */
    private fun onClientEventClick(event: ClientEvent, fromSystemNotification: Boolean): Boolean {
        when (event) {
            is ClientEvent.Transfer -> {
                // When the BuildConfigHelper flavour check fails, transfer events are ignored.
                if (BuildConfigHelper.isVelroMex().not()) return false
                when (event.eventType) {
                    ClientTransferEventType.PRE_TIMEOUT,
                    ClientTransferEventType.NEW_BID,
                    ClientTransferEventType.TIMEOUT,
                    ClientTransferEventType.CANCELED_BID -> {
                        navigateToTransfer(event.transferId, event)
                        return true
                    }
                    ClientTransferEventType.REQUEST_STARTED -> {
                        // While an order is active the started request is ignored. Otherwise an
                        // info dialog is shown whose action shows a wait dialog and fetches the
                        // order resume. On success the back stack is popped to the graph's start
                        // destination, and the wait dialog is dismissed whether the fetch succeeds
                        // or not.
                        val currentOrderId = viewModel.activeOrderDetails.value?.id
                        if (currentOrderId != null) return false
                        DialogUtil.showInfoDialog(
                            getString(R.string.transfer_title),
                            event.localizedMessage,
                            fragmentManager = supportFragmentManager,
                            primaryAction = {
                                val fragment = WaitDialogFragment.show(getString(R.string.please_wait), supportFragmentManager)
                                viewModel.fetchOrderResume(SingleCallbacks(
                                    onSuccess = {
                                        navController.popBackStack(navController.graph.startDestinationId, false)
                                    },
                                    onFinally = { fragment.dismiss() }
                                ))
                            }
                        )
                        return false
                    }
                    ClientTransferEventType.REQUEST_CANCELED -> {
                        // When handled from a system notification, this opens the transfer at
                        // once. When it arrives in-app, it offers a cancelable dialog whose button
                        // opens the transfer.
                        if (fromSystemNotification) {
                            navigateToTransfer(event.transferId, event)
                            return true
                        } else DialogUtil.showInfoDialog(
                            title = getString(R.string.transfer_title),
                            message = event.localizedMessage,
                            fragmentManager = supportFragmentManager,
                            primaryButtonText = getString(R.string.transfer_open),
                            cancelable = true,
                            primaryAction = {
                                navigateToTransfer(event.transferId, event)
                            }
                        )
                        return false
                    }
                    else -> {
                        navigateToTransfer(event.transferId, event)
                        return true
                    }
                }
            }
            is ClientEvent.Chat -> {
                if (BuildConfigHelper.isVelroMex().not()) return false
                when (event) {
                    is ClientEvent.Chat.NextChatMessage -> {
                        if (fromSystemNotification) {
                            // From a system notification it only records a new chat notification
                            // in the badge container, keyed by requestId and only when a
                            // transferId is present, and does not navigate. An in-app click with a
                            // transferId opens that transfer.
                            if (event.transferId != null) {
                                viewModel.notificationsBadgeContainer.notifyNewChatNotification(event.requestId)
                            }
                        } else event.transferId?.let {
                            navigateToTransfer(it, event)
                            return true
                        }
                    }
                }
            }
            else -> {}
        }
        return false
    }

    /**
     * Collects the visible fragments of the activity or of the given parent. While the first
     * visible one is a NavHostFragment or TransferHostFragment, it descends into that fragment's
     * children, so the result is the visible screen inside the nested hosts.
     */
    private fun getVisibleChildFragments(
        parentFragment: Fragment? = null
    ): List<Fragment> {
        val list = (parentFragment?.childFragmentManager ?: supportFragmentManager).fragments
            .filter { it.isVisible }
            .toMutableList()
        if (list.getOrNull(0) is NavHostFragment || list.getOrNull(0) is TransferHostFragment) {
            return getVisibleChildFragments(parentFragment = list.getOrNull(0))
        }
        return list
    }

    private fun canShowOrderChatNotification(): Boolean {
        val currentVisibleFragments = getVisibleChildFragments()
        Timber.d("CurrentVisibleFragments: $currentVisibleFragments")
        // An order chat snackbar is allowed only when the trip screen is not among the visible
        // fragments.
        return currentVisibleFragments.none { it is OrderTripFragment }
    }

    private fun canShowTransferNotification(transferId: Long): Boolean {
        val currentVisibleFragments = getVisibleChildFragments()
        Timber.d("CurrentVisibleFragments: $currentVisibleFragments")
        currentVisibleFragments.forEach {
            if (it.isTransferItemFragment) {
                // The TransferViewModel comes from the transfer host of the visible item fragment.
                // If that lookup throws, the error is logged and the fragment counts as not
                // matching.
                val sharedViewModel = runCatching {
                    it.transferHostFragment!!.let { fragment ->
                        ViewModelProvider(fragment)[TransferViewModel::class.java]
                    }
                }.onFailure { e -> Timber.e(e) }.getOrNull()
                val sharedViewModelTransferId = sharedViewModel?.liveTransferDetails?.value?.transferId
                // Returns false when a visible transfer item screen already shows this transfer,
                // so no duplicate notification is raised for it.
                if (sharedViewModelTransferId != null && sharedViewModelTransferId == transferId) {
                    Timber.d("Found that $it is a transfer item fragment and the transferId of the event and the current fragments matches ($transferId).")
                    return false
                }
            }
        }
        return true
    }

    private fun startListenForServerEvents() {
        // Clears before subscribing, so a resubscription from the error handler replaces the
        // failed subscription.
        serverEventsDisposable.clear()
        serverEventsDisposable.add(viewModel.serverEvents
            .subscribe({ clientEvent ->
                val snackbarColors = clientEvent.getSnackbarColors(context = this)
                when (clientEvent) {
                    is ClientEvent.Chat -> {
                        when (clientEvent) {
                            is ClientEvent.Chat.NextChatMessage -> {
                                val orderId = viewModel.activeOrderDetails.value?.id
                                // Chat messages whose requestId is the active order's id get no
                                // transfer snackbar.
                                if (orderId != null && clientEvent.requestId == orderId) {
                                    return@subscribe
                                }
                                val transferId = clientEvent.transferId
                                // A message without a transferId, or for a transfer already on
                                // screen, is dropped.
                                if (transferId == null ||
                                    canShowTransferNotification(transferId).not()) {
                                    return@subscribe
                                }
                                showTransferChatNotificationSnackbar(
                                    colors = snackbarColors
                                ) {
                                    onClientEventClick(clientEvent, fromSystemNotification = false)
                                }
                            }
                        }
                    }
                    is ClientEvent.Transfer -> {
                        // Transfer events are handled only while the application is in the
                        // foreground.
                        if (SystemUtils.applicationInForeground(this).not()) return@subscribe
                        when (clientEvent) {
                            is ClientEvent.Transfer.Started -> {
                                // Handled directly; for REQUEST_STARTED this shows the dialog only
                                // when no order is active.
                                onClientEventClick(clientEvent, fromSystemNotification = false)
                            }
                            is ClientEvent.Transfer.Canceled -> {
                                // A cancellation brings up the in-app dialog unless that transfer
                                // is already on screen.
                                if (canShowTransferNotification(clientEvent.transferId)) {
                                    onClientEventClick(clientEvent, fromSystemNotification = false)
                                }
                            }
                            else -> {
                                val transferId = clientEvent.transferId
                                if (canShowTransferNotification(transferId).not()) {
                                    return@subscribe
                                }
                                // Any other transfer event becomes a snackbar tagged with its
                                // class name. Tapping it routes the event as an in-app click.
                                showTopNotificationSnackBar(
                                    message = clientEvent.localizedMessage,
                                    colors = snackbarColors,
                                    tag = clientEvent::class.simpleName
                                ) {
                                    onClientEventClick(clientEvent, fromSystemNotification = false)
                                }
                            }
                        }
                    }
                    else -> {}
                }
            }) {
                // On error the failure is logged and the listener subscribes again.
                Logger.e(it)
                startListenForServerEvents()
            })
    }

    private fun startListenForMainEvents() {
        mainEventsDisposable.clear()
        mainEventsDisposable.add(viewModel.mainEvents
            .subscribe({ (type, _) ->
                when (type) {
                    MainEvents.NEW_ORDER_CHAT_MESSAGE -> {
                        if (canShowOrderChatNotification()) {
                            // The flag is set before the snackbar is shown. Tapping the snackbar
                            // only pops to the root screen; the flag set here is what marks the
                            // chat for opening.
                            viewModel.openChatOnOrderResume.value = true
                            showOrderChatNotificationSnackbar(
                                clickAction = ::popBackStackToRoot
                            )
                        }
                    }
                }
            }) {
                Logger.e(it)
                startListenForMainEvents()
            })
    }

    private fun startListenForNextOrderStart() {
        // Only builds that pass the flavour check observe the next start time.
        if (BuildConfigHelper.isVelroMex().not()) return
        viewModel.liveNextTransferStart.observe(this) {
            // A null value hides the snackbar and any other value shows it; exceptions from either
            // call are swallowed by runCatching.
            runCatching {
                if (it == null) hideNextTransferSnackBar()
                else showNextTransferSnackBar(it)
            }.getOrNull()
        }
    }

    fun performCall(callInfo: CallInfoModel) {
        try {
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call;
            // a failure such as no dialer app is only logged.
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:${callInfo.callerMask}"))
            startActivity(intent)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    fun startServiceIntent() {
        try {
            // The running state is checked once, at call time. After that, repeatOnLifecycle runs
            // its block each time the activity reaches RESUMED, so a service start is requested on
            // every resume until the lifecycle is destroyed.
            if (!ForegroundService.isForegroundServiceRunning(this)) {
                lifecycleScope.launch {
                    lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                        ContextCompat.startForegroundService(this@MainActivity,
                            Intent(this@MainActivity, ForegroundService::class.java).setAction(ForegroundService.Actions.START.getActionName()))
                    }
                }
            }
        } catch (except: Exception) {
            except.printStackTrace()
        }
    }

    fun stopServiceIntent() {
        try {
            if (ForegroundService.isForegroundServiceRunning(this)) {
                ForegroundService.stopServiceIntent(this)
            }
            UiUtils.cancelCancelableNotifications(this)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    private fun recursivelyDispatchOnBackPressed(fm: FragmentManager): Boolean {
        // Returns false on an empty manager, so the recursion ends at fragments that have no
        // children.
        if (fm.fragments.isEmpty()) return false
        // Only OnBackPressed fragments that are on the back stack or visible are asked, newest
        // first. Each fragment's children are asked before the fragment itself, and any stops at
        // the first one that handles the press.
        return fm.fragments
            .filter { it is OnBackPressed && (it.isOnBackstack() || it.isVisible) }
            .asReversed()
            .any {
                if (recursivelyDispatchOnBackPressed(it.childFragmentManager)) {
                    return@any true
                }
                return@any (it as OnBackPressed).onBackPressed()
            }
    }

    private fun setupNavigationMenu() {
        // This must run before anything that touches navController or navigationBadgeManager,
        // because both depend on the fields set here.
        navigationView = binding!!.navigationView
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        this.navHostFragment = navHostFragment
        navController = navHostFragment.navController
        appBarConfiguration = AppBarConfiguration.Builder(topLevelDestinations)
            .setOpenableLayout(binding!!.drawerLayout)
            .setFallbackOnNavigateUpListener {
                false
            }
            .build()
        this.setupActionBarWithNavController(navController, appBarConfiguration!!)
        navigationView!!.setNavigationItemSelectedListener { menuItem ->
            binding!!.drawerLayout.close()
            android.os.Handler(Looper.getMainLooper()).postDelayed({
                ClickHelper.executeClickHandler(menuItem.itemId.toString()) {
                    when (menuItem.itemId) {
                        // The transfers entry passes a jump id of -1 and the business entry opens
                        // payment methods with the business tab. Any other item navigates to the
                        // destination that has the same id.
                        R.id.nav_my_transfers -> {
                            goToTransfersListFragment()
                        }
                        R.id.nav_business_trips -> {
                            goToPaymentMethodsBusiness()
                        }
                        else -> {
                            navController.navigate(
                                menuItem.itemId,
                                null,
                                NavOptions.Builder().build()
                            )
                        }
                    }
                }
            }, 400L)
            true
        }
        customizeNavigationView()
        listenForDestinationsChange()
        // The driver entry is shown only when the flavour check passes. Tapping it opens a fixed
        // web page in a new task, logs a failure if no app can open it, and closes the drawer
        // either way.
        binding!!.layoutDriver.visibility = if (BuildConfigHelper.isVelroMex()) View.VISIBLE else View.GONE
        binding!!.layoutDriver.setOnClickListener {
            ClickHelper.executeClickHandler("layoutDriver") {
                try {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    intent.setDataAndType(Uri.parse("https://taxi-app.example/register-driver.html"), "text/html")
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    startActivity(intent)
                } catch (ex: Exception) {
                    Timber.e(ex)
                } finally {
                    binding!!.drawerLayout.close()
                }
            }
        }
    }

    private fun listenForDestinationsChange() {
        // Every destination change closes the drawer, then sets up the toolbar, drawer lock and
        // buttons for the new destination.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            binding!!.drawerLayout.close()

            // Floating destinations such as dialogs hide the toolbar. Top-level screens show the
            // toolbar without a title, and all other screens show both.
            val hideTitle = destination is FloatingWindow
            showTitleEnabled(showToolbar = !hideTitle, showTitle = !topLevelDestinations.contains(destination.id) && !hideTitle)
            // Entering a root screen removes the up arrow and refreshes client data and the drawer
            // header.
            if(topLevelDestinations.contains(destination.id)) {
                supportActionBar?.setDisplayHomeAsUpEnabled(false)
                clientAccountUpdated()
            }
            // Non-root screens lock the drawer closed and hide the menu button.
            lockDrawerLayout(!topLevelDestinations.contains(destination.id), !topLevelDestinations.contains(destination.id))

            // The referral button shows only on the start screen and only while the referral
            // campaign is valid.
            binding!!.appBarMain.referralButton.visibility = if (destination.id == R.id.orderStartFragment && viewModel.referralCampaign.value?.isValid == true) View.VISIBLE else View.GONE
            binding!!.appBarMain.menuBtn.visibility =
                if (!topLevelDestinations.contains(destination.id)) View.GONE
                else View.VISIBLE
        }
    }

    private fun customizeNavigationView() {
        updateClientInfoInNavHeader()

        // The menu is cleared and inflated again each time, so items removed in an earlier pass
        // come back before this pass's rules remove them.
        navigationView!!.menu.clear()
        navigationView!!.inflateMenu(R.menu.drawer_menu)
        // Builds that fail the flavour check lose the corporate, business, referral, transfers and
        // partners entries and the driver row. Other builds show or hide the referral entry and
        // button according to campaign validity.
        if (BuildConfigHelper.isVelroMex().not()) {
            navigationView!!.menu.removeItem(R.id.nav_corporate)
            navigationView!!.menu.removeItem(R.id.nav_business_trips)
            navigationView!!.menu.removeItem(R.id.nav_referral)
            navigationView!!.menu.removeItem(R.id.nav_my_transfers)
            navigationView!!.menu.removeItem(R.id.nav_partners)
            binding!!.layoutDriver.visibility = View.GONE
        } else if (viewModel.referralCampaign.value?.isValid == true) {
            navigationView!!.menu.findItem(R.id.nav_referral)?.isVisible = true
            binding!!.appBarMain.referralButton.visibility = View.VISIBLE
            binding!!.appBarMain.referralButton.setOnClickListener {
                ClickHelper.executeClickHandler("nav_referral") {
                    navController.navigate(R.id.nav_referral)
                }
            }
        } else {
            navigationView!!.menu.findItem(R.id.nav_referral)?.isVisible = false
            binding!!.appBarMain.referralButton.visibility = View.GONE
        }
        // A value of false removes the payment and business entries; a null value, before any data
        // arrives, keeps them.
        if (viewModel.liveSideMenuActionsEnabled.value == false) {
            navigationView!!.menu.removeItem(R.id.nav_payment_methods)
            navigationView!!.menu.removeItem(R.id.nav_business_trips)
        }
        navigationView?.menu?.let { menu ->
            for (i in 0 until menu.size()) {
                val menuItem = menu.getItem(i)
                val menuRowView = menuItem.actionView
                // Rows without the custom icon or text view are skipped. Rows that have them get
                // the icon and label for their id, and ids not listed keep the layout as inflated.
                val menuIcon = menuRowView?.findViewById<ImageView>(R.id.menu_item_icon) ?: continue
                val menuTheme = menuRowView.findViewById<TextView>(R.id.menu_item_text) ?: continue
                when (menuItem.itemId) {
                    R.id.nav_debug -> {
                        // The debug entry is hidden in production builds.
                        if (BuildConfigHelper.isProduction) menuItem.isVisible = false
                        else {
                            menuIcon.setImageResource(R.drawable.ic_menu_about)
                            menuTheme.setText(R.string.nav_debug)
                        }
                    }
                    R.id.nav_referral -> {
                        menuIcon.setImageResource(R.drawable.ic_menu_referral)
                        menuTheme.setText(R.string.nav_referral)
                        menuTheme.setTextColor(ContextCompat.getColor(this, R.color.st_green))
                    }
                    R.id.nav_orders_history -> {
                        menuIcon.setImageResource(R.drawable.ic_menu_history)
                        menuTheme.setText(R.string.nav_order_history)
                    }
                    R.id.nav_my_transfers -> {
                        menuIcon.setImageResource(R.drawable.ic_menu_transfers)
                        menuTheme.setText(R.string.nav_transfers)
                    }
                    R.id.nav_payment_methods -> {
                        menuIcon.setImageResource(R.drawable.ic_menu_payment)
                        menuTheme.setText(R.string.nav_payment_methods)
                    }
                    R.id.nav_business_trips -> {
                        menuIcon.setImageResource(R.drawable.ic_menu_business)
                        menuTheme.setText(R.string.nav_business_trips)
                    }
                    R.id.nav_corporate -> {
                        menuIcon.setImageResource(R.drawable.ic_menu_corporate)
                        menuTheme.setText(R.string.nav_corporate)
                    }
                    R.id.nav_partners -> {
                        menuIcon.setImageResource(R.drawable.ic_menu_partners)
                        menuTheme.setText(R.string.nav_partners)
                    }
                    R.id.nav_contact -> {
                        menuIcon.setImageResource(R.drawable.ic_menu_contact)
                        menuTheme.setText(R.string.nav_contact)
                    }
                }
            }
        }
        // The rebuilt menu has new row views, so the badge manager is told to look up its anchors
        // again; on the first call this also creates the manager.
        navigationBadgeManager.notifyMenuHierarchyChanged()
    }

    private fun updateClientInfoInNavHeader() {
        navigationView!!.getHeaderView(0).findViewById<TextView>(R.id.clientNameTv).text = "${viewModel.clientModel.firstName} ${viewModel.clientModel.lastName}"
        navigationView!!.getHeaderView(0).setOnClickListener {
            ClickHelper.executeClickHandler("nav_profile") {
                binding!!.drawerLayout.close()
                navController.navigate(R.id.nav_profile)
            }
        }
        // A null rating shows as 5.0; otherwise the rating is shown with one decimal, so 4.67
        // shows as 4.7.
        navigationView!!.getHeaderView(0).findViewById<TextView>(R.id.ratingCount).text = String.format("%.1f", viewModel.clientModel.rating ?: 5f)
        val photoUrl = viewModel.clientModel.photoUrl
        // With no photo URL the avatar view is left as it is; otherwise Glide loads a
        // circle-cropped photo with a placeholder.
        if (photoUrl != null) {
            Glide.with(this)
                .load(photoUrl)
                .placeholder(R.drawable.male_avatar_big)
                .apply(RequestOptions.circleCropTransform())
                .into(navigationView!!.getHeaderView(0).findViewById<ImageView>(R.id.clientAvatarIv))
        }
    }

    private fun goToTransfersListFragment() {
        // The transfers list opens with a jump id of -1.
        navController.navigate(
            R.id.nav_my_transfers,
            bundleOf(
                "jumpToTransferId" to -1L
            )
        )
    }

    private fun goToPaymentMethodsBusiness() {
        navController.navigate(
            R.id.nav_payment_methods,
            bundleOf(
                "showBusinessTab" to true
            )
        )
    }

    private fun stopActivity() {
        // The user is reported offline before the activity is finished.
        viewModel.userOffline()
        SystemUtils.finishActivity(this, false)
    }

    companion object {
        /**
         * Process-wide flag, set in onCreate and cleared in onDestroy, that other code can read
         * without holding a reference to the activity.
         */
        var isRunning: Boolean = false
    }
}
