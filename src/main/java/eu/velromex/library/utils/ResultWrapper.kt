/*
 * Sealed success-or-error result: Success carries a value, and Error, typed with Nothing, fits any
 * ResultWrapper and may hold an exception.
 */
package eu.velromex.library.utils

sealed class ResultWrapper<out T> {
    data class Success<out T>(
        val value: T
    ): ResultWrapper<T>() {}

    data class Error(
        val error: Exception? = null
    ): ResultWrapper<Nothing>()

    companion object {
        fun makeError(message: String): Error {
            return Error(Exception(message))
        }

        fun makeError(exception: Exception): Error {
            return Error(exception)
        }
    }

}
