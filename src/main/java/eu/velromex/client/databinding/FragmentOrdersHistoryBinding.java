/*
 * Base type for the orders-history screen binding, holding final references to the blocked-drivers
 * layout, the drivers label, the full-page error widget and the orders list, plus a bindable
 * OrdersHistoryViewModel slot. setViewModel is abstract; the concrete subclass stores the value
 * and schedules rebinding. The static inflate and bind methods resolve fragment_orders_history
 * through ViewDataBinding, using the default component unless one is passed.
 */
package eu.velromex.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import eu.velromex.client.main.menu.ordershistory.OrdersHistoryViewModel;
import eu.velromex.library.widget.FullPageError;
import java.lang.Deprecated;
import java.lang.Object;
import eu.velromex.client.R;

public abstract class FragmentOrdersHistoryBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout blockedDriversLayout;

  @NonNull
  public final TextView drivers;

  @NonNull
  public final FullPageError fullPageError;

  @NonNull
  public final RecyclerView ordersList;

  /**
   * Set only through the subclass setter; null until then.
   */
  @Bindable
  protected OrdersHistoryViewModel mViewModel;

  /**
   * The subclass passes 1 as _localFieldCount, for the single observed loading state.
   */
  protected FragmentOrdersHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout blockedDriversLayout, TextView drivers, FullPageError fullPageError, RecyclerView ordersList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.blockedDriversLayout = blockedDriversLayout;
    this.drivers = drivers;
    this.fullPageError = fullPageError;
    this.ordersList = ordersList;
  }

  public abstract void setViewModel(@Nullable OrdersHistoryViewModel viewModel);

  @Nullable
  public OrdersHistoryViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentOrdersHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOrdersHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the layout is added to root; otherwise root only supplies layout
    // parameters.
    return ViewDataBinding.<FragmentOrdersHistoryBinding>inflateInternal(inflater, R.layout.fragment_orders_history, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentOrdersHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOrdersHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates without a parent, so the root is neither attached nor given container layout
    // parameters.
    return ViewDataBinding.<FragmentOrdersHistoryBinding>inflateInternal(inflater, R.layout.fragment_orders_history, null, false, component);
  }

  public static FragmentOrdersHistoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentOrdersHistoryBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from fragment_orders_history.
    return (FragmentOrdersHistoryBinding)bind(component, view, R.layout.fragment_orders_history);
  }
}
