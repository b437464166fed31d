/*
 * Collects an individual's billing details (names, country, county, city, phone and email) and
 * hands a successful save to the parent billing screen. It uses its own view model plus one shared
 * through the parent fragment: the parent's billing info prefills this form, and save results go
 * back through the parent's detailsSaved. Fetched country, county and city lists are loaded into
 * three filterable dropdown adapters. Each dropdown's text is kept equal, ignoring case, to the
 * matching selected value in the view model, and any other text is erased. Validation runs on save
 * and again shortly after each validateData emission.
 */
package eu.velromex.client.main.menu.payment.details.individual

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import eu.velromex.client.BaseFragment
import eu.velromex.client.R
import eu.velromex.client.adapter.BasicFilterArrayAdapter
import eu.velromex.client.databinding.FragmentAddIndividualBillingDetailsBinding
import eu.velromex.client.main.menu.payment.details.BillingDetailsViewModel
import eu.velromex.client.widget.dialog.DialogUtil
import eu.velromex.library.system.logging.Logger.e
import eu.velromex.library.utils.isCompleted
import eu.velromex.library.utils.isValidEmail
import io.reactivex.disposables.CompositeDisposable
import java.util.Locale

class AddIndividualBillingDetailsFragment : BaseFragment() {
    /**
     * Scoped to this fragment, so a new instance starts with empty selections.
     */
    private val viewModel by viewModels<AddIndividualBillingDetailsViewModel>()
    /**
     * Scoped to the parent fragment, so it is shared with the parent; requireParentFragment throws
     * IllegalStateException if this fragment is not hosted as a child fragment.
     */
    private val parentViewModel by viewModels<BillingDetailsViewModel>({ requireParentFragment() })

    /**
     * Assigned in onCreateView; any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentAddIndividualBillingDetailsBinding

    /**
     * Created lazily because requireContext only works once the fragment is attached; each adapter
     * starts empty and is filled through setNewDataSet.
     */
    private val countriesListAdapter by lazy {
        BasicFilterArrayAdapter(requireContext(), android.R.layout.select_dialog_item, ArrayList())
    }
    private val countiesListAdapter by lazy {
        BasicFilterArrayAdapter(requireContext(), android.R.layout.select_dialog_item, ArrayList())
    }
    private val citiesListAdapter by lazy {
        BasicFilterArrayAdapter(requireContext(), android.R.layout.select_dialog_item, ArrayList())
    }

    /**
     * Kept apart from compositeDisposable so listenForSaveStatus can clear and resubscribe only
     * the save subscription; it is cleared in onDestroyView and disposed in onDestroy.
     */
    private val saveStatusDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * Used so we avoid initializing the "selection" value on text change on view
     * creation and to prevent infinite loop from text change listener.
     */
    private var initialCustomCityLoad: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAddIndividualBillingDetailsBinding.inflate(inflater, container, false)
        binding.apply {
            // Data-binding expressions follow the view's lifecycle, so they stop updating once the
            // view is destroyed.
            lifecycleOwner = viewLifecycleOwner
            viewModel = this@AddIndividualBillingDetailsFragment.viewModel
        }
        // The parent view model is handed over before any observer or click listener in
        // onViewCreated can reach the child view model.
        viewModel.setParentViewModel(parentViewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null billing info, or one with no individual part, leaves the form as it is.
        parentViewModel.billingInfo.observe(viewLifecycleOwner) { billingInfo ->
            billingInfo?.individual?.apply {
                viewModel.setIndividualInfo(this)
            }
        }

        listenForListFetch()
        listenForSaveStatus()

        // initialize the autocomplete views
        initDropDowns()
        observeLiveSelections()
        observeCountyVisibility()

        listenForWaitingDialog(viewModel.liveWaiting)
        // Logs every waiting-state value through the error-level logger.
        viewModel.liveWaiting.observe(viewLifecycleOwner) { view ->
            e { "view: $view" }
        }

        // fetch the list of countries
        if (parentViewModel.billingInfo.value?.individual == null) {
            // No country fetch is started here when the parent already holds individual details.
            viewModel.fetchCountries()
        }

        binding.btnSave.setOnClickListener {
            // The save is attempted only when validateFields requested focus on no field;
            // validation may first clear dropdown text that does not match its selection.
            if (validateFields()) {
                viewModel.trySaveIndividual()
            }
        }

        // listen for changes in the data so we can validate in realtime
        compositeDisposable.add(
            viewModel.validateData.subscribe(
                {
                    // delay the validation until the ui has been updated
                    Handler(Looper.getMainLooper()).postDelayed(
                        {
                            if (isAdded && view != null) {
                                // Runs 500 ms after each validateData emission and is never
                                // cancelled, so three quick emissions give three validations; the
                                // isAdded check skips any that fire after the fragment is removed.
                                validateFields()
                            }
                        },
                        500
                    )
                },
                {
                    // Under the RxJava contract an error ends this subscription, so later
                    // validateData emissions are not received.
                    e(it)
                }
            )
        )
    }

