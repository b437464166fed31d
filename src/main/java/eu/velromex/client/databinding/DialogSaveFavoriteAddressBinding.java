/*
 * Declares the binding for the dialog_save_favorite_address layout. It holds the name field, the
 * save button and the bindable view model, and every inflate and bind overload ends in the same
 * layout id. The concrete subclass supplies setViewModel and the view updates.
 */
package eu.velromex.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import eu.velromex.client.main.menu.favaddresses.save.SaveFavoriteAddressViewModel;
import java.lang.Deprecated;
import java.lang.Object;
import eu.velromex.client.R;

public abstract class DialogSaveFavoriteAddressBinding extends ViewDataBinding {
  @NonNull
  public final EditText favNameEt;

  @NonNull
  public final Button saveBtn;

  /**
   * Set only through setViewModel; getViewModel returns null until then.
   */
  @Bindable
  protected SaveFavoriteAddressViewModel mViewModel;

  protected DialogSaveFavoriteAddressBinding(Object _bindingComponent, View _root, int _localFieldCount, EditText favNameEt, Button saveBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.favNameEt = favNameEt;
    this.saveBtn = saveBtn;
  }

  /**
   * Implementations store the model and schedule a rebind so the views pick up its values.
   */
  public abstract void setViewModel(@Nullable SaveFavoriteAddressViewModel viewModel);

  @Nullable
  public SaveFavoriteAddressViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static DialogSaveFavoriteAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot false, the view only takes layout parameters from root and is not added to
    // it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogSaveFavoriteAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogSaveFavoriteAddressBinding>inflateInternal(inflater, R.layout.dialog_save_favorite_address, root, attachToRoot, component);
  }

  @NonNull
  public static DialogSaveFavoriteAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the result is neither attached nor sized by a parent's layout
    // parameters.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogSaveFavoriteAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DialogSaveFavoriteAddressBinding>inflateInternal(inflater, R.layout.dialog_save_favorite_address, null, false, component);
  }

  public static DialogSaveFavoriteAddressBinding bind(@NonNull View view) {
    // Wraps a view already inflated from this layout instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogSaveFavoriteAddressBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogSaveFavoriteAddressBinding)bind(component, view, R.layout.dialog_save_favorite_address);
  }
}
