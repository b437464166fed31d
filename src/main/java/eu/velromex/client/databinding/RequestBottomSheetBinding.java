/*
 * Declares the typed holder for the order request bottom sheet. It has final fields for its
 * containers, address fields, product items, buttons, loading views, tab bar and transfer form,
 * plus two bindable inputs: the main view model and the order-start model. The payment method row
 * is exposed as its own PaymentMethodLayoutBinding, so that row's variables are set on the nested
 * binding. Instances are created by the inflate and bind factories using the request_bottom_sheet
 * layout id, and a subclass implements the two setters.
 */
package eu.velromex.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;
import eu.velromex.client.main.MainViewModel;
import eu.velromex.client.main.order.start.OrderStartViewModel;
import eu.velromex.client.widget.LockableNestedScrollView;
import eu.velromex.client.widget.OrderBidsGroup;
import eu.velromex.client.widget.PreOrderItem;
import eu.velromex.client.widget.transfer.TransferForm;
import java.lang.Deprecated;
import java.lang.Object;
import eu.velromex.client.R;

public abstract class RequestBottomSheetBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout bodyExpandableArea;

  @NonNull
  public final FrameLayout bottomSheetContainer;

  @NonNull
  public final RelativeLayout buttonLoadingView;

  @NonNull
  public final RelativeLayout cardDestination;

  @NonNull
  public final OrderBidsGroup cardDrivers;

  @NonNull
  public final LinearLayout cardEstimations;

  @NonNull
  public final TextView destEt;

  @NonNull
  public final View dragIcon;

  @NonNull
  public final View dummySpacer;

  @NonNull
  public final View extraSpace;

  @NonNull
  public final TextView hasActiveTransferTv;

  @NonNull
  public final LinearLayout layoutComfort;

  @NonNull
  public final LinearLayout layoutPremium;

  @NonNull
  public final ProgressBar loadingIndicator;

  @NonNull
  public final Button nextBtn;

  @NonNull
  public final Button orderTaxiBtn;

  /**
   * A nested binding rather than a view: use paymentMethodLayout.getRoot() for the row's view, and
   * its setters for canChange, hideDiscount and the contract.
   */
  @NonNull
  public final PaymentMethodLayoutBinding paymentMethodLayout;

  @NonNull
  public final TextView pickupEt;

  @NonNull
  public final PreOrderItem rideComfortPreOrderItem;

  @NonNull
  public final PreOrderItem ridePremiumPreOrderItem;

  @NonNull
  public final View rowDriver1;

  @NonNull
  public final LockableNestedScrollView scrollView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final MaterialCardView tabLayoutParent;

  @NonNull
  public final PreOrderItem taxiPreOrderItem;

  @NonNull
  public final LinearLayout topExpandableArea;

  @NonNull
  public final TransferForm transferForm;

  @NonNull
  public final View viewLoading;

  /**
   * Holds whatever setMainViewModel last received; getMainViewModel returns null before that.
   */
  @Bindable
  protected MainViewModel mMainViewModel;

  /**
   * Holds the order-start model passed to setModel; getModel returns it, or null if none was set.
   */
  @Bindable
  protected OrderStartViewModel mModel;

  /**
   * Each view reference is assigned once here and the fields are final, so they stay fixed for the
   * binding's lifetime. The argument order must match the subclass's call.
   */
  protected RequestBottomSheetBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout bodyExpandableArea, FrameLayout bottomSheetContainer, RelativeLayout buttonLoadingView, RelativeLayout cardDestination, OrderBidsGroup cardDrivers, LinearLayout cardEstimations, TextView destEt, View dragIcon, View dummySpacer, View extraSpace, TextView hasActiveTransferTv, LinearLayout layoutComfort, LinearLayout layoutPremium, ProgressBar loadingIndicator, Button nextBtn, Button orderTaxiBtn, PaymentMethodLayoutBinding paymentMethodLayout, TextView pickupEt, PreOrderItem rideComfortPreOrderItem, PreOrderItem ridePremiumPreOrderItem, View rowDriver1, LockableNestedScrollView scrollView, TabLayout tabLayout, MaterialCardView tabLayoutParent, PreOrderItem taxiPreOrderItem, LinearLayout topExpandableArea, TransferForm transferForm, View viewLoading) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bodyExpandableArea = bodyExpandableArea;
    this.bottomSheetContainer = bottomSheetContainer;
    this.buttonLoadingView = buttonLoadingView;
    this.cardDestination = cardDestination;
    this.cardDrivers = cardDrivers;
    this.cardEstimations = cardEstimations;
    this.destEt = destEt;
    this.dragIcon = dragIcon;
    this.dummySpacer = dummySpacer;
    this.extraSpace = extraSpace;
    this.hasActiveTransferTv = hasActiveTransferTv;
    this.layoutComfort = layoutComfort;
    this.layoutPremium = layoutPremium;
    this.loadingIndicator = loadingIndicator;
    this.nextBtn = nextBtn;
    this.orderTaxiBtn = orderTaxiBtn;
    this.paymentMethodLayout = paymentMethodLayout;
    this.pickupEt = pickupEt;
    this.rideComfortPreOrderItem = rideComfortPreOrderItem;
    this.ridePremiumPreOrderItem = ridePremiumPreOrderItem;
    this.rowDriver1 = rowDriver1;
    this.scrollView = scrollView;
    this.tabLayout = tabLayout;
    this.tabLayoutParent = tabLayoutParent;
    this.taxiPreOrderItem = taxiPreOrderItem;
    this.topExpandableArea = topExpandableArea;
    this.transferForm = transferForm;
    this.viewLoading = viewLoading;
  }

  public abstract void setMainViewModel(@Nullable MainViewModel mainViewModel);

  @Nullable
  public MainViewModel getMainViewModel() {
    return mMainViewModel;
  }

  public abstract void setModel(@Nullable OrderStartViewModel model);

  @Nullable
  public OrderStartViewModel getModel() {
    return mModel;
  }

  @NonNull
  public static RequestBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Fills in the default binding component and delegates to the deprecated four-argument
    // overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RequestBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates request_bottom_sheet into root, attaching it only when attachToRoot is true, and
    // returns the binding associated with the new view.
    return ViewDataBinding.<RequestBottomSheetBinding>inflateInternal(inflater, R.layout.request_bottom_sheet, root, attachToRoot, component);
  }

  @NonNull
  public static RequestBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RequestBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and without attaching, so no parent layout parameters are applied
    // and the caller must add the view itself.
    return ViewDataBinding.<RequestBottomSheetBinding>inflateInternal(inflater, R.layout.request_bottom_sheet, null, false, component);
  }

  public static RequestBottomSheetBinding bind(@NonNull View view) {
    // Wraps a view already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RequestBottomSheetBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast requires the binding found for the view to be a RequestBottomSheetBinding, meaning
    // the view came from request_bottom_sheet.
    return (RequestBottomSheetBinding)bind(component, view, R.layout.request_bottom_sheet);
  }
}
