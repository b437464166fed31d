/*
 * Gives typed access to the views of one bid row in transfer_bid_list_item: a card, the driver's
 * avatar and name, the price, a car options list and an accept button, plus a
 * ClientTransferBidModel variable. The static inflate and bind methods forward the layout id to
 * ViewDataBinding, which builds the concrete subclass, and the shorter overloads supply
 * DataBindingUtil's default component. setBid is abstract, so the subclass writes the name and
 * price texts, while getBid returns whatever it last stored.
 */
package eu.velromex.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.card.MaterialCardView;
import eu.velromex.library.repository.model.transfer.client.ClientTransferBidModel;
import eu.velromex.library.widget.transfer.TransferOptionsList;
import java.lang.Deprecated;
import java.lang.Object;
import eu.velromex.client.R;

public abstract class TransferBidListItemBinding extends ViewDataBinding {
  @NonNull
  public final Button acceptBtn;

  @NonNull
  public final ImageView avatarIv;

  @NonNull
  public final TextView bidDriverNameTv;

  @NonNull
  public final TextView bidPriceTv;

  @NonNull
  public final TransferOptionsList carOptions;

  @NonNull
  public final MaterialCardView cardView;

  /**
   * Null until setBid runs; with a null bid, the subclass clears the row's name and price texts.
   */
  @Bindable
  protected ClientTransferBidModel mBid;

  /**
   * The subclass passes the views in this parameter order, each cast from its slot in the mapped
   * array, so reordering the parameters would give a field the wrong view.
   */
  protected TransferBidListItemBinding(Object _bindingComponent, View _root, int _localFieldCount, Button acceptBtn, ImageView avatarIv, TextView bidDriverNameTv, TextView bidPriceTv, TransferOptionsList carOptions, MaterialCardView cardView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.acceptBtn = acceptBtn;
    this.avatarIv = avatarIv;
    this.bidDriverNameTv = bidDriverNameTv;
    this.bidPriceTv = bidPriceTv;
    this.carOptions = carOptions;
    this.cardView = cardView;
  }

  public abstract void setBid(@Nullable ClientTransferBidModel bid);

  @Nullable
  public ClientTransferBidModel getBid() {
    return mBid;
  }

  @NonNull
  public static TransferBidListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TransferBidListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TransferBidListItemBinding>inflateInternal(inflater, R.layout.transfer_bid_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static TransferBidListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TransferBidListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent, the root's XML layout parameters are dropped and the caller must attach the
    // row.
    return ViewDataBinding.<TransferBidListItemBinding>inflateInternal(inflater, R.layout.transfer_bid_list_item, null, false, component);
  }

  public static TransferBidListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TransferBidListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding for a row view that is already inflated; the cast holds only for a view
    // from transfer_bid_list_item.
    return (TransferBidListItemBinding)bind(component, view, R.layout.transfer_bid_list_item);
  }
}
