/*
 * Declares handles for the transfer info screen: the call-driver, cancel and cancellation-policy
 * buttons, a TransferForm widget, and the included trip layout as a TransferTripLayoutBinding. It
 * holds a TransferInfoViewModel and a TransferViewModel, both bindable, with abstract setters and
 * plain getters. The component-free inflate and bind overloads fetch the default component and
 * delegate to the deprecated ones, which target R.layout.fragment_transfer_info.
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
import eu.velromex.client.main.transfer.TransferViewModel;
import eu.velromex.client.main.transfer.info.TransferInfoViewModel;
import eu.velromex.client.widget.transfer.TransferForm;
import java.lang.Deprecated;
import java.lang.Object;
import eu.velromex.client.R;

public abstract class FragmentTransferInfoBinding extends ViewDataBinding {
  @NonNull
  public final Button callDriverBtn;

  @NonNull
  public final Button cancelTransferBtn;

  @NonNull
  public final Button cancellationPolicyBtn;

  @NonNull
  public final TransferForm transferForm;

  @NonNull
  public final TransferTripLayoutBinding tripLayout;

  @Bindable
  protected TransferInfoViewModel mViewModel;

  @Bindable
  protected TransferViewModel mTransferViewModel;

  /**
   * The parameter order must match the subclass's casts from the bindings array. A mismatch would
   * store the wrong button in a field.
   */
  protected FragmentTransferInfoBinding(Object _bindingComponent, View _root, int _localFieldCount, Button callDriverBtn, Button cancelTransferBtn, Button cancellationPolicyBtn, TransferForm transferForm, TransferTripLayoutBinding tripLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.callDriverBtn = callDriverBtn;
    this.cancelTransferBtn = cancelTransferBtn;
    this.cancellationPolicyBtn = cancellationPolicyBtn;
    this.transferForm = transferForm;
    this.tripLayout = tripLayout;
  }

  /**
   * The subclass's setters raise a dirty bit and request a rebind, so button visibility and the
   * payment contract follow the latest model.
   */
  public abstract void setViewModel(@Nullable TransferInfoViewModel viewModel);

  public abstract void setTransferViewModel(@Nullable TransferViewModel transferViewModel);

  @Nullable
  public TransferViewModel getTransferViewModel() {
    return mTransferViewModel;
  }

  @Nullable
  public TransferInfoViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentTransferInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTransferInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentTransferInfoBinding>inflateInternal(inflater, R.layout.fragment_transfer_info, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTransferInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTransferInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Returns an unattached root, and the caller must add it to a view hierarchy.
    return ViewDataBinding.<FragmentTransferInfoBinding>inflateInternal(inflater, R.layout.fragment_transfer_info, null, false, component);
  }

  public static FragmentTransferInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTransferInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding that bind resolves for fragment_transfer_info on an existing view.
    return (FragmentTransferInfoBinding)bind(component, view, R.layout.fragment_transfer_info);
  }
}
