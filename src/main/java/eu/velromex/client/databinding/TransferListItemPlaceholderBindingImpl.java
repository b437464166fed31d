/*
 * Binds a placeholder transfer row that shows layout only and displays no model data. It maps a
 * row with one included trip placeholder layout. setTransferModel only stores the model: it sets
 * no dirty bit and requests no rebind. executeBindings clears the dirty bits and runs the included
 * binding. Invalidating or giving a lifecycle owner is passed on to that included binding.
 */
package eu.velromex.client.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TransferListItemPlaceholderBindingImpl extends TransferListItemPlaceholderBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Five slots are used: 0 is the root, 1 is the container, the included placeholder lands
        // at index 2, and the id-only views header and dateTimeTv take 3 and 4.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(1, 
            new String[] {"transfer_trip_layout_placeholder"},
            new int[] {2},
            new int[] {eu.velromex.client.R.layout.transfer_trip_layout_placeholder});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(eu.velromex.client.R.id.header, 3);
        sViewsWithIds.put(eu.velromex.client.R.id.dateTimeTv, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @Nullable
    private final eu.velromex.client.databinding.TransferTripLayoutPlaceholderBinding mboundView2;

    public TransferListItemPlaceholderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private TransferListItemPlaceholderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass gets 0 observed fields, so onFieldChange has nothing to dispatch and
        // always returns false.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (eu.velromex.client.databinding.TransferTripLayoutPlaceholderBinding) bindings[2];
        // Registers the included placeholder binding as a child so it shares this binding's
        // component.
        setContainedBinding(this.mboundView2);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only bit ever set. executeBindings clears all bits without testing
                // any of them.
                mDirtyFlags = 0x2L;
        }
        mboundView2.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work is pending while this binding is dirty or while the included placeholder binding
        // still has work.
        if (mboundView2.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 26 is accepted, like in the full row binding, so callers can set the same variable on
        // either row. Other ids return false.
        if (26 == variableId) {
            setTransferModel((eu.velromex.library.repository.model.transfer.client.ClientTransferModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTransferModel(@Nullable eu.velromex.library.repository.model.transfer.client.ClientTransferModel TransferModel) {
        // Unlike the full row binding, this sets no dirty bit, sends no property notification and
        // requests no rebind.
        this.mTransferModel = TransferModel;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView2.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
                mDirtyFlags = 0;
        }
        // Runs the included placeholder binding's pending work in the same pass.
        executeBindingsOn(mboundView2);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
