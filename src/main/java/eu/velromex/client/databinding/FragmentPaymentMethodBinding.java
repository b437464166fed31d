/*
 * Base type for the payment-method screen binding, holding final references to the add-card and
 * business-details buttons, the corporate layout, the payment-methods and vouchers lists, the tab
 * layout and the vouchers title, plus a bindable PaymentMethodViewModel slot. setViewModel is
 * abstract, so a concrete subclass stores the value and schedules rebinding. The static inflate
 * and bind methods resolve fragment_payment_method through ViewDataBinding, falling back to the
 * default component.
 */
package eu.velromex.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;
import eu.velromex.client.main.menu.payment.PaymentMethodViewModel;
import java.lang.Deprecated;
import java.lang.Object;
import eu.velromex.client.R;

public abstract class FragmentPaymentMethodBinding extends ViewDataBinding {
  @NonNull
  public final Button addCardBtn;

  @NonNull
  public final Button businessDetailsBtn;

  @NonNull
  public final LinearLayout layoutCorporate;

  @NonNull
  public final RecyclerView paymentMethodsList;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final RecyclerView vouchersList;

  @NonNull
  public final TextView vouchersTitleTv;

  /**
   * Written only through the subclass setter; getViewModel returns null until then.
   */
  @Bindable
  protected PaymentMethodViewModel mViewModel;

  /**
   * _localFieldCount sizes the superclass table of observed sources for the concrete subclass.
   */
  protected FragmentPaymentMethodBinding(Object _bindingComponent, View _root, int _localFieldCount, Button addCardBtn, Button businessDetailsBtn, LinearLayout layoutCorporate, RecyclerView paymentMethodsList, TabLayout tabLayout, RecyclerView vouchersList, TextView vouchersTitleTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addCardBtn = addCardBtn;
    this.businessDetailsBtn = businessDetailsBtn;
    this.layoutCorporate = layoutCorporate;
    this.paymentMethodsList = paymentMethodsList;
    this.tabLayout = tabLayout;
    this.vouchersList = vouchersList;
    this.vouchersTitleTv = vouchersTitleTv;
  }

  public abstract void setViewModel(@Nullable PaymentMethodViewModel viewModel);

  @Nullable
  public PaymentMethodViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentPaymentMethodBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the app-wide default DataBindingComponent when none is given.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPaymentMethodBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the layout is added to root; otherwise root only supplies layout
    // parameters.
    return ViewDataBinding.<FragmentPaymentMethodBinding>inflateInternal(inflater, R.layout.fragment_payment_method, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPaymentMethodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPaymentMethodBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and no attachment, leaving placement to the caller.
    return ViewDataBinding.<FragmentPaymentMethodBinding>inflateInternal(inflater, R.layout.fragment_payment_method, null, false, component);
  }

  public static FragmentPaymentMethodBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPaymentMethodBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from fragment_payment_method; the cast returns the subclass
    // typed as this base.
    return (FragmentPaymentMethodBinding)bind(component, view, R.layout.fragment_payment_method);
  }
}
