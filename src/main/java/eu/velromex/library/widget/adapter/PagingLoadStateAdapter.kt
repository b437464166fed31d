package eu.velromex.library.widget.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.viewbinding.ViewBinding

/**
 * Footer of a paged list: a shimmer (or a progress bar) while the next page loads, and a retry
 * button when it failed.
 */
class PagingLoadStateAdapter(
    private val shimmerBindingInflater: ((LayoutInflater, ViewGroup, Boolean) -> ViewBinding)?,
    private val retry: () -> Unit
) : LoadStateAdapter<LoadStateViewHolder<ViewBinding>>() {

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState) =
        LoadStateViewHolder(shimmerBindingInflater, parent, retry)

    override fun onBindViewHolder(holder: LoadStateViewHolder<ViewBinding>, loadState: LoadState) =
        holder.bind(loadState)
}
