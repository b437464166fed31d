/*
 * Gives typed access to the blocked drivers screen: a TextView shown when the list is empty and
 * the RecyclerView holding the drivers. It also holds the view model slot those views bind to.
 * Instances come from the static inflate and bind factories. These either fetch DataBindingUtil's
 * default component and forward to a deprecated overload, or pass the layout id to
 * ViewDataBinding. FragmentBlockedDriversBindingImpl fills the fields through the protected
 * constructor and implements setViewModel.
 */
package eu.velromex.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import eu.velromex.client.main.menu.ordershistory.blockeddrivers.BlockedDriversViewModel;
import java.lang.Deprecated;
import java.lang.Object;
import eu.velromex.client.R;

public abstract class FragmentBlockedDriversBinding extends ViewDataBinding {
  @NonNull
  public final TextView blockedDriversEmptyTv;

  @NonNull
  public final RecyclerView driversList;

  /**
   * Returned by getViewModel. It is null until setViewModel stores a model.
   */
  @Bindable
  protected BlockedDriversViewModel mViewModel;

  /**
   * Both views are stored in the order given, so a subclass must pass the TextView first and the
   * RecyclerView second.
   */
  protected FragmentBlockedDriversBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView blockedDriversEmptyTv, RecyclerView driversList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.blockedDriversEmptyTv = blockedDriversEmptyTv;
    this.driversList = driversList;
  }

  public abstract void setViewModel(@Nullable BlockedDriversViewModel viewModel);

  @Nullable
  public BlockedDriversViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentBlockedDriversBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBlockedDriversBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentBlockedDriversBinding>inflateInternal(inflater, R.layout.fragment_blocked_drivers, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attachToRoot false, so the caller must add getRoot() to a
   * container.
   */
  @NonNull
  public static FragmentBlockedDriversBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBlockedDriversBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentBlockedDriversBinding>inflateInternal(inflater, R.layout.fragment_blocked_drivers, null, false, component);
  }

  public static FragmentBlockedDriversBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBlockedDriversBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind looks the binding up by layout id, and the result is cast to this
    // class.
    return (FragmentBlockedDriversBinding)bind(component, view, R.layout.fragment_blocked_drivers);
  }
}
