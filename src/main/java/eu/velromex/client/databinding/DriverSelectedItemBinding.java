/*
 * Declares the binding for the driver_selected_item layout. It exposes eighteen views and holds
 * nine bindable variables: model objects for a driver bid, the order and the payment, two
 * LiveData<Boolean> flags, a callbacks object and an int index. Each variable has an abstract
 * setter for the concrete subclass and a getter that returns what was last stored. Every inflate
 * and bind overload resolves to driver_selected_item through the default or a given component.
 */
package eu.velromex.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import eu.velromex.client.main.OrderCallbacks;
import eu.velromex.client.main.PaymentContract;
import eu.velromex.library.repository.model.order.DriverBid;
import eu.velromex.library.repository.model.order.OrderState;
import eu.velromex.library.repository.model.order.OrderType;
import eu.velromex.library.repository.model.payment.PaymentMethod;
import java.lang.Deprecated;
import java.lang.Object;
import eu.velromex.client.R;

public abstract class DriverSelectedItemBinding extends ViewDataBinding {
  /**
   * View fields are final and set once in the constructor; the two row dividers and shadow are
   * typed as plain View, the rest as TextView, LinearLayout or ConstraintLayout.
   */
  @NonNull
  public final TextView buttonCall;

  @NonNull
  public final TextView buttonChat;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final LinearLayout chatButtons;

  @NonNull
  public final TextView driverNameTv;

  @NonNull
  public final TextView driverNoShowButton;

  @NonNull
  public final TextView driverRating;

  @NonNull
  public final TextView estimatedPriceTv;

  @NonNull
  public final LinearLayout layoutDriverName;

  @NonNull
  public final LinearLayout layoutPrice;

  @NonNull
  public final LinearLayout layoutTop;

  @NonNull
  public final TextView makeModelTv;

  @NonNull
  public final TextView orderStateTv;

  @NonNull
  public final ConstraintLayout paymentLayout;

  @NonNull
  public final View rowDriverDivider;

  @NonNull
  public final View rowPaymentDivider;

  @NonNull
  public final View shadow;

  @NonNull
  public final TextView typeAndCarNumberTv;

  @Bindable
  protected DriverBid mDriverBid;

  /**
   * LiveData rather than MutableLiveData: through this binding the flag can be observed but not
   * set.
   */
  @Bindable
  protected androidx.lifecycle.LiveData<java.lang.Boolean> mDriverNoShowEnabled;

  @Bindable
  protected androidx.lifecycle.LiveData<java.lang.Boolean> mLiveOnBoardVisible;

  /**
   * A primitive int, so it defaults to 0 rather than null and its getter cannot return null.
   */
  @Bindable
  protected int mNextStopIndex;

  /**
   * Object references stay null until their setters run, so the getters here may return null.
   */
  @Bindable
  protected OrderCallbacks mOrderCallbacks;

  @Bindable
  protected OrderState mOrderState;

  @Bindable
  protected OrderType mOrderType;

  @Bindable
  protected PaymentContract mPaymentContract;

  @Bindable
  protected PaymentMethod mPaymentMethod;

  /**
   * Arguments arrive in the same order as the fields, so a subclass must pass its looked-up views
   * in exactly this order.
   */
  protected DriverSelectedItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView buttonCall, TextView buttonChat, TextView cancelBtn, LinearLayout chatButtons, TextView driverNameTv, TextView driverNoShowButton, TextView driverRating, TextView estimatedPriceTv, LinearLayout layoutDriverName, LinearLayout layoutPrice, LinearLayout layoutTop, TextView makeModelTv, TextView orderStateTv, ConstraintLayout paymentLayout, View rowDriverDivider, View rowPaymentDivider, View shadow, TextView typeAndCarNumberTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonCall = buttonCall;
    this.buttonChat = buttonChat;
    this.cancelBtn = cancelBtn;
    this.chatButtons = chatButtons;
    this.driverNameTv = driverNameTv;
    this.driverNoShowButton = driverNoShowButton;
    this.driverRating = driverRating;
    this.estimatedPriceTv = estimatedPriceTv;
    this.layoutDriverName = layoutDriverName;
    this.layoutPrice = layoutPrice;
    this.layoutTop = layoutTop;
    this.makeModelTv = makeModelTv;
    this.orderStateTv = orderStateTv;
    this.paymentLayout = paymentLayout;
    this.rowDriverDivider = rowDriverDivider;
    this.rowPaymentDivider = rowPaymentDivider;
    this.shadow = shadow;
    this.typeAndCarNumberTv = typeAndCarNumberTv;
  }

  /**
   * Implementations store the bid and schedule a rebind; the getter below only reads the stored
   * field.
   */
  public abstract void setDriverBid(@Nullable DriverBid driverBid);

  @Nullable
  public DriverBid getDriverBid() {
    return mDriverBid;
  }

  public abstract void setDriverNoShowEnabled(@Nullable androidx.lifecycle.LiveData<java.lang.Boolean> driverNoShowEnabled);

  @Nullable
  public androidx.lifecycle.LiveData<java.lang.Boolean> getDriverNoShowEnabled() {
    return mDriverNoShowEnabled;
  }

  public abstract void setLiveOnBoardVisible(@Nullable androidx.lifecycle.LiveData<java.lang.Boolean> liveOnBoardVisible);

  @Nullable
  public androidx.lifecycle.LiveData<java.lang.Boolean> getLiveOnBoardVisible() {
    return mLiveOnBoardVisible;
  }

  /**
   * Takes a plain int, so the index cannot be cleared back to null.
   */
  public abstract void setNextStopIndex(int nextStopIndex);

  public int getNextStopIndex() {
    return mNextStopIndex;
  }

  public abstract void setOrderCallbacks(@Nullable OrderCallbacks orderCallbacks);

  @Nullable
  public OrderCallbacks getOrderCallbacks() {
    return mOrderCallbacks;
  }

  public abstract void setOrderState(@Nullable OrderState orderState);

  @Nullable
  public OrderState getOrderState() {
    return mOrderState;
  }

  public abstract void setOrderType(@Nullable OrderType orderType);

  @Nullable
  public OrderType getOrderType() {
    return mOrderType;
  }

  public abstract void setPaymentContract(@Nullable PaymentContract paymentContract);

  @Nullable
  public PaymentContract getPaymentContract() {
    return mPaymentContract;
  }

  public abstract void setPaymentMethod(@Nullable PaymentMethod paymentMethod);

  @Nullable
  public PaymentMethod getPaymentMethod() {
    return mPaymentMethod;
  }

  @NonNull
  public static DriverSelectedItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Delegates with the default component; attachToRoot decides whether the inflated view is
    // added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DriverSelectedItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DriverSelectedItemBinding>inflateInternal(inflater, R.layout.driver_selected_item, root, attachToRoot, component);
  }

  @NonNull
  public static DriverSelectedItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DriverSelectedItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates without a parent, so the root view is not attached and gets no layout parameters
    // from a parent.
    return ViewDataBinding.<DriverSelectedItemBinding>inflateInternal(inflater, R.layout.driver_selected_item, null, false, component);
  }

  public static DriverSelectedItemBinding bind(@NonNull View view) {
    // Wraps an existing view of driver_selected_item instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DriverSelectedItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the layout id matching this binding type.
    return (DriverSelectedItemBinding)bind(component, view, R.layout.driver_selected_item);
  }
}
