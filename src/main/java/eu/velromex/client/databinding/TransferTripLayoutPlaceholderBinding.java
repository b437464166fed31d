/*
 * Gives typed access to transfer_trip_layout_placeholder, which uses the same view names as
 * TransferTripLayoutBinding but types most of them as plain View. pickupAddrTv is the only
 * TextView and the three row containers are LinearLayouts, so pickupAddrTv is the only field that
 * takes text without a cast. It still declares pickup, destination, distance and duration
 * variables, matching the full trip binding, with abstract setters whose dirty-flag handling is
 * left to a subclass. The static inflate and bind methods forward the placeholder layout id to
 * ViewDataBinding.
 */
package eu.velromex.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import eu.velromex.library.repository.model.order.Address;
import java.lang.Deprecated;
import java.lang.Object;
import eu.velromex.client.R;

public abstract class TransferTripLayoutPlaceholderBinding extends ViewDataBinding {
  /**
   * A plain View here, where the full trip binding has an ImageView, so image calls need a cast.
   */
  @NonNull
  public final View betweenIcon;

  @NonNull
  public final View destAddrTv;

  @NonNull
  public final View destinationIcon;

  @NonNull
  public final LinearLayout destinationLayout;

  @NonNull
  public final LinearLayout distanceLayout;

  @NonNull
  public final View distanceTv;

  /**
   * The one view kept as a TextView, so the pickup text is the only one that can be set directly.
   */
  @NonNull
  public final TextView pickupAddrTv;

  @NonNull
  public final View pickupIcon;

  @NonNull
  public final LinearLayout pickupLayout;

  /**
   * Null until setDestination is called, and getDestination returns that null.
   */
  @Bindable
  protected Address mDestination;

  /**
   * A primitive int, so it reads 0 until set; the same holds for mDuration below.
   */
  @Bindable
  protected int mDistance;

  @Bindable
  protected int mDuration;

  @Bindable
  protected Address mPickup;

  /**
   * The parameter order matches TransferTripLayoutBinding's constructor, but five of the views are
   * typed as plain View where the full binding uses ImageView or TextView.
   */
  protected TransferTripLayoutPlaceholderBinding(Object _bindingComponent, View _root, int _localFieldCount, View betweenIcon, View destAddrTv, View destinationIcon, LinearLayout destinationLayout, LinearLayout distanceLayout, View distanceTv, TextView pickupAddrTv, View pickupIcon, LinearLayout pickupLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.betweenIcon = betweenIcon;
    this.destAddrTv = destAddrTv;
    this.destinationIcon = destinationIcon;
    this.destinationLayout = destinationLayout;
    this.distanceLayout = distanceLayout;
    this.distanceTv = distanceTv;
    this.pickupAddrTv = pickupAddrTv;
    this.pickupIcon = pickupIcon;
    this.pickupLayout = pickupLayout;
  }

  public abstract void setDestination(@Nullable Address destination);

  @Nullable
  public Address getDestination() {
    return mDestination;
  }

  /**
   * Takes an int like the full trip binding, so the same number can be passed to either binding.
   */
  public abstract void setDistance(int distance);

  public int getDistance() {
    return mDistance;
  }

  public abstract void setDuration(int duration);

  public int getDuration() {
    return mDuration;
  }

  /**
   * Accepts null; the subclass decides what a null pickup does.
   */
  public abstract void setPickup(@Nullable Address pickup);

  @Nullable
  public Address getPickup() {
    return mPickup;
  }

  @NonNull
  public static TransferTripLayoutPlaceholderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TransferTripLayoutPlaceholderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Passes the placeholder layout id, not transfer_trip_layout, so the inflated views differ
    // even though the field names match.
    return ViewDataBinding.<TransferTripLayoutPlaceholderBinding>inflateInternal(inflater, R.layout.transfer_trip_layout_placeholder, root, attachToRoot, component);
  }

  @NonNull
  public static TransferTripLayoutPlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TransferTripLayoutPlaceholderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<TransferTripLayoutPlaceholderBinding>inflateInternal(inflater, R.layout.transfer_trip_layout_placeholder, null, false, component);
  }

  public static TransferTripLayoutPlaceholderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TransferTripLayoutPlaceholderBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for views inflated from the placeholder layout.
    return (TransferTripLayoutPlaceholderBinding)bind(component, view, R.layout.transfer_trip_layout_placeholder);
  }
}
