/*
 * Declares a recognition engine: recognize takes a possibly null options map and returns an
 * Integer-String pair.
 */
package com.ixvatia.wy.coins.utils.asr;

import annotation.Nullable2;

import java.util.Map;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

public interface AsrEngine {
    @NotNull
    Pair<Integer, String> recognize(@Nullable2 Map<String, ? extends Object> options);
    void destroy();
}
