/*
 * Screen for sending app feedback. It binds FeedbackViewModel to the inflated layout and passes
 * the view model and the in-progress text to listenForWaitingDialog. It then shows an info dialog
 * for each result the view model publishes. The result subscription is added to
 * compositeDisposable.
 */
package eu.velromex.client.main.menu.feedback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.findNavControllerSafely
import androidx.fragment.app.viewModels
import eu.velromex.client.BaseFragment
import eu.velromex.client.R
import eu.velromex.client.databinding.FragmentFeedbackBinding
import eu.velromex.client.widget.dialog.DialogUtil
import io.reactivex.functions.Consumer

class FeedbackFragment : BaseFragment() {

    private lateinit var binding: FragmentFeedbackBinding
    private val viewModel: FeedbackViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentFeedbackBinding.inflate(inflater, container, false).apply {
            viewModel = this@FeedbackFragment.viewModel
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listenForWaitingDialog(viewModel, getString(R.string.send_feedback_in_progress))
        // feedbackSubject is a PublishSubject, which does not replay events, so only results
        // emitted after this subscription in onViewCreated produce a dialog.
        viewModel.feedbackSubject.subscribe(Consumer {
            when (it) {
                FeedbackState.SUCCESS -> DialogUtil.showInfoDialog(
                    message = getString(R.string.feedback_sent),
                    onDismiss = { findNavControllerSafely()?.navigateUp() },
                    fragmentManager = parentFragmentManager)
                // The error dialog has no dismiss action, so the user stays on the form and can
                // send again.
                FeedbackState.ERROR -> DialogUtil.showInfoDialog(message = getString(R.string.err_feedback_not_sent),
                    fragmentManager = parentFragmentManager)
            }
        }, Consumer {
            it.printStackTrace()
        })
            .apply {  compositeDisposable.add(this) }
    }
}
