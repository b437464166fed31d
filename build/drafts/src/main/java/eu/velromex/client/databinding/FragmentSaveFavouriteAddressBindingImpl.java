package eu.velromex.client.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import eu.velromex.client.BR;
import eu.velromex.client.R;

public class FragmentSaveFavouriteAddressBindingImpl extends FragmentSaveFavouriteAddressBinding implements eu.velromex.client.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.app_bar_layout, 6);
        sViewsWithIds.put(R.id.fragment_toolbar, 7);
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
    private androidx.databinding.InverseBindingListener favNameEtandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            java.lang.String callbackArg0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(favNameEt);
            eu.velromex.client.main.menu.favaddresses.save.SaveFavouriteAddressViewModel viewModel = mViewModel;
            if (viewModel != null) {
                androidx.databinding.ObservableField<java.lang.String> viewModelGetAddressName = viewModel.getAddressName();
                if (viewModelGetAddressName != null) {
                    viewModelGetAddressName.set(callbackArg0);
                }
            }
        }
    };

    public FragmentSaveFavouriteAddressBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentSaveFavouriteAddressBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 4
            , (android.widget.TextView) bindings[1]
            , (com.google.android.material.appbar.AppBarLayout) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.EditText) bindings[2]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.Button) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.addrTv.setTag(null);
        this.favNameEt.setTag(null);
        this.notesTv.setTag(null);
        this.errTv.setTag(null);
        this.saveBtn.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new eu.velromex.client.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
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
            setViewModel((eu.velromex.client.main.menu.favaddresses.save.SaveFavouriteAddressViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable eu.velromex.client.main.menu.favaddresses.save.SaveFavouriteAddressViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelGetAddress((androidx.databinding.ObservableField<eu.velromex.library.repository.model.order.Address>) object, fieldId);
            case 1 :
                return onChangeViewModelGetAddressName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelGetNotes((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelGetErrorVisibility((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelGetAddress(androidx.databinding.ObservableField<eu.velromex.library.repository.model.order.Address> ViewModelGetAddress, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelGetAddressName(androidx.databinding.ObservableField<java.lang.String> ViewModelGetAddressName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelGetNotes(androidx.databinding.ObservableField<java.lang.String> ViewModelGetNotes, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelGetErrorVisibility(androidx.databinding.ObservableInt ViewModelGetErrorVisibility, int fieldId) {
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        eu.velromex.client.main.menu.favaddresses.save.SaveFavouriteAddressViewModel viewModel = mViewModel;
        androidx.databinding.ObservableField<eu.velromex.library.repository.model.order.Address> viewModelGetAddress = null;
        eu.velromex.library.repository.model.order.Address viewModelGetAddressGet = null;
        if ((dirtyFlags & 0x31L) != 0) {
            if (viewModel != null) {
                viewModelGetAddress = viewModel.getAddress();
            }
            updateRegistration(0, viewModelGetAddress);
            if (viewModelGetAddress != null) {
                viewModelGetAddressGet = viewModelGetAddress.get();
            }
        }
        androidx.databinding.ObservableField<java.lang.String> viewModelGetAddressName = null;
        java.lang.String viewModelGetAddressNameGet = null;
        if ((dirtyFlags & 0x32L) != 0) {
            if (viewModel != null) {
                viewModelGetAddressName = viewModel.getAddressName();
            }
            updateRegistration(1, viewModelGetAddressName);
            if (viewModelGetAddressName != null) {
                viewModelGetAddressNameGet = viewModelGetAddressName.get();
            }
        }
        androidx.databinding.ObservableField<java.lang.String> viewModelGetNotes = null;
        java.lang.String viewModelGetNotesGet = null;
        if ((dirtyFlags & 0x34L) != 0) {
            if (viewModel != null) {
                viewModelGetNotes = viewModel.getNotes();
            }
            updateRegistration(2, viewModelGetNotes);
            if (viewModelGetNotes != null) {
                viewModelGetNotesGet = viewModelGetNotes.get();
            }
        }
        androidx.databinding.ObservableInt viewModelGetErrorVisibility = null;
        int viewModelGetErrorVisibilityGet = 0;
        if ((dirtyFlags & 0x38L) != 0) {
            if (viewModel != null) {
                viewModelGetErrorVisibility = viewModel.getErrorVisibility();
            }
            updateRegistration(3, viewModelGetErrorVisibility);
            if (viewModelGetErrorVisibility != null) {
                viewModelGetErrorVisibilityGet = viewModelGetErrorVisibility.get();
            }
        }
        if ((dirtyFlags & 0x31L) != 0) {
            this.addrTv.setText(viewModelGetAddressGet != null ? viewModelGetAddressGet.getAddress() : null);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.favNameEt, viewModelGetAddressNameGet);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.notesTv, viewModelGetNotesGet);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            this.errTv.setVisibility(viewModelGetErrorVisibilityGet);
        }
        if ((dirtyFlags & 0x20L) != 0) {
            this.saveBtn.setOnClickListener(mCallback1);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.favNameEt, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, favNameEtandroidTextAttrChanged);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                eu.velromex.client.main.menu.favaddresses.save.SaveFavouriteAddressViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.onSaveAddressClick();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.getAddress
        flag 1 (0x2L): viewModel.getAddressName
        flag 2 (0x4L): viewModel.getNotes
        flag 3 (0x8L): viewModel.getErrorVisibility
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
    flag mapping end*/
    //end
}
