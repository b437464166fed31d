/*
 * Holds the transfers list's filter choice and its loading flags, and starts transfer collection
 * through the shared transfer view model. transferViewModel must be set before either fetch runs.
 * Filters apply only to history fetches; the active fetch passes none. The three flags start false
 * and are handed to the adapter's setupStatesWithLiveData together with the view model scope.
 */
package eu.velromex.client.main.transfer.list

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingDataAdapter
import eu.velromex.client.BaseViewModel
import eu.velromex.client.main.transfer.TransferViewModel
import eu.velromex.library.network.dto.transfer.client.ClientTransfersListType
import eu.velromex.library.repository.model.filters.FilterItem
import eu.velromex.library.repository.model.filters.FilterOption
import eu.velromex.library.utils.setupStatesWithLiveData

class TransfersListViewModel : BaseViewModel() {
    lateinit var transferViewModel: TransferViewModel

    /**
     * Null means no filters are set; clearFilters returns the value to null.
     */
    val filters = MutableLiveData<Map<FilterOption, Set<FilterItem>>?>(null)

    val initialLoading = MutableLiveData(false)
    val initialError = MutableLiveData(false)
    val emptyLoadedPage = MutableLiveData(false)

    fun setNewFilters(newFilters: Map<FilterOption, Set<FilterItem>>) {
        filters.value = newFilters
    }

    fun clearFilters() {
        filters.value = null
    }

    fun fetchActiveTransfers() {
        transferViewModel.startCollectingTransfers(ClientTransfersListType.ACTIVE)
    }

    fun fetchHistoryTransfers() {
        transferViewModel.startCollectingTransfers(ClientTransfersListType.HISTORY, filters.value)
    }

    fun setupPagingAdapterWithLiveData(adapter: PagingDataAdapter<*, *>) {
        adapter.setupStatesWithLiveData(viewModelScope, initialLoading, initialError, emptyLoadedPage)
    }
}
