package eu.velromex.library.repository.model.account

import eu.velromex.library.network.dto.login.ClientLoginResponseDto
import eu.velromex.library.repository.model.order.toAddress
import eu.velromex.library.repository.model.order.toBroadcastGroup
import eu.velromex.library.repository.model.order.toLocationUpdate
import eu.velromex.library.repository.model.order.toOrderDetails
import eu.velromex.library.repository.model.order.toWelcomeBanner
import eu.velromex.library.repository.model.payment.PaymentType
import eu.velromex.library.repository.model.transfer.client.toClientTransferRequestOptionsModel
import eu.velromex.library.storage.dao.ClientAccountDao

/**
 * Payment types this app does not know are dropped from the allowed ones.
 */
fun ClientLoginResponseDto.toClientModel() = ClientModel(
    userId = userId,
    firstName = firstName,
    lastName = lastName,
    email = email,
    phone = phone,
    photoUrl = photoUrl,
    rating = rating,
    sessionTimeout = sessionTimeout,
    acceptTimeout = acceptTimeout,
    pollInterval = pollInterval,
    locationUpdate = locationUpdate?.toLocationUpdate(),
    welcomeBanner = welcomeBanner?.toWelcomeBanner(),
    orderDetails = orderDetails?.toOrderDetails(),
    kioskNotes = kioskNotes,
    kioskPickup = kioskPickup?.toAddress(),
    debt = debt?.let { Debt(it.value, it.paymentId) },
    broadcastGroups = broadcastGroups?.map { it.toBroadcastGroup() },
    cancelReasons = cancelReasons,
    identifier = identifier,
    token = token,
    mobileService = mobileService,
    transferOptions = transferOptions?.toClientTransferRequestOptionsModel(),
    fixedVoucherValues = fixedVoucherValues,
    allowedPaymentTypes = allowedPaymentTypes?.mapNotNull { PaymentType.fromString(it) },
    paymentProfile = PaymentProfile.fromString(paymentProfile),
    privacyPolicyNewV = privacyPolicyNewV,
    privacyPolicyVersion = privacyPolicyVersion,
    termsCondsNewV = termsCondsNewV,
    termsCondsVersion = termsCondsVersion,
    chatSuggestions = chatSuggestions,
    emailConfirmed = emailConfirmed
)

/**
 * The account as stored on the device.
 */
fun ClientAccountDao.toClientModel() = ClientModel(
    userId = userId,
    firstName = firstName,
    lastName = lastName,
    email = email,
    phone = phone,
    photoUrl = photoUrl,
    rating = starRating,
    sessionTimeout = sessionTimeout,
    acceptTimeout = acceptTimeout,
    pollInterval = pollInterval,
    locationUpdate = locationUpdate?.toLocationUpdate(),
    welcomeBanner = welcomeBanner?.toWelcomeBanner(),
    kioskNotes = hotelNote,
    kioskPickup = hotelPickup?.toAddress(),
    broadcastGroups = broadcastGroups?.map { it.toBroadcastGroup() },
    cancelReasons = cancelReasons,
    identifier = pushIdentifier,
    token = pushToken,
    mobileService = mobileService,
    transferOptions = transferOptions?.toClientTransferRequestOptionsModel(),
    fixedVoucherValues = fixedVoucherValues,
    allowedPaymentTypes = allowedPaymentTypes,
    paymentProfile = paymentProfile,
    chatSuggestions = chatSuggestions,
    emailConfirmed = emailVerified
)
