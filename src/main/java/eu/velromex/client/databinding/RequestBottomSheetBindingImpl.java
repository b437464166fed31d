/*
 * Binds the request bottom sheet layout to an OrderStartViewModel (the model variable) and a
 * MainViewModel. It pushes their LiveData and ObservableField values into the sheet's views and
 * forwards four view clicks back to the model. Setters and observer callbacks only set bits in the
 * shared mDirtyFlags word and request a rebind. executeBindings later snapshots those bits, reads
 * only the values whose bits are set, registers observers on them and applies the results to the
 * views. Some results depend on earlier ones, so that pass sets extra high bits in its local copy
 * to pick which dependent values to read next. Two included payment method layouts receive the
 * same payment contract and are rebound at the end of each pass.
 */
package eu.velromex.client.databinding;

import android.graphics.drawable.Drawable;
import android.text.SpannedString;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import eu.velromex.client.BR;
import eu.velromex.client.R;
import eu.velromex.client.main.MainViewModel;
import eu.velromex.client.main.PaymentContract;
import eu.velromex.client.main.order.start.OrderStartViewModel;
import eu.velromex.client.utils.BuildConfigHelper;
import eu.velromex.client.utils.OrderStateUtilsKt;
import eu.velromex.client.utils.TransferUtilsKt;
import eu.velromex.client.widget.BottomSheetTab;
import eu.velromex.client.widget.OrderBidsGroup;
import eu.velromex.library.repository.model.order.Address;
import eu.velromex.library.repository.model.order.DriverBid;
import eu.velromex.library.repository.model.order.DriversNearby;
import eu.velromex.library.repository.model.order.OrderType;
import eu.velromex.library.repository.model.payment.PaymentMethod;

import java.util.List;

import kotlin.Triple;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Implements the callback Listener so that each of the four click listeners built in the
 * constructor reports back through _internalCallbackOnClick. That method reads the model at click
 * time, not at bind time.
 */
public class RequestBottomSheetBindingImpl extends RequestBottomSheetBinding implements eu.velromex.client.generated.callback.OnClickListener.Listener {

    /**
     * Describes which layouts are included and where they sit; mapBindings uses it to create the
     * binding objects for the included payment method layouts and place them in the bindings
     * array.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view IDs that carry no binding expressions to their fixed slots, 14 to 29, in the
     * bindings array, so the constructor can hand those views to the base class as plain
     * references.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 30 is the size of the bindings array: slots 0 to 13 hold tagged views and included
        // bindings, and slots 14 to 29 hold the views found by ID below.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(30);
        // The view in slot 3, kept as mboundView3, contains a payment_method_layout include whose
        // binding goes to slot 12 and becomes the paymentMethodLayout field passed to the base
        // class.
        sIncludes.setIncludes(3, 
            new String[] {"payment_method_layout"},
            new int[] {12},
            new int[] {eu.velromex.client.R.layout.payment_method_layout});
        // A second payment_method_layout include sits inside the view in slot 8; its binding lands
        // in slot 13 and is kept only in this class as mboundView8, so both includes are handled
        // side by side throughout.
        sIncludes.setIncludes(8, 
            new String[] {"payment_method_layout"},
            new int[] {13},
            new int[] {eu.velromex.client.R.layout.payment_method_layout});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(eu.velromex.client.R.id.topExpandableArea, 14);
        sViewsWithIds.put(eu.velromex.client.R.id.dragIcon, 15);
        sViewsWithIds.put(eu.velromex.client.R.id.extraSpace, 16);
        sViewsWithIds.put(eu.velromex.client.R.id.tabLayoutParent, 17);
        sViewsWithIds.put(eu.velromex.client.R.id.scrollView, 18);
        sViewsWithIds.put(eu.velromex.client.R.id.dummySpacer, 19);
        sViewsWithIds.put(eu.velromex.client.R.id.body_expandable_area, 20);
        sViewsWithIds.put(eu.velromex.client.R.id.transferForm, 21);
        sViewsWithIds.put(eu.velromex.client.R.id.layoutComfort, 22);
        sViewsWithIds.put(eu.velromex.client.R.id.taxiPreOrderItem, 23);
        sViewsWithIds.put(eu.velromex.client.R.id.rideComfortPreOrderItem, 24);
        sViewsWithIds.put(eu.velromex.client.R.id.layoutPremium, 25);
        sViewsWithIds.put(eu.velromex.client.R.id.ridePremiumPreOrderItem, 26);
        sViewsWithIds.put(eu.velromex.client.R.id.row_driver1, 27);
        sViewsWithIds.put(eu.velromex.client.R.id.viewLoading, 28);
        sViewsWithIds.put(eu.velromex.client.R.id.loadingIndicator, 29);
    }
    // dirty flags, all set until the first binding pass
    private long mDirtyFlags = 0xffffffffffffffffL;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView3;
    /**
     * Binding for the payment layout included inside slot 8. It gets the same payment contract and
     * fixed flags as paymentMethodLayout, and its pending state, lifecycle owner and invalidation
     * follow this binding's.
     */
    @Nullable
    private final eu.velromex.client.databinding.PaymentMethodLayoutBinding mboundView8;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback25;
    @Nullable
    private final android.view.View.OnClickListener mCallback26;
    @Nullable
    private final android.view.View.OnClickListener mCallback23;
    @Nullable
    private final android.view.View.OnClickListener mCallback24;

