// Stand-in for StfalconImageViewer (a JitPack-only library): a full-screen dialog that shows the
// image at the start position, loaded by the caller's loader, under the overlay view.
package com.stfalcon.imageviewer

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView

/**
 * Shows only the start image, with no swiping between images, and ignores the animate flag and the
 * transition view; the change listener fires once, on show, and an empty list shows just the
 * overlay.
 */
class StfalconImageViewer<T> private constructor(private val builder: Builder<T>) {
    private var dialog: Dialog? = null

    fun show(animate: Boolean) {
        val context = builder.context
        val root = FrameLayout(context)
        if (builder.images.isNotEmpty()) {
            val position = builder.startPosition.coerceIn(0, builder.images.lastIndex)
            val image = ImageView(context)
            builder.imageLoader(image, builder.images[position])
            root.addView(image, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            builder.imageChangeListener?.invoke(position)
        }
        builder.overlayView?.let { overlay ->
            (overlay.parent as? ViewGroup)?.removeView(overlay)
            root.addView(overlay)
        }
        dialog = Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen).apply {
            setContentView(root)
            if (!builder.hiddenStatusBar) window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            show()
        }
    }

    fun close() {
        dialog?.dismiss()
        dialog = null
    }

    class Builder<T>(internal val context: Context, internal val images: List<T>, internal val imageLoader: (ImageView, T) -> Unit) {
        internal var startPosition = 0
        internal var overlayView: View? = null
        internal var hiddenStatusBar = true
        internal var imageChangeListener: ((Int) -> Unit)? = null
        private var transitionView: ImageView? = null

        fun withTransitionFrom(imageView: ImageView?) = apply { transitionView = imageView }
        fun withImageChangeListener(listener: (Int) -> Unit) = apply { imageChangeListener = listener }
        fun withStartPosition(position: Int) = apply { startPosition = position }
        fun withOverlayView(view: View?) = apply { overlayView = view }
        fun withHiddenStatusBar(hidden: Boolean) = apply { hiddenStatusBar = hidden }
        fun build() = StfalconImageViewer(this)
    }
}
