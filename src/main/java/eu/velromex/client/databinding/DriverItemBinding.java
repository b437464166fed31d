/*
 * Wraps one view tree inflated from the driver_item layout, whose root is a CardView, and exposes
 * eighteen of its descendants as public final fields. Both inflate overloads end in bind, which
 * also serves trees created by other means. bind either returns a fully populated instance through
 * the private constructor or throws, naming the first absent id. The holder keeps no other state:
 * every field is fixed at construction, and repeated bind calls on the same tree return separate
 * instances pointing at the same views.
 */
package eu.velromex.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.velromex.client.R;

public final class DriverItemBinding implements ViewBinding {
  /**
   * Reached only through getRoot, typed as CardView so card-specific setters are available without
   * a cast.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button acceptDriverButton;

  @NonNull
  public final ImageView avatarIv;

  @NonNull
  public final FrameLayout driverImageLayout;

  @NonNull
  public final TextView driverNameTv;

  @NonNull
  public final TextView driverRating;

  @NonNull
  public final TextView driverTariffTv;

  @NonNull
  public final TextView driverType;

  @NonNull
  public final TextView estimatedPriceTitleTv;

  @NonNull
  public final TextView estimatedPriceTv;

  @NonNull
  public final LinearLayout layoutCostEstimate;

  @NonNull
  public final LinearLayout layoutPrice;

  @NonNull
  public final RelativeLayout layoutTop;

  @NonNull
  public final TextView makeModelPlateTv;

  @NonNull
  public final LinearLayout ratingLl;

  /**
   * This field and rowPriceDivider are declared as plain View, so the lookup accepts a view of any
   * class under the two divider ids and only methods of View are available on them.
   */
  @NonNull
  public final View rowDriverDivider;

  @NonNull
  public final View rowPriceDivider;

  @NonNull
  public final FrameLayout timeFl;

  @NonNull
  public final TextView timeTv;

  /**
   * Private so that instances come only from bind, after all eighteen lookups succeeded. The
   * argument order must match the call in bind, since several neighbours share a type and a swap
   * would still compile.
   */
  private DriverItemBinding(@NonNull CardView rootView, @NonNull Button acceptDriverButton,
      @NonNull ImageView avatarIv, @NonNull FrameLayout driverImageLayout,
      @NonNull TextView driverNameTv, @NonNull TextView driverRating,
      @NonNull TextView driverTariffTv, @NonNull TextView driverType,
      @NonNull TextView estimatedPriceTitleTv, @NonNull TextView estimatedPriceTv,
      @NonNull LinearLayout layoutCostEstimate, @NonNull LinearLayout layoutPrice,
      @NonNull RelativeLayout layoutTop, @NonNull TextView makeModelPlateTv,
      @NonNull LinearLayout ratingLl, @NonNull View rowDriverDivider,
      @NonNull View rowPriceDivider, @NonNull FrameLayout timeFl, @NonNull TextView timeTv) {
    this.rootView = rootView;
    this.acceptDriverButton = acceptDriverButton;
    this.avatarIv = avatarIv;
    this.driverImageLayout = driverImageLayout;
    this.driverNameTv = driverNameTv;
    this.driverRating = driverRating;
    this.driverTariffTv = driverTariffTv;
    this.driverType = driverType;
    this.estimatedPriceTitleTv = estimatedPriceTitleTv;
    this.estimatedPriceTv = estimatedPriceTv;
    this.layoutCostEstimate = layoutCostEstimate;
    this.layoutPrice = layoutPrice;
    this.layoutTop = layoutTop;
    this.makeModelPlateTv = makeModelPlateTv;
    this.ratingLl = ratingLl;
    this.rowDriverDivider = rowDriverDivider;
    this.rowPriceDivider = rowPriceDivider;
    this.timeFl = timeFl;
    this.timeTv = timeTv;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DriverItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root receives no LayoutParams from one and sits outside
    // any hierarchy until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DriverItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the inflater return the layout's own root, which
    // bind needs, while the parent still lends its LayoutParams type; the attach is done by hand
    // after that. parent may be null only when attachToParent is false, otherwise addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.driver_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order and stop at the first missing id. If the id exists but its view has
   * a different class than the local variable, the assignment throws ClassCastException instead of
   * reaching the null check.
   */
  @NonNull
  public static DriverItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.acceptDriverButton;
      Button acceptDriverButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptDriverButton == null) {
        break missingId;
      }

