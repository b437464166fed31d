package eu.velromex.client.utils

import eu.velromex.client.R
import eu.velromex.library.repository.model.account.VehicleModel
import eu.velromex.library.repository.model.transfer.client.ClientTransferModel
import eu.velromex.library.widget.transfer.TransferOptionsList
import eu.velromex.library.widget.transfer.TransferRequestOptionType

/** Passengers, luggage and, when asked for, child seats of a transfer request. */
fun TransferOptionsList.addTransferRequestOptions(transfer: ClientTransferModel) {
    clearAllOptions()
    addTransferRequestOption(TransferRequestOptionType.Passengers, transfer.passengersCount)
    addTransferRequestOption(TransferRequestOptionType.Baggage, transfer.baggagesCount)
    if (transfer.childSeatCount > 0) addTransferRequestOption(TransferRequestOptionType.ChildSeats, transfer.childSeatCount)
}

/** The comforts a driver's car offers: air conditioning, wifi and child seats. */
fun TransferOptionsList.addVehicleOptions(vehicle: VehicleModel) {
    clearAllOptions()
    if (vehicle.ac == true) addVehicleOption(R.drawable.ic_ac)
    if (vehicle.wifi == true) addVehicleOption(R.drawable.ic_wifi)
    vehicle.childSeatCount?.takeIf { it > 0 }?.let { addVehicleOption(R.drawable.ic_child_seat, it) }
}
