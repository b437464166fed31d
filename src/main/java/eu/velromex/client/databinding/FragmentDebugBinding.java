/*
 * Declares the view fields and the static inflate and bind entry points for the debug layout,
 * leaving setViewModel to a subclass that holds the binding logic. Every inflate overload ends in
 * inflateInternal with R.layout.fragment_debug, and every bind overload ends in the base bind with
 * the same layout. The overloads without a component argument pass DataBindingUtil's default
 * component. The three view fields are assigned once in the constructor and never change.
 */
package eu.velromex.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import eu.velromex.client.main.menu.debug.DebugViewModel;
import java.lang.Deprecated;
import java.lang.Object;
import eu.velromex.client.R;

public abstract class FragmentDebugBinding extends ViewDataBinding {
  @NonNull
  public final EditText debugEmailEt;

  @NonNull
  public final Button debugSendBtn;

  @NonNull
  public final TextView fcmTokenTv;

  /**
   * Written only by the subclass's setViewModel; null until a view model is set.
   */
  @Bindable
  protected DebugViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable slots the subclass uses for change listening.
   */
  protected FragmentDebugBinding(Object _bindingComponent, View _root, int _localFieldCount, EditText debugEmailEt, Button debugSendBtn, TextView fcmTokenTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.debugEmailEt = debugEmailEt;
    this.debugSendBtn = debugSendBtn;
    this.fcmTokenTv = fcmTokenTv;
  }

  public abstract void setViewModel(@Nullable DebugViewModel viewModel);

  @Nullable
  public DebugViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentDebugBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDebugBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentDebugBinding>inflateInternal(inflater, R.layout.fragment_debug, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDebugBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDebugBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root to a
    // view hierarchy itself.
    return ViewDataBinding.<FragmentDebugBinding>inflateInternal(inflater, R.layout.fragment_debug, null, false, component);
  }

  public static FragmentDebugBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDebugBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because the base bind returns a general ViewDataBinding.
    return (FragmentDebugBinding)bind(component, view, R.layout.fragment_debug);
  }
}
