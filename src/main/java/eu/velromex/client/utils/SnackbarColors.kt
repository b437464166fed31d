/*
 * Picks resolved snackbar colours for client events and for order chat. The text colour is always
 * white.
 */
package eu.velromex.client.utils

import android.content.Context
import androidx.core.content.ContextCompat
import eu.velromex.client.R
import eu.velromex.library.repository.model.events.ClientEvent

/**
 * Background and text colour of the top snackbar that announces the event.
 */
fun ClientEvent.getSnackbarColors(context: Context): Pair<Int, Int> {
    // The branch order matters. The specific transfer cases come before the general Transfer case,
    // so a Canceled transfer gets red rather than green, and PreTimeout gets orange.
    val background = when (this) {
        is ClientEvent.Chat -> R.color.st_blue
        is ClientEvent.Transfer.Canceled, is ClientEvent.Transfer.Timeout, is ClientEvent.Transfer.BidCanceled -> R.color.st_red
        is ClientEvent.Transfer.PreTimeout -> R.color.st_orange
        is ClientEvent.Transfer -> R.color.st_green
        is ClientEvent.Order -> R.color.st_orange
    }
    return ContextCompat.getColor(context, background) to ContextCompat.getColor(context, R.color.white)
}

fun Context.getOrderChatSnackbarColors(): Pair<Int, Int> =
    ContextCompat.getColor(this, R.color.st_blue) to ContextCompat.getColor(this, R.color.white)
