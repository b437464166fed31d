/*
 * Loads six notification sounds into a SoundPool when constructed and plays one on request by
 * SoundType. The pool is built with notification audio attributes, and each raw resource's load
 * call returns the ID stored in a field. playSound maps the type to that ID and plays it once at
 * full volume. getInstance keeps a single shared instance built from the first context it
 * receives.
 */
package eu.velromex.library.utils

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import eu.velromex.library.R
import eu.velromex.library.system.logging.Logger
import timber.log.Timber

class SoundNotification(val context: Context) {

    /**
     * Assigned by initRecentAPISoundPool during construction, before any load or play.
     */
    private lateinit var soundPool: SoundPool
    /**
     * Each ID stays 0 until load returns the real sample ID.
     */
    private var soundOrderReceived: Int = 0
    private var soundOrderCanceled: Int = 0
    private var soundChatReceived: Int = 0
    private var soundTransferCreated: Int = 0
    private var soundAirplaneDing: Int = 0
    private var soundAirplaneDong: Int = 0
    private val volume = 1.0F
    private var soundsLoaded: Boolean = false

    companion object {
        private lateinit var instance: SoundNotification
        /**
         * Later calls return the existing instance and ignore their context argument.
         */
        fun getInstance(context: Context): SoundNotification {
            if (!::instance.isInitialized) {
                instance = SoundNotification(context)
            }
            return instance
        }
    }

    enum class SoundType {
        OrderReceived,
        OrderCanceled,
        Chat,

        TransferCreated,
        SystemDefault,
        AirplaneDing,
        AirplaneDong
    }

    /**
     * This block sits below every field initializer, so the IDs set by loadSounds are not reset to
     * 0 afterwards.
     */
    init {
        loadSounds()
    }

    private fun initRecentAPISoundPool() {
        val audioAttributes = AudioAttributes.Builder().apply {
            setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            setUsage(AudioAttributes.USAGE_NOTIFICATION)
        }.build()

        val soundPoolBuilder = SoundPool.Builder()
        soundPoolBuilder.run {
            // Up to three sounds can play at the same time.
            setMaxStreams(3)
            setAudioAttributes(audioAttributes)
        }

        soundPool = soundPoolBuilder.build()
    }

    @Suppress("DEPRECATION")
    private fun initDeprecatedAPISoundPool() {
        soundPool = SoundPool(1, AudioManager.STREAM_NOTIFICATION, 0)
    }

    private fun loadSounds() {
        initRecentAPISoundPool()

        // Registered before any load so no completion is missed; it fires per sample, so
        // soundsLoaded turns true after the first sample finishes.
        soundPool.setOnLoadCompleteListener { _, _, _ ->
            soundsLoaded = true
        }
        // Each sound loads with priority 1.
        soundOrderReceived = soundPool.load(context, R.raw.order_received, 1)
        soundOrderCanceled = soundPool.load(context, R.raw.order_canceled, 1)
        soundChatReceived = soundPool.load(context, R.raw.chat, 1)
        soundTransferCreated = soundPool.load(context, R.raw.transfer_created, 1)
        soundAirplaneDing = soundPool.load(context, R.raw.airplane_ding, 1)
        soundAirplaneDong = soundPool.load(context, R.raw.airplane_dong, 1)
    }

    fun playSound(soundType: SoundType) {
        try {
            // Falls back to the order-received sound; SystemDefault also uses it.
            var id: Int = soundOrderReceived
            when (soundType) {
                SoundType.AirplaneDong -> id = soundAirplaneDong
                SoundType.AirplaneDing -> id = soundAirplaneDing
                SoundType.Chat -> id = soundChatReceived
                SoundType.OrderReceived -> id = soundOrderReceived
                SoundType.OrderCanceled -> id = soundOrderCanceled
                SoundType.SystemDefault -> id = soundOrderReceived
                SoundType.TransferCreated -> id = soundTransferCreated
            }

            // Left and right volume 1.0, priority 1, loop 0 (play once), rate 1.0 (normal speed);
            // SoundPool returns 0 instead of playing if the sample is not ready.
            soundPool.play(id, volume, volume, 1, 0, 1.0F)
        } catch (e: Exception) {
            Timber.e(e)
            // Errors are logged, not rethrown, so a failed sound never interrupts the caller.
            Logger.e("[${SoundNotification.Companion::class.java.name}] error ${e.message}")
        }
    }
}
