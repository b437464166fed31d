/*
 * Full-screen dialog for choosing order options, read from and written to the activity-scoped
 * MainViewModel. On view creation the checkboxes mirror mainViewModel.orderOptions, and after a
 * delay the notes field gets focus and the keyboard opens. On save the list is rebuilt from the
 * checkboxes, then the dialog closes once the keyboard is hidden. Closing through the toolbar
 * instead leaves orderOptions untouched.
 */
package eu.velromex.client.main.order.options

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.activityViewModels

import eu.velromex.client.R
import eu.velromex.client.databinding.FragmentOrderOptionsBinding
import eu.velromex.client.main.MainViewModel
import eu.velromex.library.repository.model.order.OrderOption
import eu.velromex.library.utils.UiUtils
import eu.velromex.library.widget.dialog.BaseFullScreenDialogFragment

class OrderOptionsFragment : BaseFullScreenDialogFragment(true) {

    private lateinit var binding: FragmentOrderOptionsBinding
    /**
     * activityViewModels shares one MainViewModel instance with the activity and its other
     * fragments, which is how saved options reach the rest of the order flow.
     */
    private val mainViewModel by activityViewModels<MainViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentOrderOptionsBinding.inflate(inflater, container, false)
        binding.viewModel = mainViewModel
        // Tying binding to the view lifecycle lets it observe LiveData only while this view
        // exists.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setViews()
    }

    override fun onDestroyView() {
        // clear leaves the container usable if the view is recreated, while dispose in onDestroy
        // makes it reject any further additions.
        compositeDisposable.clear()
        super.onDestroyView()
    }

    override fun onDestroy() {
        compositeDisposable.dispose()
        super.onDestroy()
    }

    private fun setViews() {
        binding.toolbar.let {
            it.setNavigationOnClickListener { onDismissClick() }
            it.setTitle(R.string.options)
        }

        checkOrderOptions()
        // The 500 ms delay gives the dialog time to appear before moreOrderDetails takes focus and
        // the keyboard opens.
        Handler(Looper.getMainLooper()).postDelayed({
            binding.moreOrderDetails.requestFocus()
            UiUtils.showKbd(context, binding.moreOrderDetails)
        }, 500)

        binding.saveBtn.setOnClickListener {
            setCheckedOrderOptions()
            // Dismiss after the keyboard is hidden, or right away if hideKbd returns false
            if (!UiUtils.hideKbd(requireContext(), binding.moreOrderDetails) {
                // A further 500 ms wait lets the keyboard finish closing before the dialog goes
                // away.
                Handler(Looper.getMainLooper()).postDelayed({
                    onDismissClick(binding.moreOrderDetails)
                }, 500)
            }) onDismissClick(binding.moreOrderDetails)
        }
    }

    private fun checkOrderOptions() {
        // Any option absent from orderOptions shows unchecked.
        binding.optionPet.isChecked = mainViewModel.orderOptions.contains(OrderOption.Pet)
        binding.optionAc.isChecked = mainViewModel.orderOptions.contains(OrderOption.Ac)
        binding.optionLuggage.isChecked = mainViewModel.orderOptions.contains(OrderOption.Luggage)
        binding.optionVignette.isChecked = mainViewModel.orderOptions.contains(OrderOption.Vignette)
    }

    private fun setCheckedOrderOptions() {
        // Clearing first makes the list match the four checkboxes exactly, so an option unchecked
        // here is removed, and any option not shown here is dropped as well.
        mainViewModel.orderOptions.clear()
        if (binding.optionPet.isChecked) mainViewModel.orderOptions.add(OrderOption.Pet)
        if (binding.optionAc.isChecked) mainViewModel.orderOptions.add(OrderOption.Ac)
        if (binding.optionLuggage.isChecked) mainViewModel.orderOptions.add(OrderOption.Luggage)
        if (binding.optionVignette.isChecked) mainViewModel.orderOptions.add(OrderOption.Vignette)
    }
}
