/*
 * Gathers view helpers for badges, two kinds of snackbar, the soft keyboard, a short click
 * vibration and keyboard-visibility reporting, with no state kept in the object itself. A badge is
 * attached at once if its anchor has been laid out; otherwise a global layout listener attaches it
 * later. That listener is returned in BadgeInfo so that safeDetachBadgeFromView can remove it
 * along with the badge. Both snackbar builders show for 5000 ms, slide in and share one
 * swipe-dismiss behavior. The top variant pins itself to the top of the screen through a pre-draw
 * listener that it removes when it is dismissed.
 */
package eu.velromex.library.utils

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.ResultReceiver
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.doOnLayout
import androidx.databinding.BindingAdapter
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.badge.BadgeUtils
import com.google.android.material.behavior.SwipeDismissBehavior
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import eu.velromex.library.R
import eu.velromex.library.widget.monthpicker.ResolutionHelper

object UiUtils {

    /**
     * Pairs a badge with the layout listener that attaches it, or with null when it was attached
     * at once; the same instance should be passed to safeDetachBadgeFromView.
     */
    data class BadgeInfo(
        val badgeDrawable: BadgeDrawable,
        val listener: ViewTreeObserver.OnGlobalLayoutListener?
    )

    /**
     * Finds the toolbar's navigation button by searching its descendants for the navigation
     * content description. When the toolbar has no description, a placeholder is set just for the
     * search and then cleared, so the accessibility text ends as it began. Returns the first
     * match, or null when the search finds no view.
     */
    fun Toolbar.getNavigationIconView(): View? {
        val originalContentDescription = this.navigationContentDescription
        val hadContentDescription = originalContentDescription.isNullOrEmpty().not()
        val tempContentDescription = if (hadContentDescription) {
            originalContentDescription
        } else {
            "navigationIcon"
        }
        /**
         * The description has to be in place before the search, because findViewsWithText matches
         * content descriptions here.
         */
        this.navigationContentDescription = tempContentDescription
        val candidateViews = arrayListOf<View>()
        this.findViewsWithText(
            candidateViews,
            tempContentDescription,
            View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION,
        )
        /**
         * Only the placeholder is cleared; an existing description was never replaced.
         */
        if (!hadContentDescription) {
            this.navigationContentDescription = null
        }
        var navigationIconView: View? = null
        if (candidateViews.isNotEmpty()) {
            navigationIconView = candidateViews.first()
        }
        return navigationIconView
    }

    /**
     * Data binding adapter for shimmer_show: true shows the layout and starts the animation, and
     * false hides the layout and stops the animation.
     */
    @JvmStatic
    @BindingAdapter("bind:shimmer_show")
    fun setShimmerVisibility(shimmerLayout: ShimmerFrameLayout, show: Boolean) {
        if (show) {
            shimmerLayout.visibility = View.VISIBLE
            shimmerLayout.startShimmer()
        } else {
            shimmerLayout.visibility = View.GONE
            shimmerLayout.stopShimmer()
        }
    }

    /**
     * Detaching alone would leave a pending layout listener that attaches the badge again on the
     * next layout pass, so the listener is removed as well.
     */
    fun safeDetachBadgeFromView(
        anchorView: View,
        badgeInfo: BadgeInfo
    ) {
        BadgeUtils.detachBadgeDrawable(badgeInfo.badgeDrawable, anchorView)
        anchorView.viewTreeObserver.removeOnGlobalLayoutListener(badgeInfo.listener)
    }

    /**
     * Builds a badge with a two-character limit, a custom text style and a red background, then
     * attaches it and returns it with any deferred listener.
     */
    fun attachBadgeOnView(
        context: Context,
        view: View,
        options: ((BadgeDrawable) -> Unit)? = null,
    ): BadgeInfo {
        val badge = BadgeDrawable.create(context).apply {
            this.maxCharacterCount = 2
            this.setTextAppearance(R.style.TextAppearanceCustom_Badge)
            this.backgroundColor = ContextCompat.getColor(context, R.color.snackbar_red)

            // options runs after the defaults, so anything the caller sets overrides them.
            options?.invoke(this)
        }
        val onGlobalLayoutListener = attachBadgeOnView(view, badge)
        return BadgeInfo(badge, onGlobalLayoutListener)
    }

