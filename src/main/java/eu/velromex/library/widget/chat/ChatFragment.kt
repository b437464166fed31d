/*
 * Shows a full-screen chat dialog whose message list, header and suggestion chips are driven by a
 * ChatViewModel built from an optional ChatContract. Once the view exists, the fragment
 * initialises the view model, collects the paging adapter's load states while resumed, and
 * subscribes to the view model's event stream, which feeds paging data, refreshes and single-item
 * rebinds into the adapter. A flag shared by these two paths decides when the list jumps to its
 * end. The header is filled from the contract's config on each resume or by outside calls, and the
 * event subscription is cleared on dismiss.
 */
package eu.velromex.library.widget.chat

import android.content.DialogInterface
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper

import com.google.android.material.chip.Chip

import dev.chrisbanes.insetter.applyInsetter

import eu.velromex.library.R
import eu.velromex.library.databinding.FragmentChatBinding
import eu.velromex.library.repository.model.chat.ChatMessage
import eu.velromex.library.utils.UiUtils
import eu.velromex.library.widget.adapter.PagingChatAdapter
import eu.velromex.library.widget.chat.ChatViewModel.ChatEvents
import eu.velromex.library.widget.dialog.BaseFullScreenDialogFragment

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * The chat list is only set up when [chatContract], [receiverImgRes] and [senderImgRes] are all given.
 */
