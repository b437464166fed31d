/*
 * Feeds the included driver-item binding from two view models: order state and order type LiveData
 * from OrderTripViewModel, payment method and selected driver bid ObservableFields from
 * MainViewModel, plus four plain values read from OrderTripViewModel. Seven dirty bits track what
 * changed: 0x1 to 0x8 for the four observed sources, 0x10 for the main view model, 0x20 for the
 * trip view model and 0x40 for full invalidation. executeBindings takes the bits, re-reads and
 * re-registers each affected source, pushes values into layoutDriver and then runs that nested
 * binding in the same pass. invalidateAll, hasPendingBindings and setLifecycleOwner also forward
 * to layoutDriver, so both behave as one unit.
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

public class FragmentOrderTripBindingImpl extends FragmentOrderTripBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Eight slots; slot 1, the driver card, holds the driver_selected_item include, whose
        // binding is placed in slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(1, 
            new String[] {"driver_selected_item"},
            new int[] {2},
            new int[] {R.layout.driver_selected_item});
        // Slots 3 to 7 are found by id; slots 0 to 2 come from tags and the include above.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mapFrameLayout, 3);
        sViewsWithIds.put(R.id.map_overlay_view, 4);
        sViewsWithIds.put(R.id.pickup_bubble_layout, 5);
        sViewsWithIds.put(R.id.destination_bubble_layout, 6);
        sViewsWithIds.put(R.id.snackbar_warning_root, 7);
    }
    // views
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public FragmentOrderTripBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentOrderTripBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four observed local fields, numbered 0 to 3 in onFieldChange: order state, order type,
        // payment method and selected driver bid.
        super(bindingComponent, root, 4
            , (android.widget.FrameLayout) bindings[6]
            , (eu.velromex.client.databinding.DriverSelectedItemBinding) bindings[2]
            , (com.google.android.material.card.MaterialCardView) bindings[1]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.FrameLayout) bindings[3]
            , (eu.velromex.client.utils.trail.RouteOverlayView) bindings[4]
            , (android.widget.FrameLayout) bindings[5]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[7]
            );
        this.mainContainer.setTag(null);
        this.layoutDriverCard.setTag(null);
        // Makes this binding the container of layoutDriver, so rebind requests from the include go
        // through this one.
        setContainedBinding(this.layoutDriver);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x40 lies inside every mask in executeBindings (0x61, 0x62, 0x54, 0x58,
                // 0x60), so a full invalidate re-runs every setter on layoutDriver.
                mDirtyFlags = 0x40L;
        }
        // Also resets the nested binding so its own bindings are redone, not just the values
        // pushed from here.
        layoutDriver.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the include counts as pending here, since executeBindings ends by
        // running it.
        if (layoutDriver.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Two variable ids are accepted; any other returns false.
        if (BR.mainViewModel == variableId) {
            setMainViewModel((eu.velromex.client.main.MainViewModel) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((eu.velromex.client.main.order.trip.OrderTripViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMainViewModel(@Nullable eu.velromex.client.main.MainViewModel MainViewModel) {
        this.mMainViewModel = MainViewModel;
        synchronized(this) {
            // Bit 0x10 only hits the 0x54 and 0x58 masks, so replacing the main view model
            // refreshes payment method and driver bid and leaves the trip values as they were.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.mainViewModel);
        super.requestRebind();
    }

    public void setViewModel(@Nullable eu.velromex.client.main.order.trip.OrderTripViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x20 hits the 0x61, 0x62 and 0x60 masks: order state, order type and the four
            // plain values.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // LiveData observation needs a lifecycle owner, and the include gets the same owner so
        // both observe over the same lifespan.
        layoutDriver.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Each local field id is cast to the type registered in executeBindings under the
                // same index.
                return onChangeViewModelGetOrderState((androidx.lifecycle.MutableLiveData<eu.velromex.library.repository.model.order.OrderState>) object, fieldId);
            case 1 :
                return onChangeViewModelGetOrderType((androidx.lifecycle.MutableLiveData<eu.velromex.library.repository.model.order.OrderType>) object, fieldId);
            case 2 :
                return onChangeMainViewModelGetPaymentMethod((androidx.databinding.ObservableField<eu.velromex.library.repository.model.payment.PaymentMethod>) object, fieldId);
            case 3 :
                return onChangeMainViewModelGetSelectedDriverBid((androidx.databinding.ObservableField<eu.velromex.library.repository.model.order.DriverBid>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelGetOrderState(androidx.lifecycle.MutableLiveData<eu.velromex.library.repository.model.order.OrderState> ViewModelGetOrderState, int fieldId) {
        // Each of the four handlers reacts only to BR._all and sets just its own bit, so a change
        // in one source re-runs only the masks containing that bit.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelGetOrderType(androidx.lifecycle.MutableLiveData<eu.velromex.library.repository.model.order.OrderType> ViewModelGetOrderType, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMainViewModelGetPaymentMethod(androidx.databinding.ObservableField<eu.velromex.library.repository.model.payment.PaymentMethod> MainViewModelGetPaymentMethod, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMainViewModelGetSelectedDriverBid(androidx.databinding.ObservableField<eu.velromex.library.repository.model.order.DriverBid> MainViewModelGetSelectedDriverBid, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taken and cleared under the lock so bits set during the pass start a new pass
            // instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        eu.velromex.client.main.MainViewModel mainViewModel = mMainViewModel;
        eu.velromex.client.main.order.trip.OrderTripViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<eu.velromex.library.repository.model.order.OrderState> viewModelGetOrderState = null;
        eu.velromex.library.repository.model.order.OrderState viewModelGetOrderStateGet = null;
        // 0x61 is the order-state bit plus the trip view model bit plus full invalidation.
        // Example: setViewModel sets 0x20, and 0x20 & 0x61 is non-zero, so order state is re-read;
        // 0x20 & 0x54 is zero, so payment method is skipped.
        if ((dirtyFlags & 0x61L) != 0) {
            if (viewModel != null) {
                viewModelGetOrderState = viewModel.getOrderState();
            }
            // With a null view model this passes null, which drops observation of the previous
            // view model's LiveData.
            updateLiveDataRegistration(0, viewModelGetOrderState);
            if (viewModelGetOrderState != null) {
                // getValue is null until the LiveData holds a value, and that null is passed on to
                // layoutDriver.
                viewModelGetOrderStateGet = viewModelGetOrderState.getValue();
            }
        }
        androidx.lifecycle.MutableLiveData<eu.velromex.library.repository.model.order.OrderType> viewModelGetOrderType = null;
        eu.velromex.library.repository.model.order.OrderType viewModelGetOrderTypeGet = null;
        if ((dirtyFlags & 0x62L) != 0) {
            if (viewModel != null) {
                viewModelGetOrderType = viewModel.getOrderType();
            }
            updateLiveDataRegistration(1, viewModelGetOrderType);
            if (viewModelGetOrderType != null) {
                viewModelGetOrderTypeGet = viewModelGetOrderType.getValue();
            }
        }
        androidx.databinding.ObservableField<eu.velromex.library.repository.model.payment.PaymentMethod> mainViewModelGetPaymentMethod = null;
        eu.velromex.library.repository.model.payment.PaymentMethod mainViewModelGetPaymentMethodGet = null;
        // 0x54 is the payment-method bit plus the main view model bit plus full invalidation.
        if ((dirtyFlags & 0x54L) != 0) {
            if (mainViewModel != null) {
                mainViewModelGetPaymentMethod = mainViewModel.getPaymentMethod();
            }
            updateRegistration(2, mainViewModelGetPaymentMethod);
            if (mainViewModelGetPaymentMethod != null) {
                mainViewModelGetPaymentMethodGet = mainViewModelGetPaymentMethod.get();
            }
        }
        androidx.databinding.ObservableField<eu.velromex.library.repository.model.order.DriverBid> mainViewModelGetSelectedDriverBid = null;
        eu.velromex.library.repository.model.order.DriverBid mainViewModelGetSelectedDriverBidGet = null;
        // 0x58 is the selected-driver-bid bit plus the main view model bit plus full invalidation.
        if ((dirtyFlags & 0x58L) != 0) {
            if (mainViewModel != null) {
                mainViewModelGetSelectedDriverBid = mainViewModel.getSelectedDriverBid();
            }
            updateRegistration(3, mainViewModelGetSelectedDriverBid);
            if (mainViewModelGetSelectedDriverBid != null) {
                mainViewModelGetSelectedDriverBidGet = mainViewModelGetSelectedDriverBid.get();
            }
        }
        // These four values are not observed, so they update only when the trip view model is
        // replaced or everything is invalidated, never when their contents alone change.
        if ((dirtyFlags & 0x60L) != 0) {
            this.layoutDriver.setDriverNoShowEnabled((viewModel != null ? viewModel.getDriverNoShowEnabled() : null));
        }
        if ((dirtyFlags & 0x60L) != 0) {
            this.layoutDriver.setLiveOnBoardVisible((viewModel != null ? viewModel.getLiveOnBoardVisible() : null));
        }
        if ((dirtyFlags & 0x60L) != 0) {
            this.layoutDriver.setOrderCallbacks((viewModel != null ? viewModel.getOrderCallbacks() : null));
        }
        if ((dirtyFlags & 0x60L) != 0) {
            this.layoutDriver.setPaymentContract((viewModel != null ? viewModel.getPaymentContract() : null));
        }
        if ((dirtyFlags & 0x61L) != 0) {
            this.layoutDriver.setOrderState(viewModelGetOrderStateGet);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            this.layoutDriver.setOrderType(viewModelGetOrderTypeGet);
        }
        if ((dirtyFlags & 0x54L) != 0) {
            this.layoutDriver.setPaymentMethod(mainViewModelGetPaymentMethodGet);
        }
        if ((dirtyFlags & 0x58L) != 0) {
            this.layoutDriver.setDriverBid(mainViewModelGetSelectedDriverBidGet);
        }
        // Runs the nested binding now so the values pushed above show in this frame instead of
        // waiting for a separate pass.
        executeBindingsOn(layoutDriver);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.getOrderState
        flag 1 (0x2L): viewModel.getOrderType
        flag 2 (0x4L): mainViewModel.getPaymentMethod
        flag 3 (0x8L): mainViewModel.getSelectedDriverBid
        flag 4 (0x10L): mainViewModel
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): null
    flag mapping end*/
    //end
}