      id = R.id.avatarIv;
      ImageView avatarIv = ViewBindings.findChildViewById(rootView, id);
      if (avatarIv == null) {
        break missingId;
      }

      id = R.id.driverImageLayout;
      FrameLayout driverImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (driverImageLayout == null) {
        break missingId;
      }

      id = R.id.driverNameTv;
      TextView driverNameTv = ViewBindings.findChildViewById(rootView, id);
      if (driverNameTv == null) {
        break missingId;
      }

      id = R.id.driverRating;
      TextView driverRating = ViewBindings.findChildViewById(rootView, id);
      if (driverRating == null) {
        break missingId;
      }

      id = R.id.driverTariffTv;
      TextView driverTariffTv = ViewBindings.findChildViewById(rootView, id);
      if (driverTariffTv == null) {
        break missingId;
      }

      id = R.id.driverType;
      TextView driverType = ViewBindings.findChildViewById(rootView, id);
      if (driverType == null) {
        break missingId;
      }

      id = R.id.estimatedPriceTitleTv;
      TextView estimatedPriceTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (estimatedPriceTitleTv == null) {
        break missingId;
      }

      id = R.id.estimatedPriceTv;
      TextView estimatedPriceTv = ViewBindings.findChildViewById(rootView, id);
      if (estimatedPriceTv == null) {
        break missingId;
      }

      // Several ids use snake_case names, such as layout_cost_estimate, layout_price, layout_top
      // and the two divider ids; each local and field takes the camel-case form of its id.
      id = R.id.layout_cost_estimate;
      LinearLayout layoutCostEstimate = ViewBindings.findChildViewById(rootView, id);
      if (layoutCostEstimate == null) {
        break missingId;
      }

      id = R.id.layout_price;
      LinearLayout layoutPrice = ViewBindings.findChildViewById(rootView, id);
      if (layoutPrice == null) {
        break missingId;
      }

      id = R.id.layout_top;
      RelativeLayout layoutTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.makeModelPlateTv;
      TextView makeModelPlateTv = ViewBindings.findChildViewById(rootView, id);
      if (makeModelPlateTv == null) {
        break missingId;
      }

      id = R.id.ratingLl;
      LinearLayout ratingLl = ViewBindings.findChildViewById(rootView, id);
      if (ratingLl == null) {
        break missingId;
      }

      id = R.id.row_driver_divider;
      View rowDriverDivider = ViewBindings.findChildViewById(rootView, id);
      if (rowDriverDivider == null) {
        break missingId;
      }

      id = R.id.row_price_divider;
      View rowPriceDivider = ViewBindings.findChildViewById(rootView, id);
      if (rowPriceDivider == null) {
        break missingId;
      }

      id = R.id.timeFl;
      FrameLayout timeFl = ViewBindings.findChildViewById(rootView, id);
      if (timeFl == null) {
        break missingId;
      }

      id = R.id.timeTv;
      TextView timeTv = ViewBindings.findChildViewById(rootView, id);
      if (timeTv == null) {
        break missingId;
      }

      // The CardView cast runs last, after all children were found, so a tree with a different
      // root type fails here with ClassCastException rather than with the missing-view message.
      return new DriverItemBinding((CardView) rootView, acceptDriverButton, avatarIv,
          driverImageLayout, driverNameTv, driverRating, driverTariffTv, driverType,
          estimatedPriceTitleTv, estimatedPriceTv, layoutCostEstimate, layoutPrice, layoutTop,
          makeModelPlateTv, ratingLl, rowDriverDivider, rowPriceDivider, timeFl, timeTv);
    }
    // Turns the numeric id into its package:type/entry name, such as package:id/timeTv, so the
    // message shows which view the layout lacked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
