/*
 * Declares the typed view holder for the transfers list screen. It exposes the tab bar, category
 * label, list and full-page error view as fields, plus one bindable view model slot. Callers get
 * an instance through inflate or bind, which go through ViewDataBinding with the
 * fragment_transfers_list layout id, and a concrete subclass supplies setViewModel and the rebind
 * logic.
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
import com.google.android.material.tabs.TabLayout;
import eu.velromex.client.main.transfer.list.TransfersListViewModel;
import eu.velromex.library.widget.FullPageError;
import java.lang.Deprecated;
import java.lang.Object;
import eu.velromex.client.R;

public abstract class FragmentTransfersListBinding extends ViewDataBinding {
  @NonNull
  public final FullPageError errorLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView transferCategory;

  /**
   * Set through setViewModel in the subclass; getViewModel returns null until one is assigned.
   */
  @Bindable
  protected TransfersListViewModel mViewModel;

  protected FragmentTransfersListBinding(Object _bindingComponent, View _root, int _localFieldCount, FullPageError errorLayout, RecyclerView recyclerView, TabLayout tabLayout, TextView transferCategory) {
    super(_bindingComponent, _root, _localFieldCount);
    this.errorLayout = errorLayout;
    this.recyclerView = recyclerView;
    this.tabLayout = tabLayout;
    this.transferCategory = transferCategory;
  }

  /**
   * Implementations store the model and schedule a rebind; the annotation allows null.
   */
  public abstract void setViewModel(@Nullable TransfersListViewModel viewModel);

  @Nullable
  public TransfersListViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentTransfersListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the app-wide default binding component, and the deprecated overload below does the
    // actual inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTransfersListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_transfers_list into root, attaching only when attachToRoot
    // is true, and returns the binding created for the new view.
    return ViewDataBinding.<FragmentTransfersListBinding>inflateInternal(inflater, R.layout.fragment_transfers_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTransfersListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTransfersListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Null parent and no attach, so the caller must add the returned root view to a hierarchy
    // itself.
    return ViewDataBinding.<FragmentTransfersListBinding>inflateInternal(inflater, R.layout.fragment_transfers_list, null, false, component);
  }

  public static FragmentTransfersListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTransfersListBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an already inflated view; the cast assumes that view's binding came from
    // fragment_transfers_list.
    return (FragmentTransfersListBinding)bind(component, view, R.layout.fragment_transfers_list);
  }
}
