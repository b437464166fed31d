/*
 * Shows a trip's pickup address, destination address and formatted distance/duration in three text
 * views. Each setter stores its value, sets its own dirty bit, notifies its property id and
 * requests a rebind. executeBindings reads and clears the bits under the lock, recomputes only the
 * texts whose inputs changed, and writes only those views. The flag mapping at the end lists the
 * bits; 0x10 marks a full invalidate.
 */
package eu.velromex.client.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TransferTripLayoutBindingImpl extends TransferTripLayoutBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts. The layout and icon views have ids but no expressions and
        // take indices 4 to 9.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(eu.velromex.client.R.id.pickupLayout, 4);
        sViewsWithIds.put(eu.velromex.client.R.id.pickupIcon, 5);
        sViewsWithIds.put(eu.velromex.client.R.id.distanceLayout, 6);
        sViewsWithIds.put(eu.velromex.client.R.id.betweenIcon, 7);
        sViewsWithIds.put(eu.velromex.client.R.id.destinationLayout, 8);
        sViewsWithIds.put(eu.velromex.client.R.id.destinationIcon, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public TransferTripLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots are used: 0 is the root, 1 to 3 are the expression-bound text views, and 4 to
        // 9 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private TransferTripLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[4]
            );
        this.destAddrTv.setTag(null);
        this.distanceTv.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.pickupAddrTv.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 lies inside all three masks used by executeBindings (0x15, 0x12, 0x18), so
                // a full invalidate recomputes and rewrites all three texts.
                mDirtyFlags = 0x10L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids 8, 22, 5 and 4 match the ids each setter passes to notifyPropertyChanged.
        // setDuration and setDistance take an int, so the Integer is unboxed and a null variable
        // for id 8 or 5 throws NullPointerException.
        if (8 == variableId) {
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
        this.mDuration = Duration;
        synchronized(this) {
            // Bit 0x1 falls only in mask 0x15, so a duration change reformats just the
            // distance/duration text.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setPickup(@Nullable eu.velromex.library.repository.model.order.Address Pickup) {
        this.mPickup = Pickup;
        synchronized(this) {
            // Bit 0x2 falls only in mask 0x12, so only the pickup text is recomputed.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    @Override
    public void setDistance(int Distance) {
        this.mDistance = Distance;
        synchronized(this) {
            // Bit 0x4 shares mask 0x15 with duration, because both numbers feed one formatted
            // string.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setDestination(@Nullable eu.velromex.library.repository.model.order.Address Destination) {
        this.mDestination = Destination;
        synchronized(this) {
            // Bit 0x8 falls only in mask 0x18, so only the destination text is recomputed.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The bits are read and reset as one step under the lock, so a setter that runs during
            // the pass schedules another pass.
            mDirtyFlags = 0;
        }
        int duration = mDuration;
        eu.velromex.library.repository.model.order.Address pickup = mPickup;
        int distance = mDistance;
        eu.velromex.library.repository.model.order.Address destination = mDestination;
        java.lang.String passengerDestination = null;
        java.lang.String passengerPickupAddress = null;
        java.lang.String destinationAddress = null;
        java.lang.String passengerDistanceAndDuration = null;

        // 0x15 is duration 0x1, distance 0x4 and invalidate 0x10. For example, if only setPickup
        // ran, the bits are 0x2: 0x2 & 0x15 is 0, so this is skipped, and 0x2 & 0x12 is nonzero,
        // so only the pickup text is rebuilt.
        if ((dirtyFlags & 0x15L) != 0) {



                // read TransferUtils.formatDistanceAndDuration(distance, duration)
                passengerDistanceAndDuration = eu.velromex.client.utils.TransferUtilsKt.formatDistanceAndDuration(distance, duration);
        }
        if ((dirtyFlags & 0x12L) != 0) {



                // A null pickup leaves the text null, so the view is given null text.
                if (pickup != null) {
                    // read pickup.address
                    passengerPickupAddress = pickup.getAddress();
                }
        }
        if ((dirtyFlags & 0x18L) != 0) {



                if (destination != null) {
                    // read destination.address
                    destinationAddress = destination.getAddress();
                }


                // The destination text is passed through unchanged from the address.
                passengerDestination = destinationAddress;
        }

        // The writes use the same masks as the computations. Without this, the null defaults of
        // values that were not recomputed would wipe the other views.
        if ((dirtyFlags & 0x18L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.destAddrTv, passengerDestination);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.distanceTv, passengerDistanceAndDuration);
        }
        if ((dirtyFlags & 0x12L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.pickupAddrTv, passengerPickupAddress);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): duration
        flag 1 (0x2L): pickup
        flag 2 (0x4L): distance
        flag 3 (0x8L): destination
        flag 4 (0x10L): invalidate all
    flag mapping end*/
}
