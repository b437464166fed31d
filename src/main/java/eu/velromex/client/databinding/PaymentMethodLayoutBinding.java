/*
 * Declares the typed holder for the payment method row: an icon, a label and a change arrow. It
 * also holds three bindable inputs: canChange, hideDiscount and a PaymentContract. Instances come
 * from the inflate and bind factories, which pass the payment_method_layout id to ViewDataBinding.
 * The subclass implements the setters, which mark bits dirty and trigger a rebind.
 */
package eu.velromex.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import eu.velromex.client.main.PaymentContract;
import java.lang.Deprecated;
import java.lang.Object;
import eu.velromex.client.R;

public abstract class PaymentMethodLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView changeIv;

  @NonNull
  public final ImageView paymentIconIv;

  @NonNull
  public final TextView paymentMethodTv;

  /**
   * The subclass reads this both to decide the change arrow's visibility and to decide whether a
   * click is acted on.
   */
  @Bindable
  protected boolean mCanChange;

  @Bindable
  protected boolean mHideDiscount;

  /**
   * Source of the payment method and profile that the row displays; while it is null the icon and
   * label stay empty.
   */
  @Bindable
  protected PaymentContract mPaymentContract;

  protected PaymentMethodLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView changeIv, ImageView paymentIconIv, TextView paymentMethodTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.changeIv = changeIv;
    this.paymentIconIv = paymentIconIv;
    this.paymentMethodTv = paymentMethodTv;
  }

  public abstract void setCanChange(boolean canChange);

  /**
   * Returns the last value passed to setCanChange, or false before any call.
   */
  public boolean getCanChange() {
    return mCanChange;
  }

  public abstract void setHideDiscount(boolean hideDiscount);

  /**
   * Returns the last value passed to setHideDiscount, or false before any call.
   */
  public boolean getHideDiscount() {
    return mHideDiscount;
  }

  public abstract void setPaymentContract(@Nullable PaymentContract paymentContract);

  @Nullable
  public PaymentContract getPaymentContract() {
    return mPaymentContract;
  }

  @NonNull
  public static PaymentMethodLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PaymentMethodLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates payment_method_layout into root, attaching only when attachToRoot is true.
    return ViewDataBinding.<PaymentMethodLayoutBinding>inflateInternal(inflater, R.layout.payment_method_layout, root, attachToRoot, component);
  }

  @NonNull
  public static PaymentMethodLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PaymentMethodLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates without a parent and detached, so the caller places the returned root view itself.
    return ViewDataBinding.<PaymentMethodLayoutBinding>inflateInternal(inflater, R.layout.payment_method_layout, null, false, component);
  }

  public static PaymentMethodLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PaymentMethodLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing view; the cast only holds if that view's layout is payment_method_layout.
    return (PaymentMethodLayoutBinding)bind(component, view, R.layout.payment_method_layout);
  }
}
