/*
 * A LinearLayout that stands for one document slot. It reads a document type and a tint from XML
 * attributes, fills the title and subtitle, and derives the picker settings (cropper or PDF mode,
 * crop shape, camera) from that type. Callers report progress through setDocumentStatus, which
 * plays a matching Lottie animation. All touches are intercepted and handled by this view's own
 * touch listener. On release it opens an ImagePickerDialog and forwards the chosen URI or a
 * permission denial, tagged with the document type, to the registered DocumentSelectedCallback.
 */
package eu.velromex.library.widget

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.canhub.cropper.CropImageView

import eu.velromex.library.R
import eu.velromex.library.databinding.DocumentRideUploadButtonBinding
import eu.velromex.library.repository.model.account.DocumentStatus
import eu.velromex.library.repository.model.account.DocumentType
import eu.velromex.library.system.logging.Logger
import eu.velromex.library.utils.ClickHelper
import eu.velromex.library.widget.image.ImagePickerDialog
import eu.velromex.library.widget.image.ImageSelectedCallback
import eu.velromex.library.widget.image.ImageSource

class DocumentRideUploadButton @JvmOverloads constructor(
        context: Context, private val attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding = DocumentRideUploadButtonBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Assigned in applyAttrs during init. setImageResource and the touch callbacks read it, so
     * applyAttrs must run first.
     */
    private lateinit var documentType: DocumentType
    private var selectedListener: DocumentSelectedCallback? = null
    private var useImageCropper = false
    private var usePdfPicker = false

    private var imageLoading: LottieAnimationView = binding.loadingView
    private val title: TextView = binding.titleTv
    private val subtitle: TextView = binding.subtitleTv

    private var cropShape: CropImageView.CropShape = CropImageView.CropShape.RECTANGLE
    private var camera = ImagePickerDialog.CameraType.BACK
    /**
     * Changes only through setDocumentStatus. Outside code can read it but not assign it.
     */
    var documentStatus: DocumentStatus = DocumentStatus.None
        private set

    init {
        // Order matters: setImageResource branches on documentType, which would still be
        // uninitialised if this call came second.
        applyAttrs()
        setImageResource()

        isClickable = true
        setTouchListener()
    }

    private fun setToIdle() {
        imageLoading.visibility = GONE
    }

    /**
     * Loops frames 0–84 of the shared loader-and-success file indefinitely. uploadSuccess plays
     * frames 85–145 of the same file once.
     */
    private fun uploadStart() {
        imageLoading.apply {
            isVisible = true
            setAnimation("lottie/loader-and-success.json")
            setMinAndMaxFrame(0, 84)
            scaleType = ImageView.ScaleType.CENTER_CROP
            repeatCount = LottieDrawable.INFINITE
            setPadding(0, 0, 0, 0)
        }
        imageLoading.playAnimation()
    }

    /**
     * Plays once with 10 px padding on every side. The other states reset padding to 0, so
     * switching away clears this inset.
     */
    private fun uploadPending() {
        Logger.d("DocumentRideUploadButton: uploadPending")
        imageLoading.apply {
            isVisible = true
            setAnimation("lottie/pending.json")
            scaleType = ImageView.ScaleType.CENTER_CROP
            repeatCount = 0
            setPadding(10, 10, 10, 10)
        }
        imageLoading.playAnimation()
    }

    private fun uploadSuccess() {
        Logger.d("DocumentRideUploadButton: uploadSuccess")
        imageLoading.apply {
            isVisible = true
            setAnimation("lottie/loader-and-success.json")
            setMinAndMaxFrame(85, 145)
            scaleType = ImageView.ScaleType.CENTER_CROP
            repeatCount = 0
            setPadding(0, 0, 0, 0)
        }
        imageLoading.playAnimation()
    }

    private fun uploadFailed() {
        imageLoading.apply {
            isVisible = true
            setAnimation("lottie/failed.json")
            setMinAndMaxFrame(0, 40)
            scaleType = ImageView.ScaleType.CENTER_CROP
            repeatCount = 0
            setPadding(0, 0, 0, 0)
        }
        imageLoading.playAnimation()
    }


    /**
     * None hides the animation view. Rejected and Expired share the failed animation. With disable
     * set, Approved swaps in a listener that swallows every touch, and no later status call shown
     * here restores the original listener.
     */
    fun setDocumentStatus(status: DocumentStatus, disable: Boolean = false) {
        documentStatus = status
        when (status) {
            DocumentStatus.None -> setToIdle()
            DocumentStatus.Approved -> {
                if (disable) disableTouchListener()
                uploadSuccess()
            }
            DocumentStatus.Pending -> uploadPending()
            DocumentStatus.Rejected -> uploadFailed()
            DocumentStatus.Expired -> uploadFailed()
            DocumentStatus.Uploading -> uploadStart()
        }
    }

    private fun applyAttrs() {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.DocumentUploadButton)

        // If the attribute is absent, -1 is passed to DocumentType.from.
        documentType = DocumentType.from(typedArray.getInteger(R.styleable.DocumentUploadButton_documentType, -1))

        val buttonTint = typedArray.getColor(R.styleable.DocumentUploadButton_tint, context.resources.getColor(R.color.black))

        title.text = documentType.localizedText(context, false)
        title.setTextColor(buttonTint)

        subtitle.text = documentType.localizedDescription(context)
        subtitle.setTextColor(buttonTint)

        // The TypedArray must be recycled only after all attributes have been read.
        typedArray.recycle()
    }


    /**
     * Always returning true means child views never receive touches, so the touch listener on this
     * layout sees every event.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean = true

    private fun setImageResource() {
        // The six photo types get the image cropper. Every other type gets the PDF picker, so the
        // two flags are always opposites.
        useImageCropper = when (documentType) {
            DocumentType.DriverPhoto, DocumentType.VehiclePhoto, DocumentType.VehiclePhotoFront, DocumentType.VehiclePhotoBack, DocumentType.VehiclePhotoLeft, DocumentType.VehiclePhotoRight -> true
            else -> false
        }

        usePdfPicker = !useImageCropper

        // DriverPhoto is the only type with an oval crop and the front camera. For example,
        // VehiclePhotoLeft gets a rectangle and the back camera.
        if (documentType == DocumentType.DriverPhoto) {
            cropShape = CropImageView.CropShape.OVAL
            camera = ImagePickerDialog.CameraType.FRONT
        } else {
            cropShape = CropImageView.CropShape.RECTANGLE
            camera = ImagePickerDialog.CameraType.BACK
        }
    }

    private fun disableTouchListener() {
        // Consumes every event without acting, so neither the pressed background nor the picker
        // dialog can appear any more.
        setOnTouchListener { _, _ ->
            true
        }
    }

    private fun setTouchListener() {
        val button = this
        setOnTouchListener { _, event ->
            // Stays true unless the click handler ran during this event
            var returnValue = true
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // The rounded background marks the pressed state. ACTION_CANCEL and ACTION_UP
                    // both clear it back to transparent.
                    button.background = ContextCompat.getDrawable(button.context, R.drawable.upload_button_round_corners)
                }

                MotionEvent.ACTION_CANCEL -> {
                    button.background = ContextCompat.getDrawable(button.context, R.color.transparent)
                }

                MotionEvent.ACTION_UP -> {
                    button.background = ContextCompat.getDrawable(button.context, R.color.transparent)
                    // The dialog opens only if ClickHelper runs this block. When it does, the
                    // listener reports false for this event.
                    ClickHelper.executeClickHandler("DocumentUploadButton") {
                        button.performClick()
                        button.background = ContextCompat.getDrawable(button.context, R.color.transparent)
                        val cameraDialog = ImagePickerDialog(
                                camera,
                                useImageCropper,
                                usePdfPicker,
                                cropShape,
                                callback = object : ImageSelectedCallback {
                                    override fun onImageSelected(imageUri: Uri) {
                                        // Attaches this button's documentType so a single callback
                                        // can serve several buttons. If no listener is set, the
                                        // selection is dropped.
                                        selectedListener?.onDocumentSelected(imageUri, documentType)
                                    }

                                    override fun onPermissionDenied(source: ImageSource) {
                                        selectedListener?.onPermissionDenied(source)
                                    }
                                })
                        // The cast throws ClassCastException unless the view's context is an
                        // AppCompatActivity.
                        cameraDialog.show(
                                (context as AppCompatActivity).supportFragmentManager, "CameraDialogFragment"
                        )
                        returnValue = false
                    }
                }
            }
            returnValue
        }
    }

    /**
     * Holds a single listener, so each call replaces the previous one.
     */
    fun setImageSelectedListener(listener: DocumentSelectedCallback) {
        selectedListener = listener
    }

}
