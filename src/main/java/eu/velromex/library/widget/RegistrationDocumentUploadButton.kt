/*
 * Turns a tappable row into an upload control for one document type. The type and text tint come
 * from XML attributes. In init, the constructor inflates the binding, reads the attributes,
 * chooses picker options for that type and installs a touch listener. A finished tap opens
 * ImagePickerDialog, and the picked Uri plus documentType go to selectedListener. The status set
 * through setDocumentStatus or setDocumentDetails picks which Lottie animation plays, and
 * setDocumentDetails also shows the optional label and can lock an approved tile.
 */
package eu.velromex.library.widget

import android.annotation.SuppressLint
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
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.canhub.cropper.CropImageView
import eu.velromex.library.R
import eu.velromex.library.databinding.RegistrationDocumentUploadButtonBinding
import eu.velromex.library.repository.model.account.DocumentModel
import eu.velromex.library.repository.model.account.DocumentStatus
import eu.velromex.library.repository.model.account.DocumentType
import eu.velromex.library.system.logging.Logger
import eu.velromex.library.utils.ClickHelper
import eu.velromex.library.utils.TimeUtils
import eu.velromex.library.widget.image.ImagePickerDialog
import eu.velromex.library.widget.image.ImagePickerDialog.CameraType
import eu.velromex.library.widget.image.ImageSelectedCallback
import eu.velromex.library.widget.image.ImageSource

