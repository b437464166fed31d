/*
 * Driver transfer models and the parsing of transfer events from JSON. An event's "action" field
 * selects its type. An update carries its data, and the two cancel events each carry a list of
 * ids. Anything unknown or malformed becomes the keep-alive singleton. The register request maps
 * to its DTO with the company converted.
 */
package eu.velromex.library.repository.model.transfer.driver

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import eu.velromex.library.network.dto.transfer.driver.DriverTransfersRegisterRequestDto
import eu.velromex.library.repository.model.events.DriverEvent
import eu.velromex.library.repository.model.payment.Company
import eu.velromex.library.repository.model.payment.toCompanyDto
import java.io.Serializable

/**
 * commissionPercentage is an Int here, while the client cost model uses a Double.
 */
data class DriverTransferBidItemCostModel(
    val bid: Float,
    val commissionAmount: Float,
    val commissionPercentage: Int,
    val effective: Float
) : Serializable

/**
 * cost may be null, while the three timestamps are required.
 */
data class DriverTransferBidModel(
    val cost: DriverTransferBidItemCostModel?,
    val bidTs: Int,
    val cancelTs: Int,
    val currency: String?,
    val ignoreTs: Int
) : Serializable

/**
 * A transfer event for a driver: a transfer changed, was canceled, or bids were canceled.
 */
abstract class DriverTransferEvent : DriverEvent()

/**
 * Built from the whole event object by Gson.
 */
data class DriverTransferUpdated(val data: DriverTransferEventData) : DriverTransferEvent()

/**
 * The singleton returned for every non-object or unknown event.
 */
object DriverKeepAliveTransferEvent : DriverTransferEvent() {
    /**
     * readResolve keeps a deserialized instance identical to the singleton.
     */
    private fun readResolve(): Any = DriverKeepAliveTransferEvent
}

data class DriverTransfersListModel(
    val transfers: List<DriverTransferItem>
) : Serializable

data class DriverTransfersRegisterRequest(
    val documents: List<String>?,
    val company: Company?
) : Serializable

/**
 * The company is converted only when present; documents pass through.
 */
fun DriverTransfersRegisterRequest.toDriverTransfersRegisterRequestDto() =
    DriverTransfersRegisterRequestDto(documents = documents, company = company?.toCompanyDto())

/**
 * Reads a driver transfer event by its "action" field; anything else is a keep-alive.
 */
fun JsonElement.toDriverTransferEvent(): DriverTransferEvent {
    // JSON null, arrays and primitives are not objects, so each yields the keep-alive.
    val json = takeIf { it.isJsonObject }?.asJsonObject ?: return DriverKeepAliveTransferEvent
    // A type token lets Gson read a JSON array into List<Long>, which a class literal cannot
    // express because of erasure.
    val longs = object : TypeToken<List<Long>>() {}.type
    // A missing or null action falls to else. For example,
    // {"action":"bidsCanceled","transferIds":[4,7]} gives DriverBidsCanceled with [4, 7].
    // transferCanceled reads its ids from bidsDriverList.
    return when (json.get("action")?.takeIf { !it.isJsonNull }?.asString) {
        "transferUpdated" -> DriverTransferUpdated(Gson().fromJson(json, DriverTransferEventData::class.java))
        "transferCanceled" -> DriverTransferCanceled(Gson().fromJson(json.get("bidsDriverList"), longs))
        "bidsCanceled" -> DriverBidsCanceled(Gson().fromJson(json.get("transferIds"), longs))
        else -> DriverKeepAliveTransferEvent
    }
}
