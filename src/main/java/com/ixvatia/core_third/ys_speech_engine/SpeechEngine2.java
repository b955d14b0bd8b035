/*
 * Declares an empty final class with no members or behavior.
 */
package com.ixvatia.core_third.ys_speech_engine;

public final class SpeechEngine2 {
}