class RegistrationDocumentUploadButton @JvmOverloads constructor(
    context: Context,
    private val attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToRoot true, so the layout becomes this view's children; it must be
     * assigned before any of the lazy views below are read.
     */
    private val binding: RegistrationDocumentUploadButtonBinding
    /**
     * Each view is looked up from binding on first access, which first happens in applyAttrs
     * during init.
     */
    private val imageLoading: LottieAnimationView by lazy { binding.loadingView }
    private val title: TextView by lazy { binding.titleTv }
    private val subtitle: TextView by lazy { binding.subtitleTv }
    private val optional: TextView by lazy { binding.optionalTv }

    /**
     * Assigned in applyAttrs; setImageResource and the tap callback read it, so both must run
     * after applyAttrs or this throws as uninitialized.
     */
    lateinit var documentType: DocumentType

    /**
     * Stays false until setDocumentOptions runs, which only happens through setDocumentDetails.
     */
    private var isMandatory = false

    /**
     * This and the three fields below are fixed once per documentType by setImageResource and
     * passed to ImagePickerDialog on every tap.
     */
    private var useImageCropper: Boolean = false
    private var usePdfPicker = false
    private var cropShape: CropImageView.CropShape = CropImageView.CropShape.RECTANGLE

    private var camera: CameraType = CameraType.BACK

    internal var selectedListener: DocumentSelectedCallback? = null
    /**
     * Holds the last status given to setDocumentStatus; the tile does not change it by itself
     * after a pick.
     */
    private var documentStatus = DocumentStatus.None

    /**
     * Order is required: binding first, then applyAttrs sets documentType, then setImageResource
     * branches on it.
     */
    init {
        binding = RegistrationDocumentUploadButtonBinding.inflate(LayoutInflater.from(context), this, true)

        applyAttrs()
        setImageResource()
        isClickable = true
        setTouchListener()
    }

    fun isMandatory() = isMandatory

    fun setImageSelectedListener(listener: DocumentSelectedCallback) {
        selectedListener = listener
    }

    fun getDocumentStatus() = documentStatus

    /**
     * Passes disable = true, so an Approved document locks the tile here, while a plain
     * setDocumentStatus(Approved) call does not.
     */
    fun setDocumentDetails(document: DocumentModel) {
        setDocumentStatus(document.status, true)
        setDocumentOptions(document)
    }

    /**
     * Stores the status, then maps it to one animation; Rejected and Expired share the failed
     * animation, and None hides it.
     */
    fun setDocumentStatus(status: DocumentStatus, disable: Boolean = false) {
        this.documentStatus = status

        when (status) {
            DocumentStatus.None -> {
                setToIdle()
            }
            DocumentStatus.Approved -> {
                // No method here reinstalls the tap listener, so once locked the tile ignores
                // touches even if the status later changes.
                if (disable) disableTouchListener()

                uploadSuccess()
            }
            DocumentStatus.Pending -> {
                uploadPending()
            }
            DocumentStatus.Rejected, DocumentStatus.Expired -> {
                uploadFailed()
            }

            DocumentStatus.Uploading -> {
                uploadStart()
            }
        }
    }

    private fun setDocumentOptions(document: DocumentModel) {
        // The label shows only for non-mandatory documents; its text is set below only in that
        // case.
        optional.visibility = if (document.isMandatory) GONE else VISIBLE
        Logger.e("Optional: hash: ${optional.hashCode()}; isVisible: ${optional.visibility == VISIBLE}; document: ${document.type}")
        if (!document.isMandatory) {
            // mandatoryTs is multiplied by 1_000 before formatting, so it is read as seconds, and
            // the Long literal makes the product a Long. For example, 90 becomes 90_000 ms. A
            // value of 0 or less falls back to the plain optional text.
            if (document.mandatoryTs > 0) {
                optional.text = String.format(context.getString(R.string.document_optional_temp), TimeUtils.getFormattedDate(document.mandatoryTs * 1_000L))
            } else {
                optional.text = context.getText(R.string.document_optional)
            }
        }

        isMandatory = document.isMandatory
    }

    private fun applyAttrs() {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.DocumentUploadButton)

        // The attribute defaults to -1 when it is missing, and DocumentType.from decides what that
        // maps to.
        documentType = DocumentType.from(typedArray.getInteger(R.styleable.DocumentUploadButton_documentType, -1))
        val tint = typedArray.getColor(R.styleable.DocumentUploadButton_tint, context.resources.getColor(R.color.black))
        title.text = documentType.localizedText(context, false)
        title.setTextColor(tint)

        subtitle.text = documentType.localizedDescription(context)
        subtitle.setTextColor(tint)

        // Recycled only after the last attribute read, because the typed array must not be used
        // afterwards.
        typedArray.recycle()
    }

    private fun setImageResource() {
        useImageCropper = true
        // Photos of the driver or the vehicle disable the PDF option, and every other type allows
        // it. For example, DriverLicense gives true and VehiclePhotoLeft gives false. The cropper
        // is on for all types.
        usePdfPicker = when (documentType) {
            DocumentType.DriverPhoto -> false
            DocumentType.VehiclePhoto,
            DocumentType.VehiclePhotoFront,
            DocumentType.VehiclePhotoBack,
            DocumentType.VehiclePhotoLeft,
            DocumentType.VehiclePhotoRight -> false
            else -> true
        }

        when (documentType) {
            // A driver photo defaults to the front camera with an oval crop, and all other types
            // use the back camera with a rectangle.
            DocumentType.DriverPhoto -> {
                cropShape = CropImageView.CropShape.OVAL
                camera = CameraType.FRONT
            }
            else -> {
                cropShape = CropImageView.CropShape.RECTANGLE
                camera = CameraType.BACK
            }
        }
    }

    private fun disableTouchListener() {
        // This listener consumes every event, so there is no press highlight and the picker never
        // opens.
        setOnTouchListener { view, motionEvent -> true }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setTouchListener() {
        setOnTouchListener { v, event ->
            // Stays true unless the click handler ran and opened the picker
            var handled = true
            // DOWN shows the rounded highlight, and CANCEL or UP clears it again.
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    setBackground(ContextCompat.getDrawable(context, R.drawable.upload_button_round_corners))
                }
                MotionEvent.ACTION_CANCEL -> {
                    setBackground(ContextCompat.getDrawable(context, R.color.transparent))
                }
                MotionEvent.ACTION_UP -> {
                    setBackground(ContextCompat.getDrawable(context, R.color.transparent))
                    // handled turns false only if ClickHelper actually runs this block.
                    ClickHelper.executeClickHandler("DocumentUploadButton") {
                        performClick()
                        setBackground(ContextCompat.getDrawable(context, R.color.transparent))

                        val registrationUploadCallback = object : ImageSelectedCallback {
                            override fun onImageSelected(imageUri: Uri) {
                                selectedListener?.onDocumentSelected(imageUri, documentType)
                            }

                            override fun onPermissionDenied(source: ImageSource) {
                                selectedListener?.onPermissionDenied(source)
                            }
                        }

                        // The cast throws if the view's context is not an AppCompatActivity. The
                        // aspect ratio comes from documentType.
                        ImagePickerDialog(camera, useImageCropper, usePdfPicker, cropShape, documentType.aspectRatio(), registrationUploadCallback).show((context as AppCompatActivity).supportFragmentManager, "CameraDialogFragment")
                        handled = false
                    }
                }
            }
            // Returning false passes the event on to this view's own onTouchEvent, and true
            // consumes it.
            handled
        }
    }

    /**
     * Always intercepting sends every touch over the children to this layout's listener, so the
     * child views never get taps.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return true
    }

    private fun setToIdle() {
        imageLoading.visibility = GONE
    }

    private fun uploadStart() {
        imageLoading.visibility = VISIBLE
        // loader-and-success.json is split by frame range: 0–84 loops here while uploading, and
        // uploadSuccess plays 85–145 once.
        imageLoading.setAnimation("lottie/loader-and-success.json")
        imageLoading.setMinAndMaxFrame(0, 84)
        imageLoading.scaleType = ImageView.ScaleType.CENTER_CROP
        imageLoading.repeatCount = LottieDrawable.INFINITE
        imageLoading.setPadding(0, 0, 0, 0)
        imageLoading.playAnimation()
    }

    private fun uploadPending() {
        Logger.d("DocumentRideUploadButton: uploadPending")
        imageLoading.visibility = VISIBLE
        // Unlike the other states, this one sets no frame range.
        imageLoading.setAnimation("lottie/pending.json")
        imageLoading.scaleType = ImageView.ScaleType.CENTER_CROP
        imageLoading.repeatCount = 0
        imageLoading.setPadding(10, 10, 10, 10)
        imageLoading.playAnimation()
    }

    private fun uploadSuccess() {
        Logger.d("DocumentRideUploadButton: uploadSuccess")
        imageLoading.visibility = VISIBLE
        imageLoading.setAnimation("lottie/loader-and-success.json")
        imageLoading.setMinAndMaxFrame(85, 145)
        imageLoading.scaleType = ImageView.ScaleType.CENTER_CROP
        imageLoading.repeatCount = 0
        imageLoading.setPadding(0, 0, 0, 0)
        imageLoading.playAnimation()
    }

    private fun uploadFailed() {
        imageLoading.visibility = VISIBLE
        // Plays frames 0–40 once with no padding, both for Rejected and for Expired.
        imageLoading.setAnimation("lottie/failed.json")
        imageLoading.setMinAndMaxFrame(0, 40)
        imageLoading.scaleType = ImageView.ScaleType.CENTER_CROP
        imageLoading.repeatCount = 0
        imageLoading.setPadding(0, 0, 0, 0)
        imageLoading.playAnimation()
    }
}
