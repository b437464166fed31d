/*
 * Shows the empty-list message only while the view model's ObservableBoolean from getListEmpty is
 * true. It does this by observing that boolean in slot 0 and recomputing the message's visibility
 * in executeBindings. Three dirty bits drive rebinding: 0x1 when the boolean changes, 0x2 when the
 * model is replaced, and 0x4 set by invalidateAll. The drivers RecyclerView is only looked up
 * here; nothing in executeBindings touches it.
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

public class FragmentBlockedDriversBindingImpl extends FragmentBlockedDriversBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only drivers_list is found by id. Index 0, the root FrameLayout, and index 1, the
        // empty-message TextView, are filled by mapBindings without an entry here.
        sViewsWithIds.put(R.id.drivers_list, 2);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public FragmentBlockedDriversBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentBlockedDriversBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves a single observed-field slot, used for the ObservableBoolean registered
        // in executeBindings.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Both views found without an id have their tags reset to null once located.
        this.blockedDriversEmptyTv.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x4. The mask 0x7 in executeBindings still matches it, so the
                // first pass computes visibility even before a model is set.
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
            setViewModel((eu.velromex.client.main.menu.ordershistory.blockeddrivers.BlockedDriversViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable eu.velromex.client.main.menu.ordershistory.blockeddrivers.BlockedDriversViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Replacing the model sets 0x2, so the next pass reads getListEmpty from the new model
            // and re-registers slot 0.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelGetListEmpty((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelGetListEmpty(androidx.databinding.ObservableBoolean ViewModelGetListEmpty, int fieldId) {
        // Only BR._all marks bit 0x1 and asks for a rebind; any other fieldId is ignored.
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
        // Taking and clearing the bits under the lock leaves changes that arrive mid-pass for the
        // next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        eu.velromex.client.main.menu.ordershistory.blockeddrivers.BlockedDriversViewModel viewModel = mViewModel;
        androidx.databinding.ObservableBoolean viewModelGetListEmpty = null;
        boolean viewModelGetListEmptyGet = false;
        // 0x7 covers all three bits, so any recorded change recomputes visibility.
        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                viewModelGetListEmpty = viewModel.getListEmpty();
            }
            // Moves the observer to the current ObservableBoolean, or leaves slot 0 without one
            // when the model or its getter gives null.
            updateRegistration(0, viewModelGetListEmpty);
            if (viewModelGetListEmpty != null) {
                viewModelGetListEmptyGet = viewModelGetListEmpty.get();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // A missing model or boolean leaves the value false, which hides the message. Worked
            // example: listEmpty true gives VISIBLE, and false or absent gives GONE.
            this.blockedDriversEmptyTv.setVisibility(viewModelGetListEmptyGet ? android.view.View.VISIBLE : android.view.View.GONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.getListEmpty
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
    //end
}
