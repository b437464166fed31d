/*
 * Builds a bottom sheet with one tappable row per image source and reports the choice to the
 * optional callback before dismissing itself. A camera tap first checks the camera permission.
 * When the permission is missing, the sheet asks for it through the launcher registered at
 * construction. The result then reports either the camera or a denial. The reported flag keeps a
 * later cancel from adding NONE after a choice or denial was already reported.
 */
package eu.velromex.library.widget.image

import android.Manifest
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import eu.velromex.library.R

/**
 * Offers camera, gallery and (with [usePdf]) a PDF document. The camera is reported only once its
 * permission is granted; cancelling reports [ImageSource.NONE].
 */
class ImageSourceBottomSheetDialog(
    private val usePdf: Boolean = false,
    private val callback: ImageSourceCallback? = null
) : BottomSheetDialogFragment() {

    private var reported = false

    /**
     * Registered in a property initializer so it exists before the fragment is started, which the
     * activity result API requires of registrations.
     */
    private val cameraPermission = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) report(ImageSource.CAMERA)
        else {
            reported = true
            callback?.onPermissionDenied(ImageSource.CAMERA)
            dismissAllowingStateLoss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomDialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(0, padding, 0, padding)
            // Camera and gallery are always offered. The document row is appended only when usePdf
            // is set, so the sheet has two or three rows.
            val sources = listOf(ImageSource.CAMERA to R.string.image_source_camera, ImageSource.GALLERY to R.string.image_source_gallery) +
                if (usePdf) listOf(ImageSource.DOCUMENT to R.string.image_source_document) else emptyList()
            sources.forEach { (source, text) ->
                addView(TextView(context).apply {
                    setText(text)
                    textSize = 16f
                    setPadding(padding, padding, padding, padding)
                    setOnClickListener { onSourceClicked(source) }
                })
            }
        }
    }

    private fun onSourceClicked(source: ImageSource) {
        if (source == ImageSource.CAMERA &&
            ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
        ) cameraPermission.launch(Manifest.permission.CAMERA)
        else report(source)
    }

    private fun report(source: ImageSource) {
        reported = true
        callback?.onImageSourceSelected(source)
        dismissAllowingStateLoss()
    }

    /**
     * Runs when the sheet is cancelled, such as by back or an outside tap. NONE is sent only if
     * nothing was reported before.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        if (!reported) {
            reported = true
            callback?.onImageSourceSelected(ImageSource.NONE)
        }
    }
}
