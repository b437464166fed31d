/*
 * Describes the payment state a screen binds to. The method is an ObservableField for data
 * binding, the profile and discount campaigns are MutableLiveData (campaigns may be null), and a
 * click handler changes the payment.
 */
package eu.velromex.client.main

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import eu.velromex.library.repository.model.account.DiscountCampaign
import eu.velromex.library.repository.model.account.PaymentProfile
import eu.velromex.library.repository.model.payment.PaymentMethod

interface PaymentContract {
    val paymentMethod: ObservableField<PaymentMethod>
    val paymentProfile: MutableLiveData<PaymentProfile>
    val discountCampaigns: MutableLiveData<List<DiscountCampaign>?>

    fun onChangePaymentClick()
}
