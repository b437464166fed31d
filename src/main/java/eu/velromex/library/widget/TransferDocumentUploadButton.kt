/*
 * Gives a tappable upload tile for one document type, tinted icon and title read from XML. Init
 * inflates the layout, resolves the three child views, reads the attributes, then picks the icon
 * and cropper mode for the type before installing a touch listener. A finished tap opens
 * ImagePickerDialog and sends the chosen Uri with documentType to selectedListener. Callers drive
 * the Lottie animation through updateDocumentStatus or the public startUpload, uploadSuccess and
 * uploadFailed. Approved always locks the tile.
 */
package eu.velromex.library.widget

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import eu.velromex.library.R
import eu.velromex.library.repository.model.account.DocumentStatus
import eu.velromex.library.repository.model.account.DocumentType
import eu.velromex.library.utils.ClickHelper
import eu.velromex.library.widget.image.ImagePickerDialog
import eu.velromex.library.widget.image.ImageSelectedCallback
import eu.velromex.library.widget.image.ImageSource

/**
 * The view keeps no status field, so each call only changes what is shown.
 */
class TransferDocumentUploadButton @JvmOverloads constructor(
    context: Context,
    private val attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * These three are resolved once in init from the inflated layout, before applyAttrs uses them.
     */
    private val title: TextView
    private var image: ImageView
    private var imageLoading: LottieAnimationView
    /**
     * Assigned in applyAttrs; setImageResource and the tap callback need it, so init must call
     * applyAttrs first.
     */
    lateinit var documentType: DocumentType
    /**
     * True only for DriverPhoto and the vehicle photo types. It also decides PDF support as its
     * inverse when the picker opens.
     */
    private var useImageCropper = false
    internal var selectedListener: DocumentSelectedCallback? = null

    init {
        // View.inflate attaches the layout to this view, so findViewById below searches the new
        // children.
        val view = View.inflate(context, R.layout.transfer_document_upload_button, this)
        title = view.findViewById(R.id.text_upload)
        image = view.findViewById(R.id.image_upload)
        imageLoading = view.findViewById(R.id.image_loading)

        applyAttrs()
        setImageResource()
        isClickable = true
        setTouchListener()
    }

    fun setImageSelectedListener(listener: DocumentSelectedCallback) {
        selectedListener = listener
    }

    private fun setToIdle() {
        imageLoading.visibility = GONE
    }

    private fun setToPending() {
        imageLoading.visibility = VISIBLE
        imageLoading.setAnimation("lottie/pending.json")
        // The pending animation plays frames 0–72 once, with 30 px padding that shrinks it inside
        // its bounds.
        imageLoading.setMinAndMaxFrame(0, 72)
        imageLoading.scaleType = ImageView.ScaleType.CENTER_CROP
        imageLoading.repeatCount = 0
        imageLoading.setPadding(30, 30, 30, 30)
        imageLoading.playAnimation()
    }

    /**
     * Loops frames 0–84 of loader-and-success.json without end, until another state replaces the
     * animation.
     */
    fun startUpload() {
        imageLoading.visibility = VISIBLE
        imageLoading.setAnimation("lottie/loader-and-success.json")
        imageLoading.setMinAndMaxFrame(0, 84)
        imageLoading.scaleType = ImageView.ScaleType.CENTER_CROP
        imageLoading.repeatCount = LottieDrawable.INFINITE
        imageLoading.setPadding(0, 0, 0, 0)
        imageLoading.playAnimation()
    }

    /**
     * Plays the later segment, 85–145, of the same file as startUpload, once.
     */
    fun uploadSuccess() {
        imageLoading.visibility = VISIBLE
        imageLoading.setAnimation("lottie/loader-and-success.json")
        imageLoading.setMinAndMaxFrame(85, 145)
        imageLoading.scaleType = ImageView.ScaleType.CENTER_CROP
        imageLoading.setPadding(0, 0, 0, 0)
        imageLoading.repeatCount = 0
        imageLoading.playAnimation()
    }

    fun uploadFailed() {
        imageLoading.visibility = VISIBLE
        imageLoading.setAnimation("lottie/failed.json")
        imageLoading.setMinAndMaxFrame(0, 40)
        imageLoading.scaleType = ImageView.ScaleType.CENTER_CROP
        // Padding 10 on each side makes the failure animation smaller than the success one.
        imageLoading.setPadding(10, 10, 10, 10)
        imageLoading.repeatCount = 0
        imageLoading.playAnimation()
    }

    /**
     * Unlike a stored-state setter, this only changes visuals. Approved both locks the tile and
     * plays success, and Rejected and Expired share the failure animation.
     */
    fun updateDocumentStatus(status: DocumentStatus) {
        when (status) {
            DocumentStatus.None -> {
                setToIdle()
            }
            DocumentStatus.Approved -> {
                disableUpload()
            }
            DocumentStatus.Pending -> {
                setToPending()
            }
            DocumentStatus.Rejected,
            DocumentStatus.Expired -> {
                uploadFailed()
            }
            DocumentStatus.Uploading -> {
                startUpload()
            }
        }
    }

    /**
     * The touch listener is swapped first, so the tile ignores taps while the success animation
     * plays. No method here restores it.
     */
    private fun disableUpload() {
        disableTouchListener()
        uploadSuccess()
    }

    private fun applyAttrs() {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.DocumentUploadButton)

        documentType = DocumentType.from(typedArray.getInteger(R.styleable.DocumentUploadButton_documentType, -1))
        // The tint defaults to white and colours both the title and the icon, the icon via SRC_IN
        // so only its shape keeps the colour.
        val tint = typedArray.getColor(R.styleable.DocumentUploadButton_tint, context.resources.getColor(R.color.white))
        // Passes true to localizedText, unlike the registration variant, which passes false.
        title.text = documentType.localizedText(context, true)
        title.setTextColor(tint)

        image.setColorFilter(tint, PorterDuff.Mode.SRC_IN)

        typedArray.recycle()
    }

    private fun setImageResource() {
        // Several types share one icon. Only DriverPhoto and the vehicle photo types enable the
        // cropper, and the else branch covers any type not listed.
        when (documentType) {
            DocumentType.Unknown -> {
                image.setImageResource(R.drawable.ic_id_scan)
            }
            DocumentType.DriverPhoto -> {
                image.setImageResource(R.drawable.ic_id_scan)
                useImageCropper = true
            }
            DocumentType.PersonalId -> {
                image.setImageResource(R.drawable.ic_id_scan)
            }
            DocumentType.DriverLicense -> {
                image.setImageResource(R.drawable.ic_driver_license_scan)
            }
            DocumentType.DriverCertification -> {
                image.setImageResource(R.drawable.ic_driver_license_scan)
            }
            DocumentType.DispatchLicense -> {
                image.setImageResource(R.drawable.ic_taxi_license_scan)
            }
            DocumentType.TransportLicense -> {
                image.setImageResource(R.drawable.ic_taxi_license_scan)
            }
            DocumentType.TaxiLicense -> {
                image.setImageResource(R.drawable.ic_taxi_license_scan)
            }
            DocumentType.VehicleID -> {
                image.setImageResource(R.drawable.ic_driver_license_scan)
            }
            DocumentType.VehicleInspection -> {
                image.setImageResource(R.drawable.ic_driver_license_scan)
            }
            DocumentType.VehicleInsurance -> {
                image.setImageResource(R.drawable.ic_driver_license_scan)
            }
            DocumentType.PassengerAndBaggageInsurance -> {
                image.setImageResource(R.drawable.ic_driver_license_scan)
            }
            DocumentType.VehiclePhoto,
            DocumentType.VehiclePhotoFront,
            DocumentType.VehiclePhotoBack,
            DocumentType.VehiclePhotoLeft,
            DocumentType.VehiclePhotoRight -> {
                image.setImageResource(R.drawable.ic_vehicle_photo_scan)
                useImageCropper = true
            }
            else -> {
                image.setImageResource(R.drawable.ic_vehicle_photo_scan)
            }
        }
    }

    private fun disableTouchListener() {
        // This listener consumes every event, so there is no highlight and no picker.
        setOnTouchListener { view, motionEvent -> true }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setTouchListener() {
        this.setOnTouchListener { v, event ->
            // Stays true unless the click handler ran and opened the picker
            var handled = true
            // DOWN shows the rounded highlight, and UP or CANCEL clears it.
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    this.background = ContextCompat.getDrawable(context, R.drawable.upload_button_round_corners)
                }
                MotionEvent.ACTION_CANCEL -> {
                    this.background = ContextCompat.getDrawable(context, R.color.transparent)
                }
                MotionEvent.ACTION_UP -> {
                    this.background = ContextCompat.getDrawable(context, R.color.transparent)
                    // handled becomes false only when ClickHelper runs this block.
                    ClickHelper.executeClickHandler("DocumentUploadButton") {
                        performClick()
                        this.background = ContextCompat.getDrawable(context, R.color.transparent)

                        val transferUploadCallback = object : ImageSelectedCallback {
                            override fun onImageSelected(imageUri: Uri) {
                                selectedListener?.onDocumentSelected(imageUri, documentType)
                            }

                            override fun onPermissionDenied(source: ImageSource) {
                                selectedListener?.onPermissionDenied(source)
                            }
                        }

                        // The cropper and PDF picking are mutually exclusive here. The camera is
                        // always BACK, and crop shape or aspect ratio are not passed. The cast
                        // throws unless the context is an AppCompatActivity.
                        ImagePickerDialog(
                            defaultCamera = ImagePickerDialog.CameraType.BACK,
                            useCropper = useImageCropper,
                            usePdf = !useImageCropper,
                            callback = transferUploadCallback
                        ).show((context as AppCompatActivity).supportFragmentManager, "CameraDialogFragment")
                        handled = false
                    }
                }
            }
            // False passes the event on to this view's onTouchEvent, and true consumes it.
            handled
        }
    }

    /**
     * Intercepting everything routes touches on the icon, title and loader to this layout's
     * listener instead of the children.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return true
    }
}
