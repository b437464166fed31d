/*
 * Gives typed, non-null access to the views of the dialog_driver_pro_info layout. The inflate
 * overloads create the view tree from that layout and hand it to bind, which also accepts a tree
 * inflated elsewhere. bind looks up each required child by id and passes them all to the private
 * constructor, which stores them in public final fields. An instance therefore exists only when
 * every looked-up view was found, and it wraps one view tree for its lifetime, so callers read the
 * fields without null checks.
 */
package eu.velromex.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import eu.velromex.client.R;

public final class DialogDriverProInfoBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, whose return type narrows ViewBinding's View to
   * ConstraintLayout so callers can use layout-specific methods without a cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final RelativeLayout layoutCostEstimate;

  @NonNull
  public final RelativeLayout layoutDiscount;

  /**
   * Looked up under the id taxi_car; the field name is the camel-case form of that resource name.
   */
  @NonNull
  public final LottieAnimationView taxiCar;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv3;

  @NonNull
  public final TextView tv4;

  @NonNull
  public final TextView tv5;

  @NonNull
  public final TextView tv6;

  @NonNull
  public final TextView tvCapacity;

  @NonNull
  public final TextView tvCostEstimate;

  @NonNull
  public final TextView tvDetails;

  @NonNull
  public final TextView tvDiscount;

  @NonNull
  public final TextView tvDistancePrice;

  @NonNull
  public final TextView tvMinPrice;

  @NonNull
  public final TextView tvTimePrice;

  @NonNull
  public final TextView tvTitle;

  private DialogDriverProInfoBinding(@NonNull ConstraintLayout rootView, @NonNull Button closeButton,
      @NonNull RelativeLayout layoutCostEstimate, @NonNull RelativeLayout layoutDiscount,
      @NonNull LottieAnimationView taxiCar, @NonNull TextView tv1, @NonNull TextView tv2,
      @NonNull TextView tv3, @NonNull TextView tv4, @NonNull TextView tv5, @NonNull TextView tv6,
      @NonNull TextView tvCapacity, @NonNull TextView tvCostEstimate, @NonNull TextView tvDetails,
      @NonNull TextView tvDiscount, @NonNull TextView tvDistancePrice, @NonNull TextView tvMinPrice,
      @NonNull TextView tvTimePrice, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.layoutCostEstimate = layoutCostEstimate;
    this.layoutDiscount = layoutDiscount;
    this.taxiCar = taxiCar;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tv4 = tv4;
    this.tv5 = tv5;
    this.tv6 = tv6;
    this.tvCapacity = tvCapacity;
    this.tvCostEstimate = tvCostEstimate;
    this.tvDetails = tvDetails;
    this.tvDiscount = tvDiscount;
    this.tvDistancePrice = tvDistancePrice;
    this.tvMinPrice = tvMinPrice;
    this.tvTimePrice = tvTimePrice;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view object bind received, so attaching it anywhere moves the very tree
    // these fields point into.
    return rootView;
  }

  /**
   * With no parent, the inflater has nothing to build LayoutParams from, so the root's layout_
   * attributes are dropped and the root stays detached until the caller adds it somewhere.
   */
  @NonNull
  public static DialogDriverProInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDriverProInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets LayoutParams of the parent's type. attachToRoot
    // is false because inflate would otherwise return the parent rather than the layout root that
    // bind needs. Attaching is then done by hand below, and it needs a non-null parent whenever
    // attachToParent is true, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.dialog_driver_pro_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks eighteen children in a fixed order and stops at the first that is absent, so the error
   * names only that one even if others are missing too. A view found under an id but of another
   * class than the local variable fails with ClassCastException at the assignment, before any null
   * check.
   */
  @NonNull
  public static DialogDriverProInfoBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.closeButton;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.layoutCostEstimate;
      RelativeLayout layoutCostEstimate = ViewBindings.findChildViewById(rootView, id);
      if (layoutCostEstimate == null) {
        break missingId;
      }

      id = R.id.layoutDiscount;
      RelativeLayout layoutDiscount = ViewBindings.findChildViewById(rootView, id);
      if (layoutDiscount == null) {
        break missingId;
      }

      id = R.id.taxi_car;
      LottieAnimationView taxiCar = ViewBindings.findChildViewById(rootView, id);
      if (taxiCar == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv3;
      TextView tv3 = ViewBindings.findChildViewById(rootView, id);
      if (tv3 == null) {
        break missingId;
      }

      id = R.id.tv4;
      TextView tv4 = ViewBindings.findChildViewById(rootView, id);
      if (tv4 == null) {
        break missingId;
      }

      id = R.id.tv5;
      TextView tv5 = ViewBindings.findChildViewById(rootView, id);
      if (tv5 == null) {
        break missingId;
      }

      id = R.id.tv6;
      TextView tv6 = ViewBindings.findChildViewById(rootView, id);
      if (tv6 == null) {
        break missingId;
      }

      id = R.id.tvCapacity;
      TextView tvCapacity = ViewBindings.findChildViewById(rootView, id);
      if (tvCapacity == null) {
        break missingId;
      }

      id = R.id.tvCostEstimate;
      TextView tvCostEstimate = ViewBindings.findChildViewById(rootView, id);
      if (tvCostEstimate == null) {
        break missingId;
      }

      id = R.id.tvDetails;
      TextView tvDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvDetails == null) {
        break missingId;
      }

      id = R.id.tvDiscount;
      TextView tvDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscount == null) {
        break missingId;
      }

      id = R.id.tvDistancePrice;
      TextView tvDistancePrice = ViewBindings.findChildViewById(rootView, id);
      if (tvDistancePrice == null) {
        break missingId;
      }

      id = R.id.tvMinPrice;
      TextView tvMinPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvMinPrice == null) {
        break missingId;
      }

      id = R.id.tvTimePrice;
      TextView tvTimePrice = ViewBindings.findChildViewById(rootView, id);
      if (tvTimePrice == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast only after every child was found; a root that is not a ConstraintLayout
      // throws ClassCastException here instead of the missing-view error.
      return new DialogDriverProInfoBinding((ConstraintLayout) rootView, closeButton,
          layoutCostEstimate, layoutDiscount, taxiCar, tv1, tv2, tv3, tv4, tv5, tv6, tvCapacity,
          tvCostEstimate, tvDetails, tvDiscount, tvDistancePrice, tvMinPrice, tvTimePrice,
          tvTitle);
    }
    // getResourceName gives the full package:type/entry form, such as package:id/tvTitle with the
    // app's package first, when tvTitle was the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
