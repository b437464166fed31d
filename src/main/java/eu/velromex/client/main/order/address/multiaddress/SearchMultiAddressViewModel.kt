/*
 * Loads favourite addresses, recent order destinations and the device location for a multi-address
 * search screen, and hands each result to a callback on the main thread. Recent destinations are
 * rebuilt into recentAddresses, with the voucher destinations placed first and tagged
 * "<corporate>" in their notes. The last searched address is kept as JSON in shared preferences
 * and is inserted just after the corporate entries. After each rebuild, duplicates are removed by
 * coordinates and then by address text.
 */
package eu.velromex.client.main.order.address.multiaddress

import android.content.Context
import android.location.Location
import com.google.gson.Gson
import eu.velromex.client.BaseViewModel
import eu.velromex.library.di.VelroMexLibrary
import eu.velromex.library.repository.model.account.FavoriteAddress
import eu.velromex.library.repository.model.order.Address
import eu.velromex.library.storage.sharedprefs.SharedPrefsKey
import eu.velromex.library.usecase.usecases.ClientAccountUseCase
import eu.velromex.library.usecase.usecases.ClientOrderUseCase
import io.reactivex.android.schedulers.AndroidSchedulers
import timber.log.Timber

class SearchMultiAddressViewModel : BaseViewModel() {

  private val clientAccountInteractor: ClientAccountUseCase = VelroMexLibrary.clientAccountInteractor
  private val clientOrderInteractor: ClientOrderUseCase = VelroMexLibrary.clientOrderInteractor

  /**
   * Reassigned wholesale by getRecentAddresses and addMostRecentSearch, so callers should read it
   * only after the callback has fired.
   */
  var recentAddresses = arrayListOf<FavoriteAddress>()

  /**
   * On failure the error is logged and the callback receives an empty list, so the caller always
   * gets exactly one call.
   */
  fun getFavoriteAddress(callback: (List<FavoriteAddress>) -> Unit) {
    compositeDisposable.add(
      clientAccountInteractor.fetchFavoriteAddresses()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          callback.invoke(it)
        }, {
          Timber.e(it)
          callback.invoke(emptyList())
        })
    )
  }

  fun getRecentAddresses(
    voucherDestinationAddresses: List<Address>,
    callback: () -> Unit
  ) {
    // Requests the five most recent orders; the subscribe handlers run before doFinally, so
    // recentAddresses has already been replaced when the corporate entries are prepended.
    compositeDisposable.add(
      clientOrderInteractor.fetchLastOrders(5)
        .observeOn(AndroidSchedulers.mainThread())
        .doFinally {
          // Prepends every voucher destination at index 0 with the "<corporate>" marker that
          // addMostRecentSearch uses to find where the corporate block ends.
          recentAddresses.addAll(
            0,
            voucherDestinationAddresses.toMutableList().map { FavoriteAddress("", "<corporate>", it) }
          )
          addMostRecentSearch()
          callback()
        }
        .subscribe({ orderHistoryList ->
          val list: List<Address?> = orderHistoryList
            .filter { it.destination != null }
            .sortedByDescending { it.timeStamp }
            .map {
              // Strips a leading "establishment, " prefix from the address text; for example,
              // "Cafe, Main St 1" becomes "Main St 1" when establishment is "Cafe".
              it.destination?.apply {
                if (address.startsWith("$establishment, "))
                  address = address.replaceFirst("$establishment, ", "")
                if (address.startsWith("$establishment, "))
                  establishment = ""
              }
            }
          // Because orders without a destination were filtered out above, every element here is
          // non-null and the assertion holds.
          recentAddresses = ArrayList(list.map {
            FavoriteAddress("", "", it!!)
          })
        }, {
          // On error the list is cleared, and doFinally then still adds the corporate entries and
          // the saved search.
          recentAddresses = arrayListOf()
          it.printStackTrace()
        })
    )
  }

  fun saveRecentSearchAddress(address: Address) {
    // Overwrites the single stored search, then merges it into the current list immediately.
    SharedPrefsKey.storage.putString("recent_address_search", Gson().toJson(address))
    addMostRecentSearch()
  }

  fun getLastKnownLocation(context: Context, callback: (location: Location?) -> Unit) {
    compositeDisposable.add(
      clientOrderInteractor.getLastKnownLocation(context)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          callback(it)
        }, {
          callback(null)
        })
    )
  }

  /**
   * Any parse failure is logged and reported as null, so a missing or corrupt entry adds nothing
   * to the list.
   */
  private fun getRecentSearchAddress(): Address? {
    return try {
      Gson().fromJson(SharedPrefsKey.storage.getString("recent_address_search"), Address::class.java)
    } catch (e: Exception) {
      Timber.e(e)
      null
    }
  }

  /**
   * distinctBy keeps the first occurrence, so corporate entries beat later duplicates and the
   * saved search beats order history; for example, two entries at lat 1.0 and long 2.0 share the
   * key "1.02.0".
   */
  private fun addMostRecentSearch() {
    // Manipulate Recent Searches and add most recent address search
    getRecentSearchAddress()?.also { recentAddress ->
      var indexOfCorporate = recentAddresses.indexOfLast { it.notes == "<corporate>" } + 1
      if (indexOfCorporate == -1) indexOfCorporate = 0 // insert first, if voucherdestinations is empty
      // The saved search goes right after the last corporate entry, or first when there are none.
      recentAddresses.add(indexOfCorporate, FavoriteAddress("", "", recentAddress))
    }
    // Remove duplicate entries
    recentAddresses = recentAddresses
      .distinctBy { it.address.lat.toString() + it.address.long.toString() } // Coord
      .distinctBy { it.address.address } // String
      .toCollection(ArrayList())
  }
}
