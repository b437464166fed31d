/*
 * Sets the visibility of the error widget, the shimmer placeholder and the orders list from the
 * view model's pager loading state. That state is a StateFlow; the binding converts it to
 * LiveData, keeps both, and redoes the conversion only when the view model returns a different
 * flow instance. Dirty bits are 0x1 for a new loading state, 0x2 for a replaced view model and 0x4
 * for full invalidation, and executeBindings treats all three alike through the 0x7 mask.
 */
package eu.velromex.client.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.FlowLiveDataConversions;
import androidx.lifecycle.LiveData;
import eu.velromex.client.BR;
import eu.velromex.client.R;
import eu.velromex.library.utils.LiveDataUtilsKt;
import eu.velromex.library.utils.PagingLoadingState;
import kotlinx.coroutines.flow.StateFlow;

public class FragmentOrdersHistoryBindingImpl extends FragmentOrdersHistoryBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 4 and 5 are found by id; slots 0 to 3 are read from tags in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.blocked_drivers_layout, 4);
        sViewsWithIds.put(R.id.drivers, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final com.facebook.shimmer.ShimmerFrameLayout mboundView3;
    // variables
    // values
    // viewModel.pagerLoadingState is a StateFlow; it is observed as LiveData made from it once
    @Nullable
    private StateFlow<PagingLoadingState> mPagerLoadingStateFlow;
    /**
     * Always paired with mPagerLoadingStateFlow: it is the LiveData made from that flow, or null
     * when the flow is null.
     */
    @Nullable
    private LiveData<PagingLoadingState> mPagerLoadingState;

    public FragmentOrdersHistoryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots, 0 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentOrdersHistoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field: the LiveData built from the flow, not the flow itself.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (eu.velromex.library.widget.FullPageError) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        this.fullPageError.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (com.facebook.shimmer.ShimmerFrameLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.ordersList.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns the full-invalidate bit, which falls inside the 0x7 mask.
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
        if (BR.viewModel == variableId) {
            setViewModel((eu.velromex.client.main.menu.ordershistory.OrdersHistoryViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable eu.velromex.client.main.menu.ordershistory.OrdersHistoryViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 makes the next pass fetch the flow again and rebuild the LiveData if the
            // instance differs.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelPagerLoadingState((LiveData<PagingLoadingState>) object, fieldId);
        }
        return false;
    }
    /**
     * Only BR._all marks 0x1; other ids leave the bits unchanged.
     */
    private boolean onChangeViewModelPagerLoadingState(LiveData<PagingLoadingState> ViewModelPagerLoadingState, int fieldId) {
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
        eu.velromex.client.main.menu.ordershistory.OrdersHistoryViewModel viewModel = mViewModel;
        PagingLoadingState viewModelPagerLoadingStateGetValue = null;
        if ((dirtyFlags & 0x7L) != 0) {
            StateFlow<PagingLoadingState> viewModelPagerLoadingState = null;
            if (viewModel != null) {
                // read viewModel.pagerLoadingState
                viewModelPagerLoadingState = viewModel.getPagerLoadingState();
            }
            // Compared by reference. Example: a view model that returns the same flow on every
            // call keeps the existing LiveData and its registration; a null view model makes both
            // fields null.
            if (viewModelPagerLoadingState != mPagerLoadingStateFlow) {
                mPagerLoadingStateFlow = viewModelPagerLoadingState;
                mPagerLoadingState = viewModelPagerLoadingState == null ? null : FlowLiveDataConversions.asLiveData(viewModelPagerLoadingState);
            }
            // Passing null drops observation of any earlier LiveData.
            updateLiveDataRegistration(0, mPagerLoadingState);
            if (mPagerLoadingState != null) {
                // read viewModel.pagerLoadingState.getValue()
                viewModelPagerLoadingStateGetValue = mPagerLoadingState.getValue();
            }
        }
        // A null value, meaning no view model or no value yet, skips all three calls, so the views
        // keep whatever visibility they had.
        if ((dirtyFlags & 0x7L) != 0 && viewModelPagerLoadingStateGetValue != null) {
            // api target 1

            LiveDataUtilsKt.pagerVisibility(this.fullPageError, viewModelPagerLoadingStateGetValue);
            // The same state goes to each of the three views; how each reacts is decided inside
            // pagerVisibility.
            LiveDataUtilsKt.pagerVisibility(this.mboundView3, viewModelPagerLoadingStateGetValue);
            LiveDataUtilsKt.pagerVisibility(this.ordersList, viewModelPagerLoadingStateGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.pagerLoadingState
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
    //end
}
