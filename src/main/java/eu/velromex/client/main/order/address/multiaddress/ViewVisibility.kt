/*
 * View extensions that show a view or remove it from layout according to a flag.
 */
package eu.velromex.client.main.order.address.multiaddress

import android.view.View

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.showWithState(show: Boolean) = if (show) visible() else gone()