    /**
     * BadgeUtils places the badge from the anchor's bounds, so the badge is attached only once the
     * view has been laid out. Until then the work is deferred to a global layout listener, which
     * stays registered and attaches again on each layout pass until it is removed. Returns null
     * when the badge was attached at once.
     */
    fun attachBadgeOnView(
        view: View,
        badge: BadgeDrawable,
    ): ViewTreeObserver.OnGlobalLayoutListener? {
        var onGlobalLayoutListener: (ViewTreeObserver.OnGlobalLayoutListener)? = null
        if (view.isLaidOut) {
            BadgeUtils.attachBadgeDrawable(badge, view)
        } else {
            onGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
                BadgeUtils.attachBadgeDrawable(badge, view)
            }
            val treeObserver = view.viewTreeObserver
            treeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener)
        }
        return onGlobalLayoutListener
    }

    /**
     * Builds a 5-second top banner snackbar with a drawable background, horizontal padding,
     * elevation 10 and one line of bold text that ends in an ellipsis. With onClickAction, tapping
     * the body runs the action and then dismisses the snackbar, and the "open" action button runs
     * it as well. rootLayout is invoked once, inside make.
     */
    fun createTopNotificationSnackBar(
        context: Context,
        rootLayout: () -> View,
        message: String,
        @ColorInt backgroundColor: Int? = null,
        @ColorInt textColor: Int? = null,
        onClickAction: (() -> Unit)? = null,
    ): Snackbar {
        val snackBar = Snackbar.make(
            rootLayout(),
            message,
            5_000
        )
        val customSnackView = snackBar.view
        val appearanceDrawable = ContextCompat.getDrawable(
            context,
            R.drawable.transfer_snackbar_background
        )

        if (backgroundColor != null) {
            snackBar.setBackgroundTint(backgroundColor)
        }
        customSnackView.background = appearanceDrawable
        val margin = ResolutionHelper.transformDpToPx(16, context)
        snackBar.view.setPadding(margin, 0, margin, 0)
        ViewCompat.setElevation(snackBar.view, 10f)
        onClickAction?.let { onClick ->
            snackBar.view.setOnClickListener {
                onClick()
                snackBar.dismiss()
            }
            snackBar.setActionTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.black
                )
            )
            snackBar.setAction(context.getString(R.string.button_open)) {
                onClick()
            }
        }
        // The message view is reached through Material's own snackbar_text id, which is the only
        // handle into the default snackbar layout.
        val textView = snackBar.view.findViewById<TextView>(
            com.google.android.material.R.id.snackbar_text
        )
        textView.maxLines = 1
        textView.ellipsize = TextUtils.TruncateAt.END
        val usedTextColor = textColor ?: ContextCompat.getColor(context, R.color.black)
        textView.setTextColor(usedTextColor)
        textView.typeface = ResourcesCompat.getFont(context, R.font.nunitosans_bold)

        snackBar.animationMode = BaseTransientBottomBar.ANIMATION_MODE_SLIDE
        addSwipeDismissBehavior(snackBar)

        // Until the snackbar is dismissed, the pre-draw listener re-applies the top placement before
        // every draw of the snackbar view. If the parent is not a CoordinatorLayout, the cast fails
        // inside runCatching and the layout is left as it is. Returning true lets the draw go
        // ahead.
        val preDrawListener = ViewTreeObserver.OnPreDrawListener {
            runCatching {
                val lp = snackBar.view.layoutParams as CoordinatorLayout.LayoutParams
                lp.apply {
                    gravity = Gravity.TOP
                    topMargin = 0
                    bottomMargin = ResolutionHelper.transformDpToPx(4, context)
                    leftMargin = ResolutionHelper.transformDpToPx(16, context)
                    rightMargin = ResolutionHelper.transformDpToPx(16, context)
                }
                snackBar.view.layoutParams = lp
            }
            true
        }
        snackBar.view.viewTreeObserver.addOnPreDrawListener(preDrawListener)
        // Removing the listener on dismissal stops it from running against a snackbar that is gone
        // and lets the observer release it.
        snackBar.addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
            override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                snackBar.view.viewTreeObserver.removeOnPreDrawListener(preDrawListener)
            }
        })
        return snackBar
    }
    /**
     * Builds a 5-second snackbar whose default content is covered by an inflated banner. The
     * snackbar background is made transparent, its padding is cleared, and the banner is inserted
     * at index 0 of the SnackbarLayout. Colors are resource ids resolved through getColor. Tapping
     * the banner runs onClickAction, if there is one, and always dismisses the snackbar.
     */
    fun createSnackBarWithOpenOption(
        context: Context,
        layoutInflater: LayoutInflater,
        rootLayout: View,
        message: String,
        @ColorRes bkgColorResId: Int? = null,
        @ColorRes textColorResId: Int? = null,
        onClickAction: (() -> Unit)? = null,
    ): Snackbar {
        val snackbar = Snackbar.make(
            rootLayout,
            message,
            5_000
        )
        snackbar.view.setBackgroundColor(getColor(context, R.color.transparent))
        // Throws ClassCastException if the snackbar view is not a SnackbarLayout.
        val snackbarLayout = snackbar.view as Snackbar.SnackbarLayout

        // Inflated with a null parent, so the root's layout_ attributes are ignored and addView
        // supplies SnackbarLayout parameters instead.
        val banner = layoutInflater.inflate(R.layout.transfer_snackbar_open_btn, null)
        val msgTv = banner.findViewById<TextView>(R.id.msg)
        msgTv.text = message
        if (textColorResId != null) {
            msgTv.setTextColor(getColor(context, textColorResId))
            banner.findViewById<TextView>(R.id.openOption)
                .setTextColor(getColor(context, textColorResId))
        }
        banner.setOnClickListener {
            onClickAction?.invoke()
            snackbar.dismiss()
        }
        if (bkgColorResId != null) {
            banner.findViewById<CardView>(R.id.banner_transfer_event).setCardBackgroundColor(
                getColor(context, bkgColorResId)
            )
        }
        ViewCompat.setElevation(banner, 5f)
        snackbar.animationMode = BaseTransientBottomBar.ANIMATION_MODE_SLIDE
        addSwipeDismissBehavior(snackbar)
        snackbarLayout.setPadding(0, 0, 0, 0)
        // Index 0 places the banner ahead of the default message and action views inside the
        // layout.
        snackbarLayout.addView(banner, 0)

        return snackbar
    }

    /**
     * Allows a swipe in any direction. The alpha distances are fractions of the view width: on a
     * 400 px wide snackbar, fading starts after 40 px of swipe and the view is fully transparent
     * at 240 px.
     */
    private fun addSwipeDismissBehavior(snackbar: Snackbar) {
        val behavior = object : BaseTransientBottomBar.Behavior() {
            override fun canSwipeDismissView(child: View): Boolean {
                return super.canSwipeDismissView(child)
            }
        }

        behavior.setStartAlphaSwipeDistance(0.1f)
        behavior.setEndAlphaSwipeDistance(0.6f)
        behavior.setSwipeDirection(SwipeDismissBehavior.SWIPE_DIRECTION_ANY)
        snackbar.behavior = behavior
    }

    /**
     * API 23 and above use Context.getColor, which applies the current theme; older versions fall
     * back to the deprecated Resources.getColor.
     */
    fun getColor(context: Context, colorResId: Int): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            context.getColor(colorResId)
        } else {
            @Suppress("DEPRECATION")
            context.resources.getColor(colorResId)
        }
    }

    /**
     * Works through the window's soft input state rather than through a direct call to the input
     * method.
     */
    fun showKbd(act: AppCompatActivity) {
        act.window
            .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    }

    /**
     * ALWAYS_HIDDEN keeps the keyboard hidden whenever the window gains focus.
     */
    fun hideKbd(act: AppCompatActivity) {
        act.window
            .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }

    /**
     * A null context makes this a no-op; the view goes to showSoftInput as it is, with no flags.
     */
    fun showKbd(context: Context?, view: View?) {
        if (context == null) {
            return
        }
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(view, 0)
    }

    /**
     * Returns the InputMethodManager result and uses the view's window token, which is null while
     * the view is detached.
     */
    fun hideKbd(
        context: Context,
        view: View,
    ): Boolean {
        return (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * For callers that hold only a window token, for instance after the view has been detached.
     */
    fun hideKbd(
        context: Context,
        windowToken: IBinder,
    ): Boolean {
        return (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(windowToken, 0)
    }

    /**
     * receiveResultCallback runs on the main looper once the input method reports a result,
     * whatever the resultCode is.
     */
    fun hideKbd(
        context: Context,
        view: View,
        receiveResultCallback: () -> Unit,
    ): Boolean {
        return (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(
                view.windowToken,
                0,
                object : ResultReceiver(Handler(Looper.getMainLooper())) {
                    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                        super.onReceiveResult(resultCode, resultData)
                        receiveResultCallback()
                    }
                },
            )
    }

    /**
     * Gives a click vibration of 10 ms at default amplitude on API 26 and above, and 30 ms on
     * older versions.
     */
    fun vibrateClick(applicationContext: Context) {
        val service = applicationContext.getSystemService(Context.VIBRATOR_SERVICE)
        val v = service as Vibrator
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            v.vibrate(VibrationEffect.createOneShot(10, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            @Suppress("DEPRECATION")
            v.vibrate(30)
        }
    }

    fun View.addKeyboardListener(keyboardCallback: (Boolean) -> Unit) {
        // Reports IME visibility changes once the view has been laid out
        doOnLayout { view ->
            ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets ->
                keyboardCallback(insets.isVisible(WindowInsetsCompat.Type.ime()))
                // The insets are returned unconsumed so that dispatch continues to the children,
                // and the callback receives true while the IME is visible.
                insets
            }
        }
    }
}
