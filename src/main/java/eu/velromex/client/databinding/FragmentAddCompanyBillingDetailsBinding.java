/*
 * Holds typed references to the views of the company billing details layout, plus the view model
 * slot that layout binds to. Static factories create an instance either by inflating the layout or
 * by wrapping a view already inflated from it. The overloads without a component argument fetch
 * DataBindingUtil's default component and forward to the deprecated overloads, which pass the
 * layout id to ViewDataBinding. Because the class is abstract, a subclass must implement
 * setViewModel and pass the looked-up views to the protected constructor; after that the view
 * fields never change.
 */
package eu.velromex.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import eu.velromex.client.main.menu.payment.details.company.AddCompanyBillingDetailsViewModel;
import java.lang.Deprecated;
import java.lang.Object;
import eu.velromex.client.R;

public abstract class FragmentAddCompanyBillingDetailsBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout billingMethodLayout;

  @NonNull
  public final TextView billingMethodTitle;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final TextInputLayout cuiLayout;

  @NonNull
  public final TextInputEditText inputCui;

  @NonNull
  public final TextInputEditText inputName;

  @NonNull
  public final TextInputEditText inputReg;

  @NonNull
  public final TextInputLayout nameLayout;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioButton radioMonth;

  @NonNull
  public final RadioButton radioTrip;

  @NonNull
  public final TextInputLayout regLayout;

  @Bindable
  protected AddCompanyBillingDetailsViewModel mViewModel;

  /**
   * _localFieldCount goes to ViewDataBinding, which uses it to size its table of observed fields.
   * The views are stored exactly as received, so a subclass must pass them in this parameter
   * order, each of the matching widget type.
   */
  protected FragmentAddCompanyBillingDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout billingMethodLayout, TextView billingMethodTitle, Button btnSave, TextInputLayout cuiLayout, TextInputEditText inputCui, TextInputEditText inputName, TextInputEditText inputReg, TextInputLayout nameLayout, RadioGroup radioGroup, RadioButton radioMonth, RadioButton radioTrip, TextInputLayout regLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.billingMethodLayout = billingMethodLayout;
    this.billingMethodTitle = billingMethodTitle;
    this.btnSave = btnSave;
    this.cuiLayout = cuiLayout;
    this.inputCui = inputCui;
    this.inputName = inputName;
    this.inputReg = inputReg;
    this.nameLayout = nameLayout;
    this.radioGroup = radioGroup;
    this.radioMonth = radioMonth;
    this.radioTrip = radioTrip;
    this.regLayout = regLayout;
  }

  public abstract void setViewModel(@Nullable AddCompanyBillingDetailsViewModel viewModel);

  @Nullable
  public AddCompanyBillingDetailsViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Follows LayoutInflater rules: with attachToRoot true the inflated layout is added to root.
   * With root null there is no parent to attach to.
   */
  @NonNull
  public static FragmentAddCompanyBillingDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes the caller's component, which may be null, straight to inflateInternal along with this
   * layout's id. The type argument types the returned binding.
   */
  @NonNull
  @Deprecated
  public static FragmentAddCompanyBillingDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAddCompanyBillingDetailsBinding>inflateInternal(inflater, R.layout.fragment_add_company_billing_details, root, attachToRoot, component);
  }

  /**
   * Ends in inflateInternal with a null root and attachToRoot false. The caller must therefore add
   * getRoot() to a parent itself.
   */
  @NonNull
  public static FragmentAddCompanyBillingDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAddCompanyBillingDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentAddCompanyBillingDetailsBinding>inflateInternal(inflater, R.layout.fragment_add_company_billing_details, null, false, component);
  }

  public static FragmentAddCompanyBillingDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAddCompanyBillingDetailsBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind looks the binding up by the layout id, and the result is cast to this
    // class.
    return (FragmentAddCompanyBillingDetailsBinding)bind(component, view, R.layout.fragment_add_company_billing_details);
  }
}
