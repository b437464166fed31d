/*
 * Declares the driver-side transfer calls: listing and detail fetches, a per-user event stream
 * with a call to stop it, bids and bid cancellation, cancel and ignore actions, registration and
 * penalty lookups. Actions report through Completable and data through Single. Events arrive as
 * raw Gson JsonElement values on an RxJava 2 Flowable.
 */
package eu.velromex.library.network.service

import com.google.gson.JsonElement
import eu.velromex.library.network.dto.transfer.FetchTransferCurrentPenaltyRequestDto
import eu.velromex.library.network.dto.transfer.FetchTransferPenaltiesDto
import eu.velromex.library.network.dto.transfer.FetchTransferPenaltiesResponseDto
import eu.velromex.library.network.dto.transfer.driver.DriverFetchTransferDetailsRequestDto
import eu.velromex.library.network.dto.transfer.driver.DriverFetchTransfersRequestDto
import eu.velromex.library.network.dto.transfer.driver.DriverFetchTransfersResponseDto
import eu.velromex.library.network.dto.transfer.driver.DriverTransferBidDto
import eu.velromex.library.network.dto.transfer.driver.DriverTransferCancelBidDto
import eu.velromex.library.network.dto.transfer.driver.DriverTransferCancelDto
import eu.velromex.library.network.dto.transfer.driver.DriverTransferDto
import eu.velromex.library.network.dto.transfer.driver.DriverTransferIgnoreDto
import eu.velromex.library.network.dto.transfer.driver.DriverTransfersRegisterRequestDto
import eu.velromex.library.repository.model.account.DriverStatus
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

interface DriverTransferService {
    fun fetchTransfers(ftrDto: DriverFetchTransfersRequestDto): Single<DriverFetchTransfersResponseDto>

    fun fetchTransferDetails(ohrDto: DriverFetchTransferDetailsRequestDto): Single<DriverTransferDto>

    /**
     * Events are untyped JsonElement values, so parsing falls to the consumer; stopListenForEvents
     * below takes the same userId.
     */
    fun listenForEvents(userId: Int): Flowable<JsonElement>

    fun stopListenForEvents(userId: Int): Completable

    fun transferBid(tbDto: DriverTransferBidDto): Completable

    fun transferCancelBid(tcbDto: DriverTransferCancelBidDto): Completable

    fun transferCancel(tcDto: DriverTransferCancelDto): Completable

    fun transferIgnore(tiDto: DriverTransferIgnoreDto): Completable

    /**
     * Like driverRegister in DriverAccountService, registration answers with the repository model
     * DriverStatus rather than a DTO.
     */
    fun transfersRegister(trrdto: DriverTransfersRegisterRequestDto): Single<DriverStatus>

    /**
     * Both penalty calls answer with FetchTransferPenaltiesResponseDto, so the current-penalty
     * result is handled as a penalties response.
     */
    fun fetchTransferPenalties(dto: FetchTransferPenaltiesDto): Single<FetchTransferPenaltiesResponseDto>

    fun fetchTransferCurrentPenalty(dto: FetchTransferCurrentPenaltyRequestDto): Single<FetchTransferPenaltiesResponseDto>
}
