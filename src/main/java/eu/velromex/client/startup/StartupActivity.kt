/*
 * Runs the app's startup sequence: it shows the splash screen, opens a server configuration screen
 * first in non-production builds, then sends pending crash reports, uploads logs and checks an
 * invitation link before asking for notification permission. The login result from the view model
 * then picks the next screen: MainActivity, AuthActivity, or ConsentsActivity, which is first
 * shown through a dialog. The activity's own launch intent is retargeted and forwarded, so its
 * extras travel to whichever screen comes next. RxJava 2 and RxJava 3 subscriptions are kept in
 * separate containers, and both are disposed in onDestroy.
 */
package eu.velromex.client.startup

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import com.google.firebase.crashlytics.FirebaseCrashlytics
import eu.velromex.client.ClientApplication
import eu.velromex.client.R
import eu.velromex.client.auth.AuthActivity
import eu.velromex.client.main.MainActivity
import eu.velromex.client.main.consents.ConsentsActivity
import eu.velromex.client.utils.BuildConfigHelper
import eu.velromex.client.widget.dialog.DialogUtil
import eu.velromex.library.di.VelroMexLibrary
import eu.velromex.library.repository.model.account.ConsentType
import eu.velromex.library.repository.model.notification.Notification
import eu.velromex.library.system.logging.LoggingManager
import eu.velromex.library.utils.BaseFullScreenActivity
import eu.velromex.library.utils.rxpermissions.Permission
import eu.velromex.library.utils.rxpermissions.RxPermissions
import io.reactivex.rxjava3.core.Observable
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.launch
import timber.log.Timber

class StartupActivity: BaseFullScreenActivity() {

    /**
     * This is a plain field and is not kept in saved state, so a recreated instance starts at
     * false again.
     */
    private var serverConfigActivityShown = false
    private val compositeDisposable = CompositeDisposable()
    /**
     * RxJava 3 container for the permission stream, kept apart from the RxJava 2 container above
     * because the two libraries have different disposable types.
     */
    private val compositeDisposablev3 = io.reactivex.rxjava3.disposables.CompositeDisposable()

    private val viewModel: StartupViewModel by viewModels()

