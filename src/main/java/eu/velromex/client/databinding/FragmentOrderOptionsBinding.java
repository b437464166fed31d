/*
 * Exposes the order-options layout's views as final fields: a free-text details field, four option
 * checkboxes, a save button and a toolbar. The data slot is the app's MainViewModel rather than a
 * screen-specific model. Overloads without a component pass DataBindingUtil.getDefaultComponent()
 * to the deprecated ones, which inflate or wrap R.layout.fragment_order_options.
 */
package eu.velromex.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import eu.velromex.client.main.MainViewModel;
import java.lang.Deprecated;
import java.lang.Object;
import eu.velromex.client.R;

public abstract class FragmentOrderOptionsBinding extends ViewDataBinding {
  @NonNull
  public final EditText moreOrderDetails;

  @NonNull
  public final CheckBox optionAc;

  @NonNull
  public final CheckBox optionLuggage;

  @NonNull
  public final CheckBox optionPet;

  @NonNull
  public final CheckBox optionVignette;

  @NonNull
  public final Button saveBtn;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Null until setViewModel runs; getViewModel returns it unchanged, and the same MainViewModel
   * instance may be shared with other screens.
   */
  @Bindable
  protected MainViewModel mViewModel;

  /**
   * Views arrive already located, in this parameter order; _localFieldCount sizes the base class's
   * table of observable registrations.
   */
  protected FragmentOrderOptionsBinding(Object _bindingComponent, View _root, int _localFieldCount, EditText moreOrderDetails, CheckBox optionAc, CheckBox optionLuggage, CheckBox optionPet, CheckBox optionVignette, Button saveBtn, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.moreOrderDetails = moreOrderDetails;
    this.optionAc = optionAc;
    this.optionLuggage = optionLuggage;
    this.optionPet = optionPet;
    this.optionVignette = optionVignette;
    this.saveBtn = saveBtn;
    this.toolbar = toolbar;
  }

  /**
   * Implementations must store the model in mViewModel and schedule a rebind; null is allowed.
   */
  public abstract void setViewModel(@Nullable MainViewModel viewModel);

  @Nullable
  public MainViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * With attachToRoot false and a non-null root, root only supplies layout parameters.
   */
  @NonNull
  public static FragmentOrderOptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOrderOptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentOrderOptionsBinding>inflateInternal(inflater, R.layout.fragment_order_options, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root comes back detached.
   */
  @NonNull
  public static FragmentOrderOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOrderOptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentOrderOptionsBinding>inflateInternal(inflater, R.layout.fragment_order_options, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout; the result carries no NonNull promise.
   */
  public static FragmentOrderOptionsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentOrderOptionsBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentOrderOptionsBinding)bind(component, view, R.layout.fragment_order_options);
  }
}
