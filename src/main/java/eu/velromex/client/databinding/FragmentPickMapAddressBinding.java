/*
 * Declares the binding type for the pick-map-address layout. It holds the layout's five views as
 * final fields, stores the view model that a subclass's setViewModel assigns, and offers static
 * factories that inflate or bind that layout through ViewDataBinding helpers. The overloads that
 * take no component pass DataBindingUtil's default component to the overloads that do.
 */
package eu.velromex.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import eu.velromex.client.main.order.address.PickMapAddressViewModel;
import java.lang.Deprecated;
import java.lang.Object;
import eu.velromex.client.R;

/**
 * Abstract because setViewModel, and the change tracking behind it, are left to a subclass.
 */
public abstract class FragmentPickMapAddressBinding extends ViewDataBinding {
  @NonNull
  public final FloatingActionButton centerLocationFb;

  @NonNull
  public final FrameLayout mapFrameLayout;

  @NonNull
  public final Button okBtn;

  @NonNull
  public final ImageView pinBottom;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Written by the subclass's setViewModel and returned by getViewModel; it is null until a view
   * model is set.
   */
  @Bindable
  protected PickMapAddressViewModel mViewModel;

  /**
   * The caller supplies views already located in the inflated tree. _localFieldCount is the number
   * of observables the subclass tracks.
   */
  protected FragmentPickMapAddressBinding(Object _bindingComponent, View _root, int _localFieldCount, FloatingActionButton centerLocationFb, FrameLayout mapFrameLayout, Button okBtn, ImageView pinBottom, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.centerLocationFb = centerLocationFb;
    this.mapFrameLayout = mapFrameLayout;
    this.okBtn = okBtn;
    this.pinBottom = pinBottom;
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(@Nullable PickMapAddressViewModel viewModel);

  @Nullable
  public PickMapAddressViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentPickMapAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Forwarding the default component keeps the inflation logic in a single overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPickMapAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentPickMapAddressBinding>inflateInternal(inflater, R.layout.fragment_pick_map_address, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPickMapAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPickMapAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null parent and attachToRoot false, the returned root is not attached anywhere and
    // gets no layout parameters from a parent.
    return ViewDataBinding.<FragmentPickMapAddressBinding>inflateInternal(inflater, R.layout.fragment_pick_map_address, null, false, component);
  }

  public static FragmentPickMapAddressBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPickMapAddressBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a tree inflated from fragment_pick_map_address; the result is
    // cast to this type.
    return (FragmentPickMapAddressBinding)bind(component, view, R.layout.fragment_pick_map_address);
  }
}
