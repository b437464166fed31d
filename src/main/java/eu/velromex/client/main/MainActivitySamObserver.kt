/*
 * Wraps a one-argument Kotlin function as a LiveData Observer that passes each value to it.
 * Equality and hash use only the wrapped function, so two wrappers around one lambda compare
 * equal.
 */
package eu.velromex.client.main

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// Converts a Kotlin lambda to Java SAM type; equality follows the wrapped function
internal class MainActivitySamObserver<TT : Any>(private val function: kotlin.jvm.functions.Function1<TT,kotlin.Unit>):
    Observer<TT>, FunctionAdapter {
    override fun onChanged(t: TT) {
        function(t)
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            return functionDelegate == other.functionDelegate
        }
        return false
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
}
