/*
 * Runs the concrete binding for the code validation screen. It pushes seven LiveData values of the
 * view model into the views, sends text typed into the four digit fields back into their LiveData,
 * and forwards resend clicks to requestCode. Each LiveData has its own dirty bit, 0x1 to 0x40,
 * plus 0x80 for a new view model and 0x100 for a full invalidation. onFieldChange and setViewModel
 * set bits and request a rebind. executeBindings then refreshes only the views whose bit is set,
 * along with any view that depends on 0x80 or 0x100.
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

public class FragmentCodeValidationBindingImpl extends FragmentCodeValidationBinding implements eu.velromex.client.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With no id-only views, every view in the 8-slot bindings array is located through its
        // layout tag.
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
    private androidx.databinding.InverseBindingListener digit1EtandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // getTextString reads the field's current text as a String. It runs from the text
            // watcher attached in executeBindings on each edit.
            java.lang.String callbackArg0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(digit1Et);
            eu.velromex.client.auth.codevalidation.CodeValidationViewModel viewModel = mViewModel;
            // An edit made while no view model or no LiveData is present is dropped, and the view
            // is left holding text the model never saw.
            if (viewModel != null) {
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelGetValidationCode1 = viewModel.getValidationCode1();
                if (viewModelGetValidationCode1 != null) {
                    // Writing the LiveData triggers onFieldChange slot 1, and the next pass sets
                    // the same text back. TextViewBindingAdapter.setText skips unchanged text, so
                    // the round trip stops there.
                    viewModelGetValidationCode1.setValue(callbackArg0);
                }
            }
        }
    };
    private androidx.databinding.InverseBindingListener digit2EtandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            java.lang.String callbackArg0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(digit2Et);
            eu.velromex.client.auth.codevalidation.CodeValidationViewModel viewModel = mViewModel;
            if (viewModel != null) {
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelGetValidationCode2 = viewModel.getValidationCode2();
                if (viewModelGetValidationCode2 != null) {
                    viewModelGetValidationCode2.setValue(callbackArg0);
                }
            }
        }
    };
    private androidx.databinding.InverseBindingListener digit3EtandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            java.lang.String callbackArg0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(digit3Et);
            eu.velromex.client.auth.codevalidation.CodeValidationViewModel viewModel = mViewModel;
            if (viewModel != null) {
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelGetValidationCode3 = viewModel.getValidationCode3();
                if (viewModelGetValidationCode3 != null) {
                    viewModelGetValidationCode3.setValue(callbackArg0);
                }
            }
        }
    };
    private androidx.databinding.InverseBindingListener digit4EtandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            java.lang.String callbackArg0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(digit4Et);
            eu.velromex.client.auth.codevalidation.CodeValidationViewModel viewModel = mViewModel;
            if (viewModel != null) {
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelGetValidationCode4 = viewModel.getValidationCode4();
                if (viewModelGetValidationCode4 != null) {
                    viewModelGetValidationCode4.setValue(callbackArg0);
                }
            }
        }
    };

    public FragmentCodeValidationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array holds 8 views: 0 root, 1 subtitle, 2 to 5 the digit fields, 6 error text, 7
        // resend text. The super call maps them onto the base fields in that order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentCodeValidationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 local fields: slots 0 to 6 match the updateLiveDataRegistration indexes in
        // executeBindings and the cases of onFieldChange.
        super(bindingComponent, root, 7
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[1]
            , (eu.velromex.library.widget.DigitEditText) bindings[2]
            , (eu.velromex.library.widget.DigitEditText) bindings[3]
            , (eu.velromex.library.widget.DigitEditText) bindings[4]
            , (eu.velromex.library.widget.DigitEditText) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.codeSubtitleTv.setTag(null);
        this.digit1Et.setTag(null);
        this.digit2Et.setTag(null);
        this.digit3Et.setTag(null);
        this.digit4Et.setTag(null);
        this.codeErrorTv.setTag(null);
        this.codeResendTv.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new eu.velromex.client.generated.callback.OnClickListener(this, 1);
        // The constructor's mask is all ones. invalidateAll narrows it to 0x100, and because 0x100
        // is part of every mask the first pass reads and binds everything.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A plain assignment is enough here because 0x100 alone already runs every block
                // in executeBindings.
                mDirtyFlags = 0x100L;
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
        if (BR.viewModel == variableId) {
            setViewModel((eu.velromex.client.auth.codevalidation.CodeValidationViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable eu.velromex.client.auth.codevalidation.CodeValidationViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x80 is in every LiveData mask (0x181 to 0x1c0), so a new view model re-reads
            // and re-registers all seven LiveData. It leaves out the 0x100 block, so listeners are
            // not reattached.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot that was given to updateLiveDataRegistration. A LiveData change
        // arrives here with fieldId BR._all. Returning true asks the base class to schedule a
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelGetSubtitle((androidx.lifecycle.MutableLiveData<android.text.SpannedString>) object, fieldId);
            case 1 :
                return onChangeViewModelGetValidationCode1((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelGetValidationCode2((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelGetValidationCode3((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelGetValidationCode4((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelGetErrorMessage((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 6 :
                return onChangeViewModelGetErrorVisibility((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelGetSubtitle(androidx.lifecycle.MutableLiveData<android.text.SpannedString> ViewModelGetSubtitle, int fieldId) {
        // Only a whole-value change (BR._all) marks the subtitle dirty. Any other fieldId returns
        // false and causes no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelGetValidationCode1(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelGetValidationCode1, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // For example, editing digit1Et writes getValidationCode1, which lands here
                    // and sets 0x2. Only blocks whose mask includes 0x2 then run.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelGetValidationCode2(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelGetValidationCode2, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelGetValidationCode3(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelGetValidationCode3, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelGetValidationCode4(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelGetValidationCode4, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelGetErrorMessage(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelGetErrorMessage, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Sets 0x20. The next pass then re-reads the error message and calls setText
                    // on codeErrorTv.
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelGetErrorVisibility(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelGetErrorVisibility, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Sets 0x40. The next pass then re-applies the visibility of codeErrorTv.
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Takes the mask and clears it under the lock, so bits set during this pass lead to a
            // further pass instead of being lost.
            mDirtyFlags = 0;
        }
        eu.velromex.client.auth.codevalidation.CodeValidationViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<android.text.SpannedString> viewModelGetSubtitle = null;
        android.text.SpannedString viewModelGetSubtitleGet = null;
        // 0x181 is the subtitle bit 0x1 plus the view model bit 0x80 plus the full invalidation
        // bit 0x100. For example, a mask of 0x8 skips this block and reaches only the digit3Et
        // blocks, since 0x8 & 0x188 is nonzero.
        if ((dirtyFlags & 0x181L) != 0) {
            if (viewModel != null) {
                viewModelGetSubtitle = viewModel.getSubtitle();
            }
            // Moves the observer in slot 0 to the current LiveData and drops any earlier one. A
            // null argument leaves the slot unobserved, so a later view model change cannot leave
            // an old LiveData still feeding the view.
            updateLiveDataRegistration(0, viewModelGetSubtitle);
            if (viewModelGetSubtitle != null) {
                // A LiveData with no value yet returns null here, and the subtitle is then set
                // from null.
                viewModelGetSubtitleGet = viewModelGetSubtitle.getValue();
            }
        }
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelGetValidationCode1 = null;
        java.lang.String viewModelGetValidationCode1Get = null;
        if ((dirtyFlags & 0x182L) != 0) {
            if (viewModel != null) {
                viewModelGetValidationCode1 = viewModel.getValidationCode1();
            }
            updateLiveDataRegistration(1, viewModelGetValidationCode1);
            if (viewModelGetValidationCode1 != null) {
                viewModelGetValidationCode1Get = viewModelGetValidationCode1.getValue();
            }
        }
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelGetValidationCode2 = null;
        java.lang.String viewModelGetValidationCode2Get = null;
        if ((dirtyFlags & 0x184L) != 0) {
            if (viewModel != null) {
                viewModelGetValidationCode2 = viewModel.getValidationCode2();
            }
            updateLiveDataRegistration(2, viewModelGetValidationCode2);
            if (viewModelGetValidationCode2 != null) {
                viewModelGetValidationCode2Get = viewModelGetValidationCode2.getValue();
            }
        }
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelGetValidationCode3 = null;
        java.lang.String viewModelGetValidationCode3Get = null;
        if ((dirtyFlags & 0x188L) != 0) {
            if (viewModel != null) {
                viewModelGetValidationCode3 = viewModel.getValidationCode3();
            }
            updateLiveDataRegistration(3, viewModelGetValidationCode3);
            if (viewModelGetValidationCode3 != null) {
                viewModelGetValidationCode3Get = viewModelGetValidationCode3.getValue();
            }
        }
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelGetValidationCode4 = null;
        java.lang.String viewModelGetValidationCode4Get = null;
        if ((dirtyFlags & 0x190L) != 0) {
            if (viewModel != null) {
                viewModelGetValidationCode4 = viewModel.getValidationCode4();
            }
            updateLiveDataRegistration(4, viewModelGetValidationCode4);
            if (viewModelGetValidationCode4 != null) {
                viewModelGetValidationCode4Get = viewModelGetValidationCode4.getValue();
            }
        }
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelGetErrorMessage = null;
        java.lang.Integer viewModelGetErrorMessageGet = null;
        // 0x1a0 combines the error message bit 0x20 with 0x80 and 0x100, so this value is also
        // re-read when the view model changes or on a full invalidation.
        if ((dirtyFlags & 0x1a0L) != 0) {
            if (viewModel != null) {
                viewModelGetErrorMessage = viewModel.getErrorMessage();
            }
            updateLiveDataRegistration(5, viewModelGetErrorMessage);
            if (viewModelGetErrorMessage != null) {
                viewModelGetErrorMessageGet = viewModelGetErrorMessage.getValue();
            }
        }
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelGetErrorVisibility = null;
        java.lang.Integer viewModelGetErrorVisibilityGet = null;
        if ((dirtyFlags & 0x1c0L) != 0) {
            if (viewModel != null) {
                viewModelGetErrorVisibility = viewModel.getErrorVisibility();
            }
            updateLiveDataRegistration(6, viewModelGetErrorVisibility);
            if (viewModelGetErrorVisibility != null) {
                viewModelGetErrorVisibilityGet = viewModelGetErrorVisibility.getValue();
            }
        }
        // All reads are done before any view is touched. Each write is guarded by the same mask as
        // its read, so unread values stay null and are never written.
        if ((dirtyFlags & 0x181L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.codeSubtitleTv, viewModelGetSubtitleGet);
        }
        if ((dirtyFlags & 0x182L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.digit1Et, viewModelGetValidationCode1Get);
        }
        if ((dirtyFlags & 0x184L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.digit2Et, viewModelGetValidationCode2Get);
        }
        if ((dirtyFlags & 0x188L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.digit3Et, viewModelGetValidationCode3Get);
        }
        if ((dirtyFlags & 0x190L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.digit4Et, viewModelGetValidationCode4Get);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {
            // safeUnbox turns null into 0. setText(int) treats the number as a string resource id,
            // not as text to display.
            this.codeErrorTv.setText(androidx.databinding.ViewDataBinding.safeUnbox(viewModelGetErrorMessageGet));
        }
        if ((dirtyFlags & 0x1c0L) != 0) {
            // A null visibility unboxes to 0, which is View.VISIBLE.
            this.codeErrorTv.setVisibility(androidx.databinding.ViewDataBinding.safeUnbox(viewModelGetErrorVisibilityGet));
        }
        // This block runs only on full invalidation, so the click listener and the four text
        // watchers are attached once rather than on every LiveData change.
        if ((dirtyFlags & 0x100L) != 0) {
            this.codeResendTv.setOnClickListener(mCallback1);
            // The only non-null argument is the inverse listener, which the watcher calls on each
            // text change. This feeds the typed digit into getValidationCode1.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.digit1Et, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, digit1EtandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.digit2Et, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, digit2EtandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.digit3Et, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, digit3EtandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.digit4Et, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, digit4EtandroidTextAttrChanged);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // Reads mViewModel at click time. A resend click made before any view model is set
                // does nothing.
                eu.velromex.client.auth.codevalidation.CodeValidationViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.requestCode();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.getSubtitle
        flag 1 (0x2L): viewModel.getValidationCode1
        flag 2 (0x4L): viewModel.getValidationCode2
        flag 3 (0x8L): viewModel.getValidationCode3
        flag 4 (0x10L): viewModel.getValidationCode4
        flag 5 (0x20L): viewModel.getErrorMessage
        flag 6 (0x40L): viewModel.getErrorVisibility
        flag 7 (0x80L): viewModel
        flag 8 (0x100L): null
    flag mapping end*/
    //end
}
