/*
 * Defines the typed binding for the fragment_code_validation layout. It exposes a subtitle, an
 * error text, a resend text and four DigitEditText fields, and holds a nullable
 * CodeValidationViewModel. The inflate and bind helpers pass the layout id to ViewDataBinding,
 * which builds the concrete subclass. Overloads without a component use
 * DataBindingUtil.getDefaultComponent(). setViewModel is abstract because the subclass must flag
 * the change and re-read every LiveData of the new view model.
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
import eu.velromex.client.auth.codevalidation.CodeValidationViewModel;
import eu.velromex.library.widget.DigitEditText;
import java.lang.Deprecated;
import java.lang.Object;
import eu.velromex.client.R;

public abstract class FragmentCodeValidationBinding extends ViewDataBinding {
  @NonNull
  public final TextView codeErrorTv;

  @NonNull
  public final TextView codeResendTv;

  @NonNull
  public final TextView codeSubtitleTv;

  /**
   * The implementation binds each digit field both ways to its own view model LiveData: digit1Et
   * to getValidationCode1, and so on up to digit4Et and getValidationCode4.
   */
  @NonNull
  public final DigitEditText digit1Et;

  @NonNull
  public final DigitEditText digit2Et;

  @NonNull
  public final DigitEditText digit3Et;

  @NonNull
  public final DigitEditText digit4Et;

  /**
   * Only the subclass's setViewModel writes this field. It stays null until a view model is set,
   * and the implementation then skips every view model read.
   */
  @Bindable
  protected CodeValidationViewModel mViewModel;

  /**
   * The subclass passes 7 as _localFieldCount, one slot for each LiveData it observes. All seven
   * views come from the inflated hierarchy and are fixed for the life of the binding.
   */
  protected FragmentCodeValidationBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView codeErrorTv, TextView codeResendTv, TextView codeSubtitleTv, DigitEditText digit1Et, DigitEditText digit2Et, DigitEditText digit3Et, DigitEditText digit4Et) {
    super(_bindingComponent, _root, _localFieldCount);
    this.codeErrorTv = codeErrorTv;
    this.codeResendTv = codeResendTv;
    this.codeSubtitleTv = codeSubtitleTv;
    this.digit1Et = digit1Et;
    this.digit2Et = digit2Et;
    this.digit3Et = digit3Et;
    this.digit4Et = digit4Et;
  }

  public abstract void setViewModel(@Nullable CodeValidationViewModel viewModel);

  @Nullable
  public CodeValidationViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentCodeValidationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCodeValidationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The inflated view is added to root only when attachToRoot is true. Otherwise root just
    // supplies the layout parameters.
    return ViewDataBinding.<FragmentCodeValidationBinding>inflateInternal(inflater, R.layout.fragment_code_validation, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCodeValidationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCodeValidationBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent, so the root view is detached and uses the layout parameters from
    // the layout itself.
    return ViewDataBinding.<FragmentCodeValidationBinding>inflateInternal(inflater, R.layout.fragment_code_validation, null, false, component);
  }

  public static FragmentCodeValidationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCodeValidationBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast only holds when view was inflated from fragment_code_validation, since the binding
    // is chosen by that layout id.
    return (FragmentCodeValidationBinding)bind(component, view, R.layout.fragment_code_validation);
  }
}
