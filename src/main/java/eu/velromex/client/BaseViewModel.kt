/*
 * Base view model that exposes a wait-dialog flag and a shimmer flag for fragments to observe, and
 * holds an Rx subscription container that is disposed in onCleared. Subclasses write
 * _shimmerVisible, and observers read shimmerVisible, which comes from withShimmerLoading using
 * this class's timing values and scope.
 */
package eu.velromex.client

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import eu.velromex.client.widget.dialog.WaitingDialogBehaviour
import eu.velromex.library.utils.withShimmerLoading
import io.reactivex.disposables.CompositeDisposable

open class BaseViewModel : ViewModel(), WaitingDialogBehaviour {

    open val minShimmerDuration: Long = 500L
    open val shimmerStartThreshold: Long = 200L

    override val waitingVisible: MutableLiveData<Boolean> = MutableLiveData(false)
    protected val _shimmerVisible: MutableLiveData<Boolean> = MutableLiveData(false)
    /**
     * This must come after _shimmerVisible's declaration, because property initializers run from
     * top to bottom.
     */
    val shimmerVisible: LiveData<Boolean> = _shimmerVisible.withViewModelShimmerLoading()

    val compositeDisposable = CompositeDisposable()

    /**
     * Passes viewModelScope's context, which is cancelled when the ViewModel is cleared.
     */
    fun MutableLiveData<Boolean>.withViewModelShimmerLoading(): LiveData<Boolean> =
        withShimmerLoading(
            shimmerStartThreshold = (this@BaseViewModel.shimmerStartThreshold).toLong(),
            minShimmerDuration = (this@BaseViewModel.minShimmerDuration).toLong(),
            coroutineContext = this@BaseViewModel.viewModelScope.coroutineContext
        )

    override fun onCleared() {
        compositeDisposable.dispose()
        super.onCleared()
    }
}
