/*
 * Concrete binding for a bid row that fills the driver name and bid price texts from the bound
 * ClientTransferBidModel. The constructor resolves six views into an array and schedules a first
 * full pass. setBid and invalidateAll set bits in mDirtyFlags and request a rebind, and
 * executeBindings takes and clears those bits under the lock, rewriting both texts when either bit
 * is set.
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

public class TransferBidListItemBindingImpl extends TransferBidListItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only views without bound expressions need id entries here. Slots 0 to 2 hold the card
        // root, the name and the price, which mapping finds without these entries.
        sViewsWithIds.put(R.id.avatar_iv, 3);
        sViewsWithIds.put(R.id.car_options, 4);
        sViewsWithIds.put(R.id.accept_btn, 5);
    }
    // views
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public TransferBidListItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots, 0 through 5: the highest index used is 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private TransferBidListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (eu.velromex.library.widget.transfer.TransferOptionsList) bindings[4]
            , (com.google.android.material.card.MaterialCardView) bindings[0]
            );
        // Resets the tags of the three views found during mapping, after they are stored in
        // fields.
        this.cardView.setTag(null);
        this.bidDriverNameTv.setTag(null);
        this.bidPriceTv.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones initial value with only bit 1, which the 0x3 mask in
                // executeBindings still catches.
                mDirtyFlags = 0x2L;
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
        // Accepts only the bid id. A value of another type under that id fails the cast, and any
        // other id returns false with nothing stored.
        if (BR.bid == variableId) {
            setBid((eu.velromex.library.repository.model.transfer.client.ClientTransferBidModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setBid(@Nullable eu.velromex.library.repository.model.transfer.client.ClientTransferBidModel Bid) {
        this.mBid = Bid;
        synchronized(this) {
            // Bit 0 records a new bid. The OR keeps a pending invalidate-all bit, so the next pass
            // still covers both.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.bid);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing inside the lock means a setBid call during this pass sets a new bit and
            // schedules another rebind.
            mDirtyFlags = 0;
        }
        eu.velromex.library.repository.model.transfer.client.ClientTransferBidModel bid = mBid;
        // The 0x3 mask covers both the bid bit and the invalidate-all bit. After setBid the flags
        // are 0x1, and 0x1 & 0x3 is nonzero; after invalidateAll they are 0x2, which also passes.
        // Both checks use the same mask, so the two texts are refreshed together.
        if ((dirtyFlags & 0x3L) != 0) {
            // A null bid clears the name. A non-null bid must have a driver, because getDriver()
            // is dereferenced without a check.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bidDriverNameTv, bid != null ? java.lang.String.valueOf(bid.getDriver().getFirstName()) : null);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The same null rule applies: a null bid clears the price, and otherwise the cost
            // object must be present. String.valueOf turns the bid amount into display text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bidPriceTv, bid != null ? java.lang.String.valueOf(bid.getCost().getBid()) : null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bid
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