public open class ChatFragment(
    @DrawableRes private val receiverImgRes: Int? = null,
    @DrawableRes private val senderImgRes: Int? = null,
    @StyleRes private val theme: Int? = null,
    private val dialogTitle: String? = null,
    private val chatContract: ChatContract? = null,
    private val chatSuggestions: List<String> = arrayListOf()
) : BaseFullScreenDialogFragment(true) {

    /**
     * Assigned in onCreateView; refreshChatConfig is public and checks isInitialized because it
     * can run before then.
     */
    protected lateinit var binding: FragmentChatBinding
    protected val viewModel: ChatViewModel by viewModels()
    /**
     * Holds at most one event subscription, because listenForEvents clears it before adding a new
     * one.
     */
    private val eventsDisposable = CompositeDisposable()
    /**
     * False means the next NotLoading refresh should scroll to the end; it becomes true after that
     * scroll, and NEW_CHAT_MESSAGE resets it so the following refresh scrolls again.
     */
    private var newChatMessageDispatched = false

    /**
     * Built on first access, so the non-null assertions need receiverImgRes, senderImgRes,
     * chatContract and its senderUserId only at that moment; the new adapter is also handed to the
     * view model for its shimmer setup.
     */
    private val chatMessagesAdapter: PagingChatAdapter by lazy {
        PagingChatAdapter(
            receiverImageResId = receiverImgRes!!,
            senderImageResId = senderImgRes!!,
            userId = chatContract!!.senderUserId!!
        ).also { viewModel.setupChatAdapterWithShimmer(it) }
    }

    override fun getTheme(): Int = R.style.FullScreenDialog

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // ADJUST_RESIZE shrinks the window when the keyboard opens, so the input area is not
        // hidden behind it.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        dialog?.window?.setBackgroundDrawableResource(R.drawable.bg_chat_dialog)
        // A given theme is applied by cloning the inflater into a ContextThemeWrapper, so only
        // this layout's views take that style; with no theme the original inflater is used.
        val themedInflater = theme?.let { inflater.cloneInContext(ContextThemeWrapper(inflater.context, it)) } ?: inflater
        binding = FragmentChatBinding.inflate(themedInflater, container, false)
        binding.viewModel = viewModel
        // Binding to viewLifecycleOwner lets observable values in the layout update only while the
        // view exists.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is initialised with the contract before the listeners subscribe and
        // before chatOpened is reported.
        if (chatContract != null) {
            viewModel.initViewModel(chatContract)
            listenForChatLoadingStates()
            listenForEvents()
            viewModel.chatOpened()
        }

        binding.apply {
            receiverImgRes?.let { resId -> clientImage.setImageResource(resId) }

            fragmentToolbar.apply {
                setNavigationOnClickListener { dismiss() }
                setTitle(dialogTitle)
                navigationIcon?.setTint(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
            }

            if (chatContract != null && chatContract.chatConfig != null) refreshChatConfig()

            if (chatContract != null && receiverImgRes != null && senderImgRes != null) {
                chatList.apply {
                    adapter = chatMessagesAdapter
                    layoutManager = LinearLayoutManager(context).also {
                        // reverseLayout draws position 0 at the bottom and lets older items stack
                        // upward.
                        it.reverseLayout = true
                    }
                    requestFocus()
                }
                // PagerSnapHelper makes a fling settle on a single item instead of stopping
                // mid-way.
                PagerSnapHelper().attachToRecyclerView(binding.chatList)
            }
            // Set even without a contract, so layout bindings always know whether any suggestions
            // exist.
            this@ChatFragment.viewModel.hasChatSuggestions.value = chatSuggestions.isNotEmpty()
            // Each suggestion becomes a Chip that sends its own text as a message when tapped;
            // with no contract or no suggestions the whole suggestion area is hidden.
            if (chatContract != null && chatSuggestions.isNotEmpty()) {
                for (chatSuggestion in chatSuggestions) {
                    val chip = Chip(chatSuggestionsList.context).apply {
                        TextViewCompat.setTextAppearance(
                            this,
                            R.style.ChipTextAppearance
                        )
                        text = chatSuggestion
                        // ColorStateList uses the first matching state set, so pressed must come
                        // before enabled: a pressed chip is also enabled and would otherwise get
                        // gray instead of darker_gray.
                        val states = arrayOf(
                            intArrayOf(android.R.attr.state_pressed),
                            intArrayOf(android.R.attr.state_enabled),
                        )
                        val colors = intArrayOf(
                            ContextCompat.getColor(context, R.color.darker_gray),
                            ContextCompat.getColor(context, R.color.gray),
                        )
                        chipBackgroundColor = ColorStateList(states, colors)
                        background = ContextCompat.getDrawable(
                            context,
                            R.drawable.main_button_background_enabled
                        )
                        elevation = 6f
                        isCloseIconVisible = false
                        setOnClickListener {
                            this@ChatFragment.viewModel.sendChatMessage(chatSuggestion)
                            UiUtils.vibrateClick(context.applicationContext)
                        }
                    }

                    chatSuggestionsList.addView(chip)
                }
            } else suggestionLayout.visibility = View.GONE

            with(UiUtils) {
                // Keyboard visibility is pushed into the view model so bound views can react to
                // it.
                root.addKeyboardListener { keyboardVisible ->
                    this@ChatFragment.viewModel.keyboardVisible.value = keyboardVisible
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The resume check is skipped because during onResume the lifecycle still reports STARTED,
        // so a checked call would return without updating the header.
        refreshChatConfig(checkResumeState = false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Stops event delivery to the adapter once the dialog closes, before the view model is
        // told.
        eventsDisposable.clear()
        viewModel.chatDismissed()
    }

    override fun onApplyFullScreen() {
        super.onApplyFullScreen()
        // Status bar height becomes top padding of the root so the toolbar is not drawn under it.
        binding.root.applyInsetter {
            type(statusBars = true) {
                padding()
            }
        }
        // The input bar is padded by keyboard and navigation bar height, and the chat list is
        // translated with it while the keyboard animates, so the list stays above the input.
        binding.inputLayout.applyInsetter {
            type(ime = true, navigationBars = true) {
                padding(true)
            }
            syncTranslationTo(binding.chatList)
        }
    }

    private fun listenForChatLoadingStates() {
        lifecycleScope.launch {
            // Collection starts each time the fragment is resumed and is cancelled when it pauses;
            // collectLatest drops handling of an older state when a newer one arrives.
            lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                chatMessagesAdapter.loadStateFlow.collectLatest { loadStates ->
                    when (loadStates.refresh) {
                        is LoadState.NotLoading -> {
                            // Example: the first load finishes, so the list scrolls and the flag
                            // turns true; a later refresh after a deletion leaves the flag true
                            // and keeps the position; after NEW_CHAT_MESSAGE the flag is false, so
                            // the next finished refresh scrolls again.
                            if (!newChatMessageDispatched) chatMessagesAdapter.scrollToEnd()
                            newChatMessageDispatched = true
                        }

                        // Loading and error states change nothing here.
                        LoadState.Loading -> {}
                        is LoadState.Error -> {}
                    }
                }
            }
        }
    }

    private fun listenForEvents() {
        eventsDisposable.clear()
        eventsDisposable.add(
            viewModel.events.observeOn(AndroidSchedulers.mainThread())
                .subscribe({ (event, arg) ->
                    when (event as ChatEvents) {
                        // The argument must be PagingData, otherwise the event is ignored;
                        // submitData ties collection of it to the fragment lifecycle.
                        ChatEvents.NEW_CHAT_HISTORY_MESSAGES_FETCHED -> {
                            (arg as? PagingData<ChatMessageListItem>)?.let {
                                chatMessagesAdapter.submitData(lifecycle, it)
                            }
                        }
                        ChatEvents.NEW_CHAT_MESSAGE -> {
                            newChatMessageDispatched = false
                            chatMessagesAdapter.refresh()
                        }
                        ChatEvents.CHAT_MESSAGE_DELETED -> {
                            chatMessagesAdapter.refresh()
                        }
                        // A changed message is rebound in place by its id, without reloading the
                        // list.
                        ChatEvents.REFRESH_CHAT_MESSAGE -> (arg as? ChatMessage)?.let { item ->
                            chatMessagesAdapter.rebindItem(item.id, item)
                        }
                    }
                }, {
                    // An error ends the subscription, so it is logged and the stream is subscribed
                    // again.
                    Timber.e(it)
                    listenForEvents()
                })
        )
    }

    /**
     * Fills the header name and description from the contract's config; description.second, when
     * present, is a color resource for the description text.
     */
    fun refreshChatConfig(checkResumeState: Boolean = true) {
        if (checkResumeState && !lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return

        chatContract?.chatConfig?.let {
            if (::binding.isInitialized) {
                binding.clientName.text = it.receiverName
                binding.description.text = it.description.first
                it.description.second?.let { color ->
                    binding.description.setTextColor(ContextCompat.getColor(requireContext(), color))
                }
            }
        }
    }
}
