/*
 * Builds dialog fragments from plain arguments and shows them at once. Each helper packs its
 * arguments into a serializable bundle object and stores it under the fragment's ARG_BUNDLE key.
 * It then shows the fragment with its class's simple name as the tag and returns it, so the caller
 * can keep or dismiss it.
 */
package eu.velromex.client.widget.dialog

import android.os.Bundle
import android.text.SpannedString
import androidx.fragment.app.FragmentManager
import eu.velromex.library.repository.model.notification.Notification

object DialogUtil {

    fun showInfoDialog(
        title: String? = null,
        message: String? = null,
        spannedMessage: SpannedString? = null,
        fragmentManager: FragmentManager,
        primaryButtonText: String? = null,
        cancelable: Boolean = false,
        primaryAction: (() -> Unit)? = null,
        onDismiss: (() -> Unit)? = null
    ): InfoDialogFragment {
        // Both buttons end in onDismiss: OK runs primaryAction first, and close runs onDismiss
        // alone. cancelable only turns the close button on; no close label or image is set.
        val bundle = InfoDialogFragment.InfoDialogBundle(
            title = title,
            message = message,
            messageSpanned = spannedMessage,
            drawable = null,
            actionOk = primaryButtonText,
            actionClose = null,
            closeButtonEnabled = cancelable,
            callbackOk = {
                primaryAction?.invoke()
                onDismiss?.invoke()
            },
            callbackClose = { onDismiss?.invoke() }
        )
        return InfoDialogFragment.newInstance(Bundle().apply {
            putSerializable(InfoDialogFragment.ARG_BUNDLE, bundle)
        }).also { it.show(fragmentManager, InfoDialogFragment::class.java.simpleName) }
    }

    fun showOkCancelDialog(
        title: String? = null,
        message: String? = null,
        spannedMessage: SpannedString? = null,
        yesNo: Boolean = false,
        positiveActionText: String? = null,
        negativeActionText: String? = null,
        onOk: (() -> Unit)? = null,
        onCancel: (() -> Unit)? = null,
        fragmentManager: FragmentManager
    ): OkCancelDialogFragment {
        // Arguments go in by position, so this order must match the bundle constructor's parameter
        // order.
        val bundle = OkCancelDialogFragment.OkCancelDialogBundle(
            title, message, spannedMessage, yesNo, positiveActionText, negativeActionText, onOk, onCancel
        )
        return OkCancelDialogFragment.newInstance(Bundle().apply {
            putSerializable(OkCancelDialogFragment.ARG_BUNDLE, bundle)
        }).also { it.show(fragmentManager, OkCancelDialogFragment::class.java.simpleName) }
    }

    /**
     * A notification gets only a title and a message: no button text, and, by the default, no
     * close button.
     */
    fun showNotificationDialog(notification: Notification, fragmentManager: FragmentManager): InfoDialogFragment =
        showInfoDialog(title = notification.title, message = notification.message, fragmentManager = fragmentManager)
}
