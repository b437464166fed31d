/*
 * Base type for the pin code view's binding. It holds final references to four dot views, the dot
 * row, the number pad and the title, plus two bindable variables: a NumPadListener and a pin code
 * LiveData of String. The concrete setters live in the implementing class, and the getters return
 * whatever was last set, or null. The static inflate and bind methods all pass
 * R.layout.pin_code_view to ViewDataBinding, so creation goes through the mapper and its tag
 * check.
 */
package eu.velromex.library.databinding;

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
import eu.velromex.library.widget.pincode.NumPadListener;
import java.lang.Deprecated;
import java.lang.Object;
import eu.velromex.library.R;

public abstract class PinCodeViewBinding extends ViewDataBinding {
  @NonNull
  public final View dot1;

  @NonNull
  public final View dot2;

  @NonNull
  public final View dot3;

  @NonNull
  public final View dot4;

  @NonNull
  public final LinearLayout layoutDots;

  @NonNull
  public final LinearLayout numPad;

  @NonNull
  public final TextView titleTextView;

  @Bindable
  protected NumPadListener mNumPadListener;

  @Bindable
  protected androidx.lifecycle.MutableLiveData<java.lang.String> mPinCode;

  /**
   * The view arguments are stored as given; _localFieldCount is passed straight to
   * ViewDataBinding.
   */
  protected PinCodeViewBinding(Object _bindingComponent, View _root, int _localFieldCount, View dot1, View dot2, View dot3, View dot4, LinearLayout layoutDots, LinearLayout numPad, TextView titleTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dot1 = dot1;
    this.dot2 = dot2;
    this.dot3 = dot3;
    this.dot4 = dot4;
    this.layoutDots = layoutDots;
    this.numPad = numPad;
    this.titleTextView = titleTextView;
  }

  public abstract void setNumPadListener(@Nullable NumPadListener numPadListener);

  @Nullable
  public NumPadListener getNumPadListener() {
    return mNumPadListener;
  }

  public abstract void setPinCode(@Nullable androidx.lifecycle.MutableLiveData<java.lang.String> pinCode);

  @Nullable
  public androidx.lifecycle.MutableLiveData<java.lang.String> getPinCode() {
    // Returns the LiveData object itself, not its current string.
    return mPinCode;
  }

  @NonNull
  public static PinCodeViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default component; with attachToRoot true, the view is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PinCodeViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PinCodeViewBinding>inflateInternal(inflater, R.layout.pin_code_view, root, attachToRoot, component);
  }

  @NonNull
  public static PinCodeViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PinCodeViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent, so the root's layout params from the file are not applied.
    return ViewDataBinding.<PinCodeViewBinding>inflateInternal(inflater, R.layout.pin_code_view, null, false, component);
  }

  public static PinCodeViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PinCodeViewBinding bind(@NonNull View view, @Nullable Object component) {
    // Fails in the mapper unless the view is the layout root tagged "layout/pin_code_view_0".
    return (PinCodeViewBinding)bind(component, view, R.layout.pin_code_view);
  }
}
