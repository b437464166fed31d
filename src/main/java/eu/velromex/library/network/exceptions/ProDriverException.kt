package eu.velromex.library.network.exceptions

/**
 * Wraps a [GenericException] in a [RuntimeException].
 */
data class ProDriverException(val exception: GenericException?) : RuntimeException()
