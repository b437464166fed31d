/*
 * Shows the details of one past order received through navigation arguments and lets the user
 * review it, download its invoice or e-mail support about it. onCreateView hands the order, its
 * source and the activity's MainViewModel to OrderDetailsViewModel, sets the action bar title and
 * inflates the data-bound layout. onViewCreated measures the map view once to request a static map
 * of the right size and wires the two buttons. Events come back from the view model as
 * first/second pairs on orderDetailsSubject; startListenForOrderStatus turns each into a
 * back-stack pop, a Glide map load or an info dialog.
 */
package eu.velromex.client.main.menu.ordershistory.details

import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.SpannedString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.appcompat.app.AppCompatActivity
import androidx.core.text.buildSpannedString
import androidx.core.text.inSpans
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.findNavControllerSafely
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import eu.velromex.client.BaseFragment
import eu.velromex.client.R
import eu.velromex.client.databinding.FragmentOrderDetailsBinding
import eu.velromex.client.main.MainActivity
import eu.velromex.client.main.MainViewModel
import eu.velromex.client.widget.dialog.DialogUtil
import eu.velromex.library.di.VelroMexLibrary
import eu.velromex.library.storage.sharedprefs.SharedPrefsKey
import eu.velromex.library.usecase.usecases.ClientAccountUseCase
import eu.velromex.library.utils.OnBackPressed
import eu.velromex.library.utils.SystemUtils
import eu.velromex.library.utils.TimeUtils
import timber.log.Timber

/**
 * Implements OnBackPressed so that leaving the screen can be blocked while the last trip still
 * awaits a review.
 */
