/*
 * Concrete binding for the payment method row. Setting a variable, or a change in the contract's
 * observed payment method or profile, sets a dirty bit and schedules executeBindings. That pass
 * recomputes only the views whose bit mask overlaps the dirty bits. The constructor stores the
 * views from mapBindings, builds one click callback and forces a full first pass. Clicks on the
 * root are routed back through _internalCallbackOnClick to the contract.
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

public class PaymentMethodLayoutBindingImpl extends PaymentMethodLayoutBinding implements eu.velromex.client.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Both null: every bound view is found by its binding tag, not by id.
        sViewsWithIds = null;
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

    public PaymentMethodLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: root at 0, icon at 1, label at 2, change arrow at 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private PaymentMethodLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields. Slot 0 watches the contract's payment method ObservableField and slot
        // 1 watches its payment profile LiveData, matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.paymentIconIv.setTag(null);
        this.paymentMethodTv.setTag(null);
        this.changeIv.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new eu.velromex.client.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x20 alone overlaps every mask in executeBindings, so the first pass sets
                // all views and the click listener.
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
        if (BR.canChange == variableId) {
            // The value must be a non-null Boolean; the cast then unboxes it, and null would throw
            // NullPointerException.
            setCanChange((java.lang.Boolean) variable);
        }
        else if (BR.hideDiscount == variableId) {
            setHideDiscount((java.lang.Boolean) variable);
        }
        else if (BR.paymentContract == variableId) {
            setPaymentContract((eu.velromex.client.main.PaymentContract) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCanChange(boolean CanChange) {
        this.mCanChange = CanChange;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.canChange);
        super.requestRebind();
    }

    public void setHideDiscount(boolean HideDiscount) {
        this.mHideDiscount = HideDiscount;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.hideDiscount);
        super.requestRebind();
    }

    public void setPaymentContract(@Nullable eu.velromex.client.main.PaymentContract PaymentContract) {
        this.mPaymentContract = PaymentContract;
        synchronized(this) {
            // Bit 0x10 marks a new contract, so executeBindings re-reads and re-registers both
            // observed fields. For example, 0x10 & 0x31 and 0x10 & 0x32 are non-zero, while 0x10 &
            // 0x24 is zero, so the arrow's visibility is left as it is.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.paymentContract);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // The returned flag tells ViewDataBinding whether this change needs a rebind.
                return onChangePaymentContractGetPaymentMethod((androidx.databinding.ObservableField<eu.velromex.library.repository.model.payment.PaymentMethod>) object, fieldId);
            case 1 :
                return onChangePaymentContractGetPaymentProfile((androidx.lifecycle.MutableLiveData<eu.velromex.library.repository.model.account.PaymentProfile>) object, fieldId);
        }
        return false;
    }
    private boolean onChangePaymentContractGetPaymentMethod(androidx.databinding.ObservableField<eu.velromex.library.repository.model.payment.PaymentMethod> PaymentContractGetPaymentMethod, int fieldId) {
        // Only a whole-value change (BR._all) dirties the row; notifications for any other field
        // id return false and cause no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePaymentContractGetPaymentProfile(androidx.lifecycle.MutableLiveData<eu.velromex.library.repository.model.account.PaymentProfile> PaymentContractGetPaymentProfile, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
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
        boolean canChange = mCanChange;
        boolean hideDiscount = mHideDiscount;
        eu.velromex.client.main.PaymentContract paymentContract = mPaymentContract;
        androidx.databinding.ObservableField<eu.velromex.library.repository.model.payment.PaymentMethod> paymentContractGetPaymentMethod = null;
        eu.velromex.library.repository.model.payment.PaymentMethod paymentContractGetPaymentMethodGet = null;
        // 0x31 covers a change in the method field (0x1), a new contract (0x10) and a full rebind
        // (0x20).
        if ((dirtyFlags & 0x31L) != 0) {
            if (paymentContract != null) {
                paymentContractGetPaymentMethod = paymentContract.getPaymentMethod();
            }
            // Moves the slot 0 listener to the current field, or drops it when the contract or its
            // field is null, so a replaced field no longer triggers rebinds.
            updateRegistration(0, paymentContractGetPaymentMethod);
            if (paymentContractGetPaymentMethod != null) {
                paymentContractGetPaymentMethodGet = paymentContractGetPaymentMethod.get();
            }
        }
        androidx.lifecycle.MutableLiveData<eu.velromex.library.repository.model.account.PaymentProfile> paymentContractGetPaymentProfile = null;
        eu.velromex.library.repository.model.account.PaymentProfile paymentContractGetPaymentProfileGet = null;
        if ((dirtyFlags & 0x32L) != 0) {
            if (paymentContract != null) {
                paymentContractGetPaymentProfile = paymentContract.getPaymentProfile();
            }
            // Same re-registration for slot 1, using a LiveData observer instead of an Observable
            // callback.
            updateLiveDataRegistration(1, paymentContractGetPaymentProfile);
            if (paymentContractGetPaymentProfile != null) {
                paymentContractGetPaymentProfileGet = paymentContractGetPaymentProfile.getValue();
            }
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // Resource 0 clears the image when no payment method is available.
            this.paymentIconIv.setImageResource(paymentContractGetPaymentMethodGet != null ? eu.velromex.client.utils.PaymentMethodUtilKt.getIcon(paymentContractGetPaymentMethodGet) : 0);
        }
        // 0x33 adds the profile bit because the title depends on both the method and the profile;
        // the profile passed here may be null.
        if ((dirtyFlags & 0x33L) != 0) {
            this.paymentMethodTv.setText(paymentContractGetPaymentMethodGet != null ? eu.velromex.client.utils.PaymentMethodUtilKt.getTitle(paymentContractGetPaymentMethodGet, getRoot().getContext(), paymentContractGetPaymentProfileGet) : null);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            // 0x24 means canChange changed or a full rebind is running; GONE removes the arrow
            // from layout instead of leaving blank space.
            this.changeIv.setVisibility(canChange ? android.view.View.VISIBLE : android.view.View.GONE);
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // Attached only on a full rebind, because mCallback1 is final and never needs
            // replacing.
            this.mboundView0.setOnClickListener(mCallback1);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                eu.velromex.client.main.PaymentContract paymentContract = mPaymentContract;
                // Both checks read current values at click time, so a tap while canChange is
                // false, or while no contract is set, does nothing.
                if (mCanChange && paymentContract != null) {
                    paymentContract.onChangePaymentClick();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): paymentContract.getPaymentMethod
        flag 1 (0x2L): paymentContract.getPaymentProfile
        flag 2 (0x4L): canChange
        flag 3 (0x8L): hideDiscount
        flag 4 (0x10L): paymentContract
        flag 5 (0x20L): null
    flag mapping end*/
    //end
}
