/*
 * Declares the data-binding class for fragment_favourite_addresses: four view fields, a bindable
 * FavouriteAddressesViewModel and static factories. A subclass implements setViewModel and the
 * rebinding. The factories inflate or bind the layout through ViewDataBinding, and the
 * non-deprecated overloads supply DataBindingUtil.getDefaultComponent().
 */
package eu.velromex.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import eu.velromex.client.R;
import eu.velromex.client.main.menu.favaddresses.FavouriteAddressesViewModel;

public abstract class FragmentFavouriteAddressesBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView addressesList;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Toolbar fragmentToolbar;

  @NonNull
  public final TextView textviewEmpty;

  /**
   * Read by getViewModel. The subclass's setViewModel writes it and schedules a rebind. It is null
   * until set.
   */
  @Bindable
  protected FavouriteAddressesViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable slots the subclass can register for change
   * callbacks.
   */
  protected FragmentFavouriteAddressesBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView addressesList, AppBarLayout appBarLayout,
      Toolbar fragmentToolbar, TextView textviewEmpty) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addressesList = addressesList;
    this.appBarLayout = appBarLayout;
    this.fragmentToolbar = fragmentToolbar;
    this.textviewEmpty = textviewEmpty;
  }

  /**
   * Abstract; the concrete subclass decides how the view model reaches the views.
   */
  public abstract void setViewModel(@Nullable FavouriteAddressesViewModel viewModel);

  @Nullable
  public FavouriteAddressesViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentFavouriteAddressesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFavouriteAddressesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding created for it; with
    // attachToRoot true the view is added to root.
    return ViewDataBinding.<FragmentFavouriteAddressesBinding>inflateInternal(inflater, R.layout.fragment_favourite_addresses, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFavouriteAddressesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFavouriteAddressesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the returned root is detached.
    return ViewDataBinding.<FragmentFavouriteAddressesBinding>inflateInternal(inflater, R.layout.fragment_favourite_addresses, null, false, component);
  }

  public static FragmentFavouriteAddressesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFavouriteAddressesBinding bind(@NonNull View view,
      @Nullable Object component) {
    // ViewDataBinding.bind returns a base binding; the cast holds only when the view's layout is
    // fragment_favourite_addresses.
    return (FragmentFavouriteAddressesBinding)bind(component, view, R.layout.fragment_favourite_addresses);
  }
}
