/*
 * Connects a SaveFavoriteAddressViewModel to the dialog's views: oldAlias fills one TextView,
 * addressAlias is two-way bound to the name field, and errorVisibility sets another TextView's
 * visibility. Setters and observable changes only set bits in mDirtyFlags under the object lock
 * and request a rebind. executeBindings later takes the bits, updates just the views whose masks
 * match and re-registers the observed fields as it goes. A new view model marks every view, while
 * a single field change marks only its own.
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

public class DialogSaveFavoriteAddressBindingImpl extends DialogSaveFavoriteAddressBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only save_btn is looked up by id, into slot 4; mapBindings fills slots 0 to 3 from the
        // layout's bound views.
        sViewsWithIds.put(R.id.save_btn, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView3;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener favNameEtandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs when favNameEt's text changes and writes the current text into addressAlias; if the
        // view model or that field is null, the edit stays only in the view.
        @Override
        public void onChange() {
            java.lang.String callbackArg0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(favNameEt);
            eu.velromex.client.main.menu.favaddresses.save.SaveFavoriteAddressViewModel viewModel = mViewModel;
            if (viewModel != null) {
                androidx.databinding.ObservableField<java.lang.String> viewModelGetAddressAlias = viewModel.getAddressAlias();
                if (viewModelGetAddressAlias != null) {
                    viewModelGetAddressAlias.set(callbackArg0);
                }
            }
        }
    };

    public DialogSaveFavoriteAddressBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root at 0, the two TextViews at 1 and 3, the EditText at 2 and the
        // button at 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private DialogSaveFavoriteAddressBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local fields, matching the registration ids 0 to 2 used in executeBindings and
        // onFieldChange.
        super(bindingComponent, root, 3
            , (android.widget.EditText) bindings[2]
            , (android.widget.Button) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.favNameEt.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: pending bits are replaced by 0x10, which every mask in
                // executeBindings includes, so the next pass refreshes all three views and
                // reinstalls the text watcher.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false for any id other than BR.viewModel, so a caller can tell the variable was
        // not taken.
        if (BR.viewModel == variableId) {
            setViewModel((eu.velromex.client.main.menu.favaddresses.save.SaveFavoriteAddressViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable eu.velromex.client.main.menu.favaddresses.save.SaveFavoriteAddressViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x8 is in all three masks, so a new view model refreshes every view and re-registers
            // all three fields.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The ids are the slots passed to updateRegistration: 0 is oldAlias, 1 is addressAlias and
        // 2 is errorVisibility.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelGetOldAlias((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelGetAddressAlias((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelGetErrorVisibility((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelGetOldAlias(androidx.databinding.ObservableField<java.lang.String> ViewModelGetOldAlias, int fieldId) {
        // ObservableField.set notifies with BR._all, which this turns into the 0x1 bit; returning
        // true lets the base class schedule a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelGetAddressAlias(androidx.databinding.ObservableField<java.lang.String> ViewModelGetAddressAlias, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelGetErrorVisibility(androidx.databinding.ObservableInt ViewModelGetErrorVisibility, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Bits are taken and cleared under the lock, so a change arriving during this pass
            // sets fresh bits for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        eu.velromex.client.main.menu.favaddresses.save.SaveFavoriteAddressViewModel viewModel = mViewModel;
        androidx.databinding.ObservableField<java.lang.String> viewModelGetOldAlias = null;
        java.lang.String viewModelGetOldAliasGet = null;
        // 0x19 combines the oldAlias bit, the view model bit and the full refresh bit; a change to
        // addressAlias alone, 0x2, skips this block.
        if ((dirtyFlags & 0x19L) != 0) {
            if (viewModel != null) {
                viewModelGetOldAlias = viewModel.getOldAlias();
            }
            // Re-registers slot 0 on the current field, so a field from a replaced view model no
            // longer marks this binding dirty; null drops the registration.
            updateRegistration(0, viewModelGetOldAlias);
            if (viewModelGetOldAlias != null) {
                viewModelGetOldAliasGet = viewModelGetOldAlias.get();
            }
        }
        androidx.databinding.ObservableField<java.lang.String> viewModelGetAddressAlias = null;
        java.lang.String viewModelGetAddressAliasGet = null;
        if ((dirtyFlags & 0x1aL) != 0) {
            if (viewModel != null) {
                viewModelGetAddressAlias = viewModel.getAddressAlias();
            }
            updateRegistration(1, viewModelGetAddressAlias);
            if (viewModelGetAddressAlias != null) {
                viewModelGetAddressAliasGet = viewModelGetAddressAlias.get();
            }
        }
        androidx.databinding.ObservableInt viewModelGetErrorVisibility = null;
        // With no view model, the label gets 0, which is View.VISIBLE.
        int viewModelGetErrorVisibilityGet = 0;
        if ((dirtyFlags & 0x1cL) != 0) {
            if (viewModel != null) {
                viewModelGetErrorVisibility = viewModel.getErrorVisibility();
            }
            updateRegistration(2, viewModelGetErrorVisibility);
            if (viewModelGetErrorVisibility != null) {
                viewModelGetErrorVisibilityGet = viewModelGetErrorVisibility.get();
            }
        }
        if ((dirtyFlags & 0x19L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelGetOldAliasGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // TextViewBindingAdapter.setText skips text equal to the current text, so the watcher
            // writing the same value back into addressAlias does not loop.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.favNameEt, viewModelGetAddressAliasGet);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            this.mboundView3.setVisibility(viewModelGetErrorVisibilityGet);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // The watcher is attached only on a full refresh, not on each value change.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.favNameEt, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, favNameEtandroidTextAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.getOldAlias
        flag 1 (0x2L): viewModel.getAddressAlias
        flag 2 (0x4L): viewModel.getErrorVisibility
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
    //end
}
