package eu.velromex.library.network.dto.transfer

/**
 * Gson reads and writes these by name, as the server sends them.
 */
enum class TransferStatus {
    CREATED, CONFIRMED, IN_PROGRESS, COMPLETED, CANCELED, TIMEOUT, LOST
}
