/*
 * Base type for the order-trip screen binding, holding final references to the map frame, route
 * overlay, pickup and destination bubble layouts, the driver card with its nested
 * DriverSelectedItemBinding, and the snackbar root. It also declares two bindable view-model slots
 * whose setters are abstract, so a concrete subclass stores the value and schedules rebinding. The
 * static inflate and bind methods resolve fragment_order_trip through ViewDataBinding and return
 * that subclass typed as this base.
 */
package eu.velromex.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.card.MaterialCardView;
import eu.velromex.client.main.MainViewModel;
import eu.velromex.client.main.order.trip.OrderTripViewModel;
import eu.velromex.client.utils.trail.RouteOverlayView;
import java.lang.Deprecated;
import java.lang.Object;
import eu.velromex.client.R;

public abstract class FragmentOrderTripBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout destinationBubbleLayout;

  /**
   * A nested binding for the included driver item, not a View; values reach it through its own
   * setters.
   */
  @NonNull
  public final DriverSelectedItemBinding layoutDriver;

  @NonNull
  public final MaterialCardView layoutDriverCard;

  @NonNull
  public final FrameLayout mainContainer;

  @NonNull
  public final FrameLayout mapFrameLayout;

  @NonNull
  public final RouteOverlayView mapOverlayView;

  @NonNull
  public final FrameLayout pickupBubbleLayout;

  @NonNull
  public final CoordinatorLayout snackbarWarningRoot;

  /**
   * Written only by the subclass setters; the getters return the last value set, null before any
   * call.
   */
  @Bindable
  protected MainViewModel mMainViewModel;

  @Bindable
  protected OrderTripViewModel mViewModel;

  /**
   * _localFieldCount sizes the superclass table of observed sources; the order-trip implementation
   * passes 4.
   */
  protected FragmentOrderTripBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout destinationBubbleLayout, DriverSelectedItemBinding layoutDriver, MaterialCardView layoutDriverCard, FrameLayout mainContainer, FrameLayout mapFrameLayout, RouteOverlayView mapOverlayView, FrameLayout pickupBubbleLayout, CoordinatorLayout snackbarWarningRoot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.destinationBubbleLayout = destinationBubbleLayout;
    this.layoutDriver = layoutDriver;
    this.layoutDriverCard = layoutDriverCard;
    this.mainContainer = mainContainer;
    this.mapFrameLayout = mapFrameLayout;
    this.mapOverlayView = mapOverlayView;
    this.pickupBubbleLayout = pickupBubbleLayout;
    this.snackbarWarningRoot = snackbarWarningRoot;
  }

  public abstract void setMainViewModel(@Nullable MainViewModel mainViewModel);

  @Nullable
  public MainViewModel getMainViewModel() {
    return mMainViewModel;
  }

  public abstract void setViewModel(@Nullable OrderTripViewModel viewModel);

  @Nullable
  public OrderTripViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentOrderTripBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the app-wide default DataBindingComponent, which may be null if none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOrderTripBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the new layout is added to root; otherwise root only supplies layout
    // parameters.
    return ViewDataBinding.<FragmentOrderTripBinding>inflateInternal(inflater, R.layout.fragment_order_trip, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentOrderTripBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOrderTripBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so the inflated root has no layout parameters from a container and is
    // not attached.
    return ViewDataBinding.<FragmentOrderTripBinding>inflateInternal(inflater, R.layout.fragment_order_trip, null, false, component);
  }

  public static FragmentOrderTripBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentOrderTripBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from fragment_order_trip instead of inflating a new one.
    return (FragmentOrderTripBinding)bind(component, view, R.layout.fragment_order_trip);
  }
}
