// Stand-in for the ByteDance speech SDK's engine (com.bytedance.speech.speechengine.SpeechEngine), which
// is not served here. It recognises nothing: it is given 16-bit mono PCM through feedAudio, reports a
// volume level (0-100, from the RMS of each chunk) for every chunk, and on finish() reports a final
// result computed from the audio it was given: its length in seconds and its average level. Audio that
// never rises above the silence level ends in an error instead. cancel() drops the audio without a result.
package com.bytedance.speech.speechengine;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public final class SpeechEngine {
    public static final int MESSAGE_TYPE_VOLUME_LEVEL = 1;
    public static final int MESSAGE_TYPE_FINAL_RESULT = 2;
    public static final int MESSAGE_TYPE_ERROR = 3;

    /** Error code of finish() when the audio held no sound above the silence level. */
    public static final int ERROR_NO_SPEECH = 1013;
    /** Levels at or below this count as silence. */
    private static final int SILENCE_LEVEL = 2;

    private final int sampleRate;
    private final ByteArrayOutputStream audio = new ByteArrayOutputStream();
    private SpeechListener listener;
    private long levelSum;
    private int chunks;
    private int maxLevel;

    public SpeechEngine(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setListener(SpeechListener listener) {
        this.listener = listener;
    }

    public synchronized void feedAudio(byte[] pcm, int length) {
        if (length <= 0) {
            return;
        }
        audio.write(pcm, 0, length);
        int level = level(pcm, length);
        levelSum += level;
        chunks++;
        maxLevel = Math.max(maxLevel, level);
        send(MESSAGE_TYPE_VOLUME_LEVEL, String.valueOf(level));
    }

    public synchronized void finish() {
        if (chunks == 0 || maxLevel <= SILENCE_LEVEL) {
            send(MESSAGE_TYPE_ERROR, ERROR_NO_SPEECH + ":no speech in " + audio.size() + " bytes of audio");
        } else {
            double seconds = audio.size() / 2.0 / sampleRate;
            long averageLevel = levelSum / chunks;
            send(MESSAGE_TYPE_FINAL_RESULT,
                    String.format(Locale.ROOT, "%.1f s of speech, level %d", seconds, averageLevel));
        }
        reset();
    }

    public synchronized void cancel() {
        reset();
    }

    public synchronized void destroy() {
        reset();
        listener = null;
    }

    private void reset() {
        audio.reset();
        levelSum = 0;
        chunks = 0;
        maxLevel = 0;
    }

    private void send(int type, String text) {
        SpeechListener current = listener;
        if (current != null) {
            byte[] data = text.getBytes(StandardCharsets.UTF_8);
            current.onSpeechMessage(type, data, data.length);
        }
    }

    /** RMS of the 16-bit little-endian samples, scaled to 0-100. */
    private static int level(byte[] pcm, int length) {
        int samples = length / 2;
        if (samples == 0) {
            return 0;
        }
        double sum = 0;
        for (int i = 0; i < samples; i++) {
            short sample = (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8));
            sum += (double) sample * sample;
        }
        double rms = Math.sqrt(sum / samples);
        return (int) Math.min(100, Math.round(rms * 100 / 32768.0));
    }

    public interface SpeechListener {
        void onSpeechMessage(int type, byte[] data, int length);
    }
}
