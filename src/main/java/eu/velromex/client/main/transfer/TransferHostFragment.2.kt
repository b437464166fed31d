package eu.velromex.client.main.transfer

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import eu.velromex.client.main.transfer.list.TransfersListFragment

val Fragment.isTransferFragment: Boolean
    get() = transferHostFragment != null

/**
 * True for any fragment under a host except the transfers list.
 */
val Fragment.isTransferItemFragment: Boolean
    get() = isTransferFragment && this !is TransfersListFragment

val Fragment.transferHostFragment: Fragment?
    get() {
        // Includes this fragment itself; null when no ancestor is a TransferHostFragment.
        var fragment: Fragment? = this
        while (fragment != null) {
            if (fragment is TransferHostFragment) {
                return fragment
            }

            fragment = fragment.parentFragment
        }
        return null
    }

// View models scoped to the enclosing TransferHostFragment, shared by all its child fragments
inline fun <reified VM : ViewModel> Fragment.transferViewModels(
        noinline extrasProducer: (() -> CreationExtras)? = null,
        noinline factoryProducer: (() -> ViewModelProvider.Factory)? = null
) = viewModels<VM>(
        { transferHostFragment!! },
        extrasProducer,
        factoryProducer
)

inline fun <reified T> Fragment.getParentFragmentOfType(): Fragment? {
    // The loop exits only when fragment is null, so no match returns null; the receiver itself can
    // match.
    var fragment: Fragment? = this
    while (fragment != null) {
        if (fragment is T) {
            return fragment
        }

        fragment = fragment.parentFragment
    }
    return fragment
}