    /**
     * The configuration screen must return RESULT_OK; any other result leaves this activity on its
     * layout with nothing further started. The library is initialised before init, because init
     * queries VelroMexLibrary for file logging.
     */
    private val requestServerConfig = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode != Activity.RESULT_OK) {
            return@registerForActivityResult
        }
        initVelroMexLibrary()
        init()
    }

    /**
     * After the consents screen succeeds, login is retried with true; the subscription made in
     * login is still active, so the new result goes through the same routing handler.
     */
    private val requestConsents = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode != Activity.RESULT_OK) {
            return@registerForActivityResult
        }
        viewModel.clientLogin(true)
    }

    override fun onApplyFullScreen() {
        super.onApplyFullScreen()
        this.setStatusBarAndNavigationColor(lightStatusBars = false, lightNavigationBars = false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val splashScreen = installSplashScreen()
        // Passing null instead of savedInstanceState means the superclass restores no saved state,
        // so startup always runs from a clean state.
        super.onCreate(null)
        // A condition that is always false lets the splash screen dismiss as soon as the first
        // frame is drawn.
        splashScreen.setKeepOnScreenCondition { false }

        Timber.d("On create StartupActivity")
        Timber.d("Intent extras: ${intent.extras}")

        setContentView(R.layout.activity_startup)

        // In non-production builds init is deferred until the configuration screen returns OK
        // through requestServerConfig.
        if (!BuildConfigHelper.isProduction && !serverConfigActivityShown) {
            val intent = Intent(this, ServerConfigActivity::class.java).apply {
                // The launch extras are copied so the configuration screen receives the same
                // payload this activity got.
                putExtras(getIntent())
            }
            requestServerConfig.launch(intent)
            serverConfigActivityShown = true
            return
        }

        init()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Timber.d("New intent: $intent")
    }

    override fun onDestroy() {
        compositeDisposable.dispose()
        compositeDisposablev3.dispose()
        super.onDestroy()
    }

    /**
     * Crash reports and log uploads run first; permission checking, and therefore login, runs only
     * inside the invitation-link callback.
     */
    private fun init() {
        FirebaseCrashlytics.getInstance().sendUnsentReports()

        uploadPendingLogs()

        viewModel.checkInvitationLink(intent) {
            checkAppPermissions()
        }
    }

    private fun initVelroMexLibrary() {
        (application as ClientApplication).initVelroMexLibrary()
    }

    /**
     * Failures here are only logged so that a logging problem cannot stop startup.
     */
    private fun uploadPendingLogs() {
        try {
            if (VelroMexLibrary.useFileLogging()) {
                LoggingManager.oneTimeUpload(false)
            }
        } catch (exc: Exception) {
            Timber.e(exc)
        }
    }

    private fun checkAppPermissions() {
        lifecycleScope.launch {
            // The permission request waits until the activity is resumed, so it is not started
            // while the activity is in the background.
            lifecycle.withResumed {
                val rxPermissions = RxPermissions(this@StartupActivity)

                // check Notifications permission
                val requestObservable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    rxPermissions.requestEach(
                        Manifest.permission.POST_NOTIFICATIONS
                    )
                } else {
                    // Below Android 13 notifications need no runtime permission, so a granted
                    // Permission is emitted and the same pipeline runs on every version.
                    Observable.just(
                        Permission(
                            Manifest.permission.POST_NOTIFICATIONS,
                            true
                        )
                    )
                }

                compositeDisposablev3.add(
                    requestObservable
                        .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                        .doFinally {
                            // doFinally runs after completion, after an error, or on disposal, so
                            // login proceeds whether the permission is granted, denied or fails.
                            login()
                        }
                        .subscribe(
                            {
                                Timber.d("Permission ${it.name} granted: ${it.granted}")
                            },
                            {
                                Timber.e("Error while asking for notifications permission: ${it.localizedMessage}")
                            }
                        )
                )
            }
        }
    }

    /**
     * The result subscription is set up before clientLogin is triggered at the end of this method.
     */
    private fun login() {
        val disposable = viewModel.loginResultSubject
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe (
                { loginResult ->
                    val (result, clientModel, consentType) = loginResult
                    val activityClass: Class<*>
                    activityClass = when (result) {
                        LoginStatus.SUCCESS -> MainActivity::class.java
                        LoginStatus.NOT_REGISTERED,
                        LoginStatus.ACCOUNT_BANNED,
                        LoginStatus.MISSING_LOGIN_DETAILS,
                        LoginStatus.MISSING_USER_INFO,
                        LoginStatus.OTHER,
                        LoginStatus.PENDING_APPROVAL -> AuthActivity::class.java
                        LoginStatus.MISSING_CONSENT -> ConsentsActivity::class.java
                    }
                    // Retargets the activity's own intent object instead of building a new one, so
                    // all launch extras are carried to the next screen.
                    val intent = intent.apply {
                        setClass(this@StartupActivity, activityClass)
                    }
                    if (result == LoginStatus.MISSING_CONSENT) {
                        // This cast relies on the view model supplying a consent type whenever the
                        // status is MISSING_CONSENT.
                        val type = consentType as ConsentType
                        val message = getString(when (type) {
                            ConsentType.TC -> R.string.terms_new_version
                            ConsentType.PP -> R.string.privacy_policy_new_version
                            ConsentType.TC_AND_PP -> R.string.terms_privacy_policy_new_version
                        })


                        // Returning after the dialog keeps this activity alive; the flow continues
                        // through requestConsents once the user accepts.
                        DialogUtil.showInfoDialog(message = message, primaryAction = {
                            val i = Intent(this, activityClass).apply {
                                putExtra("extra.consents.consent_type", type)
                            }
                            requestConsents.launch(i)
                        }, fragmentManager = supportFragmentManager)
                        return@subscribe
                    }

                    if (result == LoginStatus.MISSING_USER_INFO) {
                        intent.putExtra("extra.auth.missinguserinfo", true)
                    }

                    clientModel?.orderDetails?.let {
                        intent.putExtra("extra.resumeorder", it)
                    }

                    clientModel?.debt?.let {
                        // Debt is forwarded only when it is positive; a value of 0 or less adds no
                        // extra.
                        if (it.value > 0) {
                            intent.putExtra("extra.debt", it)
                        }
                    }

                    clientModel?.paymentMethods?.let {
                        intent.putExtra("extra.paymentmethods", it)
                    }

                    this.intent.extras?.let { bundle ->
                        val notification = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            // On API 33 and later the typed getSerializable overload is used;
                            // older versions use the untyped call with a safe cast, which gives
                            // null for a different type.
                            bundle.getSerializable("notification_message", Notification::class.java)
                        } else bundle.getSerializable("notification_message") as? Notification
                        notification?.let {
                            intent.putExtra("notification_message", it)
                        }
                    }

                    // Clearing the task removes this startup screen from the back stack before it
                    // finishes.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(intent)
                    finish()
                },
                {
                    Timber.e(it)
                    it.printStackTrace()
                }
            )
        compositeDisposable.add(disposable)

        // takeIf makes the value either true or null, never false. For example, a missing extra
        // gives false, which becomes null.
        val forceContinue = intent?.getBooleanExtra("extra.consents.all.accepted", false)?.takeIf { it }
        // The flag is removed so that a later login from this same intent does not force
        // continuation again.
        intent?.removeExtra("extra.consents.all.accepted")

        viewModel.clientLogin(forceContinue)
    }
}
