/*
 * Implements the time picker binding. The root and the four views with ids are looked up once into
 * five slots. Each of the three LiveData variables has a setter that stores it, sets its own dirty
 * bit and schedules a rebind. No observable fields are registered, so onFieldChange reports
 * nothing, and executeBindings takes and clears the pending bits before reading the three
 * variables.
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

public class DialogTimeWheelPickerBindingImpl extends DialogTimeWheelPickerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Every view besides the root has an id, so slots 1 to 4 come from this map and slot 0 is
        // the root.
        sViewsWithIds.put(R.id.hour_picker, 1);
        sViewsWithIds.put(R.id.minute_picker, 2);
        sViewsWithIds.put(R.id.cancel_btn, 3);
        sViewsWithIds.put(R.id.ok_btn, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public DialogTimeWheelPickerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private DialogTimeWheelPickerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: the LiveData variables are held as plain references, not registered
        // for change callbacks.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[3]
            , (android.widget.NumberPicker) bindings[1]
            , (android.widget.NumberPicker) bindings[2]
            , (android.widget.Button) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with the 0x8 flag alone, so hasPendingBindings reports
                // true until the next executeBindings.
                mDirtyFlags = 0x8L;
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
        // An unknown id leaves the binding untouched and returns false; a value of the wrong type
        // fails the cast.
        if (BR.hour == variableId) {
            setHour((androidx.lifecycle.MutableLiveData<java.lang.Integer>) variable);
        }
        else if (BR.minute == variableId) {
            setMinute((androidx.lifecycle.MutableLiveData<java.lang.Integer>) variable);
        }
        else if (BR.selectionMade == variableId) {
            setSelectionMade((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHour(@Nullable androidx.lifecycle.MutableLiveData<java.lang.Integer> Hour) {
        this.mHour = Hour;
        synchronized(this) {
            // Each setter sets only its own bit (setMinute, for example, adds 0x2), then notifies
            // observers of the binding and requests a rebind.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.hour);
        super.requestRebind();
    }

    public void setMinute(@Nullable androidx.lifecycle.MutableLiveData<java.lang.Integer> Minute) {
        this.mMinute = Minute;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.minute);
        super.requestRebind();
    }

    public void setSelectionMade(@Nullable androidx.lifecycle.MutableLiveData<java.lang.Boolean> SelectionMade) {
        this.mSelectionMade = SelectionMade;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.selectionMade);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No case applies, so any field change is ignored.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing under the lock means a setter that runs during this pass sets
            // fresh bits for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.Integer> hour = mHour;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> minute = mMinute;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> selectionMade = mSelectionMade;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): hour
        flag 1 (0x2L): minute
        flag 2 (0x4L): selectionMade
        flag 3 (0x8L): null
    flag mapping end*/
    //end
}