    private fun observeCountyVisibility() {
        // When the county is hidden, the county text is cleared and the city adapter emptied, so
        // the city becomes free text; when it is shown again, the city list is restored if one is
        // loaded.
        viewModel.countyVisible.observe(viewLifecycleOwner) {
            // reset visible city dropdown content on changes
            if (it == false) {
                binding.countyDropdown.setText("", false)
                setNewDataSet(
                    citiesListAdapter,
                    ArrayList()
                )
            } else {
                viewModel.citiesList.value?.apply {
                    setNewDataSet(citiesListAdapter, toMutableList())
                }
            }
        }
    }

    private fun observeLiveSelections() {
        // LiveData also delivers the current value when observing starts, if one is set; that
        // first delivery is skipped so only a real change clears the fields.
        var skipInitialCountry = viewModel.country.value != null
        viewModel.country.observe(viewLifecycleOwner) {
            if (skipInitialCountry) {
                skipInitialCountry = false
                return@observe
            }
            // clear the county and city fields on country change
            binding.countyDropdown.setText("", false)
            binding.cityDropdown.setText("", false)
        }

        var skipInitialCounty = viewModel.county.value != null
        viewModel.county.observe(viewLifecycleOwner) {
            if (skipInitialCounty) {
                skipInitialCounty = false
                return@observe
            }
            // clear the city field on county change
            binding.cityDropdown.setText("", false)
        }

        // Reset for each new view so the free-text city can be filled in once again.
        initialCustomCityLoad = false
        viewModel.city.observe(viewLifecycleOwner) { cityName ->
            // update the custom city field in case we selected it
            if (!initialCustomCityLoad && viewModel.countyVisible.value == false && cityName.isNotBlank()) {
                initialCustomCityLoad = true
                binding.cityDropdown.setText(cityName, false)
                binding.cityDropdown.setSelection(cityName.length)
            }
        }
    }

    private fun listenForSaveStatus() {
        // Clearing first means that calling this again, after an error or for a new view, leaves a
        // single subscription.
        saveStatusDisposable.clear()
        saveStatusDisposable.add(
            viewModel.saveStatus.subscribe(
                { (success, status) ->
                    if (success) {
                        // Success emissions must carry a status, because it is unwrapped with !!
                        // and would throw NullPointerException if null.
                        parentViewModel.detailsSaved(status!!)
                    } else {
                        // Failure pairs also come from validateFields when the view model rejects
                        // its data.
                        DialogUtil.showInfoDialog(
                            message = getString(R.string.individual_save_error),
                            fragmentManager = parentFragmentManager,
                        )
                    }
                },
                {
                    // recreate subscription
                    e(it)
                    // A subscription that received an error gets nothing more, so it is recreated
                    // after logging.
                    listenForSaveStatus()
                }
            )
        )
    }

    private fun initDropDowns() {
        // init the country dropdown
        binding.countryDropdown.apply {
            initSingleDropDown(
                this,
                countriesListAdapter,
                viewModel.country
            )
        }
        // Position indexes the adapter's current items; getOrNull ignores an out-of-range position
        // instead of throwing.
        binding.countryDropdown.setOnItemClickListener { _, _, position, _ ->
            countriesListAdapter.items.getOrNull(position)?.apply {
                viewModel.setSelectedCountry(this)
            }
        }

        // init the county dropdown
        binding.countyDropdown.apply {
            initSingleDropDown(
                this,
                countiesListAdapter,
                viewModel.county
            )
        }
        binding.countyDropdown.setOnItemClickListener { _, _, position, _ ->
            countiesListAdapter.items.getOrNull(position)?.apply {
                viewModel.setSelectedCounty(this)
            }
        }

        // init the city dropdown
        binding.cityDropdown.apply {
            initSingleDropDown(
                this,
                citiesListAdapter,
                viewModel.city
            )
        }
        binding.cityDropdown.setOnItemClickListener { _, _, position, _ ->
            citiesListAdapter.items.getOrNull(position)?.apply {
                viewModel.setSelectedCity(this)
            }
        }
        binding.cityDropdown.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}

