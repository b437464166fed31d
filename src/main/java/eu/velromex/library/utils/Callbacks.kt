package eu.velromex.library.utils

/**
 * Side effects attached to a Single by [doOn].
 */
data class SingleCallbacks<T>(
    val onSubscribe: (() -> Unit)? = null,
    val onSuccess: ((T) -> Unit)? = null,
    val onError: ((Throwable) -> Unit)? = null,
    val onFinally: (() -> Unit)? = null
)

/**
 * Side effects attached to a Completable by [doOn]; onSuccess runs on completion.
 */
data class CompletableCallbacks(
    val onSubscribe: (() -> Unit)? = null,
    val onSuccess: (() -> Unit)? = null,
    val onError: ((Throwable) -> Unit)? = null,
    val onFinally: (() -> Unit)? = null
)
