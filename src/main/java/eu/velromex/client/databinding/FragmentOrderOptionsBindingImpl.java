/*
 * Binds the order-options layout to a MainViewModel and keeps the notes EditText in two-way sync
 * with the view model's order-notes ObservableField. The constructor maps the layout into eight
 * view slots, passes them to the superclass, then calls invalidateAll so the first executeBindings
 * pass runs with the full-invalidate bit set. setViewModel and field-change callbacks only set
 * bits in mDirtyFlags under this object's lock. executeBindings takes and clears those bits,
 * re-reads the notes into the EditText, and on a full invalidation attaches the text listener that
 * writes edits back to the view model.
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

public class FragmentOrderOptionsBindingImpl extends FragmentOrderOptionsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 0 and 1 are not listed by id; the constructor reads them as the root LinearLayout
        // and the notes EditText and clears their tags after mapping.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.option_pet, 3);
        sViewsWithIds.put(R.id.option_ac, 4);
        sViewsWithIds.put(R.id.option_luggage, 5);
        sViewsWithIds.put(R.id.option_vignette, 6);
        sViewsWithIds.put(R.id.save_btn, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener moreOrderDetailsandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the field's current text and stores it in viewModel.getOrderNotes(); with no
            // view model or a null field the edit is simply dropped. The set fires the field's
            // change callback, which marks bit 0x1 and schedules another pass.
            java.lang.String callbackArg0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(moreOrderDetails);
            eu.velromex.client.main.MainViewModel viewModel = mViewModel;
            if (viewModel != null) {
                androidx.databinding.ObservableField<java.lang.String> viewModelGetOrderNotes = viewModel.getOrderNotes();
                if (viewModelGetOrderNotes != null) {
                    viewModelGetOrderNotes.set(callbackArg0);
                }
            }
        }
    };

    public FragmentOrderOptionsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight is the slot count, 0 through 7, matching the highest index put into sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentOrderOptionsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable local fields: only the order-notes ObservableField,
        // which is local field 0 in onFieldChange and executeBindings. The casts follow the
        // superclass parameter order, not slot order.
        super(bindingComponent, root, 1
            , (android.widget.EditText) bindings[1]
            , (android.widget.CheckBox) bindings[4]
            , (android.widget.CheckBox) bindings[5]
            , (android.widget.CheckBox) bindings[3]
            , (android.widget.CheckBox) bindings[6]
            , (android.widget.Button) bindings[7]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.moreOrderDetails.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs the full-invalidate bit 0x4. It falls inside the 0x7
                // mask, so the text is refreshed, and it is the only bit that re-attaches the text
                // listener.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any remaining bit means a pass is still owed, whichever source set it.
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
            setViewModel((eu.velromex.client.main.MainViewModel) variable);
        }
        else {
            // Only BR.viewModel is handled; any other id returns false so the caller knows it was
            // ignored.
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable eu.velromex.client.main.MainViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 refreshes the notes text through the 0x7 mask but does not re-attach the
            // listener, since that step checks 0x4 only.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelGetOrderNotes((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelGetOrderNotes(androidx.databinding.ObservableField<java.lang.String> ViewModelGetOrderNotes, int fieldId) {
        // ObservableField.set notifies with BR._all, so every value change marks 0x1; other
        // property ids leave the bits unchanged.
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
            // Copying and clearing under the lock means a change that arrives during the pass sets
            // fresh bits and triggers a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        eu.velromex.client.main.MainViewModel viewModel = mViewModel;
        androidx.databinding.ObservableField<java.lang.String> viewModelGetOrderNotes = null;
        java.lang.String viewModelGetOrderNotesGet = null;
        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                viewModelGetOrderNotes = viewModel.getOrderNotes();
            }
            // Called even when the view model is null, so passing null drops the listener on a
            // field from a previously bound view model.
            updateRegistration(0, viewModelGetOrderNotes);
            if (viewModelGetOrderNotes != null) {
                viewModelGetOrderNotesGet = viewModelGetOrderNotes.get();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.moreOrderDetails, viewModelGetOrderNotesGet);
        }
        // Reached only after construction or invalidateAll; swapping the view model keeps the
        // listener already in place, which reads mViewModel at the time of each edit.
        if ((dirtyFlags & 0x4L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.moreOrderDetails, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, moreOrderDetailsandroidTextAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.getOrderNotes
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
    //end
}
