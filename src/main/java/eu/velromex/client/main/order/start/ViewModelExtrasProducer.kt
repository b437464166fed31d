/*
 * Returns the result of an explicitly given extras producer if there is one, otherwise the owner's
 * default extras, otherwise empty extras.
 */
package eu.velromex.client.main.order.start

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

// Supplies creation extras for fragment-scoped view models, falling back to the owner's defaults
class ViewModelExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {

    @Suppress("DEPRECATION")
    override fun invoke(): CreationExtras {
        // The lazy owner is read only when no producer was given, so otherwise it is never
        // resolved.
        return extrasProducer?.invoke() ?: ownerDelegate.value.let { owner ->
            if (owner is HasDefaultViewModelProviderFactory)
                owner.defaultViewModelCreationExtras
            else
                CreationExtras.Empty
        }
    }
}
