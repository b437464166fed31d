/*
 * Defines the typed binding for the fragment_corporate layout. It exposes the company error text,
 * the company id input, the layoutCorporate container and the register button as final fields, and
 * holds a nullable CorporateViewModel. The static inflate and bind helpers pass the layout id to
 * ViewDataBinding to build the concrete binding. Overloads without a component fall back to
 * DataBindingUtil.getDefaultComponent(). setViewModel is abstract, so storing and reacting to a
 * new view model is left to a subclass.
 */
package eu.velromex.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import eu.velromex.client.main.menu.corporate.CorporateViewModel;
import java.lang.Deprecated;
import java.lang.Object;
import eu.velromex.client.R;

public abstract class FragmentCorporateBinding extends ViewDataBinding {
  @NonNull
  public final TextView companyErrorTv;

  @NonNull
  public final EditText companyIdEt;

  @NonNull
  public final LinearLayout layoutCorporate;

  @NonNull
  public final Button registerCompanyBtn;

  /**
   * Written only through a subclass's setViewModel. getViewModel returns whatever was last set,
   * which is null until then.
   */
  @Bindable
  protected CorporateViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable slots the subclass tracks. The four views come
   * from the inflated hierarchy and cannot be reassigned afterwards.
   */
  protected FragmentCorporateBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView companyErrorTv, EditText companyIdEt, LinearLayout layoutCorporate, Button registerCompanyBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.companyErrorTv = companyErrorTv;
    this.companyIdEt = companyIdEt;
    this.layoutCorporate = layoutCorporate;
    this.registerCompanyBtn = registerCompanyBtn;
  }

  public abstract void setViewModel(@Nullable CorporateViewModel viewModel);

  @Nullable
  public CorporateViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentCorporateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCorporateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The inflated view joins root only when attachToRoot is true. Otherwise root only supplies
    // the layout parameters.
    return ViewDataBinding.<FragmentCorporateBinding>inflateInternal(inflater, R.layout.fragment_corporate, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCorporateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCorporateBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates detached, with a null parent and attachToRoot false, so the layout's own parameters
    // apply.
    return ViewDataBinding.<FragmentCorporateBinding>inflateInternal(inflater, R.layout.fragment_corporate, null, false, component);
  }

  public static FragmentCorporateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCorporateBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is valid only for a view inflated from fragment_corporate, since the binding is
    // looked up by that layout id.
    return (FragmentCorporateBinding)bind(component, view, R.layout.fragment_corporate);
  }
}
