/*
 * Gives the trip screen a PaymentContract whose method and profile are its own fields, starting as
 * Cash and PERSONAL and not linked to MainViewModel. Discount campaigns are read from
 * MainViewModel.
 */
package eu.velromex.client.main.order.trip

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import eu.velromex.client.main.PaymentContract
import eu.velromex.library.repository.model.account.DiscountCampaign
import eu.velromex.library.repository.model.account.PaymentProfile
import eu.velromex.library.repository.model.payment.Cash
import eu.velromex.library.repository.model.payment.PaymentMethod

class OrderTripPaymentContract(private val viewModel: OrderTripViewModel) : PaymentContract {
    override val paymentMethod = ObservableField<PaymentMethod>(Cash)
    override val paymentProfile = MutableLiveData(PaymentProfile.PERSONAL)
    override val discountCampaigns: MutableLiveData<List<DiscountCampaign>?>
        get() = viewModel.mainViewModel.discountCampaigns

    override fun onChangePaymentClick() {
        // A change request is sent as a CLICK_PAYMENT trip event with no payload.
        viewModel.orderTripEvents.onNext(OrderTripEvents.CLICK_PAYMENT to null)
    }
}
