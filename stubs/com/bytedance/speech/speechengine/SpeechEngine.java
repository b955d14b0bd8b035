// Stand-in for the ByteDance speech SDK's SpeechEngine (com.bytedance.speech.speechengine), which is not
// served here. The app names only its listener type, as a router key for its own TTS listener.
package com.bytedance.speech.speechengine;

public final class SpeechEngine {
    private SpeechEngine() {
    }

    public interface SpeechListener {
    }
}
