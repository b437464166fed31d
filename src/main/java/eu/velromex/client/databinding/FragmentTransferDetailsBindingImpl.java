/*
 * Binds the transfer details layout so that the waiting-for-bids text shows or hides with the
 * details view model's showWaitingForBids LiveData, and drives the included trip layout binding
 * alongside it. Changes arrive as dirty bits, from setViewModel, invalidateAll or the LiveData
 * observer in slot 0. executeBindings consumes them, sets the text's visibility and then runs the
 * trip binding. invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings each
 * forward to tripLayout, so the nested layout is refreshed, reported and observed together with
 * this one.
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

public class FragmentTransferDetailsBindingImpl extends FragmentTransferDetailsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 1, the trip container FrameLayout, holds one include, transfer_trip_layout, whose
        // binding lands at index 3 of the nine-entry bindings array.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(1, 
            new String[] {"transfer_trip_layout"},
            new int[] {3},
            new int[] {R.layout.transfer_trip_layout});
        // Indices 4 to 8 are views reached only by id. Indices 0 to 2 are the root and the views
        // found through binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bids_count_app_bar, 4);
        sViewsWithIds.put(R.id.bids_count_card, 5);
        sViewsWithIds.put(R.id.bids_layout, 6);
        sViewsWithIds.put(R.id.recycler_view, 7);
        sViewsWithIds.put(R.id.winner_layout, 8);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public FragmentTransferDetailsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentTransferDetailsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves the single slot used for showWaitingForBids.
        super(bindingComponent, root, 1
            , (com.google.android.material.appbar.AppBarLayout) bindings[4]
            , (com.google.android.material.card.MaterialCardView) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (eu.velromex.client.databinding.TransferTripLayoutBinding) bindings[3]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.FrameLayout) bindings[8]
            );
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tripLayoutContainer.setTag(null);
        this.waitingForBidsTv.setTag(null);
        // Links tripLayout to this binding as a child binding.
        setContainedBinding(this.tripLayout);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        // Forwarding invalidateAll means the included layout also refreshes everything on a full
        // refresh.
        tripLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included layout counts as pending here too.
        if (tripLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((eu.velromex.client.main.transfer.details.TransferDetailsViewModel) variable);
        }
        else if (BR.transferViewModel == variableId) {
            setTransferViewModel((eu.velromex.client.main.transfer.TransferViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable eu.velromex.client.main.transfer.details.TransferDetailsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    public void setTransferViewModel(@Nullable eu.velromex.client.main.transfer.TransferViewModel TransferViewModel) {
        // Only stores the reference. No dirty bit is raised, no rebind is requested, and no
        // binding in executeBindings reads this model.
        this.mTransferViewModel = TransferViewModel;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // LiveData in the included layout is observed only once it has a lifecycle owner, so the
        // owner is passed down.
        tripLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelGetShowWaitingForBids((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-value change (BR._all) marks bit 0x1. Returning true asks the base class to
     * schedule a rebind.
     */
    private boolean onChangeViewModelGetShowWaitingForBids(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelGetShowWaitingForBids, int fieldId) {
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        eu.velromex.client.main.transfer.details.TransferDetailsViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelGetShowWaitingForBids = null;
        java.lang.Boolean viewModelGetShowWaitingForBidsGet = null;
        // 0xb is 0x1 | 0x2 | 0x8, which covers a LiveData change, a new view model or a full
        // refresh. The transferViewModel bit 0x4 is outside the mask.
        if ((dirtyFlags & 0xbL) != 0) {
            if (viewModel != null) {
                viewModelGetShowWaitingForBids = viewModel.getShowWaitingForBids();
            }
            // Registering even a null LiveData releases any observer on a previous view model's
            // LiveData.
            updateLiveDataRegistration(0, viewModelGetShowWaitingForBids);
            if (viewModelGetShowWaitingForBids != null) {
                viewModelGetShowWaitingForBidsGet = viewModelGetShowWaitingForBids.getValue();
            }
        }
        if ((dirtyFlags & 0xbL) != 0) {
            // safeUnbox turns a null Boolean into false, so a missing view model, LiveData or
            // value hides the text with GONE.
            this.waitingForBidsTv.setVisibility(androidx.databinding.ViewDataBinding.safeUnbox(viewModelGetShowWaitingForBidsGet) ? android.view.View.VISIBLE : android.view.View.GONE);
        }
        // Runs after this binding's own views are updated, so the included layout gets its pending
        // pass within this one.
        executeBindingsOn(tripLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.getShowWaitingForBids
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): transferViewModel
        flag 3 (0x8L): null
    flag mapping end*/
    //end
}
