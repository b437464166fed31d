/*
 * Adapts the order start view model to PaymentContract. Each property reads through
 * viewModel.mainViewModel at the moment it is accessed, and a change request goes to the order
 * start view model.
 */
package eu.velromex.client.main.order.start

import eu.velromex.client.main.PaymentContract

fun createPaymentContract(viewModel: OrderStartViewModel): PaymentContract = object : PaymentContract {
    override val paymentMethod get() = viewModel.mainViewModel.paymentMethod
    override val paymentProfile get() = viewModel.mainViewModel.paymentProfile
    override val discountCampaigns get() = viewModel.mainViewModel.discountCampaigns

    override fun onChangePaymentClick() = viewModel.onChangePaymentMethodClick()
}