    /**
     * Public entry point: mapBindings walks the root views and fills a 30-slot array from the
     * include and ID tables above, and the private constructor then distributes that array.
     */
    public RequestBottomSheetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View[] roots) {
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 30, sIncludes, sViewsWithIds));
    }
    private RequestBottomSheetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // 17 is the number of observable fields this binding can track. It matches localFieldId
        // cases 0 to 16 in onFieldChange and the slots passed to updateRegistration and
        // updateLiveDataRegistration.
        super(bindingComponent, roots[0], 17
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.RelativeLayout) bindings[2]
            , (eu.velromex.client.widget.OrderBidsGroup) bindings[11]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.view.View) bindings[15]
            , (android.view.View) bindings[19]
            , (android.view.View) bindings[16]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.ProgressBar) bindings[29]
            , (android.widget.Button) bindings[7]
            , (android.widget.Button) bindings[9]
            , (eu.velromex.client.databinding.PaymentMethodLayoutBinding) bindings[12]
            , (android.widget.TextView) bindings[5]
            , (eu.velromex.client.widget.PreOrderItem) bindings[24]
            , (eu.velromex.client.widget.PreOrderItem) bindings[26]
            , (android.view.View) bindings[27]
            , (eu.velromex.client.widget.LockableNestedScrollView) bindings[18]
            , (com.google.android.material.tabs.TabLayout) bindings[1]
            , (com.google.android.material.card.MaterialCardView) bindings[17]
            , (eu.velromex.client.widget.PreOrderItem) bindings[23]
            , (android.widget.LinearLayout) bindings[14]
            , (eu.velromex.client.widget.transfer.TransferForm) bindings[21]
            , (android.view.View) bindings[28]
            );
        // Bound views are located through tags during mapBindings; each tag is reset to null here
        // once the view reference has been captured.
        this.bottomSheetContainer.setTag(null);
        this.buttonLoadingView.setTag(null);
        this.cardDestination.setTag(null);
        this.cardDrivers.setTag(null);
        this.cardEstimations.setTag(null);
        this.destEt.setTag(null);
        this.hasActiveTransferTv.setTag(null);
        // The LinearLayout in slot 3 only hosts the first include; executeBindings never updates
        // it.
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView8 = (eu.velromex.client.databinding.PaymentMethodLayoutBinding) bindings[13];
        // setContainedBinding makes this binding the include's parent, so the include's rebind
        // requests are driven from here.
        setContainedBinding(this.mboundView8);
        this.nextBtn.setTag(null);
        this.orderTaxiBtn.setTag(null);
        setContainedBinding(this.paymentMethodLayout);
        this.pickupEt.setTag(null);
        this.tabLayout.setTag(null);
        setRootTag(roots);
        // listeners
        mCallback25 = new eu.velromex.client.generated.callback.OnClickListener(this, 3);
        // Source ids are 1 for the active-transfer text, 2 for the pickup field, 3 for the
        // destination field and 4 for the order button; they are attached to views in
        // executeBindings only when the full-invalidate bit is set.
        mCallback26 = new eu.velromex.client.generated.callback.OnClickListener(this, 4);
        mCallback23 = new eu.velromex.client.generated.callback.OnClickListener(this, 1);
        mCallback24 = new eu.velromex.client.generated.callback.OnClickListener(this, 2);
        // Must come after the listener fields are assigned, because the first binding pass
        // triggered by this call attaches those listeners to the views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags with the single full-invalidate bit 0x80000 instead of OR-ing
                // it in, which also overwrites the all-ones start value. Every mask in
                // executeBindings that is keyed on observed fields or variables includes this bit,
                // so one pass recomputes everything.
                mDirtyFlags = 0x80000L;
        }
        // The includes are invalidated together with this binding so their values are rebound in
        // the same pass; requestRebind then schedules executeBindings rather than running it
        // immediately.
        paymentMethodLayout.invalidateAll();
        mboundView8.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work if this binding has any dirty bit left or if either include still has
     * pending bindings; a cleared mDirtyFlags alone does not mean the included views are current.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (paymentMethodLayout.hasPendingBindings()) {
            return true;
        }
        if (mboundView8.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Routes variables by their BR id: 14 is the model and 12 the main view model, the same ids
     * the setters pass to notifyPropertyChanged. Any other id leaves the binding untouched and
     * returns false, and a value of the wrong type fails on the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (14 == variableId) {
            setModel((eu.velromex.client.main.order.start.OrderStartViewModel) variable);
        }
        else if (12 == variableId) {
            setMainViewModel((eu.velromex.client.main.MainViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the model and sets bit 0x20000, which opens every section that reads from the model
     * on the next pass, then schedules that pass. Observer registrations move to the new model's
     * LiveData during executeBindings, not here.
     */
    @Override
    public void setModel(@Nullable eu.velromex.client.main.order.start.OrderStartViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x20000L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    /**
     * Same pattern with bit 0x40000, which opens the sections that read destinationAddress,
     * pickupAddress and orderType from this object. It is separate from the model's own
     * mainViewModel, which the model sections read.
     */
    @Override
    public void setMainViewModel(@Nullable eu.velromex.client.main.MainViewModel MainViewModel) {
        this.mMainViewModel = MainViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x40000L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    /**
     * Passes the owner on to both includes, so any LiveData they observe follows the same
     * lifecycle. LiveData registered here is observed only while an owner is set.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        paymentMethodLayout.setLifecycleOwner(lifecycleOwner);
        mboundView8.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Dispatches an observer callback by the registration slot used in executeBindings to the
     * handler that sets that slot's dirty bit: bit n for slot n, e.g. slot 8 gives 0x100.
     * Returning true tells the base class to schedule a rebind; unknown slots return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMainViewModelDestinationAddress((androidx.lifecycle.MutableLiveData<eu.velromex.library.repository.model.order.Address>) object, fieldId);
            case 1 :
                return onChangeModelCurrentBottomSheetTab((androidx.lifecycle.MutableLiveData<eu.velromex.client.widget.BottomSheetTab>) object, fieldId);
            case 2 :
                return onChangeModelMainViewModelPaymentMethod((androidx.databinding.ObservableField<eu.velromex.library.repository.model.payment.PaymentMethod>) object, fieldId);
            case 3 :
                return onChangeModelDriversBids((androidx.lifecycle.MutableLiveData<kotlin.Triple<java.util.List<eu.velromex.library.repository.model.order.DriverBid>,java.util.List<eu.velromex.library.repository.model.order.DriverBid>,java.util.List<eu.velromex.library.repository.model.order.DriverBid>>>) object, fieldId);
            case 4 :
                return onChangeMainViewModelPickupAddress((androidx.lifecycle.MutableLiveData<eu.velromex.library.repository.model.order.Address>) object, fieldId);
            case 5 :
                return onChangeModelAnimationInProgress((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onChangeModelMainViewModelOrderType((androidx.lifecycle.MutableLiveData<eu.velromex.library.repository.model.order.OrderType>) object, fieldId);
            case 7 :
                return onChangeModelAcceptTimeout((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 8 :
                return onChangePaymentMethodLayout((eu.velromex.client.databinding.PaymentMethodLayoutBinding) object, fieldId);
            case 9 :
                return onChangeModelFetchingDriversNearby((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 10 :
                return onChangeModelIsPreOrderVisible((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 11 :
                return onChangeModelRidePremiumBidsEnabled((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 12 :
                return onChangeModelDriverNearby((androidx.lifecycle.MutableLiveData<eu.velromex.library.repository.model.order.DriversNearby>) object, fieldId);
            case 13 :
                return onChangeModelRequestLoading((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 14 :
                return onChangeModelRideBidsEnabled((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 15 :
                return onChangeMainViewModelOrderType((androidx.lifecycle.MutableLiveData<eu.velromex.library.repository.model.order.OrderType>) object, fieldId);
            case 16 :
                return onChangeModelIsDriversListCardVisible((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler reacts only to BR._all, the id reported when the whole observed value changes,
     * as LiveData updates do; a change reported for a single property id is ignored and triggers
     * no rebind.
     */
    private boolean onChangeMainViewModelDestinationAddress(androidx.lifecycle.MutableLiveData<eu.velromex.library.repository.model.order.Address> MainViewModelDestinationAddress, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelCurrentBottomSheetTab(androidx.lifecycle.MutableLiveData<eu.velromex.client.widget.BottomSheetTab> ModelCurrentBottomSheetTab, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelMainViewModelPaymentMethod(androidx.databinding.ObservableField<eu.velromex.library.repository.model.payment.PaymentMethod> ModelMainViewModelPaymentMethod, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelDriversBids(androidx.lifecycle.MutableLiveData<kotlin.Triple<java.util.List<eu.velromex.library.repository.model.order.DriverBid>,java.util.List<eu.velromex.library.repository.model.order.DriverBid>,java.util.List<eu.velromex.library.repository.model.order.DriverBid>>> ModelDriversBids, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMainViewModelPickupAddress(androidx.lifecycle.MutableLiveData<eu.velromex.library.repository.model.order.Address> MainViewModelPickupAddress, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelAnimationInProgress(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ModelAnimationInProgress, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 6 watches the orderType reached through model.mainViewModel, which feeds the bid flags
     * on cardDrivers. Slot 15 below watches orderType on the mainViewModel variable, which feeds
     * the order button text.
     */
    private boolean onChangeModelMainViewModelOrderType(androidx.lifecycle.MutableLiveData<eu.velromex.library.repository.model.order.OrderType> ModelMainViewModelOrderType, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelAcceptTimeout(androidx.lifecycle.MutableLiveData<java.lang.Integer> ModelAcceptTimeout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 8 is the first include itself. Its bit 0x100 appears in no section mask, so an include
     * change only marks this binding pending, and the include is brought up to date by
     * executeBindingsOn at the end of the pass.
     */
    private boolean onChangePaymentMethodLayout(eu.velromex.client.databinding.PaymentMethodLayoutBinding PaymentMethodLayout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelFetchingDriversNearby(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ModelFetchingDriversNearby, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelIsPreOrderVisible(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ModelIsPreOrderVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelRidePremiumBidsEnabled(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ModelRidePremiumBidsEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelDriverNearby(androidx.lifecycle.MutableLiveData<eu.velromex.library.repository.model.order.DriversNearby> ModelDriverNearby, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelRequestLoading(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ModelRequestLoading, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelRideBidsEnabled(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ModelRideBidsEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMainViewModelOrderType(androidx.lifecycle.MutableLiveData<eu.velromex.library.repository.model.order.OrderType> MainViewModelOrderType, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelIsDriversListCardVisible(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ModelIsDriversListCardVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs one binding pass. Each section is guarded by a mask of dirty bits and runs when any
     * field it reads or any variable it depends on changed; bit 0x80000 opens all of them. Bits
     * above 0x80000 are set only on the local copy, where they carry branch decisions to later
     * sections.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock, so a change that arrives while views are
        // being updated sets fresh bits and gets its own pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        OrderStartViewModel model = mModel;
        MainViewModel mainViewModel = mMainViewModel;
        boolean ridePremiumBidsEnabledValue = false;
        boolean rideBidsEnabledValue = false;
        Triple<List<DriverBid>, List<DriverBid>, List<DriverBid>> modelDriversBidsValue = null;
        Boolean modelIsDriversListCardVisibleValue = null;
        PaymentMethod modelMainViewModelPaymentMethodGet = null;
        PaymentContract modelPaymentContract = null;
        boolean hasRideComfortDrivers = false;
        boolean preOrderVisibleValue = false;
        MutableLiveData<OrderType> modelMainViewModelOrderType = null;
        Function1<DriverBid, Unit> modelDriverBidAcceptClickListener = null;
        boolean hasRidePremiumDrivers = false;
        int requestLoadingVisibility = 0;
        boolean isTransfer = false;
        MainViewModel modelMainViewModel = null;
        int driversListCardVisibility = 0;
        String destinationHint = null;
        int acceptTimeoutValue = 0;
        DriversNearby modelDriverNearbyValue = null;
        int tabLayoutVisibility = 0;
        int orderTaxiBtnTextColor = 0;
        boolean hasDrivers = false;
        OrderType modelMainViewModelOrderTypeValue = null;
        boolean isDefaultOrderType = false;
        MutableLiveData<Boolean> modelIsDriversListCardVisible = null;
        boolean driversListCardVisibleValue = false;
        Drawable orderTaxiBtnBackground = null;
        int nextBtnVisibility = 0;

        // Opens for any dirty bit except 0x1 (destination address) and 0x100 (the first include).
        // The sections inside compute model-derived values, some of which also feed the pickup
        // text and button text that depend on mainViewModel.
        if ((dirtyFlags & 0xffefeL) != 0) {

            // Runs when the tab, the pickup address or the animation flag changed, or any variable
            // changed, because showPickupAddress needs isTransfer. Registering slot 1 moves the
            // observer onto the current tab LiveData; a null model passes null to isTransfer.
            if ((dirtyFlags & 0xe0032L) != 0) {
                MutableLiveData<BottomSheetTab> modelCurrentBottomSheetTab = null;
                if (model != null) {
                    // read model.currentBottomSheetTab
                    modelCurrentBottomSheetTab = model.getCurrentBottomSheetTab();
                }
                updateLiveDataRegistration(1, modelCurrentBottomSheetTab);
                // read TransferUtilsKt.isTransfer(model.currentBottomSheetTab.getValue())
                isTransfer = TransferUtilsKt.isTransfer(modelCurrentBottomSheetTab != null ? modelCurrentBottomSheetTab.getValue() : null);
                if ((dirtyFlags & 0xa0002L) != 0) {
                    if (isTransfer) {
                        dirtyFlags |= 0x80000200000L;
                    } else {
                        dirtyFlags |= 0x40000100000L;
                    }
                }
                // Bit 0x2000000 is the only way the animationInProgress section runs, so that
                // value is read only when isTransfer is true; otherwise 0x1000000 is set.
                if ((dirtyFlags & 0xe0032L) != 0) {
                    if (isTransfer) {
                        dirtyFlags |= 0x2000000L;
                    } else {
                        dirtyFlags |= 0x1000000L;
                    }
                }
                // The hint and the next button depend on the tab alone, so this narrower mask
                // leaves them untouched when only the pickup address or the animation flag
                // changed. With isTransfer true the next button is VISIBLE and the hint is
                // hint_destination; otherwise it is GONE and where_are_u_going.
                if ((dirtyFlags & 0xa0002L) != 0) {
                    // read isTransfer ? View.VISIBLE : View.GONE
                    nextBtnVisibility = isTransfer ? View.VISIBLE : View.GONE;
                    // read isTransfer ? R.string.hint_destination : R.string.where_are_u_going
                    destinationHint = isTransfer ? destEt.getResources().getString(R.string.hint_destination) : destEt.getResources().getString(R.string.where_are_u_going);
                }
            }

            // The payment contract and the bid accept listener come from plain getters with no
            // observer, so they are refreshed only when the model is replaced or everything is
            // invalidated. Swapping them inside the same model does not reach the views.
            if ((dirtyFlags & 0xa0000L) != 0) {
                if (model != null) {
                    // read model.paymentContract
                    modelPaymentContract = model.getPaymentContract();
                    // read model.driverBidAcceptClickListener
                    modelDriverBidAcceptClickListener = model.getDriverBidAcceptClickListener();
                }
            }

            // Slot 3 observes the bids LiveData; its value, a Triple of three DriverBid lists,
            // goes to cardDrivers unchanged and is null when the model or the value is null.
            if ((dirtyFlags & 0xa0008L) != 0) {
                MutableLiveData<Triple<List<DriverBid>, List<DriverBid>, List<DriverBid>>> modelDriversBids = null;
                if (model != null) {
                    // read model.driversBids
                    modelDriversBids = model.getDriversBids();
                }
                updateLiveDataRegistration(3, modelDriversBids);
                if (modelDriversBids != null) {
                    // read model.driversBids.getValue()
                    modelDriversBidsValue = modelDriversBids.getValue();
                }
            }

            // Reads the main view model held by the model, not the mainViewModel variable; it
            // serves the payment method section (bit 0x4) and the order type section (bit 0x40)
            // below.
            if ((dirtyFlags & 0xa0044L) != 0) {
                if (model != null) {
                    // read model.mainViewModel
                    modelMainViewModel = model.getMainViewModel();
                }

                if ((dirtyFlags & 0xa0004L) != 0) {
                    ObservableField<PaymentMethod> modelMainViewModelPaymentMethod = null;
                    if (modelMainViewModel != null) {
                        // read model.mainViewModel.paymentMethod
                        modelMainViewModelPaymentMethod = modelMainViewModel.getPaymentMethod();
                    }
                    // paymentMethod is an ObservableField, so it is registered under slot 2 with
                    // updateRegistration rather than the LiveData variant.
                    updateRegistration(2, modelMainViewModelPaymentMethod);
                    if (modelMainViewModelPaymentMethod != null) {
                        // read model.mainViewModel.paymentMethod.get()
                        modelMainViewModelPaymentMethodGet = modelMainViewModelPaymentMethod.get();
                    }
                }

                // Works out whether the order type observed under slot 6 is OrderType.Default; a
                // null main view model or a null value yields false. The result is used directly
                // for taxi bids and, through rideBidsAllowed, for ride bids.
                if ((dirtyFlags & 0xa0040L) != 0) {
                    if (modelMainViewModel != null) {
                        // read model.mainViewModel.orderType
                        modelMainViewModelOrderType = modelMainViewModel.getOrderType();
                    }
                    updateLiveDataRegistration(6, modelMainViewModelOrderType);
                    if (modelMainViewModelOrderType != null) {
                        // read model.mainViewModel.orderType.getValue()
                        modelMainViewModelOrderTypeValue = modelMainViewModelOrderType.getValue();
                    }
                    // read (model.mainViewModel.orderType.getValue() == OrderType.Default)
                    isDefaultOrderType = modelMainViewModelOrderTypeValue == OrderType.Default;
                }
            }

            if ((dirtyFlags & 0xa0080L) != 0) {
                MutableLiveData<Integer> modelAcceptTimeout = null;
                if (model != null) {
                    // read model.acceptTimeout
                    modelAcceptTimeout = model.getAcceptTimeout();
                }
                updateLiveDataRegistration(7, modelAcceptTimeout);
                // safeUnbox turns a missing timeout into 0, which is what cardDrivers receives
                // when the model or its value is null.
                acceptTimeoutValue = ViewDataBinding.safeUnbox(modelAcceptTimeout != null ? modelAcceptTimeout.getValue() : null);
            }

            // Also entered when only isDriversListCardVisible (0x10000) changed, because the
            // destination and estimations card visibilities combine both flags; a null pre-order
            // value counts as false.
            if ((dirtyFlags & 0xb0400L) != 0) {
                MutableLiveData<Boolean> modelIsPreOrderVisible = null;
                if (model != null) {
                    // read model.isPreOrderVisible
                    modelIsPreOrderVisible = model.isPreOrderVisible();
                }
                updateLiveDataRegistration(10, modelIsPreOrderVisible);
                preOrderVisibleValue = ViewDataBinding.safeUnbox(modelIsPreOrderVisible != null ? modelIsPreOrderVisible.getValue() : null);
                if ((dirtyFlags & 0xa0400L) != 0) {
                    if (preOrderVisibleValue) {
                        dirtyFlags |= 0x202000000000L;
                    } else {
                        dirtyFlags |= 0x101000000000L;
                    }
                }
                // Branch bits for the card section later on. A true value sets 0x20000000000,
                // which lets notDriversListCardVisible be computed; a false value sets
                // 0x400000000, which still re-reads the drivers card flag for hideDestination.
                if ((dirtyFlags & 0xb0400L) != 0) {
                    if (preOrderVisibleValue) {
                        dirtyFlags |= 0x20800000000L;
                    } else {
                        dirtyFlags |= 0x10400000000L;
                    }
                }
                // Restyles from the pre-order flag alone. True hides the tab layout and gives the
                // order button the green_selector background with bkg_white text; false shows the
                // tabs with the yellow_action_button background and black text.
                if ((dirtyFlags & 0xa0400L) != 0) {
                    // read model.isPreOrderVisible.getValue() ? View.GONE : View.VISIBLE
                    tabLayoutVisibility = preOrderVisibleValue ? View.GONE : View.VISIBLE;
                    if (preOrderVisibleValue) {
                        // read R.drawable.green_selector
                        orderTaxiBtnBackground = AppCompatResources.getDrawable(orderTaxiBtn.getContext(), R.drawable.green_selector);
                    } else {
                        // read R.drawable.yellow_action_button
                        orderTaxiBtnBackground = AppCompatResources.getDrawable(orderTaxiBtn.getContext(), R.drawable.yellow_action_button);
                    }
                    // read model.isPreOrderVisible.getValue() ? R.color.bkg_white : R.color.black
                    orderTaxiBtnTextColor = preOrderVisibleValue ? getColorFromResource(orderTaxiBtn, R.color.bkg_white) : getColorFromResource(orderTaxiBtn, R.color.black);
                }
            }

            // The mask includes 0x40 because the result also depends on the order type. A true
            // value sets 0x8000000, which makes the later order-type section compute
            // isVipOrderType; with false, premium bids are off without reading the order type.
            if ((dirtyFlags & 0xa0840L) != 0) {
                MutableLiveData<Boolean> modelRidePremiumBidsEnabled = null;
                if (model != null) {
                    // read model.ridePremiumBidsEnabled
                    modelRidePremiumBidsEnabled = model.getRidePremiumBidsEnabled();
                }
                updateLiveDataRegistration(11, modelRidePremiumBidsEnabled);
                ridePremiumBidsEnabledValue = ViewDataBinding.safeUnbox(modelRidePremiumBidsEnabled != null ? modelRidePremiumBidsEnabled.getValue() : null);
                if ((dirtyFlags & 0xa0840L) != 0) {
                    if (ridePremiumBidsEnabledValue) {
                        dirtyFlags |= 0x8000000L;
                    } else {
                        dirtyFlags |= 0x4000000L;
                    }
                }
            }

            // Runs for driver list changes, for the fetching state (0x200) and for the
            // mainViewModel order type (0x8000), because both the order button's enabled state and
            // its text use these driver checks. Slot 12 observes the nearby-drivers LiveData.
            if ((dirtyFlags & 0xe9200L) != 0) {
                MutableLiveData<DriversNearby> modelDriverNearby = null;
                if (model != null) {
                    // read model.driverNearby
                    modelDriverNearby = model.getDriverNearby();
                }
                updateLiveDataRegistration(12, modelDriverNearby);
                if (modelDriverNearby != null) {
                    // read model.driverNearby.getValue()
                    modelDriverNearbyValue = modelDriverNearby.getValue();
                }
                // read OrderStateUtilsKt.hasDrivers(model.driverNearby.getValue())
                hasDrivers = OrderStateUtilsKt.hasDrivers(modelDriverNearbyValue);
                // Bit 0x4000000000000 is set only when hasDrivers is false, so hasRideDrivers is
                // computed just when it can still change hasAnyDrivers.
                if ((dirtyFlags & 0xa1200L) != 0) {
                    if (hasDrivers) {
                        dirtyFlags |= 0x8000000000000L;
                    } else {
                        dirtyFlags |= 0x4000000000000L;
                    }
                }
                // The comfort and premium driver checks feed only the button text, which is why
                // this mask lacks the fetching bit 0x200.
                if ((dirtyFlags & 0xe9000L) != 0) {
                    // read OrderStateUtilsKt.hasRideComfortDrivers(model.driverNearby.getValue())
                    hasRideComfortDrivers = OrderStateUtilsKt.hasRideComfortDrivers(modelDriverNearbyValue);
                    // read OrderStateUtilsKt.hasRidePremiumDrivers(model.driverNearby.getValue())
                    hasRidePremiumDrivers = OrderStateUtilsKt.hasRidePremiumDrivers(modelDriverNearbyValue);
                }
            }

            // Slot 13; a null value counts as not loading, which hides buttonLoadingView.
            if ((dirtyFlags & 0xa2000L) != 0) {
                MutableLiveData<Boolean> modelRequestLoading = null;
                if (model != null) {
                    // read model.requestLoading
                    modelRequestLoading = model.getRequestLoading();
                }
                updateLiveDataRegistration(13, modelRequestLoading);
                boolean requestLoadingValue = ViewDataBinding.safeUnbox(modelRequestLoading != null ? modelRequestLoading.getValue() : null);
                if ((dirtyFlags & 0xa2000L) != 0) {
                    if (requestLoadingValue) {
                        dirtyFlags |= 0x2000000000000L;
                    } else {
                        dirtyFlags |= 0x1000000000000L;
                    }
                }
                // read model.requestLoading.getValue() ? View.VISIBLE : View.GONE
                requestLoadingVisibility = requestLoadingValue ? View.VISIBLE : View.GONE;
            }

            // The mask includes 0x40 because rideBidsAllowed also needs the order type. A true
            // value sets 0x800000000000, which makes the later order-type section recompute
            // isDefaultOrderType. That covers passes where only rideBidsEnabled changed and the
            // section keyed on 0x40 did not run.
            if ((dirtyFlags & 0xa4040L) != 0) {
                MutableLiveData<Boolean> modelRideBidsEnabled = null;
                if (model != null) {
                    // read model.rideBidsEnabled
                    modelRideBidsEnabled = model.getRideBidsEnabled();
                }
                updateLiveDataRegistration(14, modelRideBidsEnabled);
                rideBidsEnabledValue = ViewDataBinding.safeUnbox(modelRideBidsEnabled != null ? modelRideBidsEnabled.getValue() : null);
                if ((dirtyFlags & 0xa4040L) != 0) {
                    if (rideBidsEnabledValue) {
                        dirtyFlags |= 0x800000000000L;
                    } else {
                        dirtyFlags |= 0x400000000000L;
                    }
                }
            }

            // Slot 16; cardDrivers is VISIBLE for true and GONE for false or null. The raw Boolean
            // is kept so the later card section can fall back to it when the LiveData is missing.
            if ((dirtyFlags & 0xb0000L) != 0) {
                if (model != null) {
                    // read model.isDriversListCardVisible
                    modelIsDriversListCardVisible = model.isDriversListCardVisible();
                }
                updateLiveDataRegistration(16, modelIsDriversListCardVisible);
                if (modelIsDriversListCardVisible != null) {
                    // read model.isDriversListCardVisible.getValue()
                    modelIsDriversListCardVisibleValue = modelIsDriversListCardVisible.getValue();
                }
                driversListCardVisibleValue = ViewDataBinding.safeUnbox(modelIsDriversListCardVisibleValue);
                if ((dirtyFlags & 0xb0000L) != 0) {
                    if (driversListCardVisibleValue) {
                        dirtyFlags |= 0x20000000000000L;
                    } else {
                        dirtyFlags |= 0x10000000000000L;
                    }
                }
                // read model.isDriversListCardVisible.getValue() ? View.VISIBLE : View.GONE
                driversListCardVisibility = driversListCardVisibleValue ? View.VISIBLE : View.GONE;
            }
        }
        // batch finished
        SpannedString buttonText = null;
        String destinationAddress = null;
        // Values from the mainViewModel variable; this block opens for the destination address bit
        // or for any input of the order button text.
        if ((dirtyFlags & 0xe9001L) != 0) {

            // Bit 0x20000 is absent because the destination text depends on the mainViewModel
            // variable alone; a null view model, value or Address leaves the text null.
            if ((dirtyFlags & 0xc0001L) != 0) {
                MutableLiveData<Address> mainViewModelDestinationAddress = null;
                if (mainViewModel != null) {
                    // read mainViewModel.destinationAddress
                    mainViewModelDestinationAddress = mainViewModel.getDestinationAddress();
                }
                updateLiveDataRegistration(0, mainViewModelDestinationAddress);
                Address destinationAddressValue = null;
                if (mainViewModelDestinationAddress != null) {
                    // read mainViewModel.destinationAddress.getValue()
                    destinationAddressValue = mainViewModelDestinationAddress.getValue();
                }
                if (destinationAddressValue != null) {
                    // read mainViewModel.destinationAddress.getValue().address
                    destinationAddress = destinationAddressValue.getAddress();
                }
            }

            if ((dirtyFlags & 0xe9000L) != 0) {
                MutableLiveData<OrderType> mainViewModelOrderType = null;
                if (mainViewModel != null) {
                    // read mainViewModel.orderType
                    mainViewModelOrderType = mainViewModel.getOrderType();
                }
                // Slot 15 observes orderType on the mainViewModel variable. getButtonText combines
                // that value with the three driver checks, which are always computed in the same
                // pass because the driver section's mask covers this one.
                updateLiveDataRegistration(15, mainViewModelOrderType);
                // read OrderStateUtilsKt.getButtonText(mainViewModel.orderType.getValue(), hasDrivers, hasRideComfortDrivers, hasRidePremiumDrivers)
                buttonText = OrderStateUtilsKt.getButtonText(mainViewModelOrderType != null ? mainViewModelOrderType.getValue() : null,
                        hasDrivers, hasRideComfortDrivers, hasRidePremiumDrivers);
            }
        }
        boolean notAnimationInProgress = false;
        // Reached only through the transfer branch bit. The flag is negated so the pickup text
        // shows while no animation runs, and a null value counts as not animating.
        if ((dirtyFlags & 0x2000000L) != 0) {
            MutableLiveData<Boolean> modelAnimationInProgress = null;
            if (model != null) {
                // read model.animationInProgress
                modelAnimationInProgress = model.getAnimationInProgress();
            }
            updateLiveDataRegistration(5, modelAnimationInProgress);
            // read !model.animationInProgress.getValue()
            notAnimationInProgress = !ViewDataBinding.safeUnbox(modelAnimationInProgress != null ? modelAnimationInProgress.getValue() : null);
        }
        boolean hasRideDrivers = false;
        // Computed only when hasDrivers was false, from the same nearby-drivers value.
        if ((dirtyFlags & 0x4000000000000L) != 0) {
            // read OrderStateUtilsKt.hasRideDrivers(model.driverNearby.getValue())
            hasRideDrivers = OrderStateUtilsKt.hasRideDrivers(modelDriverNearbyValue);
        }
        boolean isVipOrderType = false;
        // Opens when ride bids or premium bids are enabled, through branch bits 0x800000000000 and
        // 0x8000000. It re-reads the order type through model.mainViewModel and keeps it under
        // slot 6, the same slot as the earlier order-type section.
        if ((dirtyFlags & 0x800008000000L) != 0) {
            if (model != null) {
                // read model.mainViewModel
                modelMainViewModel = model.getMainViewModel();
            }
            MutableLiveData<OrderType> orderType = modelMainViewModel != null ? modelMainViewModel.getOrderType() : modelMainViewModelOrderType;
            updateLiveDataRegistration(6, orderType);
            if (orderType != null) {
                // read model.mainViewModel.orderType.getValue()
                modelMainViewModelOrderTypeValue = orderType.getValue();
            }
            // read (model.mainViewModel.orderType.getValue() == OrderType.Vip)
            isVipOrderType = (dirtyFlags & 0x8000000L) != 0 && modelMainViewModelOrderTypeValue == OrderType.Vip;
            // isVipOrderType is set only with the premium branch bit, and isDefaultOrderType is
            // refreshed only with the ride bids branch bit. Example: premium bids enabled and
            // order type Vip give isVipOrderType true, so premium bids are allowed.
            if ((dirtyFlags & 0x800000000000L) != 0) {
                // read (model.mainViewModel.orderType.getValue() == OrderType.Default)
                isDefaultOrderType = modelMainViewModelOrderTypeValue == OrderType.Default;
            }
        }
        boolean notDriversListCardVisible = false;
        // Supplies driversListCardVisibleValue when the pre-order section ran without the drivers
        // card section, for example when only isPreOrderVisible changed. If the LiveData is
        // missing, it reuses the Boolean read earlier.
        if ((dirtyFlags & 0x20400000000L) != 0) {
            if (model != null) {
                // read model.isDriversListCardVisible
                modelIsDriversListCardVisible = model.isDriversListCardVisible();
            }
            updateLiveDataRegistration(16, modelIsDriversListCardVisible);
            driversListCardVisibleValue = ViewDataBinding.safeUnbox(modelIsDriversListCardVisible != null ? modelIsDriversListCardVisible.getValue()
                    : modelIsDriversListCardVisibleValue);
            if ((dirtyFlags & 0xb0000L) != 0) {
                if (driversListCardVisibleValue) {
                    dirtyFlags |= 0x20000000000000L;
                } else {
                    dirtyFlags |= 0x10000000000000L;
                }
            }
            // The negation is needed only on the pre-order-true branch, where it decides
            // showEstimations.
            if ((dirtyFlags & 0x20000000000L) != 0) {
                // read !model.isDriversListCardVisible.getValue()
                notDriversListCardVisible = !driversListCardVisibleValue;
            }
        }
        boolean showPickupAddress = false;
        // showPickupAddress is true only when isTransfer is true and no animation is running; its
        // branch bit 0x20000000 then gates reading the pickup address.
        if ((dirtyFlags & 0xe0032L) != 0) {
            // read isTransfer ? !model.animationInProgress.getValue() : false
            showPickupAddress = isTransfer ? notAnimationInProgress : false;
            if ((dirtyFlags & 0xe0032L) != 0) {
                if (showPickupAddress) {
                    dirtyFlags |= 0x20000000L;
                } else {
                    dirtyFlags |= 0x10000000L;
                }
            }
        }
        boolean ridePremiumBidsAllowed = false;
        // Premium bids need both the enabled flag and a Vip order type; ride bids below need the
        // enabled flag and a Default order type.
        if ((dirtyFlags & 0xa0840L) != 0) {
            // read ridePremiumBidsEnabled ? isVipOrderType : false
            ridePremiumBidsAllowed = ridePremiumBidsEnabledValue ? isVipOrderType : false;
        }
        int cardDestinationVisibility = 0;
        int cardEstimationsVisibility = 0;
        // Example: with pre-order visible and the drivers card hidden, hideDestination and
        // showEstimations are both true, so cardDestination is GONE and cardEstimations VISIBLE.
        // With pre-order hidden, cardDestination is the inverse of the drivers card flag and
        // cardEstimations is GONE.
        if ((dirtyFlags & 0xb0400L) != 0) {
            // read preOrderVisible ? true : driversListCardVisible
            boolean hideDestination = preOrderVisibleValue ? true : driversListCardVisibleValue;
            // read preOrderVisible ? !driversListCardVisible : false
            boolean showEstimations = preOrderVisibleValue ? notDriversListCardVisible : false;
            if ((dirtyFlags & 0xb0400L) != 0) {
                if (hideDestination) {
                    dirtyFlags |= 0x8000000000L;
                } else {
                    dirtyFlags |= 0x4000000000L;
                }
            }
            if ((dirtyFlags & 0xb0400L) != 0) {
                if (showEstimations) {
                    dirtyFlags |= 0x200000000L;
                } else {
                    dirtyFlags |= 0x100000000L;
                }
            }
            cardDestinationVisibility = hideDestination ? View.GONE : View.VISIBLE;
            cardEstimationsVisibility = showEstimations ? View.VISIBLE : View.GONE;
        }
        boolean rideBidsAllowed = false;
        if ((dirtyFlags & 0xa4040L) != 0) {
            // read rideBidsEnabled ? isDefaultOrderType : false
            rideBidsAllowed = rideBidsEnabledValue ? isDefaultOrderType : false;
        }
        boolean hasAnyDrivers = false;
        // hasAnyDrivers is true if either driver check passes; only then does bit 0x80000000 let
        // the fetching flag be read.
        if ((dirtyFlags & 0xa1200L) != 0) {
            // read hasDrivers ? true : hasRideDrivers
            hasAnyDrivers = hasDrivers ? true : hasRideDrivers;
            if ((dirtyFlags & 0xa1200L) != 0) {
                if (hasAnyDrivers) {
                    dirtyFlags |= 0x80000000L;
                } else {
                    dirtyFlags |= 0x40000000L;
                }
            }
        }
        boolean notFetchingDriversNearby = false;
        // Slot 9; the order button stays disabled while drivers are being fetched. Example:
        // hasRideDrivers true and fetching false give an enabled button; no drivers at all give a
        // disabled button without this flag being read.
        if ((dirtyFlags & 0x80000000L) != 0) {
            MutableLiveData<Boolean> modelFetchingDriversNearby = null;
            if (model != null) {
                // read model.fetchingDriversNearby
                modelFetchingDriversNearby = model.getFetchingDriversNearby();
            }
            updateLiveDataRegistration(9, modelFetchingDriversNearby);
            // read !model.fetchingDriversNearby.getValue()
            notFetchingDriversNearby = !ViewDataBinding.safeUnbox(modelFetchingDriversNearby != null ? modelFetchingDriversNearby.getValue() : null);
        }
        String pickupAddress = null;
        // Slot 4 observes the pickup address LiveData; the address is read only when
        // showPickupAddress is true.
        if ((dirtyFlags & 0x20000000L) != 0) {
            MutableLiveData<Address> mainViewModelPickupAddress = null;
            if (mainViewModel != null) {
                // read mainViewModel.pickupAddress
                mainViewModelPickupAddress = mainViewModel.getPickupAddress();
            }
            updateLiveDataRegistration(4, mainViewModelPickupAddress);
            Address pickupAddressValue = null;
            if (mainViewModelPickupAddress != null) {
                // read mainViewModel.pickupAddress.getValue()
                pickupAddressValue = mainViewModelPickupAddress.getValue();
            }
            if (pickupAddressValue != null) {
                // read mainViewModel.pickupAddress.getValue().address
                pickupAddress = pickupAddressValue.getAddress();
            }
        }
        // pickupEt is written whenever its inputs changed, with null when showPickupAddress is
        // false, so the field is cleared rather than left showing an old address.
        boolean pickupTextDirty = (dirtyFlags & 0xe0032L) != 0;
        if (!pickupTextDirty || !showPickupAddress) {
            pickupAddress = null;
        }
        // Uses the same mask as hasAnyDrivers, so the button's enabled state is written only when
        // drivers, the fetching state or the variables changed.
        boolean orderTaxiBtnEnabledDirty = (dirtyFlags & 0xa1200L) != 0;
        boolean orderTaxiBtnEnabled = false;
        if (orderTaxiBtnEnabledDirty) {
            // read hasAnyDrivers ? !model.fetchingDriversNearby.getValue() : false
            orderTaxiBtnEnabled = hasAnyDrivers ? notFetchingDriversNearby : false;
        }

        // View updates follow, each guarded by the mask of the values it uses, so unchanged views
        // are not touched.
        if ((dirtyFlags & 0xa2000L) != 0) {
            this.buttonLoadingView.setVisibility(requestLoadingVisibility);
        }
        if ((dirtyFlags & 0xb0400L) != 0) {
            this.cardDestination.setVisibility(cardDestinationVisibility);
            this.cardEstimations.setVisibility(cardEstimationsVisibility);
        }
        if ((dirtyFlags & 0xb0000L) != 0) {
            this.cardDrivers.setVisibility(driversListCardVisibility);
        }
        // The static OrderBidsGroup setters push each bid-related value into cardDrivers
        // separately, so each one is re-sent only when its own inputs changed.
        if ((dirtyFlags & 0xa0080L) != 0) {
            OrderBidsGroup.setAcceptTimeout(this.cardDrivers, acceptTimeoutValue);
        }
        // Both includes get the same payment contract in the same pass.
        if ((dirtyFlags & 0xa0000L) != 0) {
            OrderBidsGroup.setBidAcceptClickListener(this.cardDrivers, modelDriverBidAcceptClickListener);
            this.mboundView8.setPaymentContract(modelPaymentContract);
            this.paymentMethodLayout.setPaymentContract(modelPaymentContract);
        }
        if ((dirtyFlags & 0xa0008L) != 0) {
            OrderBidsGroup.setBidsList(this.cardDrivers, modelDriversBidsValue);
        }
        if ((dirtyFlags & 0xa0004L) != 0) {
            OrderBidsGroup.setPaymentMethod(this.cardDrivers, modelMainViewModelPaymentMethodGet);
        }
        if ((dirtyFlags & 0xa4040L) != 0) {
            OrderBidsGroup.setRidesBidsEnabled(this.cardDrivers, rideBidsAllowed);
        }
        if ((dirtyFlags & 0xa0840L) != 0) {
            OrderBidsGroup.setRidesPremiumBidsEnabled(this.cardDrivers, ridePremiumBidsAllowed);
        }
        if ((dirtyFlags & 0xa0040L) != 0) {
            OrderBidsGroup.setTaxiBidsEnabled(this.cardDrivers, isDefaultOrderType);
        }
        if ((dirtyFlags & 0xa0002L) != 0) {
            this.destEt.setHint(destinationHint);
            this.nextBtn.setVisibility(nextBtnVisibility);
        }
        // Runs only in a pass that follows invalidateAll. The click listeners and the include
        // constants (canChange true, hideDiscount false) are fixed values, so setting the model or
        // main view model does not reapply them.
        if ((dirtyFlags & 0x80000L) != 0) {
            this.destEt.setOnClickListener(mCallback25);
            this.hasActiveTransferTv.setOnClickListener(mCallback23);
            this.mboundView8.setCanChange(true);
            this.mboundView8.setHideDiscount(false);
            this.orderTaxiBtn.setOnClickListener(mCallback26);
            this.paymentMethodLayout.setCanChange(true);
            this.paymentMethodLayout.setHideDiscount(false);
            this.pickupEt.setOnClickListener(mCallback24);
        }
        // The destEt text comes from the mainViewModel variable, while its hint comes from the
        // model's tab.
        if ((dirtyFlags & 0xc0001L) != 0) {
            TextViewBindingAdapter.setText(this.destEt, destinationAddress);
        }
        if ((dirtyFlags & 0xa0400L) != 0) {
            ViewBindingAdapter.setBackground(this.orderTaxiBtn, orderTaxiBtnBackground);
            this.orderTaxiBtn.setTextColor(orderTaxiBtnTextColor);
            this.tabLayout.setVisibility(tabLayoutVisibility);
        }
        if (orderTaxiBtnEnabledDirty) {
            this.orderTaxiBtn.setEnabled(orderTaxiBtnEnabled);
        }
        // buttonText is a SpannedString from getButtonText, so any spans it carries reach the
        // order button.
        if ((dirtyFlags & 0xe9000L) != 0) {
            TextViewBindingAdapter.setText(this.orderTaxiBtn, buttonText);
        }
        if (pickupTextDirty) {
            TextViewBindingAdapter.setText(this.pickupEt, pickupAddress);
        }
        // The includes are bound last, after this pass has given them the payment contract, and
        // they run even when nothing else changed here.
        executeBindingsOn(paymentMethodLayout);
        executeBindingsOn(mboundView8);
    }

    /**
     * Entry point for the four click listeners; sourceId selects the model method to call.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        switch(sourceId) {
            // Case 1 is the active-transfer text, 2 the pickup field, 3 the destination field and
            // 4 the order button, matching the ids given to the listeners in the constructor.
            case 1: {
                // localize variables for thread safety
                // model
                eu.velromex.client.main.order.start.OrderStartViewModel model = mModel;
                // model != null
                boolean modelJavaLangObjectNull = false;



                // With no model bound the click is ignored; the same guard appears in all four
                // cases.
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {


                    model.onClickActiveTransfer();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // model
                eu.velromex.client.main.order.start.OrderStartViewModel model = mModel;
                // model != null
                boolean modelJavaLangObjectNull = false;



                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {


                    model.onClickSearchPickup();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // model
                eu.velromex.client.main.order.start.OrderStartViewModel model = mModel;
                // model != null
                boolean modelJavaLangObjectNull = false;



                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {


                    model.onClickSearchDestination();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // model
                eu.velromex.client.main.order.start.OrderStartViewModel model = mModel;
                // model != null
                boolean modelJavaLangObjectNull = false;



                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {
                    BuildConfigHelper.flavor();
                    // model.onClickRequestOrder(BuildConfigHelper.flavor())
                    model.onClickRequestOrder(BuildConfigHelper.flavor());
                }
                break;
            }
        }
    }
}
