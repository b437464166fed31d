/*
 * Keeps the empty-list TextView of the favourite addresses screen in step with the view model's
 * listEmpty flag. Three things each set a bit in mDirtyFlags and request a rebind: setting the
 * view model, invalidating, and a change of the observed ObservableBoolean. executeBindings later
 * reads and clears the bits, re-registers on the current listEmpty and sets the TextView's
 * visibility. mDirtyFlags is read and written only inside synchronized(this) blocks.
 */
package eu.velromex.client.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import eu.velromex.client.R;

public class FragmentFavouriteAddressesBindingImpl extends FragmentFavouriteAddressesBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps the three ids with fields to their slots in the bindings array; slot 0 (the root)
        // and slot 1 (textviewEmpty) are filled without an entry here.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.app_bar_layout, 2);
        sViewsWithIds.put(R.id.fragment_toolbar, 3);
        sViewsWithIds.put(R.id.addresses_list, 4);
    }
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    public FragmentFavouriteAddressesBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a five-element array from the view tree, one slot per bound view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentFavouriteAddressesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count: the single registration slot 0, used for
        // viewModel.listEmpty.
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (com.google.android.material.appbar.AppBarLayout) bindings[2]
            , (androidx.appcompat.widget.Toolbar) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.textviewEmpty.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first rebind sets the TextView even before a view model
        // exists.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 means a full rebind; it replaces the all-ones initial value.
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
        // Only variable id 26 is accepted, the same id passed to notifyPropertyChanged in
        // setViewModel; any other id returns false and changes nothing.
        if (26 == variableId) {
            setViewModel((eu.velromex.client.main.menu.favaddresses.FavouriteAddressesViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable eu.velromex.client.main.menu.favaddresses.FavouriteAddressesViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 records that a new view model was set.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelListEmpty((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelListEmpty(androidx.databinding.ObservableBoolean ViewModelListEmpty, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Bit 0x1 records that listEmpty changed; returning true asks for a
                        // rebind.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so changes that arrive during the rebind set
            // fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        eu.velromex.client.main.menu.favaddresses.FavouriteAddressesViewModel viewModel = mViewModel;
        int viewModelListEmptyViewGONEViewVISIBLE = 0;
        androidx.databinding.ObservableBoolean viewModelListEmpty = null;

        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.listEmpty
                    viewModelListEmpty = viewModel.getListEmpty();
                }
                // Moves registration slot 0 to the current view model's listEmpty, or drops it
                // when there is none, so later changes reach onFieldChange.
                updateRegistration(0, viewModelListEmpty);


                boolean viewModelListEmptyGet = false;
                if (viewModelListEmpty != null) {
                    viewModelListEmptyGet = viewModelListEmpty.get();
                }
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelListEmptyGet) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
                // A null view model or a false listEmpty gives GONE, and a true listEmpty gives
                // VISIBLE. For example, after setViewModel with listEmpty true, dirtyFlags is 0x2,
                // the mask 0x7 matches and the TextView becomes visible.
                viewModelListEmptyViewGONEViewVISIBLE = ((viewModelListEmptyGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x7L) != 0) {

            this.textviewEmpty.setVisibility(viewModelListEmptyViewGONEViewVISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
