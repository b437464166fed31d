/*
 * Binds the debug screen's views to a DebugViewModel. The fcmTokenTv text view shows a string
 * field one way, the email EditText is kept in sync with another string field in both directions,
 * and the send button forwards clicks to the view model. Setters and observable callbacks only set
 * bits in mDirtyFlags and request a rebind. executeBindings takes and clears those bits and
 * updates just the views they cover. The click listener and email text watcher are attached once,
 * on the first pass after invalidateAll, and they read mViewModel on each event.
 */
package eu.velromex.client.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import eu.velromex.client.BR;
import eu.velromex.client.R;

public class FragmentDebugBindingImpl extends FragmentDebugBinding implements eu.velromex.client.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With no ids listed, mapBindings finds every bound view by its binding tag.
        sViewsWithIds = null;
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
    private androidx.databinding.InverseBindingListener debugEmailEtandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Fires on each edit reported by the text watcher and copies the EditText text into the
        // view model's email field; with no view model or no email field, the edit is not stored
        // anywhere. The set then flags 0x2, and the following setText finds the same text and
        // leaves the view as it is.
        @Override
        public void onChange() {
            java.lang.String callbackArg0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(debugEmailEt);
            eu.velromex.client.main.menu.debug.DebugViewModel viewModel = mViewModel;
            if (viewModel != null) {
                androidx.databinding.ObservableField<java.lang.String> viewModelGetEmail = viewModel.getEmail();
                if (viewModelGetEmail != null) {
                    viewModelGetEmail.set(callbackArg0);
                }
            }
        }
    };

    public FragmentDebugBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots: 0 is the root LinearLayout, and 1 to 3 are the bound views, in the order the
        // private constructor reads them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentDebugBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 2, 3 and 1 go to the email field, the send button and the token view; swapping
        // indexes here would hand a field the wrong view type and fail the cast.
        super(bindingComponent, root, 2
            , (android.widget.EditText) bindings[2]
            , (android.widget.Button) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.fcmTokenTv.setTag(null);
        this.debugEmailEt.setTag(null);
        this.debugSendBtn.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new eu.velromex.client.generated.callback.OnClickListener(this, 1);
        // Narrows the all-ones initial flags to 0x8, which every mask in executeBindings includes,
        // so the first pass sets every value and attaches the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces pending bits with 0x8, which is enough on its own to run every block of
                // executeBindings.
                mDirtyFlags = 0x8L;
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
        boolean variableSet = true;
        // Any id other than viewModel is refused with false.
        if (BR.viewModel == variableId) {
            setViewModel((eu.velromex.client.main.menu.debug.DebugViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable eu.velromex.client.main.menu.debug.DebugViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x4 is in both masks 0xd and 0xe, so a new view model refreshes the token text and
            // the email text but leaves the listeners in place.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 watches the token field and slot 1 the email field, as registered in
        // executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelGetFcmToken((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelGetEmail((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelGetFcmToken(androidx.databinding.ObservableField<java.lang.String> ViewModelGetFcmToken, int fieldId) {
        // Only whole-object changes are taken; other fieldIds return false and set nothing.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelGetEmail(androidx.databinding.ObservableField<java.lang.String> ViewModelGetEmail, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under the lock means bits set during this pass wait for
        // the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        eu.velromex.client.main.menu.debug.DebugViewModel viewModel = mViewModel;
        androidx.databinding.ObservableField<java.lang.String> viewModelGetFcmToken = null;
        java.lang.String viewModelGetFcmTokenGet = null;
        // 0xd = 0x1 | 0x4 | 0x8: token changed, view model replaced or full invalidate.
        if ((dirtyFlags & 0xdL) != 0) {
            if (viewModel != null) {
                viewModelGetFcmToken = viewModel.getFcmToken();
            }
            // With a null view model, passing null drops whatever slot 0 was watching.
            updateRegistration(0, viewModelGetFcmToken);
            if (viewModelGetFcmToken != null) {
                viewModelGetFcmTokenGet = viewModelGetFcmToken.get();
            }
        }
        androidx.databinding.ObservableField<java.lang.String> viewModelGetEmail = null;
        java.lang.String viewModelGetEmailGet = null;
        // 0xe = 0x2 | 0x4 | 0x8: email changed, view model replaced or full invalidate.
        if ((dirtyFlags & 0xeL) != 0) {
            if (viewModel != null) {
                viewModelGetEmail = viewModel.getEmail();
            }
            updateRegistration(1, viewModelGetEmail);
            if (viewModelGetEmail != null) {
                viewModelGetEmailGet = viewModelGetEmail.get();
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // A null view model or field leaves viewModelGetFcmTokenGet null, and that null goes
            // to setText.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fcmTokenTv, viewModelGetFcmTokenGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.debugEmailEt, viewModelGetEmailGet);
        }
        // Runs only on the pass after invalidateAll, so the listener and watcher are not stacked
        // on each rebind.
        if ((dirtyFlags & 0x8L) != 0) {
            this.debugSendBtn.setOnClickListener(mCallback1);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.debugEmailEt, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, debugEmailEtandroidTextAttrChanged);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Only source id 1, given to mCallback1 in the constructor, is handled; with no view model
        // the click does nothing.
        switch(sourceId) {
            case 1: {
                eu.velromex.client.main.menu.debug.DebugViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.onSendFeedbackClick();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.getFcmToken
        flag 1 (0x2L): viewModel.getEmail
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
    //end
}
