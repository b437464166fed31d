/*
 * Gives typed access to the views of the transfer_bid_info_bottom_sheet_fragment layout: a close
 * button, a fragment container and a TransferViewModel variable. The static inflate and bind
 * methods pass the layout id to ViewDataBinding, which returns the concrete subclass. The shorter
 * overloads fill in DataBindingUtil's default component. setViewModel is abstract, so the subclass
 * decides how a new model marks bindings dirty, while getViewModel reads back the field that
 * setter writes.
 */
package eu.velromex.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;
import eu.velromex.client.main.transfer.TransferViewModel;
import java.lang.Deprecated;
import java.lang.Object;
import eu.velromex.client.R;

public abstract class TransferBidInfoBottomSheetFragmentBinding extends ViewDataBinding {
  @NonNull
  public final FragmentContainerView bidDetailsContainer;

  @NonNull
  public final ImageButton closeBtn;

  /**
   * Written by the subclass's setViewModel and read by getViewModel; it stays null until a model
   * is set, so callers of the getter must allow for null.
   */
  @Bindable
  protected TransferViewModel mViewModel;

  /**
   * The views arrive already resolved from the layout. _localFieldCount tells the base class how
   * many observable fields it must watch.
   */
  protected TransferBidInfoBottomSheetFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, FragmentContainerView bidDetailsContainer, ImageButton closeBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bidDetailsContainer = bidDetailsContainer;
    this.closeBtn = closeBtn;
  }

  public abstract void setViewModel(@Nullable TransferViewModel viewModel);

  @Nullable
  public TransferViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static TransferBidInfoBottomSheetFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TransferBidInfoBottomSheetFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TransferBidInfoBottomSheetFragmentBinding>inflateInternal(inflater, R.layout.transfer_bid_info_bottom_sheet_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static TransferBidInfoBottomSheetFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TransferBidInfoBottomSheetFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the returned root is detached and the caller
    // must add it to a hierarchy.
    return ViewDataBinding.<TransferBidInfoBottomSheetFragmentBinding>inflateInternal(inflater, R.layout.transfer_bid_info_bottom_sheet_fragment, null, false, component);
  }

  public static TransferBidInfoBottomSheetFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TransferBidInfoBottomSheetFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind finds the binding for this layout id on a view that is already inflated, and
    // the cast holds only for a view from this layout.
    return (TransferBidInfoBottomSheetFragmentBinding)bind(component, view, R.layout.transfer_bid_info_bottom_sheet_fragment);
  }
}
