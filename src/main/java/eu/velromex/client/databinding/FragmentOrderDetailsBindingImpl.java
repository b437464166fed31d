/*
 * Binds the order details screen to an OrderDetailsViewModel by watching nine observable slots in
 * it (order item, selected tip, rating state, tip permission, block-driver state and payment
 * profile). Each change ORs a bit into mDirtyFlags, and the later rebind runs executeBindings.
 * That pass snapshots and clears the bits, recomputes only the values whose bits are set and
 * pushes them to the views. Values depend on each other in a fixed order: the order item yields
 * texts, row visibility and whether a driver exists; driver plus rated state decide whether rating
 * is possible; that in turn gates the tips layout. Input flows back the other way, with six click
 * listeners routed through _internalCallbackOnClick to view model methods and the rating bar
 * writing into orderRatingValue.
 */
package eu.velromex.client.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableFloat;
import androidx.databinding.ObservableInt;
import androidx.databinding.adapters.RatingBarBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import eu.velromex.client.R;
import eu.velromex.client.main.menu.ordershistory.details.OrderDetailsViewModel;
import eu.velromex.client.utils.OrderStateUtilsKt;
import eu.velromex.client.widget.CheckableButton;
import eu.velromex.library.repository.model.account.VehicleModel;
import eu.velromex.library.repository.model.history.OrderFare;
import eu.velromex.library.repository.model.history.OrderHistoryItem;
import eu.velromex.library.repository.model.order.OrderDriver;
import eu.velromex.library.repository.model.order.OrderState;
import eu.velromex.library.repository.model.payment.PaymentType;
import eu.velromex.library.utils.TimeUtils;

/**
 * Implements the callback listener interface so every click listener built in the constructor
 * funnels into _internalCallbackOnClick, tagged with its own source id.
 */
public class FragmentOrderDetailsBindingImpl extends FragmentOrderDetailsBinding implements eu.velromex.client.generated.callback.OnClickListener.Listener {

    /**
     * No included layouts, so mapBindings receives null for the include table.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have ids but no bindings get slots 26 to 30 of the 31-slot bindings array.
        // Slots 0 to 25 hold the bound views.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.carAssignedLl, 26);
        sViewsWithIds.put(R.id.tipsTv, 27);
        sViewsWithIds.put(R.id.requestTv, 28);
        sViewsWithIds.put(R.id.downloadInvoiceBtn, 29);
        sViewsWithIds.put(R.id.reportIssueBtn, 30);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * mboundView1 and mboundView2 both take driverVisibility, so this image and the card are
     * hidden together when the order has no driver.
     */
    @NonNull
    private final android.widget.ImageView mboundView1;
    /**
     * The three table rows are driven by paymentRowVisibility, tipsRowVisibility and
     * tipsTotalRowVisibility, all computed from the order item.
     */
    @NonNull
    private final android.widget.TableRow mboundView18;
    @NonNull
    private final androidx.cardview.widget.CardView mboundView2;
    @NonNull
    private final android.widget.TableRow mboundView20;
    @NonNull
    private final android.widget.TableRow mboundView22;
    // listeners
    private final android.view.View.OnClickListener mCallback4;
    /**
     * The number in a callback field name does not match its source id: mCallback8 dispatches id 4
     * and mCallback9 id 5, so the switch in _internalCallbackOnClick must be read by id, not by
     * field name.
     */
    private final android.view.View.OnClickListener mCallback8;
    private final android.view.View.OnClickListener mCallback9;
    private final android.view.View.OnClickListener mCallback5;
    private final android.view.View.OnClickListener mCallback6;
    private final android.view.View.OnClickListener mCallback10;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener ratingBarRatingChanged = new androidx.databinding.InverseBindingListener() {
        // Runs when the user moves the rating bar; if the view model or its orderRatingValue is
        // null, the new rating is dropped and nothing is stored.
        @Override
        public void onChange() {
            // Inverse of viewModel.orderRatingValue.get()
            //         is viewModel.orderRatingValue.set((float) callbackArg_0)
            float callbackArg_0 = ratingBar.getRating();
            // localize variables for thread safety
            // orderDetailsViewModel
            eu.velromex.client.main.menu.ordershistory.details.OrderDetailsViewModel orderDetailsViewModel = mViewModel;
            // orderDetailsViewModel != null
            boolean orderDetailsViewModelJavaLangObjectNull = false;
            // orderDetailsViewModel.orderRatingValue
            androidx.databinding.ObservableFloat orderDetailsViewModelOrderRatingValue = null;
            // orderDetailsViewModel.orderRatingValue != null
            boolean orderDetailsViewModelOrderRatingValueJavaLangObjectNull = false;



            orderDetailsViewModelJavaLangObjectNull = (orderDetailsViewModel) != (null);
            if (orderDetailsViewModelJavaLangObjectNull) {


                orderDetailsViewModelOrderRatingValue = orderDetailsViewModel.getOrderRatingValue();

                orderDetailsViewModelOrderRatingValueJavaLangObjectNull = (orderDetailsViewModelOrderRatingValue) != (null);
                if (orderDetailsViewModelOrderRatingValueJavaLangObjectNull) {




                    // Setting the observable fires slot 4, which marks 0x10 and later calls
                    // RatingBarBindingAdapter.setRating with the same value; that adapter only
                    // updates the bar when the value differs, so the round trip ends there.
                    orderDetailsViewModelOrderRatingValue.set(((float) (callbackArg_0)));
                }
            }
        }
    };

