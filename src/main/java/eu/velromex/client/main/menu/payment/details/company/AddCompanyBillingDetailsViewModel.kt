/*
 * Backs a company billing form whose fields are LiveData values, filled from stored billing info
 * or a lookup by tax code, and cleared on reset or deletion. fetchCompanyInfo looks a company up
 * by tax code but skips the request when the code matches the current one. trySaveCompany checks
 * that name, tax code and registration number are filled, signalling validateData otherwise, then
 * builds a Company and saves it with the chosen billing method. Save outcomes go out on saveStatus
 * as a success flag, status and error triple.
 */
package eu.velromex.client.main.menu.payment.details.company

import androidx.lifecycle.MutableLiveData
import eu.velromex.client.BaseViewModel
import eu.velromex.library.di.VelroMexLibrary
import eu.velromex.library.repository.model.account.BillingInfo
import eu.velromex.library.repository.model.account.BillingMethod
import eu.velromex.library.repository.model.account.SaveBillingInfoStatus
import eu.velromex.library.repository.model.payment.Company
import eu.velromex.library.repository.model.payment.CompanyAddress
import eu.velromex.library.system.logging.Logger
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

class AddCompanyBillingDetailsViewModel: BaseViewModel() {
    private val accountInteractor = VelroMexLibrary.clientAccountInteractor
    private val systemInteractor = VelroMexLibrary.systemServicesInteractor
    val validateData = PublishSubject.create<Boolean>()
    /**
     * Emits (true, status, null) after a successful save and (false, null, error) when building
     * the Company or saving fails.
     */
    val saveStatus = PublishSubject.create<Triple<Boolean, SaveBillingInfoStatus?, Throwable?>>()

    /**
     * One shared empty address serves as both the initial and the reset value of address.
     */
    private val emptyAddress = CompanyAddress("","",0,"","")

    val companyName = MutableLiveData<String>("")
    val companyId = MutableLiveData<Long>()
    val cui = MutableLiveData<String>("")
    val reg = MutableLiveData<String>("")
    val vatEnabled = MutableLiveData<Boolean?>(null)
    val address = MutableLiveData<CompanyAddress>(emptyAddress)
    val buttonIsSearch = MutableLiveData<Boolean>(false)
    val buttonEnabled = MutableLiveData<Boolean>(false)
    val billingMethod = MutableLiveData<BillingMethod>(BillingMethod.Trip)
    val isTransferFlow = MutableLiveData<Boolean>(false)
    val deleteButtonVisible = MutableLiveData<Boolean>(false)

    // Compares two tax codes ignoring the "RO" VAT prefix
    fun isSameUtr(cui1: String, cui2: String): Boolean {
        // replace removes every "RO", so "RO123" and "123" both become "123" and count as the same
        // code.
        val utr1 = cui1.replace("RO", "")
        val utr2 = cui2.replace("RO", "")

        return utr1 == utr2
    }

    fun setButtonAction(isSearch: Boolean) {
        buttonIsSearch.value = isSearch
    }

    fun setBillingInfo(billingInfo: BillingInfo?) {
        val company = billingInfo?.company

        // The delete button shows only when a company is present and isTransferFlow is true.
        if (billingInfo == null || company == null) {
            deleteButtonVisible.value = false
        } else {
            setCompanyDetails(company)
            deleteButtonVisible.value = isTransferFlow.value == true
        }

        // A null billingInfo leaves the current method untouched, and a missing method falls back
        // to Trip.
        billingInfo?.let { billingMethod.value = it.billingMethod ?: BillingMethod.Trip }
    }

    fun deleteBillingInfo() {
        accountInteractor.deleteBillingInfo()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { showWaitingDialog() }
            .doFinally { hideWaitingDialog() }
            .subscribe({
                resetCompanyDetails()
                deleteButtonVisible.value = false
            }) {
                // On failure the error is only logged, and the fields and delete button stay as
                // they were.
                Logger.e(it)
            }
            .apply { compositeDisposable.add(this) }
    }

    private fun setCompanyDetails(company: Company) {
        companyName.value = company.name ?: ""
        companyId.value = company.id ?: 0
        cui.value = company.utr ?: ""
        reg.value = company.crn ?: ""
        address.value = company.address
        vatEnabled.value = company.vatEnabled ?: false
    }

    fun setBillingMethod(billingMethod: BillingMethod) {
        this.billingMethod.value = billingMethod
    }

    fun resetCompanyDetails() {
        companyName.value = ""
        companyId.value = 0
        cui.value = ""
        reg.value = ""
        address.value = emptyAddress
        vatEnabled.value = null
    }

    fun fetchCompanyInfo(cui: String, callback: ((Throwable?) -> Unit)?) {
        // Returning here does not invoke callback, so the caller gets no signal when the code is
        // unchanged.
        if (isSameUtr(this.cui.value ?: "", cui)) return

        // The lookup is sent without the RO prefix, which matches how isSameUtr compares codes.
        systemInteractor.getCompanyInfo(cui.replace("RO", ""))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { showWaitingDialog() }
            .doFinally { hideWaitingDialog() }
            .subscribe({
                setCompanyDetails(it)
                // A result without a name clears cui, so a later lookup of the same code is not
                // skipped by the check above.
                if (it.name.isNullOrBlank()) this.cui.value = ""
                callback?.invoke(null)
            }) {
                Logger.e(it)
                companyName.value = ""
                companyId.value = 0
                this.cui.value = ""
                reg.value = ""
                vatEnabled.value = false
                address.value = emptyAddress
                // All fields are cleared before callback receives the error, and the cleared cui
                // lets the same code be tried again.
                callback?.invoke(it)
            }
            .apply { compositeDisposable.add(this) }
    }

    fun trySaveCompany() {
        if (!isDataValid()) {
            validateData.onNext(true)
            return
        }

        // runCatching catches any exception from constructing Company and reports it on
        // saveStatus, so no request is sent in that case.
        runCatching {
            Company(
                companyId.value,
                companyName.value,
                cui.value,
                reg.value,
                null,
                null,
                null,
                null,
                true,
                vatEnabled.value,
                address.value
            )
        }.onSuccess {
            accountInteractor.saveBillingInfo(BillingInfo(company = it, billingMethod = billingMethod.value))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe{ waitingVisible.value = true }
                .doFinally { waitingVisible.value = false }
                .subscribe({ status ->
                    saveStatus.onNext(Triple(true, status, null))
                }) { throwable ->
                    saveStatus.onNext(Triple(false, null, throwable))
                    Logger.e(throwable)
                }
                .apply { compositeDisposable.add(this) }

        }.onFailure {
            saveStatus.onNext(Triple(false, null, it))
            Logger.e(it)
        }
    }

    fun isValidPhone(phone: String): Boolean {
        return runCatching {
            val phoneUtil = PhoneNumberUtil.createInstance(VelroMexLibrary.context)
            // "RO" is the default region for numbers written without a country code, and any parse
            // exception yields false.
            val phoneNumber = phoneUtil.parse(phone, "RO")
            phoneUtil.isValidNumber(phoneNumber)
        }.getOrElse { false }
    }

    fun isDataValid(): Boolean {
        // cui, companyName and reg must all be non-blank. For example, a blank reg returns false
        // even when the other two are filled.
        var isValid = cui.value!!.isNotBlank()
        if (companyName.value!!.isBlank()) isValid = false
        if (reg.value!!.isBlank()) return false

        return isValid
    }
}
