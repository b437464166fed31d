/*
 * Declares typed handles and a view-model slot for the fixed-address layout, plus the static entry
 * points that create a binding for it or attach one to an existing view. The inflate and bind
 * overloads without a component argument fetch DataBindingUtil's default component. They then
 * forward to the deprecated overloads, which pass R.layout.fragment_set_fixed_address to the
 * ViewDataBinding helpers. The concrete subclass fills the fields and applies the view model.
 */
package eu.velromex.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import eu.velromex.client.main.order.address.corporate.SetFixedAddressViewModel;
import java.lang.Deprecated;
import java.lang.Object;
import eu.velromex.client.R;

public abstract class FragmentSetFixedAddressBinding extends ViewDataBinding {
  @NonNull
  public final Button btnAddStops;

  @NonNull
  public final EditText destinationTv;

  @NonNull
  public final Button nextBtn;

  @NonNull
  public final EditText pickupTV;

  @Bindable
  protected SetFixedAddressViewModel mViewModel;

  /**
   * Receives views the subclass has already pulled from the inflated hierarchy. _localFieldCount
   * tells the base class how many slots to reserve for tracking observed fields.
   */
  protected FragmentSetFixedAddressBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnAddStops, EditText destinationTv, Button nextBtn, EditText pickupTV) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAddStops = btnAddStops;
    this.destinationTv = destinationTv;
    this.nextBtn = nextBtn;
    this.pickupTV = pickupTV;
  }

  /**
   * The subclass implements this setter, and it also marks the binding dirty and schedules a
   * rebind. getViewModel only returns whatever was last stored, possibly null.
   */
  public abstract void setViewModel(@Nullable SetFixedAddressViewModel viewModel);

  @Nullable
  public SetFixedAddressViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentSetFixedAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot false and a non-null root, LayoutInflater uses the root only to derive
    // layout parameters for the returned view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSetFixedAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSetFixedAddressBinding>inflateInternal(inflater, R.layout.fragment_set_fixed_address, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSetFixedAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSetFixedAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentSetFixedAddressBinding>inflateInternal(inflater, R.layout.fragment_set_fixed_address, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from fragment_set_fixed_address instead of inflating a
   * new one.
   */
  public static FragmentSetFixedAddressBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSetFixedAddressBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentSetFixedAddressBinding)bind(component, view, R.layout.fragment_set_fixed_address);
  }
}
