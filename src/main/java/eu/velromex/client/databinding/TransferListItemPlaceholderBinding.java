/*
 * Gives typed access to the views of transfer_list_item_placeholder, a row layout that exposes
 * only a header LinearLayout and a dateTimeTv view. It declares the same ClientTransferModel
 * variable as TransferListItemBinding, so both row layouts accept a variable under the same name.
 * inflate and bind pass this layout id to ViewDataBinding, using DataBindingUtil's default
 * component when none is given.
 */
package eu.velromex.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import eu.velromex.library.repository.model.transfer.client.ClientTransferModel;
import java.lang.Deprecated;
import java.lang.Object;
import eu.velromex.client.R;

public abstract class TransferListItemPlaceholderBinding extends ViewDataBinding {
  /**
   * Typed as a plain View, unlike the TextView of the same name in TransferListItemBinding, so
   * text cannot be set through this field without a cast.
   */
  @NonNull
  public final View dateTimeTv;

  @NonNull
  public final LinearLayout header;

  /**
   * Holds the value for the subclass's setter and for getTransferModel; it stays null until set.
   */
  @Bindable
  protected ClientTransferModel mTransferModel;

  /**
   * Only two views are passed in, so any other view of the layout is reachable only through
   * getRoot().
   */
  protected TransferListItemPlaceholderBinding(Object _bindingComponent, View _root, int _localFieldCount, View dateTimeTv, LinearLayout header) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dateTimeTv = dateTimeTv;
    this.header = header;
  }

  public abstract void setTransferModel(@Nullable ClientTransferModel transferModel);

  @Nullable
  public ClientTransferModel getTransferModel() {
    return mTransferModel;
  }

  @NonNull
  public static TransferListItemPlaceholderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TransferListItemPlaceholderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TransferListItemPlaceholderBinding>inflateInternal(inflater, R.layout.transfer_list_item_placeholder, root, attachToRoot, component);
  }

  @NonNull
  public static TransferListItemPlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TransferListItemPlaceholderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent, the root's XML layout parameters are dropped and the caller must attach the
    // view.
    return ViewDataBinding.<TransferListItemPlaceholderBinding>inflateInternal(inflater, R.layout.transfer_list_item_placeholder, null, false, component);
  }

  public static TransferListItemPlaceholderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TransferListItemPlaceholderBinding bind(@NonNull View view, @Nullable Object component) {
    // Finds the binding for a view inflated from the placeholder layout; a view from any other
    // layout fails the cast.
    return (TransferListItemPlaceholderBinding)bind(component, view, R.layout.transfer_list_item_placeholder);
  }
}
