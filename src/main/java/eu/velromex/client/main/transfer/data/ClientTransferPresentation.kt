package eu.velromex.client.main.transfer.data

import eu.velromex.library.repository.model.transfer.client.ClientTransferModel

/** The list's own copy, so flags the list sets never touch the cached model. */
fun ClientTransferModel.toPresentationClientTransferModel() = copy()
