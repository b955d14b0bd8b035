/*
 * Holds the shared TAG string for the speech-recognition (ASR) code.
 */
package com.ixvatia.wy.coins.utils.asr;

import org.jetbrains.annotations.NotNull;

/**
 * 语音识别（Speech Recognition, 简称ASR）常量
 */
public final class AsrConstants  {
    @NotNull
    public static final String TAG = "RNAsrHelper";
}
