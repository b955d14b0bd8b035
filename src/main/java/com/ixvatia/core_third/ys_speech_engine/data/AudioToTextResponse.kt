package com.ixvatia.core_third.ys_speech_engine.data

/** The backend's answer to core/audio/toText (AudioTranscriptionApi); no caller reads a field of it. */
class AudioToTextResponse
