/*
 * Connects the payment method screen's layout to its view model. The constructor pulls eight views
 * out of the inflated tree, builds two click callbacks and marks everything dirty, and
 * executeBindings later applies whatever is pending. The view model's vouchers-and-gift-cards
 * ObservableBoolean decides whether the voucher title and list are shown, and the two buttons pass
 * clicks back to the view model by a numeric source id. Every change meets in mDirtyFlags: setters
 * and change callbacks set bits in it under a lock, and executeBindings reads and clears it, so
 * several changes made before a frame are applied in one pass.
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

/**
 * Implementing Listener lets both button callbacks report back to _internalCallbackOnClick, each
 * with its own source id.
 */
public class FragmentPaymentMethodBindingImpl extends FragmentPaymentMethodBinding implements eu.velromex.client.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views found by id go to these fixed array slots. Slots 0 to 4 hold the root and the
        // views found by their binding tags, which makes eight slots in all.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tab_layout, 5);
        sViewsWithIds.put(R.id.payment_methods_list, 6);
        sViewsWithIds.put(R.id.layout_corporate, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    // values
    // listeners
    // Inverse Binding Event Handlers

    public FragmentPaymentMethodBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root once and fills an eight-element array in the order set by
        // sViewsWithIds and the layout tags. The private constructor then casts each slot to its
        // view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentPaymentMethodBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable slots; slot 0 tracks the vouchers-and-gift-cards
        // ObservableBoolean.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[1]
            , (android.widget.Button) bindings[2]
            , (android.widget.LinearLayout) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (com.google.android.material.tabs.TabLayout) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // This clears the tags that mapBindings used to find these views. After that, the root tag
        // is pointed at this binding.
        this.mboundView0.setTag(null);
        this.addCardBtn.setTag(null);
        this.businessDetailsBtn.setTag(null);
        this.vouchersTitleTv.setTag(null);
        this.vouchersList.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new eu.velromex.client.generated.callback.OnClickListener(this, 1);
        mCallback2 = new eu.velromex.client.generated.callback.OnClickListener(this, 2);
        // Starts with flag 0x4 set, so the first executeBindings attaches the click listeners and
        // works out the visibility.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing drops any pending bits. That is harmless because 0x4
                // lies inside every mask executeBindings tests, so a full pass still follows.
                mDirtyFlags = 0x4L;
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
        // Any other variable id returns false, which tells a generic caller that this layout does
        // not declare that variable. An object of the wrong type fails at the cast with
        // ClassCastException.
        if (BR.viewModel == variableId) {
            setViewModel((eu.velromex.client.main.menu.payment.PaymentMethodViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable eu.velromex.client.main.menu.payment.PaymentMethodViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Flag 0x2 makes the next pass re-read the visibility. It lies outside mask 0x4, so it
            // does not re-attach the click listeners.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelGetVouchersAndGiftCardsVisible((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelGetVouchersAndGiftCardsVisible(androidx.databinding.ObservableBoolean ViewModelGetVouchersAndGiftCardsVisible, int fieldId) {
        // Only a whole-object change notification sets flag 0x1. Notifications for other property
        // ids return false and cause no rebind.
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
            // Copying and zeroing the flags under the lock means changes that arrive during this
            // pass set fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        eu.velromex.client.main.menu.payment.PaymentMethodViewModel viewModel = mViewModel;
        androidx.databinding.ObservableBoolean viewModelGetVouchersAndGiftCardsVisible = null;
        boolean viewModelGetVouchersAndGiftCardsVisibleGet = false;
        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                // With a null view model the observable stays null and updateRegistration(0, null)
                // drops any earlier registration. The value then defaults to false, so both views
                // become GONE.
                viewModelGetVouchersAndGiftCardsVisible = viewModel.getVouchersAndGiftCardsVisible();
            }
            // This registration is what makes later set calls on the ObservableBoolean reach
            // onFieldChange with local id 0.
            updateRegistration(0, viewModelGetVouchersAndGiftCardsVisible);
            if (viewModelGetVouchersAndGiftCardsVisible != null) {
                viewModelGetVouchersAndGiftCardsVisibleGet = viewModelGetVouchersAndGiftCardsVisible.get();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            this.vouchersTitleTv.setVisibility(viewModelGetVouchersAndGiftCardsVisibleGet ? android.view.View.VISIBLE : android.view.View.GONE);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            this.vouchersList.setVisibility(viewModelGetVouchersAndGiftCardsVisibleGet ? android.view.View.VISIBLE : android.view.View.GONE);
        }
        // Example: after setViewModel the flags are 0x2. Since 0x2 & 0x7 is non-zero, visibility
        // is re-applied; since 0x2 & 0x4 is zero, the listeners are left as they are.
        if ((dirtyFlags & 0x4L) != 0) {
            this.addCardBtn.setOnClickListener(mCallback1);
            this.businessDetailsBtn.setOnClickListener(mCallback2);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // The view model is read at click time, so one set later is used without
                // re-attaching the listeners. A click while no view model is set does nothing.
                eu.velromex.client.main.menu.payment.PaymentMethodViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.addCardButtonClicked();
                }
                break;
            }
            case 2: {
                eu.velromex.client.main.menu.payment.PaymentMethodViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.addBusinessBillingDetailsClick();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.getVouchersAndGiftCardsVisible
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
    //end
}
