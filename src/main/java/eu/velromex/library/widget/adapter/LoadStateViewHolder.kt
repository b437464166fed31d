/*
 * Shows a paging load state as a single list row. The companion builds the row before the holder
 * exists and can nest a caller-supplied placeholder layout inside the shimmer container. bind then
 * shows either the spinner or the shimmer while loading, and the retry button with the error text
 * on failure.
 */
package eu.velromex.library.widget.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.paging.LoadState
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.facebook.shimmer.ShimmerFrameLayout
import eu.velromex.library.databinding.ListLoadStateItemBinding

class LoadStateViewHolder<T : ViewBinding>(
        private val shimmerBindingInflater: ((LayoutInflater, ViewGroup, Boolean) -> T)? = null,
        parent: ViewGroup,
        retryAction: () -> Unit,
) : RecyclerView.ViewHolder(inflateRoot(shimmerBindingInflater, parent)) {

    companion object {
        /**
         * This runs as the superclass constructor argument, so it cannot use instance fields. The
         * optional placeholder is inflated with attachToRoot false and then added to
         * shimmerContainer by hand.
         */
        private fun <T : ViewBinding> inflateRoot(shimmerBindingInflater: ((LayoutInflater, ViewGroup, Boolean) -> T)?, parent: ViewGroup): View {
            val rootBinding = ListLoadStateItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            if(shimmerBindingInflater != null) {
                val view = shimmerBindingInflater(LayoutInflater.from(parent.context), parent, false)
                rootBinding.shimmerContainer.addView(view.root)
            }
            return rootBinding.root
        }
    }

    private val binding = ListLoadStateItemBinding.bind(itemView)
    private val progressBar: ProgressBar = binding.progressBar
    private val shimmerContainer: ShimmerFrameLayout = binding.shimmerContainer
    private val errorMsg: TextView = binding.errorMsg
    /**
     * The click listener is attached once, at construction, and only forwards to retryAction.
     */
    private val retry: Button = binding.retryButton.also {
        it.setOnClickListener { retryAction() }
    }
    fun bind(loadState: LoadState) {

        // Without a placeholder, the spinner alone signals loading. With one, the spinner is
        // always hidden, and the shimmer is shown and animated only during Loading. It is stopped
        // on NotLoading or Error.
        if(shimmerBindingInflater == null) {
            progressBar.isVisible = loadState is LoadState.Loading
        } else {
            progressBar.isVisible = false
            val isLoading = loadState is LoadState.Loading
            shimmerContainer.isVisible = isLoading
            if (isLoading)
                shimmerContainer.startShimmer()
            else shimmerContainer.stopShimmer()
        }

        // Only visibility changes here, and Error shows both views together. bind never sets the
        // message text.
        retry.isVisible = loadState is LoadState.Error
        errorMsg.isVisible = loadState is LoadState.Error
    }
}
