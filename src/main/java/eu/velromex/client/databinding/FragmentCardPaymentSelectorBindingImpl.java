/*
 * Supplies the concrete binding for the card payment selector. It maps the inflated views onto the
 * base fields and routes both button clicks to the current view model. Pending work is tracked in
 * a two-bit dirty mask. setViewModel only sets bit 0x1 and requests a rebind. executeBindings acts
 * only on bit 0x2, which invalidateAll sets, so the click listeners are attached on a full
 * invalidation. Each click reads mViewModel at that moment and does nothing while it is null.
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

public class FragmentCardPaymentSelectorBindingImpl extends FragmentCardPaymentSelectorBinding implements eu.velromex.client.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only the list is located by its id, into slot 3. The root and the two buttons, in slots
        // 0 to 2, are located by their layout tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.payment_methods_list, 3);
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

    public FragmentCardPaymentSelectorBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 4-entry array: 0 is the root LinearLayout, 1 the add button, 2 the
        // select button and 3 the list. The casts below depend on this order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentCardPaymentSelectorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means no observable value is watched, which is why onFieldChange has
        // no cases.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.Button) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The tags were only needed to locate these views during mapBindings. Clearing them leaves
        // the views without the layout's tag values.
        this.mboundView0.setTag(null);
        this.addCardBtn.setTag(null);
        this.selectCardBtn.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new eu.velromex.client.generated.callback.OnClickListener(this, 1);
        mCallback2 = new eu.velromex.client.generated.callback.OnClickListener(this, 2);
        // Replaces the initial all-ones mask with 0x2 and schedules the first executeBindings,
        // which attaches both click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending 0x1 from setViewModel is dropped. No
                // binding reads that bit.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true for any set bit. For example, the mask is 0x1 right after setViewModel,
            // even though executeBindings would change nothing for it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.viewModel is accepted. Any other id returns false and the value is ignored. A
        // value of the wrong type for viewModel throws ClassCastException.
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
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of the @Bindable viewModel property, then schedules executeBindings.
        notifyPropertyChanged(BR.viewModel);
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
            // Copies and clears the mask under the lock. A flag set while this pass runs then
            // triggers another pass instead of being wiped out.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        eu.velromex.client.main.menu.payment.PaymentMethodViewModel viewModel = mViewModel;
        // A mask of only 0x1 skips this block. No rebinding is needed because the handlers below
        // read mViewModel at click time.
        if ((dirtyFlags & 0x2L) != 0) {
            this.addCardBtn.setOnClickListener(mCallback1);
            this.selectCardBtn.setOnClickListener(mCallback2);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // Reads the field at click time so the view model set most recently handles the
                // click. With none set, the click is ignored.
                eu.velromex.client.main.menu.payment.PaymentMethodViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.addCardButtonClicked();
                }
                break;
            }
            case 2: {
                eu.velromex.client.main.menu.payment.PaymentMethodViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.onCardSelectClick();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
