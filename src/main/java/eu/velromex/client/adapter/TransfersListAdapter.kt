/*
 * Shows a paged list of client transfers, diffed by transfer id and model equality. Each row may
 * show a category header, colours the starts-in label red when the owner's predicate flags the
 * start time, and fills option chips. It can also attach a badge with the owner's active badge
 * count for the row's request. Rows slide in the first time they are attached past the furthest
 * position animated so far. That mark is reset when a refresh starts on an empty list. Each trip
 * layout gets a position-based transition name, and that layout is passed to the click callback
 * for shared-element transitions.
 */
package eu.velromex.client.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.paging.LoadState
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import eu.velromex.client.R
import eu.velromex.client.databinding.TransferListItemBinding
import eu.velromex.client.utils.addTransferRequestOptions
import eu.velromex.client.utils.getCategoryHeaderTitleAndColor
import eu.velromex.library.repository.model.transfer.client.ClientTransferModel
import eu.velromex.library.utils.UiUtils
import eu.velromex.library.widget.monthpicker.ResolutionHelper

import timber.log.Timber

class TransfersListAdapter(
    private val onTransferClick: (Long, View) -> Unit,
    private val enableCategoryHeaders: () -> Boolean,
    private val hasHighlightedStartTime: (ClientTransferModel) -> Boolean,
    private val getActiveBadgesNumber: (Long) -> Int,
    onPagesUpdatedListener: (() -> Unit),
    val animRes: Int = R.anim.slide_in_down
) : PagingDataAdapter<ClientTransferModel, TransfersListAdapter.TransferItemViewHolder>(COMPARATOR) {

    init {
        // Reset the entry animation when the list is reloaded from scratch
        addLoadStateListener {
            // The reset only happens when a full reload starts with nothing shown, so a reload of
            // an empty list animates again from the first row.
            if (it.refresh is LoadState.Loading && this@TransfersListAdapter.itemCount == 0) {
                lastAnimatedIndex = -1
            }
        }
        addOnPagesUpdatedListener(onPagesUpdatedListener)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): TransferItemViewHolder {
        val binding = TransferListItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        return TransferItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: TransferItemViewHolder, position: Int) {
        // In PagingDataAdapter, getItem also signals which position was accessed so more pages can
        // load, and it returns null for placeholders, which are not bound.
        getItem(position)?.let {
            holder.bind(it)
        }
        holder.setSharedItem(position)
    }

    inner class TransferItemViewHolder(
        val binding: TransferListItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Kept so calculateBadge can be run again later without the model.
         */
        private var requestId: Long? = null

        fun bind(transfer: ClientTransferModel) {
            requestId = transfer.requestId
            binding.transferModel = transfer

            // A header appears only when the model marks this row as the first with its status and
            // the owner currently enables headers. Otherwise it is hidden, so recycled rows drop a
            // stale header.
            if (transfer.firstElementWithThisStatus && enableCategoryHeaders()) {
                binding.categoryHeader.visibility = View.VISIBLE

                val (headerTitle, headerColor) =
                    getCategoryHeaderTitleAndColor(transfer.transferStatus, binding.root.context)

                binding.categoryHeader.apply {
                    text = headerTitle
                    setTextColor(headerColor)
                }
            } else {
                binding.categoryHeader.visibility = View.GONE
            }

            // Flagged rows get a red background with white text, and all others get white with
            // black.
            val isApproachingOrLate = hasHighlightedStartTime(transfer)

            binding.startsInTv.backgroundTintList = ColorStateList.valueOf(
                ContextCompat.getColor(
                    binding.root.context,
                    if (isApproachingOrLate) R.color.st_red else R.color.white
                )
            )

            binding.startsInTv.setTextColor(
                ContextCompat.getColor(
                    binding.root.context,
                    if (isApproachingOrLate) R.color.white else R.color.black
                )
            )

            binding.transferOptionsList.addTransferRequestOptions(transfer)

            binding.root.setOnClickListener {
                onTransferClick(transfer.transferId, binding.tripLayout.root)
            }

            // Clears the anchor's overlay before calculateBadge may attach a new badge, so a
            // rebound row does not keep overlay drawings from its previous transfer.
            getBadgeAnchor().overlay.clear()
            calculateBadge()
        }

        private fun getBadgeAnchor(): View = binding.badgeAnchor

        /**
         * Does nothing before the first bind, because requestId is still null.
         */
        fun calculateBadge() {
            requestId?.let {
                val activeBadgesNumber = getActiveBadgesNumber(it)

                // A zero count attaches nothing. After bind has cleared the overlay, that leaves
                // the row without a badge.
                if (activeBadgesNumber == 0) return@let

                UiUtils.attachBadgeOnView(binding.root.context, getBadgeAnchor()) { badge ->
                    badge.number = activeBadgesNumber
                    // The badge is placed by offsets of 36 dp horizontally and 16 dp vertically,
                    // converted to pixels for the current screen.
                    badge.horizontalOffset = ResolutionHelper.transformDpToPx(
                        36,
                        (binding.root.context)
                    )
                    badge.verticalOffset = ResolutionHelper.transformDpToPx(
                        16,
                        (binding.root.context)
                    )
                }
            }
        }

        fun setSharedItem(position: Int) {
            binding.tripLayout.root.transitionName = "shared_item_$position"
        }
    }

    companion object {
        private val COMPARATOR = object : DiffUtil.ItemCallback<ClientTransferModel>() {
            // Rows are the same item when transferId matches. They are redrawn only when the
            // models are not equal.
            override fun areItemsTheSame(
                oldItem: ClientTransferModel,
                newItem: ClientTransferModel
            ): Boolean =
                oldItem.transferId == newItem.transferId

            override fun areContentsTheSame(
                oldItem: ClientTransferModel,
                newItem: ClientTransferModel
            ): Boolean = oldItem == newItem
        }
    }

    /**
     * Holds the highest adapter position that has already played the entry animation. For example,
     * rows 0 to 5 animate on first display and the mark becomes 5. Scrolling down animates row 6
     * and sets 6, while scrolling back to row 2 plays nothing.
     */
    private var lastAnimatedIndex = -1

    override fun onViewAttachedToWindow(holder: TransferItemViewHolder) {
        super.onViewAttachedToWindow(holder)

        // A holder without a position reports -1, which is never greater than the mark, so it is
        // skipped.
        if (holder.absoluteAdapterPosition > lastAnimatedIndex) {
            setAnimation(holder.binding.root, holder.binding.root.context)
            lastAnimatedIndex = holder.absoluteAdapterPosition
        }
    }

    private fun setAnimation(viewToAnimate: View, context: Context) {
        val animation = android.view.animation.AnimationUtils.loadAnimation(context, animRes)
        viewToAnimate.startAnimation(animation)
        Timber.d("Animation started on ${viewToAnimate.hashCode()}!")
    }
}
