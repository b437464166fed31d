/*
 * Binds the transfer info layout to two view models. The TransferViewModel's live transfer details
 * decide which of the three buttons are visible. The TransferInfoViewModel supplies the payment
 * contract for the included payment method layout. setViewModel, setTransferViewModel,
 * invalidateAll and the LiveData observer in slot 0 each only set bits in mDirtyFlags.
 * executeBindings takes those bits, recomputes and applies what they cover, wires the click
 * listeners on a full refresh, and then runs both included bindings. Button clicks come back
 * through _internalCallbackOnClick, which reads the current view model at click time and calls its
 * handler.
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

public class FragmentTransferInfoBindingImpl extends FragmentTransferInfoBinding implements eu.velromex.client.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are nine binding slots. The LinearLayout at 1 includes transfer_trip_layout at 5,
        // and the FrameLayout at 2 includes payment_method_layout at 6.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(1, 
            new String[] {"transfer_trip_layout"},
            new int[] {5},
            new int[] {R.layout.transfer_trip_layout});
        sIncludes.setIncludes(2, 
            new String[] {"payment_method_layout"},
            new int[] {6},
            new int[] {R.layout.payment_method_layout});
        // Only the form at 7 is reached purely by id. The buttons at 3, 4 and 8 are found through
        // their binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.transfer_form, 7);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.widget.FrameLayout mboundView2;
    /**
     * Binding for the included payment method layout. executeBindings writes to it only through
     * setPaymentContract.
     */
    @Nullable
    private final eu.velromex.client.databinding.PaymentMethodLayoutBinding mboundView6;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    // values
    // listeners
    // Inverse Binding Event Handlers

    public FragmentTransferInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentTransferInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 means the single observed slot is liveTransferDetails.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[8]
            , (android.widget.Button) bindings[4]
            , (eu.velromex.client.widget.transfer.TransferForm) bindings[7]
            , (eu.velromex.client.databinding.TransferTripLayoutBinding) bindings[5]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.FrameLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.callDriverBtn.setTag(null);
        this.cancelTransferBtn.setTag(null);
        this.cancellationPolicyBtn.setTag(null);
        setContainedBinding(this.tripLayout);
        this.mboundView6 = (eu.velromex.client.databinding.PaymentMethodLayoutBinding) bindings[6];
        // Both included bindings are registered as children. invalidateAll, hasPendingBindings,
        // setLifecycleOwner and executeBindings each forward to both.
        setContainedBinding(this.mboundView6);
        setRootTag(root);
        // listeners
        mCallback1 = new eu.velromex.client.generated.callback.OnClickListener(this, 1);
        mCallback2 = new eu.velromex.client.generated.callback.OnClickListener(this, 2);
        mCallback3 = new eu.velromex.client.generated.callback.OnClickListener(this, 3);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 on its own satisfies the 0xd, 0xa and 0x8 masks, so a full refresh
                // recomputes visibilities, the payment contract and the click listeners.
                mDirtyFlags = 0x8L;
        }
        tripLayout.invalidateAll();
        mboundView6.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (tripLayout.hasPendingBindings()) {
            return true;
        }
        // Pending work in either included layout makes this binding report pending too.
        if (mboundView6.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((eu.velromex.client.main.transfer.info.TransferInfoViewModel) variable);
        }
        else if (BR.transferViewModel == variableId) {
            setTransferViewModel((eu.velromex.client.main.transfer.TransferViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable eu.velromex.client.main.transfer.info.TransferInfoViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 falls only in mask 0xa, so a new info model updates the payment contract but
            // not the button visibilities.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    public void setTransferViewModel(@Nullable eu.velromex.client.main.transfer.TransferViewModel TransferViewModel) {
        this.mTransferViewModel = TransferViewModel;
        // Bit 0x4 falls only in mask 0xd, so a new transfer model re-reads the transfer details
        // and button visibilities but leaves the payment contract alone.
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.transferViewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        tripLayout.setLifecycleOwner(lifecycleOwner);
        // The lifecycle owner is passed to both included bindings so that their LiveData is
        // observed too.
        mboundView6.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTransferViewModelLiveTransferDetails((androidx.lifecycle.LiveData<eu.velromex.library.repository.model.transfer.client.ClientTransferDetailsModel>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTransferViewModelLiveTransferDetails(androidx.lifecycle.LiveData<eu.velromex.library.repository.model.transfer.client.ClientTransferDetailsModel> TransferViewModelLiveTransferDetails, int fieldId) {
        // A whole-value change marks bit 0x1, and returning true asks the base class to schedule a
        // rebind.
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
        eu.velromex.client.main.transfer.info.TransferInfoViewModel viewModel = mViewModel;
        eu.velromex.client.main.transfer.TransferViewModel transferViewModel = mTransferViewModel;
        androidx.lifecycle.LiveData<eu.velromex.library.repository.model.transfer.client.ClientTransferDetailsModel> transferViewModelLiveTransferDetails = null;
        eu.velromex.library.network.dto.transfer.TransferStatus transferViewModelLiveTransferDetailsTransferStatus = null;
        int canCallDriverVisibility = 0;
        int canBeCanceledVisibility = 0;
        int canShowCancellationPolicyVisibility = 0;
        // Example: an update to liveTransferDetails leaves dirtyFlags at 0x1. 0x1 & 0xd is
        // non-zero, so the status and visibilities are recomputed. 0x1 & 0xa and 0x1 & 0x8 are
        // zero, so the payment contract and listeners stay as they are.
        if ((dirtyFlags & 0xdL) != 0) {
            if (transferViewModel != null) {
                transferViewModelLiveTransferDetails = transferViewModel.getLiveTransferDetails();
            }
            // Registering with a null LiveData drops the observer from a previous
            // TransferViewModel.
            updateLiveDataRegistration(0, transferViewModelLiveTransferDetails);
            // If the LiveData or its value is null, the status stays null, and null is what the
            // three TransferStateUtilsKt checks receive.
            if (transferViewModelLiveTransferDetails != null && transferViewModelLiveTransferDetails.getValue() != null) {
                transferViewModelLiveTransferDetailsTransferStatus = transferViewModelLiveTransferDetails.getValue().getTransferStatus();
            }
            // Each check maps true to VISIBLE and false to GONE, so a hidden button takes no
            // layout space.
            canCallDriverVisibility = eu.velromex.client.utils.TransferStateUtilsKt.canCallDriver(transferViewModelLiveTransferDetailsTransferStatus) ? android.view.View.VISIBLE : android.view.View.GONE;
            canBeCanceledVisibility = eu.velromex.client.utils.TransferStateUtilsKt.canBeCanceled(transferViewModelLiveTransferDetailsTransferStatus) ? android.view.View.VISIBLE : android.view.View.GONE;
            canShowCancellationPolicyVisibility = eu.velromex.client.utils.TransferStateUtilsKt.canShowCancellationPolicy(transferViewModelLiveTransferDetailsTransferStatus) ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // A null view model passes null as the payment contract.
            this.mboundView6.setPaymentContract((viewModel != null ? viewModel.getPaymentContract() : null));
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.callDriverBtn.setVisibility(canCallDriverVisibility);
            this.cancelTransferBtn.setVisibility(canBeCanceledVisibility);
            this.cancellationPolicyBtn.setVisibility(canShowCancellationPolicyVisibility);
        }
        // Listeners are set only on a full refresh, such as the constructor's invalidateAll. Each
        // listener resolves the view model per click, so later model changes need no rewiring.
        if ((dirtyFlags & 0x8L) != 0) {
            this.callDriverBtn.setOnClickListener(mCallback1);
            this.cancelTransferBtn.setOnClickListener(mCallback3);
            this.cancellationPolicyBtn.setOnClickListener(mCallback2);
        }
        // The included bindings run after this layout's own views are updated.
        executeBindingsOn(tripLayout);
        executeBindingsOn(mboundView6);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // The source id is the one given to each listener's constructor. If the needed view model
        // is null, the click does nothing.
        switch(sourceId) {
            case 1: {
                eu.velromex.client.main.transfer.info.TransferInfoViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.callDriver();
                }
                break;
            }
            case 2: {
                eu.velromex.client.main.transfer.info.TransferInfoViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.cancellationPolicyClick();
                }
                break;
            }
            case 3: {
                // The cancel button is served by the TransferViewModel, while the other two
                // buttons use the info view model.
                eu.velromex.client.main.transfer.TransferViewModel transferViewModel = mTransferViewModel;
                if (transferViewModel != null) {
                    transferViewModel.onTransferCancelClick();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): transferViewModel.liveTransferDetails
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): transferViewModel
        flag 3 (0x8L): null
    flag mapping end*/
    //end
}
