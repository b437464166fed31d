package eu.velromex.client.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import eu.velromex.client.BR;
import eu.velromex.client.R;

public class TransferBidInfoFragmentBindingImpl extends TransferBidInfoFragmentBinding implements eu.velromex.client.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.images_view_pager, 4);
        sViewsWithIds.put(R.id.indicator, 5);
        sViewsWithIds.put(R.id.transfer_options_list, 6);
        sViewsWithIds.put(R.id.chat_button_badge_anchor, 7);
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

    public TransferBidInfoFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private TransferBidInfoFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[7]
            , (androidx.viewpager2.widget.ViewPager2) bindings[4]
            , (eu.velromex.library.widget.PagerDotsIndicator) bindings[5]
            , (eu.velromex.library.widget.transfer.TransferOptionsList) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.bidDriverNameTv.setTag(null);
        this.bidPriceTv.setTag(null);
        this.bidChatBtn.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new eu.velromex.client.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        if (BR.currentBid == variableId) {
            setCurrentBid((androidx.lifecycle.MutableLiveData<eu.velromex.library.repository.model.transfer.client.ClientTransferBidModel>) variable);
        }
        else if (BR.transferDetailsViewModel == variableId) {
            setTransferDetailsViewModel((eu.velromex.client.main.transfer.details.TransferDetailsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCurrentBid(@Nullable androidx.lifecycle.MutableLiveData<eu.velromex.library.repository.model.transfer.client.ClientTransferBidModel> CurrentBid) {
        this.mCurrentBid = CurrentBid;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.currentBid);
        super.requestRebind();
    }

    public void setTransferDetailsViewModel(@Nullable eu.velromex.client.main.transfer.details.TransferDetailsViewModel TransferDetailsViewModel) {
        this.mTransferDetailsViewModel = TransferDetailsViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.transferDetailsViewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCurrentBid((androidx.lifecycle.MutableLiveData<eu.velromex.library.repository.model.transfer.client.ClientTransferBidModel>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCurrentBid(androidx.lifecycle.MutableLiveData<eu.velromex.library.repository.model.transfer.client.ClientTransferBidModel> CurrentBid, int fieldId) {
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<eu.velromex.library.repository.model.transfer.client.ClientTransferBidModel> currentBid = mCurrentBid;
        eu.velromex.client.main.transfer.details.TransferDetailsViewModel transferDetailsViewModel = mTransferDetailsViewModel;
        androidx.lifecycle.MutableLiveData<eu.velromex.library.repository.model.transfer.client.ClientTransferBidModel> currentBidObs = null;
        eu.velromex.library.repository.model.transfer.client.ClientTransferBidModel currentBidObsGet = null;
        if ((dirtyFlags & 0xbL) != 0) {
            currentBidObs = currentBid;
            updateLiveDataRegistration(0, currentBidObs);
            if (currentBidObs != null) {
                currentBidObsGet = currentBidObs.getValue();
            }
        }
        if ((dirtyFlags & 0xbL) != 0) {
            this.bidDriverNameTv.setText(currentBidObsGet != null ? currentBidObsGet.getDriver().getFirstName() : null);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            this.bidPriceTv.setText(currentBidObsGet != null ? java.lang.String.valueOf(currentBidObsGet.getCost().getBid()) : null);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            this.bidChatBtn.setOnClickListener(mCallback1);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                eu.velromex.client.main.transfer.details.TransferDetailsViewModel transferDetailsViewModel = mTransferDetailsViewModel;
                if (transferDetailsViewModel != null) {
                    transferDetailsViewModel.openChat();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): currentBid
        flag 1 (0x2L): currentBid
        flag 2 (0x4L): transferDetailsViewModel
        flag 3 (0x8L): null
    flag mapping end*/
    //end
}
