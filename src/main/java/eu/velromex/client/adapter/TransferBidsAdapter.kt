/*
 * Shows a list of transfer bids, one card per bid, over the items held by GenericDataAdapter. Each
 * bind hands the bid to the layout binding, routes card taps and accept taps to the two callbacks
 * given by the owner, fills the vehicle option chips, and loads the first vehicle photo. A bid
 * flagged liveInserted plays a highlight animation once, and the flag is then cleared. Item ids
 * come from the bid's driver id, so each driver should appear at most once in the list.
 */
package eu.velromex.client.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import eu.velromex.client.R
import eu.velromex.client.databinding.TransferBidListItemBinding
import eu.velromex.client.utils.addVehicleOptions
import eu.velromex.library.repository.model.transfer.client.ClientTransferBidModel
import eu.velromex.library.utils.AnimationUtils

class TransferBidsAdapter(
    private val onBidClick: (ClientTransferBidModel) -> Unit,
    private val onAcceptClick: (ClientTransferBidModel) -> Unit
) : GenericDataAdapter<ClientTransferBidModel, TransferBidsAdapter.TransferBidItemAdapter>() {

    init {
        // RecyclerView only accepts this before the adapter has observers, which is why it is set
        // in init, before the adapter is attached.
        setHasStableIds(true)
    }

    override fun getItemId(position: Int) = items[position].driver.id

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): TransferBidItemAdapter {
        val binding = TransferBidListItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        return TransferBidItemAdapter(binding)
    }

    override fun onBindViewHolder(holder: TransferBidItemAdapter, position: Int) {
        holder.bind(items[position])
    }

    inner class TransferBidItemAdapter(
        private val binding: TransferBidListItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Lets code outside the holder reach the row's views.
         */
        fun getBinding() = binding

        fun bind(bid: ClientTransferBidModel) {
            binding.bid = bid

            binding.root.setOnClickListener { onBidClick(bid) }
            binding.acceptBtn.setOnClickListener { onAcceptClick(bid) }
            // With no vehicle, the chips left from the bid bound before are cleared.
            bid.driver.vehicle?.let { binding.carOptions.addVehicleOptions(it) } ?: binding.carOptions.clearAllOptions()

            // With no photo the request is cleared, so a recycled card does not keep the previous
            // bid's picture.
            bid.driver.vehicle?.photos?.firstOrNull()
                ?.let {
                    Glide.with(binding.root.context)
                        .load(it)
                        .placeholder(R.drawable.ic_splash_car)
                        .into(binding.avatarIv)
                }
                ?: Glide.with(binding.root.context).clear(binding.avatarIv)

            if (bid.liveInserted) {
                val duration =
                    itemView.resources.getInteger(R.integer.live_bid_inserted_anim_duration)
                AnimationUtils.makeCardScaleUpAnimation(
                    binding.cardView,
                    1.05f,
                    true,
                    ContextCompat.getColor(itemView.context, R.color.white),
                    ContextCompat.getColor(itemView.context, R.color.green),
                    duration.toLong(),
                    3
                )
                bid.liveInserted = false
            } else {
                // Stops any animation still running on a recycled card that was started for
                // another bid.
                binding.cardView.clearAnimation()
            }
        }
    }

}
