/*
 * Declares handles for the transfer details screen. These cover the bid count app bar and card,
 * the bids container, a RecyclerView, the waiting text, the winner frame, and the trip section.
 * The trip section is itself a TransferTripLayoutBinding for an included layout rather than a
 * plain view. Two bindable view models are held, a TransferDetailsViewModel and a
 * TransferViewModel, each with an abstract setter and a plain getter. The inflate and bind
 * overloads without a component fetch the default one and delegate to the deprecated forms, which
 * use R.layout.fragment_transfer_details.
 */
package eu.velromex.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.card.MaterialCardView;
import eu.velromex.client.main.transfer.TransferViewModel;
import eu.velromex.client.main.transfer.details.TransferDetailsViewModel;
import java.lang.Deprecated;
import java.lang.Object;
import eu.velromex.client.R;

public abstract class FragmentTransferDetailsBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout bidsCountAppBar;

  @NonNull
  public final MaterialCardView bidsCountCard;

  @NonNull
  public final LinearLayout bidsLayout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * A nested binding for the included trip layout. The subclass registers it as a contained
   * binding and forwards refreshes and binding passes to it.
   */
  @NonNull
  public final TransferTripLayoutBinding tripLayout;

  /**
   * The frame that holds the included trip layout, distinct from the tripLayout binding inside it.
   */
  @NonNull
  public final FrameLayout tripLayoutContainer;

  @NonNull
  public final TextView waitingForBidsTv;

  @NonNull
  public final FrameLayout winnerLayout;

  @Bindable
  protected TransferDetailsViewModel mViewModel;

  @Bindable
  protected TransferViewModel mTransferViewModel;

  /**
   * The argument order must match the casts in the subclass's call, which passes the mapped views
   * by bindings-array index.
   */
  protected FragmentTransferDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount, AppBarLayout bidsCountAppBar, MaterialCardView bidsCountCard, LinearLayout bidsLayout, RecyclerView recyclerView, TransferTripLayoutBinding tripLayout, FrameLayout tripLayoutContainer, TextView waitingForBidsTv, FrameLayout winnerLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bidsCountAppBar = bidsCountAppBar;
    this.bidsCountCard = bidsCountCard;
    this.bidsLayout = bidsLayout;
    this.recyclerView = recyclerView;
    this.tripLayout = tripLayout;
    this.tripLayoutContainer = tripLayoutContainer;
    this.waitingForBidsTv = waitingForBidsTv;
    this.winnerLayout = winnerLayout;
  }

  /**
   * Both setters are abstract, and whether setting a model schedules a rebind is decided by the
   * subclass.
   */
  public abstract void setViewModel(@Nullable TransferDetailsViewModel viewModel);

  public abstract void setTransferViewModel(@Nullable TransferViewModel transferViewModel);

  @Nullable
  public TransferViewModel getTransferViewModel() {
    return mTransferViewModel;
  }

  @Nullable
  public TransferDetailsViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentTransferDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTransferDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // A root given with attachToRoot false is used only to derive layout parameters for the
    // returned root view.
    return ViewDataBinding.<FragmentTransferDetailsBinding>inflateInternal(inflater, R.layout.fragment_transfer_details, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTransferDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTransferDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentTransferDetailsBinding>inflateInternal(inflater, R.layout.fragment_transfer_details, null, false, component);
  }

  public static FragmentTransferDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTransferDetailsBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding for an existing view inflated from fragment_transfer_details, cast to
    // this type.
    return (FragmentTransferDetailsBinding)bind(component, view, R.layout.fragment_transfer_details);
  }
}
