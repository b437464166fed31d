/*
 * Gives typed access to the views of a transfer row in transfer_list_item, with a
 * ClientTransferModel variable for the row's data. Alongside plain views such as a category
 * header, date and start texts, a status and an options list, it holds tripLayout. tripLayout is a
 * TransferTripLayoutBinding whose pickup, destination, distance and duration variables belong to
 * that child binding, not this one. inflate and bind forward the layout id to ViewDataBinding,
 * using DataBindingUtil's default component when none is given.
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
import eu.velromex.library.repository.model.transfer.client.ClientTransferModel;
import eu.velromex.library.widget.CategoryHeaderView;
import eu.velromex.library.widget.transfer.TransferOptionsList;
import java.lang.Deprecated;
import java.lang.Object;
import eu.velromex.client.R;

public abstract class TransferListItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView badgeAnchor;

  @NonNull
  public final CategoryHeaderView categoryHeader;

  @NonNull
  public final TextView dateTimeTv;

  @NonNull
  public final TextView startsInTv;

  @NonNull
  public final TextView transferId;

  @NonNull
  public final TransferOptionsList transferOptionsList;

  @NonNull
  public final TextView transferStatus;

  /**
   * This field is a binding, not a View, so reach the trip section's views through its fields, for
   * example tripLayout.pickupAddrTv.
   */
  @NonNull
  public final TransferTripLayoutBinding tripLayout;

  /**
   * Read back by getTransferModel; it stays null until the subclass's setter stores a model.
   */
  @Bindable
  protected ClientTransferModel mTransferModel;

  /**
   * _localFieldCount sizes the base class's tracking of observable fields. The view arguments are
   * stored in final fields, so they never change after construction.
   */
  protected TransferListItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView badgeAnchor, CategoryHeaderView categoryHeader, TextView dateTimeTv, TextView startsInTv, TextView transferId, TransferOptionsList transferOptionsList, TextView transferStatus, TransferTripLayoutBinding tripLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.badgeAnchor = badgeAnchor;
    this.categoryHeader = categoryHeader;
    this.dateTimeTv = dateTimeTv;
    this.startsInTv = startsInTv;
    this.transferId = transferId;
    this.transferOptionsList = transferOptionsList;
    this.transferStatus = transferStatus;
    this.tripLayout = tripLayout;
  }

  public abstract void setTransferModel(@Nullable ClientTransferModel transferModel);

  @Nullable
  public ClientTransferModel getTransferModel() {
    return mTransferModel;
  }

  @NonNull
  public static TransferListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TransferListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TransferListItemBinding>inflateInternal(inflater, R.layout.transfer_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static TransferListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TransferListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates without a parent and without attaching, which leaves the caller to place the root
    // view.
    return ViewDataBinding.<TransferListItemBinding>inflateInternal(inflater, R.layout.transfer_list_item, null, false, component);
  }

  public static TransferListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TransferListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast succeeds only when the view is the root of an inflated transfer_list_item.
    return (TransferListItemBinding)bind(component, view, R.layout.transfer_list_item);
  }
}
