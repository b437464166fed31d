/*
 * Overlays a camera preview with a translucent black mask that leaves a centred window clear and
 * outlines it in white. setAspectRatio sets the window's ratio and shape and then redraws. Until
 * it is called, the window is a 1:1 rectangle.
 */
package eu.velromex.library.widget.image

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.canhub.cropper.CropImageView

/** Dims the camera preview outside the crop frame (rectangle or oval) of the given aspect ratio. */
class CameraViewPort @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var ratioX = 1
    private var ratioY = 1
    private var shape = CropImageView.CropShape.RECTANGLE
    private val dim = Paint().apply { color = Color.argb(160, 0, 0, 0) }
    private val frame = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = 2 * resources.displayMetrics.density
    }

    fun setAspectRatio(x: Int, y: Int, cropShape: CropImageView.CropShape) {
        ratioX = x
        ratioY = y
        shape = cropShape
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The frame takes 90% of the width, or less when the view is too short for it.
        var w = width * 0.9f
        var h = w * ratioY / ratioX
        // For a 1000 by 800 view at 1:1, the width-based height of 900 exceeds 720, so the window
        // becomes 720 by 720. At 4:3 it stays 900 by 675.
        if (h > height * 0.9f) {
            h = height * 0.9f
            w = h * ratioX / ratioY
        }
        val rect = RectF((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2)
        val window = Path().apply {
            if (shape == CropImageView.CropShape.OVAL) addOval(rect, Path.Direction.CW) else addRect(rect, Path.Direction.CW)
        }
        // The mask is the whole view minus the window, so the dimming never covers the opening,
        // even when the window is an oval.
        val outside = Path().apply {
            addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
            op(window, Path.Op.DIFFERENCE)
        }
        canvas.drawPath(outside, dim)
        canvas.drawPath(window, frame)
    }
}
