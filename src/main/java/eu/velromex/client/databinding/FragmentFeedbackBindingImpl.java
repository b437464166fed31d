/*
 * Connects the feedback screen to a FeedbackViewModel. The message EditText is kept in step with a
 * string field in both directions, the error text view takes its visibility from an int
 * observable, and the send button calls the view model's send handler. Every setter and observable
 * callback only marks bits in mDirtyFlags and asks for a rebind. executeBindings later takes those
 * bits and refreshes just the views they cover. The click listener and text watcher are set once,
 * on the first pass after invalidateAll.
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

public class FragmentFeedbackBindingImpl extends FragmentFeedbackBinding implements eu.velromex.client.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No views are looked up by id; mapBindings locates all four by tag.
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
    private androidx.databinding.InverseBindingListener feedbackEtandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Called through the watcher on each edit of feedbackEt: stores the typed text in the view
        // model's feedback message field, or drops it when the view model or field is null. That
        // set marks 0x1 through onFieldChange, and the resulting setText sees unchanged text and
        // returns without touching the view.
        @Override
        public void onChange() {
            java.lang.String callbackArg0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(feedbackEt);
            eu.velromex.client.main.menu.feedback.FeedbackViewModel viewModel = mViewModel;
            if (viewModel != null) {
                androidx.databinding.ObservableField<java.lang.String> viewModelGetFeedbackMessage = viewModel.getFeedbackMessage();
                if (viewModelGetFeedbackMessage != null) {
                    viewModelGetFeedbackMessage.set(callbackArg0);
                }
            }
        }
    };

    public FragmentFeedbackBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots: 0 is the root, 1 the message field, 2 the error text view and 3 the send
        // button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentFeedbackBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The two observable slots, ids 0 and 1, match the registrations in executeBindings.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[2]
            , (android.widget.EditText) bindings[1]
            , (android.widget.Button) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.feedbackEt.setTag(null);
        this.feedbackErrorTv.setTag(null);
        this.sendFeedbackBtn.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new eu.velromex.client.generated.callback.OnClickListener(this, 1);
        // Overrides the all-ones field value with 0x8, which all three masks in executeBindings
        // contain, so the first pass fills every view and installs the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A plain assignment clears other pending bits, which is enough because 0x8 alone
                // runs every block.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Non-zero flags mean a pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Other ids give false, meaning the variable was not accepted.
        if (BR.viewModel == variableId) {
            setViewModel((eu.velromex.client.main.menu.feedback.FeedbackViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable eu.velromex.client.main.menu.feedback.FeedbackViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x4 lies in 0xd and 0xe, so both values are re-read from the new view model, while
            // the watcher and click listener stay as they are and pick up the new model through
            // mViewModel.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the feedback message and slot 1 the error visibility.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelGetFeedbackMessage((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelGetErrorVisibility((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelGetFeedbackMessage(androidx.databinding.ObservableField<java.lang.String> ViewModelGetFeedbackMessage, int fieldId) {
        // Only BR._all counts; any other fieldId returns false with no flag set.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelGetErrorVisibility(androidx.databinding.ObservableInt ViewModelGetErrorVisibility, int fieldId) {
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
        // Reading and zeroing the flags together under the lock keeps any bit set during the pass
        // for a later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        eu.velromex.client.main.menu.feedback.FeedbackViewModel viewModel = mViewModel;
        androidx.databinding.ObservableField<java.lang.String> viewModelGetFeedbackMessage = null;
        java.lang.String viewModelGetFeedbackMessageGet = null;
        // 0xd = 0x1 | 0x4 | 0x8: message changed, view model replaced or full invalidate.
        if ((dirtyFlags & 0xdL) != 0) {
            if (viewModel != null) {
                viewModelGetFeedbackMessage = viewModel.getFeedbackMessage();
            }
            updateRegistration(0, viewModelGetFeedbackMessage);
            if (viewModelGetFeedbackMessage != null) {
                viewModelGetFeedbackMessageGet = viewModelGetFeedbackMessage.get();
            }
        }
        androidx.databinding.ObservableInt viewModelGetErrorVisibility = null;
        // 0 is View.VISIBLE, so the error text view is shown whenever the view model or its field
        // is missing.
        int viewModelGetErrorVisibilityGet = 0;
        if ((dirtyFlags & 0xeL) != 0) {
            if (viewModel != null) {
                viewModelGetErrorVisibility = viewModel.getErrorVisibility();
            }
            // Passing null here stops slot 1 from watching the previous field.
            updateRegistration(1, viewModelGetErrorVisibility);
            if (viewModelGetErrorVisibility != null) {
                viewModelGetErrorVisibilityGet = viewModelGetErrorVisibility.get();
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.feedbackEt, viewModelGetFeedbackMessageGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // The int goes straight to setVisibility, so the view model must hold one of View's
            // visibility constants.
            this.feedbackErrorTv.setVisibility(viewModelGetErrorVisibilityGet);
        }
        // Only reached after invalidateAll, so the listeners are attached once.
        if ((dirtyFlags & 0x8L) != 0) {
            this.sendFeedbackBtn.setOnClickListener(mCallback1);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.feedbackEt, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, feedbackEtandroidTextAttrChanged);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Handles only source id 1, the id of mCallback1; without a view model the click is
        // ignored.
        switch(sourceId) {
            case 1: {
                eu.velromex.client.main.menu.feedback.FeedbackViewModel viewModel = mViewModel;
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
        flag 0 (0x1L): viewModel.getFeedbackMessage
        flag 1 (0x2L): viewModel.getErrorVisibility
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
    //end
}
