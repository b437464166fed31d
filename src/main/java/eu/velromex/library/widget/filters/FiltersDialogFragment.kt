/*
 * Shows a dialog with one filter row for each option in filtersToApply, and hands the edited
 * selection to onFiltersSelected when Apply is pressed. The working copy lives in localFilters.
 * Its mutable set for each option goes to setCheckboxAdapter or setDateAdapter, which write
 * choices straight into it. Checkbox options are edited in a nested multi-choice alert that
 * commits only on its positive button. Date options use a dropdown, with a date-range picker for
 * the custom entry. Close only dismisses, so the caller gets nothing unless Apply is pressed.
 */
package eu.velromex.library.widget.filters

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputLayout
import eu.velromex.library.R
import eu.velromex.library.databinding.OrderFilterDialogBinding
import eu.velromex.library.databinding.OrderFilterItemBinding
import eu.velromex.library.repository.model.filters.FilterItem
import eu.velromex.library.repository.model.filters.FilterOption
import eu.velromex.library.system.logging.Logger
import eu.velromex.library.utils.SystemUtils
import eu.velromex.library.utils.TimeUtils
import eu.velromex.library.widget.dialog.BaseDialogFragment

class FiltersDialogFragment(
    private val filtersToApply: Set<FilterOption>,
    private var selectedFilters: Map<FilterOption, Set<FilterItem>> = mutableMapOf(),
    private val onFiltersSelected: (Map<FilterOption, Set<FilterItem>>) -> Unit
) : BaseDialogFragment(backEnabled = true) {

    /**
     * Assigned in onCreateView; touching it before then throws.
     */
    lateinit var binding: OrderFilterDialogBinding

    /**
     * Each option gets its own mutable copy, so edits never reach the caller's sets before Apply.
     * An option absent from selectedFilters starts from its defaultChoices.
     */
    private val localFilters = filtersToApply.associateWith { option ->
        if (selectedFilters.containsKey(option)) {
            selectedFilters[option]!!.toMutableSet()
        } else {
            option.defaultChoices.toMutableSet()
        }
    }.toMutableMap()

    /** For the system's re-creation only; onCreate then closes the dialog. */
    constructor() : this(emptySet(), onFiltersSelected = {})

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Made again by the system after a rotation or a restore, the dialog has lost its filters
        // and callback, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = OrderFilterDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        inflateFiltersLayout()

        binding.applyButton.setOnClickListener {
            // Pruning runs in place on localFilters. For example, OrderStatus holding only items
            // with ignoredInFinalSelection set ends up empty and loses its whole entry. The map
            // passed on is the same mutable instance the dialog edits.
            localFilters.entries.removeIf { (_, items) ->
                items.removeIf { it.ignoredInFinalSelection }
                items.isEmpty()
            }
            onFiltersSelected(localFilters)
            dismiss()
        }

        binding.closeWindow.setOnClickListener {
            dismiss()
        }
    }

    private fun inflateFiltersLayout() {
        filtersToApply.forEach { option ->
            val filterLayout = getNewFilterLayout(
                hint = option.hintText,
                helperText = option.helperText
            )
            when (option) {
                // This option still gets a row with hint and helper text, but no adapter or click
                // handling.
                FilterOption.TransferBidder -> {}
                FilterOption.TransferDate,
                FilterOption.OrderDate -> {
                    (filterLayout.filter.editText as? AutoCompleteTextView)?.let {
                        // The set passed in is the one inside localFilters, so choices made in the
                        // dropdown land directly in the result.
                        setDateAdapter(
                            view = it,
                            globalChoices = localFilters[option]!!,
                            availableChoices = option.availableChoices.toMutableList(),
                            defaultChoices = option.defaultChoices.toMutableList(),
                        )
                    }
                }
                FilterOption.ClientTransferStatus,
                FilterOption.PaymentMethod,
                FilterOption.OrderStatus,
                FilterOption.DriverTransferStatus,
                FilterOption.TransactionType,
                FilterOption.TransactionStatus -> {
                    setCheckboxAdapter(
                        layout = filterLayout.filter,
                        globalChoices = localFilters[option]!!,
                        availableChoices = option.availableChoices.toMutableList(),
                    )
                }
            }
        }
    }

    private fun getNewFilterLayout(hint: String, helperText: String): OrderFilterItemBinding {
        // attachToParent is true, so rows are appended to filtersContainer in the iteration order
        // of filtersToApply.
        return OrderFilterItemBinding.inflate(
            layoutInflater,
            binding.filtersContainer,
            true
        ).apply {
            autoComplete.hint = hint
            filter.helperText = helperText
        }
    }

    private fun setCheckboxAdapter(
        layout: TextInputLayout,
        globalChoices: MutableSet<FilterItem>,
        availableChoices: MutableList<FilterItem>
    ) {

        Logger.d(globalChoices.map { it.serialisedValue }.toString())

        // Scratch copy for the multi-choice alert, so toggles are only kept if its positive button
        // is pressed.
        val localGlobalChoices = globalChoices.toMutableSet()

        // Kept as a lambda so the checked states are rebuilt from the applied set on each open.
        // With available [A, B, C] and applied {B}, the result is [false, true, false].
        val checkedItems = {
            availableChoices.map { globalChoices.contains(it) }
        }

        // Joins selectedName values with ", ", and an empty set clears the field. Passing false to
        // setText stops the text change from filtering or opening the dropdown.
        val updateAdapter: () -> Unit = {
            val label = globalChoices.joinToString(", ") { it.selectedName }
            (layout.editText as? AutoCompleteTextView)?.setText(label, false)
        }

        val openDialog: () -> Unit = {
            // Start each dialog from the currently applied selection
            localGlobalChoices.clear()
            localGlobalChoices.addAll(globalChoices)

            MaterialAlertDialogBuilder(layout.context)
                .setTitle(availableChoices.getOrNull(0)?.categoryName ?: SystemUtils.getStringRes(R.string.filter_select_title_generic))
                .setMultiChoiceItems(
                    availableChoices.map { it.listName }.toTypedArray(),
                    checkedItems().toBooleanArray()
                ) { _, index, isChecked ->
                    if (isChecked) {
                        // The index follows availableChoices, because the alert's items were built
                        // from that list in the same order.
                        localGlobalChoices.add(availableChoices[index])
                    } else {
                        localGlobalChoices.remove(availableChoices[index])
                    }
                }
                .setNegativeButton(SystemUtils.getStringRes(R.string.filter_selection_dialog_cancel)) { _, _ ->
                    Logger.d("Abort selection!")
                }
                .setPositiveButton(SystemUtils.getStringRes(R.string.filter_selection_dialog_apply)) { _, _ ->
                    globalChoices.clear()
                    // Only here does the real selection change; Cancel leaves globalChoices as it
                    // was.
                    globalChoices.addAll(localGlobalChoices)
                    Logger.d(globalChoices.toString())
                    updateAdapter()
                }
                .setCancelable(false)
                .create()
                .apply {
                    // Because the alert is not cancelable, only its two buttons can close it.
                    window?.setBackgroundDrawableResource(R.drawable.bg_white_rounded)
                }
                .show()
        }

        // Shows the starting selection before the user has touched the field.
        updateAdapter()

        layout.setEndIconOnClickListener {
            openDialog()
        }

        layout.editText?.setOnClickListener {
            openDialog()
        }
    }

    private fun setDateAdapter(
        view: AutoCompleteTextView,
        globalChoices: MutableSet<FilterItem>,
        availableChoices: MutableList<FilterItem>,
        defaultChoices: MutableList<FilterItem>
    ) {
        // defaultChoices must not be empty, or first() throws here.
        val defaultFilterItem = defaultChoices.first()

        view.setAdapter(
            ArrayAdapter(
                requireContext(),
                R.layout.order_filter_dropdown_item,
                availableChoices.map { it.listName }
            )
        )

        // When the stored choice equals the default, no text is written here. An empty set falls
        // back to the default's selectedName.
        if (globalChoices.firstOrNull() != defaultFilterItem) {
            view.setText(
                (globalChoices.firstOrNull() ?: defaultFilterItem).selectedName,
                false
            )
        }

        // Puts the selection back to the default item. If the default is not among
        // availableChoices, indexOf gives -1 and nothing changes.
        val cleanFilters = {
            availableChoices.indexOf(defaultFilterItem).takeIf { it != -1 }?.let {
                view.setSelection(it)
                view.setText(availableChoices[it].selectedName, false)
                globalChoices.clear()
                globalChoices.add(availableChoices[it])
            }
        }

        // A date filter holds at most one item, so each pick replaces the whole set.
        view.setOnItemClickListener { _, _, position, _ ->
            globalChoices.apply {
                clear()
                add(availableChoices[position])
            }

            // Custom is already stored in globalChoices at this point, but its label appears only
            // after the picker's positive button.
            if (availableChoices[position] == FilterItem.DateFilter.Custom) {
                MaterialDatePicker.Builder.dateRangePicker()
                    .build().apply {
                        addOnPositiveButtonClickListener { input ->
                            val startMillis = TimeUtils.convertUTCMillisToLocalMillis(input.first)
                            // Extend the end to the last millisecond of the selected day
                            val endMillis =
                                TimeUtils.convertUTCMillisToLocalMillis(input.second) + 1000 * 60 * 60 * 24 - 1
                            // The interval is stored on the FilterItem.DateFilter.Custom object
                            // itself, not in globalChoices.
                            FilterItem.DateFilter.Custom.setNewInterval(
                                startInSeconds = (startMillis / 1000).toInt(),
                                endInSeconds = (endMillis / 1000).toInt()
                            )
                            view.setText(FilterItem.DateFilter.Custom.selectedName, false)
                        }
                        addOnNegativeButtonClickListener {
                            // Backing out of the picker reverts both the text and the selection to
                            // the default.
                            cleanFilters()
                        }
                        addOnCancelListener {
                            cleanFilters()
                        }
                    }.show(parentFragmentManager, "DatePicker")
                // Returning here keeps the plain label below from overwriting the field before the
                // range is chosen.
                return@setOnItemClickListener
            }

            view.setText(availableChoices[position].selectedName, false)
        }
    }
}
