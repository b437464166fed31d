/*
 * Carries the transfer details screen's arguments: a transition name, a transfer id, and an
 * optional transfer model and client event. The same four values are written to and read from
 * either a Bundle or a SavedStateHandle, and each reader uses its writer's keys. The two model
 * types are checked at run time for Parcelable or Serializable. A type that is neither makes
 * writing throw, and also reading when its key is present.
 */
package eu.velromex.client.main.transfer.details

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import eu.velromex.library.repository.model.events.ClientEvent
import eu.velromex.library.repository.model.transfer.client.ClientTransferModel
import java.io.Serializable

/**
 * transitionName is required but may be null. The model and the event default to null.
 */
data class TransferDetailsFragmentArgs(
  val transitionName: String?,
  val transferId: Long,
  val completeTransferModel: ClientTransferModel? = null,
  val clientEvent: ClientEvent? = null
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("transitionName", this.transitionName)
    result.putLong("transferId", this.transferId)
    // Parcelable is tried before Serializable. A null model is still put under its key, so reading
    // it back gives null rather than a missing key.
    if (Parcelable::class.java.isAssignableFrom(ClientTransferModel::class.java)) {
      result.putParcelable("completeTransferModel", this.completeTransferModel as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(ClientTransferModel::class.java)) {
      result.putSerializable("completeTransferModel", this.completeTransferModel as Serializable?)
    } else {
      throw UnsupportedOperationException(ClientTransferModel::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    // clientEvent follows the same rule as completeTransferModel. An event type that is neither
    // kind throws even when the event itself is null.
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

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("transitionName", this.transitionName)
    result.set("transferId", this.transferId)
    if (Parcelable::class.java.isAssignableFrom(ClientTransferModel::class.java)) {
      result.set("completeTransferModel", this.completeTransferModel as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(ClientTransferModel::class.java)) {
      result.set("completeTransferModel", this.completeTransferModel as Serializable?)
    } else {
      throw UnsupportedOperationException(ClientTransferModel::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    if (Parcelable::class.java.isAssignableFrom(ClientEvent::class.java)) {
      result.set("clientEvent", this.clientEvent as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(ClientEvent::class.java)) {
      result.set("clientEvent", this.clientEvent as Serializable?)
    } else {
      throw UnsupportedOperationException(ClientEvent::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): TransferDetailsFragmentArgs {
      // Sets the class loader so the bundle can rebuild the app's own Parcelable or Serializable
      // classes.
      bundle.setClassLoader(TransferDetailsFragmentArgs::class.java.classLoader)
      // transitionName must be present as a key, though its value may be null. A missing key
      // throws before transferId is checked.
      val __transitionName : String?
      if (bundle.containsKey("transitionName")) {
        __transitionName = bundle.getString("transitionName")
      } else {
        throw IllegalArgumentException("Required argument \"transitionName\" is missing and does not have an android:defaultValue")
      }
      val __transferId : Long
      // A Bundle with only transferId therefore fails on transitionName. One with transitionName
      // null and transferId 5 yields args(null, 5, null, null).
      if (bundle.containsKey("transferId")) {
        __transferId = bundle.getLong("transferId")
      } else {
        throw IllegalArgumentException("Required argument \"transferId\" is missing and does not have an android:defaultValue")
      }
      val __completeTransferModel : ClientTransferModel?
      if (bundle.containsKey("completeTransferModel")) {
        // An absent key means null. A present key is cast straight to ClientTransferModel.
        if (Parcelable::class.java.isAssignableFrom(ClientTransferModel::class.java) ||
            Serializable::class.java.isAssignableFrom(ClientTransferModel::class.java)) {
          __completeTransferModel = bundle.get("completeTransferModel") as ClientTransferModel?
        } else {
          throw UnsupportedOperationException(ClientTransferModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __completeTransferModel = null
      }
      val __clientEvent : ClientEvent?
      if (bundle.containsKey("clientEvent")) {
        if (Parcelable::class.java.isAssignableFrom(ClientEvent::class.java) ||
            Serializable::class.java.isAssignableFrom(ClientEvent::class.java)) {
          __clientEvent = bundle.get("clientEvent") as ClientEvent?
        } else {
          throw UnsupportedOperationException(ClientEvent::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __clientEvent = null
      }
      return TransferDetailsFragmentArgs(__transitionName, __transferId, __completeTransferModel, __clientEvent)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): TransferDetailsFragmentArgs {
      val __transitionName : String?
      if (savedStateHandle.contains("transitionName")) {
        __transitionName = savedStateHandle["transitionName"]
      } else {
        throw IllegalArgumentException("Required argument \"transitionName\" is missing and does not have an android:defaultValue")
      }
      // Declared nullable only so that a stored null can be caught before the constructor needs a
      // Long.
      val __transferId : Long?
      if (savedStateHandle.contains("transferId")) {
        // The handle holds objects, so a transferId key whose value is null is rejected here
        // instead of being unboxed.
        __transferId = savedStateHandle["transferId"]
        if (__transferId == null) {
          throw IllegalArgumentException("Argument \"transferId\" of type long does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"transferId\" is missing and does not have an android:defaultValue")
      }
      val __completeTransferModel : ClientTransferModel?
      if (savedStateHandle.contains("completeTransferModel")) {
        // Same presence rules as fromBundle: the optional values fall back to null when their keys
        // are absent.
        if (Parcelable::class.java.isAssignableFrom(ClientTransferModel::class.java) ||
            Serializable::class.java.isAssignableFrom(ClientTransferModel::class.java)) {
          __completeTransferModel = savedStateHandle["completeTransferModel"]
        } else {
          throw UnsupportedOperationException(ClientTransferModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __completeTransferModel = null
      }
      val __clientEvent : ClientEvent?
      if (savedStateHandle.contains("clientEvent")) {
        if (Parcelable::class.java.isAssignableFrom(ClientEvent::class.java) ||
            Serializable::class.java.isAssignableFrom(ClientEvent::class.java)) {
          __clientEvent = savedStateHandle["clientEvent"]
        } else {
          throw UnsupportedOperationException(ClientEvent::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __clientEvent = null
      }
      return TransferDetailsFragmentArgs(__transitionName, __transferId, __completeTransferModel, __clientEvent)
    }
  }
}
