/*
 * Carries the two navigation arguments for a fixed-address screen and converts them to and from a
 * Bundle or a SavedStateHandle under the keys "voucherDestinations" and "currentLocation". The
 * writing methods and the reading factories must use the same keys, so that a round trip rebuilds
 * an equal instance. When writing, each value's class is checked at run time to choose the
 * Parcelable or the Serializable form. When reading, both keys must be present and
 * voucherDestinations must be non-null, but currentLocation may hold null.
 */
package eu.velromex.client.main.order.address.corporate

import android.location.Location
import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import eu.velromex.library.repository.model.payment.VoucherDestinations
import java.io.Serializable

/**
 * As a data class, equality and copy cover both arguments, so two instances built from the same
 * stored values compare equal.
 */
data class SetFixedAddressFragmentArgs(
  val voucherDestinations: VoucherDestinations,
  val currentLocation: Location?
) : NavArgs {
  /**
   * Builds a fresh Bundle on each call, and fromBundle reads it back; a class that is neither
   * Parcelable nor Serializable throws here instead of being stored.
   */
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is tested first, so a type that implements both interfaces is always written as a
    // parcel.
    if (Parcelable::class.java.isAssignableFrom(VoucherDestinations::class.java)) {
      result.putParcelable("voucherDestinations", this.voucherDestinations as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(VoucherDestinations::class.java)) {
      result.putSerializable("voucherDestinations", this.voucherDestinations as Serializable)
    } else {
      throw UnsupportedOperationException(VoucherDestinations::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    // Location implements Parcelable, so this branch is taken; a null location is still written
    // under its key, which keeps the key present for fromBundle.
    if (Parcelable::class.java.isAssignableFrom(Location::class.java)) {
      result.putParcelable("currentLocation", this.currentLocation as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(Location::class.java)) {
      result.putSerializable("currentLocation", this.currentLocation as Serializable?)
    } else {
      throw UnsupportedOperationException(Location::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  /**
   * Mirrors toBundle with the same keys and branch order, but fills a SavedStateHandle, so
   * fromSavedStateHandle can read the result.
   */
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(VoucherDestinations::class.java)) {
      result.set("voucherDestinations", this.voucherDestinations as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(VoucherDestinations::class.java)) {
      result.set("voucherDestinations", this.voucherDestinations as Serializable)
    } else {
      throw UnsupportedOperationException(VoucherDestinations::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    if (Parcelable::class.java.isAssignableFrom(Location::class.java)) {
      result.set("currentLocation", this.currentLocation as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(Location::class.java)) {
      result.set("currentLocation", this.currentLocation as Serializable?)
    } else {
      throw UnsupportedOperationException(Location::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SetFixedAddressFragmentArgs {
      // Sets the class loader before any read, so that Parcelable values whose classes come from
      // the app can be unmarshalled from the bundle.
      bundle.setClassLoader(SetFixedAddressFragmentArgs::class.java.classLoader)
      val __voucherDestinations : VoucherDestinations?
      if (bundle.containsKey("voucherDestinations")) {
        if (Parcelable::class.java.isAssignableFrom(VoucherDestinations::class.java) ||
            Serializable::class.java.isAssignableFrom(VoucherDestinations::class.java)) {
          // The bundle returns whatever object was stored, and the cast assumes it was written as
          // a VoucherDestinations.
          __voucherDestinations = bundle.get("voucherDestinations") as VoucherDestinations?
        } else {
          throw UnsupportedOperationException(VoucherDestinations::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null is rejected here, separately from the missing-key
        // case below.
        if (__voucherDestinations == null) {
          throw IllegalArgumentException("Argument \"voucherDestinations\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"voucherDestinations\" is missing and does not have an android:defaultValue")
      }
      val __currentLocation : Location?
      if (bundle.containsKey("currentLocation")) {
        if (Parcelable::class.java.isAssignableFrom(Location::class.java) ||
            Serializable::class.java.isAssignableFrom(Location::class.java)) {
          __currentLocation = bundle.get("currentLocation") as Location?
        } else {
          throw UnsupportedOperationException(Location::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        // The key must exist even though its value may be null; a bundle written by toBundle with
        // a null location passes, because that method always writes the key.
        throw IllegalArgumentException("Required argument \"currentLocation\" is missing and does not have an android:defaultValue")
      }
      return SetFixedAddressFragmentArgs(__voucherDestinations, __currentLocation)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SetFixedAddressFragmentArgs {
      // Unlike fromBundle, no class loader is set here, and the values are fetched by key with a
      // typed get.
      val __voucherDestinations : VoucherDestinations?
      if (savedStateHandle.contains("voucherDestinations")) {
        if (Parcelable::class.java.isAssignableFrom(VoucherDestinations::class.java) ||
            Serializable::class.java.isAssignableFrom(VoucherDestinations::class.java)) {
          __voucherDestinations = savedStateHandle.get<VoucherDestinations?>("voucherDestinations")
        } else {
          throw UnsupportedOperationException(VoucherDestinations::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__voucherDestinations == null) {
          throw IllegalArgumentException("Argument \"voucherDestinations\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"voucherDestinations\" is missing and does not have an android:defaultValue")
      }
      val __currentLocation : Location?
      if (savedStateHandle.contains("currentLocation")) {
        if (Parcelable::class.java.isAssignableFrom(Location::class.java) ||
            Serializable::class.java.isAssignableFrom(Location::class.java)) {
          // A stored null passes through as a null location, with no non-null check like the one
          // on voucherDestinations.
          __currentLocation = savedStateHandle.get<Location?>("currentLocation")
        } else {
          throw UnsupportedOperationException(Location::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"currentLocation\" is missing and does not have an android:defaultValue")
      }
      return SetFixedAddressFragmentArgs(__voucherDestinations, __currentLocation)
    }
  }
}
