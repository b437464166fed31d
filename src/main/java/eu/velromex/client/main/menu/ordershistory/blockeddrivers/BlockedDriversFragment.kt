/*
 * Shows the blocked-drivers list and turns the view model's events into navigation. The list is
 * fetched again on every resume, and a LiveData flag shows or hides the wait dialog. A click on a
 * driver opens order details, while an unblock result, whether success or error, returns to the
 * previous screen. Event listening starts again each time the fragment reaches RESUMED.
 */
package eu.velromex.client.main.menu.ordershistory.blockeddrivers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.findNavControllerSafely
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import eu.velromex.client.BaseFragment
import eu.velromex.client.databinding.FragmentBlockedDriversBinding
import eu.velromex.client.main.menu.ordershistory.blockeddrivers.BlockedDriversViewModel.Events.DRIVER_CLICK
import eu.velromex.client.main.menu.ordershistory.blockeddrivers.BlockedDriversViewModel.Events.DRIVER_UNBLOCKED_ERROR
import eu.velromex.client.main.menu.ordershistory.blockeddrivers.BlockedDriversViewModel.Events.DRIVER_UNBLOCKED_SUCCESS
import eu.velromex.library.repository.model.history.OrderHistoryItem
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.launch
import timber.log.Timber

class BlockedDriversFragment : BaseFragment() {

    private lateinit var binding: FragmentBlockedDriversBinding

    private val viewModel: BlockedDriversViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The block runs again on each entry to RESUMED and subscribes to events each time; the
        // clear in listenForEvents keeps that to one subscription.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                listenForEvents()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentBlockedDriversBinding.inflate(inflater, container, false)
        // Lets the layout's data-binding expressions read the view model.
        binding.viewModel = viewModel

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to viewLifecycleOwner, so the observer stops when the view is destroyed even if the
        // fragment lives on.
        viewModel.waitingVisible.observe(viewLifecycleOwner) { visible ->
            when (visible) {
                true -> showWaitDialog()
                false -> hideWaitDialog()
            }
        }

        binding.driversList.run {
            adapter = viewModel.blockedDriversAdapter
            layoutManager = LinearLayoutManager(context)
        }
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so the list is reloaded each time the screen comes back to the
        // foreground, such as after returning from order details.
        viewModel.fetchBlockedDrivers()
    }

    private fun listenForEvents() {
        // Disposes the previous event subscription so that each event is handled once.
        compositeDisposable.clear()

        viewModel.events
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ (event, data) ->
                when (event) {
                    DRIVER_UNBLOCKED_SUCCESS -> {
                        findNavControllerSafely()?.navigateUp()
                    }
                    // A failed unblock also leaves the screen, the same as success.
                    DRIVER_UNBLOCKED_ERROR -> {
                        findNavControllerSafely()?.navigateUp()
                    }
                    DRIVER_CLICK -> {
                        // data must be an OrderHistoryItem. Any other payload makes the cast
                        // throw, and the lambda observer passes that to the error handler below.
                        findNavControllerSafely()?.navigate(
                            BlockedDriversFragmentDirections.toNavOrderDetails(data as OrderHistoryItem)
                        )
                    }
                }
            }, {
                Timber.e(it)
                // An error ends the Rx subscription, so after logging it subscribes again to keep
                // receiving events.
                listenForEvents()
            })
            .also { compositeDisposable.add(it) }
    }

}
