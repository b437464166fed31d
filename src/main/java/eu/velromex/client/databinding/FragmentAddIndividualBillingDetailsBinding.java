/*
 * Exposes typed references to the views of the individual billing details form: name, phone and
 * email text inputs, three dropdowns each wrapped in its own TextInputLayout, and a save button.
 * It also holds the view model slot those views bind to. Callers obtain an instance from the
 * static inflate or bind factories. Each factory either fetches DataBindingUtil's default
 * component and forwards to a deprecated overload, or passes its component to ViewDataBinding
 * together with this layout's id. The subclass shown in
 * FragmentAddIndividualBillingDetailsBindingImpl fills the fields through the protected
 * constructor and implements setViewModel.
 */
package eu.velromex.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import eu.velromex.client.main.menu.payment.details.individual.AddIndividualBillingDetailsViewModel;
import java.lang.Deprecated;
import java.lang.Object;
import eu.velromex.client.R;

public abstract class FragmentAddIndividualBillingDetailsBinding extends ViewDataBinding {
  @NonNull
  public final Button btnSave;

  /**
   * Each dropdown is paired with the TextInputLayout that wraps it, so hints and errors go on the
   * layout while selections are read from the dropdown.
   */
  @NonNull
  public final MaterialAutoCompleteTextView cityDropdown;

  @NonNull
  public final TextInputLayout cityDropdownLayout;

  @NonNull
  public final MaterialAutoCompleteTextView countryDropdown;

  @NonNull
  public final TextInputLayout countryDropdownLayout;

  @NonNull
  public final MaterialAutoCompleteTextView countyDropdown;

  @NonNull
  public final TextInputLayout countyDropdownLayout;

  @NonNull
  public final TextInputLayout emailLayout;

  @NonNull
  public final TextInputLayout firstNameLayout;

  @NonNull
  public final TextInputEditText inputEmail;

  @NonNull
  public final TextInputEditText inputFirstName;

  @NonNull
  public final TextInputEditText inputLastName;

  @NonNull
  public final TextInputEditText inputPhone;

  @NonNull
  public final TextInputLayout lastNameLayout;

  @NonNull
  public final TextInputLayout phoneLayout;

  /**
   * Read back by getViewModel. FragmentAddIndividualBillingDetailsBindingImpl.setViewModel writes
   * it and then schedules a rebind, so the form refreshes from the new model.
   */
  @Bindable
  protected AddIndividualBillingDetailsViewModel mViewModel;

  /**
   * The subclass builds the argument list by index from the bindings array it looked up.
   * Reordering these parameters would silently swap views of the same type, for example
   * emailLayout and firstNameLayout.
   */
  protected FragmentAddIndividualBillingDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnSave, MaterialAutoCompleteTextView cityDropdown, TextInputLayout cityDropdownLayout, MaterialAutoCompleteTextView countryDropdown, TextInputLayout countryDropdownLayout, MaterialAutoCompleteTextView countyDropdown, TextInputLayout countyDropdownLayout, TextInputLayout emailLayout, TextInputLayout firstNameLayout, TextInputEditText inputEmail, TextInputEditText inputFirstName, TextInputEditText inputLastName, TextInputEditText inputPhone, TextInputLayout lastNameLayout, TextInputLayout phoneLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSave = btnSave;
    this.cityDropdown = cityDropdown;
    this.cityDropdownLayout = cityDropdownLayout;
    this.countryDropdown = countryDropdown;
    this.countryDropdownLayout = countryDropdownLayout;
    this.countyDropdown = countyDropdown;
    this.countyDropdownLayout = countyDropdownLayout;
    this.emailLayout = emailLayout;
    this.firstNameLayout = firstNameLayout;
    this.inputEmail = inputEmail;
    this.inputFirstName = inputFirstName;
    this.inputLastName = inputLastName;
    this.inputPhone = inputPhone;
    this.lastNameLayout = lastNameLayout;
    this.phoneLayout = phoneLayout;
  }

  /**
   * Null is accepted. In the Impl subclass, null makes the next binding pass clear the four text
   * inputs and stop observing the old model's LiveData.
   */
  public abstract void setViewModel(@Nullable AddIndividualBillingDetailsViewModel viewModel);

  @Nullable
  public AddIndividualBillingDetailsViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * With attachToRoot true the inflated form is added to root. root may be null, in which case
   * nothing is attached.
   */
  @NonNull
  public static FragmentAddIndividualBillingDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAddIndividualBillingDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAddIndividualBillingDetailsBinding>inflateInternal(inflater, R.layout.fragment_add_individual_billing_details, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attachToRoot false, so the caller must place getRoot() into the
   * hierarchy.
   */
  @NonNull
  public static FragmentAddIndividualBillingDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAddIndividualBillingDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentAddIndividualBillingDetailsBinding>inflateInternal(inflater, R.layout.fragment_add_individual_billing_details, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from fragment_add_individual_billing_details.
   */
  public static FragmentAddIndividualBillingDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAddIndividualBillingDetailsBinding bind(@NonNull View view, @Nullable Object component) {
    // The binding that ViewDataBinding.bind finds for this layout id is cast to this abstract
    // class. The object returned is its concrete subclass.
    return (FragmentAddIndividualBillingDetailsBinding)bind(component, view, R.layout.fragment_add_individual_billing_details);
  }
}
