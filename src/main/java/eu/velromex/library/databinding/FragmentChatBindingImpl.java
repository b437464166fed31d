/*
 * Keeps the chat message field, the send button and the chat view model in sync. Setting the view
 * model, or a change in its chatMessageText LiveData, sets dirty bits and schedules a rebind.
 * executeBindings then copies the text into the field, and an inverse listener writes every edit
 * back into that LiveData. The send button's click goes through a numbered callback into the view
 * model, and the model-independent listeners are attached only when the full-bind bit 0x4 is set.
 */
package eu.velromex.library.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import eu.velromex.library.BR;
import eu.velromex.library.R;

public class FragmentChatBindingImpl extends FragmentChatBinding implements eu.velromex.library.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 3 to 10 of the bindings array are views found by id. Slots 0 to 2 are the root,
        // the message field and the send button, which carry binding expressions and are filled in
        // by mapBindings from their tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fragment_toolbar, 3);
        sViewsWithIds.put(R.id.client_image, 4);
        sViewsWithIds.put(R.id.client_name, 5);
        sViewsWithIds.put(R.id.description, 6);
        sViewsWithIds.put(R.id.chat_list, 7);
        sViewsWithIds.put(R.id.input_layout, 8);
        sViewsWithIds.put(R.id.suggestion_layout, 9);
        sViewsWithIds.put(R.id.chat_suggestions_list, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    // values
    // listeners
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener chatMessageEtandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Runs on each text change of the field; with no view model, or a null LiveData, the
            // edit is not stored.
            java.lang.String callbackArg0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(chatMessageEt);
            eu.velromex.library.widget.chat.ChatViewModel viewModel = mViewModel;
            if (viewModel != null) {
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelGetChatMessageText = viewModel.getChatMessageText();
                if (viewModelGetChatMessageText != null) {
                    viewModelGetChatMessageText.setValue(callbackArg0);
                }
            }
        }
    };

    public FragmentChatBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentChatBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.EditText) bindings[1]
            , (com.google.android.material.chip.ChipGroup) bindings[10]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[3]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.HorizontalScrollView) bindings[9]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the tags used to find these views leaves the tags free, and setRootTag then
        // ties the root back to this binding.
        this.mboundView0.setTag(null);
        this.chatMessageEt.setTag(null);
        this.sendMessageBtn.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new eu.velromex.library.generated.callback.OnClickListener(this, 1);
        // Called last so the first bind sets everything, listeners included; the field initializer
        // of mDirtyFlags has already run, and this replaces its all-ones value with 0x4.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only BR.viewModel is accepted; other ids return false, and a value of the wrong type
        // throws ClassCastException.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((eu.velromex.library.widget.chat.ChatViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable eu.velromex.library.widget.chat.ChatViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 makes the next executeBindings re-read chatMessageText from the new model
            // and register on it, while the listeners are left alone.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Local field 0 is the LiveData registered in executeBindings.
            case 0 :
                return onChangeViewModelGetChatMessageText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelGetChatMessageText(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelGetChatMessageText, int fieldId) {
        // Only a whole-object change (BR._all) marks the text dirty; returning true schedules a
        // rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are read and cleared under the lock, so a change that arrives during this pass
        // sets bits for a new pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        eu.velromex.library.widget.chat.ChatViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelGetChatMessageText = null;
        java.lang.String viewModelGetChatMessageTextGet = null;
        // The 0x7 mask covers all three bits. Example: after setViewModel only 0x2 is set, so this
        // block registers the model's LiveData in slot 0 (or drops the old one when it is null)
        // and the text is copied, while the 0x4 block is skipped.
        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                viewModelGetChatMessageText = viewModel.getChatMessageText();
            }
            updateLiveDataRegistration(0, viewModelGetChatMessageText);
            if (viewModelGetChatMessageText != null) {
                viewModelGetChatMessageTextGet = viewModelGetChatMessageText.getValue();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // TextViewBindingAdapter.setText skips text equal to what is already shown, so an edit
            // echoed back through the LiveData does not reset the cursor or loop.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.chatMessageEt, viewModelGetChatMessageTextGet);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Bit 0x4 is set only by invalidateAll, so these listeners are attached on the first
            // bind and after a full invalidation.
            this.sendMessageBtn.setOnClickListener(mCallback1);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.chatMessageEt, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, chatMessageEtandroidTextAttrChanged);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Source id 1 is the send button's callback; a tap with no view model does nothing.
        switch(sourceId) {
            case 1: {
                eu.velromex.library.widget.chat.ChatViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.buttonSendChatMessageClick();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.getChatMessageText
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
    //end
}
