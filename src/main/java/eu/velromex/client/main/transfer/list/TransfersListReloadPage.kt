/*
 * Inflates the transfer-list placeholder item; attachToParent decides whether the inflated view is
 * added to parent.
 */
package eu.velromex.client.main.transfer.list

import android.view.LayoutInflater
import android.view.ViewGroup
import eu.velromex.client.databinding.TransferListItemPlaceholderBinding

fun transfersListReloadPage(inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean) =
    TransferListItemPlaceholderBinding.inflate(inflater, parent, attachToParent)
