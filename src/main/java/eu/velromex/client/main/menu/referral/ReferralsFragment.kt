/*
 * Shows the user's active referral campaign and lets them share an invite link. The fragment first
 * draws any campaign already cached in the activity-scoped MainViewModel, then redraws when its
 * own ReferralsViewModel finishes fetching and writes that result back into the cache. Sharing
 * hashes the account's user id, asks UiUtils to build a link from it and, once that succeeds,
 * launches the share intent that UiUtils hands back.
 */
package eu.velromex.client.main.menu.referral

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import eu.velromex.client.BaseFragment
import eu.velromex.client.R
import eu.velromex.client.databinding.FragmentReferralsBinding
import eu.velromex.client.main.MainViewModel
import eu.velromex.client.utils.UiUtils
import eu.velromex.library.di.VelroMexLibrary
import eu.velromex.library.repository.model.account.ReferralCampaign
import eu.velromex.library.usecase.usecases.ClientAccountUseCase
import eu.velromex.library.utils.toMD5
import timber.log.Timber

class ReferralsFragment : BaseFragment() {

    private val viewModel: ReferralsViewModel by viewModels()
    private val mainViewModel: MainViewModel by activityViewModels()
    private val accountInteractor: ClientAccountUseCase = VelroMexLibrary.clientAccountInteractor

    private lateinit var binding: FragmentReferralsBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentReferralsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listenForWaitingDialog(viewModel)
        // Drawing the cached campaign first keeps the screen filled while the fetch runs; the
        // observer below replaces it with the fresh result.
        mainViewModel.referralCampaign.value?.let { renderCampaign(it) }
        viewModel.referralCampaign.observe(viewLifecycleOwner) {
            // A null result, from a campaign with no referral part, is skipped, so the cached
            // campaign stays on screen and in the cache.
            if (it != null) {
                renderCampaign(it)
                mainViewModel.referralCampaign.value = it
            }
        }
    }

    private fun renderCampaign(campaign: ReferralCampaign) {
        binding.msgTv.text = campaign.message
        // A count of zero or less leaves refCountTv as the layout defines it. The count takes the
        // singular string only when it is exactly 1.
        if (campaign.refCount > 0) {
            val txt = campaign.refCount.toString()
            val fullText = String
                .format(
                    getString(
                        if (campaign.refCount == 1)
                            R.string.referral_ref_count
                        else
                            R.string.referral_ref_count_plural
                    ), txt
                )
            val spanTxt = SpannableStringBuilder(fullText)
            val foregroundSpan =
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.st_green
                    )
                )
            // The three spans cover the first txt.length characters: for refCount 12 that is
            // indices 0 to 2. They only pick out the number if the formatted string begins with
            // it.
            spanTxt.setSpan(
                foregroundSpan, 0, txt.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spanTxt.setSpan(
                RelativeSizeSpan(2f), 0, txt.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spanTxt.setSpan(
                StyleSpan(Typeface.BOLD), 0, txt.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            binding.refCountTv.text = spanTxt
        }
        // The listener is set again on each render, so sharing always uses the invite message of
        // the last campaign drawn.
        binding.sendReferralBtn.setOnClickListener {
            shareApp(campaign.inviteMessage)
        }
    }

    private fun shareApp(message: String) {
        // The invite link is keyed by the MD5 hash of the user id
        val hash = (accountInteractor.getClientDetails()
            .userId ?: 0L)
            .toString()
            .toMD5()
            .lowercase()
        UiUtils.createInviteLink(hash, { link ->
            UiUtils.shareUrl(link, message) {
                // The link is built asynchronously, so the fragment may already be detached.
                // Calling startActivity then would throw.
                if (isAdded) {
                    startActivity(it)
                }
            }
        }, {
            // A failure is only logged; the user sees no message.
            Timber.e(it)
        })
    }
}
