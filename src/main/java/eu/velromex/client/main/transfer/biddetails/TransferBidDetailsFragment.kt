package eu.velromex.client.main.transfer.biddetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.stfalcon.imageviewer.StfalconImageViewer
import eu.velromex.client.BaseFragment
import eu.velromex.client.R
import eu.velromex.client.databinding.TransferBidInfoFragmentBinding
import eu.velromex.client.main.MainViewModel
import eu.velromex.client.main.transfer.TransferViewModel
import eu.velromex.client.main.transfer.details.TransferDetailsFragment
import eu.velromex.client.main.transfer.details.TransferDetailsViewModel
import eu.velromex.client.main.transfer.transferViewModels
import eu.velromex.client.utils.addVehicleOptions
import eu.velromex.client.widget.transfer.TransferCarPhotoOverlay
import eu.velromex.library.utils.UiUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

class TransferBidDetailsFragment : BaseFragment() {

    lateinit var binding: TransferBidInfoFragmentBinding

    private val transferViewModel: TransferViewModel by transferViewModels()
    private val mainViewModel: MainViewModel by activityViewModels()
    private var chatBtnBadge: UiUtils.BadgeInfo? = null
    // Scoped to the nearest enclosing TransferDetailsFragment
    private val transferDetailsViewModel: TransferDetailsViewModel by viewModels(ownerProducer = {
        var parent: Fragment? = this
        while (parent != null && parent !is TransferDetailsFragment) {
            // The loop stops at the first TransferDetailsFragment ancestor. With none, the cast
            // yields null and the !! throws on first access.
            parent = parent.parentFragment
        }
        (parent as? TransferDetailsFragment)!!
    })
    private val chatBadgesCompositeDisposable = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = TransferBidInfoFragmentBinding.inflate(inflater, container, false)
        binding.transferDetailsViewModel = transferDetailsViewModel
        binding.currentBid = transferViewModel.liveSelectedBid
        // Without a lifecycle owner, the LiveData bound in the layout would not refresh the views.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        transferViewModel.liveSelectedBid.observe(viewLifecycleOwner) { bid ->
            bid?.driver?.vehicle?.photos?.let { photos ->
                initPhotoViewer(photos)
            }
            bid?.driver?.vehicle?.apply vehicle@{
                binding.transferOptionsList.addVehicleOptions(this@vehicle)
            }
        }

        transferViewModel.liveTransferDetails.observe(viewLifecycleOwner) { transferModel ->
            if (!transferModel.partialModel) {
                listenForChatBadges()
            }
        }
    }

    private fun listenForChatBadges() {
        // Clearing first keeps one badge subscription alive, since every non-partial transfer
        // emission calls this again.
        chatBadgesCompositeDisposable.clear()
        chatBadgesCompositeDisposable.add(mainViewModel.notificationsBadgeContainer.chatBadges.observeOn(AndroidSchedulers.mainThread()).subscribe({ chatBadges ->
            transferViewModel.liveTransferDetails.value?.let { nonNullTransferModel ->
                nonNullTransferModel.requestId?.let { requestId ->
                    val chatBadgesForThisTransferCount = chatBadges[requestId] ?: 0
                    // A request id missing from the map counts as zero, which removes any shown
                    // badge.
                    if (chatBadgesForThisTransferCount == 0) {
                        chatBtnBadge?.let {
                            UiUtils.safeDetachBadgeFromView(binding.chatButtonBadgeAnchor, it)
                        }
                    } else {
                        // The old badge is detached before a new one is attached, so the anchor
                        // never shows two badges.
                        chatBtnBadge?.let {
                            UiUtils.safeDetachBadgeFromView(binding.chatButtonBadgeAnchor, it)
                        }
                        chatBtnBadge = UiUtils.attachBadgeOnView(requireContext(), binding.chatButtonBadgeAnchor) {
                            setNumber(chatBadgesForThisTransferCount)
                            setVerticalOffset(10)
                            setHorizontalOffset(15)
                        }
                    }
                }
            }
        }, {
            Timber.e(it)
            // Resubscribe after an error
            listenForChatBadges()
        }))
    }

    private fun initPhotoViewer(photos: List<String>) {
        // The close button in the overlay reads this variable when tapped, so it closes the viewer
        // created by the latest item click.
        var photoViewer: StfalconImageViewer<String>? = null
        fun createOverlay(): TransferCarPhotoOverlay {
            return TransferCarPhotoOverlay(requireContext()).apply {
                setOnCloseClick {
                    photoViewer?.close()
                }
            }
        }
        binding.imagesViewPager.adapter =
            TransferBidPhotosAdapter(onItemClick = { _, view ->
                photoViewer = StfalconImageViewer.Builder(requireContext(), photos) { imageView, data ->
                    loadPhoto(data, imageView)
                }
                    .withTransitionFrom(view)
                    .withImageChangeListener { position ->
                        binding.imagesViewPager.currentItem = position
                    }
                    .withStartPosition(binding.imagesViewPager.currentItem)
                    .withOverlayView(createOverlay())
                    .withHiddenStatusBar(false)
                    .build()
                photoViewer?.show(true)

            }) { data, imageView -> loadPhoto(data, imageView) }.apply {
                addItems(photos)
            }
        binding.indicator.attachToPager(binding.imagesViewPager)
    }

    private fun loadPhoto(url: String, into: ImageView) {
        Glide.with(binding.root.context)
            .load(url)
            .placeholder(R.drawable.ic_splash_car)
            .apply(RequestOptions.centerInsideTransform())
            .into(into)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The subscription touches binding views, so it stops with the view. The container stays
        // reusable if the view is created again.
        chatBadgesCompositeDisposable.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The container is disposed only when the fragment itself ends.
        chatBadgesCompositeDisposable.dispose()
    }

}
