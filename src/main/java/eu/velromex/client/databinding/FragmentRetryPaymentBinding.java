/*
 * Declares the binding type for the retry payment layout. It exposes the add-card button, the
 * payment methods list and the retry button, keeps the view model a subclass sets, and offers
 * static factories that inflate or bind fragment_retry_payment. The overloads that take no
 * component forward DataBindingUtil's default component.
 */
package eu.velromex.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import eu.velromex.client.main.menu.payment.retry.RetryPaymentViewModel;
import java.lang.Deprecated;
import java.lang.Object;
import eu.velromex.client.R;

/**
 * setViewModel and the routing of clicks are left to a subclass.
 */
public abstract class FragmentRetryPaymentBinding extends ViewDataBinding {
  @NonNull
  public final Button addCardBtn;

  @NonNull
  public final RecyclerView paymentMethodsList;

  @NonNull
  public final Button retryPaymentBtn;

  /**
   * Returned by getViewModel; null until a view model is set.
   */
  @Bindable
  protected RetryPaymentViewModel mViewModel;

  /**
   * The views arrive already located in the inflated tree. _localFieldCount is the number of
   * observables the subclass tracks.
   */
  protected FragmentRetryPaymentBinding(Object _bindingComponent, View _root, int _localFieldCount, Button addCardBtn, RecyclerView paymentMethodsList, Button retryPaymentBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addCardBtn = addCardBtn;
    this.paymentMethodsList = paymentMethodsList;
    this.retryPaymentBtn = retryPaymentBtn;
  }

  public abstract void setViewModel(@Nullable RetryPaymentViewModel viewModel);

  @Nullable
  public RetryPaymentViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentRetryPaymentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRetryPaymentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root. With false, root only supplies
    // layout parameters.
    return ViewDataBinding.<FragmentRetryPaymentBinding>inflateInternal(inflater, R.layout.fragment_retry_payment, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentRetryPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRetryPaymentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so the root comes back detached.
    return ViewDataBinding.<FragmentRetryPaymentBinding>inflateInternal(inflater, R.layout.fragment_retry_payment, null, false, component);
  }

  public static FragmentRetryPaymentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentRetryPaymentBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a tree inflated from fragment_retry_payment.
    return (FragmentRetryPaymentBinding)bind(component, view, R.layout.fragment_retry_payment);
  }
}
