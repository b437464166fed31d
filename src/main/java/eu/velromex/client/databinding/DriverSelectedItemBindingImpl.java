/*
 * Binds one selected-driver row: it fills the driver name, rating, vehicle text, estimated price
 * and order-state label, sets the visibility of the top rows and the cancel and no-show buttons,
 * and sends five button clicks to an OrderCallbacks object. Inputs are a driver bid, order type,
 * order state, next-stop index and a LiveData flag. Each setter stores its value, sets one bit in
 * mDirtyFlags and requests a rebind. executeBindings later takes and clears those bits under the
 * object lock, recomputes only the expressions whose input bits are set, and writes the views. An
 * included payment-method binding shares this binding's lifecycle owner, pending state and binding
 * pass.
 */
package eu.velromex.client.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Implementing the click Listener interface lets each OnClickListener built in the constructor
 * call back into _internalCallbackOnClick with its own source id, 1 to 5, and that id picks the
 * callback method.
 */
public class DriverSelectedItemBindingImpl extends DriverSelectedItemBinding implements eu.velromex.client.generated.callback.OnClickListener.Listener {

    /**
     * Declares the one included layout: the view in binding slot 9 hosts payment_method_layout,
     * and that layout's binding is stored in slot 15 of the 21-slot array.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps ids of views that have no bound expressions to slots 16 to 20, so mapBindings still
     * returns them for the superclass fields filled in the private constructor.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 21 is the total slot count; it must equal the 21 passed to mapBindings and exceed the
        // highest slot read in the private constructor, which is 20.
        sIncludes = new ViewDataBinding.IncludedLayouts(21);
        sIncludes.setIncludes(9, 
            new String[] {"payment_method_layout"},
            new int[] {15},
            new int[] {eu.velromex.client.R.layout.payment_method_layout});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(eu.velromex.client.R.id.shadow, 16);
        sViewsWithIds.put(eu.velromex.client.R.id.layoutDriverName, 17);
        sViewsWithIds.put(eu.velromex.client.R.id.chat_buttons, 18);
        sViewsWithIds.put(eu.velromex.client.R.id.row_driver_divider, 19);
        sViewsWithIds.put(eu.velromex.client.R.id.layout_price, 20);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Its visibility follows layoutTopVisibility, so it turns INVISIBLE together with layoutTop
     * when there is no driver bid.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView12;
    /**
     * Child binding for the included payment layout; this binding forwards invalidation, lifecycle
     * owner, payment contract and its binding pass to it.
     */
    @NonNull
    private final eu.velromex.client.databinding.PaymentMethodLayoutBinding mboundView9;
    // listeners
    @NonNull
    private final android.view.View.OnClickListener mCallback15;
    /**
     * mCallback12 to mCallback16 carry source ids 1 to 5 in that order, so the field suffix does
     * not equal the id used in _internalCallbackOnClick.
     */
    @NonNull
    private final android.view.View.OnClickListener mCallback16;
    @NonNull
    private final android.view.View.OnClickListener mCallback12;
    @NonNull
    private final android.view.View.OnClickListener mCallback13;
    @NonNull
    private final android.view.View.OnClickListener mCallback14;
    // OnDirty Flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * mapBindings walks the view tree from root and fills a 21-slot array using sIncludes and
     * sViewsWithIds, then hands that array to the private constructor.
     */
    public DriverSelectedItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private DriverSelectedItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable local slots: LiveData slots 0 and 1, handled in
        // onFieldChange. The cast arguments hand array slots to the superclass view fields in its
        // parameter order, so a slot index here must agree with sIncludes and sViewsWithIds.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[13]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[10]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.view.View) bindings[19]
            , (android.view.View) bindings[11]
            , (android.view.View) bindings[16]
            , (android.widget.TextView) bindings[5]
            );
        // Each bound view has its tag cleared once mapping has found it.
        this.buttonCall.setTag(null);
        this.buttonChat.setTag(null);
        this.cancelBtn.setTag(null);
        this.driverNameTv.setTag(null);
        this.driverNoShowButton.setTag(null);
        this.driverRating.setTag(null);
        this.estimatedPriceTv.setTag(null);
        this.layoutTop.setTag(null);
        this.makeModelTv.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView12 = (android.widget.LinearLayout) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView9 = (eu.velromex.client.databinding.PaymentMethodLayoutBinding) bindings[15];
        // Registers the included binding as a child of this one, so the superclass treats it as
        // part of this binding.
        setContainedBinding(this.mboundView9);
        this.orderStateTv.setTag(null);
        this.paymentLayout.setTag(null);
        this.rowPaymentDivider.setTag(null);
        this.typeAndCarNumberTv.setTag(null);
        // Ties this binding to the root view so it can later be looked up from that view.
        setRootTag(root);
        // listeners
        mCallback15 = new eu.velromex.client.generated.callback.OnClickListener(this, 4);
        mCallback16 = new eu.velromex.client.generated.callback.OnClickListener(this, 5);
        mCallback12 = new eu.velromex.client.generated.callback.OnClickListener(this, 1);
        mCallback13 = new eu.velromex.client.generated.callback.OnClickListener(this, 2);
        mCallback14 = new eu.velromex.client.generated.callback.OnClickListener(this, 3);
        // Runs after the listeners exist, because the first pass, driven by bit 0x200, attaches
        // them to the buttons.
        invalidateAll();
    }

    /**
     * The field starts as all ones and is replaced here, not OR-ed, with 0x200 alone. Every mask
     * tested in executeBindings contains 0x200, so that one bit makes every expression recompute
     * and every view update.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x200L;
        }
        // The child is invalidated too, because its pass runs inside this one through
        // executeBindingsOn.
        mboundView9.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work when this binding has any dirty bit or the child reports pending
     * bindings. The flags are read under the same lock the setters use.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView9.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Dispatches by numeric variable id to the typed setters. Any id other than 7, 19, 20, 11, 17,
     * 21, 6, 18 or 15 returns false, so the caller can tell that this layout has no such variable.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (7 == variableId) {
            setDriverNoShowEnabled((androidx.lifecycle.LiveData<java.lang.Boolean>) variable);
        }
        else if (19 == variableId) {
            setOrderType((eu.velromex.library.repository.model.order.OrderType) variable);
        }
        else if (20 == variableId) {
            setPaymentContract((eu.velromex.client.main.PaymentContract) variable);
        }
        else if (11 == variableId) {
            setLiveOnBoardVisible((androidx.lifecycle.LiveData<java.lang.Boolean>) variable);
        }
        else if (17 == variableId) {
            setOrderCallbacks((eu.velromex.client.main.OrderCallbacks) variable);
        }
        else if (21 == variableId) {
            setPaymentMethod((eu.velromex.library.repository.model.payment.PaymentMethod) variable);
        }
        else if (6 == variableId) {
            setDriverBid((eu.velromex.library.repository.model.order.DriverBid) variable);
        }
        else if (18 == variableId) {
            setOrderState((eu.velromex.library.repository.model.order.OrderState) variable);
        }
        else if (15 == variableId) {
            setNextStopIndex((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * updateLiveDataRegistration moves the observer in local slot 0 from the old LiveData to the
     * new one, so later value changes arrive through onFieldChange. Bit 0x1 feeds masks 0x3c1 and
     * 0x281, which drive only the no-show button.
     */
    @Override
    public void setDriverNoShowEnabled(@Nullable androidx.lifecycle.LiveData<java.lang.Boolean> DriverNoShowEnabled) {
        updateLiveDataRegistration(0, (androidx.lifecycle.LiveData<java.lang.Boolean>) DriverNoShowEnabled);
        this.mDriverNoShowEnabled = DriverNoShowEnabled;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // requestRebind schedules executeBindings rather than running it at once, so several
        // setters called in a row share a single pass.
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    /**
     * Bit 0x4 appears only in mask 0x244, which rebuilds the type-and-car-number text.
     */
    @Override
    public void setOrderType(@Nullable eu.velromex.library.repository.model.order.OrderType OrderType) {
        this.mOrderType = OrderType;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
    /**
     * Bit 0x8 appears only in mask 0x208, which pushes the contract into the included payment
     * binding.
     */
    @Override
    public void setPaymentContract(@Nullable eu.velromex.client.main.PaymentContract PaymentContract) {
        this.mPaymentContract = PaymentContract;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    /**
     * Stores the reference only: it sets no dirty bit, registers no observer and requests no
     * rebind, and executeBindings never reads mLiveOnBoardVisible.
     */
    @Override
    public void setLiveOnBoardVisible(@Nullable androidx.lifecycle.LiveData<java.lang.Boolean> LiveOnBoardVisible) {
        this.mLiveOnBoardVisible = LiveOnBoardVisible;
    }
    /**
     * Bit 0x10 is in no mask in executeBindings. The click handlers read mOrderCallbacks when a
     * click happens, so a new callbacks object applies from the next click without any rebinding.
     */
    @Override
    public void setOrderCallbacks(@Nullable eu.velromex.client.main.OrderCallbacks OrderCallbacks) {
        this.mOrderCallbacks = OrderCallbacks;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    /**
     * Like setLiveOnBoardVisible, this stores the reference only and triggers no pass.
     */
    @Override
    public void setPaymentMethod(@Nullable eu.velromex.library.repository.model.payment.PaymentMethod PaymentMethod) {
        this.mPaymentMethod = PaymentMethod;
    }
    /**
     * Bit 0x40 is in masks 0x240, 0x244 and 0x3c0. They cover the driver texts, price, top-row
     * visibility, type-and-car text and the order-state string.
     */
    @Override
    public void setDriverBid(@Nullable eu.velromex.library.repository.model.order.DriverBid DriverBid) {
        this.mDriverBid = DriverBid;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    /**
     * Bit 0x80 is in masks 0x280, 0x281 and 0x3c0. They cover label colour and background, the
     * cancel button and its divider, the no-show button, and the order-state text.
     */
    @Override
    public void setOrderState(@Nullable eu.velromex.library.repository.model.order.OrderState OrderState) {
        this.mOrderState = OrderState;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    /**
     * Bit 0x100 is only in mask 0x3c0, so a new index rebuilds just the order-state text.
     */
    @Override
    public void setNextStopIndex(int NextStopIndex) {
        this.mNextStopIndex = NextStopIndex;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    /**
     * Passing the owner to the child keeps the included layout's LiveData observers on the same
     * lifecycle as this binding's.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView9.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Called when an observed object changes. localFieldId is the slot given to
     * updateLiveDataRegistration, and a true result makes the superclass schedule a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDriverNoShowEnabled((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeLiveOnBoardVisible((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * A LiveData change is reported with fieldId 0. Any other fieldId returns false and causes no
     * rebind.
     */
    private boolean onChangeDriverNoShowEnabled(androidx.lifecycle.LiveData<java.lang.Boolean> DriverNoShowEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLiveOnBoardVisible(androidx.lifecycle.LiveData<java.lang.Boolean> LiveOnBoardVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Works in three stages: snapshot the bits and inputs, compute each value whose mask
     * intersects the bits, then write only the views whose mask intersects them.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a setter running during this pass sets its bit
        // in the already-cleared field, which leads to a later pass instead of a lost update.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Copying the fields into locals gives the whole pass one consistent set of inputs even if
        // a setter runs meanwhile.
        androidx.lifecycle.LiveData<java.lang.Boolean> driverNoShowEnabled = mDriverNoShowEnabled;
        eu.velromex.library.repository.model.order.OrderType orderType = mOrderType;
        eu.velromex.client.main.PaymentContract paymentContract = mPaymentContract;
        eu.velromex.client.main.OrderCallbacks orderCallbacks = mOrderCallbacks;
        eu.velromex.library.repository.model.order.DriverBid driverBid = mDriverBid;
        eu.velromex.library.repository.model.order.OrderState orderState = mOrderState;
        int nextStopIndex = mNextStopIndex;
        android.text.SpannableStringBuilder driverBidCostEstimateText = null;
        int layoutTopVisibility = 0;
        java.lang.Float driverBidDriverRating = null;
        java.lang.String driverBidDriverFirstName = null;
        boolean driverBidDriverRatingNull = false;
        boolean driverBidDriverFirstNameNull = false;
        java.lang.String driverBidDriverVehiclePlateNumber = null;
        java.lang.String driverBidDriverVehicleModel = null;
        java.lang.String driverBidDriverVehicleMake = null;
        boolean driverBidDriverVehiclePlateNumberNull = false;
        boolean driverBidDriverVehicleModelNull = false;
        boolean driverBidDriverVehicleMakeNull = false;
        android.text.SpannedString typeAndCarNumberInfo = null;
        int estimatedPriceTvVisibility = 0;
        eu.velromex.library.repository.model.order.RequestSequence driverBidRequestSequence = null;
        android.graphics.drawable.Drawable orderStateBackgroundDrawable = null;
        int orderStateTextColor = 0;
        boolean canBeCanceled = false;
        int cancelBtnVisibility = 0;
        java.lang.String orderStateString = null;
        boolean driverNoShowEnabledValue = false;
        java.lang.String driverNameText = null;
        java.lang.String driverRatingText = null;
        java.lang.String makeModelText = null;
        int driverNoShowButtonVisibility = 0;

        // 0x3c4 is the union of driverBid, orderType, orderState, nextStopIndex and the
        // full-refresh bit, which are all inputs of the driver-bid expressions below.
        if ((dirtyFlags & 0x3c4L) != 0) {

            // 0x240 means the bid itself changed or a full refresh is running.
            if ((dirtyFlags & 0x240L) != 0) {

                // read OrderStateUtils.getCostEstimateText(driverBid, root.context, true)
                driverBidCostEstimateText = eu.velromex.client.utils.OrderStateUtilsKt.getCostEstimateText(driverBid, getRoot().getContext(), true);
                // The high bits OR-ed here record which side of a condition was taken. They live
                // only in the local copy and never reach mDirtyFlags, and of these only 0x2000000
                // is tested again, at the LiveData read.
                boolean driverBidNotNull = (driverBid) != (null);
                if((dirtyFlags & 0x240L) != 0) {
                    if(driverBidNotNull) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }
                // read driverBid.costEstimate
                double driverBidCostEstimate = (driverBid != null) ? driverBid.getCostEstimate() : 0.0;
                // read driverBid != null ? View.VISIBLE : View.INVISIBLE
                layoutTopVisibility = ((driverBidNotNull) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                // Example: an estimate of 12.5 gives VISIBLE. Zero, a negative value or a null bid
                // (read as 0.0) gives GONE, which drops the price from the layout. The top row
                // uses INVISIBLE instead, so it keeps its space.
                boolean driverBidCostEstimatePositive = driverBidCostEstimate > 0.0;
                if((dirtyFlags & 0x240L) != 0) {
                    if(driverBidCostEstimatePositive) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
                // read driverBid.costEstimate > 0 ? View.VISIBLE : View.GONE
                estimatedPriceTvVisibility = ((driverBidCostEstimatePositive) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x3c0L) != 0) {
                // The request sequence is read whenever driverBid, orderState or nextStopIndex
                // changes, because the order-state string needs it. A null bid leaves it null.
                if((driverBid) != (null)) {
                    // read driverBid.requestSequence
                    driverBidRequestSequence = driverBid.getRequestSequence();
                }
            }
            // The driver object is fetched for mask 0x244 because the type-and-car text depends on
            // both driver and orderType. getTypeAndCarNumberInfo is then called even when the
            // driver is null. The name, rating and vehicle reads nested below run only when the
            // bid itself changed.
            if ((dirtyFlags & 0x244L) != 0) {
                eu.velromex.library.repository.model.order.OrderDriver driverBidDriver = null;
                if((driverBid) != (null)) {
                    // read driverBid.driver
                    driverBidDriver = driverBid.getDriver();
                }
                if ((dirtyFlags & 0x240L) != 0) {
                    eu.velromex.library.repository.model.account.VehicleModel driverBidDriverVehicle = null;
                    // A null driver leaves rating, vehicle and first name null, and the matching
                    // null flags make them fall back to defaults later.
                    if((driverBidDriver) != (null)) {
                        driverBidDriverRating = driverBidDriver.getRating();
                        driverBidDriverVehicle = driverBidDriver.getVehicle();
                        driverBidDriverFirstName = driverBidDriver.getFirstName();
                    }
                    driverBidDriverRatingNull = (driverBidDriverRating) == (null);
                    driverBidDriverFirstNameNull = (driverBidDriverFirstName) == (null);
                    if((dirtyFlags & 0x240L) != 0) {
                        if(driverBidDriverRatingNull) {
                                dirtyFlags |= 0x20000000L;
                        }
                        else {
                                dirtyFlags |= 0x10000000L;
                        }
                    }
                    if((dirtyFlags & 0x240L) != 0) {
                        if(driverBidDriverFirstNameNull) {
                                dirtyFlags |= 0x800L;
                        }
                        else {
                                dirtyFlags |= 0x400L;
                        }
                    }
                    // A null vehicle leaves plate, model and make null, so all three later become
                    // empty strings.
                    if((driverBidDriverVehicle) != (null)) {
                        driverBidDriverVehiclePlateNumber = driverBidDriverVehicle.getPlateNumber();
                        driverBidDriverVehicleModel = driverBidDriverVehicle.getModel();
                        driverBidDriverVehicleMake = driverBidDriverVehicle.getMake();
                    }
                    driverBidDriverVehiclePlateNumberNull = (driverBidDriverVehiclePlateNumber) == (null);
                    driverBidDriverVehicleModelNull = (driverBidDriverVehicleModel) == (null);
                    driverBidDriverVehicleMakeNull = (driverBidDriverVehicleMake) == (null);
                    if((dirtyFlags & 0x240L) != 0) {
                        if(driverBidDriverVehiclePlateNumberNull) {
                                dirtyFlags |= 0x200000L;
                        }
                        else {
                                dirtyFlags |= 0x100000L;
                        }
                    }
                    if((dirtyFlags & 0x240L) != 0) {
                        if(driverBidDriverVehicleModelNull) {
                                dirtyFlags |= 0x20000L;
                        }
                        else {
                                dirtyFlags |= 0x10000L;
                        }
                    }
                    if((dirtyFlags & 0x240L) != 0) {
                        if(driverBidDriverVehicleMakeNull) {
                                dirtyFlags |= 0x8000L;
                        }
                        else {
                                dirtyFlags |= 0x4000L;
                        }
                    }
                }

                // read OrderStateUtils.getTypeAndCarNumberInfo(driverBid.driver, orderType, root.context)
                typeAndCarNumberInfo = eu.velromex.client.utils.OrderStateUtilsKt.getTypeAndCarNumberInfo(driverBidDriver, orderType, (getRoot().getContext()));
            }
        }
        // 0x3c1 adds the driverNoShowEnabled bit to the order-related inputs.
        if ((dirtyFlags & 0x3c1L) != 0) {

            // Runs on a state change or full refresh. ContextCompat.getColor turns the colour
            // resource id from textColorRunningId into a colour int, using the root view's
            // context.
            if ((dirtyFlags & 0x280L) != 0) {

                // read OrderStateUtils.textColorRunningId(orderState)
                int orderStateTextColorRunningId = eu.velromex.client.utils.OrderStateUtilsKt.textColorRunningId(orderState);
                // read OrderStateUtils.backgroundDrawable(orderState, root.context)
                orderStateBackgroundDrawable = eu.velromex.client.utils.OrderStateUtilsKt.backgroundDrawable(orderState, getRoot().getContext());
                // read ContextCompat.getColor(root.context, textColorRunningId)
                orderStateTextColor = androidx.core.content.ContextCompat.getColor(getRoot().getContext(), orderStateTextColorRunningId);
            }
            // canBeCanceled is also computed when only the LiveData flag changed, because the
            // no-show visibility is the AND of both values.
            if ((dirtyFlags & 0x281L) != 0) {

                // read OrderStateUtils.canBeCanceled(orderState)
                canBeCanceled = eu.velromex.client.utils.OrderStateUtilsKt.canBeCanceled(orderState);
                // Bit 0x2000000 marks canBeCanceled as true and gates the LiveData read below. The
                // flag's value is therefore read only when cancelling is possible, matching a
                // short-circuit AND.
                if((dirtyFlags & 0x281L) != 0) {
                    if(canBeCanceled) {
                            dirtyFlags |= 0x2000000L;
                    }
                    else {
                            dirtyFlags |= 0x1000000L;
                    }
                }
                if((dirtyFlags & 0x280L) != 0) {
                    if(canBeCanceled) {
                            dirtyFlags |= 0x8000000L;
                    }
                    else {
                            dirtyFlags |= 0x4000000L;
                    }
                }
                // cancelBtnVisibility is set only for mask 0x280. Its default of 0 equals
                // View.VISIBLE, which is why the cancel-button write is gated by the same mask and
                // skipped when only bit 0x1 changed.
                if ((dirtyFlags & 0x280L) != 0) {
                    // read canBeCanceled ? View.VISIBLE : View.GONE
                    cancelBtnVisibility = ((canBeCanceled) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
            }
        }
        // Rebuilt from orderState, the bid's request sequence and nextStopIndex. The int index is
        // boxed to an Integer for the string function.
        if ((dirtyFlags & 0x3c0L) != 0) {
            // read OrderStateUtils.string(orderState, driverBid.requestSequence, nextStopIndex)
            orderStateString = eu.velromex.client.utils.OrderStateUtilsKt.string(orderState, driverBidRequestSequence, java.lang.Integer.valueOf(nextStopIndex));
        }
        // safeUnbox turns a null LiveData reference or a null current value into false.
        if ((dirtyFlags & 0x2000000L) != 0) {
            // read driverNoShowEnabled.getValue()
            driverNoShowEnabledValue = androidx.databinding.ViewDataBinding.safeUnbox((driverNoShowEnabled != null) ? driverNoShowEnabled.getValue() : null);
        }
        // Null name, make, model and plate each become an empty string, so the views never get
        // null text from these expressions.
        if ((dirtyFlags & 0x240L) != 0) {

            // read driverBid.driver.firstName ?: ""
            driverNameText = ((driverBidDriverFirstNameNull) ? ("") : (driverBidDriverFirstName));
            // Feeds the make-model line, built as make, a space, model, a bullet and plate.
            // Example: make "M", model null and plate "AB12" give "M  • AB12", with two spaces
            // because the empty model still sits between the separators.
            java.lang.String driverBidDriverVehicleMakeText = ((driverBidDriverVehicleMakeNull) ? ("") : (driverBidDriverVehicleMake));
            java.lang.String driverBidDriverVehicleModelText = ((driverBidDriverVehicleModelNull) ? ("") : (driverBidDriverVehicleModel));
            java.lang.String driverBidDriverVehiclePlateNumberText = ((driverBidDriverVehiclePlateNumberNull) ? ("") : (driverBidDriverVehiclePlateNumber));
            // Example: a rating of 4.567f is formatted "%.2f" into "4.57", and a null rating
            // becomes 0.0f and so "0.00". String.format without a locale uses the default locale,
            // so some devices show a comma as the separator.
            float driverBidDriverRatingValue = ((driverBidDriverRatingNull) ? (0.0f) : (driverBidDriverRating.floatValue()));

            // read String.format("%.2f", driverBid.driver.rating ?: 0f)
            driverRatingText = java.lang.String.format("%.2f", java.lang.Float.valueOf(driverBidDriverRatingValue));
            // read make + " " + model + " • " + plateNumber
            makeModelText = (((((((driverBidDriverVehicleMakeText) + (" "))) + (driverBidDriverVehicleModelText))) + (" \u2022 "))) + (driverBidDriverVehiclePlateNumberText);
        }
        // Example: a cancellable state with the LiveData holding true gives VISIBLE. A false or
        // null value, or a state that cannot be cancelled, gives GONE.
        if ((dirtyFlags & 0x281L) != 0) {

            // read canBeCanceled && (driverNoShowEnabled.getValue() ?: false)
            boolean canBeCanceledAndDriverNoShowEnabled = canBeCanceled && driverNoShowEnabledValue;
            if((dirtyFlags & 0x281L) != 0) {
                if(canBeCanceledAndDriverNoShowEnabled) {
                        dirtyFlags |= 0x800000L;
                }
                else {
                        dirtyFlags |= 0x400000L;
                }
            }
            // read canBeCanceled && (driverNoShowEnabled.getValue() ?: false) ? View.VISIBLE : View.GONE
            driverNoShowButtonVisibility = ((canBeCanceledAndDriverNoShowEnabled) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0x200L) != 0) {

            // Runs only on a full refresh. The listeners are attached once and need no
            // reattaching, because they read mOrderCallbacks at click time.
            this.buttonCall.setOnClickListener(mCallback13);
            this.buttonChat.setOnClickListener(mCallback12);
            this.cancelBtn.setOnClickListener(mCallback15);
            this.driverNoShowButton.setOnClickListener(mCallback16);
            this.estimatedPriceTv.setOnClickListener(mCallback14);
            // The included payment layout is always configured with canChange false and
            // hideDiscount true, and this happens only on a full refresh.
            this.mboundView9.setCanChange(false);
            this.mboundView9.setHideDiscount(true);
        }
        // Cancel button and payment divider share one visibility, so the divider disappears
        // exactly when cancelling is not possible.
        if ((dirtyFlags & 0x280L) != 0) {

            this.cancelBtn.setVisibility(cancelBtnVisibility);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.orderStateTv, orderStateBackgroundDrawable);
            this.orderStateTv.setTextColor(orderStateTextColor);
            this.rowPaymentDivider.setVisibility(cancelBtnVisibility);
        }
        // Every value written here was computed under the same 0x240 mask above, so none of them
        // is stale or left at its default.
        if ((dirtyFlags & 0x240L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.driverNameTv, driverNameText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.driverRating, driverRatingText);
            // The cost estimate comes as a SpannableStringBuilder, so any styling spans it carries
            // reach the view.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.estimatedPriceTv, driverBidCostEstimateText);
            this.estimatedPriceTv.setVisibility(estimatedPriceTvVisibility);
            this.layoutTop.setVisibility(layoutTopVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.makeModelTv, makeModelText);
            this.mboundView12.setVisibility(layoutTopVisibility);
        }
        // Gated by 0x281 so that a change to the LiveData flag alone still updates this button.
        if ((dirtyFlags & 0x281L) != 0) {

            this.driverNoShowButton.setVisibility(driverNoShowButtonVisibility);
        }
        // The contract is pushed into the child before executeBindingsOn, so the child's pass in
        // this same call already sees it.
        if ((dirtyFlags & 0x208L) != 0) {

            this.mboundView9.setPaymentContract(paymentContract);
        }
        // Also written when only driverBid changed, since the request sequence taken from the bid
        // is part of this text.
        if ((dirtyFlags & 0x3c0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.orderStateTv, orderStateString);
        }
        // Written when the bid or the order type changed, the two inputs of the type-and-car text.
        if ((dirtyFlags & 0x244L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.typeAndCarNumberTv, typeAndCarNumberInfo);
        }
        // Runs the child's pending bindings inside this pass, so the included layout updates at
        // the same time as this one.
        executeBindingsOn(mboundView9);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Routes a click by the source id given to each listener in the constructor; an id without
        // a case does nothing.
        switch(sourceId) {
            // Id 1 belongs to mCallback12, which is attached to the chat button.
            case 1: {
                // localize variables for thread safety
                // orderCallbacks
                eu.velromex.client.main.OrderCallbacks orderCallbacks = mOrderCallbacks;
                // orderCallbacks != null
                boolean orderCallbacksJavaLangObjectNull = false;



                // The field is read once into a local, so the null check and the call use the same
                // reference. With no callbacks set, the click does nothing.
                orderCallbacksJavaLangObjectNull = (orderCallbacks) != (null);
                if (orderCallbacksJavaLangObjectNull) {


                    orderCallbacks.onChatClick();
                }
                break;
            }
            // Id 2 belongs to mCallback13, which is attached to the call button.
            case 2: {
                // localize variables for thread safety
                // orderCallbacks
                eu.velromex.client.main.OrderCallbacks orderCallbacks = mOrderCallbacks;
                // orderCallbacks != null
                boolean orderCallbacksJavaLangObjectNull = false;



                orderCallbacksJavaLangObjectNull = (orderCallbacks) != (null);
                if (orderCallbacksJavaLangObjectNull) {


                    orderCallbacks.onCallClick();
                }
                break;
            }
            // Id 3 belongs to mCallback14, which is attached to the estimated-price text, so
            // tapping the price opens the payment action.
            case 3: {
                // localize variables for thread safety
                // orderCallbacks
                eu.velromex.client.main.OrderCallbacks orderCallbacks = mOrderCallbacks;
                // orderCallbacks != null
                boolean orderCallbacksJavaLangObjectNull = false;



                orderCallbacksJavaLangObjectNull = (orderCallbacks) != (null);
                if (orderCallbacksJavaLangObjectNull) {


                    orderCallbacks.onOrderPaymentClick();
                }
                break;
            }
            // Id 4 comes from the cancel button and calls onOrderCancel with false.
            case 4: {
                // localize variables for thread safety
                // orderCallbacks
                eu.velromex.client.main.OrderCallbacks orderCallbacks = mOrderCallbacks;
                // orderCallbacks != null
                boolean orderCallbacksJavaLangObjectNull = false;



                orderCallbacksJavaLangObjectNull = (orderCallbacks) != (null);
                if (orderCallbacksJavaLangObjectNull) {


                    orderCallbacks.onOrderCancel(false);
                }
                break;
            }
            // Id 5 comes from the no-show button and calls the same onOrderCancel with true, which
            // is the only difference from the cancel button's click.
            case 5: {
                // localize variables for thread safety
                // orderCallbacks
                eu.velromex.client.main.OrderCallbacks orderCallbacks = mOrderCallbacks;
                // orderCallbacks != null
                boolean orderCallbacksJavaLangObjectNull = false;



                orderCallbacksJavaLangObjectNull = (orderCallbacks) != (null);
                if (orderCallbacksJavaLangObjectNull) {


                    orderCallbacks.onOrderCancel(true);
                }
                break;
            }
        }
    }
}
