/*
 * Declares handles for the terms-and-conditions layout's check box, bottom sheet, next button, web
 * view and toolbar, plus a bindable TermsConditionsViewModel slot. It also offers the static ways
 * to obtain a binding for R.layout.fragment_terms_conditions. The component-free inflate and bind
 * overloads look up DataBindingUtil's default component. They then delegate to the deprecated
 * overloads, which call ViewDataBinding's inflateInternal or bind with this layout id.
 */
package eu.velromex.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import eu.velromex.client.main.menu.termsconds.TermsConditionsViewModel;
import java.lang.Deprecated;
import java.lang.Object;
import eu.velromex.client.R;

public abstract class FragmentTermsConditionsBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox agreeCb;

  @NonNull
  public final LinearLayout bottomSheet;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final WebView tcWebView;

  @NonNull
  public final Toolbar toolbar;

  @Bindable
  protected TermsConditionsViewModel mViewModel;

  /**
   * Stores the views the subclass pulled from the mapped bindings array. Each field is final and
   * set once here.
   */
  protected FragmentTermsConditionsBinding(Object _bindingComponent, View _root, int _localFieldCount, CheckBox agreeCb, LinearLayout bottomSheet, Button nextButton, WebView tcWebView, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.agreeCb = agreeCb;
    this.bottomSheet = bottomSheet;
    this.nextButton = nextButton;
    this.tcWebView = tcWebView;
    this.toolbar = toolbar;
  }

  /**
   * The subclass implementation records the view model and schedules a rebind. getViewModel
   * returns whatever was last set, possibly null.
   */
  public abstract void setViewModel(@Nullable TermsConditionsViewModel viewModel);

  @Nullable
  public TermsConditionsViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentTermsConditionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTermsConditionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentTermsConditionsBinding>inflateInternal(inflater, R.layout.fragment_terms_conditions, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTermsConditionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTermsConditionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates without a parent and without attaching, so the caller must add the returned root to
    // a hierarchy.
    return ViewDataBinding.<FragmentTermsConditionsBinding>inflateInternal(inflater, R.layout.fragment_terms_conditions, null, false, component);
  }

  public static FragmentTermsConditionsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTermsConditionsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view having been inflated from fragment_terms_conditions, the layout id
    // passed to bind.
    return (FragmentTermsConditionsBinding)bind(component, view, R.layout.fragment_terms_conditions);
  }
}
