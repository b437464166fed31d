/*
 * Shows the user's payment methods and vouchers and lets them choose personal or business billing
 * through a two-tab bar. The fragment hands the activity-scoped MainViewModel to its
 * PaymentMethodViewModel, binds that view model to the layout, then reacts to the view model's
 * eventsSubject by navigating, showing dialogs, sharing a voucher or returning a result to the
 * previous screen. Results move both ways through the fragment result API: a fixed-address list
 * comes in under one request key, and a voucher activation flag goes back under another. The tab
 * bar is built only when getPaymentMethods calls back, so the first selected tab can follow the
 * loaded payment profile.
 */
package eu.velromex.client.main.menu.payment

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.findNavControllerSafely
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.tabs.TabLayout
import eu.velromex.client.BaseFragment
import eu.velromex.client.ClientApplication
import eu.velromex.client.R
import eu.velromex.client.databinding.FragmentPaymentMethodBinding
import eu.velromex.client.main.MainViewModel
import eu.velromex.client.main.menu.payment.details.BillingDetailsFragment
import eu.velromex.client.utils.BuildConfigHelper
import eu.velromex.client.widget.dialog.DialogUtil
import eu.velromex.library.repository.model.account.PaymentProfile
import eu.velromex.library.repository.model.order.Address
import eu.velromex.library.repository.model.payment.Card
import eu.velromex.library.repository.model.payment.VoucherDestinations
import eu.velromex.library.storage.sharedprefs.SharedPrefsKey
import eu.velromex.library.system.logging.Logger
import eu.velromex.library.utils.ClickHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.Serializable

class PaymentMethodFragment : BaseFragment() {

    private val viewModel by viewModels<PaymentMethodViewModel>()
    private val args by navArgs<PaymentMethodFragmentArgs>()
    private lateinit var binding: FragmentPaymentMethodBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered in onCreate rather than with the view, so the listener already exists when
        // this fragment comes back to the foreground and a result posted under this key is
        // delivered.
        setFragmentResultListener("extra.address.fixed.request") { _, bundle ->
            val destination =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    bundle.getSerializable("extra.address.fixed", VoucherAddress::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    bundle.getSerializable("extra.address.fixed") as? VoucherAddress?
                }

            // An empty address list is treated like a missing one, so the view model receives null
            // in both cases.
            if (destination != null && destination.isNotEmpty()) {
                viewModel.fixedAddressSet(destination)
            } else {
                viewModel.fixedAddressSet(null)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val mainViewModel =
            ViewModelProvider(requireActivity()).get(MainViewModel::class.java)
        // Assigned before the binding gets the view model and before setViews runs, so any view
        // model work started from those steps can reach the main view model.
        viewModel.mainViewModel = mainViewModel
        binding = FragmentPaymentMethodBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel
        // Tying the binding to the view lifecycle stops LiveData updates when the view is
        // destroyed, even if the fragment stays on the back stack.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setViews()
    }

    private fun setViews() {
        listenForWaitingDialog(viewModel)
        // Each event is an (action, param) pair whose param type depends on the action and is cast
        // in its branch: a Card to delete, an Int voucher value to share, a VoucherDestinations to
        // pick from, a PaymentProfile to show. Events are handled on the main thread because every
        // branch touches views, dialogs or navigation.
        compositeDisposable.add(
            viewModel.eventsSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ (action, param) ->

                    when (action) {
                        PaymentMethodState.CLICK_ADD_CARD -> {
                            findNavControllerSafely()?.navigate(
                                PaymentMethodFragmentDirections.toAddCardFragment(getString(R.string.register_card))
                            )
                        }

                        PaymentMethodState.CLICK_DELETE_CARD -> {
                            // The card is deleted only from the OK callback; cancelling the dialog
                            // leaves it untouched.
                            DialogUtil.showOkCancelDialog(
                                message = requireContext().getString(R.string.delete_card_confirmation),
                                yesNo = true,
                                onOk = { viewModel.deleteCard(param as Card) },
                                fragmentManager = parentFragmentManager,
                            )
                        }

                        PaymentMethodState.CLICK_SHARE_VOUCHER -> shareVoucher(param as Int)

                        PaymentMethodState.CLICK_ACTIVATE_VOUCHER -> {
                            // param == true turns any value other than Boolean true, null
                            // included, into false, so the result always carries a definite
                            // corporate flag. The result is set before navigateUp so the previous
                            // screen gets it when it resumes.
                            setFragmentResult(
                                "extra.payment.method.request",
                                bundleOf("extra.payment.method.voucher.corporate" to (param == true))
                            )
                            findNavControllerSafely()?.navigateUp()
                        }

                        PaymentMethodState.CLICK_ACTIVATE_VOUCHER_CORPORATE -> {
                            // Addresses chosen on that screen and sent under
                            // extra.address.fixed.request are handled by the listener registered
                            // in onCreate.
                            findNavControllerSafely()?.navigate(
                                PaymentMethodFragmentDirections.toSetFixedAddressFragment(
                                    param as VoucherDestinations,
                                    viewModel.lastLocation
                                )
                            )
                        }

                        PaymentMethodState.CLICK_ADD_BUSINESS_BILLING_DETAILS -> {
                            findNavControllerSafely()?.navigate(
                                PaymentMethodFragmentDirections.toBillingDetails(BillingDetailsFragment.OPERATION_MODE_ADD_COMPANY_PAYMENT_METHOD, null)
                            )
                        }

                        PaymentMethodState.SET_VIEW_TO_BILLING_TYPE -> {
                            val paymentProfile = param as PaymentProfile
                            // For example, a BUSINESS profile maps to position 1, and selecting
                            // that tab makes the tab listener call setBillingType(BUSINESS).
                            val tab = paymentProfile.toPaymentTypeTab()
                            binding.tabLayout.selectTab(binding.tabLayout.getTabAt(tab.position))
                        }

                        else -> {}
                    }
                }, Throwable::printStackTrace)
        )

