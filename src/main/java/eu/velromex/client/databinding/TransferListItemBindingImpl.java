/*
 * Binds a ClientTransferModel onto a transfer list row. It fills the date/time, countdown, id and
 * status text views, and it passes pickup, destination, distance and duration into a nested trip
 * layout binding. Setting the model sets dirty bit 0x2 and requests a rebind. executeBindings
 * later reads and clears the dirty bits under the object lock, computes display values, writes
 * them to views, and then runs the nested binding's pending work. Invalidating this binding, or
 * giving it a lifecycle owner, is passed on to the nested trip binding as well.
 */
package eu.velromex.client.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TransferListItemBindingImpl extends TransferListItemBinding  {

    /**
     * Static tables shared by every instance and read by mapBindings in the public constructor;
     * they say which array slot each included layout and id-only view lands in.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The table is sized for 10 slots, matching the count passed to mapBindings; the include
        // under slot 1 puts transfer_trip_layout at index 6, which is why the constructor casts
        // bindings[6] to TransferTripLayoutBinding.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(1, 
            new String[] {"transfer_trip_layout"},
            new int[] {6},
            new int[] {eu.velromex.client.R.layout.transfer_trip_layout});
        // Views that carry an id but no binding expression get indices 7 to 9, so the superclass
        // constructor can take them from the same array.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(eu.velromex.client.R.id.categoryHeader, 7);
        sViewsWithIds.put(eu.velromex.client.R.id.transferOptionsList, 8);
        sViewsWithIds.put(eu.velromex.client.R.id.badgeAnchor, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Index 0 is the root and index 1 is the container that hosts the included trip layout; both
     * are kept here only so their mapping tags can be cleared.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public TransferListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and fills a 10-element array by index: 0 to 5 are
        // views tagged by expressions, 6 is the included binding, and 7 to 9 come from
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private TransferListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The literal 1 is the number of observed local fields; field 0 is the included trip
        // layout, which is why onFieldChange handles only case 0.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[9]
            , (eu.velromex.library.widget.CategoryHeaderView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (eu.velromex.library.widget.transfer.TransferOptionsList) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (eu.velromex.client.databinding.TransferTripLayoutBinding) bindings[6]
            );
        // The tag each bound view carried for mapping is cleared once the view has been picked up.
        this.dateTimeTv.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.startsInTv.setTag(null);
        this.transferId.setTag(null);
        this.transferStatus.setTag(null);
        // Registers the included binding as a child of this one, so it shares this binding's
        // component.
        setContainedBinding(this.tripLayout);
        setRootTag(root);
        // Runs last, after every field is assigned, so the first binding pass writes every view,
        // including hiding transferId.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The value is assigned rather than OR-ed, because 0x4 alone is enough: it falls
                // inside the 0x6 mask and the 0x4 check in executeBindings, so every branch runs.
                mDirtyFlags = 0x4L;
        }
        // The nested binding is reset too, so its views are rewritten when executeBindingsOn
        // reaches it.
        tripLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Work is pending if any own dirty bit is set or if the nested trip binding still has
            // work of its own.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (tripLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 26 is the one setTransferModel reports through notifyPropertyChanged. Any other id
        // returns false. An object of the wrong type fails the cast with ClassCastException, while
        // null passes the cast and clears the model.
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
        // The field is written outside the lock; only the dirty bit is set under it.
        // executeBindings reads the field after clearing the bits, so it sees this value or a
        // newer one.
        this.mTransferModel = TransferModel;
        synchronized(this) {
            // Bit 0x2 selects the model-derived block, under mask 0x6, in executeBindings.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        tripLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the included trip layout registered by the constructor's field
                // count of 1.
                return onChangeTripLayout((eu.velromex.client.databinding.TransferTripLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTripLayout(eu.velromex.client.databinding.TransferTripLayoutBinding TripLayout, int fieldId) {
        // Only fieldId 0 sets bit 0x1 and returns true. Any other property id from the trip layout
        // returns false and marks nothing.
        if (fieldId == 0) {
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
        // The bits are read and reset as one step under the lock. A setter that runs during this
        // pass sets fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        eu.velromex.library.repository.model.transfer.client.ClientTransferModel transferModel = mTransferModel;
        if ((dirtyFlags & 0x4L) != 0) {
            dirtyFlags |= 0x8L;
        }
        // These defaults stand when the model is null: the helpers receive a null status, null
        // start pair and dateTs 0, and the id becomes String.valueOf(0), so the row shows "#0".
        eu.velromex.library.network.dto.transfer.TransferStatus transferModelTransferStatus = null;
        int transferModelDistanceAndDurationDuration = 0;
        eu.velromex.library.repository.model.order.Address transferModelPickup = null;
        eu.velromex.library.repository.model.order.DistanceAndDuration transferModelDistanceAndDuration = null;
        boolean transferModelIsHistory = false;
        java.lang.String transferTransferModelTransferIdString = null;
        android.text.SpannedString transferTransferModelTransferStatusAndroidTextSpannedString = null;
        java.lang.String transferHashString = null;
        android.text.SpannedString transferModelTransferTimeUntilStart = null;
        kotlin.Pair<java.lang.Integer, java.lang.Integer> transferModelStartHourAndMinute = null;
        long transferTransferModelTransferId = 0;
        int transferModelDateTs = 0;
        eu.velromex.library.repository.model.order.Address transferModelDestination = null;
        int transferModelDistanceAndDurationDistance = 0;
        int transferStatusVisibility = 0;
        android.text.SpannedString transferModelTransferTimeSpannedString = null;
        int startsInTvVisibility = 0;

        // Mask 0x6 is the model bit plus the full-invalidate bit, so values are computed after
        // setTransferModel or invalidateAll, but not after a trip layout change alone (0x1).
        if ((dirtyFlags & 0x6L) != 0) {



                // The getters are called only for a non-null model; otherwise every input keeps
                // its default from above.
                if (transferModel != null) {
                    // read transferModel.pickup
                    transferModelPickup = transferModel.getPickup();
                    // read transferModel.transferStatus
                    transferModelTransferStatus = transferModel.getTransferStatus();
                    // read transferModel.destination
                    transferModelDestination = transferModel.getDestination();
                    // read transferModel.distanceAndDuration
                    transferModelDistanceAndDuration = transferModel.getDistanceAndDuration();
                    // read transferModel.transferId
                    transferTransferModelTransferId = transferModel.getTransferId();
                    // read transferModel.dateTs
                    transferModelDateTs = transferModel.getDateTs();
                    // read transferModel.startHourAndMinute
                    transferModelStartHourAndMinute = transferModel.getStartHourAndMinute();
                }


                // read TransferStateUtils.isHistory(transferModel.transferStatus)
                transferModelIsHistory = eu.velromex.client.utils.TransferStateUtilsKt.isHistory(transferModelTransferStatus);
                // read TransferUtils.getCategoryHeaderSpanned(transferModel.transferStatus, getRoot().getContext())
                transferTransferModelTransferStatusAndroidTextSpannedString = eu.velromex.client.utils.TransferUtilsKt.getCategoryHeaderSpanned(transferModelTransferStatus, getRoot().getContext());
                // read String.valueOf(transferModel.transferId)
                transferTransferModelTransferIdString = java.lang.String.valueOf(transferTransferModelTransferId);
            if((dirtyFlags & 0x6L) != 0) {
                if(transferModelIsHistory) {
                        dirtyFlags |= 0x140L;
                }
                else {
                        dirtyFlags |= 0xa0L;
                }
            }


                // When distanceAndDuration is null, both numbers stay 0 and the trip layout is
                // given 0 distance and 0 duration.
                if (transferModelDistanceAndDuration != null) {
                    // read transferModel.distanceAndDuration.duration
                    transferModelDistanceAndDurationDuration = transferModelDistanceAndDuration.getDuration();
                    // read transferModel.distanceAndDuration.distance
                    transferModelDistanceAndDurationDistance = transferModelDistanceAndDuration.getDistance();
                }


                // history transfers show their status instead of the time until start
                transferStatusVisibility = (transferModelIsHistory) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
                // The two visibilities are always opposite. A history transfer shows status
                // VISIBLE and countdown GONE; any other transfer shows status GONE and countdown
                // VISIBLE.
                startsInTvVisibility = (transferModelIsHistory) ? (android.view.View.GONE) : (android.view.View.VISIBLE);
                // read '#' + transferTransferModelTransferIdString
                transferHashString = '#' + transferTransferModelTransferIdString;
                // read TransferUtils.getTransferTimeUntilStart(transferModel.dateTs)
                transferModelTransferTimeUntilStart = eu.velromex.client.utils.TransferUtilsKt.getTransferTimeUntilStart(transferModelDateTs);
                // read TransferUtils.getTransferTimeSpanned(transferModel.startHourAndMinute, transferModel.dateTs)
                transferModelTransferTimeSpannedString = eu.velromex.client.utils.TransferUtilsKt.getTransferTimeSpanned(transferModelStartHourAndMinute, transferModelDateTs);
        }

        // Views are written under the same mask that computed the values, so the null and zero
        // defaults never overwrite views on a pass where they were not computed.
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateTimeTv, transferModelTransferTimeSpannedString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.startsInTv, transferModelTransferTimeUntilStart);
            this.startsInTv.setVisibility(startsInTvVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.transferId, transferHashString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.transferStatus, transferTransferModelTransferStatusAndroidTextSpannedString);
            this.transferStatus.setVisibility(transferStatusVisibility);
            // Each trip setter sets its own dirty bit on the nested binding. executeBindingsOn at
            // the end applies them in this same pass.
            this.tripLayout.setDestination(transferModelDestination);
            this.tripLayout.setDistance(transferModelDistanceAndDurationDistance);
            this.tripLayout.setDuration(transferModelDistanceAndDurationDuration);
            this.tripLayout.setPickup(transferModelPickup);
        }
        // transferId is hidden only on a full invalidate, which includes construction. Model
        // updates set its text but leave its visibility alone.
        if ((dirtyFlags & 0x4L) != 0) {

            this.transferId.setVisibility(View.GONE);
        }
        // Runs the nested binding's pending work right after its setters above, so the row and its
        // trip layout change together.
        executeBindingsOn(tripLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): tripLayout
        flag 1 (0x2L): transferModel
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