            // Acts only while the county is hidden and the city is typed freely; blank text is
            // ignored, so clearing the field does not overwrite the last city with a blank one.
            override fun afterTextChanged(s: Editable?) {
                if (viewModel.countyVisible.value == false) {
                    s?.toString()?.takeIf { it.isNotBlank() }?.apply {
                        viewModel.setSelectedCity(this)
                    }
                }
            }

        })
    }

    private fun listenForListFetch() {
        // Each new list replaces the adapter's content, and then the current selection is checked
        // against it, which may clear a selection the new list lacks.
        viewModel.countriesList.observe(viewLifecycleOwner) {
            setNewDataSet(
                countriesListAdapter,
                it
            )
            checkAndMatchCurrentSelection(
                binding.countryDropdown,
                countriesListAdapter,
                viewModel.country
            )
        }
        viewModel.countiesList.observe(viewLifecycleOwner) {
            setNewDataSet(
                countiesListAdapter,
                it
            )
            checkAndMatchCurrentSelection(
                binding.countyDropdown,
                countiesListAdapter,
                viewModel.county
            )
        }
        viewModel.citiesList.observe(viewLifecycleOwner) {
            setNewDataSet(
                citiesListAdapter,
                it
            )
            // The city is matched only when the county is shown; with the county hidden the city
            // is free text and need not be in any list.
            if (viewModel.countyVisible.value == true) {
                checkAndMatchCurrentSelection(
                    binding.cityDropdown,
                    citiesListAdapter,
                    viewModel.city
                )
            }
        }
    }

    private fun validateFields(): Boolean {
        // Dropdown text that does not match its selected value is erased first, so it fails the
        // completeness checks below.
        checkAndCorrectFieldsValues(
            binding.cityDropdown,
            viewModel.city
        )
        checkAndCorrectFieldsValues(
            binding.countyDropdown,
            viewModel.county
        )
        checkAndCorrectFieldsValues(
            binding.countryDropdown,
            viewModel.country
        )

        var focusRequested = false

        // Records the first request so that later failures do not take focus away from the first
        // invalid field, which follows screen order.
        fun View.tryRequestFocus() {
            if (!focusRequested) {
                focusRequested = true
                requestFocus()
            }
        }

        binding.apply {
            binding.inputFirstName.apply {
                if (!isCompleted) {
                    firstNameLayout.error = getString(R.string.individual_err_first_name)
                    tryRequestFocus()
                } else {
                    firstNameLayout.error = null
                }
            }
            binding.inputLastName.apply {
                if (!isCompleted) {
                    lastNameLayout.error = getString(R.string.individual_err_last_name)
                    tryRequestFocus()
                } else {
                    lastNameLayout.error = null
                }
            }

            binding.countryDropdown.apply {
                if (!isCompleted) {
                    countryDropdownLayout.error = getString(R.string.individual_err_country)
                    tryRequestFocus()
                } else {
                    countryDropdownLayout.error = null
                }
            }

            binding.countyDropdown.apply {
                // The county is required only when countyVisible is true; a null visibility counts
                // as not required.
                if (!isCompleted && this@AddIndividualBillingDetailsFragment.viewModel.countyVisible.value == true) {
                    countyDropdownLayout.error = getString(R.string.individual_err_county)
                    tryRequestFocus()
                } else {
                    countyDropdownLayout.error = null
                }
            }

            binding.cityDropdown.apply {
                if (!isCompleted) {
                    cityDropdownLayout.error = getString(R.string.individual_err_city)
                    tryRequestFocus()
                } else {
                    cityDropdownLayout.error = null
                }
            }

            binding.inputPhone.apply {
                if (!isCompleted) {
                    phoneLayout.error = getString(R.string.individual_err_phone)
                    tryRequestFocus()
                } else {
                    phoneLayout.error = null
                }
            }

            binding.inputEmail.apply {
                // An empty email gets the missing-field error; non-empty text that fails
                // isValidEmail gets the format error instead.
                if (!isCompleted) {
                    emailLayout.error = getString(R.string.individual_err_email)
                    tryRequestFocus()
                } else {
                    // check that email format is correct
                    text?.toString()?.takeIf { it.isValidEmail() }
                        ?.apply {
                            emailLayout.error = null
                        }
                        ?: run {
                            emailLayout.error = getString(R.string.err_email_format)
                            tryRequestFocus()
                        }
                }
            }
        }

        // If every field passes but the view model rejects the data, a failure pair is pushed to
        // saveStatus to show the error dialog; true is still returned, so the save button still
        // calls trySaveIndividual.
        if (!focusRequested && !viewModel.isDataValid()) {
            viewModel.saveStatus.onNext(Pair(false, null))
        }

        return !focusRequested
    }

    /**
     * Matching ignores case: selection "france" against a list holding "France" finds a match and
     * sets the text to "france", in the selection's casing; no match sets the selection to "",
     * dropping a value from a previous list; a null or empty list, or a blank selection, does
     * nothing.
     */
    private fun checkAndMatchCurrentSelection(
        autocomplete: AutoCompleteTextView,
        adapter: BasicFilterArrayAdapter,
        selection: MutableLiveData<String>
    ) {
        e { "Try matching ${selection.value.toString()}..." }
        adapter.originalData?.takeIf { it.isNotEmpty() }?.let { originalData ->
            val selectionValue = selection.value
            selectionValue?.takeIf { it.isNotBlank() }?.apply {
                originalData.map { it.lowercase(Locale.ROOT) }.indexOf(selectionValue.lowercase(Locale.ROOT))
                    .takeIf { it != -1 }
                    ?.apply {
                        // we have a match
                        autocomplete.setText(selectionValue, false)

                        e { "Found match for: $selectionValue" }
                    } ?: run {
                    // no match, thereby it's invalid; clear the selection
                    selection.value = ""

                    e { "Didn't found match for: $selectionValue" }
                }
            }
        }
    }

    /**
     * The shown items and the original set each get their own copy of the list; originalData,
     * which selection matching reads, comes from the original set.
     */
    private fun setNewDataSet(adapter: BasicFilterArrayAdapter, dataSet: List<String>) {
        adapter.clear()
        adapter.addAll(dataSet.toMutableList())
        adapter.notifyDataSetChanged()
        adapter.setNewOriginalSet(dataSet.toMutableList())
    }

    private fun setDropdownOnClick(autocomplete: AutoCompleteTextView) {
        // open the dropdown when the field is tapped
        val gesture = object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                autocomplete.showDropDown()
                // Returning false, and returning the detector's result from the touch listener,
                // leaves the view's own touch handling (focus and cursor) in place.
                return false
            }
        }
        val gestureDetector = GestureDetector(context, gesture)

        autocomplete.setOnTouchListener { view, motionEvent ->
            gestureDetector.onTouchEvent(motionEvent)
        }
    }

    private fun initSingleDropDown(
        autocomplete: AutoCompleteTextView,
        adapter: BasicFilterArrayAdapter,
        lastSavedValue: LiveData<String>
    ) {
        autocomplete.setAdapter(adapter)
        setDropdownOnClick(autocomplete)

        // Focus loss erases text that differs from the last saved value; focus gain puts the
        // cursor at the end of the text.
        autocomplete.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            // reset the field if its text doesn't match the saved value
            // when the view loses focus
            if (!hasFocus) {
                checkAndCorrectFieldsValues(autocomplete, lastSavedValue)
            } else {
                // move the cursor at the end of the text
                autocomplete.setSelection(autocomplete.length())
            }
        }
    }

    private fun checkAndCorrectFieldsValues(autocomplete: AutoCompleteTextView, lastSavedValue: LiveData<String>) {
        // A null saved value never equals the text, so the field is cleared. Example: text "Paris"
        // with saved "paris" is kept, but with saved null it becomes "".
        val correct = autocomplete.text.toString().lowercase(Locale.ROOT) ==
                lastSavedValue.value?.lowercase(Locale.ROOT)

        if (!correct) {
            autocomplete.setText("", false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing stops save results from reaching a destroyed view; the next onViewCreated
        // subscribes again through listenForSaveStatus.
        saveStatusDisposable.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Once disposed, CompositeDisposable disposes anything added later right away, so this
        // container cannot be reused.
        saveStatusDisposable.dispose()
    }
}
