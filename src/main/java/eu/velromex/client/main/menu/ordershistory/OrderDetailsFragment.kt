/*
 * Shows one past order and lets the user review it, opened either from the side menu or at the end
 * of a trip. onCreateView passes the order from the navigation arguments to the view model and
 * picks the toolbar title by source. onViewCreated waits for the map view's first layout, then
 * asks the view model for a static map URL. Results arrive on orderDetailsSubject as a state
 * paired with a payload, which the subscription turns into dialogs, a saved flag, navigation up or
 * a Glide image load. After a trip, the back button is held until a review is given.
 */
package eu.velromex.client.main.menu.ordershistory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.findNavControllerSafely
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.bumptech.glide.Glide
import eu.velromex.client.BaseFragment
import eu.velromex.client.R
import eu.velromex.client.databinding.FragmentOrderDetailsBinding
import eu.velromex.client.utils.UiUtils
import eu.velromex.library.di.VelroMexLibrary
import eu.velromex.library.utils.OnBackPressed

class OrderDetailsFragment : BaseFragment(), OnBackPressed {

    private val viewModel: OrderDetailsViewModel by viewModels()
    private lateinit var binding: FragmentOrderDetailsBinding
    private val args: OrderDetailsFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The order is stored in the view model before the binding is created and given that view
        // model in the lines below.
        viewModel.orderHistoryItem.set(args.orderItem)

        // Only the toolbar title depends on the source here. If the activity is not an
        // AppCompatActivity or has no action bar, the title is left as it was.
        when (args.sourceType) {
            ReviewSource.SIDE_MENU -> {
                (activity as? AppCompatActivity)?.supportActionBar?.title =
                    getString(R.string.order_details)
            }
            ReviewSource.END_OF_TRIP -> {
                (activity as? AppCompatActivity)?.supportActionBar?.title =
                    getString(R.string.review_last_trip)
            }
        }

        binding = FragmentOrderDetailsBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        listenForWaitingDialog(viewModel)
        startListenForOrderStatus()

        // The view has no width or height until it is laid out, so the request waits for a global
        // layout pass. The listener removes itself on its first call, so the URL is requested once
        // per view.
        binding.mapImageView.viewTreeObserver?.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    binding.mapImageView.viewTreeObserver.removeOnGlobalLayoutListener(this)

                    // Map size is requested in dp, not pixels
                    val density = resources.displayMetrics.density

                    // The density keeps its fractional part. At 2.75 a 1100 px wide view asks
                    // for 400.
                    val mapWidth = (binding.mapImageView.width / density).toInt()
                    val mapHeight = (binding.mapImageView.height / density).toInt()

                    viewModel.getStaticMapUrl(mapWidth, mapHeight)
                }
            })
    }

    /**
     * Returning true marks the press as handled, so after a trip the screen stays and a dialog
     * asks for a review. From the side menu, false lets normal back navigation go ahead.
     */
    override fun onBackPressed(): Boolean {
        if (args.sourceType == ReviewSource.END_OF_TRIP) {
            UiUtils.showInfoDialog("", getString(R.string.please_give_a_review), this)
            return true
        }
        return false
    }

    private fun startListenForOrderStatus() {
        // Clearing first keeps a single subscription active, since this method also runs again
        // from the error handler.
        compositeDisposable.clear()
        compositeDisposable.add(
            viewModel.orderDetailsSubject
                .subscribe({
                    when (it.first) {
                        OrderReviewState.RATING_NOT_VALID -> {
                            UiUtils.showInfoDialog(
                                message = getString(R.string.err_rating),
                                fragment = this
                            )
                        }
                        OrderReviewState.REVIEW_ERROR -> {
                            UiUtils.showInfoDialog(message = it.second as String, fragment = this)
                        }
                        OrderReviewState.REVIEW_SUCCESS -> {
                            // The payload is cast safely, so null or a non-Boolean value leaves
                            // the flag unset.
                            if (it.second as? Boolean == true) {
                                VelroMexLibrary.sharedPrefsStorage.putBoolean("cashlessOrderCompleted", true)
                            }
                            findNavControllerSafely()?.navigateUp()
                        }
                        OrderReviewState.WAY_POINTS_URL -> {
                            val googleStaticMapRequestKey = getString(R.string.maps_static_key)
                            // The key resource is appended directly to the URL text from the view
                            // model, with no separator added here.
                            val mapUrl = it.second as String + googleStaticMapRequestKey
                            Glide.with(this).load(mapUrl).into(binding.mapImageView)
                        }
                    }
                }, {
                    // On error the stream is subscribed again, and the clear call at the start of
                    // this method drops the failed subscription.
                    startListenForOrderStatus()
                })
        )
    }

}
