/*
 * A PIN entry view that keeps the typed code in a LiveData shared with its layout. Num pad clicks
 * from the layout come into the listener, which appends or removes one character, posts the new
 * string and gives a short vibration. Callers register with listenForPinCode to get each
 * four-character code, then call pinCodeValid, where false shakes the dots and clears the code
 * once the shake ends. The layout's LiveData bindings need a lifecycle owner set through
 * setLifecycleOwner before they update.
 */
package eu.velromex.library.widget.pincode

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import eu.velromex.library.R
import eu.velromex.library.databinding.PinCodeViewBinding
import eu.velromex.library.utils.EncryptSharedPreferences

class PinCodeEnterView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated and attached to this view as the object is built, so the layout already exists when
     * init hands it the LiveData and listener.
     */
    private var binding: PinCodeViewBinding = PinCodeViewBinding.inflate(LayoutInflater.from(context), this, true)

    private val pinCode: MutableLiveData<String> = MutableLiveData()
    private val sharedPreferences: SharedPreferences = EncryptSharedPreferences.getInstance(context).sharedPreferences
    private val securedPinCode = MutableLiveData<String>()

    fun setTitle(text: String) {
        binding.titleTextView.text = text
    }

    private val numPadListener: NumPadListener = object : NumPadListener {
        /**
         * Num pad number clicked.
         *
         * @param number character of the clicked button.
         */
        override fun onNumberClicked(number: Char) {
            val code = pinCode.value
            // The value is null before the first click, so the code starts from an empty string;
            // for example "12" plus '3' posts "123".
            val passCode = (code ?: "") + number
            pinCode.postValue(passCode)
            vibrateClick(context)
        }

        /**
         * Num pad erase button clicked.
         */
        override fun onEraseClicked() {
            val code = pinCode.value
            // dropLast on an empty string gives an empty string, so erasing with no digits leaves
            // "", while "123" becomes "12".
            val passCode = (code?.dropLast(1) ?: "")
            pinCode.postValue(passCode)
            vibrateClick(context)
        }
    }

    init {
        // The layout gets the same LiveData and listener instances, so its num pad calls back into
        // this view and it reads the code from here.
        binding.pinCode = pinCode
        binding.numPadListener = numPadListener
    }

    private fun setSecuredPinCode(passCode: String) {
        sharedPreferences.edit().run {
            putString(PIN_CODE_KEY, passCode)
            apply()
        }
        securedPinCode.postValue(sharedPreferences.getString(PIN_CODE_KEY, "") ?: "")
    }

    fun listenForPinCode(listener: (String) -> Unit) {
        // observeForever is not tied to a lifecycle. The listener runs only when the posted code
        // has exactly four characters, so "123" or an erase back to "" does not trigger it.
        pinCode.observeForever {
            if (it.length == 4) listener.invoke(it)
        }
    }

    fun pinCodeValid(valid: Boolean) {
        if (!valid) {
            val animation = AnimationUtils.loadAnimation(context, R.anim.shake)
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {}
                override fun onAnimationRepeat(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    // Clearing only when the shake ends keeps the wrong code on screen while the
                    // animation runs.
                    pinCode.postValue("")
                }

            })
            binding.layoutDots.startAnimation(animation)
        }
    }

    private fun vibrateClick(context: Context) {
        val vibrator = context.applicationContext.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // VibrationEffect exists only from API 26, so older devices use the millisecond overload
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(10, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            vibrator.vibrate(30)
            //deprecated in API 26
        }
    }

    companion object {
        private const val PIN_CODE_KEY = "pin_code_key"
    }

    fun setLifecycleOwner(lifecycleOwner: LifecycleOwner) {
        // Data binding needs an owner before LiveData changes in pinCode reach the layout.
        binding.lifecycleOwner = lifecycleOwner
    }
}
