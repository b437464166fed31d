/*
 * Lets the user produce one image URI from the camera, the system photo picker or a PDF document,
 * and hands it to the optional callback. The dialog first shows a source chooser; the chosen
 * source then starts CameraX preview and capture, launches the photo picker, or opens the document
 * picker. Gallery picks and camera captures go through onImagePicked or the capture callback and
 * may pass through the CropImageView first. PDF results skip the cropper. Fields shared across
 * these paths hold the camera type, torch state, bound camera, capture use case and last saved
 * photo URI. startCamera must finish binding before takePhoto runs. Every exit goes through
 * dismissIfShown, which unbinds the camera first.
 */
package eu.velromex.library.widget.image

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Rational
import android.view.HapticFeedbackConstants
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.core.TorchState
import androidx.camera.core.UseCaseGroup
import androidx.camera.core.ViewPort
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.canhub.cropper.CropImageView
import eu.velromex.library.R
import eu.velromex.library.databinding.DialogImagePickerBinding
import eu.velromex.library.widget.dialog.BaseFullScreenDialogFragment
import timber.log.Timber
import java.util.UUID

/**
 * useCropper sends every picked or captured image through the cropper before delivery. aspectRatio
 * and cropShape set both the camera overlay and the cropper. usePdf is only forwarded to the
 * source chooser.
 */
