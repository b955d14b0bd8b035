package yx;

/**
 * One speech recognition engine: start records and recognises, stop ends the audio (the result
 * follows through the AsrCallback), cancel drops it, release frees the engine.
 */
public interface SpeechEngine {

    default void initEngine() {
    }

    default void prepare() {
    }

    void start();

    void ensureStarted();

    void stop();

    void cancel();

    void release();
}
