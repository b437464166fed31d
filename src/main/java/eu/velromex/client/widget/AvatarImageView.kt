/*
 * Shows a round avatar. A click opens the image picker with an oval cropper, and the picked image
 * or a permission denial is forwarded to the listener set through setImageSelectedListener. Images
 * load with a circle crop, either plainly or with a bearer token header.
 */
package eu.velromex.client.widget

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.request.RequestOptions
import com.canhub.cropper.CropImageView
import eu.velromex.library.widget.image.ImagePickerDialog
import eu.velromex.library.widget.image.ImageSelectedCallback
import eu.velromex.library.widget.image.ImageSource

/** The profile photo, drawn round; a click opens the image picker and hands the chosen photo on. */
class AvatarImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * While this is null, results from the picker are dropped.
     */
    private var imageSelectedListener: ImageSelectedCallback? = null

    init {
        setOnClickListener {
            // A new dialog is built on each click, and its callback reads the listener that is
            // current when the result arrives.
            ImagePickerDialog(useCropper = true, cropShape = CropImageView.CropShape.OVAL, callback = object : ImageSelectedCallback {
                override fun onImageSelected(imageUri: Uri) {
                    imageSelectedListener?.onImageSelected(imageUri)
                }

                override fun onPermissionDenied(source: ImageSource) {
                    imageSelectedListener?.onPermissionDenied(source)
                }
            }).show((context as AppCompatActivity).supportFragmentManager, "CameraDialogFragment")
        }
    }

    fun setImageSelectedListener(listener: ImageSelectedCallback?) {
        imageSelectedListener = listener
    }

    fun setImageUri(uri: Uri) {
        Glide.with(this).load(uri).apply(RequestOptions.circleCropTransform()).into(this)
    }

    /** For photos that need the login's access token, such as a social account's picture. */
    fun setImageUriAuthorized(uri: Uri, accessToken: String) {
        // The token goes into an Authorization header as "Bearer <token>" on this request only.
        val url = GlideUrl(uri.toString(), LazyHeaders.Builder().addHeader("Authorization", "Bearer $accessToken").build())
        Glide.with(this).load(url).apply(RequestOptions.circleCropTransform()).into(this)
    }
}
