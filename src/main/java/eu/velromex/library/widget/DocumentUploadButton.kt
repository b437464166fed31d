/*
 * A compound upload button that inflates its own layout, reads the document type, tint and title
 * from XML attributes, and picks an icon and whether cropping is used from the document type.
 * Touches are kept on the button itself: pressing shows a rounded background, and lifting the
 * finger opens an ImagePickerDialog whose result goes to the registered DocumentSelectedCallback
 * along with the document type. Callers show upload progress by calling startUpload, then
 * uploadSuccess or uploadFailed, all of which drive one Lottie animation view.
 */
package eu.velromex.library.widget

import android.content.Context
import android.graphics.PorterDuff
import android.net.Uri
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
import eu.velromex.library.repository.model.account.DocumentType
import eu.velromex.library.utils.ClickHelper
import eu.velromex.library.widget.image.ImagePickerDialog
import eu.velromex.library.widget.image.ImageSelectedCallback
import eu.velromex.library.widget.image.ImageSource

/**
 * Button for the document upload. Selects if should use Image Cropper component.
 */
class DocumentUploadButton @JvmOverloads constructor(context: Context,
                                                     private val attrs: AttributeSet? = null,
                                                     defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    private val title: TextView
    private val image: ImageView
    private val imageLoading: LottieAnimationView

    /**
     * Assigned by applyAttrs during init, so it is set before setImageResource or any touch
     * handler reads it.
     */
    internal lateinit var documentType: DocumentType
    /**
     * Set to true only by setImageResource for the four vehicle side photos, and passed to the
     * picker as useCropper.
     */
    internal var useImageCropper: Boolean = false
    /**
     * When null, picked images and permission denials are dropped, because both are forwarded with
     * a safe call.
     */
    internal var selectedListener: DocumentSelectedCallback? = null

    /**
     * applyAttrs must run before setImageResource, which reads the lateinit documentType and would
     * throw if it were not yet set.
     */
    init {
        val root = inflate(context, R.layout.document_upload_button, this)
        title = root.findViewById(R.id.text_upload)
        image = root.findViewById(R.id.image_upload)
        imageLoading = root.findViewById(R.id.image_loading)
        applyAttrs()
        setImageResource()
        isClickable = true
        setTouchListener()
    }

    fun setImageSelectedListener(listener: DocumentSelectedCallback) {
        selectedListener = listener
    }

    /**
     * Loops frames 0 to 84 without end until uploadSuccess or uploadFailed changes the animation.
     */
    fun startUpload() {
        imageLoading.visibility = View.VISIBLE
        imageLoading.setMinAndMaxFrame(0, 84)
        imageLoading.repeatCount = LottieDrawable.INFINITE
        imageLoading.playAnimation()
    }

    /**
     * Replaces the loop with frames 85 to 145, played once because repeatCount is 0; the view
     * stays visible afterwards.
     */
    fun uploadSuccess() {
        imageLoading.visibility = View.VISIBLE
        imageLoading.setMinAndMaxFrame(85, 145)
        imageLoading.repeatCount = 0
        imageLoading.playAnimation()
    }

    /**
     * Only hides the animation view; the frame range and repeat count stay as they were last set.
     */
    fun uploadFailed() {
        imageLoading.visibility = View.GONE
    }

    private fun applyAttrs() {
        val a = context.obtainStyledAttributes(attrs, R.styleable.DocumentUploadButton)
        // When the attribute is missing, 0 is passed to DocumentType.from.
        documentType = DocumentType.from(a.getInteger(R.styleable
                .DocumentUploadButton_documentType, 0))
        // Defaults to white; the same color tints the title text and the icon.
        val tintColor = a.getColor(R.styleable.DocumentUploadButton_tint,
                context.resources.getColor(R.color.white))
        title.text = a.getString(R.styleable.DocumentUploadButton_titleText)
        title.setTextColor(tintColor)
        // SRC_IN gives the icon's drawn pixels the tint color while keeping their alpha.
        image.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN)
        a.recycle()
    }

    private fun setImageResource() {
        // Types not listed fall to the else branch, which keeps the layout's icon and leaves the
        // cropper off.
        when (documentType) {
            DocumentType.PersonalId -> image.setImageResource(R.drawable.ic_id_scan)
            DocumentType.DriverLicense -> image.setImageResource(R.drawable.ic_driver_license_scan)
            DocumentType.DriverCertification -> image.setImageResource(R.drawable.ic_driver_license_scan)
            DocumentType.VehicleID -> image.setImageResource(R.drawable.ic_taxi_license_scan)
            DocumentType.VehiclePhoto -> image.setImageResource(R.drawable.ic_vehicle_photo_scan)
            DocumentType.VehicleInspection -> image.setImageResource(R.drawable.ic_taxi_license_scan)
            DocumentType.VehicleInsurance -> image.setImageResource(R.drawable.ic_taxi_license_scan)
            DocumentType.DispatchLicense -> image.setImageResource(R.drawable.ic_taxi_license_scan)
            DocumentType.TransportLicense -> image.setImageResource(R.drawable.ic_taxi_license_scan)
            DocumentType.TaxiLicense -> image.setImageResource(R.drawable.ic_taxi_license_scan)
            DocumentType.VehiclePhotoFront,
            DocumentType.VehiclePhotoBack,
            DocumentType.VehiclePhotoLeft,
            DocumentType.VehiclePhotoRight -> {
                image.setImageResource(R.drawable.ic_vehicle_photo_scan)
                useImageCropper = true
            }
            else -> {}
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Keep all touches on this view instead of passing them to the children.
        return true
    }

    private fun setTouchListener() {
        // Touches reach this listener because onInterceptTouchEvent stops them from going to the
        // children.
        this.setOnTouchListener { _, event ->
            var returnValue = true
            // Actions not listed here, such as ACTION_MOVE, change nothing and are consumed with
            // true.
            when (event.action) {
                // Shows the pressed background; it is cleared on ACTION_UP or ACTION_CANCEL.
                MotionEvent.ACTION_DOWN ->
                    this.background = ContextCompat.getDrawable(context,
                            R.drawable.upload_button_round_corners)
                MotionEvent.ACTION_CANCEL ->
                    this.background = ContextCompat.getDrawable(context, R.color.transparent)
                MotionEvent.ACTION_UP -> {
                    this.background = ContextCompat.getDrawable(context, R.color.transparent)
                    // The picker code runs only through ClickHelper.executeClickHandler, under
                    // this tag.
                    ClickHelper.executeClickHandler("DocumentUploadButton") {
                        // The touch is handled by hand, so performClick is called to notify the
                        // click listener and accessibility services.
                        this.performClick()
                        val imagePicker = ImagePickerDialog(
                                ImagePickerDialog.CameraType.BACK,
                                useCropper = useImageCropper,
                                callback = object : ImageSelectedCallback {
                                    override fun onImageSelected(imageUri: Uri) {
                                        selectedListener?.onDocumentSelected(imageUri,
                                                documentType)
                                    }

                                    override fun onPermissionDenied(imageSource: ImageSource) {
                                        selectedListener?.onPermissionDenied(imageSource)
                                    }
                                })
                        // The view's context must be an AppCompatActivity for this cast to succeed
                        // and give the fragment manager that hosts the dialog.
                        val fm = (context as AppCompatActivity).supportFragmentManager
                        imagePicker.show(fm, "CameraDialogFragment")
                        returnValue = false
                    }
                }
            }
            return@setOnTouchListener returnValue
        }
    }
}
