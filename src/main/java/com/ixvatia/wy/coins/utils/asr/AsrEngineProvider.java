/*
 * Supplies an AsrEngine through getEngine, which must return a non-null instance.
 */
package com.ixvatia.wy.coins.utils.asr;

import org.jetbrains.annotations.NotNull;

public interface AsrEngineProvider {
    @NotNull
    AsrEngine getEngine();
}
