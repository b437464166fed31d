/*
 * Defines the typed binding for the fragment_card_payment_selector layout. It exposes the add and
 * select buttons and the payment methods list as final fields, and holds a nullable
 * PaymentMethodViewModel. The static inflate and bind methods pass the layout id to
 * ViewDataBinding, which builds the concrete subclass. Overloads that take no component use
 * DataBindingUtil.getDefaultComponent(). setViewModel stays abstract so the subclass can mark
 * itself dirty and schedule a rebind whenever a new view model is set.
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
import androidx.recyclerview.widget.RecyclerView;
import eu.velromex.client.main.menu.payment.PaymentMethodViewModel;
import java.lang.Deprecated;
import java.lang.Object;
import eu.velromex.client.R;

public abstract class FragmentCardPaymentSelectorBinding extends ViewDataBinding {
  @NonNull
  public final Button addCardBtn;

  @NonNull
  public final RecyclerView paymentMethodsList;

  @NonNull
  public final Button selectCardBtn;

  /**
   * Only the subclass's setViewModel writes this field. getViewModel returns whatever was last
   * set, which is null before the first call or after setViewModel(null).
   */
  @Bindable
  protected PaymentMethodViewModel mViewModel;

  /**
   * _localFieldCount tells the base class how many observable slots to track. The three views come
   * from the already inflated hierarchy and are stored as final fields, so they cannot be replaced
   * for the life of the binding.
   */
  protected FragmentCardPaymentSelectorBinding(Object _bindingComponent, View _root, int _localFieldCount, Button addCardBtn, RecyclerView paymentMethodsList, Button selectCardBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addCardBtn = addCardBtn;
    this.paymentMethodsList = paymentMethodsList;
    this.selectCardBtn = selectCardBtn;
  }

  public abstract void setViewModel(@Nullable PaymentMethodViewModel viewModel);

  @Nullable
  public PaymentMethodViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentCardPaymentSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCardPaymentSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // root only serves as the parent for layout parameters unless attachToRoot is true. Only then
    // is the inflated view added to it.
    return ViewDataBinding.<FragmentCardPaymentSelectorBinding>inflateInternal(inflater, R.layout.fragment_card_payment_selector, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCardPaymentSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCardPaymentSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null parent and attachToRoot false, the view is inflated detached, and the layout
    // parameters come from the layout itself.
    return ViewDataBinding.<FragmentCardPaymentSelectorBinding>inflateInternal(inflater, R.layout.fragment_card_payment_selector, null, false, component);
  }

  public static FragmentCardPaymentSelectorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCardPaymentSelectorBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes that view was inflated from fragment_card_payment_selector, because the
    // binding is looked up by that layout id.
    return (FragmentCardPaymentSelectorBinding)bind(component, view, R.layout.fragment_card_payment_selector);
  }
}
