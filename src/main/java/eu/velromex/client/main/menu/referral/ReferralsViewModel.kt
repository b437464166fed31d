/*
 * Loads the active referral campaign once, when the view model is created, and exposes it as
 * LiveData for ReferralsFragment. While the request runs, waitingVisible is true, which the
 * fragment watches through listenForWaitingDialog. The subscription sits in compositeDisposable.
 */
package eu.velromex.client.main.menu.referral

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import eu.velromex.client.BaseViewModel
import eu.velromex.library.di.VelroMexLibrary
import eu.velromex.library.repository.model.account.ReferralCampaign
import eu.velromex.library.usecase.usecases.ClientAccountUseCase
import io.reactivex.android.schedulers.AndroidSchedulers

class ReferralsViewModel : BaseViewModel() {

    private val accountInteractor: ClientAccountUseCase = VelroMexLibrary.clientAccountInteractor
    private val mutableReferralCampaign = MutableLiveData<ReferralCampaign?>()
    val referralCampaign: LiveData<ReferralCampaign?> = mutableReferralCampaign

    init {
        fetchActiveCampaign()
    }

    private fun fetchActiveCampaign() {
        compositeDisposable.add(
            accountInteractor
                .fetchActiveCampaigns()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { waitingVisible.postValue(true) }
                .doFinally { waitingVisible.postValue(false) }
                .subscribe({
                    // The value may be null. The fragment ignores null, so its cached campaign is
                    // kept.
                    mutableReferralCampaign.postValue(it.referral)
                }, {
                    // On error the campaign is never set.
                    it.printStackTrace()
                })
        )
    }
}
