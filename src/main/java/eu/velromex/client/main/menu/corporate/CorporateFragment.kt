/*
 * Shows a screen where a client enters a company ID to request a floating voucher, or opens a
 * corporate registration page in a browser. The layout binds straight to CorporateViewModel, which
 * validates the ID and makes the request. This fragment only reacts to the outcomes that the view
 * model pushes through navigationSubject, turning SUCCESS or ERROR into an info dialog. The
 * subscription lives in the base class's compositeDisposable, and listenForWaitingDialog ties the
 * view model's waiting flag to a progress dialog.
 */
package eu.velromex.client.main.menu.corporate

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import eu.velromex.client.BaseFragment
import eu.velromex.client.R
import eu.velromex.client.databinding.FragmentCorporateBinding
import eu.velromex.client.widget.dialog.DialogUtil
import eu.velromex.library.network.exceptions.ExistingEnrollmentException
import eu.velromex.library.network.exceptions.GenericException
import eu.velromex.library.utils.BaseFullScreenActivity
import eu.velromex.library.utils.ClickHelper
import timber.log.Timber

class CorporateFragment : BaseFragment() {

    private val viewModel: CorporateViewModel by viewModels()

    private lateinit var binding: FragmentCorporateBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentCorporateBinding.inflate(inflater, container, false).apply {
            this.viewModel = this@CorporateFragment.viewModel
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setViews()
    }

    /**
     * The bar colours are reapplied on every resume, each time this screen returns to the
     * foreground; the cast throws if the host activity is not a BaseFullScreenActivity.
     */
    override fun onResume() {
        super.onResume()
        (activity as BaseFullScreenActivity).setStatusBarAndNavigationColor(
            lightStatusBars = false,
            lightNavigationBars = false,
        )
    }

    private fun setViews() {
        binding.layoutCorporate.setOnClickListener {
            ClickHelper.executeClickHandler("VelroMexCorporate") {
                // startActivity throws ActivityNotFoundException when no app can handle the
                // intent; the catch only logs it, so the click then does nothing visible.
                try {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent
                        .apply {
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            // URI and MIME type are set in one call because setData and setType
                            // each clear the other.
                            setDataAndType(
                                Uri.parse("https://taxi-app.example/register-corporate.html"),
                                "text/html",
                            )
                        }.also { it.addCategory(Intent.CATEGORY_BROWSABLE) }
                    startActivity(intent)
                } catch (e: Exception) {
                    Timber.e(e)
                }
            }
        }

        listenForWaitingDialog(viewModel)

        compositeDisposable.add(
            viewModel.navigationSubject.subscribe(
                { (state, throwable) ->
                    when (state) {
                        CorporateState.SUCCESS -> {
                            DialogUtil.showInfoDialog(
                                message = getString(R.string.request_floating_success),
                                fragmentManager = parentFragmentManager,
                            )
                        }
                        CorporateState.ERROR -> {
                            DialogUtil.showInfoDialog(
                                message =
                                    when (throwable as? GenericException) {
                                        is ExistingEnrollmentException -> getString(R.string.request_floating_existing)
                                        else -> getString(R.string.request_floating_error)
                                    },
                                fragmentManager = parentFragmentManager,
                            )
                        }
                    }
                },
                {
                    // This only handles a terminal error on the subject itself; request failures
                    // arrive as ERROR items through the first lambda.
                    it.printStackTrace()
                },
            ),
        )
    }
}
