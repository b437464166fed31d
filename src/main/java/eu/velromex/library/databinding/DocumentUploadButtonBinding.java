/*
 * Builds a typed holder for the document upload button layout, exposing its loading animation,
 * upload image and label. Inflating and binding an existing view both end in bind. bind checks
 * each required child in a fixed order and throws naming the first one missing, so every returned
 * binding holds all three views.
 */
package eu.velromex.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import eu.velromex.library.R;

public final class DocumentUploadButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LottieAnimationView imageLoading;

  @NonNull
  public final ImageView imageUpload;

  @NonNull
  public final TextView textUpload;

  private DocumentUploadButtonBinding(@NonNull LinearLayout rootView,
      @NonNull LottieAnimationView imageLoading, @NonNull ImageView imageUpload,
      @NonNull TextView textUpload) {
    this.rootView = rootView;
    this.imageLoading = imageLoading;
    this.imageUpload = imageUpload;
    this.textUpload = textUpload;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DocumentUploadButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DocumentUploadButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets it supply layout parameters while the inflater does not
    // attach the view. An attachToParent of true then needs a non-null parent.
    View root = inflater.inflate(R.layout.document_upload_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DocumentUploadButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run image_loading, image_upload, then text_upload. Because id is reassigned just
      // before each one, a break leaves it on the failing ID for the error message.
      id = R.id.image_loading;
      LottieAnimationView imageLoading = ViewBindings.findChildViewById(rootView, id);
      if (imageLoading == null) {
        break missingId;
      }

      id = R.id.image_upload;
      ImageView imageUpload = ViewBindings.findChildViewById(rootView, id);
      if (imageUpload == null) {
        break missingId;
      }

      id = R.id.text_upload;
      TextView textUpload = ViewBindings.findChildViewById(rootView, id);
      if (textUpload == null) {
        break missingId;
      }

      // The layout root must be a LinearLayout; any other root type makes this cast throw.
      return new DocumentUploadButtonBinding((LinearLayout) rootView, imageLoading, imageUpload,
          textUpload);
    }
    // getResourceName turns the numeric ID into its resource name, so the exception says which
    // view is missing rather than giving a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
