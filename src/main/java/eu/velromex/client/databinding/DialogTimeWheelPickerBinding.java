/*
 * Declares the binding for the dialog_time_wheel_picker layout. It exposes the hour and minute
 * pickers and the cancel and OK buttons, and holds three bindable LiveData variables for hour,
 * minute and whether a selection was made. Each variable has an abstract setter, implemented by
 * the concrete subclass, and a getter that returns the stored reference. Every inflate and bind
 * overload resolves to the same layout id.
 */
package eu.velromex.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import java.lang.Deprecated;
import java.lang.Object;
import eu.velromex.client.R;

public abstract class DialogTimeWheelPickerBinding extends ViewDataBinding {
  /**
   * The view fields are final and assigned once in the constructor, so they stay the same views
   * for the binding's lifetime.
   */
  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final NumberPicker hourPicker;

  @NonNull
  public final NumberPicker minutePicker;

  @NonNull
  public final Button okBtn;

  /**
   * Mutable, so code holding the binding can read and set values through the same object the
   * layout sees; it is null until setHour runs.
   */
  @Bindable
  protected androidx.lifecycle.MutableLiveData<java.lang.Integer> mHour;

  @Bindable
  protected androidx.lifecycle.MutableLiveData<java.lang.Integer> mMinute;

  /**
   * Holds a Boolean rather than a time value; it is null until setSelectionMade runs.
   */
  @Bindable
  protected androidx.lifecycle.MutableLiveData<java.lang.Boolean> mSelectionMade;

  /**
   * Subclasses pass the views in this order: cancel, hour, minute, OK.
   */
  protected DialogTimeWheelPickerBinding(Object _bindingComponent, View _root, int _localFieldCount, Button cancelBtn, NumberPicker hourPicker, NumberPicker minutePicker, Button okBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelBtn = cancelBtn;
    this.hourPicker = hourPicker;
    this.minutePicker = minutePicker;
    this.okBtn = okBtn;
  }

  public abstract void setHour(@Nullable androidx.lifecycle.MutableLiveData<java.lang.Integer> hour);

  @Nullable
  public androidx.lifecycle.MutableLiveData<java.lang.Integer> getHour() {
    return mHour;
  }

  public abstract void setMinute(@Nullable androidx.lifecycle.MutableLiveData<java.lang.Integer> minute);

  @Nullable
  public androidx.lifecycle.MutableLiveData<java.lang.Integer> getMinute() {
    return mMinute;
  }

  public abstract void setSelectionMade(@Nullable androidx.lifecycle.MutableLiveData<java.lang.Boolean> selectionMade);

  @Nullable
  public androidx.lifecycle.MutableLiveData<java.lang.Boolean> getSelectionMade() {
    return mSelectionMade;
  }

  @NonNull
  public static DialogTimeWheelPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default binding component, as does every other overload here that takes none.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogTimeWheelPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Deprecated form that takes an explicit component; the others delegate here or to its
    // root-less twin.
    return ViewDataBinding.<DialogTimeWheelPickerBinding>inflateInternal(inflater, R.layout.dialog_time_wheel_picker, root, attachToRoot, component);
  }

  @NonNull
  public static DialogTimeWheelPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogTimeWheelPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DialogTimeWheelPickerBinding>inflateInternal(inflater, R.layout.dialog_time_wheel_picker, null, false, component);
  }

  public static DialogTimeWheelPickerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogTimeWheelPickerBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogTimeWheelPickerBinding)bind(component, view, R.layout.dialog_time_wheel_picker);
  }
}
