/*
 * Binds a placeholder trip layout that has no bound expressions. All its views are mapped by id.
 * Its four setters only store values, with no dirty bit, notification or rebind, and
 * executeBindings only clears the dirty bits. Trip data set here therefore never changes any view.
 */
package eu.velromex.client.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TransferTripLayoutPlaceholderBindingImpl extends TransferTripLayoutPlaceholderBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Every non-root view is mapped by id at indices 1 to 9, because none carries an
        // expression; the root is index 0.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(eu.velromex.client.R.id.pickupLayout, 1);
        sViewsWithIds.put(eu.velromex.client.R.id.pickupIcon, 2);
        sViewsWithIds.put(eu.velromex.client.R.id.pickupAddrTv, 3);
        sViewsWithIds.put(eu.velromex.client.R.id.distanceLayout, 4);
        sViewsWithIds.put(eu.velromex.client.R.id.betweenIcon, 5);
        sViewsWithIds.put(eu.velromex.client.R.id.distanceTv, 6);
        sViewsWithIds.put(eu.velromex.client.R.id.destinationLayout, 7);
        sViewsWithIds.put(eu.velromex.client.R.id.destinationIcon, 8);
        sViewsWithIds.put(eu.velromex.client.R.id.destAddrTv, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public TransferTripLayoutPlaceholderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private TransferTripLayoutPlaceholderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed fields. Most slots are passed as plain View; only index 3, pickupAddrTv, is
        // cast to TextView.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[8]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[4]
            , (android.view.View) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the only bit ever set. executeBindings clears all bits without testing
                // any of them.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This binding has no child bindings, so pending work depends only on its own bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (8 == variableId) {
            // The ids match the full trip binding, so callers can set the same variables on either
            // layout. The int setters unbox the Integer, so null for id 8 or 5 throws
            // NullPointerException. Unknown ids return false.
            setDuration((java.lang.Integer) variable);
        }
        else if (22 == variableId) {
            setPickup((eu.velromex.library.repository.model.order.Address) variable);
        }
        else if (5 == variableId) {
            setDistance((java.lang.Integer) variable);
        }
        else if (4 == variableId) {
            setDestination((eu.velromex.library.repository.model.order.Address) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDuration(int Duration) {
        // Stores the value only. Unlike the full trip binding, no dirty bit is set, no property id
        // is notified and no rebind is requested.
        this.mDuration = Duration;
    }
    @Override
    public void setPickup(@Nullable eu.velromex.library.repository.model.order.Address Pickup) {
        this.mPickup = Pickup;
    }
    @Override
    public void setDistance(int Distance) {
        this.mDistance = Distance;
    }
    @Override
    public void setDestination(@Nullable eu.velromex.library.repository.model.order.Address Destination) {
        this.mDestination = Destination;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
                // With no expressions there is nothing to write, so a pass only resets the bits.
                mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed (count 0), so no change is ever handled.
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
