/*
 * Builds the navigation action from transfer details to transfer info, carrying an optional
 * transition name as its only argument.
 */
package eu.velromex.client.main.transfer.details

import android.os.Bundle

import androidx.navigation.NavDirections

import eu.velromex.client.R

class TransferDetailsFragmentDirections private constructor() {

    companion object {
        fun toTransferInfoFragment(transitionName: String?): NavDirections =
            ToTransferInfoFragment(
                transitionName
            )
    }

    private data class ToTransferInfoFragment(val transitionName: String?) : NavDirections {
        override val actionId: Int = R.id.toTransferInfoFragment

        override val arguments: Bundle
            get() {
                // A fresh Bundle is built on every read, and a null transitionName is still stored
                // under its key.
                val result = Bundle()
                result.putString(
                    "transitionName"
                    , this.transitionName
                )
                return result
            }
    }
}
