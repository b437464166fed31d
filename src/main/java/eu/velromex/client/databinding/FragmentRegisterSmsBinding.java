/*
 * Declares the data-binding class for fragment_register_sms: seven view fields, a bindable
 * RegisterSmsViewModel and static factories that inflate or bind that layout. A subclass
 * implements setViewModel. The non-deprecated factories pass DataBindingUtil.getDefaultComponent()
 * to their deprecated overloads.
 */
package eu.velromex.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import eu.velromex.client.R;
import eu.velromex.client.auth.sms.RegisterSmsViewModel;

public abstract class FragmentRegisterSmsBinding extends ViewDataBinding {
  @NonNull
  public final EditText digit1Et;

  @NonNull
  public final EditText digit2Et;

  @NonNull
  public final EditText digit3Et;

  @NonNull
  public final EditText digit4Et;

  @NonNull
  public final TextView errTv;

  @NonNull
  public final TextView msgTv;

  @NonNull
  public final TextView resendTv;

  /**
   * Read by getViewModel; it is null until a subclass stores one.
   */
  @Bindable
  protected RegisterSmsViewModel mViewModel;

  /**
   * Assigns the views in the order given. The four EditText parameters share a type, so a caller
   * that swaps them still compiles; only the argument order ties each field to its view.
   */
  protected FragmentRegisterSmsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText digit1Et, EditText digit2Et, EditText digit3Et, EditText digit4Et, TextView errTv,
      TextView msgTv, TextView resendTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.digit1Et = digit1Et;
    this.digit2Et = digit2Et;
    this.digit3Et = digit3Et;
    this.digit4Et = digit4Et;
    this.errTv = errTv;
    this.msgTv = msgTv;
    this.resendTv = resendTv;
  }

  public abstract void setViewModel(@Nullable RegisterSmsViewModel viewModel);

  @Nullable
  public RegisterSmsViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentRegisterSmsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRegisterSmsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, inflateInternal adds the inflated view to root.
    return ViewDataBinding.<FragmentRegisterSmsBinding>inflateInternal(inflater, R.layout.fragment_register_sms, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentRegisterSmsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRegisterSmsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root is returned unattached.
    return ViewDataBinding.<FragmentRegisterSmsBinding>inflateInternal(inflater, R.layout.fragment_register_sms, null, false, component);
  }

  public static FragmentRegisterSmsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentRegisterSmsBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind returns a base binding; the cast holds only when the view's layout is
    // fragment_register_sms.
    return (FragmentRegisterSmsBinding)bind(component, view, R.layout.fragment_register_sms);
  }
}