        binding.paymentMethodsList.run {
            adapter = viewModel.paymentMethodAdapter
            layoutManager = LinearLayoutManager(context)
        }

        binding.vouchersList.run {
            adapter = viewModel.vouchersAdapter
            layoutManager = LinearLayoutManager(context)
        }

        binding.layoutCorporate.setOnClickListener {
            // If no app can handle the view intent, the exception is logged instead of crashing
            // the screen.
            ClickHelper.executeClickHandler("VelroMexCorporate") {
                try {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    intent.setDataAndType(
                        Uri.parse("https://taxi-app.example/register-corporate.html"),
                        "text/html"
                    )
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    startActivity(intent)
                } catch (e: Exception) {
                    Logger.e(e)
                }
            }
        }

        // initTabLayout is passed as a callback, so the tabs are built only after this load calls
        // back.
        viewModel.getPaymentMethods(true, ::initTabLayout)


    }

    /**
     * The voucher value is placed directly into the message text. createChooser with a null title
     * shows the system chooser each time instead of going straight to a default app.
     */
    private fun shareVoucher(value: Int) {
        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(
                Intent.EXTRA_TEXT,
                "Here's a ${value}LEI voucher for your first ride with RideNow app! \n https://play.google.com/store/apps/details?id=YOUR_APP_ID"
            )
            type = "text/plain"
        }

        val shareIntent = Intent.createChooser(sendIntent, null)
        startActivity(shareIntent)
    }

    private fun initTabLayout() {
        // Builds other than VelroMex hide the tabs and always use personal billing.
        val hideTabs = !BuildConfigHelper.isVelroMex()
        // No tabs are shown here, so personal billing is set directly rather than through the tab
        // listener.
        if (hideTabs) {
            binding.tabLayout.visibility = View.GONE
            onTabSelected(PaymentTypeTab.Personal)
            return
        }

        // Tabs are added in position order, so each tab's index in the bar equals its
        // PaymentTypeTab.position, which getByPosition and getTabAt both rely on.
        binding.tabLayout.apply {

            // Add tabs
            PaymentTypeTab.allTabs
                .sortedBy { it.position }
                .forEach { paymentTypeTab ->
                    addTab(
                        newTab()
                            .setText(paymentTypeTab.tabTitle)
                            .setIcon(paymentTypeTab.tabIcon)
                    )
                }

            // The listener is attached after the tabs are added, so it only runs for selections
            // made from this point on.
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    if (tab == null) return
                    val paymentTypeTab = PaymentTypeTab.getByPosition(tab.position)
                    paymentTypeTab?.let {
                        onTabSelected(paymentTypeTab)

                        // Remember that the business tab has been shown
                        if (tab.position == 1) {
                            SharedPrefsKey.storage.putBoolean("business_page_presented", true)
                        }
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {}
                override fun onTabReselected(tab: TabLayout.Tab?) {}
            })
        }

        // The navigation argument takes priority over the saved profile; if paymentProfile has no
        // value, no tab is selected here.
        if (args.showBusinessTab) {
            binding.tabLayout.selectTab(binding.tabLayout.getTabAt(1), true)
        } else {
            viewModel.paymentProfile.value?.toPaymentTypeTab()?.let { paymentTypeTab ->
                binding.tabLayout.selectTab(binding.tabLayout.getTabAt(paymentTypeTab.position), true)
            }
        }

    }

    private fun onTabSelected(paymentTypeTab: PaymentTypeTab) {
        Logger.d("OnTabSelected: $paymentTypeTab")
        when (paymentTypeTab) {
            PaymentTypeTab.Personal -> viewModel.setBillingType(PaymentProfile.PERSONAL)
            PaymentTypeTab.Business -> viewModel.setBillingType(PaymentProfile.BUSINESS)
        }
    }

    /**
     * Any profile other than BUSINESS, including PERSONAL, maps to the Personal tab.
     */
    private fun PaymentProfile.toPaymentTypeTab(): PaymentTypeTab {
        return if (this == PaymentProfile.BUSINESS) {
            PaymentTypeTab.Business
        } else {
            PaymentTypeTab.Personal
        }
    }

    /**
     * position is the tab's index in the bar, tabTitle is a string read from resources when each
     * object is first used, and tabIcon is a drawable resource id.
     */
    sealed class PaymentTypeTab(
        val position: Int,
        val tabTitle: String,
        val tabIcon: Int
    ) {

        data object Personal : PaymentTypeTab(
            position = 0,
            tabTitle = ClientApplication.resourceProvider.getString(R.string.payment_type_tab_personal),
            tabIcon = R.drawable.ic_individual
        )

        data object Business : PaymentTypeTab(
            position = 1,
            tabTitle = ClientApplication.resourceProvider.getString(R.string.payment_type_tab_company),
            tabIcon = R.drawable.ic_business
        )

        companion object {
            /**
             * The getter builds a new list on each call, in the order Personal then Business.
             */
            val allTabs: List<PaymentTypeTab>
                get() = listOf(Personal, Business)

            /**
             * Returns null for a position that has no tab, for example -1 or 2.
             */
            fun getByPosition(position: Int): PaymentTypeTab? {
                return allTabs.firstOrNull { it.position == position }
            }
        }
    }

    /**
     * An ArrayList of addresses that also declares Serializable, so it can be placed in a Bundle
     * and read back with the typed getSerializable call; the constructor copies the given items.
     */
    class VoucherAddress(
        items: List<Address>
    ) : ArrayList<Address>(items), Serializable

}
