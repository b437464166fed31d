/*
 * Keeps the pickup and destination text fields in step with the two address LiveData values of the
 * current view model. setViewModel, invalidateAll and the LiveData change callbacks only raise
 * bits in mDirtyFlags and request a rebind. executeBindings later takes and clears those bits
 * under the lock, re-reads just the sources whose bits are set, re-registers the LiveData
 * observers, and writes each Address's address string into its EditText. Callers and the binding
 * pass share the flag bits, and each read or write of mDirtyFlags inside these methods happens in
 * synchronized(this).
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

public class FragmentSetFixedAddressBindingImpl extends FragmentSetFixedAddressBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have ids but no binding expressions get fixed slots 3 and 4 in the bindings
        // array. The pickup and destination fields carry expressions and are found at 1 and 2
        // through their binding tags, with the root at 0.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_add_stops, 3);
        sViewsWithIds.put(R.id.next_btn, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public FragmentSetFixedAddressBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated hierarchy once and fills a five-entry array, one entry
        // per indexed view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentSetFixedAddressBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 2 because two LiveData sources are observed, pickupAddress in
        // slot 0 and destinationAddress in slot 1.
        super(bindingComponent, root, 2
            , (android.widget.Button) bindings[3]
            , (android.widget.EditText) bindings[2]
            , (android.widget.Button) bindings[4]
            , (android.widget.EditText) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the tags removes the markers mapBindings used to locate these views.
        this.mboundView0.setTag(null);
        this.destinationTv.setTag(null);
        this.pickupTV.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This overwrites rather than ORs. 0x8 alone satisfies both masks, 0xd and 0xe, so
                // the next pass refreshes both fields.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true while any bit is set, meaning a setViewModel, invalidateAll or LiveData
            // change that executeBindings has not yet applied.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false for any variable id other than viewModel, which tells the caller that this
        // layout declares no such variable.
        if (BR.viewModel == variableId) {
            setViewModel((eu.velromex.client.main.order.address.corporate.SetFixedAddressViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable eu.velromex.client.main.order.address.corporate.SetFixedAddressViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 falls inside both 0xd and 0xe, so replacing the view model re-reads both
            // LiveData objects and moves the observers onto the new ones.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 for pickupAddress and 1
        // for destinationAddress. Any other slot is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelPickupAddress((androidx.lifecycle.LiveData<eu.velromex.library.repository.model.order.Address>) object, fieldId);
            case 1 :
                return onChangeViewModelDestinationAddress((androidx.lifecycle.LiveData<eu.velromex.library.repository.model.order.Address>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelPickupAddress(androidx.lifecycle.LiveData<eu.velromex.library.repository.model.order.Address> ViewModelPickupAddress, int fieldId) {
        // Only a whole-value change (BR._all) marks the pickup bit. Returning true tells the base
        // class to schedule a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDestinationAddress(androidx.lifecycle.LiveData<eu.velromex.library.repository.model.order.Address> ViewModelDestinationAddress, int fieldId) {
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
        synchronized(this) {
            // Copying and then zeroing under the lock means a change that arrives during this pass
            // sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        eu.velromex.client.main.order.address.corporate.SetFixedAddressViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<eu.velromex.library.repository.model.order.Address> viewModelPickupAddress = null;
        androidx.lifecycle.LiveData<eu.velromex.library.repository.model.order.Address> viewModelDestinationAddress = null;
        eu.velromex.library.repository.model.order.Address viewModelPickupAddressGetValue = null;
        eu.velromex.library.repository.model.order.Address viewModelDestinationAddressGetValue = null;
        java.lang.String viewModelPickupAddressAddress = null;
        java.lang.String viewModelDestinationAddressAddress = null;

        // Example: a pickup LiveData update leaves dirtyFlags at 0x1. 0x1 & 0xd is non-zero, so
        // the pickup branch runs. 0x1 & 0xe is zero, so the destination is neither re-read nor
        // rewritten.
        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xdL) != 0) {
                if (viewModel != null) {
                    // read viewModel.pickupAddress
                    viewModelPickupAddress = viewModel.getPickupAddress();
                }
                // This runs even when the LiveData is null, which drops any observer left in slot
                // 0 on a previous view model's LiveData.
                updateLiveDataRegistration(0, viewModelPickupAddress);
                if (viewModelPickupAddress != null) {
                    viewModelPickupAddressGetValue = viewModelPickupAddress.getValue();
                }
                // A null view model, LiveData or LiveData value leaves the string null, and that
                // null is what setText receives.
                if (viewModelPickupAddressGetValue != null) {
                    // read viewModel.pickupAddress.getValue().address
                    viewModelPickupAddressAddress = viewModelPickupAddressGetValue.getAddress();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {
                if (viewModel != null) {
                    // read viewModel.destinationAddress
                    viewModelDestinationAddress = viewModel.getDestinationAddress();
                }
                updateLiveDataRegistration(1, viewModelDestinationAddress);
                if (viewModelDestinationAddress != null) {
                    viewModelDestinationAddressGetValue = viewModelDestinationAddress.getValue();
                }
                if (viewModelDestinationAddressGetValue != null) {
                    // read viewModel.destinationAddress.getValue().address
                    viewModelDestinationAddressAddress = viewModelDestinationAddressGetValue.getAddress();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0xeL) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.destinationTv, viewModelDestinationAddressAddress);
        }
        // Uses the same 0xd mask as the read branch, so pickupTV is written only when its value
        // was recomputed.
        if ((dirtyFlags & 0xdL) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.pickupTV, viewModelPickupAddressAddress);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.pickupAddress
        flag 1 (0x2L): viewModel.destinationAddress
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
    //end
}
