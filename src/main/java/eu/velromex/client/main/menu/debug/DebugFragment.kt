/*
 * Shows a debug screen for sending a feedback email through DebugViewModel and reacts to the
 * result. When the view is created, it connects the waiting dialog and asks Firebase Messaging for
 * the push token, which it stores in the view model. It also subscribes to the view model's
 * feedback results. An error opens an info dialog, and success opens one whose dismissal navigates
 * up.
 */
package eu.velromex.client.main.menu.debug

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.findNavControllerSafely
import androidx.fragment.app.viewModels
import com.google.firebase.messaging.FirebaseMessaging
import eu.velromex.client.BaseFragment
import eu.velromex.client.R
import eu.velromex.client.databinding.FragmentDebugBinding
import eu.velromex.client.widget.dialog.DialogUtil

class DebugFragment : BaseFragment() {

    private lateinit var binding: FragmentDebugBinding
    private val viewModel by viewModels<DebugViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with attachToRoot false because the fragment system attaches the returned root
        // itself.
        binding = FragmentDebugBinding.inflate(inflater, container, false)

        // Gives the layout's binding expressions access to the view model's observable fields and
        // click handler.
        binding.viewModel = viewModel

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        listenForWaitingDialog(viewModel, getString(R.string.send_feedback_in_progress))

        getFcmToken()

        // PublishSubject replays nothing, so only results emitted after this subscription reach
        // the dialogs. Adding the subscription to compositeDisposable ties its disposal to the
        // fragment's other subscriptions.
        compositeDisposable.add(viewModel.feedbackSubject.subscribe({
            when (it) {
                FeedbackState.ERROR -> {
                    DialogUtil.showInfoDialog(title = "Email could not be sent", fragmentManager = parentFragmentManager)
                }
                FeedbackState.SUCCESS -> {
                    // Leave the debug screen once the confirmation dialog is dismissed
                    DialogUtil.showInfoDialog(
                        title = "Email sent",
                        onDismiss = { findNavControllerSafely()?.navigateUp() },
                        fragmentManager = parentFragmentManager)
                }
            }
        }) {
            it.printStackTrace()
        })
    }

    /**
     * The token arrives asynchronously, and fcmToken stays empty until this succeeds. Feedback
     * sent before then carries an empty token.
     */
    private fun getFcmToken() {
        FirebaseMessaging.getInstance().token
            .addOnSuccessListener {
                viewModel.fcmToken.set(it)
            }
            .addOnFailureListener {
                it.printStackTrace()
            }
    }
}
