/*
 * Holds the transfer host's navigation arguments, a required transfer id and an optional
 * ClientEvent, and converts them to and from a Bundle or a SavedStateHandle under the same keys.
 * The event is written as Parcelable or Serializable depending on which interface ClientEvent
 * implements, checked at runtime with isAssignableFrom, with Parcelable tried first. Reading back
 * throws when the id is absent, while an absent event becomes null.
 */
package eu.velromex.client.main.transfer

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import eu.velromex.library.repository.model.events.ClientEvent
import java.io.Serializable

/**
 * jumpToTransferId has no default, so every caller must supply it; jumpWithClientEvent defaults to
 * null.
 */
data class TransferHostFragmentArgs(
  val jumpToTransferId: Long,
  val jumpWithClientEvent: ClientEvent? = null
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putLong("jumpToTransferId", this.jumpToTransferId)
    // If ClientEvent implements neither interface, the event is not written, and fromBundle later
    // yields null for it.
    if (Parcelable::class.java.isAssignableFrom(ClientEvent::class.java)) {
      result.putParcelable("jumpWithClientEvent", this.jumpWithClientEvent as
          Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(ClientEvent::class.java)) {
      result.putSerializable("jumpWithClientEvent", this.jumpWithClientEvent as
          Serializable?)
    }
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("jumpToTransferId", this.jumpToTransferId)
    if (Parcelable::class.java.isAssignableFrom(ClientEvent::class.java)) {
      result.set("jumpWithClientEvent", this.jumpWithClientEvent as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(ClientEvent::class.java)) {
      result.set("jumpWithClientEvent", this.jumpWithClientEvent as Serializable?)
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): TransferHostFragmentArgs {
      // Sets the class loader so a Parcelable or Serializable event can be unmarshalled using the
      // app's classes.
      bundle.classLoader = TransferHostFragmentArgs::class.java.classLoader
      val __jumpToTransferId : Long
      if (bundle.containsKey("jumpToTransferId")) {
        __jumpToTransferId = bundle.getLong("jumpToTransferId")
      } else {
        // No default exists, so a bundle without the id is rejected rather than read as 0.
        throw IllegalArgumentException("Required argument \"jumpToTransferId\" is missing and does not have an android:defaultValue")
      }
      val __jumpWithClientEvent : ClientEvent?
      if (bundle.containsKey("jumpWithClientEvent")) {
        if (Parcelable::class.java.isAssignableFrom(ClientEvent::class.java) ||
            Serializable::class.java.isAssignableFrom(ClientEvent::class.java)) {
          // A key present with a null value gives a null event.
          __jumpWithClientEvent = bundle.get("jumpWithClientEvent") as ClientEvent?
        } else {
          // Reached only when ClientEvent implements neither Parcelable nor Serializable.
          throw UnsupportedOperationException(ClientEvent::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __jumpWithClientEvent = null
      }
      return TransferHostFragmentArgs(__jumpToTransferId, __jumpWithClientEvent)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): TransferHostFragmentArgs {
      val __jumpToTransferId : Long?
      if (savedStateHandle.contains("jumpToTransferId")) {
        // SavedStateHandle returns a boxed Long, so a stored null has to be checked explicitly,
        // unlike Bundle.getLong, which returns a primitive.
        __jumpToTransferId = savedStateHandle["jumpToTransferId"]
        if (__jumpToTransferId == null) {
          throw IllegalArgumentException("Argument \"jumpToTransferId\" of type long does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"jumpToTransferId\" is missing and does not have an android:defaultValue")
      }
      val __jumpWithClientEvent : ClientEvent?
      if (savedStateHandle.contains("jumpWithClientEvent")) {
        if (Parcelable::class.java.isAssignableFrom(ClientEvent::class.java) ||
            Serializable::class.java.isAssignableFrom(ClientEvent::class.java)) {
          // Read without a cast check; the value is trusted to be whatever toSavedStateHandle put
          // under this key.
          __jumpWithClientEvent =
              savedStateHandle.get<ClientEvent?>("jumpWithClientEvent")
        } else {
          throw UnsupportedOperationException(ClientEvent::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __jumpWithClientEvent = null
      }
      return TransferHostFragmentArgs(__jumpToTransferId, __jumpWithClientEvent)
    }
  }
}
