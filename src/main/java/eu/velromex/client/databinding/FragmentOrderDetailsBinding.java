/*
 * Exposes the order-details layout's views, including four checkable tip buttons, the rating
 * controls and the trip text fields, as final fields. It also holds a slot for the
 * OrderDetailsViewModel they present. The subclass supplies setViewModel and the logic that fills
 * the views. The static factories either inflate R.layout.fragment_order_details or wrap a view
 * already inflated from it. Overloads without a component delegate to deprecated ones that pass
 * DataBindingUtil.getDefaultComponent().
 */
package eu.velromex.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import eu.velromex.client.main.menu.ordershistory.details.OrderDetailsViewModel;
import eu.velromex.client.widget.CheckableButton;
import java.lang.Deprecated;
import java.lang.Object;
import eu.velromex.client.R;

public abstract class FragmentOrderDetailsBinding extends ViewDataBinding {
  /**
   * The four tip buttons are CheckableButton rather than Button, so callers can read and set a
   * checked state on each.
   */
  @NonNull
  public final CheckableButton btnTips1;

  @NonNull
  public final CheckableButton btnTips2;

  @NonNull
  public final CheckableButton btnTips3;

  @NonNull
  public final CheckableButton btnTips4;

  @NonNull
  public final Button blockDriverBtn;

  @NonNull
  public final LinearLayout carAssignedLl;

  @NonNull
  public final TextView carInfoTv;

  @NonNull
  public final TextView costTv;

  @NonNull
  public final TextView dateTv;

  @NonNull
  public final TextView destTv;

  @NonNull
  public final Button downloadInvoiceBtn;

  @NonNull
  public final TextView driverNameTv;

  @NonNull
  public final ConstraintLayout layoutRating;

  @NonNull
  public final ConstraintLayout layoutTips;

  @NonNull
  public final ImageView mapImageView;

  @NonNull
  public final TextView orderTipsTv;

  @NonNull
  public final TextView paymentTypeTv;

  @NonNull
  public final TextView pickupTv;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final TextView ratingTv;

  @NonNull
  public final Button reportIssueBtn;

  @NonNull
  public final TextView requestTv;

  @NonNull
  public final TextView statusTv;

  @NonNull
  public final Button submitBtn;

  @NonNull
  public final TextView tipsTv;

  /**
   * Null until setViewModel runs; getViewModel returns it unchanged.
   */
  @Bindable
  protected OrderDetailsViewModel mViewModel;

  /**
   * Views arrive already located and in this parameter order; _localFieldCount sizes the base
   * class's table of observable registrations.
   */
  protected FragmentOrderDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount, CheckableButton btnTips1, CheckableButton btnTips2, CheckableButton btnTips3, CheckableButton btnTips4, Button blockDriverBtn, LinearLayout carAssignedLl, TextView carInfoTv, TextView costTv, TextView dateTv, TextView destTv, Button downloadInvoiceBtn, TextView driverNameTv, ConstraintLayout layoutRating, ConstraintLayout layoutTips, ImageView mapImageView, TextView orderTipsTv, TextView paymentTypeTv, TextView pickupTv, RatingBar ratingBar, TextView ratingTv, Button reportIssueBtn, TextView requestTv, TextView statusTv, Button submitBtn, TextView tipsTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnTips1 = btnTips1;
    this.btnTips2 = btnTips2;
    this.btnTips3 = btnTips3;
    this.btnTips4 = btnTips4;
    this.blockDriverBtn = blockDriverBtn;
    this.carAssignedLl = carAssignedLl;
    this.carInfoTv = carInfoTv;
    this.costTv = costTv;
    this.dateTv = dateTv;
    this.destTv = destTv;
    this.downloadInvoiceBtn = downloadInvoiceBtn;
    this.driverNameTv = driverNameTv;
    this.layoutRating = layoutRating;
    this.layoutTips = layoutTips;
    this.mapImageView = mapImageView;
    this.orderTipsTv = orderTipsTv;
    this.paymentTypeTv = paymentTypeTv;
    this.pickupTv = pickupTv;
    this.ratingBar = ratingBar;
    this.ratingTv = ratingTv;
    this.reportIssueBtn = reportIssueBtn;
    this.requestTv = requestTv;
    this.statusTv = statusTv;
    this.submitBtn = submitBtn;
    this.tipsTv = tipsTv;
  }

  /**
   * Implementations must keep the model in mViewModel and schedule a rebind; null is allowed.
   */
  public abstract void setViewModel(@Nullable OrderDetailsViewModel viewModel);

  @Nullable
  public OrderDetailsViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * With attachToRoot false and a non-null root, root only supplies layout parameters.
   */
  @NonNull
  public static FragmentOrderDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOrderDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The component reaches inflateInternal for binding adapters that need one.
    return ViewDataBinding.<FragmentOrderDetailsBinding>inflateInternal(inflater, R.layout.fragment_order_details, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the returned root is detached and lacks parent layout parameters.
   */
  @NonNull
  public static FragmentOrderDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOrderDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentOrderDetailsBinding>inflateInternal(inflater, R.layout.fragment_order_details, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout; the result carries no NonNull promise.
   */
  public static FragmentOrderDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentOrderDetailsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the base bind returning the binding registered for
    // R.layout.fragment_order_details.
    return (FragmentOrderDetailsBinding)bind(component, view, R.layout.fragment_order_details);
  }
}
