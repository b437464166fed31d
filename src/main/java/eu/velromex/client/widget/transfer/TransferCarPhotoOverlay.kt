/*
 * A transparent layout that inflates the photo overlay into itself and passes taps on its close
 * button to onCloseClick, which does nothing until a caller assigns it.
 */
package eu.velromex.client.widget.transfer

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import eu.velromex.client.databinding.PhotoOverlayBinding

class TransferCarPhotoOverlay @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding: PhotoOverlayBinding

    var onCloseClick: () -> Unit = {}


    init {

        binding = PhotoOverlayBinding.inflate(LayoutInflater.from(context), this)

        setBackgroundColor(Color.TRANSPARENT)

        // The property is read at tap time, so a callback assigned after construction still takes
        // effect.
        binding.closeBtn.setOnClickListener { onCloseClick() }
    }
}
