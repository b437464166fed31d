/*
 * Builds the navigation action from the transfers list to transfer details. It packs the
 * transition name, the transfer id, an optional model and an optional event into the argument
 * bundle under fixed keys. Callers must go through the companion factory, because the action class
 * and its constructor are private.
 */
package eu.velromex.client.main.transfer.list

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import eu.velromex.client.R
import eu.velromex.library.repository.model.events.ClientEvent
import eu.velromex.library.repository.model.transfer.client.ClientTransferModel
import java.io.Serializable

class TransfersListFragmentDirections private constructor() {
  private data class ToTransferDetailsFragment(
    val transitionName: String?,
    val transferId: Long,
    val completeTransferModel: ClientTransferModel? = null,
    val clientEvent: ClientEvent? = null
  ) : NavDirections {
    override val actionId: Int = R.id.toTransferDetailsFragment

    /**
     * The bundle is rebuilt on every read of arguments.
     */
    override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        result.putString("transitionName", this.transitionName)
        result.putLong("transferId", this.transferId)
        // Picks parcelable or serializable storage by checking the model class at runtime. A null
        // model is still written under its key as null. If the class is neither, reading arguments
        // throws.
        if (Parcelable::class.java.isAssignableFrom(ClientTransferModel::class.java)) {
          result.putParcelable("completeTransferModel", this.completeTransferModel as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(ClientTransferModel::class.java)) {
          result.putSerializable("completeTransferModel", this.completeTransferModel as Serializable?)
        } else {
          throw UnsupportedOperationException(ClientTransferModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Makes the same choice for the event. This check runs after the model's check, so a model
        // failure throws first.
        if (Parcelable::class.java.isAssignableFrom(ClientEvent::class.java)) {
          result.putParcelable("clientEvent", this.clientEvent as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(ClientEvent::class.java)) {
          result.putSerializable("clientEvent", this.clientEvent as Serializable?)
        } else {
          throw UnsupportedOperationException(ClientEvent::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    /**
     * transitionName may be null. The model and the event default to null when they are not given.
     */
    fun toTransferDetailsFragment(
      transitionName: String?,
      transferId: Long,
      completeTransferModel: ClientTransferModel? = null,
      clientEvent: ClientEvent? = null
    ): NavDirections = ToTransferDetailsFragment(transitionName, transferId, completeTransferModel, clientEvent)
  }
}
