/*
 * Declares the two views of the favourite addresses layout, the addresses RecyclerView and the
 * empty-list text view, plus static inflate and bind entry points. The subclass supplies
 * setViewModel and the binding logic. Inflate overloads funnel into inflateInternal with
 * R.layout.fragment_favorite_addresses, and bind overloads funnel into the base bind with the same
 * layout. The overloads with no component argument pass DataBindingUtil's default component.
 */
package eu.velromex.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import eu.velromex.client.main.menu.favaddresses.FavoriteAddressesViewModel;
import java.lang.Deprecated;
import java.lang.Object;
import eu.velromex.client.R;

public abstract class FragmentFavoriteAddressesBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView addressesList;

  @NonNull
  public final TextView favAddressesEmptyTv;

  /**
   * Set only through the subclass's setViewModel and read back by getViewModel; null until then.
   */
  @Bindable
  protected FavoriteAddressesViewModel mViewModel;

  /**
   * The view references are stored once here and are final, so a rebind never swaps views.
   */
  protected FragmentFavoriteAddressesBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView addressesList, TextView favAddressesEmptyTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addressesList = addressesList;
    this.favAddressesEmptyTv = favAddressesEmptyTv;
  }

  public abstract void setViewModel(@Nullable FavoriteAddressesViewModel viewModel);

  @Nullable
  public FavoriteAddressesViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentFavoriteAddressesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters, and the caller adds the
    // returned view itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFavoriteAddressesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentFavoriteAddressesBinding>inflateInternal(inflater, R.layout.fragment_favorite_addresses, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFavoriteAddressesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFavoriteAddressesBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentFavoriteAddressesBinding>inflateInternal(inflater, R.layout.fragment_favorite_addresses, null, false, component);
  }

  public static FragmentFavoriteAddressesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFavoriteAddressesBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because the base bind returns a general ViewDataBinding.
    return (FragmentFavoriteAddressesBinding)bind(component, view, R.layout.fragment_favorite_addresses);
  }
}
