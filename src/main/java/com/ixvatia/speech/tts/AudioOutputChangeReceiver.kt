/*
 * Forwards ACTION_AUDIO_BECOMING_NOISY broadcasts, which Android sends when audio is about to move
 * to the speaker (for example when headphones are unplugged), to a callback given at registration.
 * registerReceiver stores the callback and registers this receiver for that action only, marked
 * not exported on API 26 and above.
 */
package com.ixvatia.speech.tts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Build

class AudioOutputChangeReceiver : BroadcastReceiver() {

    @JvmField
    var audioOutputCallback: (() -> Unit)? = null

    override fun onReceive(context: Context?, intent: Intent?) {
        // Any other action is ignored, so the callback runs only for the noisy event.
        if (intent?.action != AudioManager.ACTION_AUDIO_BECOMING_NOISY) return
        audioOutputCallback?.invoke()
    }

    fun registerReceiver(context: Context, onAudioOutputChange: () -> Unit) {
        audioOutputCallback = onAudioOutputChange
        val intentFilter = IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.registerReceiver(
                this,
                intentFilter,
                Context.RECEIVER_NOT_EXPORTED
            )
        } else {
            context.registerReceiver(this, intentFilter)
        }
    }

}
