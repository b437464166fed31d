/*
 * Binds the pick-map-address layout to its view model by showing the selected address text in a
 * TextView. The constructor collects seven views, clears their binding tags and marks the binding
 * dirty. setViewModel and LiveData change callbacks then set bits in mDirtyFlags, and
 * executeBindings reads viewModel.selectedAddress.value.address and writes it to that TextView.
 * Because the value comes from LiveData, later changes reach this binding only when a lifecycle
 * owner has been set on it.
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

public class FragmentPickMapAddressBindingImpl extends FragmentPickMapAddressBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Views found by id fill slots 2 to 6. Slot 0 is the root FrameLayout and slot 1 is the
        // address TextView.
        sViewsWithIds.put(R.id.mapFrameLayout, 2);
        sViewsWithIds.put(R.id.pin_bottom, 3);
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.center_location_fb, 5);
        sViewsWithIds.put(R.id.ok_btn, 6);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * Shows the selected address. It has no public field, so only this class writes to it.
     */
    @NonNull
    private final android.widget.TextView mboundView1;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public FragmentPickMapAddressBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots cover the root, the address TextView and the five views listed in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentPickMapAddressBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, used for the selectedAddress LiveData at local id 0.
        super(bindingComponent, root, 1
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[5]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.Button) bindings[6]
            , (android.widget.ImageView) bindings[3]
            , (androidx.appcompat.widget.Toolbar) bindings[4]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 0x4 lies inside mask 0x7, so a full pass re-reads the address.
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
        boolean variableSet = true;
        // Unknown ids return false. A view model of another type fails at the cast with
        // ClassCastException.
        if (BR.viewModel == variableId) {
            setViewModel((eu.velromex.client.main.order.address.PickMapAddressViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable eu.velromex.client.main.order.address.PickMapAddressViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Flag 0x2 alone makes the next pass re-read the address, because 0x2 & 0x7 is
            // non-zero.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // The cast is unchecked. Slot 0 is filled only by the updateLiveDataRegistration
                // call in executeBindings, which passes the selectedAddress LiveData.
                return onChangeViewModelSelectedAddress((androidx.lifecycle.LiveData<eu.velromex.library.repository.model.order.Address>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelSelectedAddress(androidx.lifecycle.LiveData<eu.velromex.library.repository.model.order.Address> ViewModelSelectedAddress, int fieldId) {
        // Only whole-object notifications set flag 0x1; any other field id returns false.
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
        synchronized(this) {
            // Taking and clearing the flags under the lock means changes that arrive during this
            // pass schedule another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        eu.velromex.client.main.order.address.PickMapAddressViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<eu.velromex.library.repository.model.order.Address> viewModelSelectedAddress = null;
        eu.velromex.library.repository.model.order.Address viewModelSelectedAddressGetValue = null;
        java.lang.String viewModelSelectedAddressAddress = null;

        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                // read viewModel.selectedAddress
                viewModelSelectedAddress = viewModel.getSelectedAddress();
            }
            // Passing null removes any earlier observer, so clearing the view model also stops
            // updates from the old LiveData.
            updateLiveDataRegistration(0, viewModelSelectedAddress);
            if (viewModelSelectedAddress != null) {
                viewModelSelectedAddressGetValue = viewModelSelectedAddress.getValue();
            }
            // A null at any step (view model, LiveData, its value or the address) leaves the text
            // null. Example: a LiveData with no value yet returns null from getValue(), so the
            // TextView gets null text.
            if (viewModelSelectedAddressGetValue != null) {
                // read viewModel.selectedAddress.getValue().address
                viewModelSelectedAddressAddress = viewModelSelectedAddressGetValue.getAddress();
            }
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelSelectedAddressAddress);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.selectedAddress
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
    //end
}