class OrderDetailsFragment : BaseFragment(),
        OnBackPressed {

    private val args: OrderDetailsFragmentArgs by navArgs()

    private val viewModel by viewModels<OrderDetailsViewModel>()

    private val mainViewModel by activityViewModels<MainViewModel>()

    private lateinit var binding: FragmentOrderDetailsBinding

    /**
     * Taken from the library once, when the fragment is constructed; only the report-issue button
     * reads from it.
     */
    private val accountInteractor: ClientAccountUseCase = VelroMexLibrary.getClientAccountInteractor()

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // Gives the view model the activity-scoped MainViewModel, which outlives this fragment and
        // is shared with the activity.
        viewModel.mainViewModel = mainViewModel
        // Subscribed here and again in onViewCreated; each call clears compositeDisposable first,
        // so only one subscription stays live.
        startListenForOrderStatus()
        viewModel.reviewSource.set(args.sourceType)
        viewModel.orderHistoryItem.set(args.orderItem)

        when (args.sourceType) {
            ReviewSource.END_OF_TRIP -> {
                (activity as? AppCompatActivity)?.supportActionBar?.let {
                    it.title = getString(R.string.review_last_trip)
                }
            }
            ReviewSource.SIDE_MENU -> {
                (activity as? AppCompatActivity)?.supportActionBar?.let {
                    it.title = getString(R.string.order_details)
                }
            }

        }
        // lifecycleOwner ties the layout's data-binding observers to the view lifecycle rather
        // than to the fragment's.
        binding = FragmentOrderDetailsBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as MainActivity).getToolbar().subtitle = TimeUtils.getFormattedTime(args.orderItem.timeStamp)

        listenForWaitingDialog(viewModel)
        // Replaces the subscription made in onCreateView rather than adding a second one, because
        // the method clears the container first.
        startListenForOrderStatus()
        viewModel.listenToLiveFareUpdate()

        // Width and height are zero until the first layout pass, so sizing waits for it; the
        // listener removes itself so the map is requested only once.
        binding.mapImageView.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                binding.mapImageView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // The density keeps its fractional part, so at 2.75 a 1100 px wide view asks for
                // 400 dp.
                val density = resources.displayMetrics.density

                // Converts pixels to dp and truncates, so the URL size is in density-independent
                // units.
                var width = (binding.mapImageView.width / density).toInt()
                var height = (binding.mapImageView.height / density).toInt()
                // Cap the static map width at 640, scaling the height to keep the aspect ratio
                if (width > 640) {
                    // Multiplies before dividing so integer division keeps precision: an 800 x 600
                    // dp view gives 640 * 600 = 384000, 384000 / 800 = 480, so the request becomes
                    // 640 x 480.
                    val scaledHeight = 640 * height
                    height = scaledHeight / width
                    width = 640
                }

                viewModel.getStaticMapUrl(width, height)
            }
        })

        binding.downloadInvoiceBtn.setOnClickListener {
            // Uses the item held by the view model; any exception from parsing the URL or starting
            // the viewer is caught and logged in openDocument.
            openDocument(viewModel.orderHistoryItem.get()?.invoiceUrl)
        }
        binding.reportIssueBtn.setOnClickListener {
            // Any failure, such as no app handling the mailto intent, is caught and only printed,
            // so the button then does nothing visible.
            try {
                val clientDetails = accountInteractor.getClientDetails()
                val sendTo = getString(R.string.support_email)
                val intent = Intent(Intent.ACTION_VIEW)
                // A mailto: URI with ACTION_VIEW targets mail apps; the address itself travels in
                // EXTRA_EMAIL.
                val data = Uri.parse("mailto:")
                intent.data = data
                intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(sendTo))
                val appName = "${SystemUtils.getApplicationName(requireContext())} android"
                intent.putExtra(Intent.EXTRA_SUBJECT, "Formular contact $appName")
                // Pre-fills the client's name, phone and e-mail with the order id and time so
                // support can identify the order without asking.
                val text = "Nume: ${clientDetails.firstName} ${clientDetails.lastName} \n" +
                        "Telefon: ${clientDetails.phone} \n" +
                        "Email: ${clientDetails.email} \n" +
                        "Comanda: #${args.orderItem.orderId} \n" +
                        "Data: ${TimeUtils.getFormattedDateTime(args.orderItem.timeStamp * 1000L, true)} \n\n\n"
                intent.putExtra(Intent.EXTRA_TEXT, text)
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        (activity as MainActivity).getToolbar().subtitle = ""
    }

    /**
     * Returns true, after showing a dialog asking for a review, only when opened at the end of a
     * trip; otherwise false.
     */
    override fun onBackPressed(): Boolean {
        if (args.sourceType == ReviewSource.END_OF_TRIP) {
            DialogUtil.showInfoDialog(title = "",
                message = getString(R.string.please_give_a_review),
                fragmentManager = parentFragmentManager)
            return true
        }
        return false
    }

    private fun startListenForOrderStatus() {
        // clear() disposes everything in the shared container, including anything else added to
        // it, but leaves it usable for the add below.
        compositeDisposable.clear()
        compositeDisposable.add(viewModel.orderDetailsSubject.subscribe({
            // second's type depends on the state: Boolean for REVIEW_SUCCESS, String for the map
            // URL and errors, Double for costs. A failing hard cast is routed to the error
            // callback, which resubscribes.
            when (it.first) {
                OrderReviewState.REVIEW_SUCCESS -> {
                    // Comparing with true treats null or a non-Boolean payload as false, so the
                    // flag is only set when explicitly true.
                    if (it.second == true) {
                        SharedPrefsKey.storage.putBoolean("cashless_order_completed", true)
                    }
                    // Closes the screen after a successful review; if no NavController is found,
                    // nothing happens.
                    findNavControllerSafely()?.popBackStack()
                }
                OrderReviewState.WAY_POINTS_URL -> {
                    val staticMapsKey = getString(R.string.maps_static_key)
                    val staticRequestUrl = it.second as String
                    // The static-map key is appended to the end of the URL; Glide.with(this) ties
                    // the request to this fragment's lifecycle.
                    Glide.with(this)
                            .load(staticRequestUrl + staticMapsKey)
                            .listener(object : RequestListener<Drawable> {
                                // Returning false lets Glide carry on with its default failure
                                // handling.
                                override fun onLoadFailed(e: GlideException?,
                                                          model: Any?,
                                                          target: Target<Drawable>,
                                                          isFirstResource: Boolean): Boolean {
                                    return false
                                }

                                // Returning false lets Glide set the drawable on the target
                                // itself.
                                override fun onResourceReady(resource: Drawable,
                                                             model: Any,
                                                             target: Target<Drawable>?,
                                                             dataSource: DataSource,
                                                             isFirstResource: Boolean): Boolean {
                                    return false
                                }
                            })
                            .into(binding.mapImageView)
                }
                OrderReviewState.REVIEW_ERROR -> {
                    // A non-String or null payload gives an empty message instead of a crash.
                    DialogUtil.showInfoDialog(message = (it.second as? String).orEmpty(),
                        fragmentManager = parentFragmentManager)
                }
                OrderReviewState.RATING_NOT_VALID -> {
                    DialogUtil.showInfoDialog(message = getString(R.string.err_rating),
                        fragmentManager = parentFragmentManager)
                }
                OrderReviewState.SHOW_FARE_UPDATE -> {
                    DialogUtil.showInfoDialog(spannedMessage = formatSpannedCostMessage(R.string.order_trip_fare_updated, (it.second as Double)),
                        fragmentManager = parentFragmentManager)
                }
                OrderReviewState.SHOW_OWED_CASH_MONEY -> {
                    DialogUtil.showInfoDialog(spannedMessage = formatSpannedCostMessage(R.string.ride_order_cost, (it.second as Double)),
                        fragmentManager = parentFragmentManager)
                }
                OrderReviewState.SHOW_OWED_DIFFERENCE -> {
                    DialogUtil.showInfoDialog(spannedMessage = formatSpannedCostMessage(R.string.remaining_order_cost, (it.second as Double)),
                        fragmentManager = parentFragmentManager)
                }
            }
        }, {
            // An Rx subscription ends after an error, so listening restarts to keep receiving
            // later events.
            startListenForOrderStatus()
        }))
    }

    /**
     * Builds the message text, a line break, then the cost and currency in bold; 12.5 becomes
     * "12.50" followed by a space and the currency string. format uses the default locale, so the
     * decimal separator can be a comma.
     */
    private fun formatSpannedCostMessage(stringResId: Int, cost: Double): SpannedString {
        val formattedCost = buildSpannedString {
            append(getString(stringResId))
            append("\n")
            inSpans(StyleSpan(Typeface.BOLD)) {
                append("%.2f".format(cost))
                append(" ")
                append(getString(R.string.currency_ron))
            }
        }
        return formattedCost
    }

    /**
     * Opens the invoice in whatever app handles ACTION_VIEW for that URI.
     */
    private fun openDocument(invoiceUrl: String?) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(invoiceUrl))

            startActivity(intent)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }
}