class ImagePickerDialog(
    defaultCamera: CameraType? = null,
    private val useCropper: Boolean = false,
    private val usePdf: Boolean = false,
    private val cropShape: CropImageView.CropShape = CropImageView.CropShape.RECTANGLE,
    private val aspectRatio: Pair<Int, Int> = 1 to 1,
    val callback: ImageSelectedCallback? = null
) : BaseFullScreenDialogFragment(true) {

    /**
     * Registered in a field initializer so the launcher exists before the fragment starts, as the
     * Activity Result API requires. A cancelled pick yields a null URI, which onImagePicked turns
     * into a plain dismiss.
     */
    private val pickMedia: ActivityResultLauncher<PickVisualMediaRequest> =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { pickedImageUri ->
            onImagePicked(pickedImageUri)
        }

    /**
     * PDF results are delivered unchanged, never cropped. A non-OK result, or an OK result without
     * a data URI, closes the dialog without calling the callback.
     */
    private val pickDocument: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                it.data?.data?.also { pickedDocumentUri ->
                    dismissIfShown {
                        callback?.onImageSelected(pickedDocumentUri)
                    }
                } ?: dismissIfShown()
            } else {
                dismissIfShown()
            }
        }

    enum class CameraType {
        BACK,
        FRONT
    }

    /**
     * Kept across restarts so that Retake reopens the camera last chosen with the rotate button.
     */
    private var selectedCameraType: CameraType = defaultCamera ?: CameraType.BACK
    /**
     * Mirrors the camera's torch state as reported by the observer in startCamera. The torch
     * button asks for the opposite of this value.
     */
    private var torchEnabled = false
    private var camera: Camera? = null

    private var cameraProvider: ProcessCameraProvider? = null
    /**
     * Assigned only inside startCamera's provider listener, so takePhoto throws if it runs before
     * the camera has been bound once.
     */
    private lateinit var imageCapture: ImageCapture

    /**
     * URI of the last photo saved by takePhoto. The Use button delivers it on the path without the
     * cropper.
     */
    private var cameraPickedImageUri: Uri? = null

    lateinit var binding: DialogImagePickerBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View? {
        // A transparent window background lets only the inflated layout show.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        binding = DialogImagePickerBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, state: Bundle?) {
        super.onViewCreated(view, state)

        binding.cameraCaptureButton.setOnClickListener {
            takePhoto()
            it.performHapticFeedback(HapticFeedbackConstants.CONFIRM)
        }

        binding.cameraRotateButton.setOnClickListener {
            selectedCameraType = if (selectedCameraType == CameraType.BACK) {
                CameraType.FRONT
            } else {
                CameraType.BACK
            }
            startCamera(selectedCameraType)
            it.performHapticFeedback(HapticFeedbackConstants.CONFIRM)
        }

        binding.cameraTorchButton.setOnClickListener {
            camera?.cameraControl?.enableTorch(!torchEnabled)
            it.performHapticFeedback(HapticFeedbackConstants.CONFIRM)
        }

        binding.imageRetakeButton.setOnClickListener {
            startCamera(selectedCameraType)
            it.performHapticFeedback(HapticFeedbackConstants.REJECT)
        }

        binding.imageUseButton.setOnClickListener {
            // On the path without the cropper, useCropper is false here, so onImagePicked closes
            // the dialog and delivers this URI directly.
            onImagePicked(cameraPickedImageUri)
            it.performHapticFeedback(HapticFeedbackConstants.CONFIRM)
        }

        binding.closeButton.setOnClickListener {
            dismissIfShown()
            it.performHapticFeedback(HapticFeedbackConstants.REJECT)
        }

        binding.croppedImageUseButton.setOnClickListener {
            // Starts an asynchronous crop with a requested output size of 1024 by 1024. The result
            // arrives in the OnCropImageCompleteListener that showImageCropper installs, which
            // performs the delivery.
            binding.cropImageView.croppedImageAsync(reqWidth = 1024, reqHeight = 1024)
            it.performHapticFeedback(HapticFeedbackConstants.REJECT)
        }

        // The aspect-ratio overlay on the camera preview is shown only when the cropper is
        // enabled.
        binding.viewPort.apply {
            isGone = !useCropper
            requestLayout()
        }

        // The source chooser opens as soon as the view exists, so no camera or picker runs until
        // the user picks a source.
        showBottomSheetDialog()
    }

    override fun onResume() {
        super.onResume()
        // The back key is routed through dismissIfShown so the camera is unbound. Returning true
        // consumes the event.
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismissIfShown()
                true
            } else false
        }
    }

    /**
     * Unbinding here releases the camera whichever button, key or result closes the dialog.
     */
    override fun dismissIfShown(): Boolean {
        stopCamera()
        return super.dismissIfShown()
    }

    private fun showBottomSheetDialog() {
        // Maps the chosen source to an action. NONE, for example, simply closes the dialog.
        ImageSourceBottomSheetDialog(usePdf, object : ImageSourceCallback {
            override fun onImageSourceSelected(imageSource: ImageSource) {
                when (imageSource) {
                    ImageSource.CAMERA -> {
                        startCamera(selectedCameraType)
                    }

                    ImageSource.GALLERY -> {
                        pickMedia.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
                    }

                    ImageSource.DOCUMENT -> {
                        // CATEGORY_OPENABLE limits the picker to content that can be opened as a
                        // stream, and the type limits it to PDFs.
                        val pickIntent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                            addCategory(Intent.CATEGORY_OPENABLE)
                            type = "application/pdf"
                        }
                        pickDocument.launch(pickIntent)
                    }

                    ImageSource.NONE -> {
                        dismissIfShown()
                    }
                }
            }

            // A denied permission closes the dialog and then reports the source whose permission
            // was refused.
            override fun onPermissionDenied(imageSource: ImageSource) {
                dismissIfShown {
                    callback?.onPermissionDenied(imageSource)
                }
            }
        }).show(requireActivity().supportFragmentManager, ImageSourceBottomSheetDialog::class.java.simpleName)
    }

    /**
     * Switches the UI to the camera layout at once. The actual binding happens later, when the
     * provider future completes on the main executor.
     */
    private fun startCamera(cameraType: CameraType) {
        binding.closeButton.isVisible = true
        binding.cameraLayout.isVisible = true
        binding.previewLayout.isGone = true

        binding.viewPort.setAspectRatio(aspectRatio.first, aspectRatio.second, cropShape)

        val cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())

        cameraProviderFuture.addListener({
            cameraProvider = cameraProviderFuture.get()

            val preview = Preview.Builder().build().also {
                it.setSurfaceProvider(binding.viewFinder.surfaceProvider)
            }

            imageCapture = ImageCapture.Builder().setFlashMode(ImageCapture.FLASH_MODE_AUTO).build()

            // Built from the view finder's current pixel size so preview and capture share one
            // crop rectangle. A 1080x1920 view, for instance, gives the rational 1080/1920.
            val viewPort = ViewPort.Builder(
                Rational(binding.viewFinder.width, binding.viewFinder.height), preview.targetRotation
            ).build()

            val cameraSelector = when (cameraType) {
                CameraType.BACK -> CameraSelector.DEFAULT_BACK_CAMERA
                CameraType.FRONT -> CameraSelector.DEFAULT_FRONT_CAMERA
            }

            val useCaseGroup = UseCaseGroup.Builder()
                .addUseCase(preview)
                .addUseCase(imageCapture)
                .setViewPort(viewPort)
                .build()

            try {
                // Unbinding first makes a rotate or retake replace the previous use cases instead
                // of adding to them.
                cameraProvider?.unbindAll()

                camera = cameraProvider?.bindToLifecycle(requireActivity(), cameraSelector, useCaseGroup)

                // The torch button is shown only when the bound camera reports a flash unit.
                camera?.cameraInfo?.let {
                    if (it.hasFlashUnit()) {
                        binding.cameraTorchButton.isVisible = true

                        // Old observers are removed before adding a new one so that repeated
                        // startCamera calls do not stack torch observers.
                        it.torchState.removeObservers(viewLifecycleOwner)
                        it.torchState.observe(viewLifecycleOwner) { state ->
                            when (state) {
                                TorchState.OFF -> {
                                    torchEnabled = false
                                    binding.cameraTorchButton.setImageResource(R.drawable.ic_flash_off)
                                }

                                TorchState.ON -> {
                                    torchEnabled = true
                                    binding.cameraTorchButton.setImageResource(R.drawable.ic_flash_on)
                                }
                            }
                        }
                    } else {
                        binding.cameraTorchButton.isGone = true
                    }
                }

            } catch (e: Exception) {
                // Binding failures are only logged, so the camera layout stays visible with no
                // preview.
                Timber.e(e)
            }
        }, ContextCompat.getMainExecutor(requireContext()))
    }

    /**
     * Called on every dismiss. Errors are logged and swallowed so that dismissing still proceeds.
     */
    private fun stopCamera() {
        try {
            cameraProvider?.unbindAll()
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    private fun takePhoto() {
        // A random UUID file name avoids clashes between captures. RELATIVE_PATH is set only above
        // API 28, where MediaStore supports that column.
        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, UUID.randomUUID().toString() + ".jpg")
            put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/profile")
            }
        }

        val outputOptions = ImageCapture.OutputFileOptions
            .Builder(requireContext().contentResolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
            .build()

        // Callbacks run on the main executor because both of them touch views.
        imageCapture.takePicture(outputOptions, ContextCompat.getMainExecutor(requireContext()),
            object : ImageCapture.OnImageSavedCallback {
                override fun onError(exc: ImageCaptureException) {
                    Timber.e(exc)
                    Toast.makeText(activity, "Photo capture failed: ${exc.message}", Toast.LENGTH_LONG).show()
                    // The torch is switched off after a failure as well as after success.
                    camera?.cameraControl?.enableTorch(false)
                }

                override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                    try {
                        camera?.cameraControl?.enableTorch(false)
                        cameraPickedImageUri = output.savedUri
                        // With the cropper, a finished crop closes the dialog and delivers the
                        // URI. Without it, the photo is shown in the preview, and the user chooses
                        // between Retake and Use.
                        if (useCropper) {
                            showImageCropper(cameraPickedImageUri) { imageUri ->
                                dismissIfShown {
                                    callback?.onImageSelected(imageUri)
                                }
                            }
                        } else {
                            Glide.with(requireContext())
                                .load(cameraPickedImageUri)
                                .apply(RequestOptions.fitCenterTransform())
                                .into(binding.previewImage)

                            binding.previewLayout.isVisible = true
                        }
                        // Both branches leave the camera layout hidden and the close button
                        // available.
                        binding.closeButton.isVisible = true
                        binding.cameraLayout.isGone = true
                    } catch (e: Exception) {
                        Timber.e(e)
                    }
                }
            }
        )
    }

    /**
     * Listeners are attached before the image is loaded so that neither the load nor the crop
     * completion is missed.
     */
    private fun showImageCropper(uri: Uri?, callback: (Uri) -> Unit) {
        binding.cropImageView.setOnCropImageCompleteListener { view, result ->
            result.uriContent?.also {
                callback.invoke(it)
            }
        }

        binding.cropImageView.setOnSetImageUriCompleteListener { view, resultUri, error ->
            error?.also {
                Toast.makeText(activity, "Image load failed: ${error.message}", Toast.LENGTH_LONG).show()
                return@setOnSetImageUriCompleteListener
            }
            binding.croppedImageUseButton.isVisible = true
        }

        binding.cropImageView.cropShape = cropShape

        binding.cropImageView.setFixedAspectRatio(false)
        binding.cropImageView.setAspectRatio(aspectRatio.first, aspectRatio.second)

        // Loads asynchronously. The Use button appears only when this load succeeds.
        binding.cropImageView.setImageUriAsync(uri)
        binding.closeButton.isVisible = true
        binding.cropLayout.isVisible = true
        binding.previewLayout.isGone = true
        binding.cameraLayout.isGone = true
    }

    /**
     * A null URI, as from a cancelled picker, closes the dialog without calling the callback. With
     * the cropper, delivery waits for the crop. Otherwise the URI is handed to dismissIfShown
     * together with the delivery block.
     */
    private fun onImagePicked(imageUri: Uri?) {
        imageUri?.also {
            if (useCropper) {
                showImageCropper(imageUri) { croppedImageUri ->
                    dismissIfShown {
                        callback?.onImageSelected(croppedImageUri)
                    }
                }
            } else {
                dismissIfShown {
                    callback?.onImageSelected(imageUri)
                }
            }
        } ?: dismissIfShown()
    }
}