    /**
     * Pending-work mask. Bits 0x1 to 0x20 stand for the six observables in onFieldChange order:
     * orderHistoryItem, tipsSelectedIndex, orderRateDisabled, orderRateVisible, orderRatingValue
     * and orderTipsAllowed. 0x40 marks a new view model and 0x80 a full rebind. Slots 6 and 7
     * (blockDriverButtonVisibility, buttonIsBlockDriver) use 0x100000000 and 0x200000000. Slot 8
     * (paymentProfile) marks 0x1 so the order texts are recomputed. It starts at -1 so
     * hasPendingBindings reports true before the first pass.
     */
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the root once and fills a 31-entry array: bound views at their binding
     * index and the id-only views at slots 26 to 30 taken from sViewsWithIds.
     */
    public FragmentOrderDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    /**
     * The cast list must follow the parameter order of the base class constructor; a wrong index
     * would hand the wrong view to a field and fail with a ClassCastException or bind the wrong
     * widget.
     */
    private FragmentOrderDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 9 is the number of observable slots, matching cases 0 to 8 in onFieldChange.
        super(bindingComponent, root, 9
            , (eu.velromex.client.widget.CheckableButton) bindings[9]
            , (eu.velromex.client.widget.CheckableButton) bindings[10]
            , (eu.velromex.client.widget.CheckableButton) bindings[11]
            , (eu.velromex.client.widget.CheckableButton) bindings[12]
            , (android.widget.Button) bindings[25]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[17]
            , (android.widget.Button) bindings[29]
            , (android.widget.TextView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[16]
            , (android.widget.RatingBar) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.Button) bindings[30]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[14]
            , (android.widget.Button) bindings[24]
            , (android.widget.TextView) bindings[27]
            );
        // Clearing tags after mapping removes the markers the layout used so mapBindings could
        // find these views.
        this.btnTips1.setTag(null);
        this.btnTips2.setTag(null);
        this.btnTips3.setTag(null);
        this.btnTips4.setTag(null);
        this.blockDriverBtn.setTag(null);
        this.carInfoTv.setTag(null);
        this.costTv.setTag(null);
        this.dateTv.setTag(null);
        this.destTv.setTag(null);
        this.driverNameTv.setTag(null);
        this.layoutRating.setTag(null);
        this.layoutTips.setTag(null);
        this.mapImageView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView18 = (android.widget.TableRow) bindings[18];
        this.mboundView18.setTag(null);
        this.mboundView2 = (androidx.cardview.widget.CardView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView20 = (android.widget.TableRow) bindings[20];
        this.mboundView20.setTag(null);
        this.mboundView22 = (android.widget.TableRow) bindings[22];
        this.mboundView22.setTag(null);
        this.orderTipsTv.setTag(null);
        this.paymentTypeTv.setTag(null);
        this.pickupTv.setTag(null);
        this.ratingBar.setTag(null);
        this.ratingTv.setTag(null);
        this.statusTv.setTag(null);
        this.submitBtn.setTag(null);
        // Tags the root with this binding so the binding can be looked up from the view.
        setRootTag(root);
        // listeners
        mCallback4 = new eu.velromex.client.generated.callback.OnClickListener(this, 1);
        mCallback8 = new eu.velromex.client.generated.callback.OnClickListener(this, 4);
        mCallback9 = new eu.velromex.client.generated.callback.OnClickListener(this, 5);
        mCallback5 = new eu.velromex.client.generated.callback.OnClickListener(this, 2);
        mCallback6 = new eu.velromex.client.generated.callback.OnClickListener(this, 3);
        mCallback10 = new eu.velromex.client.generated.callback.OnClickListener(this, 6);
        // Schedules the first pass with only 0x80 set, which enters every section, so all values
        // are computed and the click listeners are attached once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns instead of ORing: 0x80 is part of every mask that executeBindings tests, so any
        // other pending bits would be recomputed anyway.
        synchronized(this) {
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any bit, including the block-driver bits above the low byte, counts as pending work.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only BR.viewModel is accepted; any other id leaves the binding unchanged.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id returns false so the caller knows the variable was not taken.
        if (eu.velromex.client.BR.viewModel == variableId) {
            setViewModel((eu.velromex.client.main.menu.ordershistory.details.OrderDetailsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * mViewModel is written outside the lock; the 0x40 bit then makes every section read the new
     * model's observables and re-register them, which drops the registrations on the old model's
     * observables.
     */
    public void setViewModel(@Nullable eu.velromex.client.main.menu.ordershistory.details.OrderDetailsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        // Lets anyone observing this binding hear that the viewModel variable changed before the
        // rebind happens.
        notifyPropertyChanged(eu.velromex.client.BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number passed to updateRegistration or
        // updateLiveDataRegistration in executeBindings; returning true tells the caller a rebind
        // is needed, false that the change is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelOrderHistoryItem((androidx.databinding.ObservableField<eu.velromex.library.repository.model.history.OrderHistoryItem>) object, fieldId);
            case 1 :
                return onChangeViewModelTipsSelectedIndex((androidx.databinding.ObservableInt) object, fieldId);
            case 2 :
                return onChangeViewModelOrderRateDisabled((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelOrderRateVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeViewModelOrderRatingValue((androidx.databinding.ObservableFloat) object, fieldId);
            case 5 :
                return onChangeViewModelOrderTipsAllowed((androidx.databinding.ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeViewModelBlockDriverButtonVisibility((androidx.databinding.ObservableInt) object, fieldId);
            case 7 :
                return onChangeViewModelButtonIsBlockDriver((androidx.databinding.ObservableBoolean) object, fieldId);
            case 8 :
                return onChangeViewModelPaymentProfile((androidx.lifecycle.LiveData<?>) object, fieldId);
        }
        return false;
    }
    /**
     * Only whole-value notifications (BR._all) mark the item dirty; a notification carrying a
     * single property id returns false and schedules nothing.
     */
    private boolean onChangeViewModelOrderHistoryItem(androidx.databinding.ObservableField<eu.velromex.library.repository.model.history.OrderHistoryItem> ViewModelOrderHistoryItem, int fieldId) {
        if (fieldId == eu.velromex.client.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 only reruns the tip button checked states.
     */
    private boolean onChangeViewModelTipsSelectedIndex(androidx.databinding.ObservableInt ViewModelTipsSelectedIndex, int fieldId) {
        if (fieldId == eu.velromex.client.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Uses a bit above the low byte, so this change skips every 0xff section and only reruns the
     * block-driver visibility step.
     */
    private boolean onChangeViewModelBlockDriverButtonVisibility(androidx.databinding.ObservableInt ViewModelBlockDriverButtonVisibility, int fieldId) {
        if (fieldId == eu.velromex.client.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same pattern with bit 0x200000000, which only reruns the block-driver button text step.
     */
    private boolean onChangeViewModelButtonIsBlockDriver(androidx.databinding.ObservableBoolean ViewModelButtonIsBlockDriver, int fieldId) {
        if (fieldId == eu.velromex.client.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Shares bit 0x1 with the order item, so a new payment profile reruns every 0x1 step,
     * addresses and driver included, because the payment title is built from both the item and the
     * profile.
     */
    private boolean onChangeViewModelPaymentProfile(androidx.lifecycle.LiveData<?> ViewModelPaymentProfile, int fieldId) {
        if (fieldId == eu.velromex.client.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 reruns the rating text, submit and map visibility, and through mask 0xe5 also the
     * rateEnabled and tips layout chain.
     */
    private boolean onChangeViewModelOrderRateDisabled(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelOrderRateDisabled, int fieldId) {
        if (fieldId == eu.velromex.client.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 only reruns the visibility of layoutRating.
     */
    private boolean onChangeViewModelOrderRateVisible(androidx.databinding.ObservableBoolean ViewModelOrderRateVisible, int fieldId) {
        if (fieldId == eu.velromex.client.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 only pushes the rating value to the bar.
     */
    private boolean onChangeViewModelOrderRatingValue(androidx.databinding.ObservableFloat ViewModelOrderRatingValue, int fieldId) {
        if (fieldId == eu.velromex.client.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20 is part of mask 0xe5, so a change reruns the driver lookup and the tips layout
     * visibility.
     */
    private boolean onChangeViewModelOrderTipsAllowed(androidx.databinding.ObservableBoolean ViewModelOrderTipsAllowed, int fieldId) {
        if (fieldId == eu.velromex.client.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshot and clear happen under one lock, so a change arriving while views are updated
        // sets fresh bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the field once so the whole pass works against one view model even if setViewModel
        // runs meanwhile.
        OrderDetailsViewModel viewModel = mViewModel;
        String tipsText = null;
        String pickupText = null;
        String statusText = null;
        CharSequence paymentTitle = null;
        String carInfoText = null;
        String destinationText = null;
        String costText = null;
        String formattedTime = null;
        String driverFirstName = null;
        String ratingText = null;
        int tips = 0;
        int statusColor = 0;
        int paymentRowVisibility = 0;
        int tipsRowVisibility = 0;
        int driverVisibility = 0;
        int submitVisibility = 0;
        int mapVisibility = 0;
        int layoutRatingVisibility = 0;
        int tipsTotalRowVisibility = 0;
        int layoutTipsVisibility = 0;
        boolean fareNotNull = false;
        boolean driverNotNull = false;
        boolean tipsIndex0 = false;
        boolean tipsIndex1 = false;
        boolean tipsIndex2 = false;
        boolean tipsIndex3 = false;
        boolean rateEnabled = false;
        boolean tipsPositive = false;
        boolean tipsAllowed = false;
        float ratingValue = 0.0f;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelOrderRateDisabled = null;
        boolean viewModelOrderRateDisabledGet = false;

        // 0xff covers the six observable bits plus new model and full rebind; a pass caused only
        // by slot 6 or 7 skips this whole block.
        if ((dirtyFlags & 0xffL) != 0) {

            // 0xe5 is 0x80|0x40|0x20|0x4|0x1: besides item changes, a change to orderRateDisabled
            // or orderTipsAllowed also enters here, because the driver lookup done in this block
            // feeds rateEnabled and the tips layout.
            if ((dirtyFlags & 0xe5L) != 0) {
                ObservableField<OrderHistoryItem> viewModelOrderHistoryItem = null;
                OrderHistoryItem viewModelOrderHistoryItemGet = null;
                OrderDriver viewModelOrderHistoryItemGetDriver = null;

                if (viewModel != null) {
                    // read viewModel.orderHistoryItem
                    viewModelOrderHistoryItem = viewModel.getOrderHistoryItem();
                }
                // Registering a null observable drops the previous registration for slot 0, so no
                // change notifications arrive once there is no view model.
                updateRegistration(0, viewModelOrderHistoryItem);

                if (viewModelOrderHistoryItem != null) {
                    // read viewModel.orderHistoryItem.get()
                    viewModelOrderHistoryItemGet = viewModelOrderHistoryItem.get();
                }
                // 0xc1 is item change, new model or full rebind; only these passes rebuild the
                // order texts and row visibility.
                if ((dirtyFlags & 0xc1L) != 0) {
                    OrderFare viewModelOrderHistoryItemGetFare = null;
                    OrderState viewModelOrderHistoryItemGetState = null;
                    int viewModelOrderHistoryItemGetTimeStamp = 0;
                    PaymentType viewModelOrderHistoryItemGetPaymentType = null;
                    // LiveData observation for slot 8 only takes effect once a lifecycle owner is
                    // set on this binding.
                    updateLiveDataRegistration(8, viewModel != null ? viewModel.getPaymentProfile() : null);

                    // The address helpers are called even when the order item is null.
                    double fareCost = 0.0;
                    // A non-null item came from viewModel, so viewModel is non-null here; the
                    // profile value can still be null before the LiveData emits, in which case
                    // PERSONAL is used.
                    if (viewModelOrderHistoryItemGet != null) {
                        eu.velromex.library.repository.model.account.PaymentProfile profile = viewModel.getPaymentProfile().getValue();
                        paymentTitle = OrderStateUtilsKt.paymentTitle(viewModelOrderHistoryItemGet, getRoot().getContext(),
                            profile != null ? profile : eu.velromex.library.repository.model.account.PaymentProfile.PERSONAL);
                        fareCost = OrderStateUtilsKt.fareCost(viewModelOrderHistoryItemGet);
                    }
                    // Both address helpers get the possibly null item, so what a missing order
                    // shows is up to them.
                    destinationText = OrderStateUtilsKt.destinationAddress(viewModelOrderHistoryItemGet);
                    pickupText = OrderStateUtilsKt.pickupAddress(viewModelOrderHistoryItemGet);

                    if (viewModelOrderHistoryItemGet != null) {
                        viewModelOrderHistoryItemGetFare = viewModelOrderHistoryItemGet.getFare();
                        viewModelOrderHistoryItemGetState = viewModelOrderHistoryItemGet.getState();
                        viewModelOrderHistoryItemGetTimeStamp = viewModelOrderHistoryItemGet.getTimeStamp();
                        viewModelOrderHistoryItemGetPaymentType = viewModelOrderHistoryItemGet.getPaymentType();
                    }

                    // String.format uses the default locale: fareCost 12.5 gives "12.50 RON" with
                    // a dot separator and "12,50 RON" where a comma is used; with no item the text
                    // is "0.00 RON".
                    costText = String.format("%.2f RON", fareCost);
                    boolean fareNull = viewModelOrderHistoryItemGetFare == null;
                    fareNotNull = viewModelOrderHistoryItemGetFare != null;
                    statusText = OrderStateUtilsKt.string(viewModelOrderHistoryItemGetState);
                    int textColorId = OrderStateUtilsKt.textColorId(viewModelOrderHistoryItemGetState);
                    formattedTime = TimeUtils.INSTANCE.getFormattedTime(viewModelOrderHistoryItemGetTimeStamp);
                    boolean paymentTypeNull = viewModelOrderHistoryItemGetPaymentType == null;

                    // These high bits live only in the local dirtyFlags; they record which branch
                    // was taken so later tests in this pass, such as 0x20000 for a non-null fare,
                    // can run or skip, and they are never written back to mDirtyFlags.
                    if (fareNull) {
                            dirtyFlags |= 0x800000L;
                    }
                    else {
                            dirtyFlags |= 0x400000L;
                    }
                    if (fareNotNull) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                    if (paymentTypeNull) {
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x100000L;
                    }

                    if (viewModelOrderHistoryItemGetFare != null) {
                        // read viewModel.orderHistoryItem.get().fare.tips
                        tips = viewModelOrderHistoryItemGetFare.getTips();
                    }
                    // With no fare the tips row is GONE, hiding the "0 RON" text built below.
                    tipsRowVisibility = fareNull ? View.GONE : View.VISIBLE;
                    // textColorId must name a color resource; ContextCompat.getColor throws
                    // Resources.NotFoundException for an id that does not resolve.
                    statusColor = ContextCompat.getColor(getRoot().getContext(), textColorId);
                    paymentRowVisibility = paymentTypeNull ? View.GONE : View.VISIBLE;
                    // tips stays 0 when the fare is null, giving "0 RON"; with tips 5 the text is
                    // "5 RON".
                    tipsText = String.format("%d RON", tips);
                }

                if (viewModelOrderHistoryItemGet != null) {
                    // read viewModel.orderHistoryItem.get().driver
                    viewModelOrderHistoryItemGetDriver = viewModelOrderHistoryItemGet.getDriver();
                }
                // A present driver sets 0x800, which later forces a fresh read of
                // orderRateDisabled for rateEnabled.
                driverNotNull = viewModelOrderHistoryItemGetDriver != null;
                if (driverNotNull) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
                if ((dirtyFlags & 0xc1L) != 0) {
                    if (driverNotNull) {
                            dirtyFlags |= 0x20000000L;
                    }
                    else {
                            dirtyFlags |= 0x10000000L;
                    }
                }
                // Only GONE in a 0xc1 pass without a driver; in other passes this value is unused,
                // because mboundView1 and mboundView2 are only updated under the same mask.
                if ((dirtyFlags & 0xc1L) != 0 && !driverNotNull) {
                    driverVisibility = View.GONE;
                }
                else {
                    driverVisibility = View.VISIBLE;
                }

                if ((dirtyFlags & 0xc1L) != 0) {
                    VehicleModel viewModelOrderHistoryItemGetDriverGetVehicle = null;
                    if (viewModelOrderHistoryItemGetDriver != null) {
                        driverFirstName = viewModelOrderHistoryItemGetDriver.getFirstName();
                        viewModelOrderHistoryItemGetDriverGetVehicle = viewModelOrderHistoryItemGetDriver.getVehicle();
                    }
                    // The vehicle is null when there is no driver, so formattedString decides the
                    // car text for that case.
                    carInfoText = OrderStateUtilsKt.formattedString(viewModelOrderHistoryItemGetDriverGetVehicle);
                }
            }

            // 0xc2 is tip index change, new model or full rebind.
            if ((dirtyFlags & 0xc2L) != 0) {
                ObservableInt viewModelTipsSelectedIndex = null;
                int viewModelTipsSelectedIndexGet = 0;

                if (viewModel != null) {
                    // read viewModel.tipsSelectedIndex
                    viewModelTipsSelectedIndex = viewModel.getTipsSelectedIndex();
                }
                updateRegistration(1, viewModelTipsSelectedIndex);

                if (viewModelTipsSelectedIndex != null) {
                    // read viewModel.tipsSelectedIndex.get()
                    viewModelTipsSelectedIndexGet = viewModelTipsSelectedIndex.get();
                }

                // With index 2 only tipsIndex2 is true, so only btnTips3 is checked; a value
                // outside 0 to 3 checks none, and with no view model the default 0 checks
                // btnTips1.
                tipsIndex2 = viewModelTipsSelectedIndexGet == 2;
                tipsIndex0 = viewModelTipsSelectedIndexGet == 0;
                tipsIndex3 = viewModelTipsSelectedIndexGet == 3;
                tipsIndex1 = viewModelTipsSelectedIndexGet == 1;
            }

            // 0xc4 is rated-state change, new model or full rebind.
            if ((dirtyFlags & 0xc4L) != 0) {

                if (viewModel != null) {
                    // read viewModel.orderRateDisabled
                    viewModelOrderRateDisabled = viewModel.getOrderRateDisabled();
                }
                updateLiveDataRegistration(2, viewModelOrderRateDisabled);

                if (viewModelOrderRateDisabled != null) {
                    // read viewModel.orderRateDisabled.getValue()
                    viewModelOrderRateDisabledGet = androidx.databinding.ViewDataBinding.safeUnbox(viewModelOrderRateDisabled.getValue());
                }
                if (viewModelOrderRateDisabledGet) {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x80000L;
                        dirtyFlags |= 0x80000000L;
                }
                else {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x40000L;
                        dirtyFlags |= 0x40000000L;
                }

                // Once rated the label switches from order_details_rating to order_details_rated.
                ratingText = ratingTv.getResources().getString(viewModelOrderRateDisabledGet ? R.string.order_details_rated : R.string.order_details_rating);
                // Submit and map image are complementary: not rated shows submit and hides the
                // map, rated does the reverse.
                submitVisibility = viewModelOrderRateDisabledGet ? View.GONE : View.VISIBLE;
                mapVisibility = viewModelOrderRateDisabledGet ? View.VISIBLE : View.GONE;
            }

            // 0xc8 is rate-visible change, new model or full rebind.
            if ((dirtyFlags & 0xc8L) != 0) {
                ObservableBoolean viewModelOrderRateVisible = null;
                boolean viewModelOrderRateVisibleGet = false;

                if (viewModel != null) {
                    // read viewModel.orderRateVisible
                    viewModelOrderRateVisible = viewModel.getOrderRateVisible();
                }
                updateRegistration(3, viewModelOrderRateVisible);

                if (viewModelOrderRateVisible != null) {
                    // read viewModel.orderRateVisible.get()
                    viewModelOrderRateVisibleGet = viewModelOrderRateVisible.get();
                }
                if (viewModelOrderRateVisibleGet) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }

                layoutRatingVisibility = viewModelOrderRateVisibleGet ? View.VISIBLE : View.GONE;
            }

            // 0xd0 is rating value change, new model or full rebind; with no view model the bar
            // gets 0.
            if ((dirtyFlags & 0xd0L) != 0) {
                ObservableFloat viewModelOrderRatingValue = null;

                if (viewModel != null) {
                    // read viewModel.orderRatingValue
                    viewModelOrderRatingValue = viewModel.getOrderRatingValue();
                }
                updateRegistration(4, viewModelOrderRatingValue);

                if (viewModelOrderRatingValue != null) {
                    // read viewModel.orderRatingValue.get()
                    ratingValue = viewModelOrderRatingValue.get();
                }
            }
        }
        // batch finished

        if ((dirtyFlags & 0x800L) != 0) {

                // 0x800 is set only when this pass found a driver; reading orderRateDisabled here
                // fills the rated flag even when the 0xc4 block was skipped, for example on an
                // item-only change, because rateEnabled needs the current value.
                if (viewModel != null) {
                    // read viewModel.orderRateDisabled
                    viewModelOrderRateDisabled = viewModel.getOrderRateDisabled();
                }
                updateLiveDataRegistration(2, viewModelOrderRateDisabled);


                if (viewModelOrderRateDisabled != null) {
                    // read viewModel.orderRateDisabled.getValue()
                    viewModelOrderRateDisabledGet = androidx.databinding.ViewDataBinding.safeUnbox(viewModelOrderRateDisabled.getValue());
                }
            // Repeats the branch bits so later tests see the same rated or not-rated choice as the
            // 0xc4 block would record.
            if ((dirtyFlags & 0xc4L) != 0) {
                if (viewModelOrderRateDisabledGet) {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x80000L;
                        dirtyFlags |= 0x80000000L;
                }
                else {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x40000L;
                        dirtyFlags |= 0x40000000L;
                }
            }
            // Rating is possible while the order is not yet rated; the driver condition is applied
            // below.
            rateEnabled = !viewModelOrderRateDisabledGet;
        }
        // 0x20000 marks a non-null fare, so tips here is the fare's real value.
        if ((dirtyFlags & 0x20000L) != 0) {
            // read (viewModel.orderHistoryItem.get().fare != null ? viewModel.orderHistoryItem.get().fare.tips : 0) > 0
            tipsPositive = tips > 0;
        }
        // rateEnabled is true only in a 0xe5 pass with a driver and a false rated flag: driver
        // present and not rated gives true, no driver gives false whatever the rated state.
        if ((dirtyFlags & 0xe5L) != 0) {

                // read viewModel.orderHistoryItem.get().driver != null ? !viewModel.orderRateDisabled.get() : false
                rateEnabled = driverNotNull ? rateEnabled : false;
                // 0x2000000 gates the read of orderTipsAllowed further down.
                if (rateEnabled) {
                        dirtyFlags |= 0x2000000L;
                }
                else {
                        dirtyFlags |= 0x1000000L;
                }
        }
        else {
            // Outside a 0xe5 pass rateEnabled is not used, since layoutTips is only updated under
            // 0xe5.
            rateEnabled = false;
        }
        if ((dirtyFlags & 0xc1L) != 0) {

                // read viewModel.orderHistoryItem.get().fare != null ? viewModel.orderHistoryItem.get().fare.tips > 0 : false
                tipsPositive = fareNotNull ? tipsPositive : false;
                // A fare with tips 5 shows the tips total row; tips 0 or a null fare hides it.
                if (tipsPositive) {
                        dirtyFlags |= 0x8000000L;
                }
                else {
                        dirtyFlags |= 0x4000000L;
                }
                tipsTotalRowVisibility = tipsPositive ? View.VISIBLE : View.GONE;
        }
        // orderTipsAllowed is read and registered only when rating is possible; otherwise
        // tipsAllowed stays false without consulting it.
        if ((dirtyFlags & 0x2000000L) != 0) {
                ObservableBoolean viewModelOrderTipsAllowed = null;

                if (viewModel != null) {
                    // read viewModel.orderTipsAllowed
                    viewModelOrderTipsAllowed = viewModel.getOrderTipsAllowed();
                }
                updateRegistration(5, viewModelOrderTipsAllowed);


                if (viewModelOrderTipsAllowed != null) {
                    // read viewModel.orderTipsAllowed.get()
                    tipsAllowed = viewModelOrderTipsAllowed.get();
                }
        }
        // Example: driver present, not rated and tips allowed gives VISIBLE; once rated, or with
        // no driver, the tips layout is GONE even when tips are allowed.
        if ((dirtyFlags & 0xe5L) != 0) {

                // tips are shown only while rating is still possible, a driver is assigned and tips are allowed
                tipsAllowed = rateEnabled ? tipsAllowed : false;
                if (tipsAllowed) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
                layoutTipsVisibility = tipsAllowed ? View.VISIBLE : View.GONE;
        }
        // batch finished
        if ((dirtyFlags & 0x80L) != 0) {
            // api target 1

            this.btnTips1.setOnClickListener(mCallback4);
            this.btnTips2.setOnClickListener(mCallback5);
            this.btnTips3.setOnClickListener(mCallback6);
            this.btnTips4.setOnClickListener(mCallback8);
            // null for the plain change listener and ratingBarRatingChanged as the inverse
            // listener, so bar changes only flow back into orderRatingValue; listeners are set
            // only on a full rebind because each looks up mViewModel at event time and needs no
            // reattaching for a new view model.
            RatingBarBindingAdapter.setListeners(this.ratingBar, null, ratingBarRatingChanged);
            this.submitBtn.setOnClickListener(mCallback9);
            // The block button dispatches source id 6, which calls blockUnblockDriver.
            this.blockDriverBtn.setOnClickListener(mCallback10);
        }
        // Runs on slot 6 changes, a new model or a full rebind.
        if ((dirtyFlags & 0x1000000c0L) != 0) {
            ObservableInt viewModelBlockDriverButtonVisibility = null;
            int viewModelBlockDriverButtonVisibilityGet = 0;
            if (viewModel != null) {
                // read viewModel.blockDriverButtonVisibility
                viewModelBlockDriverButtonVisibility = viewModel.getBlockDriverButtonVisibility();
            }
            updateRegistration(6, viewModelBlockDriverButtonVisibility);
            if (viewModelBlockDriverButtonVisibility != null) {
                viewModelBlockDriverButtonVisibilityGet = viewModelBlockDriverButtonVisibility.get();
            }
            // The int goes straight to setVisibility, so the view model must hold VISIBLE,
            // INVISIBLE or GONE; with no view model the default 0 is VISIBLE.
            this.blockDriverBtn.setVisibility(viewModelBlockDriverButtonVisibilityGet);
        }
        // Runs on slot 7 changes, a new model or a full rebind; true shows block_driver, false or
        // no view model shows unblock_driver.
        if ((dirtyFlags & 0x2000000c0L) != 0) {
            ObservableBoolean viewModelButtonIsBlockDriver = null;
            boolean viewModelButtonIsBlockDriverGet = false;
            if (viewModel != null) {
                // read viewModel.buttonIsBlockDriver
                viewModelButtonIsBlockDriver = viewModel.getButtonIsBlockDriver();
            }
            updateRegistration(7, viewModelButtonIsBlockDriver);
            if (viewModelButtonIsBlockDriver != null) {
                viewModelButtonIsBlockDriverGet = viewModelButtonIsBlockDriver.get();
            }
            TextViewBindingAdapter.setText(this.blockDriverBtn, blockDriverBtn.getResources().getString(viewModelButtonIsBlockDriverGet ? R.string.block_driver : R.string.unblock_driver));
        }
        // At most one of the four flags is true, so at most one tip button shows as checked.
        if ((dirtyFlags & 0xc2L) != 0) {
            // api target 1

            CheckableButton.setChecked(this.btnTips1, tipsIndex0);
            CheckableButton.setChecked(this.btnTips2, tipsIndex1);
            CheckableButton.setChecked(this.btnTips3, tipsIndex2);
            CheckableButton.setChecked(this.btnTips4, tipsIndex3);
        }
        // All order texts and the five row and driver visibilities are pushed together, matching
        // the 0xc1 block that computed them.
        if ((dirtyFlags & 0xc1L) != 0) {
            // api target 1

            TextViewBindingAdapter.setText(this.carInfoTv, carInfoText);
            TextViewBindingAdapter.setText(this.costTv, costText);
            TextViewBindingAdapter.setText(this.dateTv, formattedTime);
            TextViewBindingAdapter.setText(this.destTv, destinationText);
            TextViewBindingAdapter.setText(this.driverNameTv, driverFirstName);
            this.mboundView1.setVisibility(driverVisibility);
            this.mboundView18.setVisibility(paymentRowVisibility);
            this.mboundView2.setVisibility(driverVisibility);
            this.mboundView20.setVisibility(tipsRowVisibility);
            this.mboundView22.setVisibility(tipsTotalRowVisibility);
            TextViewBindingAdapter.setText(this.orderTipsTv, tipsText);
            TextViewBindingAdapter.setText(this.paymentTypeTv, paymentTitle);
            TextViewBindingAdapter.setText(this.pickupTv, pickupText);
            TextViewBindingAdapter.setText(this.statusTv, statusText);
            // statusColor is a resolved color value, not a resource id, so it goes straight to
            // setTextColor.
            this.statusTv.setTextColor(statusColor);
        }
        // Only the rating layout's visibility depends on orderRateVisible.
        if ((dirtyFlags & 0xc8L) != 0) {
            // api target 1

            this.layoutRating.setVisibility(layoutRatingVisibility);
        }
        // Uses the same mask as the tips gating chain, so layoutTipsVisibility always comes from
        // the current pass.
        if ((dirtyFlags & 0xe5L) != 0) {
            // api target 1

            this.layoutTips.setVisibility(layoutTipsVisibility);
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            // api target 1

            this.mapImageView.setVisibility(mapVisibility);
            // Once rated, the bar becomes an indicator and no longer accepts user input.
            this.ratingBar.setIsIndicator(viewModelOrderRateDisabledGet);
            TextViewBindingAdapter.setText(this.ratingTv, ratingText);
            this.submitBtn.setVisibility(submitVisibility);
        }
        // Pushes the stored rating back to the bar; setRating skips the update when the bar
        // already shows that value.
        if ((dirtyFlags & 0xd0L) != 0) {
            // api target 1

            RatingBarBindingAdapter.setRating(this.ratingBar, ratingValue);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // orderDetailsViewModelJavaLangObjectNull
        boolean orderDetailsViewModelJavaLangObjectNull = false;
        // orderDetailsViewModel
        eu.velromex.client.main.menu.ordershistory.details.OrderDetailsViewModel orderDetailsViewModel = mViewModel;
        // orderDetailsViewModel != null
        boolean orderDetailsViewModelJavaLangObjectNull_ = false;



        // Each source id maps to one view: 1 to 4 are btnTips1 to btnTips4 passing tip index 0 to
        // 3, 5 is submitBtn, 6 is blockDriverBtn; with no view model a click does nothing, and an
        // unknown id is ignored.
        switch(sourceId) {
            // btnTips1 selects tip index 0.
            case 1: {
                // viewModel.tipsClick
                orderDetailsViewModelJavaLangObjectNull_ = (orderDetailsViewModel) != (null);
                if (orderDetailsViewModelJavaLangObjectNull_) {



                    orderDetailsViewModel.tipsClick(0);
                }
                break;
            }
            // btnTips4 selects tip index 3.
            case 4: {
                // viewModel.tipsClick
                orderDetailsViewModelJavaLangObjectNull = (orderDetailsViewModel) != (null);
                if (orderDetailsViewModelJavaLangObjectNull) {



                    orderDetailsViewModel.tipsClick(3);
                }
                break;
            }
            // submitBtn sends the rating; the value itself is already in orderRatingValue through
            // the inverse listener.
            case 5: {
                // viewModel.ratingClick
                orderDetailsViewModelJavaLangObjectNull = (orderDetailsViewModel) != (null);
                if (orderDetailsViewModelJavaLangObjectNull) {



                    orderDetailsViewModel.ratingClick();
                }
                break;
            }
            // btnTips2 selects tip index 1.
            case 2: {
                // viewModel.tipsClick
                orderDetailsViewModelJavaLangObjectNull = (orderDetailsViewModel) != (null);
                if (orderDetailsViewModelJavaLangObjectNull) {



                    orderDetailsViewModel.tipsClick(1);
                }
                break;
            }
            // blockDriverBtn toggles the block state; the button text follows buttonIsBlockDriver
            // through slot 7.
            case 6: {
                // viewModel.blockUnblockDriver
                orderDetailsViewModelJavaLangObjectNull = (orderDetailsViewModel) != (null);
                if (orderDetailsViewModelJavaLangObjectNull) {
                    orderDetailsViewModel.blockUnblockDriver();
                }
                break;
            }
            // btnTips3 selects tip index 2.
            case 3: {
                // viewModel.tipsClick
                orderDetailsViewModelJavaLangObjectNull = (orderDetailsViewModel) != (null);
                if (orderDetailsViewModelJavaLangObjectNull) {



                    orderDetailsViewModel.tipsClick(2);
                }
                break;
            }
        }
    }
}
