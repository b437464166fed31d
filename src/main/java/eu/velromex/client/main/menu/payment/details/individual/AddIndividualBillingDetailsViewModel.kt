/*
 * Holds the form state for an individual's billing details and saves it through the client account
 * use case. Country, county and city form a cascade. Choosing a country clears county and city
 * and, for one country only, loads counties; choosing a county clears the city and loads its
 * cities. The lists are fetched through the parent BillingDetailsViewModel. Save outcomes and
 * re-validation requests leave through two PublishSubjects, which replay nothing to late
 * subscribers.
 */
package eu.velromex.client.main.menu.payment.details.individual

import android.util.Patterns
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import eu.velromex.client.BaseViewModel
import eu.velromex.client.main.menu.payment.details.BillingDetailsViewModel
import eu.velromex.library.di.VelroMexLibrary
import eu.velromex.library.repository.model.account.BillingInfo
import eu.velromex.library.repository.model.account.Individual
import eu.velromex.library.repository.model.account.SaveBillingInfoStatus
import eu.velromex.library.system.logging.Logger
import eu.velromex.library.utils.SingleCallbacks
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

class AddIndividualBillingDetailsViewModel : BaseViewModel() {
    private val accountInteractor = VelroMexLibrary.clientAccountInteractor
    /**
     * Must be set with setParentViewModel before setIndividualInfo or any fetch; until then,
     * touching it throws UninitializedPropertyAccessException.
     */
    private lateinit var parentViewModel: BillingDetailsViewModel

    val firstName = MutableLiveData("")
    val lastName = MutableLiveData("")
    val address = MutableLiveData("")
    val phone = MutableLiveData("")
    val email = MutableLiveData("")
    val country = MutableLiveData("")
    val county = MutableLiveData("")
    val city = MutableLiveData("")

    val countriesList = MutableLiveData<List<String>>(emptyList())
    val countiesList = MutableLiveData<List<String>>(emptyList())
    val citiesList = MutableLiveData<List<String>>(emptyList())
    val countyVisible = MutableLiveData(false)

    val liveWaiting: LiveData<Boolean> get() = waitingVisible
    val validateData = PublishSubject.create<Boolean>()
    /**
     * Emits (true, status) when the save succeeds and (false, null) when it fails.
     */
    val saveStatus = PublishSubject.create<Pair<Boolean, SaveBillingInfoStatus?>>()

    fun setParentViewModel(parent: BillingDetailsViewModel) {
        parentViewModel = parent
    }

    /**
     * Order matters. Country comes first, since setSelectedCountry clears county and city; then
     * county, which clears city; then city last. For example, Romania / X / Y ends with all three
     * set and both dependent lists requested, whereas in reverse order only the country would
     * remain.
     */
    fun setIndividualInfo(individual: Individual) {
        firstName.value = individual.firstName.orEmpty()
        lastName.value = individual.lastName.orEmpty()
        address.value = individual.address.orEmpty()
        phone.value = individual.phone.orEmpty()
        email.value = individual.email.orEmpty()
        fetchCountries()
        setSelectedCountry(individual.country.orEmpty())
        setSelectedCounty(individual.county.orEmpty())
        city.value = individual.city.orEmpty()
    }

    fun fetchCountries() {
        parentViewModel.fetchCountries(listCallbacks { countriesList.value = it })
    }

    /**
     * Returns early on an unchanged value, so reselecting the current country keeps county and
     * city. The match is case-insensitive, so "ROMANIA" also shows the county field.
     */
    fun setSelectedCountry(value: String) {
        if (country.value == value) return
        country.value = value
        county.value = ""
        city.value = ""
        citiesList.value = emptyList()
        val hasCounties = value.equals(COUNTRY_WITH_COUNTIES, ignoreCase = true)
        countyVisible.value = hasCounties
        if (hasCounties) parentViewModel.fetchCounties(listCallbacks { countiesList.value = it })
        validateData.onNext(true)
    }

    /**
     * A blank county clears the city without fetching cities; an unchanged county returns early
     * and keeps the city.
     */
    fun setSelectedCounty(value: String) {
        if (county.value == value) return
        county.value = value
        city.value = ""
        if (value.isNotBlank()) parentViewModel.fetchCities(value, listCallbacks { citiesList.value = it })
        validateData.onNext(true)
    }

    fun setSelectedCity(value: String) {
        city.value = value
    }

    /**
     * Address is not required, and county is required only while its field is visible. Email must
     * be non-blank and also match Patterns.EMAIL_ADDRESS, so a value without "@" fails.
     */
    fun isDataValid(): Boolean =
        listOf(firstName, lastName, country, city, phone, email).all { !it.value.isNullOrBlank() } &&
            (countyVisible.value != true || !county.value.isNullOrBlank()) &&
            Patterns.EMAIL_ADDRESS.matcher(email.value.orEmpty()).matches()

    fun trySaveIndividual() {
        if (!isDataValid()) {
            validateData.onNext(true)
            return
        }
        // Arguments are positional, so their order must match Individual's constructor. County is
        // sent as null whenever its field is hidden, so a leftover value is not saved.
        val individual = Individual(
            firstName.value, lastName.value, country.value, county.value?.takeIf { countyVisible.value == true },
            city.value, address.value, phone.value, email.value
        )
        // waitingVisible is set with setValue, so this must be called on the main thread. Results
        // are observed on the main thread before doFinally clears the flag.
        accountInteractor.saveBillingInfo(BillingInfo(individual = individual))
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { waitingVisible.value = true }
            .doFinally { waitingVisible.value = false }
            .subscribe({ saveStatus.onNext(true to it) }) {
                Logger.e(it)
                saveStatus.onNext(false to null)
            }
            .apply { compositeDisposable.add(this) }
    }

    /**
     * Every list load toggles waitingVisible. Failures are only logged; the list is written only
     * by onLoaded.
     */
    private fun listCallbacks(onLoaded: (List<String>) -> Unit) = SingleCallbacks<List<String>>(
        onSuccess = onLoaded,
        onError = { Logger.e(it) },
        onSubscribe = { waitingVisible.value = true },
        onFinally = { waitingVisible.value = false }
    )

    private companion object {
        const val COUNTRY_WITH_COUNTIES = "Romania"
    }
}
