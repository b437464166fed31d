/*
 * Supplies CreationExtras on each invoke. It uses the caller's producer when one is passed; with
 * null, it reads the activity's defaultViewModelCreationExtras instead.
 */
package eu.velromex.client.main

// Supplies view model creation extras, falling back to the activity's defaults
class MainActivitySpecialViewModelsDefault3(private val extrasProducer: kotlin.jvm.functions.Function0<androidx.lifecycle.viewmodel.CreationExtras>?,
                                                    private val activity: androidx.activity.ComponentActivity):
    kotlin.jvm.functions.Function0<androidx.lifecycle.viewmodel.CreationExtras> {
    override fun invoke(): androidx.lifecycle.viewmodel.CreationExtras {
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
